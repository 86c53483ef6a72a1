/*
 * Displays HomeBannerModel items as selectable rows of the row_selections layout. Each row renders
 * its HTML title in a WebView, shows an offer card only for a non-blank offer title, loads or
 * clears its thumbnail, and shows an edit icon when showEdit is true. A tap on the whole row sends
 * its item to SelectionListener.onSelectClick, and a tap on the edit icon sends it to onEditClick.
 * Both handlers are set once in onCreateViewHolder, which also stores the Context that binding
 * later passes to ImageLoader.
 */
package com.braviria.techiapplib.admin.selections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ImageLoader;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.admin.HomeBannerModel;
import com.braviria.techiapplib.util.AppConfig;

import java.util.ArrayList;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder> {

    private ArrayList<HomeBannerModel> items;
    private SelectionListener listener;
    /**
     * Set in onCreateViewHolder before any bind uses it for ImageLoader.
     */
    private Context context;
    /**
     * Decides edit icon visibility for every row and is set only by the constructor.
     */
    private Boolean showEdit;

    public SelectionAdapter(ArrayList<HomeBannerModel> items, Boolean showEdit, SelectionListener listener) {
        this.items = items;
        this.listener = listener;
        this.showEdit = showEdit;
    }

    /**
     * Callbacks for the two tap targets on a row; each receives the item at the row's position
     * when the tap happens.
     */
    public interface SelectionListener {
        void onEditClick(HomeBannerModel model);
        void onSelectClick(HomeBannerModel model);
    }

    public class SelectionViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        WebView titleView;
        TextView promoText;
        CardView discountCard;
        ImageView editButton;

        public SelectionViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(ViewIds.ivThumbnail);
            this.titleView = view.findViewById(ViewIds.tvTitle);
            this.promoText = view.findViewById(ViewIds.tvPromo);
            this.discountCard = view.findViewById(ViewIds.discountCardView);
            this.editButton = view.findViewById(ViewIds.ivEditAdmin);
        }
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder holder, int position) {
        if (items != null && !items.isEmpty()) {
            HomeBannerModel banner = items.get(position);
            // A null base URL makes the WebView render the wrapped title string as a standalone
            // UTF-8 HTML page inside the row.
            holder.titleView.loadDataWithBaseURL(null, AppConfig.wrapHtml(banner.getTitleHtml()), "text/html", "utf-8", null);
            // Whitespace-only offer titles count as absent: for example "  " trims to empty and
            // the discount card is hidden.
            if (banner.getOfferTitle() != null && ! banner.getOfferTitle().trim().isEmpty()) {
                holder.discountCard.setVisibility(View.VISIBLE);
                holder.promoText.setText(banner.getOfferTitle());
            } else {
                holder.discountCard.setVisibility(View.GONE);
            }
            String imgUrl = banner.getImageSrc();
            if (imgUrl != null && imgUrl.length() > 0) {
                ImageLoader.with(context)
                        .load(imgUrl)
                        .into(holder.thumbnail);
            } else {
                // With no image URL the thumbnail is cleared through ImageLoader, so a recycled
                // row does not keep the previous item's picture.
                ImageLoader.with(context).clear(holder.thumbnail);
            }

            holder.editButton.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.row_selections, parent, false);
        SelectionViewHolder viewHolder = new SelectionViewHolder(view);
        // Row tap and edit-icon tap use separate listeners, both set once here rather than on
        // every bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is looked up when the tap happens rather than captured at bind
                    // time, so the item matches what the recycled row currently shows.
                    HomeBannerModel selected = items.get(viewHolder.getAdapterPosition());
                    listener.onSelectClick(selected);
                }
            }
        });

        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    HomeBannerModel selected = items.get(viewHolder.getAdapterPosition());
                    listener.onEditClick(selected);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return items == null ? 0 : items.size();
    }
}
