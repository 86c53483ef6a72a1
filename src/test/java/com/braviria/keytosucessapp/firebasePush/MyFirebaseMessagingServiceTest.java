/*
 * Robolectric tests that build a RemoteMessage from a Bundle, pass it straight to
 * MyFirebaseMessagingService.onMessageReceived, and read back what was posted through the
 * NotificationManager shadow. The message with video_id and is_live must post a notification whose
 * content intent carries VIDEO_ID and IS_LIVE. The message without a video must post one with no
 * content intent.
 */
package com.braviria.keytosucessapp.firebasePush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static RemoteMessage message(String videoId) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.notification.title", "Live now");
        b.putString("gcm.notification.body", "Join the class");
        // is_live is sent as the string "1" and is expected to arrive as the boolean true in the
        // IS_LIVE extra.
        if (videoId != null) { b.putString("video_id", videoId); b.putString("is_live", "1"); }
        return new RemoteMessage(b);
    }

    private static Notification shown(MyFirebaseMessagingService s) {
        List<Notification> all = shadowOf((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted for each message; none, or more than one, fails
        // the test here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void aPushWithAVideoShowsANotificationThatOpensThePlayer() {
        MyFirebaseMessagingService s = Robolectric.setupService(MyFirebaseMessagingService.class);
        s.onMessageReceived(message("vid77"));
        Notification n = shown(s);
        assertEquals("Live now", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Join the class", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // getSavedIntent returns the intent wrapped in the PendingIntent without firing it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("vid77", open.getStringExtra("VIDEO_ID"));
        assertEquals(true, open.getBooleanExtra("IS_LIVE", false));
    }

    @Test
    public void aPushWithoutAVideoOpensNothing() {
        MyFirebaseMessagingService s = Robolectric.setupService(MyFirebaseMessagingService.class);
        s.onMessageReceived(message(null));
        // A null content intent means a tap on the notification opens nothing.
        assertNull(shown(s).contentIntent);
    }
}
