/*
 * Shows the cards of the current deck in a three-column grid and builds a new GalleryAdapter
 * whenever the suit filter or the deck changes. onTypeClick sets type to a Card suit constant,
 * while the deck icon opens the deck dialog in the full version only. A chosen deck arrives in
 * dialogResult, where it is stored in preferences and type goes back to -1, its starting value.
 */
package com.evdavik.tarotwhite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.tarotwhite.Adapters.GalleryAdapter;
import com.evdavik.tarotwhite.Objects.Card;

public class ActivityGallery extends AppCompatActivity implements DialogCustom.DialogChoise {

    RecyclerView recycler;
    int type;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        recycler = findViewById(R.id.recycler);
        type = -1;
        prefs=getSharedPreferences("myTaroColorPrefs",Context.MODE_PRIVATE);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.setHasFixedSize(true);
        resetAdapter();


    }

    /**
     * Unknown view ids leave type unchanged but still rebuild the adapter; the deck icon returns
     * early because the rebuild waits for the dialog's answer.
     */
    public void onTypeClick(View view) {
        switch (view.getId()) {
            case R.id.wandsIcon:
                type = Card.WANDS;
                break;
            case R.id.cupsIcon:
                type = Card.CUPS;
                break;
            case R.id.swordsIcon:
                type = Card.SWORDS;
                break;
            case R.id.coinsIcon:
                type = Card.COINS;
                break;
            case R.id.majorsIcon:
                type = Card.MAJOR;
                break;
            case R.id.deckIcon:
                if (MyLab.get(this).isFullVersion()) {
                    DialogCustom dialog=DialogCustom.newInstance(DialogCustom.DECK_CHOICE);
                    dialog.show(getSupportFragmentManager(), "dialog");
                } else
                    StaticToaster.makeToaster(this, getString(R.string.needFullToDeck), true,false);
                return;
        }
        resetAdapter();
    }

    @Override
    public void dialogResult(int number) {
        prefs.edit().putInt("deck", number).apply();
        MyLab.get(ActivityGallery.this).setCurrentDeck(number);
        type=-1;
        resetAdapter();
    }

    private void resetAdapter() {
        // A new adapter is built each time instead of notifying the old one, because the filter is
        // a constructor argument.
        recycler.setAdapter(new GalleryAdapter(this, type));
    }
}
