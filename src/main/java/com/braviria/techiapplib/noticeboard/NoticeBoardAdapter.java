/*
 * Shows notices as RecyclerView rows, each inflated from one layout with a date, a title and a
 * thumbnail. The click listener is attached once, when a holder is created. At click time it looks
 * up the notice by the holder's current position. On each bind, the saved language decides whether
 * the Hindi or the English title is shown. The item count is read from the current size of the
 * passed list.
 */
package com.braviria.techiapplib.noticeboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.braviria.techiapplib.ImageLoader;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.Mipmap;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.currentAffairs.adapter.NewsAdapter;
import com.braviria.techiapplib.util.SessionManager;

import java.util.List;

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.NoticeViewHolder> {

    /**
     * Held as passed and read directly by bind, click and count, so changes to this list appear
     * only after the adapter is notified.
     */
    private List<Notice> notices;
    SessionManager languagePrefs;
    private Context context;
    private OnNoticeClickListener listener;

    public NoticeBoardAdapter(List<Notice> notices, Context context, OnNoticeClickListener listener) {
        this.notices = notices;
        this.context = context;
        this.listener = listener;
        languagePrefs = new SessionManager(context.getApplicationContext());

    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.row_notice, parent, false);

        final NoticeViewHolder holder = new NoticeViewHolder(rowView);
        // The listener is set once per holder rather than on every bind. Because the position is
        // resolved when the click happens, a recycled holder reports the notice it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no listener was given, clicks are ignored.
                if (listener != null) {
                    listener.onNoticeClick(notices.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final NoticeViewHolder holder, int position) {
        Notice notice = notices.get(position);
        // A null, empty or whitespace-only date, such as "  ", hides the date view. Both branches
        // set the visibility because holders are recycled: a row hidden for one notice must be
        // shown again for the next.
        if (notice.getNoticeDate() != null && !notice.getNoticeDate().trim().isEmpty()) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(NewsAdapter.formatDate(notice.getNoticeDate()));
        } else {
            holder.dateText.setVisibility(View.GONE);
        }

        // The comparison ignores case, so "Hindi" or "HINDI" selects the Hindi title. Any other
        // value falls back to English.
        if (languagePrefs.getLanguage().equalsIgnoreCase("hindi")) {
            holder.titleText.setText(notice.getTitleHindi());
        } else {
            holder.titleText.setText(notice.getTitleEng());
        }
        // The launcher icon serves as both the placeholder and the error image, and dontAnimate
        // skips the fade when a recycled row gets its new image.
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(Mipmap.ic_launcher_round).error(Mipmap.ic_launcher_round);
        ImageLoader.with(context).load(ServerSettings.url("http://203.0.113.10/user/frontend/web/uploads/") + notice.getImageUrl()).apply(options).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(Notice notice);
    }

    /**
     * Finds the three views once, when the holder is created, so binding does not search the row's
     * view tree.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText, titleText;
        private ImageView thumbnail;

        private NoticeViewHolder(View itemView) {
            super(itemView);

            dateText = itemView.findViewById(ViewIds.tvDate);
            thumbnail = itemView.findViewById(ViewIds.ivThumbnail);
            titleText = itemView.findViewById(ViewIds.tvTitle);
        }
    }
}
