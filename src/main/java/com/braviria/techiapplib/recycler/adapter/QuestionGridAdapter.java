/*
 * Shows a numbered circle for each question in a grid and reports taps by position. The background
 * comes from two flags on the question: marked and attempted give four drawables, and the label is
 * the position plus one. The listener is attached once per holder in onCreateViewHolder, which
 * also stores the context that binding needs for resources.
 */
package com.braviria.techiapplib.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.Drawable2;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.testModel.QueDataTest;

import java.util.ArrayList;

public class QuestionGridAdapter extends RecyclerView.Adapter<QuestionGridAdapter.QuestionViewHolder> {
    private ArrayList<QueDataTest> questions;
    private OnQuestionClickListener listener;
    private Context context;

    /**
     * Constructor takes the questions and the click listener
     * @param questions
     * @param listener
     */
    public QuestionGridAdapter(ArrayList<QueDataTest> questions, OnQuestionClickListener listener){
        this.questions = questions;
        this.listener = listener;
    }





    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        QueDataTest currentItem =  questions.get(position);
            // Marked status 1 picks the tagged drawables and attempted status 1 the attempted
            // ones, so a question both marked and attempted gets the combined circle and one with
            // neither gets the unattempted one.
            if (currentItem.getMarkedStatus()==1){
                if (currentItem.getAttemptedStatus()==1)
                    holder.numberView.setBackground(context.getResources().getDrawable(Drawable2.tv_circle_attempted_and_tagge));
                else holder.numberView.setBackground(context.getResources().getDrawable(Drawable2.tv_circletagged));
            }
            else {
                if (currentItem.getAttemptedStatus()==1)
                    holder.numberView.setBackground(context.getResources().getDrawable(Drawable2.tv_circle_attempted));
                else holder.numberView.setBackground(context.getResources().getDrawable(Drawable2.tv_circle_unattempted));
            }
            // Positions start at 0, so the first question shows 1.
            holder.numberView.setText(String.valueOf(position+1));


    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        //Inflate views
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_que_test , parent, false);
        final QuestionViewHolder holder =  new QuestionGridAdapter.QuestionViewHolder(view);
        // The position is read at tap time through getAdapterPosition, so it stays correct after
        // items move; it is NO_POSITION if the holder has been removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onQuestionSelected(holder.getAdapterPosition());
            }
        });
        return holder;
    }


    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Interface for getting question item click
     */
    public interface OnQuestionClickListener {
        void onQuestionSelected(int position);
    }


    /**
     * View holder class  for recycler view
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView numberView;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            numberView  = itemView.findViewById(ViewIds.circularTextView);
        }
    }
}
