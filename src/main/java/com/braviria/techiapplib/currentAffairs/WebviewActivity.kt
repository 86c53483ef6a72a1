/*
 * Shows the page named by the "URL" intent extra in a WebView with JavaScript enabled, and closes
 * at once if the extra is missing. The page-start and page-finish callbacks show and hide a
 * progress bar. `WebProgressClient` reports load progress back through `onProgress`, and links
 * followed inside the page load in this same WebView.
 */
package com.braviria.techiapplib.currentAffairs

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import android.widget.ImageView

class WebviewActivity : BaseActivity(), WebProgressClient.ProgressListener {

    private var url: String? = null
    private var progressBar: ProgressBar? = null
    private val image_back get() = findViewById<ImageView>(R.id.image_back)
    private val webview get() = findViewById<WebView>(R.id.webview)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        url = intent.getStringExtra("URL")
        // Finishing here skips all view setup, so no client or listener is registered.
        if (url == null) {
            finish()
            return
        }
        image_back.setOnClickListener { finish() }
        webview.settings.javaScriptEnabled = true
        // Assigned before the clients are installed, because their callbacks dereference it with
        // `!!`.
        progressBar = findViewById(R.id.progressBar)
        webview.webChromeClient = WebProgressClient(this)
        webview.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar!!.visibility = View.GONE
            }

            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                progressBar!!.visibility = View.VISIBLE
            }

            // Loading the URL here and returning true keeps navigation inside this WebView.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                view.loadUrl(url)
                return true
            }
        }
        webview.loadUrl(url)
    }

    /**
     * Called by `WebProgressClient`. At 100 the bar becomes INVISIBLE, which keeps its layout
     * space, unlike the GONE set in `onPageFinished`.
     */
    override fun onProgress(progress: Int) {
        progressBar!!.progress = progress
        if (progress == 100) {
            progressBar!!.visibility = View.INVISIBLE
        }
    }

}
