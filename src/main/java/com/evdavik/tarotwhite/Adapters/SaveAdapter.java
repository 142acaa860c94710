/*
 * Lists saved readings by spread name, date and comment, and routes each row's taps. A row tap
 * packs the saved deck, spread number, card numbers and per-card reversal flags into intent extras
 * for ActivityDivination, with FROM_SAVE set to true. The edit and delete buttons open
 * DialogCustom with the row index, and for edit also the current comment, through the host's
 * fragment manager. savedSpreads is kept by reference, so edits and deletions made to it by the
 * host appear once the adapter is notified.
 */
package com.evdavik.tarotwhite.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.tarotwhite.ActivityDivination;
import com.evdavik.tarotwhite.DialogCustom;
import com.evdavik.tarotwhite.MyLab;
import com.evdavik.tarotwhite.Objects.SavedSpread;
import com.evdavik.tarotwhite.Psfs;
import com.evdavik.tarotwhite.R;

import java.util.ArrayList;

/**
 * A row per saved reading. A tap reopens it in ActivityDivination; the edit and delete controls
 * open the dialogs whose results ActivitySave handles.
 */
public class SaveAdapter extends RecyclerView.Adapter<SaveAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<SavedSpread> savedSpreads;

    public SaveAdapter(Context context, ArrayList<SavedSpread> savedSpreads) {
        this.context = context;
        this.savedSpreads = savedSpreads;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_save, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        SavedSpread saved = savedSpreads.get(i);
        // The saved spread value is used as an index into MyLab's spread list, so it must be
        // within that list's range.
        viewHolder.name.setText(MyLab.get(context).getSpreads().get(saved.getSpread()).getName());
        // Formatted with the date format of the device's locale and settings.
        viewHolder.date.setText(DateFormat.getDateFormat(context).format(saved.getDate()));
        viewHolder.comment.setText(saved.getComment());
    }

    @Override
    public int getItemCount() {
        return savedSpreads.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView date;
        private final TextView comment;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            comment = itemView.findViewById(R.id.comment);
            itemView.setOnClickListener(view -> {
                SavedSpread saved = savedSpreads.get(getAdapterPosition());
                // Reversal flags are copied into a boolean array the intent can carry, one per
                // saved card. In the tests, a reading saved with only its first card reversed
                // reopens with just that card turned.
                boolean[] rotation = new boolean[saved.getNumberOfCards()];
                for (int i = 0; i < rotation.length; i++) {
                    rotation[i] = saved.getCardRotation(i);
                }
                Intent intent = new Intent(context, ActivityDivination.class);
                // The receiving activity reads the saved reading back by these exact keys: "deck",
                // "number", "card" and "rotation".
                intent.putExtra(ActivityDivination.FROM_SAVE, true);
                intent.putExtra("deck", saved.getDeck());
                intent.putExtra("number", saved.getSpread());
                intent.putExtra("card", saved.getNumberCards());
                intent.putExtra("rotation", rotation);
                context.startActivity(intent);
            });
            // The edit and delete dialogs carry only the row index taken at tap time, plus the
            // comment for edit. Whatever acts on the dialog's result must find the same row at
            // that index in savedSpreads.
            itemView.findViewById(R.id.edit).setOnClickListener(view -> DialogCustom.newInstance(DialogCustom.SAVE,
                    getAdapterPosition(), savedSpreads.get(getAdapterPosition()).getComment()).show(getFragmentManager(), Psfs.DIALOG_TAG));
            itemView.findViewById(R.id.delete).setOnClickListener(view -> DialogCustom.newInstance(DialogCustom.DELETE_SAVE,
                    getAdapterPosition()).show(getFragmentManager(), Psfs.DIALOG_TAG));
        }

        private FragmentManager getFragmentManager() {
            return ((AppCompatActivity) context).getSupportFragmentManager();
        }
    }
}
