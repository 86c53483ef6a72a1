/*
 * Hands out the Glide request manager for a context, cast to AppRequestManager so callers can use
 * its type.
 */
package com.braviria.techiapplib;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    private ImageLoader() {
    }

    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }
}
