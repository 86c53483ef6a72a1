/*
 * Shows key and value pairs in a RecyclerView, one inflated row with two text views per model. The
 * adapter keeps the caller's list by reference, so edits to that list appear only after the caller
 * calls the adapter's notify methods.
 */
package com.braviria.techiapplib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.models.KeyValueModel;

import java.util.List;

public class KeyValueAdapter extends RecyclerView.Adapter<KeyValueAdapter.KeyValueViewHolder> {
    private List<KeyValueModel> items;

    public KeyValueAdapter(List<KeyValueModel> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull KeyValueViewHolder holder, int position) {
        // The position indexes straight into items, so it must lie within the size the
        // RecyclerView last saw.
        holder.keyView.setText(items.get(position).getKey());
        holder.valueView.setText(items.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public KeyValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params and lets
        // RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_keyvalue, parent, false);
        return new KeyValueViewHolder(view);
    }

    public static class KeyValueViewHolder extends RecyclerView.ViewHolder {
        TextView keyView, valueView;

        private KeyValueViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder, and the stored views are reused on every rebind.
            keyView = itemView.findViewById(ViewIds.tvKey);
            valueView = itemView.findViewById(ViewIds.tvValue);
        }
    }
}
