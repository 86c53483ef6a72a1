/*
 * A WebView that turns a quick press and release into a click: a down event stores its time, and
 * an up event under 200 ms later calls performClick.
 */
package com.braviria.techiapplib.testBraviRia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Calendar;

public class ClickableWebView extends WebView {

    private long lastTouchDownTime;

    public ClickableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClickableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchDownTime = Calendar.getInstance().getTimeInMillis();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Example: down at 1000 ms and up at 1150 ms gives 150, so it clicks; an up at
                // 1200 ms gives exactly 200 and does not click.
                if ((Calendar.getInstance().getTimeInMillis() - lastTouchDownTime) < 200) {
                    super.performClick();
                }
                break;
            }
        }
        // Returning true without calling the superclass consumes every touch, so the base WebView
        // never handles scrolling or other gestures here.
        return true;
    }
}
