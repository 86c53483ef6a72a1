/*
 * Shows one notice, picked by the integer extra "NoticeId". onCreate rejects a missing id, opens
 * the database and language preferences, and finds the views. It then calls loadNotice, which
 * reads the notice on a background thread and hands it to bindNotice on the main thread.
 * bindNotice fills the image, the date, the title and an HTML body rendered in a WebView, choosing
 * Hindi or English text from the saved language. The views must be found before loadNotice runs,
 * because bindNotice writes to them once the read finishes.
 */
package com.braviria.techiapplib.noticeboard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ImageLoader;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.Mipmap;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.currentAffairs.adapter.NewsAdapter;
import com.braviria.techiapplib.util.SessionManager;

public class NoticeBoardDetailActivity extends BaseActivity {

    private TextView titleView, dateView;
    private WebView webView;
    private Notice notice;
    private AppDatabase database;
    private ImageView imageView;
    private int noticeId;
    private SessionManager languagePrefs;

    /**
     * Wraps the notice body in a minimal HTML page with a UTF-8 charset declaration so non-Latin
     * text renders correctly. A null body becomes an empty page.
     */
    private void loadContent(String content) {

        // Loading about:blank first clears whatever page an earlier load left in the WebView.
        webView.destroyDrawingCache();
        webView.loadUrl("about:blank");
        if (content == null) {
            content = "";
        }

        // Relative upload paths in the HTML are pointed at the server so inline images load
        String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body>" + content.replaceAll("<img src=\"/user/frontend/web/uploads", "<img src=\"" + ServerSettings.url("http://203.0.113.10/user/frontend/web/uploads/")) + "</body></html>";

        // With a null base URL, relative paths in the HTML do not resolve against any server. Only
        // the image paths rewritten above point at one.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private void loadNotice() {
        // Only the database read runs in doInBackground. The views are touched in onPostExecute,
        // which runs on the main thread. The notice field carries the result between the two.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                notice = database.noticeDao().findById(noticeId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                bindNotice();
            }
        }.execute();
    }

    private void bindNotice() {
        // If the lookup found no notice, the views keep their layout defaults.
        if (notice == null) {
            return;
        }

        // The image view is shown only for a non-blank image path. Otherwise it is hidden so the
        // layout leaves no space for it.
        if (notice.getImageUrl() != null && !notice.getImageUrl().trim().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(Mipmap.ic_launcher_round).error(Mipmap.ic_launcher_round);
            ImageLoader.with(getApplicationContext()).load(ServerSettings.url("http://203.0.113.10/user/frontend/web/uploads/") + notice.getImageUrl()).apply(options).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (notice.getNoticeDate() != null && !notice.getNoticeDate().trim().isEmpty()) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(NewsAdapter.formatDate(notice.getNoticeDate()));
        } else {
            dateView.setVisibility(View.GONE);
        }

        // The body and the title are taken from the same language, so a Hindi title is always
        // paired with Hindi content.
        if (languagePrefs.getLanguage().equalsIgnoreCase("hindi")) {
            loadContent(notice.getContentHindi());
            titleView.setText(notice.getTitleHindi());
        } else {
            loadContent(notice.getContentEng());
            titleView.setText(notice.getTitleEng());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.notice_details);

        // The default of -1 marks a missing extra. An extra that was explicitly set to -1 is
        // rejected the same way.
        noticeId = getIntent().getIntExtra("NoticeId", -1);
        if (noticeId == -1) {
            Toast.makeText(this, "Unable to get Data", Toast.LENGTH_SHORT).show();
            finish();
            // finish() does not end onCreate, so this return stops the rest of the setup from
            // running for a rejected id.
            return;
        }

        database = AppDatabase.getInstance(getApplicationContext());
        languagePrefs = new SessionManager(getApplicationContext());

        findViewById(ViewIds.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // These lookups must happen before loadNotice, since bindNotice dereferences all four
        // views.
        dateView = findViewById(ViewIds.tvDate);
        webView = findViewById(ViewIds.webview);
        titleView = findViewById(ViewIds.tvTitle);
        imageView = findViewById(ViewIds.ivMainImage);

        loadNotice();

    }
}
