/*
 * Renders video comments in a RecyclerView, one row_video_comments row each, with the commenter's
 * name, its first letter as an avatar, the comment text and a time label. Reporting long presses
 * to the CommentActionListener is switched by the global AppConfig.commentLongPressEnabled flag.
 */
package com.braviria.techiapplib.course.user_home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.VideoCommentsModel;
import com.braviria.techiapplib.util.AppConfig;
import com.braviria.techiapplib.util.DateUtils;

import java.util.ArrayList;

/**
 * Declared over the base ViewHolder type; onBindViewHolder casts back to CommentViewHolder, which
 * is the only holder onCreateViewHolder makes.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VideoCommentsModel> comments;
    private CommentActionListener listener;
    public CommentsAdapter(ArrayList<VideoCommentsModel> comments, CommentActionListener listener){
        this.comments = comments;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (comments == null)return 0;
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(LayoutIds.row_video_comments, parent, false);
        CommentViewHolder viewHolder = new CommentViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        commentHolder.userName.setText(comments.get(position).getUserName());
        // The avatar letter is the first character of the user name, so the name must be non-null
        // and at least one character long.
        commentHolder.initialLetter.setText(comments.get(position).getUserName().substring(0, 1));
        commentHolder.commentText.setText(comments.get(position).getCommentText());
        // The time label prefers the timestamp, shown in relative form through
        // DateUtils.formatTimeAgo. Without it, the stored addedDate string is shown as it is. With
        // neither, the label is set to empty so a recycled row shows no earlier time.
        String timeText = "";
        if (comments.get(position).getAddedDateTimeStamp() != null){
            timeText = DateUtils.formatTimeAgo(comments.get(position).getAddedDateTimeStamp());
        }else if (comments.get(position).getAddedDate()!= null){
            timeText = comments.get(position).getAddedDate();
        }
        commentHolder.timeText.setText(timeText);

        // The flag is read on each bind, so the listener is attached only to rows bound while it
        // is on.
        if (AppConfig.commentLongPressEnabled){
            commentHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position is read when the press happens, so the reported comment matches
                    // the row's current item.
                    listener.onCommentLongPressed(comments.get(holder.getAdapterPosition()));
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }


    public class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView initialLetter,userName, timeText, commentText;
        public CommentViewHolder(View itemView) {
            super(itemView);
            initialLetter = itemView.findViewById(ViewIds.tvNameLetter);
            userName = itemView.findViewById(ViewIds.tvName);
            timeText = itemView.findViewById(ViewIds.tvCommentTime);
            commentText = itemView.findViewById(ViewIds.tvComments);
        }
    }

    public interface CommentActionListener {
        void onCommentLongPressed(VideoCommentsModel comment);
    }


}
