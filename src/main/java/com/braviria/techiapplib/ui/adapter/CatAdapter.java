/*
 * Lists CatDataTest entries by title, using the same row_set_test row as the sets list, and passes
 * the tapped entry to the OnCatClickListener. onCreateViewHolder wires one click listener per
 * holder and onBindViewHolder only sets the text. Both read the one list held here.
 */
package com.braviria.techiapplib.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.testModel.CatDataTest;

import java.util.ArrayList;

// Quiz categories of a set: one row per quiz, click starts it.
public class CatAdapter extends RecyclerView.Adapter<CatAdapter.CatViewHolder> {
    /**
     * Kept by reference; the caller's later changes show only after a notify call on this adapter.
     */
    private ArrayList<CatDataTest> categories;
    private OnCatClickListener listener;

    public CatAdapter(ArrayList<CatDataTest> categories, Activity context, OnCatClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_set_test, parent, false);
        final CatViewHolder holder = new CatViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry from the holder's position at tap time, so a recycled row
                // reports the entry it shows now.
                listener.onCatClick(categories.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CatViewHolder holder, int position) {
        holder.titleView.setText(categories.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface OnCatClickListener {
        void onCatClick(CatDataTest dataTest);
    }

    public static class CatViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public CatViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain tv_title; the view is found once here and reused on
            // every bind.
            titleView = itemView.findViewById(ViewIds.tv_title);
        }
    }
}
