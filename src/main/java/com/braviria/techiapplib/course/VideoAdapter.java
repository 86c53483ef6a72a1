/*
 * Lists VideoModel items in a RecyclerView using the fixed row_live_video layout, showing a title,
 * a subtitle and a free badge. Tapping a row passes that row's current item to the
 * VideoClickListener given at construction.
 */
package com.braviria.techiapplib.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.pdf.VideoModel;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private ArrayList<VideoModel> videos;
    private VideoClickListener listener;
    public VideoAdapter(ArrayList<VideoModel> videos, VideoClickListener listener){
        this.videos = videos;
        this.listener = listener;
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, descText, freeLabel;
        public VideoViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.tvTitile);
            descText = itemView.findViewById(ViewIds.tvDesc);
            freeLabel = itemView.findViewById(ViewIds.tvFree);
        }
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // There is nothing to bind for a null or empty list; getItemCount already reports 0 then.
        if (videos == null || videos.isEmpty()) return;

        VideoModel videoModel = videos.get(position);
        holder.titleText.setText(videoModel.getTitle());
        holder.descText.setText(videoModel.getSubTitle());
        // The badge visibility is set in both branches so that a recycled row does not keep the
        // badge of a free video.
        if (videoModel.isFree()) {
            holder.freeLabel.setVisibility(View.VISIBLE);
        }else {
            holder.freeLabel.setVisibility(View.GONE);
        }
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(group.getContext());
        View v = layoutInflater.inflate(LayoutIds.row_live_video, group, false);
        VideoViewHolder viewHolder = new VideoViewHolder(v);
        // The click listener is attached once per holder at creation rather than on every bind. It
        // looks up the item by adapter position when clicked, so it follows the holder as it is
        // rebound to other rows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps do nothing.
                if (listener != null){
                    listener.onVideoSelected(videos.get(viewHolder.getAdapterPosition()));
                }
            }
        });
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (videos == null) return 0;
        return videos.size();
    }


    public interface VideoClickListener {
        void onVideoSelected(VideoModel video);
    }

}
