/*
 * Runs the app's start screen. On creation it shows a notice once per raised NOV_NUMBER, creates
 * the shared billing helper, and registers a receiver for the fullCheck broadcast. That broadcast
 * reruns checkFull, which relabels the save/full button and reloads the stored deck. Main buttons
 * open divination, the gallery, or either saving or purchase, depending on full-version status.
 * Small buttons open the contacts or divinations dialog, and Back opens an exit dialog unless the
 * "showexit" preference is set.
 */
package com.evdavik.tarotwhite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.tarotwhite.CustomViews.MyTextView;

public class ActivityStart extends AppCompatActivity {

    private static final int NOV_NUMBER = 2;
    private static final String NOVELTY = "novelty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // A missing key reads as -1, so a fresh install shows the notice. Storing NOV_NUMBER
        // afterwards limits it to one showing per raised value: a stored 1 is below 2 and shows
        // it, while a stored 2 does not.
        if (getSharedPreferences("myTaroColorPrefs", MODE_PRIVATE).getInt(NOVELTY, -1) < NOV_NUMBER) {
            getSharedPreferences("myTaroColorPrefs", MODE_PRIVATE).edit().putInt(NOVELTY, NOV_NUMBER).apply();
            StaticToaster.makeToaster(this, getString(R.string.novelty), false, true);
        }
        // Creating the singleton here starts the billing connection, which restores owned
        // purchases and fetches the price.
        BillingHelper.get(this);
        // Registered before the first checkFull so later broadcasts re-run it; onDestroy must
        // unregister this same receiver.
        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));
        checkFull();
    }

    public void onClick(View button) {
        Intent intent = null;
        switch (button.getId()) {
            case R.id.toDivination:
                intent = new Intent(this, ActivityChoose.class);
                break;
            case R.id.toGallery:
                intent = new Intent(this, ActivityGallery.class);
                break;
            case R.id.toSave:
                // Bought copies go to the save screen and others to the purchase screen, matching
                // the label checkFull sets.
                if (MyLab.get(this).isFullVersion()) {
                    intent = new Intent(this, ActivitySave.class);
                } else {
                    intent = new Intent(this, ActivityBuy.class);
                }
                break;
        }
        // An id matched by no case leaves intent null, so nothing starts.
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void onSmallClick(View button) {

        // Any button other than leftButton opens the divinations dialog.
        if (button.getId() == R.id.leftButton) {
            DialogCustom.newInstance(DialogCustom.CONTACTS).show(getSupportFragmentManager(), "dialog");
        } else {
            DialogCustom.newInstance(DialogCustom.DIVINATIONS).show(getSupportFragmentManager(), "dialog");
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck))) {
                checkFull();
            }
        }
    };

    @Override
    public void onBackPressed() {

        // Defaults to false, so the exit dialog appears until the preference is stored as true.
        boolean showExit = getSharedPreferences("myTaroColorPrefs", MODE_PRIVATE).getBoolean("showexit", false);
        if (!showExit) {
            DialogCustom.newInstance(DialogCustom.EXIT).show(getSupportFragmentManager(), "dialog");
        } else {
            super.onBackPressed();
        }
    }

    private void checkFull() {

        if (MyLab.get(this).isFullVersion()) {

            ((MyTextView) findViewById(R.id.btnFS)).setText(R.string.toSave);
        } else {
            ((MyTextView) findViewById(R.id.btnFS)).setText(R.string.toFull);
        }

        // With no stored "deck", -1 is passed to setCurrentDeck.
        MyLab.get(this).setCurrentDeck(getSharedPreferences("myTaroColorPrefs", MODE_PRIVATE).getInt("deck", -1));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
