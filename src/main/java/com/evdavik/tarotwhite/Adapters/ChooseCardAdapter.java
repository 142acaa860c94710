/*
 * Offers face-down cards to pick one from for a single spread position. The constructor counts
 * MyLab's cards not yet marked drawn, and every bound item shows the deck's card back. The first
 * tap on any item sets the adapter-wide chosen flag, draws a card from MyLab, marks it drawn and
 * starts the first half-flip. When that half ends, the face is loaded and the second half runs.
 * The end of the second half reports the position and card number to the context, which must
 * implement EndOfFlip.
 */
package com.evdavik.tarotwhite.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdavik.tarotwhite.MyLab;
import com.evdavik.tarotwhite.Objects.Card;
import com.evdavik.tarotwhite.R;

/**
 * Face-down cards of the current deck, one per card not drawn yet. A tapped card is drawn from
 * MyLab, turns over to its face, and the host activity gets it through EndOfFlip.
 */
public class ChooseCardAdapter extends RecyclerView.Adapter<ChooseCardAdapter.ViewHolder> {

    private final Context context;
    /**
     * Spread position the picked card is for; it is passed back unchanged in endOfFlip.
     */
    private final int position;
    /**
     * Fixed at construction and not updated by later draws. For example, 79 cards with 3 already
     * drawn gives 76 items.
     */
    private int count;
    /**
     * Kept on the adapter rather than each holder, so one tap locks the whole list and not just
     * the tapped item.
     */
    private boolean chosen;

    public ChooseCardAdapter(Context context, int position) {
        this.context = context;
        this.position = position;
        for (Card card : MyLab.get(context).getCards()) {
            if (!card.isDrawed()) count++;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_card, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Every item looks the same, because which card a tap yields is decided by drawCard at tap
        // time, not by the item's position.
        Glide.with(context).load(MyLab.get(context).getCardBack()).into(viewHolder.img);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Animation.AnimationListener {
        private final ImageView img;
        private final Animation toMiddle;
        private final Animation fromMiddle;
        /**
         * Set on tap and read when each half-flip ends; it is null until the holder is tapped.
         */
        private Card card;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cardImg);
            img.setOnClickListener(this);
            toMiddle = AnimationUtils.loadAnimation(context, R.anim.flip_to_middle);
            toMiddle.setAnimationListener(this);
            fromMiddle = AnimationUtils.loadAnimation(context, R.anim.flip_from_middle);
            fromMiddle.setAnimationListener(this);
        }

        @Override
        public void onClick(View view) {
            // One card per dialog: later taps are ignored while the first one turns over.
            if (chosen) return;
            chosen = true;
            // Marking the card drawn here is what the constructor's count reads the next time an
            // adapter is made.
            card = MyLab.get(context).drawCard();
            card.setDrawed(true);
            img.startAnimation(toMiddle);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each holder owns its two animations, so the identity check tells which half ended.
            // At the edge-on point the face image is swapped in before the second half starts.
            if (animation == toMiddle) {
                Glide.with(context).load(card.getImage(MyLab.get(context).getCurrentDeck())).into(img);
                img.startAnimation(fromMiddle);
            } else {
                ((EndOfFlip) context).endOfFlip(position, card.getNumber());
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The context given to the constructor is cast to this type when the flip ends, so a context
     * that doesn't implement it throws ClassCastException there.
     */
    public interface EndOfFlip {
        void endOfFlip(int position, int cardNumber);
    }
}
