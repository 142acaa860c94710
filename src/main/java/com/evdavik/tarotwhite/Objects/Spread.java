/*
 * Describes one spread: name, descriptions, layout id, premium flag, images, and position labels
 * whose count sets how many cards it holds. setPositions must come before setCard or getCard,
 * since it creates the cards array with one slot per position. Cards are then placed by index.
 */
package com.evdavik.tarotwhite.Objects;

import android.util.Log;

import java.util.Arrays;

public class Spread {
    private int number;
    private String positions[];
    private String name;
    private String descriptionFull;
    private String descriptionShort;
    private int[] img;
    private int layout;
    private boolean premium;
    private Card[] cards;


    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public Spread(int number) {
        this.number = number;
    }

    /**
     * Returns 0 while no positions are set, instead of failing.
     */
    public int getNumberOfCards() {
        if (positions == null)
            return 0;
        else
            return positions.length;
    }

    /**
     * An index outside the positions array yields an empty string rather than an exception, e.g.
     * index 5 on a three-position spread.
     */
    public String getPosition(int i) {
        try {
            return positions[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            return "";
        }
    }

    /**
     * Replaces the cards array with empty slots of the same length, dropping cards already set;
     * positions must be set first.
     */
    public void resetCards() {
        cards = new Card[positions.length];
    }

    public void setCard(int i, Card card) {
        cards[i] = card;
    }

    public Card getCard(int i) {
        return cards[i];
    }

    public String getDescriptionShort() {
        return descriptionShort;
    }

    public void setDescriptionShort(String descriptionShort) {
        this.descriptionShort = descriptionShort;
    }

    public int getImg(int position) {
        return img[position];
    }

    public void setImg(int[] img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescriptionFull() {
        return descriptionFull;
    }

    public void setDescriptionFull(String descriptionFull) {
        this.descriptionFull = descriptionFull;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String[] getPositions() {
        return positions;
    }

    /**
     * Setting positions always starts a fresh, empty cards array, so cards set earlier are lost.
     */
    public void setPositions(String[] positions) {
        this.positions = positions;
        cards = new Card[positions.length];
        Log.e("ttt",Arrays.toString(positions));
    }
}
