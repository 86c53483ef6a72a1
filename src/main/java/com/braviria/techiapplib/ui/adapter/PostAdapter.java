/*
 * Shows Posts as rows from row_post_wordpress with a title and a date, and passes the tapped post
 * to a PostClickListener. Click listeners are wired once per holder in onCreateViewHolder, while
 * onBindViewHolder fills both text views for whichever post the row now shows.
 */
package com.braviria.techiapplib.ui.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.Posts;

import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    private ArrayList<Posts> posts;
    private PostClickListener listener;

    public PostAdapter(ArrayList<Posts> posts, PostClickListener listener, boolean unused) {
        this.posts = posts;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_post_wordpress, parent, false);
        final PostViewHolder holder = new PostViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the post by the holder's position at tap time, so a recycled row reports
                // its current post.
                listener.onPostClick(posts.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        Posts post = posts.get(position);
        // Titles are parsed as HTML, so entities and inline tags render; for example, Tips &amp;
        // Tricks shows as Tips & Tricks.
        holder.titleView.setText(Html.fromHtml(post.getTitle()));
        // The date string is shown exactly as the post holds it.
        holder.dateView.setText(post.getDate());
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public interface PostClickListener {
        void onPostClick(Posts post);
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, dateView;

        PostViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.tvTitle);
            dateView = itemView.findViewById(ViewIds.tvDate);
        }
    }
}
