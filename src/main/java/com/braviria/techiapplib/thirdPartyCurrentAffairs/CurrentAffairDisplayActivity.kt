/*
 * Shows an item passed in by intent extras: the title is parsed as HTML into a text view, and the
 * body is loaded as HTML into a web view with JavaScript enabled. The activity also acts as a
 * progress listener, moving a progress bar and hiding it when loading reports 100.
 */
package com.braviria.techiapplib.thirdPartyCurrentAffairs

import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.currentAffairs.WebProgressClient

class CurrentAffairDisplayActivity : BaseActivity() , WebProgressClient.ProgressListener {

    private var title: String? = null
    private var content: String? = null

    private var progressBar: ProgressBar? = null

    override fun onProgress(progress: Int) {
        progressBar!!.progress = progress;
        // At 100 the bar is hidden, but its value is not reset.
        if (progress == 100) {
            progressBar!!.visibility = View.INVISIBLE;
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_current_affairs_display)

        title = intent.getStringExtra("TITLE")
        content = intent.getStringExtra("CONTENT")
        // The activity closes only when both extras are missing, so a missing title or a missing
        // body alone still lets setup continue.
        if(title == null && content ==null){
            finish()
            // The return is needed because finish() does not end onCreate, so the views would
            // otherwise still be set up.
            return;
        }

        findViewById<TextView>(ViewIds.tvTitle).text = Html.fromHtml(title)

        val btnBack = findViewById<ImageView>(ViewIds.image_back)
        btnBack.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }
                })

        var settings = findViewById<WebView>(ViewIds.webview).settings
        settings.javaScriptEnabled = true

        // The base and history URLs are empty, and the body is passed as UTF-8 HTML text.
        findViewById<WebView>(ViewIds.webview).loadDataWithBaseURL("", content, "text/html", "utf-8", "")

    }

}
