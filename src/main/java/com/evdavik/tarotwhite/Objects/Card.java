/*
 * Holds one tarot card: its suit type, number, and rotated and drawn flags. It also holds parallel
 * arrays of names, S and R descriptions, their short forms and image resource ids. All arrays
 * share the length given to the constructor and are read and written by slot index, so a slot must
 * be filled through its setter before its getter returns anything but null or 0.
 */
package com.evdavik.tarotwhite.Objects;

public class Card {

    /**
     * Values for type; setType accepts any int and nothing checks that it is one of these five.
     */
    public static final int MAJOR=0;
    public static final int WANDS=1;
    public static final int SWORDS=2;
    public static final int CUPS=3;
    public static final int COINS=4;


    private int type;
    private int number;
    private boolean rotated;
    private String name[];
    private String descriptionS[];
    private String descriptionR[];
    private String descriptionShortR[];
    private String descriptionShortS[];
    private int image[];
    private boolean drawed;

    /**
     * The argument only sizes the six per-slot arrays and is not stored as number, which stays 0
     * until setNumber. For example, new Card(2) allows slots 0 and 1, while slot 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Card(int number) {
        this.descriptionS = new String[number];
        this.descriptionR = new String[number];
        this.descriptionShortR = new String[number];
        this.descriptionShortS = new String[number];
        this.name = new String[number];
        this.image = new int[number];
    }


    public boolean isRotated() {
        return rotated;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public String getName(int position) {
        return name[position];
    }

    public void setName(int position, String name) {
        this.name[position] = name;
    }

    public String getDescriptionS(int position) {
        return descriptionS[position];
    }

    public void setDescriptionS(int position, String descriptionS) {
        this.descriptionS[position] = descriptionS;
    }

    public String getDescriptionR(int position) {
        return descriptionR[position];
    }

    public void setDescriptionR(int position, String descriptionR) {
        this.descriptionR[position] = descriptionR;
    }

    public void setDescriptionShortR(int position, String descriptionShortR) {
        this.descriptionShortR[position] = descriptionShortR;
    }

    public void setDescriptionShortS(int position, String descriptionShortS) {
        this.descriptionShortS[position] = descriptionShortS;
    }

    public String getDescriptionShortR(int position) {
        return descriptionShortR[position];
    }

    public String getDescriptionShortS(int position) {
        return descriptionShortS[position];
    }

    /**
     * An image slot that was never set returns 0.
     */
    public int getImage(int position) {
        return image[position];
    }

    public void setImage(int position, int image) {
        this.image[position] = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isDrawed() {
        return drawed;
    }

    public void setDrawed(boolean drawed) {
        this.drawed = drawed;
    }
}
