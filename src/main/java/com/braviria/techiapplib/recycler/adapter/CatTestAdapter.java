/*
 * Binds category tests to rows whose action button depends on the test's paid value and on whether
 * the user has paid access. Free tests always open; with access, a paid value of 2 shows an
 * "available soon" toast, other paid tests open and show "Attempted" when the SessionManager holds
 * a key for that test; without access the button asks the listener to sell all tests. Context and
 * the attempt store are only set in onCreateViewHolder, so binding relies on RecyclerView creating
 * a holder before binding it. setPaidAccess redraws every row when access changes.
 */
package com.braviria.techiapplib.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.testModel.CatDataTest;
import com.braviria.techiapplib.util.SessionManager;

import java.util.ArrayList;

/**
 * Each branch of onBindViewHolder sets both the button text and its listener, so a recycled row
 * never keeps the previous test's label or action.
 */
public class CatTestAdapter extends RecyclerView.Adapter<CatTestAdapter.CatTestViewHolder> {
    private ArrayList<CatDataTest> items;
    private OnCatTestClickListener listener;
    private Context context;
    /**
     * Created in onCreateViewHolder and read in onBindViewHolder to look up attempt keys.
     */
    private SessionManager attemptStore;
    private Boolean paidAccess;

    /**
     * Constructor takes the category tests, the click listener and whether paid tests are unlocked
     * @param items
     * @param videoListner
     */
    public CatTestAdapter(ArrayList<CatDataTest> items, OnCatTestClickListener videoListner, Boolean paidAccess){
        this.items = items;
        this.listener = videoListner;
        this.paidAccess = paidAccess;
    }





    @Override
    public void onBindViewHolder(@NonNull CatTestViewHolder holder, int position) {
        //Get item from datasoure
        final CatDataTest currentItem =  items.get(position);
        holder.titleView.setText(currentItem.getTitle());
        holder.descriptionView.setText(currentItem.getDescription());
        // Paid value 0 means free, shown whatever paidAccess holds.
        if (currentItem.getPaid()==0){
            holder.actionButton.setText(StringIds.take_test);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCatTestSelected(currentItem, false);
                }
            });
        }else if (paidAccess){
            if (currentItem.getPaid()==2){
                holder.actionButton.setText(StringIds.available_soon);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, StringIds.test_available_soon, Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                // Attempt keys are "TEST_" plus the id, so test 17 is checked as "TEST_17"; the
                // test still opens either way.
                if(attemptStore.hasKey("TEST_" + currentItem.getId())){
                    holder.actionButton.setText("Attempted");
                }else
                    holder.actionButton.setText(StringIds.take_test);

                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCatTestSelected(currentItem, false);
                    }
                });
            }

        }else {
            holder.actionButton.setText(StringIds.buy_all_test);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true tells the listener to offer all tests rather than open this one.
                    listener.onCatTestSelected(currentItem, true);
                }
            });
        }

    }

    @NonNull
    @Override
    public CatTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        attemptStore = new SessionManager(context);
        //Inflate views
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_cat_test , parent, false);
        final CatTestViewHolder holder =  new CatTestViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Interface for getting test item click
     */
    public interface OnCatTestClickListener {
        void onCatTestSelected(CatDataTest currentItem, Boolean isAll);
    }


    /**
     * View holder class  for recycler view
     */
    public static class CatTestViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, descriptionView;
        public Button actionButton;

        public CatTestViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView  = itemView.findViewById(ViewIds.tv_title);
            descriptionView = itemView.findViewById(ViewIds.tv_desc);
            actionButton = itemView.findViewById(ViewIds.btnAction);
        }
    }


    /**
     * Update access
     */
    public void setPaidAccess(Boolean paidAccess) {
        this.paidAccess = paidAccess;
        // Every visible row is rebound so the buttons pick up the new access state.
        notifyDataSetChanged();
    }
}
