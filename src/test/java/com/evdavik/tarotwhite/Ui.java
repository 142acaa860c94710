/*
 * Each helper here waits on or reaches into the UI for the tests: it runs the main looper, finds
 * dialog fragments by tag, reads toast and TextView text, and lays lists out by hand.
 */
package com.evdavik.tarotwhite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Test helpers: run the main looper and reach the views that the screens show. */
final class Ui {
    private Ui() {
    }

    /**
     * Runs every main-looper task due within ms of simulated time, so delayed steps fire without
     * real waiting.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String toastText() {
        // Reads toasterText from the latest toast's custom view.
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.toasterText));
    }

    static String text(Object view) {
        // The cast means any view other than a TextView throws.
        return ((TextView) view).getText().toString();
    }

    /** The dialog that the screen shows under the tag "dialog", or null. */
    static Dialog dialog(AppCompatActivity activity) {
        // Idles first so a pending transaction that shows the dialog has committed.
        idle(200);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return fragment == null ? null : fragment.getDialog();
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Zero specs measure unbounded; a 1000 by 4000 layout lets the adapter bind rows without a
        // window.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
