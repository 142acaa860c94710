/*
 * Runs a tarot spread on screen, either fresh or replayed from a save. On a fresh start the user
 * picks cards in FragmentSpread, and the right button can lay out the rest. On a replay the deck,
 * number, card and rotation extras rebuild the spread. Each chosen card comes back through flipEnd
 * or endOfFlip, is passed to the fragment, and checkEnd then switches the screen to result mode
 * with share, position and result controls. In the full version the save dialog returns through
 * dialogComment, which inserts a row into myTable, and a receiver for the fullCheck action
 * relabels the left button.
 */
package com.evdavik.tarotwhite;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.tarotwhite.Adapters.ChooseCardAdapter;
import com.evdavik.tarotwhite.CustomViews.MyButton;
import com.evdavik.tarotwhite.CustomViews.MyTextView;
import com.evdavik.tarotwhite.Objects.Spread;

import java.util.Date;
import java.util.Objects;

public class ActivityDivination extends AppCompatActivity implements ChooseCardAdapter.EndOfFlip, FlipAnimation.FlipEnd, DialogCustom.DialogComment {

    /**
     * Intent extra keys: SPREAD carries the spread number, and FROM_SAVE says whether the screen
     * replays a stored spread.
     */
    public static final String SPREAD = "spread";
    public static final String FROM_SAVE = "fromSave";

    /**
     * True when replaying a saved spread; checkEnd then shows the result controls at once.
     */
    boolean saved;
    FragmentSpread fragmentSpread;
    private Spread currentSpread;
    MyButton leftButton;
    MyButton rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divination);
        // The spread number defaults to 0 when the extra is missing.
        currentSpread = MyLab.get(this).getSpread(getIntent().getIntExtra(SPREAD, 0));
        MyLab.get(this).setCurrentSpread(currentSpread);
        MyLab.get(this).renewDeck();
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

        saved = getIntent().getBooleanExtra(FROM_SAVE, false);
        // Fresh spread: the save button is hidden, and the right button calls autoLayOut on the
        // fragment.
        if (!saved) {
            leftButton.setVisibility(View.GONE);
            rightButton.setText(getString(R.string.drawAll));
            rightButton.setOnClickListener(view -> fragmentSpread.autoLayOut());
            StaticToaster.makeToaster(this, getString(R.string.chooseCards), true, true);
        } else {
            // Saved spread: deck, spread index and cards come from the deck, number, card and
            // rotation extras, and the deck is also written to preferences so ActivityChoose opens
            // with it.
            MyLab.get(this).setCurrentDeck(getIntent().getIntExtra("deck", 0));
            MyLab.get(this).setCurrentSpread(MyLab.get(this).getSpreads().get(getIntent().getIntExtra("number", 0)));
            getSharedPreferences("myTaroColorPrefs", Context.MODE_PRIVATE).edit().putInt("deck", MyLab.get(this).getCurrentDeck()).apply();

            currentSpread = MyLab.get(this).getCurrentSpread();
            boolean[] rotated = getIntent().getBooleanArrayExtra("rotation");
            int[] chosen = getIntent().getIntArrayExtra("card");
            // Each chosen card gets the rotation at the same index and is placed at position i of
            // the spread, so rotated must be at least as long as chosen; a null card array leaves
            // the spread unfilled.
            for (int i = 0; i < ((chosen != null) ? chosen.length : 0); i++) {
                (MyLab.get(this).getCards().get(chosen[i])).setRotated(rotated[i]);
                currentSpread.setCard(i, MyLab.get(this).getCards().get(chosen[i]));
            }
        }


        MyTextView header = findViewById(R.id.header);
        header.setText(currentSpread.getName());

        leftButton.setOnClickListener(view -> {
            // Free version: a tap while the label reads save shows a toast and, 500 ms later,
            // relabels the button toBuy; a tap on any other label opens ActivityBuy. The full
            // version opens the save dialog, whose result arrives in dialogComment.
            if (!MyLab.get(ActivityDivination.this).isFullVersion()) {
                if (Objects.equals(leftButton.getText().toString(), getString(R.string.save))) {
                    StaticToaster.makeToaster(this, getString(R.string.needFulVersionForSave), false, false);
                    Handler handler = new Handler();
                    handler.postDelayed(() -> leftButton.setText(getString(R.string.toBuy)), 500);

                } else {
                    startActivity(new Intent(this, ActivityBuy.class));
                }
            } else {
                DialogCustom dialog = DialogCustom.newInstance(DialogCustom.SAVE);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });
        // A recreated activity gets its spread fragment back from the fragment manager.
        fragmentSpread = (FragmentSpread) getSupportFragmentManager().findFragmentByTag("spread");
        if (fragmentSpread == null) {
            // The new fragment gets the spread number and the saved flag, and is added under the
            // same tag the lookup above searches for.
            fragmentSpread = FragmentSpread.newInstance(currentSpread.getNumber(), saved);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragmentSpread, "spread")
                    .commit();
        }
        if (saved) {
            // Deck and spread are set again from the extras 500 ms later.
            new Handler().postDelayed(() -> {
                MyLab.get(this).setCurrentDeck(getIntent().getIntExtra("deck", 0));
                currentSpread = MyLab.get(this).getSpread(getIntent().getIntExtra("number", 0));
            }, 500);
            checkEnd();
            // checkEnd has just made the left button visible, so it is hidden again and a replayed
            // spread shows no save button.
            leftButton.setVisibility(View.INVISIBLE);
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));
    }

    void checkEnd() {
        // Runs after every chosen card; once the fragment reports the end, or at once for a saved
        // spread, the right button becomes share and the position and result icons appear.
        if (fragmentSpread.isEnd() || saved) {
            MyLab.get(this).setResult(getString(R.string.rotated), getString(R.string.shadowed));
            rightButton.setText(R.string.share);
            this.leftButton.setVisibility(View.VISIBLE);
            findViewById(R.id.numbersIcon).setVisibility(View.VISIBLE);
            findViewById(R.id.numbersIcon).setOnClickListener(view -> fragmentSpread.showPositions());
            findViewById(R.id.resultIcon).setVisibility(View.VISIBLE);
            findViewById(R.id.resultIcon).setOnClickListener(view -> {
                DialogCustom dialog = DialogCustom.newInstance(DialogCustom.SPREAD_RESULT);
                dialog.show(getSupportFragmentManager(), "dialog");
            });
            rightButton.setOnClickListener(view -> new ShareClass(ActivityDivination.this, findViewById(R.id.container)));
        }
    }

    @Override
    public void flipEnd(int position, int cardNumber) {
        fragmentSpread.cardIsChosen(position, cardNumber);
        checkEnd();
    }

    @Override
    public void endOfFlip(int position, int cardNumber) {
        // Closes the dialog tagged "dialog" when one exists; when there is none the lookup returns
        // null, and the NullPointerException from dismiss is caught and ignored.
        try {
            DialogCustom dialog = (DialogCustom) getSupportFragmentManager().findFragmentByTag("dialog");
            dialog.dismiss();
        } catch (NullPointerException ignored) {
        }
        fragmentSpread.cardIsChosen(position, cardNumber);
        checkEnd();
    }

    @Override
    public void dialogComment(int number, String text) {

        // Hidden once the spread is stored, so this screen no longer offers the save button.
        leftButton.setVisibility(View.INVISIBLE);
        SQLiteDatabase database = new SaveDataBase(this).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", (new Date()).getTime());
        contentValues.put("deck", MyLab.get(this).getCurrentDeck());
        contentValues.put("number", currentSpread.getNumber());
        contentValues.put("comment", text);
        contentValues.put("numberOfCards", currentSpread.getNumberOfCards());
        // One card column and one rotation column per position: a 3-card spread fills card0 to
        // card2 and rotation0 to rotation2, with rotation stored as 1 or 0. ActivitySave reads the
        // same names.
        for (int i = 0; i < currentSpread.getNumberOfCards(); i++) {
            contentValues.put("card" + i, fragmentSpread.getCards()[i]);
            contentValues.put("rotation" + i, fragmentSpread.getRotation(i) ? 1 : 0);
        }
        database.insert("myTable", null, contentValues);

        StaticToaster.makeToaster(this, getString(R.string.spreadSaved), false);
        database.close();

    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the fullCheck action sets the left button to save or buy.
            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck))) checkFull();
        }
    };

    private void checkFull() {
        MyButton button = findViewById(R.id.leftButton);
        String text = MyLab.get(this).isFullVersion() ? getString(R.string.save) : getString(R.string.buy);
        button.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
