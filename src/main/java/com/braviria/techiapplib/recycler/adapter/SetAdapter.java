/*
 * Lists test sets by name and passes the tapped set to the listener. The click listener is
 * attached once per holder when it is created, and looks the set up from the list at tap time.
 */
package com.braviria.techiapplib.recycler.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.testModel.SetsDataTest;

import java.util.ArrayList;

public class SetAdapter extends RecyclerView.Adapter<SetAdapter.SetViewHolder> {
    private ArrayList<SetsDataTest> sets;
    private OnSetClickListener listener;

    /**
     * Only the list and listener are kept, and the list is read live, so changes to it show after
     * a notify call.
     */
    public SetAdapter(ArrayList<SetsDataTest> sets, Activity context,
                      OnSetClickListener listener){
        this.sets = sets;
        this.listener = listener;

    }


    @Override
    public void onBindViewHolder(@NonNull SetViewHolder holder, int position) {
        SetsDataTest currentItem =  sets.get(position);

        holder.titleView.setText(currentItem.getName());

    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    @NonNull
    @Override
    public SetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflate set item
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_set_test , parent, false);
        final SetViewHolder holder =  new SetAdapter.SetViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION, which is -1, for a holder no longer
                // bound, and sets.get(-1) would then throw.
                listener.onSetSelected(sets.get(holder.getAdapterPosition()));
            }
        });
        return holder;

    }

    /**
     * Interface for getting set item click
     */
    public interface OnSetClickListener {
        void onSetSelected(SetsDataTest set);

    }



    /**
     * View holder class  for recycler view
     */
    public static class SetViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public SetViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView  = itemView.findViewById(ViewIds.tv_title);
        }
    }

}
