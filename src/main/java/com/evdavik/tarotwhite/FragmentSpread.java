/*
 * Builds the screen for one spread and tracks whether all of its positions hold a card. The layout
 * comes from the Spread chosen by index in the fragment arguments. Each position is a FragmentCard
 * already placed in that layout under the ids card1, card2 and so on. A new spread shows card
 * backs, while a spread opened from a save replays its stored cards through cardIsChosen. The end
 * flag is recomputed on each card choice and set by autoLayOut, and isEnd reports it to the
 * caller.
 */
package com.evdavik.tarotwhite;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdavik.tarotwhite.Objects.Spread;

import java.util.ArrayList;

public class FragmentSpread extends Fragment {
    private ArrayList<FragmentCard> cardFragments;
    private boolean end;

    private static final String SPREAD = "spread";
    private static final String FROM_SAVE = "fromSave";

    /**
     * spread is an index into MyLab's spread list; fromSave selects replaying the stored cards
     * instead of showing backs.
     */
    static FragmentSpread newInstance(int spread, boolean fromSave) {
        Bundle args = new Bundle();
        args.putInt(SPREAD, spread);
        args.putBoolean(FROM_SAVE, fromSave);
        FragmentSpread fragment = new FragmentSpread();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        ArrayList<Spread> spr = MyLab.get(getActivity()).getSpreads();
        Spread sp = spr.get(getArguments().getInt(SPREAD, 0));

        v = inflater.inflate(sp.getLayout(), container, false);
        cardFragments = new ArrayList<FragmentCard>();//инициализация считываемых позиций для хранения результатов
        Resources res = getActivity().getResources();
        boolean fromSave = getArguments().getBoolean(FROM_SAVE, false);
        // A saved spread starts as complete; cardIsChosen below recomputes the flag anyway.
        end = fromSave;
        for (int i = 0; i < sp.getNumberOfCards(); i++) {//добавление фрагментов
            // Child ids are looked up by name, so a spread with 3 cards needs card1, card2 and
            // card3 in its layout, and position i uses card(i+1).
            FragmentCard fc = (FragmentCard) getChildFragmentManager().findFragmentById(res.getIdentifier("card" + (i + 1), "id", getActivity().getPackageName()));
            fc.setParams(i);
            cardFragments.add(fc);
            if (fromSave) {
                // Replays the card held in the Spread object at this position.
                cardIsChosen(i, sp.getCard(i).getNumber());

            } else {
                fc.setImageBack();
            }
        }

        return v;
    }

    // записать карту в позицию расклада
    void cardIsChosen(int position, int number) {
        cardFragments.get(position).setCard(number);
        cardFragments.get(position).setPositionsVisible(false);
        // Проверка заполнен ли расклад при выборе карты
        for (int i = 0; i < cardFragments.size(); i++) {
            if (cardFragments.get(i).getCard() < 0) {
                end = false;
                return;
            }
        }
        end = true;

    }

    //получить массив выбранных карт
    int[] getCards() {
        // Empty positions come out as -1 in the array.
        int[] temp = new int[cardFragments.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = cardFragments.get(i).getCard();
        }
        return temp;
    }

    //получить повернутость выбранной карты в текущем спреде
    boolean getRotation(int position) {
        return cardFragments.get(position).getRotation();
    }

    // автозаполнение
    void autoLayOut() {
        for (int i = 0; i < cardFragments.size(); i++) {

            // Only empty positions are flipped; positions that already hold a card are left as
            // they are.
            if (cardFragments.get(i).getCard() < 0) {
                cardFragments.get(i).setPositionsVisible(false);
                cardFragments.get(i).flipCard();
            }
        }
        end = true;
    }

    // позиции
    void showPositions() {
        for (int i = 0; i < cardFragments.size(); i++) {
            cardFragments.get(i).setPositionVisible();
        }
    }


    boolean isEnd() {
        return end;
    }
}
