package com.braviria.techiapplib.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeSpecial1;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeNewActivityTest {

    @Test
    public void restartAppOpensHomeNewActivity() {
        FirebaseFirestore.clearStandInData();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setUserMobile("9876543210");
        session.setUserName("Asha Rao");
        HomeSpecial1 from = Robolectric.buildActivity(HomeSpecial1.class).setup().get();
        AppUtils.restartApp(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), intent.getComponent().getClassName());

        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavigationView nav = home.findViewById(ViewIds.nav_view);
        assertEquals("Asha Rao", ((TextView) nav.getHeaderView(0).findViewById(ViewIds.tvName)).getText().toString());
    }
}
