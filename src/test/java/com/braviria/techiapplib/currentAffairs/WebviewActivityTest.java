/*
 * Checks that the web view screen loads the "URL" extra and ties its progress bar to page loading,
 * and that it finishes when started without that extra. The test calls the clients the activity
 * registered, so no real page load is needed.
 */
package com.braviria.techiapplib.currentAffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.braviria.techiapplib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void loadsItsUrlWithTheProgressBar() {
        String url = "https://currentaffairs.gktoday.in/monsoon";
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("URL", url)).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        ProgressBar progress = activity.findViewById(R.id.progressBar);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The registered clients are called in the order a real load would use: page start,
        // partial progress, then completion.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // At 100 the bar becomes INVISIBLE, which keeps its layout space, unlike GONE.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void withoutAUrlItCloses() {
        // A plain intent with no "URL" extra makes the activity finish during setup.
        assertTrue(Robolectric.buildActivity(WebviewActivity.class).setup().get().isFinishing());
    }
}
