/*
 * Lists PdfCatModel categories in a RecyclerView and reports taps to a listener. Each row shows
 * the category's HTML-rendered title, an optional image and a label text that is the same for
 * every row. The Context used for image loading is taken from the parent view when holders are
 * created, so it is set before any binding happens.
 */
package com.braviria.techiapplib.course;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ImageLoader;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.pdf.PdfCatModel;

import java.util.ArrayList;

public class PdfCategoryAdapter extends RecyclerView.Adapter<PdfCategoryAdapter.CategoryViewHolder> {

    private ArrayList<PdfCatModel> categories;
    private OnCategoryClickListener listener;
    private Context context;
    /**
     * One label for every row, not one per category. When it is null, the label view keeps
     * whatever the layout sets.
     */
    private String title;

    public interface OnCategoryClickListener {
        void onCategoryClick(PdfCatModel category);
    }

    public PdfCategoryAdapter(ArrayList<PdfCatModel> categories, String title, OnCategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
        this.title = title;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for ImageLoader in onBindViewHolder, which has no parent view to read a Context
        // from.
        context = parent.getContext();

        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.row_live_cat, parent, false);
        final CategoryViewHolder categoryViewHolder = new CategoryViewHolder(itemLayoutView);
        categoryViewHolder.itemView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The position is looked up at tap time, so the reported category
                            // matches what the row shows after recycling.
                            listener.onCategoryClick(categories.get(categoryViewHolder.getAdapterPosition()));
                        }
                    }
                });
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        if (categories != null && !categories.isEmpty()) {
            PdfCatModel category = categories.get(position);
            // Html.fromHtml turns markup in the title into styled text, so tags such as bold show
            // as formatting rather than as raw text.
            holder.descriptionView.setText(Html.fromHtml(category.getTitle()));
            // The label view is checked because findViewById returns null when the row layout has
            // no view with that id.
            if (holder.categoryIdView != null && title != null) {
                holder.categoryIdView.setText(title);
            }

            String imageUrl = category.getImage_url();
            // Loading is skipped for a null or empty URL, so for example "" makes no image request
            // at all.
            if (imageUrl != null && imageUrl.length() > 0) {
                ImageLoader.with(context)
                        .load(imageUrl)
                        .into(holder.imageView);
            }
        }
    }


    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionView, categoryIdView;
        ImageView imageView;

        /**
         * The three views are found once here and reused on every bind.
         */
        public CategoryViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            descriptionView = itemLayoutView.findViewById(ViewIds.tvDesc);
            imageView = itemLayoutView.findViewById(ViewIds.imageNews);
            categoryIdView = itemLayoutView.findViewById(ViewIds.idCat);
        }

    }
}
