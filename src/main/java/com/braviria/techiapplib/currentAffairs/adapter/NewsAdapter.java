/*
 * RecyclerView adapter over the WordpressRestAPI PostData list. Each row_current_affairs row shows
 * the post's rendered title parsed as HTML, and a tap hands the tapped PostData to the listener.
 * The list is used as given, not copied, so the caller's changes show once the adapter is
 * notified. formatDate is a static helper that does not touch the list.
 */
package com.braviria.techiapplib.currentAffairs.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.WordpressRestAPI.PostData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private ArrayList<PostData> posts;
    private OnNewsClickListener listener;

    public NewsAdapter(ArrayList<PostData> posts, OnNewsClickListener listener) {
        this.posts = posts;
        this.listener = listener;
    }

    public interface OnNewsClickListener {
        void onNewsClick(PostData data);
    }

    /** A "yyyy-MM-dd..." date as "dd MMM yyyy"; anything else as it is. */
    public static String formatDate(String date) {
        try {
            // The input is parsed with US rules and the output uses the device locale's month
            // names. SimpleDateFormat.parse reads only the leading year-month-day and ignores
            // trailing text such as a time part.
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public NewsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.tvTitle);
        }
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_current_affairs, parent, false);
        final NewsViewHolder holder = new NewsViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the click follows the post the holder
                // currently shows, not the one it was first bound to.
                listener.onNewsClick(posts.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        PostData post = posts.get(position);
        // A post without a title object shows an empty row instead of failing on getRendered.
        holder.titleView.setText(post.getTitle() == null ? "" : Html.fromHtml(post.getTitle().getRendered()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return posts == null ? 0 : posts.size();
    }
}
