/*
 * Recycler adapter that shows each TestItem as a row with its name and image, and reports taps to
 * an OnTestClickListener. The list given to the constructor is used directly, so its current
 * contents are what is shown once the adapter is notified of changes. A click handler is set once
 * per view holder and looks up the item at click time, so a recycled row reports the item it
 * currently shows.
 */
package com.braviria.techiapplib.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ImageLoader;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.homeModel.TestItem;

import java.util.ArrayList;

// The home feed's horizontal list of tests
public class TestAdapter extends RecyclerView.Adapter<TestAdapter.TestViewHolder> {
    private ArrayList<TestItem> tests;
    private OnTestClickListener listener;

    public TestAdapter(ArrayList<TestItem> tests, OnTestClickListener listener) {
        this.tests = tests;
        this.listener = listener;
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; inflating against the
        // parent still applies the row's layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_home_test_item, parent, false);
        final TestViewHolder holder = new TestViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder is created,
                // because the same holder is later bound to other items.
                listener.onTestClick(tests.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TestViewHolder holder, int position) {
        TestItem item = tests.get(position);
        holder.title.setText(item.getName());
        // A null or empty URL takes the clear branch instead of a load, so every bind sets the
        // image view and a reused row does not keep its earlier state.
        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
            ImageLoader.with(holder.itemView.getContext()).load(item.getImageUrl()).into(holder.image);
        } else {
            ImageLoader.with(holder.itemView.getContext()).clear(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

    public class TestViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public TestViewHolder(View view) {
            super(view);
            image = view.findViewById(ViewIds.ivTest);
            title = view.findViewById(ViewIds.tvTestTitle);
        }
    }

    /**
     * Receives the TestItem of the tapped row.
     */
    public interface OnTestClickListener {
        void onTestClick(TestItem data);
    }
}
