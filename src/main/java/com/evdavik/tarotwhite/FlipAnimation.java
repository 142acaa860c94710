/*
 * Flips one card image in two halves and notifies the host in the middle of the flip. The
 * constructor starts the first half at once; when it ends, a card is drawn (only once per
 * instance) and reported through FlipEnd if the back was showing, or the card back is reloaded
 * otherwise, and then the second half starts. The side flag flips only when the second half ends.
 * The context passed in must implement FlipEnd, because it is cast in the constructor.
 */
package com.evdavik.tarotwhite;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdavik.tarotwhite.Objects.Card;

public class FlipAnimation implements Animation.AnimationListener {
    /**
     * Starts true because the card begins face down; it is toggled at the end of each second half.
     */
    private boolean isBackOfCardShowing = true;
    private Animation animation1;
    private Animation animation2;
    private ImageView img;
    private ImageView shadow;
    private FlipEnd flipped;
    private Context ctx;
    private Card card;
    private int position;

    FlipAnimation(Context context, ImageView v, ImageView shadowView, int pos) {
        position = pos;
        img = v;
        shadow = shadowView;
        ctx = context;
        flipped = (FlipEnd) context;
        animation1 = AnimationUtils.loadAnimation(ctx, R.anim.flip_to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(ctx, R.anim.flip_from_middle);
        animation2.setAnimationListener(this);
        // Number -1 marks that no card has been drawn yet, so drawCard() runs at most once for
        // this object.
        card = new Card(MyLab.NUMBER_OF_DECKS);
        card.setNumber(-1);
        v.clearAnimation();
        v.setAnimation(animation1);
        v.startAnimation(animation1);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
            // End of the first half, when the card is edge-on: the face is swapped here before the
            // second half starts.
            if (animation == animation1) {
                if(isBackOfCardShowing) {
                    if (card.getNumber() == -1) {
                        card = MyLab.get(ctx).drawCard();
                    }
                    card.setDrawed(true);
                    // The host is told the slot and the drawn card number so it can show the face
                    // during the second half.
                    flipped.flipEnd(position, card.getNumber());
                } else {
                    Glide.with(ctx).load(MyLab.get(ctx).getCardBack()).into(img);
                }
                img.clearAnimation();
                img.setAnimation(animation2);
                img.startAnimation(animation2);
                // For a reversed card in the Toth deck, the shadow overlay is made visible and
                // plays the same second half as the image.
                if (card.isRotated()) {
                    if (MyLab.get(ctx).getCurrentDeck() == Psfs.DECK_TOTH){
                        shadow.setVisibility(View.VISIBLE);
                        shadow.clearAnimation();
                        shadow.setAnimation(animation2);
                        shadow.startAnimation(animation2);
                    }
                }
            } else {
                // Only the end of the second half changes which side is showing.
                isBackOfCardShowing = !isBackOfCardShowing;
            }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    public interface FlipEnd{
        void flipEnd(int currentPosition, int cardNumber);
    }
}
