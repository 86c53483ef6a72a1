/*
 * Lists section names in a RecyclerView, highlights the row whose name matches the current
 * selection ignoring letter case, and passes a tapped name to the listener. The selection is held
 * in the adapter and changes only through setSelectedSection, which redraws all rows;
 * onBindViewHolder compares each row's name with it to choose the light primary or the white
 * background. A tap does not move the highlight by itself; the listener side has to call
 * setSelectedSection. onCreateViewHolder inflates the row, keeps the parent's Context for colour
 * lookups and attaches the click handler.
 */
package com.braviria.techiapplib.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ColorResources;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
    private ArrayList<String> sections;
    private String selectedSection;
    private OnSectionClickListener listener;
    private Context context;

    /**
     * Constructor takes the section names to show and the click listener
     * @param sections
     * @param listener
     */
    public SectionAdapter(ArrayList<String> sections, OnSectionClickListener listener){
        this.sections = sections;
        this.listener = listener;
    }



    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        //Get item from datasoure
        String currentItem =  sections.get(position);
        holder.titleView.setText(currentItem);
        // Both branches set a colour, so a recycled row never keeps the highlight it had at its
        // previous position.
        if (selectedSection != null && selectedSection.equalsIgnoreCase(currentItem)){
            holder.titleView.setBackgroundColor(context.getResources().getColor(ColorResources.colorPrimaryLight));
        }else
        holder.titleView.setBackgroundColor(context.getResources().getColor(ColorResources.white));

    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        //Inflate views
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_section_internal , parent, false);
        final SectionViewHolder holder =  new SectionViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is looked up at click time, since the holder may have been rebound to
                // another row since it was created.
                listener.onSectionSelected(sections.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }


    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Interface for getting section item click
     */
    public interface OnSectionClickListener {
        void onSectionSelected(String section);
    }

    /**
     * Set new selected section
     * @param selectedSection
     */
    public void setSelectedSection(String selectedSection) {
        // Redraws only when the new name differs ignoring case: with "Intro" selected, passing
        // "intro" does nothing, while "Basics" is stored and all rows refresh. Passing null while
        // a selection exists stores null and clears the highlight.
        if (this.selectedSection==null || !this.selectedSection.equalsIgnoreCase(selectedSection)){
            this.selectedSection = selectedSection;
            notifyDataSetChanged();
        }

    }

    /**
     * View holder class  for recycler view
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView  = itemView.findViewById(ViewIds.tv_title);
        }
    }

}
