/*
 * WebChromeClient that passes each progress value the WebView reports, from 0 to 100, to the
 * listener before the default handling runs.
 */
package com.braviria.techiapplib.currentAffairs

import android.webkit.WebChromeClient
import android.webkit.WebView

/** Passes the WebView's loading progress to its listener. */
class WebProgressClient(private val listener: ProgressListener) : WebChromeClient() {
    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        listener.onProgress(newProgress)
        super.onProgressChanged(view, newProgress)
    }
}
