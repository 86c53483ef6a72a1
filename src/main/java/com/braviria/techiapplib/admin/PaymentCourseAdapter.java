/*
 * Lists PaymentDetailsFirebase entries as rows of row_user_course_list_admin, each showing the
 * course name shortened by AppConfig.truncate with a limit of 50. When AppConfig.isAdmin is true
 * at the moment a holder is created, that holder's delete icon forwards the row's entry to the
 * CourseClickListener; otherwise the icon gets no click handler from this adapter.
 */
package com.braviria.techiapplib.admin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.util.AppConfig;

import java.util.ArrayList;

public class PaymentCourseAdapter extends RecyclerView.Adapter<PaymentCourseAdapter.CourseViewHolder> {


    private ArrayList<PaymentDetailsFirebase> courses;
    private CourseClickListener clickListener;

    public PaymentCourseAdapter(ArrayList<PaymentDetailsFirebase> courses, CourseClickListener clickListener) {
        this.courses = courses;
        this.clickListener = clickListener;
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {

        TextView courseTitle;
        ImageView deleteButton;

        public CourseViewHolder(View view) {
            super(view);
            this.courseTitle = view.findViewById(ViewIds.tvCourseTitle);
            this.deleteButton = view.findViewById(ViewIds.ivDelete);
        }
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        if (courses != null && !courses.isEmpty()) {
            PaymentDetailsFirebase course = courses.get(position);
            // The title is passed through AppConfig.truncate with a limit of 50, so a longer
            // course name is shortened by that helper before display.
            holder.courseTitle.setText(AppConfig.truncate(course.getCourseName(), 50));
        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.row_user_course_list_admin, parent, false);
        CourseViewHolder viewHolder = new CourseViewHolder(view);
        // isAdmin is read when a holder is created, not on each bind, so holders created before
        // the flag changes keep their earlier behaviour until new ones are made.
        if (AppConfig.isAdmin) {
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read at tap time, so the entry passed to onCourseDelete
                        // matches what the row currently shows, even after the list has shifted.
                        clickListener.onCourseDelete(courses.get(viewHolder.getAdapterPosition()));
                    }
                }
            });
        }
        return viewHolder;
    }

    public interface CourseClickListener {
        void onCourseDelete(PaymentDetailsFirebase course);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return courses == null ? 0 : courses.size();
    }
}
