/*
 * Robolectric tests of the card gallery. They cover filtering by type icon, the description
 * dialog, the reversed meaning added in the full version, and the deck change that requires it.
 * @Before resets MyLab to the free version and deck 0, so each test starts from the same MyLab
 * state whatever an earlier test set. Each test builds a fresh activity, taps a type icon and then
 * a card, and reads the dialog's views.
 */
package com.evdavik.tarotwhite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.evdavik.tarotwhite.Objects.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityGalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void unpaid() {
        MyLab.get(app).setFullVersion(app, false);
        MyLab.get(app).setCurrentDeck(0);
    }

    private ActivityGallery gallery() {
        return Robolectric.buildActivity(ActivityGallery.class).setup().get();
    }

    /** Shows the given type and taps the card at index; returns the description dialog. */
    private Dialog describe(ActivityGallery activity, int icon, int index) {
        activity.findViewById(icon).performClick();
        Ui.laidOut(activity.recycler).getChildAt(index).findViewById(R.id.cardImg).performClick();
        return Ui.dialog(activity);
    }

    @Test
    public void suitIconsFilterTheCardsAndATapDescribesOne() {
        ActivityGallery activity = gallery();
        // 79 is 23 major cards plus four suits of 14, the same counts the loop below checks per
        // type.
        assertEquals(79, activity.recycler.getAdapter().getItemCount());
        int[] icons = {R.id.majorsIcon, R.id.wandsIcon, R.id.swordsIcon, R.id.cupsIcon, R.id.coinsIcon};
        // The loop index is used as the card type, so the icon array must list the icons in the
        // order of the type constants, starting with Card.MAJOR, which gets 23 cards.
        for (int type = 0; type < icons.length; type++) {
            activity.findViewById(icons[type]).performClick();
            assertEquals(type == Card.MAJOR ? 23 : 14, activity.recycler.getAdapter().getItemCount());
        }
        Dialog dialog = describe(activity, R.id.cupsIcon, 2);
        Card card = MyLab.get(app).getCardByType(Card.CUPS).get(2);
        assertEquals(card.getName(0), Ui.text(dialog.findViewById(R.id.descriptionName)));
        assertEquals(card.getDescriptionS(0), Ui.text(dialog.findViewById(R.id.description)));
        // container2 holds the reversed meaning and stays hidden in the free version set by
        // @Before.
        assertEquals(View.GONE, dialog.findViewById(R.id.container2).getVisibility());
    }

    @Test
    public void fullVersionAddsTheReversedMeaningExceptForTheWhiteCard() {
        MyLab.get(app).setFullVersion(app, true);
        ActivityGallery activity = gallery();
        Dialog dialog = describe(activity, R.id.majorsIcon, 3);
        // Major card 3 shows its reversed text in the second container. The last major, index 22,
        // which the test name calls the white card, keeps that container hidden.
        assertEquals(MyLab.get(app).getCards().get(3).getDescriptionR(0), Ui.text(dialog.findViewById(R.id.description2)));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.container2).getVisibility());
        dialog.dismiss();
        assertEquals(View.GONE, describe(activity, R.id.majorsIcon, 22).findViewById(R.id.container2).getVisibility());
    }

    @Test
    public void deckIconNeedsTheFullVersionThenChangesTheDeck() {
        ActivityGallery activity = gallery();
        activity.findViewById(R.id.deckIcon).performClick();
        // While unpaid, the deck icon only produces the needFullToDeck toast.
        assertEquals(app.getString(R.string.needFullToDeck), Ui.toastText());

        MyLab.get(app).setFullVersion(app, true);
        // A type filter is set first so the test can check that changing the deck brings the
        // gallery back to all 79 cards.
        activity.findViewById(R.id.wandsIcon).performClick();
        activity.findViewById(R.id.deckIcon).performClick();
        Ui.dialog(activity).findViewById(R.id.deck2).performClick();
        // Picking deck2 stores DECK_MARS both in the preferences and in MyLab, and the
        // descriptions then use that deck's names.
        assertEquals(Psfs.DECK_MARS, app.getSharedPreferences(DialogCustom.PREFERENCES, 0).getInt(Psfs.DECK, -1));
        assertEquals(Psfs.DECK_MARS, MyLab.get(app).getCurrentDeck());
        assertEquals(79, activity.recycler.getAdapter().getItemCount());
        Dialog dialog = describe(activity, R.id.coinsIcon, 0);
        assertEquals(MyLab.get(app).getCardByType(Card.COINS).get(0).getName(Psfs.DECK_MARS), Ui.text(dialog.findViewById(R.id.descriptionName)));
    }
}
