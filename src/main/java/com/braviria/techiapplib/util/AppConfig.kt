package com.braviria.techiapplib.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream

/**
 * App-wide flags and small helpers.
 */
object AppConfig {

    /** Set by BaseHomeActivity from Firestore `admin/{mobile}`. */
    @JvmField
    var isAdmin: Boolean = false

    /** Long press on a video comment offers the admin its deletion. */
    @JvmField
    var commentLongPressEnabled: Boolean = true

    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    @JvmStatic
    fun truncate(text: String?, max: Int): String {
        if (text == null) return ""
        // The result can be max + 3 chars, e.g. ("abcdef", 3) gives "abc...". A negative max
        // throws.
        return if (text.length <= max) text else text.substring(0, max) + "..."
    }

    /** Wraps an HTML fragment into a page for the list rows' WebViews. */
    @JvmStatic
    fun wrapHtml(html: String?): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>" +
                "<body style=\"margin:0;padding:0\">${html ?: ""}</body></html>"

    /** The YouTube video id of a watch, share or embed URL; anything else is taken as the id. */
    @JvmStatic
    fun getVideoCodeFromUrl(url: String): String {
        // Takes the first 11-char id after a marker, e.g. "watch?v=abcdefghijk&t=3" gives
        // "abcdefghijk".
        val match = Regex("(?:v=|youtu\\.be/|embed/|live/|shorts/)([A-Za-z0-9_-]{11})").find(url)
        return match?.groupValues?.get(1) ?: url
    }

    object DeviceHelper {

        @JvmStatic
        fun versionCode(context: Context): Int =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode

        @JvmStatic
        fun isAppInstalled(context: Context, packageName: String): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        /** The image scaled down to at most maxPx on its longer side, as JPEG bytes; null if it can't be read as an image. */
        @JvmStatic
        fun compressImage(uri: Uri, context: Context, maxPx: Int, quality: Int): ByteArray? {
            // A stream that can't be opened or decoded gives null.
            val bitmap = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) } ?: return null
            // Never upscales. E.g. 4000x3000 with maxPx 1000 gives scale 0.25 and 1000x750;
            // smaller images keep their size.
            val scale = maxPx.toFloat() / maxOf(bitmap.width, bitmap.height)
            val scaled = if (scale < 1) Bitmap.createScaledBitmap(
                bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true
            ) else bitmap
            val out = ByteArrayOutputStream()
            // quality must be 0–100; Bitmap.compress throws outside that range.
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
            return out.toByteArray()
        }
    }
}
