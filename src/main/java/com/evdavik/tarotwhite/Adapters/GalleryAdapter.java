/*
 * Shows card images of the current deck and opens a card description dialog on tap. The
 * constructor fixes the card list: all of MyLab's cards, or one type's cards from getCardByType.
 * Each bind loads the image for whatever deck MyLab reports as current at that moment, so a deck
 * change shows once rows are rebound. A tap builds a DialogCustom with the card's number and shows
 * it through the host activity's fragment manager.
 */
package com.evdavik.tarotwhite.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdavik.tarotwhite.DialogCustom;
import com.evdavik.tarotwhite.MyLab;
import com.evdavik.tarotwhite.Objects.Card;
import com.evdavik.tarotwhite.Psfs;
import com.evdavik.tarotwhite.R;

import java.util.ArrayList;

/**
 * The current deck's card images: every card for type -1, otherwise the cards of that type. A tap
 * shows the card's description.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Card> cards;

    public GalleryAdapter(Context context, int type) {
        this.context = context;
        // -1 selects every card; any other value goes to getCardByType. For example, Card.CUPS
        // yields 14 cards in the tests.
        cards = type == -1 ? MyLab.get(context).getCards() : MyLab.get(context).getCardByType(type);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Glide.with(context).load(cards.get(i).getImage(MyLab.get(context).getCurrentDeck())).into(viewHolder.img);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cardImg);
            // The dialog gets the card's number rather than the list index, so a tap in a filtered
            // list still describes the right card. The context must be an AppCompatActivity to
            // reach its fragment manager.
            img.setOnClickListener(view -> DialogCustom.newInstance(DialogCustom.CARD_DESCRIPTION, cards.get(getAdapterPosition()).getNumber())
                    .show(((AppCompatActivity) context).getSupportFragmentManager(), Psfs.DIALOG_TAG));
        }
    }
}
