/*
 * Unit tests of MyLab's deck. They cover card counts per type and per-deck data, drawing with and
 * without the white card and reversals in the free and full versions, and the formatted reading
 * result. @Before resets to the free version and deck 0, then calls renewDeck so each test draws
 * from a full deck. The draw helper copies what a reading does by marking each card drawn after
 * drawCard. It fails the test if a number repeats, and collects the reversed ones.
 */
package com.evdavik.tarotwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdavik.tarotwhite.Objects.Card;
import com.evdavik.tarotwhite.Objects.Spread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyLabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyLab lab = MyLab.get(app);

    @Before
    public void freshDeck() {
        lab.setFullVersion(app, false);
        lab.setCurrentDeck(0);
        lab.renewDeck();
    }

    /** Draws count cards as a reading does, marking each drawn; returns their numbers. */
    private Set<Integer> draw(int count, Set<Integer> rotated) {
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < count; i++) {
            Card card = lab.drawCard();
            card.setDrawed(true);
            // add returns false for a number already in the set, so a repeated draw fails here.
            assertTrue(drawn.add(card.getNumber()));
            if (card.isRotated()) rotated.add(card.getNumber());
        }
        return drawn;
    }

    @Test
    public void everyDeckHas79CardsOfFiveTypes() {
        assertEquals(79, lab.getCards().size());
        assertEquals(23, lab.getCardByType(Card.MAJOR).size());
        // Card.WANDS to Card.COINS are taken as consecutive type constants, so the loop covers the
        // four suits.
        for (int type = Card.WANDS; type <= Card.COINS; type++) {
            assertEquals(14, lab.getCardByType(type).size());
        }
        for (Card card : lab.getCards()) {
            // Every card must have a reversed description and a nonzero image id in each of the
            // NUMBER_OF_DECKS decks.
            for (int deck = 0; deck < MyLab.NUMBER_OF_DECKS; deck++) {
                assertNotNull(card.getDescriptionR(deck));
                assertNotEquals(0, card.getImage(deck));
            }
        }
        assertEquals(3, lab.getSpreads().size());
        assertTrue(lab.getSpread(2).isPremium());
        assertEquals(R.layout.spread3, lab.getSpread(2).getLayout());
    }

    @Test
    public void freeVersionDrawsNeitherWhiteNorReversedCards() {
        lab.setWhite(true);
        lab.setRotated(true);
        Set<Integer> rotated = new HashSet<>();
        // In the free version, 78 draws leave out card 22 and none come out reversed, even with
        // both options on.
        assertFalse(draw(78, rotated).contains(22));
        assertTrue(rotated.isEmpty());
    }

    @Test
    public void fullVersionFollowsTheOptions() {
        lab.setFullVersion(app, true);
        lab.setWhite(true);
        lab.setRotated(true);
        Set<Integer> rotated = new HashSet<>();
        // In the full version with both options on, all 79 cards are drawn, including 22. Some
        // come out reversed, but not card 22.
        assertTrue(draw(79, rotated).contains(22));
        assertFalse(rotated.isEmpty());
        assertFalse(rotated.contains(22));

        // renewDeck refills the deck for another 78 draws. With both options off, card 22 stays
        // out and nothing is reversed.
        lab.renewDeck();
        lab.setWhite(false);
        lab.setRotated(false);
        rotated.clear();
        assertFalse(draw(78, rotated).contains(22));
        assertTrue(rotated.isEmpty());
    }

    @Test
    public void resultNamesEachPositionAndItsReversal() {
        lab.setFullVersion(app, true);
        Spread spread = lab.getSpread(1);
        lab.setCurrentSpread(spread);
        for (int i = 0; i < 3; i++) {
            // Positions 0 to 2 of spread 1 get cards 30, 31 and 32; only 31 is reversed.
            spread.setCard(i, lab.getCards().get(i + 30));
        }
        Card reversed = lab.getCards().get(31);
        reversed.setRotated(true);
        // Each entry reads "N. position", a newline, then the name, with a reversed card adding
        // its suffix followed by its short and full reversed texts. Entries are separated by a
        // blank line, and the result ends with card 32's upright text. Deck 0 takes the first
        // suffix, and DECK_TOTH takes the second.
        lab.setResult("UP", "DOWN");
        String result = lab.getResult();
        assertTrue(result.startsWith("1. " + spread.getPosition(0) + "\n" + lab.getCards().get(30).getName(0) + ". "));
        assertTrue(result.contains("2. " + spread.getPosition(1) + "\n" + reversed.getName(0) + " UP. "
                + reversed.getDescriptionShortR(0) + ":\n\n" + reversed.getDescriptionR(0) + "\n\n3. "));
        assertTrue(result.endsWith(lab.getCards().get(32).getDescriptionS(0)));

        lab.setCurrentDeck(Psfs.DECK_TOTH);
        lab.setResult("UP", "DOWN");
        assertTrue(lab.getResult().contains(reversed.getName(Psfs.DECK_TOTH) + " DOWN. "));
    }
}
