/*
 * Lists the spreads stored in the SQLite table myTable: onCreate reads every row into a
 * SavedSpread and hands the list to SaveAdapter. An empty table shows the savedEmpty view, which
 * closes the screen when tapped. dialogResult deletes a spread and dialogComment changes its
 * comment; both re-query the table in default order and treat the list index as a cursor position,
 * so the list and table order must stay aligned. Each of these methods opens a database handle and
 * closes it before returning.
 */
package com.evdavik.tarotwhite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.tarotwhite.Adapters.SaveAdapter;
import com.evdavik.tarotwhite.Objects.SavedSpread;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivitySave extends AppCompatActivity implements DialogCustom.DialogChoise, DialogCustom.DialogComment {
    RecyclerView recyclerView;
    ArrayList<SavedSpread> savedSpreads;
    /**
     * Reopened in onCreate and dialogComment and closed at the end of each; dialogResult uses its
     * own local handle.
     */
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        recyclerView = findViewById(R.id.recyclerView);
        savedSpreads = new ArrayList<>();


        database = (new SaveDataBase(this)).getWritableDatabase();
        // No sort order is given, and the list built here fixes the positions that the later
        // callbacks look up again.
        Cursor cursor = database.query("myTable", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            findViewById(R.id.savedEmpty).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            do {
                SavedSpread savedSpread = new SavedSpread();
                // The date column holds epoch milliseconds, as ActivityDivination stores it.
                calendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")));
                savedSpread.setDate(calendar.getTime());
                savedSpread.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                savedSpread.setSpread(cursor.getInt(cursor.getColumnIndex("number")));
                savedSpread.setDeck(cursor.getInt(cursor.getColumnIndex("deck")));
                savedSpread.setNumberOfCards(cursor.getInt(cursor.getColumnIndex("numberOfCards")));
                savedSpread.newCards(cursor.getInt(cursor.getColumnIndex("numberOfCards")));
                // Reads card<i> and rotation<i> for each position: numberOfCards 3 reads card0 to
                // card2, and each rotation comes back as the stored 1 or 0.
                for (int i = 0; i < savedSpread.getNumberCards().length; i++) {
                    String card = "card" + i;
                    String rotation = "rotation" + i;
                    savedSpread.setCardsAtPositions(i, cursor.getInt(cursor.getColumnIndex(card)), cursor.getInt(cursor.getColumnIndex(rotation)));
                }
                savedSpreads.add(savedSpread);

            } while (cursor.moveToNext());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new SaveAdapter(ActivitySave.this, savedSpreads));

        } else {
            findViewById(R.id.savedEmpty).setVisibility(View.VISIBLE);
            // With nothing saved, a tap on the empty message closes the screen.
            findViewById(R.id.savedEmpty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            recyclerView.setVisibility(View.GONE);
        }
        cursor.close();
        database.close();
    }

    @Override
    public void dialogResult(int number) {
        // The list entry is removed first, but the table still holds the row, so cursor position
        // number still points at the same spread; a position past the last row deletes nothing.
        savedSpreads.remove(number);
        recyclerView.getAdapter().notifyDataSetChanged();
        SaveDataBase saveDataBase = new SaveDataBase(this);
        SQLiteDatabase database = saveDataBase.getWritableDatabase();
        Cursor cursor = database.query("myTable", null, null, null, null, null, null, null);
        if (cursor.moveToPosition(number)) {
            database.delete("myTable", "_id = " + cursor.getInt(cursor.getColumnIndex("_id")), null);
        }
        cursor.close();
        database.close();
    }

    @Override
    public void dialogComment(int number, String text) {
        database = (new SaveDataBase(this)).getWritableDatabase();
        Cursor cursor = database.query("myTable", null, null, null, null, null, null);


        if (cursor.moveToPosition(number)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("comment", text);
            long id = cursor.getInt(cursor.getColumnIndex("_id"));
            database.update("myTable", contentValues, "_id = ?", new String[]{String.valueOf(id)});
        }
        // The comment in memory changes even when no row was found at that position.
        savedSpreads.get(number).setComment(text);
        recyclerView.getAdapter().notifyDataSetChanged();
        cursor.close();
        database.close();
    }
}
