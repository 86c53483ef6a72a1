/*
 * Shows a list of PdfModel rows in a RecyclerView, each with a title, a subtitle and a free badge,
 * and passes the tapped item to a listener. The adapter holds the caller's list by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.braviria.techiapplib.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.pdf.PdfModel;

import java.util.ArrayList;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.PdfViewHolder> {

    private ArrayList<PdfModel> pdfs;
    /**
     * May be null, and taps are then ignored.
     */
    private OnPdfClickListener listener;

    public interface OnPdfClickListener {
        void onPdfClick(PdfModel pdf);
    }

    public PdfAdapter(ArrayList<PdfModel> pdfs, OnPdfClickListener listener) {
        this.pdfs = pdfs;
        this.listener = listener;
    }

    @Override
    public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.row_pdf, parent, false);
        final PdfViewHolder pdfViewHolder = new PdfViewHolder(itemLayoutView);
        // The listener is set once per holder, and the position is read at tap time, so a recycled
        // or moved row still reports the item it currently shows.
        pdfViewHolder.itemView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onPdfClick(pdfs.get(pdfViewHolder.getAdapterPosition()));
                        }
                    }
                });
        return pdfViewHolder;
    }

    @Override
    public void onBindViewHolder(PdfViewHolder holder, int position) {
        // With a null or empty list getItemCount returns 0, so this guard only skips binding. For
        // a list of 3 items, positions 0 to 2 map straight to list indexes.
        if (pdfs != null && !pdfs.isEmpty()) {
            PdfModel pdf = pdfs.get(position);
            holder.titleView.setText(pdf.getTitle());
            holder.subtitleView.setText(pdf.getSubTitle());
            // GONE rather than INVISIBLE removes the badge's space for items that are not free.
            holder.freeView.setVisibility(pdf.isFree() ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return pdfs == null ? 0 : pdfs.size();
    }

    /**
     * Looks up the three text views once per row so that binding does not search the layout again.
     */
    public class PdfViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, subtitleView, freeView;

        public PdfViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleView = itemLayoutView.findViewById(ViewIds.tvTitile);
            subtitleView = itemLayoutView.findViewById(ViewIds.tvDesc);
            freeView = itemLayoutView.findViewById(ViewIds.tvFree);
        }

    }
}
