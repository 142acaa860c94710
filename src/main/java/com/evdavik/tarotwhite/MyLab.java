/*
 * Holds the app-wide state as a lazily created singleton. This covers the card list built from
 * string arrays for every deck, the spread, divination and contact lists, and the selected deck,
 * current spread, options and last result. The constructor splits each resource string on a
 * separator and finds drawables and layouts by generated names. drawCard picks cards at random
 * according to the rotated, white and fullVersion options. setResult turns the current spread into
 * the text that getResult returns, and the option setters and setCurrentSpread have to run before
 * drawCard, setResult and the card fragments read those values.
 */
package com.evdavik.tarotwhite;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.evdavik.tarotwhite.Objects.Card;
import com.evdavik.tarotwhite.Objects.Contact;
import com.evdavik.tarotwhite.Objects.Divination;
import com.evdavik.tarotwhite.Objects.Spread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class MyLab {
    /**
     * Size of the per-deck arrays and the upper limit for setCurrentDeck; the constructor's
     * three-element deck arrays match it.
     */
    static final int NUMBER_OF_DECKS = 3;
    private ArrayList<Card> cards;
    private ArrayList<Divination> divinations;
    private ArrayList<Spread> spreads;
    private ArrayList<Contact> contacts;
    private int currentDeck;
    private String[] deckName;
    private int[] cardBack;
    private Spread currentSpread;
    private String result;
    private boolean rotated;
    private boolean white;
    private boolean fullVersion;
    private String price;

    private static MyLab myLab;

    /**
     * The first call creates the instance, and later calls return it whatever context they pass.
     */
    public static MyLab get(Context context) {
        if (myLab == null) {
            myLab = new MyLab(context);
        }
        return myLab;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    // Получить карты заданного типа
    public ArrayList<Card> getCardByType(int type) {

        // Returns a new list on each call, but the Card objects are the ones in cards, so changes
        // to them show in both.
        ArrayList<Card> temp = new ArrayList<Card>();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getType() == type) {
                temp.add(cards.get(i));
            }
        }

        return temp;
    }

    // задаёт номер текущей колоды в соответствии с константой
    void setCurrentDeck(int currentDeck) {
        // Without the full version the deck is forced to 0 whatever is asked. With it, values
        // outside 0..NUMBER_OF_DECKS-1 are ignored and the previous deck stays, so 5 leaves it
        // unchanged.
        if (!fullVersion) {
            this.currentDeck = 0;
            return;
        }
        if (currentDeck < 0) {
            return;
        }
        if (currentDeck > NUMBER_OF_DECKS - 1) {
            return;
        }
        this.currentDeck = currentDeck;
    }

    // получить номер текущей колоды в соответствии с константой
    public int getCurrentDeck() {
        return currentDeck;
    }

    //получить название текущей колоды
    String getCurrentDeckName() {
        return deckName[currentDeck];
    }

    //получить id фото рубашки колоды
    public int getCardBack() {
        // An index outside the array yields 0 instead of throwing.
        try {
            return cardBack[currentDeck];
        }catch (ArrayIndexOutOfBoundsException e){
            return 0;
        }
    }

    ArrayList<Divination> getDivinations() {
        return divinations;
    }

    // получить спрэды
    public ArrayList<Spread> getSpreads() {
        return spreads;
    }

    //получить спрэд по номеру
    Spread getSpread(int position) {
        return getSpreads().get(position);
    }

    // получить стандартные старшие и младшие арканы
    public ArrayList<Card> getCards() {
        return cards;
    }

    // обновление колоды
    void renewDeck() {
        // Clears the drawn and rotated flags on every card, so drawCard can pick any of them
        // again.
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).setRotated(false);
            cards.get(i).setDrawed(false);
        }
    }

    private MyLab(Context context) {
        Resources res = context.getResources();

        // The index in these arrays is the deck number from Psfs: 0 DECK_RW, 1 DECK_MARS, 2
        // DECK_TOTH.
        deckName = new String[]{res.getString(R.string.deck1), res.getString(R.string.deck2), res.getString(R.string.deck3)};

        cardBack = new int[]{R.drawable.rw_back, R.drawable.mars_back, R.drawable.thoth_back};

        cards = new ArrayList<Card>();//добавление надписей на карты и фото карт
        String[][] str = new String[][]{res.getStringArray(R.array.deckRw), res.getStringArray(R.array.deckMars), res.getStringArray(R.array.deckThoth)};
        // All three deck arrays are read with the same index, so they need entries in the same
        // order; the length of the first array sets the card count.
        for (int i = 0; i < str[0].length; i++) {
            Card card = new Card(NUMBER_OF_DECKS);
            String[][] t = new String[NUMBER_OF_DECKS][];

            for (int j = 0; j < NUMBER_OF_DECKS; j++) {
                // Each entry is split on "#"; field 0 is the type, and fields 1 to 5 go to the
                // name, short S, short R, full S and full R descriptions.
                t[j] = str[j][i].split("#");

                card.setName(j, t[j][1]);
                card.setDescriptionShortS(j, t[j][2]);
                card.setDescriptionShortR(j, t[j][3]);
                card.setDescriptionS(j, t[j][4]);
                card.setDescriptionR(j, t[j][5]);

            }

            // Only the first deck's type field is used, and the card number equals its index in
            // the list.
            card.setType(Integer.parseInt(t[0][0]));
            card.setNumber(i);

            // Images are found by names such as "rw0", "mars0" and "thoth0"; getIdentifier yields
            // 0 when no such drawable exists.
            card.setImage(0, res.getIdentifier("rw" + i, "drawable", context.getPackageName()));
            card.setImage(1, res.getIdentifier("mars" + i, "drawable", context.getPackageName()));
            card.setImage(2, res.getIdentifier("thoth" + i, "drawable", context.getPackageName()));
            cards.add(card);

        }

        divinations = new ArrayList<Divination>();
        String[] str1 = res.getStringArray(R.array.divinations);
        for (String s : str1) {
            // Divination entries use "!" as the separator, in the order name, url, drawable name.
            String[] temp = s.split("!");
            Divination div = new Divination();
            div.setName(temp[0]);
            div.setUrl(temp[1]);
            div.setIcon(res.getIdentifier(temp[2], "drawable", context.getPackageName()));
            divinations.add(div);

        }

        spreads = new ArrayList<Spread>();
        str1 = res.getStringArray(R.array.spreads);
        for (int i = 0; i < str1.length; i++) {
            String[] temp = str1[i].split("#");
            Spread spr = new Spread(i);
            // A first field of "-" marks a free spread, and anything else makes it premium.
            spr.setPremium(!temp[0].equals("-"));

            spr.setName(temp[1]);
            spr.setDescriptionShort(temp[2]);
            spr.setDescriptionFull(temp[3]);
            ArrayList<String> pos = new ArrayList<>();
            // Fields from index 4 onward are the position titles, so an entry with 7 fields gives
            // 3 positions.
            pos.addAll(Arrays.asList(temp).subList(4, temp.length));
            spr.setPositions(pos.toArray(new String[pos.size()]));
            spr.setImg(new int[]{res.getIdentifier("spread_r" + i, "drawable", context.getPackageName()), res.getIdentifier("spread_m" + i, "drawable", context.getPackageName()), res.getIdentifier("spread_t" + i, "drawable", context.getPackageName())});
            // Spread i uses the one-based layout "spread" + (i+1), while its images use i.
            spr.setLayout(res.getIdentifier("spread" + (i + 1), "layout", context.getPackageName()));

            spreads.add(spr);
        }


        contacts = new ArrayList<Contact>();
        str1 = res.getStringArray(R.array.contacts);
        for (String s : str1) {
            String[] temp = s.split("!");
            Contact con = new Contact();
            con.setName(temp[0]);
            con.setUrl(temp[1]);
            con.setIcon(res.getIdentifier(temp[2], "drawable", context.getPackageName()));
            contacts.add(con);

        }


    }

    // получить текущий спрэд
    Spread getCurrentSpread() {
        return currentSpread;
    }

    // задать текущий спрэд
    void setCurrentSpread(Spread currentSpread) {
        this.currentSpread = currentSpread;
    }

    //включена ли опция переворачивания карт
    void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    // включена ли белая карта (номер 22) в колоде
    void setWhite(boolean white) {
        this.white = white;
    }

    public Card drawCard() {//взять случайную карту
        int i;
        do {
            // Repeats until it hits a card whose drawn flag is clear; this method never sets that
            // flag itself.
            i = new Random().nextInt(cards.size());
        } while (cards.get(i).isDrawed());
        // Index 22 is kept only when both white and fullVersion are on; otherwise another draw is
        // made by recursion.
        if (i == 22) {
            if (!white || !fullVersion) {
                return drawCard();
            }

        }

        // Reversal is random only with the option on and the full version, and never for index 22.
        // Every other case resets the card to upright, so a flag from an earlier draw is not kept.
        if (rotated && i != 22 && fullVersion) {
            cards.get(i).setRotated(new Random().nextBoolean());
        } else {
            cards.get(i).setRotated(false);
        }

        return cards.get(i);
    }

    // записать результат в строку
    void setResult(String upSide, String downSide) {
        // For each position this builds "1. position", then the name and either the reversed
        // marker with the short R text or the short S text, then a colon, a blank line and the
        // full text. Blocks are separated by blank lines.
        String str = "";
        for (int i = 0; i < currentSpread.getNumberOfCards(); i++) {

            Card card = currentSpread.getCard(i);
            str += (i + 1) + ". " + currentSpread.getPosition(i) + "\n";
            str += card.getName(currentDeck);
            if (card.isRotated()) {
                // DECK_TOTH uses the downSide word, and every other deck uses upSide.
                str += " " + (getCurrentDeck() == Psfs.DECK_TOTH ? downSide : upSide) + ". " + card.getDescriptionShortR(currentDeck);
            } else {
                str += ". " + card.getDescriptionShortS(currentDeck);
            }

            str += ":\n\n";

            if (card.isRotated()) {
                str += card.getDescriptionR(currentDeck);
            } else {
                str += card.getDescriptionS(currentDeck);
            }
            if (i != currentSpread.getNumberOfCards() - 1) {
                str += "\n\n";
            }
            // result is overwritten on each pass, so after the loop it holds the full text; with
            // zero cards it keeps its previous value.
            result = str;
        }
    }

    // получить результат в виде строки для преобразования в текст
    public String getResult() {
        return result;
    }

    // Полностью ли разблокировано приложение
    boolean isFullVersion() {
        return fullVersion;
    }

    // разблокировать приложение
    void setFullVersion(Context context, boolean fullVersion) {
        // A broadcast with the action from the fullCheck string is sent on every call, before the
        // flag changes and whatever value is passed.
        Intent bIntent = new Intent(context.getString(R.string.fullCheck));
        context.sendBroadcast(bIntent);
        this.fullVersion = fullVersion;
    }

    // получить цену разблокировки приложения
    String getPrice() {
        return price;
    }

    // задать цену разблокировки приложения
    void setPrice(String price) {
        this.price = price;
    }
}
