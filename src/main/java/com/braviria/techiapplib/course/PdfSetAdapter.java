/*
 * Shows a list of PDF sets in a RecyclerView, one row per PdfSetModel, with an HTML title in a
 * WebView, a thumbnail and a price or status badge. Each row's status comes from matching the
 * set's id against the shared static AppUtils.paymentDetailsList. Paid sets the user has paid for
 * read "Enrolled", other paid sets show a struck-through MRP, a discounted price and a buy button,
 * and unpaid sets read "Free". The buy button calls onPdfSelected on the PdfActionListener, while
 * taps on the row or its title call onPdfPurchaseRequested with the current enrollment flag. The
 * Context used for strings and image loading is captured in onCreateViewHolder, so binding relies
 * on a holder having been created first.
 */
package com.braviria.techiapplib.course;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ImageLoader;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.models.pdf.PdfSetModel;
import com.braviria.techiapplib.util.AppConfig;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;

public class PdfSetAdapter extends RecyclerView.Adapter<PdfSetAdapter.PdfViewHolder> {

    /**
     * Layout resource id inflated for each row, supplied by the caller.
     */
    private int rowLayout;
    /**
     * Null until onCreateViewHolder runs, which takes it from the parent view group;
     * onBindViewHolder then uses it for the rupee string and ImageLoader.
     */
    private Context context;
    private ArrayList<PdfSetModel> pdfSets;
    private PdfActionListener listener;
    public PdfSetAdapter(ArrayList<PdfSetModel> pdfSets, int rowLayout, PdfActionListener listener){
        this.pdfSets = pdfSets;
        this.listener = listener;
        this.rowLayout = rowLayout;
    }

    @Override
    public void onBindViewHolder(PdfViewHolder holder, int position) {

        // Guards a null or empty list; getItemCount reports 0 in those cases, so binding is not
        // normally reached then.
        if (pdfSets == null ||
                pdfSets.isEmpty()) return;
        PdfSetModel pdfSetModel = pdfSets.get(position);
        // The title is treated as HTML: AppConfig.wrapHtml wraps it and the WebView renders it
        // with a null base URL.
        holder.descWebView.loadDataWithBaseURL(null, AppConfig.wrapHtml(pdfSetModel.getTitle()), "text/html", "utf-8", null);
        // Every branch below sets the visibility of all four status views, because a recycled
        // holder keeps whatever the previous row left.
        if (pdfSets.get(position).isPaid()){
            if (isEnrolled(pdfSets.get(position).getId())){
                holder.enrolledLabel.setVisibility(View.VISIBLE);
                holder.mrpPrice.setVisibility(View.GONE);
                holder.discountPrice.setVisibility(View.GONE);
                holder.buyButton.setVisibility(View.GONE);
                holder.enrolledLabel.setText("Enrolled");
            }
            else {
                holder.mrpPrice.setVisibility(View.VISIBLE);
                holder.discountPrice.setVisibility(View.VISIBLE);
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.enrolledLabel.setVisibility(View.GONE);
                // Sets the paint flags to strike-through alone, replacing any flags the view had,
                // so the MRP shows crossed out next to the discounted price.
                holder.mrpPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The price is followed by the rupee symbol string, so an MRP of 499 shows as 499
                // and then the symbol.
                holder.mrpPrice.setText(pdfSets.get(position).getMRP() + context.getString(StringIds.rupee_sybmol));
                holder.discountPrice.setText(pdfSets.get(position).getDiscountedPrice() + context.getString(StringIds.rupee_sybmol));
                // The listener is attached on each bind and reads the position at click time, so
                // it reports the row's current item.
                holder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onPdfSelected(pdfSets.get(holder.getAdapterPosition()));
                        }
                    }
                });
            }
        }
        else {
            holder.mrpPrice.setVisibility(View.GONE);
            holder.discountPrice.setVisibility(View.GONE);
            holder.buyButton.setVisibility(View.GONE);
            holder.enrolledLabel.setVisibility(View.VISIBLE);
            holder.enrolledLabel.setText("Free");

        }

        String imageUrl = pdfSetModel.getImage_url();
        // Only a non-null, non-empty URL is loaded.
        if (imageUrl != null && imageUrl.length()>0) {
            ImageLoader.with(context).load(imageUrl).into(holder.thumbnail);
        }
    }

    @Override
    public PdfViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        context = group.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(group.getContext());
        View v = layoutInflater.inflate(rowLayout, group, false);
        return new PdfViewHolder(v);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (pdfSets == null) return 0;
        return pdfSets.size();
    }

    public class PdfViewHolder extends RecyclerView.ViewHolder {
        WebView descWebView;
        ImageView thumbnail;
        TextView mrpPrice, discountPrice, buyButton, enrolledLabel;

        public PdfViewHolder(View itemView) {
            super(itemView);
            descWebView = itemView.findViewById(ViewIds.tvDesc);
            thumbnail = itemView.findViewById(ViewIds.imageNews);
            mrpPrice = itemView.findViewById(ViewIds.tvCourseMRP);
            discountPrice = itemView.findViewById(ViewIds.tvDiscountedPrice);
            buyButton = itemView.findViewById(ViewIds.tvBtnBuy);
            enrolledLabel = itemView.findViewById(ViewIds.tvEnrolled);

            // Row taps and title taps report the same way; the WebView gets its own copy of the
            // listener so taps on the title also reach the PdfActionListener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        // Enrollment is recomputed at tap time from the shared payment list, so it
                        // reflects payments recorded after the row was bound.
                        Boolean isEnrolled = isEnrolled(pdfSets.get(getAdapterPosition()).getId());
                        listener.onPdfPurchaseRequested(pdfSets.get(getAdapterPosition()), isEnrolled);
                    }
                }
            });

            descWebView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        Boolean isEnrolled = isEnrolled(pdfSets.get(getAdapterPosition()).getId());
                        listener.onPdfPurchaseRequested(pdfSets.get(getAdapterPosition()), isEnrolled);
                    }
                }
            });


        }

    }

    public interface PdfActionListener {
        void onPdfSelected(PdfSetModel pdfSet);

        void onPdfPurchaseRequested(PdfSetModel pdfSetModel, Boolean isEnrolled);
    }

    // True when the user's payment records contain this course
    private Boolean isEnrolled(String courseID){
        // No payment records means not enrolled; courseID must be non-null because
        // equalsIgnoreCase is called on it.
        if (AppUtils.paymentDetailsList == null || AppUtils.paymentDetailsList.isEmpty()) return false;
        for (int i=0; i < AppUtils.paymentDetailsList.size(); i++){
            // The match ignores case, so ids "AB12" and "ab12" count as the same course.
            if (courseID.equalsIgnoreCase(AppUtils.paymentDetailsList.get(i).getCourseId())){
                return true;
            }
        }
        return false;
    }

}
