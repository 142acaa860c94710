/*
 * Robolectric tests that drive the spread list and the reading screen through their views,
 * checking what the free and the full version allow. Each test starts from state set in the method
 * marked @Before, builds an activity, clicks views and advances the main looper with Ui.idle so
 * posted and delayed work runs. It then checks views, toasts, started intents, shared preferences
 * or the saved-readings table. Helpers open a reading for a spread index, find a position's
 * FragmentCard by the resource id "card" plus a one-based number, and tap its image.
 */
package com.evdavik.tarotwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.tarotwhite.Objects.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Context for MyLab, shared preferences, intents and the database helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so each one starts in the free version with deck 0; tests that need
     * the full version switch it on themselves.
     */
    @Before
    public void unpaid() {
        MyLab.get(app).setFullVersion(app, false);
        MyLab.get(app).setCurrentDeck(0);
    }

    private ActivityChoose spreadList() {
        // setup() takes the activity through create, start and resume; the list is then laid out
        // by hand so getChildAt returns its rows.
        ActivityChoose activity = Robolectric.buildActivity(ActivityChoose.class).setup().get();
        Ui.laidOut(activity.recyclerView);
        return activity;
    }

    /**
     * Gives startup's posted work 100 ms of looper time before the caller looks up fragments.
     */
    static ActivityDivination reading(Intent intent) {
        ActivityDivination activity = Robolectric.buildActivity(ActivityDivination.class, intent).setup().get();
        Ui.idle(100);
        return activity;
    }

    /**
     * The index goes in the SPREAD extra; spread 1 is the three-position spread whose saved row
     * shows numberOfCards 3, and spread 2 has five positions.
     */
    private ActivityDivination reading(int spread) {
        return reading(new Intent(app, ActivityDivination.class).putExtra(ActivityDivination.SPREAD, spread));
    }

    /**
     * i is zero-based: i = 0 looks up the id named "card1" in the spread fragment's child fragment
     * manager.
     */
    static FragmentCard position(ActivityDivination activity, int i) {
        return (FragmentCard) activity.fragmentSpread.getChildFragmentManager().findFragmentById(
                activity.getResources().getIdentifier("card" + (i + 1), "id", activity.getPackageName()));
    }

    /**
     * Before a card is drawn this opens the choose-card dialog; once the reading is complete it
     * opens the card's description dialog, as the tests show.
     */
    static void tap(FragmentCard card) {
        card.getView().findViewById(R.id.cardImg).performClick();
    }

    private ActivityDivination completeReading(int spread) {
        ActivityDivination activity = reading(spread);
        // The right button draws every position; a second of looper time lets the drawing finish
        // before the reading is checked.
        activity.rightButton.performClick();
        Ui.idle(1000);
        return activity;
    }

    @Test
    public void spreadListDimsAndRefusesPremiumWithoutFullVersion() {
        ActivityChoose activity = spreadList();
        assertEquals(app.getString(R.string.chosenDeck) + " " + app.getString(R.string.deck1), Ui.text(activity.currentDeckTV));
        assertEquals(3, activity.recyclerView.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.deckIcon).getVisibility());
        View premium = activity.recyclerView.getChildAt(2);
        assertEquals(0.4f, premium.findViewById(R.id.name).getAlpha(), 0);
        assertEquals(1f, activity.recyclerView.getChildAt(0).findViewById(R.id.name).getAlpha(), 0);
        premium.performClick();
        assertEquals(app.getString(R.string.needFullToSpread), Ui.toastText());
        // Null here proves the dimmed spread's click only showed the toast and started no reading.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.recyclerView.getChildAt(1).findViewById(R.id.name).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDivination.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(ActivityDivination.SPREAD, -1));
        // The txt view opens the reklamaUrl string as the data of a new intent.
        activity.findViewById(R.id.txt).performClick();
        assertEquals(app.getString(R.string.reklamaUrl), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void spreadDescriptionStartsOnlyAnOpenSpread() {
        ActivityChoose activity = spreadList();
        // The third spread's description dialog shows the full text, but its start button stays
        // disabled in the free version.
        activity.recyclerView.getChildAt(2).findViewById(R.id.info).performClick();
        Dialog dialog = Ui.dialog(activity);
        assertEquals(MyLab.get(app).getSpread(2).getDescriptionFull(), Ui.text(dialog.findViewById(R.id.description)));
        assertFalse(dialog.findViewById(R.id.rightButton).isEnabled());
        // Dismissed so the next lookup by the "dialog" tag finds the first spread's dialog, not
        // this one.
        dialog.dismiss();
        activity.recyclerView.getChildAt(0).findViewById(R.id.info).performClick();
        Ui.dialog(activity).findViewById(R.id.rightButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDivination.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra(ActivityDivination.SPREAD, -1));
    }

    @Test
    public void fullVersionChoosesDeckAndPreferences() {
        MyLab.get(app).setFullVersion(app, true);
        ActivityChoose activity = spreadList();
        activity.findViewById(R.id.deckIcon).performClick();
        Ui.dialog(activity).findViewById(R.id.deck3).performClick();
        // Picking deck3 writes Psfs.DECK_TOTH both to preferences and to MyLab, and the label ends
        // with that deck's name.
        assertEquals(Psfs.DECK_TOTH, app.getSharedPreferences(DialogCustom.PREFERENCES, 0).getInt(Psfs.DECK, -1));
        assertEquals(Psfs.DECK_TOTH, MyLab.get(app).getCurrentDeck());
        assertTrue(Ui.text(activity.currentDeckTV).endsWith(app.getString(R.string.deck3)));

        activity.findViewById(R.id.prefsIcon).performClick();
        Dialog prefs = Ui.dialog(activity);
        CheckBox white = prefs.findViewById(R.id.cbWhite);
        CheckBox rotate = prefs.findViewById(R.id.cbRotate);
        // Both options start checked; each click unchecks one and stores false under its key.
        assertTrue(white.isChecked() && rotate.isChecked());
        white.performClick();
        rotate.performClick();
        assertFalse(app.getSharedPreferences(DialogCustom.PREFERENCES, 0).getBoolean(DialogCustom.WHITE, true));
        assertFalse(app.getSharedPreferences(DialogCustom.PREFERENCES, 0).getBoolean(DialogCustom.ROTATED, true));
        // With both options off, drawing all 78 cards must give no reversed card and never card
        // number 22. Each card is marked drawn before the next draw, as in a reading.
        MyLab.get(app).renewDeck();
        for (int i = 0; i < 78; i++) {
            Card card = MyLab.get(app).drawCard();
            card.setDrawed(true);
            assertFalse(card.isRotated() || card.getNumber() == 22);
        }
    }

    @Test
    public void tappedPositionGetsTheCardTurnedInTheDialog() {
        ActivityDivination activity = reading(1);
        FragmentCard second = position(activity, 1);
        tap(second);
        // The card list is laid out by hand so its sixth child exists to click.
        RecyclerView cards = Ui.laidOut(Ui.dialog(activity).findViewById(R.id.dialogChooseCardRecycler));
        // The header is the getCard string followed by the name of the tapped position (index 1).
        assertEquals(app.getString(R.string.getCard) + MyLab.get(app).getSpread(1).getPosition(1),
                Ui.text(Ui.dialog(activity).findViewById(R.id.dialogChooseCardHeader)));
        cards.getChildAt(5).performClick();
        Ui.idle(1000);
        assertTrue(second.getCard() >= 0);
        assertTrue(MyLab.get(app).getCards().get(second.getCard()).isDrawed());
        // -1 means no card yet: only the tapped position was filled.
        assertEquals(-1, position(activity, 0).getCard());
        assertNull(Ui.dialog(activity));
        // The result icon stays hidden while the reading is incomplete.
        assertEquals(View.GONE, activity.findViewById(R.id.resultIcon).getVisibility());
    }

    @Test
    public void recreatedReadingShowsOneSpreadThatDrawAllFills() {
        ActivityDivination activity = Robolectric.buildActivity(ActivityDivination.class,
                new Intent(app, ActivityDivination.class).putExtra(ActivityDivination.SPREAD, 1)).setup().recreate().get();
        Ui.idle(100);
        // Recreation must leave one child in the container, and fragmentSpread must be the
        // fragment tagged "spread", not a second copy.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        assertSame(activity.fragmentSpread, activity.getSupportFragmentManager().findFragmentByTag("spread"));
        activity.rightButton.performClick();
        Ui.idle(1000);
        assertTrue(position(activity, 2).getCard() >= 0);
    }

    @Test
    public void drawAllCompletesTheReadingWithResultNumbersAndDescriptions() {
        ActivityDivination activity = completeReading(2);
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            drawn.add(position(activity, i).getCard());
        }
        // Five distinct card indices and no -1 mean every position got its own card; the right
        // button then reads share.
        assertEquals(5, drawn.size());
        assertFalse(drawn.contains(-1));
        assertEquals(app.getString(R.string.share), Ui.text(activity.rightButton));

        activity.findViewById(R.id.resultIcon).performClick();
        String result = Ui.text(Ui.dialog(activity).findViewById(R.id.spreadResultText));
        assertEquals(MyLab.get(app).getResult(), result);
        Card first = MyLab.get(app).getCards().get(position(activity, 0).getCard());
        // The result begins "1. ", the first position's name, a line break, then the first card's
        // name from getName(0).
        assertTrue(result.startsWith("1. " + MyLab.get(app).getSpread(2).getPosition(0) + "\n" + first.getName(0)));
        Ui.dialog(activity).dismiss();

        View number = position(activity, 3).getView().findViewById(R.id.cardNumber);
        // Card numbers start invisible and each click on numbersIcon toggles them.
        assertEquals(View.INVISIBLE, number.getVisibility());
        activity.findViewById(R.id.numbersIcon).performClick();
        assertEquals(View.VISIBLE, number.getVisibility());
        activity.findViewById(R.id.numbersIcon).performClick();
        assertEquals(View.INVISIBLE, number.getVisibility());

        tap(position(activity, 0));
        Dialog description = Ui.dialog(activity);
        assertEquals(MyLab.get(app).getSpread(2).getPosition(0), Ui.text(description.findViewById(R.id.descriptionPosition)));
        assertEquals(first.getName(0), Ui.text(description.findViewById(R.id.descriptionName)));
        assertEquals(first.getDescriptionS(0), Ui.text(description.findViewById(R.id.description)));
        // The second image is gone in this description.
        assertEquals(View.GONE, description.findViewById(R.id.descriptionImage2).getVisibility());
    }

    @Test
    public void shareSavesTheScreenshotAndOffersItThroughTheFileProvider() {
        ActivityDivination activity = completeReading(0);
        activity.rightButton.performClick();
        // Sharing writes a non-empty JPEG under the app's external Downloads directory.
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "lenormansmall_screen.jpeg").length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is offered as a content URI from the fileprovider authority, wrapped in
        // ACTION_SEND inside a chooser.
        assertEquals("content", uri.getScheme());
        assertEquals("com.evdavik.tarotwhite.fileprovider", uri.getAuthority());
    }

    private int rowCount() {
        // Try-with-resources closes the database after counting rows in myTable.
        try (SQLiteDatabase database = new SaveDataBase(app).getReadableDatabase()) {
            return (int) DatabaseUtils.queryNumEntries(database, "myTable");
        }
    }

    private void saveWithComment(ActivityDivination activity, String comment) {
        // The left button opens the save dialog; the comment is typed, then its right button
        // confirms.
        activity.leftButton.performClick();
        Dialog dialog = Ui.dialog(activity);
        ((EditText) dialog.findViewById(R.id.comment)).setText(comment);
        dialog.findViewById(R.id.rightButton).performClick();
    }

    @Test
    public void saveNeedsTheFullVersionThenWritesARow() {
        ActivityDivination activity = completeReading(1);
        assertEquals(View.VISIBLE, activity.leftButton.getVisibility());
        activity.leftButton.performClick();
        // In the free version the first click only shows a toast; after 600 ms the button reads
        // toBuy and opens ActivityBuy, and no row is written.
        assertEquals(app.getString(R.string.needFulVersionForSave), Ui.toastText());
        Ui.idle(600);
        assertEquals(app.getString(R.string.toBuy), Ui.text(activity.leftButton));
        activity.leftButton.performClick();
        assertEquals(ActivityBuy.class.getName(), Ui.nextStarted(activity));
        assertEquals(0, rowCount());

        MyLab.get(app).setFullVersion(app, true);
        // Idling zero ms runs work already due, so the button's label changes to save after the
        // switch to the full version.
        Ui.idle(0);
        assertEquals(app.getString(R.string.save), Ui.text(activity.leftButton));
        saveWithComment(activity, "Вопрос о работе");
        assertEquals(app.getString(R.string.spreadSaved), Ui.toastText());
        // After a save the button is hidden, so one reading is saved once.
        assertEquals(View.INVISIBLE, activity.leftButton.getVisibility());
        // A second reading, spread 0, is saved with an empty comment.
        saveWithComment(completeReading(0), "");

        assertEquals(2, rowCount());
        SQLiteDatabase database = new SaveDataBase(app).getReadableDatabase();
        Cursor cursor = database.query("myTable", null, null, null, null, null, null);
        // The first row read is expected to be the first save: spread number 1, three cards, and
        // card2 matching the third position's card.
        cursor.moveToFirst();
        assertEquals("Вопрос о работе", cursor.getString(cursor.getColumnIndex("comment")));
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("number")));
        assertEquals(3, cursor.getInt(cursor.getColumnIndex("numberOfCards")));
        assertEquals(position(activity, 2).getCard(), cursor.getInt(cursor.getColumnIndex("card2")));
        cursor.moveToNext();
        // An empty comment is stored as the noComment string, and a date is set.
        assertEquals(app.getString(R.string.noComment), cursor.getString(cursor.getColumnIndex("comment")));
        assertNotEquals(0, cursor.getLong(cursor.getColumnIndex("date")));
        database.close();
    }
}
