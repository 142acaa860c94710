/*
 * Creates the SQLite table for saved spreads, one row per spread with its number, deck, card
 * count, date, comment, ten card columns and ten rotation columns. onUpgrade does nothing, so the
 * schema stays as it was created at version 1.
 */
package com.evdavik.tarotwhite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveDataBase extends SQLiteOpenHelper {
    private static final String BASE_NAME = "wtDB";
    static final String TABLE_NAME = "myTable";
    public static final String ROTATION = "rotation";
    public static final String CARD = "card";
    public static final String DECK = "deck";
    public static final String SPREAD = "number";
    static final String COMMENT = "comment";
    static final String NUMBER_OF_CARDS = "numberOfCards";
    static final String DATE = "date";
    private static final String ID = "_id integer primary key autoincrement";

    SaveDataBase(Context context) {
        // Schema version 1, with no cursor factory.
        super(context, BASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String command = "create table " + TABLE_NAME + " (" + ID +
                "," + SPREAD + " integer" +
                "," + DECK + " integer" +
                "," + NUMBER_OF_CARDS + " integer" +
                "," + DATE + " integer" +
                "," + COMMENT + " text";
        // Produces the columns card0..card9 and rotation0..rotation9, so a row holds at most ten
        // cards.
        for (int i = 0; i < 10; i++) {
            command += "," + CARD + i + " integer";
        }
        for (int i = 0; i < 10; i++) {
            command += "," + ROTATION + i + " integer";
        }
        command += ");";
        db.execSQL(command);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
