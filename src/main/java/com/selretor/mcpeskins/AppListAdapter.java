/*
 * Binds a list of AppItem objects to a RecyclerView, one inflated row per item showing its icon,
 * title and description. onCreateViewHolder builds an ItemHolder that finds the three views once.
 * onBindViewHolder casts the holder and hands it to bindItem, which reads the item at that
 * position and loads its icon with Picasso.
 */
package com.selretor.mcpeskins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to AppItem at bind time; the adapter keeps the reference it
     * was given, so the caller's later changes show once the adapter is notified.
     */
    private final ArrayList items;

    AppListAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void bindItem(ItemHolder holder, int position) {
        Picasso.get().load(((AppItem) items.get(position)).getIconUrl()).into(holder.iconImage);
        holder.titleText.setText(((AppItem) items.get(position)).getTitle());
        holder.descriptionText.setText(((AppItem) items.get(position)).getDescription());
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.layoutAppItem, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder)holder, position);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        final TextView titleText;
        final TextView descriptionText;
        final ImageView iconImage;

        ItemHolder(View item) {
            super(item);
            titleText = item.findViewById(ViewIds.titleText);
            // The row uses itemDescriptionText, while the install screen uses descriptionText for
            // its description.
            descriptionText = item.findViewById(ViewIds.itemDescriptionText);
            iconImage = item.findViewById(ViewIds.iconImage);
        }
    }
}
