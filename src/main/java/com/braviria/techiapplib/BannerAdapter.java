/*
 * Pager adapter that builds one center-cropped ImageView per banner, loads its image_url through
 * ImageLoader, and reports taps to the listener by page position. Each page's view is also the key
 * object returned by instantiateItem, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.braviria.techiapplib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.braviria.techiapplib.models.DataBanner;

import java.util.List;

// Pages of the home slider: one banner image each
public class BannerAdapter extends PagerAdapter {
    private Context context;
    private List<DataBanner> banners;
    private OnBannerClickListener listener;

    public BannerAdapter(Context context, List<DataBanner> banners, OnBannerClickListener listener) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(context).load(banners.get(position).getImage_url()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index into banners rather than the banner itself, and needs a
                // non-null listener, since it is called without a check.
                listener.onBannerClick(position);
            }
        });
        // PagerAdapter expects instantiateItem to add its own view to the container before
        // returning the key.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }
}
