/*
 * Shows SetsDataTest items as rows inflated from row_set_test, each with the set's name in
 * tv_title, and passes the tapped row's item to the OnSetClickListener given at construction.
 * onCreateViewHolder attaches one click listener per holder and onBindViewHolder only fills in the
 * text. Both read the same list.
 */
package com.braviria.techiapplib.quiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.testModel.SetsDataTest;

import java.util.List;

// Quiz sets list: one row per set, click opens the set.
public class CatAdapter2 extends RecyclerView.Adapter<CatAdapter2.SetViewHolder> {
    /**
     * Kept by reference, so changes the caller makes to this list appear only after a notify call
     * on the adapter.
     */
    private List<SetsDataTest> sets;
    private OnSetClickListener listener;

    public CatAdapter2(List<SetsDataTest> sets, OnSetClickListener listener) {
        this.sets = sets;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_set_test, parent, false);
        final SetViewHolder holder = new SetViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up by the holder's position when the row is tapped, not when it
                // was bound, so a recycled holder reports the set it currently shows.
                listener.onSetClick(sets.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SetViewHolder holder, int position) {
        holder.titleView.setText(sets.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    public interface OnSetClickListener {
        void onSetClick(SetsDataTest set);
    }

    public static class SetViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SetViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.tv_title);
        }
    }
}
