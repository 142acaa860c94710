/*
 * Robolectric tests of the start screen and the buy screen. They check the novelty toast, which
 * screen each button opens in the free and full versions, the exit dialog's rating and exit
 * buttons, the two link-list dialogs, and that pressing buy leaves the app unpaid. Started
 * activities are read from Robolectric's record of intents rather than launched. @Before sets the
 * free version, so every test starts unpaid.
 */
package com.evdavik.tarotwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void unpaid() {
        MyLab.get(app).setFullVersion(app, false);
    }

    private ActivityStart start() {
        ActivityStart activity = Robolectric.buildActivity(ActivityStart.class).setup().get();
        Ui.idle(0);
        return activity;
    }

    @Test
    public void startScreenShowsNoveltyOnceAndOpensItsScreens() {
        ActivityStart activity = start();
        // The novelty toast appears on this first start and, after the recorded toasts are reset,
        // not on the next one.
        assertEquals(app.getString(R.string.novelty), Ui.toastText());
        assertEquals(app.getString(R.string.toFull), Ui.text(activity.findViewById(R.id.btnFS)));
        ShadowToast.reset();
        start();
        assertNull(ShadowToast.getLatestToast());

        activity.findViewById(R.id.toDivination).performClick();
        assertEquals(ActivityChoose.class.getName(), Ui.nextStarted(activity));
        activity.findViewById(R.id.toGallery).performClick();
        assertEquals(ActivityGallery.class.getName(), Ui.nextStarted(activity));
        // While unpaid, toSave leads to ActivityBuy instead of the saved list.
        activity.findViewById(R.id.toSave).performClick();
        assertEquals(ActivityBuy.class.getName(), Ui.nextStarted(activity));
    }

    @Test
    public void fullVersionBroadcastRelabelsAndOpensSavedReadings() {
        ActivityStart activity = start();
        // Turning on the full version while the screen is open relabels btnFS and reroutes toSave
        // without restarting the activity.
        MyLab.get(app).setFullVersion(app, true);
        Ui.idle(0);
        assertEquals(app.getString(R.string.toSave), Ui.text(activity.findViewById(R.id.btnFS)));
        activity.findViewById(R.id.toSave).performClick();
        assertEquals(ActivitySave.class.getName(), Ui.nextStarted(activity));
    }

    @Test
    public void exitDialogRatesThenBackLeaves() {
        ActivityStart activity = start();
        activity.onBackPressed();
        Dialog dialog = Ui.dialog(activity);
        assertNotNull(dialog);
        // The dialog's txt view opens reklamaUrl. The right button stores SHOW_EXIT as true and
        // opens the rating link without finishing.
        dialog.findViewById(R.id.txt).performClick();
        assertEquals(app.getString(R.string.reklamaUrl), shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.rightButton).performClick();
        assertTrue(app.getSharedPreferences(DialogCustom.PREFERENCES, 0).getBoolean(DialogCustom.SHOW_EXIT, false));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(app.getString(R.string.ratingURL), rate.getDataString());
        assertFalse(activity.isFinishing());
        // Once SHOW_EXIT is stored, the next back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitButtonFinishes() {
        ActivityStart activity = start();
        activity.onBackPressed();
        Ui.dialog(activity).findViewById(R.id.leftButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each array entry holds a name and a URL separated by '!'. The dialog's rows must match the
     * entries one for one and in order: entry[0] is the shown name, and entry[1] is the data of
     * the intent the row tap starts.
     */
    private void checkListDialog(int button, String[] entries) {
        ActivityStart activity = start();
        activity.findViewById(button).performClick();
        RecyclerView list = Ui.laidOut(Ui.dialog(activity).findViewById(R.id.recyclerView));
        assertEquals(entries.length, list.getChildCount());
        for (int i = 0; i < entries.length; i++) {
            String[] entry = entries[i].split("!");
            assertEquals(entry[0], Ui.text(list.getChildAt(i).findViewById(R.id.name)));
            list.getChildAt(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(entry[1], intent.getDataString());
        }
    }

    @Test
    public void otherAppsDialogOpensEachLink() {
        // The start screen's right button opens the list built from R.array.divinations.
        checkListDialog(R.id.rightButton, app.getResources().getStringArray(R.array.divinations));
    }

    @Test
    public void contactsDialogOpensEachLink() {
        // The left button opens the list built from R.array.contacts.
        checkListDialog(R.id.leftButton, app.getResources().getStringArray(R.array.contacts));
    }

    @Test
    public void buyGoesToBillingAndStaysUnpaid() {
        ActivityBuy activity = Robolectric.buildActivity(ActivityBuy.class).setup().get();
        // In this run, tapping buy leaves the full version off, and a new start screen keeps the
        // free label.
        activity.findViewById(R.id.buy).performClick();
        Ui.idle(0);
        assertFalse(MyLab.get(app).isFullVersion());
        assertEquals(app.getString(R.string.toFull), Ui.text(start().findViewById(R.id.btnFS)));
    }
}
