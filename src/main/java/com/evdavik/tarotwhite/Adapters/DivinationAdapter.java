/*
 * Shows link entries as rows with an icon and a name, and opens the entry's URL through an
 * ACTION_VIEW intent when a row is tapped. The list may hold Divination or any subclass, as
 * ContactsAdapter's contacts do. The list is kept by reference, so the adapter reads whatever the
 * caller's list holds at bind and tap time.
 */
package com.evdavik.tarotwhite.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.tarotwhite.Objects.Divination;
import com.evdavik.tarotwhite.R;

import java.util.ArrayList;

/**
 * A row per entry with its icon and name; a tap opens the entry's link.
 */
public class DivinationAdapter extends RecyclerView.Adapter<DivinationAdapter.ViewHolder> {

    private final Context context;
    /**
     * The wildcard lets a list of a Divination subclass be passed in; the adapter only reads from
     * it.
     */
    private final ArrayList<? extends Divination> items;

    public DivinationAdapter(Context context, ArrayList<? extends Divination> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_divination, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.icon.setImageResource(items.get(i).getIcon());
        viewHolder.name.setText(items.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            // The listener is set once per holder and looks the entry up by getAdapterPosition at
            // tap time, so a recycled holder opens the link of the row it shows now.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URL string is parsed as is into the intent's data; the start screen tests
                // compare it with each array entry's link.
                intent.setData(Uri.parse(items.get(getAdapterPosition()).getUrl()));
                context.startActivity(intent);
            });
        }
    }
}
