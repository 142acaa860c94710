package com.evdavik.tarotwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void unpaid() {
        MyLab.get(app).setFullVersion(app, false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasterText)).getText().toString();
    }

    private ActivityStart start() {
        ActivityStart activity = Robolectric.buildActivity(ActivityStart.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void startScreenShowsNoveltyOnceAndOpensItsScreens() {
        ActivityStart activity = start();
        assertEquals(app.getString(R.string.novelty), toastText());
        assertEquals(app.getString(R.string.toFull), ((TextView) activity.findViewById(R.id.btnFS)).getText().toString());
        ShadowToast.reset();
        start();
        assertNull(ShadowToast.getLatestToast());

        activity.findViewById(R.id.toDivination).performClick();
        assertEquals(ActivityChoose.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.toGallery).performClick();
        assertEquals(ActivityGallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.toSave).performClick();
        assertEquals(ActivityBuy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullVersionBroadcastRelabelsAndOpensSavedReadings() {
        ActivityStart activity = start();
        MyLab.get(app).setFullVersion(app, true);
        idle();
        assertEquals(app.getString(R.string.toSave), ((TextView) activity.findViewById(R.id.btnFS)).getText().toString());
        activity.findViewById(R.id.toSave).performClick();
        assertEquals(ActivitySave.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitDialogRatesThenBackLeaves() {
        ActivityController<ActivityStart> controller = Robolectric.buildActivity(ActivityStart.class).setup();
        ActivityStart activity = controller.get();
        activity.onBackPressed();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.txt).performClick();
        assertEquals(app.getString(R.string.reklamaUrl), shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.getDialog().findViewById(R.id.rightButton).performClick();
        assertTrue(app.getSharedPreferences(DialogCustom.PREFERENCES, 0).getBoolean(DialogCustom.SHOW_EXIT, false));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(app.getString(R.string.ratingURL), rate.getDataString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitButtonFinishes() {
        ActivityStart activity = start();
        activity.onBackPressed();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.leftButton).performClick();
        assertTrue(activity.isFinishing());
    }

    private void checkListDialog(int button, String[] entries) {
        ActivityStart activity = start();
        activity.findViewById(button).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        assertEquals(entries.length, list.getChildCount());
        for (int i = 0; i < entries.length; i++) {
            String[] entry = entries[i].split("!");
            assertEquals(entry[0], ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
            list.getChildAt(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(entry[1], intent.getDataString());
        }
    }

    @Test
    public void otherAppsDialogOpensEachLink() {
        checkListDialog(R.id.rightButton, app.getResources().getStringArray(R.array.divinations));
    }

    @Test
    public void contactsDialogOpensEachLink() {
        checkListDialog(R.id.leftButton, app.getResources().getStringArray(R.array.contacts));
    }

    @Test
    public void buyGoesToBillingAndStaysUnpaid() {
        ActivityBuy activity = Robolectric.buildActivity(ActivityBuy.class).setup().get();
        activity.findViewById(R.id.buy).performClick();
        idle();
        assertFalse(MyLab.get(app).isFullVersion());
        assertEquals(app.getString(R.string.toFull), ((TextView) start().findViewById(R.id.btnFS)).getText().toString());
    }
}
