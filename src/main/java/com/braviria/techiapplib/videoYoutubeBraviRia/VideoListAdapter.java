/*
 * Shows video search results, each row with a title, a description and a medium thumbnail. A
 * tapped video opens in the YouTube app, falling back to its web page. The adapter keeps the
 * caller's list by reference, so the caller can append items and call notifyDataSetChanged without
 * building a new adapter.
 */
package com.braviria.techiapplib.videoYoutubeBraviRia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ImageLoader;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.videos.Items;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    ArrayList<Items> items;
    Context context;

    public VideoListAdapter(ArrayList<Items> items) {
        this.items = items;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent view and is later used for image loading and for
        // starting videos. It stays null until the first holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_video_youtube, parent, false);
        final VideoViewHolder holder = new VideoViewHolder(view);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because holders
                // are rebound to different rows as the list scrolls.
                openVideo(items.get(holder.getAdapterPosition()).getId().getVideoId());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getSnippet().getTitle());
        holder.descriptionView.setText(items.get(position).getSnippet().getDescription());
        String imageUrl = items.get(position).getSnippet().getThumbnails().getMedium().getUrl();
        // Image loading is skipped for rows whose thumbnail URL is null or empty.
        if (imageUrl != null && imageUrl.length() > 0) {
            ImageLoader.with(context)
                    .load(imageUrl)
                    .into(holder.thumbnailView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, descriptionView;
        ImageView thumbnailView;
        View rootView;

        public VideoViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.tv_title);
            descriptionView = view.findViewById(ViewIds.tv_subtitle);
            thumbnailView = view.findViewById(ViewIds.iv_image);
            rootView = view;
        }
    }

    public void openVideo(String id) {
        // The vnd.youtube scheme targets the installed YouTube app. When no app handles it,
        // startActivity throws ActivityNotFoundException and the same id is opened as a web watch
        // page instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }
}
