/*
 * Shows Categories items by title in rows inflated from row_category_wordpress and passes the
 * tapped item to a CategoryClickListener. Each holder gets its click listener once, when it is
 * created, and onBindViewHolder only replaces the title, so scrolling reuses rows without rewiring
 * them.
 */
package com.braviria.techiapplib.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.Categories;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Held by reference, not copied: changes made by the caller need a notify call on this adapter
     * before they show.
     */
    private ArrayList<Categories> categories;
    private CategoryClickListener listener;

    public CategoryAdapter(ArrayList<Categories> categories, Activity context, CategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_category_wordpress, parent, false);
        final CategoryViewHolder holder = new CategoryViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item comes from the holder's position at tap time, not bind time, so a
                // reused row reports the category it currently shows.
                listener.onCategoryClick(categories.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.titleView.setText(categories.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface CategoryClickListener {
        void onCategoryClick(Categories category);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // tv_title is looked up once per row here instead of on every bind.
            titleView = itemView.findViewById(ViewIds.tv_title);
        }
    }
}
