/*
 * Records one stored reading: deck, spread, date, comment, and for each position the card index
 * and whether it is rotated. newCards must run before any per-position setter or getter, because
 * both arrays are null until then. numberOfCards is a separate field that newCards does not
 * update.
 */
package com.evdavik.tarotwhite.Objects;

import java.util.Date;

public class SavedSpread {
    private int deck;
    private int numberOfCards;
    private int [] cardsAtPositions;
    private boolean [] rotations;
    private Date date;
    private int spread;
    private String comment;

    public int getDeck() {
        return deck;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDeck(int deck) {
        this.deck = deck;
    }

    public int getNumberOfCards() {
        return numberOfCards;
    }

    public void setNumberOfCards(int numberOfCards) {
        this.numberOfCards = numberOfCards;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getSpread() {
        return spread;
    }

    public void setSpread(int spread) {
        this.spread = spread;
    }

    public int getCardsAtPosition(int pos) {
        return cardsAtPositions[pos];
    }
    /**
     * Returns the internal array itself, so changes made by the caller show up in this object.
     */
    public int[] getNumberCards() {
        return cardsAtPositions;
    }

    /**
     * Rotation is stored as true only when isRotated is exactly 1; 0, 2 or -1 all become false.
     */
    public void setCardsAtPositions(int pos, int card, int isRotated) {
        cardsAtPositions[pos] = card;
        rotations[pos] = isRotated == 1;
    }

    public boolean getCardRotation(int position) {
        return rotations[position];
    }

    public void newCards(int numberOfCards) {
        cardsAtPositions = new int [numberOfCards];
        rotations = new boolean [numberOfCards];
    }
}
