/*
 * Lists HomeVideoModel items as rows of the row_home_video layout. Each row has an HTML title in a
 * WebView, an offer card shown only for a non-blank offer title, and a thumbnail fetched with
 * Glide from the image URL. The isPlayMode flag picks which of two icons a row shows: when true
 * the edit icon is visible and the play icon hidden, and when false the reverse. Tapping the whole
 * row sends its video to VideoListener.onVideoClick, and tapping the edit icon sends it to
 * onEditClick. Both listeners are set once per holder in onCreateViewHolder, which also stores the
 * Context that Glide needs during binding.
 */
package com.braviria.techiapplib.admin.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.admin.HomeVideoModel;
import com.braviria.techiapplib.util.AppConfig;

import java.util.ArrayList;

public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.VideoViewHolder> {

    private ArrayList<HomeVideoModel> videos;
    private VideoListener listener;
    /**
     * Fixed at construction; drives the edit and play icon visibility in every bind.
     */
    private Boolean isPlayMode;
    /**
     * Assigned in onCreateViewHolder and used by Glide in onBindViewHolder; RecyclerView creates a
     * holder before binding it, so this is set by the first bind.
     */
    private Context context;

    public HomeVideoAdapter(ArrayList<HomeVideoModel> videos, Boolean isPlayMode, VideoListener listener) {
        this.videos = videos;
        this.listener = listener;
        this.isPlayMode = isPlayMode;
    }

    public interface VideoListener {
        void onEditClick(HomeVideoModel model);

        void onVideoClick(HomeVideoModel model);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        WebView titleView;
        TextView promoText;
        CardView discountCard;
        ImageView editButton, playButton;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(ViewIds.ivThumbnail);
            this.titleView = view.findViewById(ViewIds.tvTitle);
            this.promoText = view.findViewById(ViewIds.tvPromo);
            this.discountCard = view.findViewById(ViewIds.discountCardView);
            this.editButton = view.findViewById(ViewIds.ivEditAdmin);
            this.playButton = view.findViewById(ViewIds.ivPlay);
        }
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        if (videos != null && !videos.isEmpty()) {
            HomeVideoModel video = videos.get(position);
            // A null base URL makes the WebView render the wrapped title string as a standalone
            // UTF-8 HTML page.
            holder.titleView.loadDataWithBaseURL(null, AppConfig.wrapHtml(video.getTitleHtml()), "text/html", "utf-8", null);
            // Whitespace-only offer titles count as absent: for example "  " trims to empty and
            // the discount card is hidden.
            if (video.getOfferTitle() != null && !video.getOfferTitle().trim().isEmpty()) {
                holder.discountCard.setVisibility(View.VISIBLE);
                holder.promoText.setText(video.getOfferTitle());
            } else {
                holder.discountCard.setVisibility(View.GONE);
            }
            String imgUrl = video.getImageSrc();
            // Glide loads the image asynchronously and puts it into the thumbnail when done; a
            // null or empty URL starts no load.
            if (imgUrl != null && imgUrl.length() > 0) {
                Glide.with(context)
                        .load(imgUrl)
                        .into(holder.thumbnail);
            }

            // The two icons are exclusive: isPlayMode true gives edit VISIBLE and play GONE, and
            // false gives edit GONE and play VISIBLE.
            holder.editButton.setVisibility(isPlayMode ? View.VISIBLE : View.GONE);
            holder.playButton.setVisibility(isPlayMode ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.row_home_video, parent, false);
        VideoViewHolder viewHolder = new VideoViewHolder(view);
        // Whole-row taps go to onVideoClick; this listener is set once per holder, not per bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so the video passed on matches what the
                    // recycled row currently shows.
                    HomeVideoModel selected = videos.get(viewHolder.getAdapterPosition());
                    listener.onVideoClick(selected);
                }
            }
        });

        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    HomeVideoModel selected = videos.get(viewHolder.getAdapterPosition());
                    listener.onEditClick(selected);
                }
            }
        });
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return videos == null ? 0 : videos.size();
    }
}
