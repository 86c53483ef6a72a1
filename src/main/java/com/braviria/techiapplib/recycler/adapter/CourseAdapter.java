/*
 * Shows a list of courses in a RecyclerView, one row per item with its name and an optional
 * Glide-loaded image, and reports the tapped row's course to the listener given at construction.
 * onCreateViewHolder inflates a row, stores the parent's Context for later image loads and wires
 * the click handler; onBindViewHolder then fills that row for its current position. The list
 * reference is kept rather than copied, so edits to it made elsewhere show up here once the
 * adapter is notified.
 */
package com.braviria.techiapplib.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.testModel.DataItemCourse;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    private ArrayList<DataItemCourse> courses;
    private OnCourseClickListener listener;
    /**
     * Set only in onCreateViewHolder, which RecyclerView runs before any bind of that holder, so
     * Glide has a Context when onBindViewHolder uses it.
     */
    private Context context;

    /**
     * Constructor takes the courses to show and the click listener
     * @param courses
     * @param listener
     */
    public CourseAdapter(ArrayList<DataItemCourse> courses, OnCourseClickListener listener){
        this.courses = courses;
        this.listener = listener;
    }





    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        //Get item from datasoure
        DataItemCourse currentItem =  courses.get(position);
        holder.titleView.setText(currentItem.getCourseName());
        // Only URLs longer than four characters are loaded; for a null or shorter value no load
        // starts, and the image view keeps whatever it showed before.
        if (currentItem.getImageUrl() != null && currentItem.getImageUrl().length()>4){
            Glide.with(context).load(currentItem.getImageUrl()).into(holder.imageView);
        }

    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        //Inflate views
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_course , parent, false);
        final CourseViewHolder holder =  new CourseAdapter.CourseViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the holder is created,
                // because one holder is rebound to different positions as rows scroll and recycle.
                listener.onCourseSelected(courses.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }


    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Interface for getting course item click
     */
    public interface OnCourseClickListener {
        void onCourseSelected(DataItemCourse course);
    }


    /**
     * View holder class  for recycler view
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView imageView;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView  = itemView.findViewById(ViewIds.tv_title);
            imageView  = itemView.findViewById(ViewIds.imageView);
        }
    }

}
