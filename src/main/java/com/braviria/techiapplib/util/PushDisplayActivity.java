/*
 * Screen that shows a title and a message taken from the launching Intent's "Title" and "Msg"
 * extras. onCreate sets the layout, binds the views and then fills them, so initViews must run
 * before showData. The close icon and the back action both go to closeScreen, which passes control
 * to AppUtils.restartApp.
 */
package com.braviria.techiapplib.util;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;

public class PushDisplayActivity extends AppCompatActivity {

    TextView titleView;
    TextView messageView;

    private void initViews() {
        titleView = findViewById(ViewIds.tv_title);
        messageView = findViewById(ViewIds.tv_msg);

        findViewById(ViewIds.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void closeScreen() {
        AppUtils.restartApp(this);
    }

    private void showData() {
        String title = getIntent().getStringExtra("Title");
        String msg = getIntent().getStringExtra("Msg");

        // A missing extra leaves the layout's own text in place, and the view check skips a layout
        // without that id.
        if (title != null && titleView != null) {
            titleView.setText(title);
        }

        if (msg != null && messageView != null) {
            messageView.setText(msg);
        }
    }

    /**
     * The superclass is not called, so back never pops this screen the default way and always goes
     * to closeScreen.
     */
    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_push_display);
        initViews();
        showData();
    }
}
