/*
 * Checks SendPushActivity's send button against ReplacementServer's record of notification.php
 * requests. A filled title and body post one request to the all topic, with the app's package as
 * app_id; the screen then toasts success and closes. A blank title posts nothing and keeps the
 * screen open. Each test counts the requests before acting, because the record spans the whole
 * run.
 */
package com.braviria.techiapplib;

import static host.Ui.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import host.AppHost;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SendPushActivityTest {

    @Test
    public void sendPostsTitleAndBodyToTheAllTopic() throws Exception {
        AppHost.start();
        int before = ReplacementServer.received("notification.php").size();
        SendPushActivity activity = Robolectric.buildActivity(SendPushActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.inputPushTitle)).setText("Live class");
        ((EditText) activity.findViewById(R.id.inputPushDesc)).setText("Starts at 6");
        activity.findViewById(R.id.btnSendPush).performClick();
        // Waits until the asynchronous send has closed the screen before reading the record.
        await(activity::isFinishing);
        List<Map<String, String>> got = ReplacementServer.received("notification.php");
        assertEquals(before + 1, got.size());
        // The new request sits at the index equal to the earlier count; for example, 3 earlier
        // requests put it at index 3.
        Map<String, String> p = got.get(before);
        assertEquals("all", p.get("topic"));
        assertEquals("Live class", p.get("title"));
        assertEquals("Starts at 6", p.get("body"));
        assertEquals(activity.getPackageName(), p.get("app_id"));
        assertEquals("Notification Sending Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankTitleSendsNothing() throws Exception {
        AppHost.start();
        int before = ReplacementServer.received("notification.php").size();
        SendPushActivity activity = Robolectric.buildActivity(SendPushActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.inputPushDesc)).setText("Body");
        activity.findViewById(R.id.btnSendPush).performClick();
        assertEquals("Error : Title Or Desc Are Blank", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ReplacementServer.received("notification.php").size());
        assertTrue(!activity.isFinishing());
    }
}
