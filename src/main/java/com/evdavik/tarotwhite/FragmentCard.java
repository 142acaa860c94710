/*
 * Shows one position of a spread as a card image, a shadow overlay and a position number label.
 * onCreateView must run before the other methods, because they use the views it binds. It starts
 * with a placeholder Card whose number is -1, which means no card has been chosen yet. A parent
 * calls setParams to assign the position, then either setImageBack for an empty slot or setCard to
 * place a card from MyLab's shared list, which also records it in MyLab's current spread. Tapping
 * the image opens a choice dialog while the number is negative and a description dialog once a
 * card is set.
 */
package com.evdavik.tarotwhite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdavik.tarotwhite.Objects.Card;
import com.evdavik.tarotwhite.Utils.TypeFaces;

public class FragmentCard extends Fragment implements View.OnClickListener {
    private ImageView img;
    private ImageView shadow;
    private TextView numberView;
    private Card card;
    private int positionNumber;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_with_text, container, false);
        img = v.findViewById(R.id.cardImg);
        shadow = v.findViewById(R.id.shadow);
        numberView = v.findViewById(R.id.cardNumber);
        numberView.setTypeface(TypeFaces.get(getActivity(), 1));
        img.setOnClickListener(this);
        // The -1 number is what onClick and FragmentSpread read as an empty position until setCard
        // replaces this object.
        card = new Card(MyLab.NUMBER_OF_DECKS);
        card.setNumber(-1);
        return v;
    }

    // Установить номер позиции в раскладе
    void setParams(int number) {
        positionNumber = number;
        // Positions are zero-based inside the code and shown one-based, so position 0 is labelled
        // "1".
        numberView.setText(String.valueOf(number + 1));
        // The label is golden on the DECK_RW deck and black on every other deck.
        if (MyLab.get(getActivity()).getCurrentDeck() == Psfs.DECK_RW) {
            numberView.setTextColor(getResources().getColor(R.color.golden));
        } else {
            numberView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    // Установить фото в виде рубашки карты
    void setImageBack() {
        RequestOptions options = new RequestOptions();
        // The back drawable is also the placeholder, so the slot shows the back while Glide loads
        // it.
        options.placeholder(MyLab.get(getActivity()).getCardBack());
        Glide.with(this).load(MyLab.get(getActivity()).getCardBack()).apply(options).into(img);
        if (MyLab.get(getActivity()).getCurrentDeck() == Psfs.DECK_RW) {
            numberView.setTextColor(getResources().getColor(R.color.golden));
        } else {
            numberView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View v) { // нажатие на карту
        DialogCustom dialogCustom;
        // A negative number means no card has been placed at this position yet.
        if (card.getNumber() < 0) {
            // Если карта не выбрана, открыть диалог выбора карты
            dialogCustom = DialogCustom.newInstance(DialogCustom.CHOOSE_CARD, positionNumber);
        } else {
            // Иначе открыть информацию по выбранной карте
            dialogCustom = DialogCustom.newInstance(DialogCustom.CARD_DESCRIPTION, card.getNumber(), positionNumber);
        }
        dialogCustom.show(getActivity().getSupportFragmentManager(), Psfs.DIALOG_TAG);
    }

    // Установить изображение в виде выбранной карты
    public void setCard(int number) {
        // The card is the object held in MyLab's list, so its rotated flag is the one set when it
        // was drawn.
        card = MyLab.get(getActivity()).getCards().get(number);
        // Before the first layout the view width is 0, so the load waits for a layout pass;
        // otherwise the size given to override would be zero.
        if (img.getWidth() > 0) {

            RequestOptions options = new RequestOptions();
            options.override(img.getWidth(), img.getHeight());
            Glide.with(this).load(card.getImage(MyLab.get(getActivity()).getCurrentDeck())).apply(options).into(img);
        } else {
            img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so the image is loaded once and
                            // not on every later layout pass.
                            img.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            RequestOptions options = new RequestOptions();
                            options.override(img.getWidth(), img.getHeight());
                            Glide.with(FragmentCard.this).load(card.getImage(MyLab.get(getActivity()).getCurrentDeck())).apply(options).into(img);

                        }
                    }
            );
        }
        // Writes the card into the current spread at this position, so the current spread in MyLab
        // must be set before this call.
        MyLab.get(getActivity()).getCurrentSpread().setCard(positionNumber, card);//добавляет карту в текущий спрэд
        numberView.setTextColor(getResources().getColor(R.color.black));
        // Rotation and shadow are reset first, so a card placed over a reversed one starts
        // upright.
        img.setRotation(0);
        shadow.setVisibility(View.INVISIBLE);
        // A reversed card is shown differently by deck: on DECK_TOTH the image stays upright and
        // the shadow appears, while on other decks the image is turned 180 degrees.
        if (card.isRotated()) {
            if (MyLab.get(getActivity()).getCurrentDeck() == Psfs.DECK_TOTH) {
                shadow.setVisibility(View.VISIBLE);
            } else {
                shadow.setVisibility(View.INVISIBLE);
                img.setRotation(180);
            }

        }

    }

    // Получить id выбранной карты в текущем спрэде
    public int getCard() {
        return card.getNumber();
    }

    // Был ли перевернут текущий выбранный элемент спрэда
    public boolean getRotation() {
        return card.isRotated();
    }

    // изменение видимости номера в текущем спрэде
    void setPositionVisible() {
        // Toggles the label: a hidden label becomes visible, and any other state, including GONE,
        // becomes INVISIBLE.
        numberView.setVisibility(numberView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    // изменение видимости номера в текущем спрэде
    void setPositionsVisible(boolean yes) {
        numberView.setVisibility(yes ? View.VISIBLE : View.INVISIBLE);
    }

    public void flipCard() {

        // The instance is not stored; the image, the shadow and the position are handed to
        // FlipAnimation.
        new FlipAnimation(getActivity(), img, shadow, positionNumber);
    }

}
