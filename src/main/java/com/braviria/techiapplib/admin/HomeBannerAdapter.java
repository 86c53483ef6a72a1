/*
 * Shows a list of HomeBannerModel items as rows of the row_home_gallery layout in a RecyclerView.
 * Each row renders its title as HTML, shows an offer badge only when the banner has an offer
 * title, loads a thumbnail from the banner's image URL, and sets its edit icon's visibility from
 * the showEdit flag. onCreateViewHolder stores the parent's Context, which onBindViewHolder later
 * passes to ImageLoader, so binding depends on a holder having been created first, as RecyclerView
 * does. Taps on the edit icon send the row's banner to the BannerEditListener given to the
 * constructor.
 */
package com.braviria.techiapplib.admin;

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

public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.BannerViewHolder> {


    private ArrayList<HomeBannerModel> banners;
    private BannerEditListener editListener;
    /**
     * Captured in onCreateViewHolder and reused for image loading in every bind; null until the
     * first holder is created.
     */
    private Context context;
    private Boolean showEdit;

    public HomeBannerAdapter(ArrayList<HomeBannerModel> banners, Boolean showEdit, BannerEditListener listener) {
        this.banners = banners;
        this.editListener = listener;
        this.showEdit = showEdit;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        WebView titleView;
        TextView promoText;
        CardView discountCard;
        ImageView editButton;

        public BannerViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(ViewIds.ivThumbnail);
            this.titleView = view.findViewById(ViewIds.tvTitle);
            this.promoText = view.findViewById(ViewIds.tvPromo);
            this.discountCard = view.findViewById(ViewIds.discountCardView);
            this.editButton = view.findViewById(ViewIds.ivEditAdmin);
            // Attached once per holder, not per bind; the banner is looked up by the holder's
            // current adapter position at tap time, so a recycled holder reports whichever banner
            // it now shows.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editListener != null) {
                        HomeBannerModel selected = banners.get(getAdapterPosition());
                        editListener.onEditClick(selected);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        if (banners != null && !banners.isEmpty()) {
            HomeBannerModel banner = banners.get(position);
            // A null base URL makes the WebView render the wrapped title string as a standalone
            // UTF-8 HTML page.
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
            // Only a non-empty URL is handed to ImageLoader; with a null or empty URL no load is
            // started for this bind.
            if (imgUrl != null && imgUrl.length() > 0) {
                ImageLoader.with(context)
                        .load(imgUrl)
                        .into(holder.thumbnail);
            }

            // showEdit is fixed at construction, so every row shows or hides the edit icon alike.
            holder.editButton.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.row_home_gallery, parent, false);
        BannerViewHolder viewHolder = new BannerViewHolder(view);
        return viewHolder;
    }

    public interface BannerEditListener {
        void onEditClick(HomeBannerModel model);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound for it.
        return banners == null ? 0 : banners.size();
    }
}
