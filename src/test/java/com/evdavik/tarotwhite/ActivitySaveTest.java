/*
 * Robolectric tests of the saved readings screen: the empty state, reopening a reading with its
 * cards and reversals, and editing and deleting rows. insert writes rows straight into
 * SaveDataBase's myTable instead of going through a reading. comments reads the comment column
 * back to check what the screen wrote. @Before turns on the full version for every test.
 */
package com.evdavik.tarotwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ActivitySaveTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fullVersion() {
        MyLab.get(app).setFullVersion(app, true);
    }

    /** Writes a row the way ActivityDivination.dialogComment does. */
    private void insert(int deck, int spread, String comment, int[] cards, int[] rotation) {
        // Card columns are numbered per card, with numberOfCards telling how many there are. For
        // example, three cards fill card0 to card2 and rotation0 to rotation2. A rotation value of
        // 1 marks a reversed card.
        SQLiteDatabase database = new SaveDataBase(app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        values.put("deck", deck);
        values.put("number", spread);
        values.put("comment", comment);
        values.put("numberOfCards", cards.length);
        for (int i = 0; i < cards.length; i++) {
            values.put("card" + i, cards[i]);
            values.put("rotation" + i, rotation[i]);
        }
        database.insert("myTable", null, values);
        database.close();
    }

    private ActivitySave savedList() {
        ActivitySave activity = Robolectric.buildActivity(ActivitySave.class).setup().get();
        Ui.laidOut(activity.recyclerView);
        return activity;
    }

    private String comments() {
        StringBuilder all = new StringBuilder();
        // try-with-resources closes the cursor and the database. Comments are joined in query
        // order, each followed by ';', for example "A;B;".
        try (SQLiteDatabase database = new SaveDataBase(app).getReadableDatabase();
             Cursor cursor = database.query("myTable", new String[]{"comment"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) all.append(cursor.getString(0)).append(';');
        }
        return all.toString();
    }

    /** Opens the saved reading at row, taps its first card and returns the description. */
    private Dialog openAndDescribeFirstCard(ActivitySave list, int row) {
        list.recyclerView.getChildAt(row).performClick();
        // Robolectric records the started intent instead of launching it; the reading activity is
        // then built from it by ReadingTest.reading.
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        ActivityDivination reading = ReadingTest.reading(intent);
        Ui.idle(1000);
        assertEquals(View.INVISIBLE, reading.leftButton.getVisibility());
        ReadingTest.tap(ReadingTest.position(reading, 0));
        return Ui.dialog(reading);
    }

    @Test
    public void emptyListTellsSoAndClosesOnTap() {
        ActivitySave activity = savedList();
        View empty = activity.findViewById(R.id.savedEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        empty.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedReadingReopensWithItsCardsAndReversals() {
        // The first reading uses spread 1 with cards 5, 40 and 60, only the first reversed. The
        // second uses spread 0 on DECK_TOTH with card 70 reversed.
        insert(Psfs.DECK_RW, 1, "Первый", new int[]{5, 40, 60}, new int[]{1, 0, 0});
        insert(Psfs.DECK_TOTH, 0, "Второй", new int[]{70}, new int[]{1});
        ActivitySave list = savedList();
        RecyclerView rows = list.recyclerView;
        // Rows follow insert order, so row 1 shows spread 0's name.
        assertEquals(2, rows.getChildCount());
        assertEquals("Первый", Ui.text(rows.getChildAt(0).findViewById(R.id.comment)));
        assertEquals(MyLab.get(app).getSpread(0).getName(), Ui.text(rows.getChildAt(1).findViewById(R.id.name)));

        Dialog description = openAndDescribeFirstCard(list, 0);
        String name = MyLab.get(app).getCards().get(5).getName(Psfs.DECK_RW);
        // On DECK_RW, reversed card 5 gets the rotated suffix on its name, an image turned 180
        // degrees, and the reversed description.
        assertEquals(name + " " + app.getString(R.string.rotated), Ui.text(description.findViewById(R.id.descriptionName)));
        assertEquals(180f, description.findViewById(R.id.descriptionImage).getRotation(), 0);
        assertEquals(MyLab.get(app).getCards().get(5).getDescriptionR(Psfs.DECK_RW), Ui.text(description.findViewById(R.id.description)));
        // The reading's result text also names the card as reversed, and spread position 1 holds
        // card 40 as saved.
        assertTrue(MyLab.get(app).getResult().contains(name + " " + app.getString(R.string.rotated)));
        assertEquals(40, MyLab.get(app).getCurrentSpread().getCard(1).getNumber());

        description = openAndDescribeFirstCard(list, 1);
        // On DECK_TOTH a reversed card is not turned. shadow1 becomes visible instead, the
        // rotation stays 0, and the name ends with the shadowed suffix.
        assertEquals(View.VISIBLE, description.findViewById(R.id.shadow1).getVisibility());
        assertEquals(0f, description.findViewById(R.id.descriptionImage).getRotation(), 0);
        assertTrue(Ui.text(description.findViewById(R.id.descriptionName)).endsWith(app.getString(R.string.shadowed)));
    }

    @Test
    public void commentIsEditedAndAReadingDeleted() {
        insert(Psfs.DECK_RW, 0, "Первый", new int[]{1}, new int[]{0});
        insert(Psfs.DECK_RW, 0, "Второй", new int[]{2}, new int[]{0});
        ActivitySave list = savedList();
        // Editing row 1 fills the dialog with that row's comment, and the right button saves the
        // new text.
        list.recyclerView.getChildAt(1).findViewById(R.id.edit).performClick();
        Dialog dialog = Ui.dialog(list);
        EditText comment = dialog.findViewById(R.id.comment);
        assertEquals("Второй", comment.getText().toString());
        comment.setText("Новый");
        dialog.findViewById(R.id.rightButton).performClick();
        // Only the second row's comment changed in the table, and row 1 of the list shows the new
        // text.
        assertEquals("Первый;Новый;", comments());
        Ui.laidOut(list.recyclerView);
        assertEquals("Новый", Ui.text(list.recyclerView.getChildAt(1).findViewById(R.id.comment)));

        // Deleting row 0 removes it from both the table and the activity's savedSpreads list.
        list.recyclerView.getChildAt(0).findViewById(R.id.delete).performClick();
        Ui.dialog(list).findViewById(R.id.rightButton).performClick();
        assertEquals("Новый;", comments());
        assertEquals(1, list.savedSpreads.size());
    }
}
