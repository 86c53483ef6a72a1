/*
 * Displays one post received as the serializable "PostData" extra: its featured image in a
 * collapsing header, its title and HTML body in a WebView, and a star icon that toggles whether it
 * is stored as a favorite. onCreate looks up every view before calling loadPost, because loadPost
 * writes into them. loadPost builds one HTML page from the title and content, installs the toolbar
 * as the action bar, moves the app bar through its behavior and schedules a scroll back to the
 * top. isFavorite mirrors the favorite row in the database and is flipped together with the icon
 * and the database on each tap.
 */
package com.braviria.techiapplib.wordpressBraviRia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.Drawable2;
import com.braviria.techiapplib.ImageLoader;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.Posts;
import com.braviria.techiapplib.util.AppDatabaseHelper;

public class WordpressPostDetailActivity extends BaseActivity {
    private CoordinatorLayout coordinator;
    private AppBarLayout appBar;
    private NestedScrollView scrollView;
    private Toolbar toolbar;
    /**
     * Tracks the database's favorite state so a tap knows whether to remove or save without
     * querying again.
     */
    private boolean isFavorite = false;

    // Drives the app bar's behavior directly to move the header
    private void collapseAppBar() {
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        AppBarLayout.Behavior behavior =
                (AppBarLayout.Behavior) layoutParams.getBehavior();
        // getBehavior returns null when the layout attaches no behavior to the app bar; the header
        // is then left as it is.
        if (behavior != null) {
            // Resets the offset to 0, then feeds a one-pixel nested pre-scroll through the
            // behavior; the int[2] only receives the consumed amounts and is discarded.
            behavior.setTopAndBottomOffset(0);
            behavior.onNestedPreScroll(coordinator, appBar, null,
                    0, 1,
                    new int[2]);
        }
    }

    Posts post;
    AppDatabaseHelper dbHelper;
    private String title;
    private String content;
    private String imageUrl;

    private ImageView featuredImage;
    private WebView webView;
    ImageView favIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_post_detail_wordpress);

        dbHelper = new AppDatabaseHelper(getApplicationContext());

        favIcon = findViewById(ViewIds.iv_fav);

        toolbar = findViewById(ViewIds.toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(ViewIds.collapsingToolbarLayout);
        collapsingToolbarLayout.setTitle(getString(StringIds.app_name));
        scrollView = findViewById(ViewIds.nestedScrollView);
        appBar = findViewById(ViewIds.appbarLayout);
        coordinator = findViewById(ViewIds.coordinatorLayout);
        featuredImage = findViewById(ViewIds.featuredImage);
        webView = findViewById(ViewIds.webview_post);

        post = (Posts) getIntent().getSerializableExtra("PostData");
        if (post != null)
            loadPost(post);


        // Favorites are keyed by the post id as a String, the same form removeFavoritePost uses.
        if (dbHelper.isPostFavorite(String.valueOf(post.getId()))) {
            isFavorite = true;
            favIcon.setImageResource(Drawable2.ic_star_fill);
        } else {
            isFavorite = false;
            favIcon.setImageResource(Drawable2.ic_star_blank);
        }

        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icon, database and flag change together so the star keeps matching the stored
                // state.
                if (isFavorite) {
                    favIcon.setImageResource(Drawable2.ic_star_blank);
                    dbHelper.removeFavoritePost(String.valueOf(post.getId()));
                    isFavorite = false;
                } else {
                    favIcon.setImageResource(Drawable2.ic_star_fill);
                    dbHelper.saveFavoritePost(post);
                    isFavorite = true;
                }
            }
        });

        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in loadPost; the activity finishes and super
        // still receives the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    public void loadPost(Posts post) {
        // Blanks the WebView first so content from an earlier call is not left on screen.
        webView.loadData("", "text/html; charset=UTF-8", null);
        title = post.getTitle();
        content = post.getContent();

        imageUrl = post.getImageURL();

        // An image URL that is null or shorter than 5 characters after trimming counts as missing;
        // the medium thumbnail URL is used instead, but only when each link of that chain is
        // non-null. A URL of "  " falls back this way.
        if ((imageUrl == null || imageUrl.trim().length() < 5) && post.getThumbnail_images() != null && post.getThumbnail_images().getMedium() != null && post.getThumbnail_images().getMedium().getUrl() != null) {
            imageUrl = post.getThumbnail_images().getMedium().getUrl();
        }
        // Only a non-blank URL goes to ImageLoader; otherwise the header image is left unchanged.
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            ImageLoader.with(getApplicationContext()).load(imageUrl).into(featuredImage);
        }

        // The style block scales images to the WebView width and stretches iframes to full width;
        // title and content are joined into the page as raw HTML.
        String data =
                "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style>" +
                        " <h2>" + title + "</h2> ";
        data += content;

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

        // Installing the toolbar here is what lets getSupportActionBar return it for the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapseAppBar();
        // Runs on the main thread 500 ms after the page load has been started, returning the
        // scroll view to its top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);
    }


}
