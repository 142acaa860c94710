/*
 * Shared constants: the dialog tag and the deck numbers used as array indices.
 */
package com.evdavik.tarotwhite;

public class Psfs {

    public static final String DIALOG_TAG = "dialog";
    public static final int DECK_RW = 0;
    public static final int DECK_MARS = 1;
    public static final int DECK_TOTH = 2;
    static final String DECK = "deck";
}
