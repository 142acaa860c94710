/*
 * Shows the start screen where the user picks a tarot spread: a RecyclerView lists every spread
 * from MyLab, each row with its name, short description and an image for the current deck. The
 * myTaroColorPrefs preferences supply the deck, white and rotation flags, and these are pushed
 * into MyLab before the list is shown. DialogCustom reports a chosen deck through dialogResult,
 * which stores it, updates the header and redraws the rows. Tapping a row starts
 * ActivityDivination for that spread unless the spread is premium and the app is not the full
 * version. The deck and preference controls work only in the full version.
 */
package com.evdavik.tarotwhite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdavik.tarotwhite.CustomViews.MyTextView;
import com.evdavik.tarotwhite.Objects.Spread;

import java.util.ArrayList;

public class ActivityChoose extends AppCompatActivity implements DialogCustom.DialogChoise {

    /**
     * Header label for the chosen deck name; dialogResult sets it, and it is clickable only in the
     * full version.
     */
    MyTextView currentDeckTV;
    RecyclerView recyclerView;
    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        currentDeckTV = findViewById(R.id.currentDeck);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // ActivityDivination and ActivityGallery write the deck key into this same file, so a deck
        // chosen on those screens shows here the next time this screen is created.
        prefs = getSharedPreferences("myTaroColorPrefs", Context.MODE_PRIVATE);

        View.OnClickListener reklamaListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the banner image is forwarded to the text, so both views end up on one
                // path; only the text branch opens the reklamaUrl link through ACTION_VIEW.
                if (view == findViewById(R.id.img)) {
                    findViewById(R.id.txt).performClick();

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.reklamaUrl)));
                    startActivity(intent);
                }
            }
        };
        findViewById(R.id.txt).setOnClickListener(reklamaListener);
        findViewById(R.id.img).setOnClickListener(reklamaListener);
        ((ImageView) findViewById(R.id.img)).setImageResource(MyLab.get(this).getDivinations().get(0).getIcon());
        ((MyTextView) findViewById(R.id.txt)).setText(getString(R.string.reklama2));

        // Both flags default to true when the keys have never been stored.
        MyLab.get(this).setWhite(prefs.getBoolean("withWhite", true));
        MyLab.get(this).setRotated(prefs.getBoolean("withRotated", true));
        recyclerView.setAdapter(new ChooseAdapter());

        // Applies the stored deck (0 if none) along the same path as a dialog choice; it has to
        // follow setAdapter because dialogResult calls notifyDataSetChanged on the adapter.
        dialogResult(prefs.getInt("deck", 0));


        View.OnClickListener deckListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-version check is repeated inside the listener, so deckIcon, which also
                // gets this listener, opens nothing in the free version.
                if (MyLab.get(ActivityChoose.this).isFullVersion()) {
                    DialogCustom dialog = DialogCustom.newInstance(DialogCustom.DECK_CHOICE);
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
            }
        };
        if (MyLab.get(this).isFullVersion()) {
            currentDeckTV.setEnabled(true);
            currentDeckTV.setOnClickListener(deckListener);
        } else currentDeckTV.setEnabled(false);
        findViewById(R.id.deckIcon).setOnClickListener(deckListener);

        findViewById(R.id.prefsIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCustom dialog = DialogCustom.newInstance(DialogCustom.PREFS);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });
        if (!MyLab.get(this).isFullVersion()) {
            findViewById(R.id.deckIcon).setVisibility(View.GONE);
            findViewById(R.id.prefsIcon).setVisibility(View.GONE);
        }
    }

    @Override
    public void dialogResult(int number) {
        // Stores the deck index before applying it, so the choice lasts across restarts; onCreate
        // also calls this with the stored value.
        prefs.edit().putInt("deck", number).apply();
        MyLab.get(ActivityChoose.this).setCurrentDeck(number);
        String name = getString(R.string.chosenDeck) + " " + MyLab.get(ActivityChoose.this).getCurrentDeckName();
        currentDeckTV.setText(name);
        // Row images depend on the current deck, so every row is rebound.
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ViewHolder> {

        /**
         * Taken from MyLab once; adapter position i maps directly to spreads.get(i).
         */
        ArrayList<Spread> spreads;

        ChooseAdapter() {
            spreads = MyLab.get(ActivityChoose.this).getSpreads();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.item_choose_spread, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.name.setText(spreads.get(i).getName());
            viewHolder.desc.setText(spreads.get(i).getDescriptionShort());
            Glide.with(ActivityChoose.this).load(spreads.get(i).getImg(MyLab.get(ActivityChoose.this).getCurrentDeck())).into(viewHolder.img);
            // Premium spreads are dimmed to 0.4 (the info icon to 0.5) only without the full
            // version; the else branch resets alpha to 1 because recycled holders keep their last
            // values.
            if (spreads.get(i).isPremium() && !MyLab.get(ActivityChoose.this).isFullVersion()) {
                viewHolder.name.setAlpha(0.4f);
                viewHolder.desc.setAlpha(0.4f);
                viewHolder.img.setAlpha(0.4f);
                viewHolder.info.setAlpha(0.5f);
            } else {
                viewHolder.name.setAlpha(1f);
                viewHolder.desc.setAlpha(1f);
                viewHolder.img.setAlpha(1f);
                viewHolder.info.setAlpha(1f);
            }
            // Odd rows get the backOther colour and even rows get 0 (transparent): rows 0 and 2
            // are plain, rows 1 and 3 are tinted. Both branches are needed because holders are
            // recycled.
            if (i % 2 == 1) viewHolder.ll.setBackgroundColor(getResources().getColor(R.color.backOther));
            else viewHolder.ll.setBackgroundColor(0);
        }

        @Override
        public int getItemCount() {
            return spreads.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView name;
            private TextView desc;
            private ImageView img;
            private ImageView info;
            LinearLayout ll;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                info = itemView.findViewById(R.id.info);
                desc = itemView.findViewById(R.id.descShort);
                ll = itemView.findViewById(R.id.ll);
                // The row layout, image, name and description all share this listener, so a tap
                // anywhere on the row acts the same.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The condition reduces to premium and not full version, which shows a
                        // toast; any other spread opens ActivityDivination with its number and
                        // FROM_SAVE false.
                        if (spreads.get(getAdapterPosition()).isPremium() && (!spreads.get(getAdapterPosition()).isPremium() || !MyLab.get(ActivityChoose.this).isFullVersion())) {
                            StaticToaster.makeToaster(ActivityChoose.this, getString(R.string.needFullToSpread), true);
                        } else {
                            Intent intent = new Intent(ActivityChoose.this, ActivityDivination.class);
                            intent.putExtra(ActivityDivination.SPREAD, spreads.get(getAdapterPosition()).getNumber());
                            intent.putExtra(ActivityDivination.FROM_SAVE, false);
                            startActivity(intent);
                        }
                    }
                };
                ll.setOnClickListener(clickListener);
                img.setOnClickListener(clickListener);
                name.setOnClickListener(clickListener);
                desc.setOnClickListener(clickListener);
                info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The info icon has its own listener, so it opens the spread description
                        // dialog instead of starting the spread.
                        DialogCustom dialog = DialogCustom.newInstance(DialogCustom.SPREAD_DESCRIPTION, spreads.get(getAdapterPosition()).getNumber());
                        dialog.show(getSupportFragmentManager(), "dialog");
                    }
                });
            }

        }
    }
}
