/*
 * Tests the home-banner list and its admin editor against data_home_banner documents. Banners are
 * written out of order, and the list must sort them by orderBy. The edit icon opens
 * AdminHomeBannerActivity with that banner, and its save overwrites the same document while
 * keeping the unchanged fields. A second editor opened with the saved banner under Home_Banner
 * deletes it. The editor closes at once unless AppConfig.isAdmin is set, so the flag is reset
 * after each test.
 */
package com.braviria.techiapplib.admin;

import static host.Ui.count;
import static host.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.admin.HomeBannerModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHomeBannerActivityTest {

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /**
     * Writes a banner whose fields are derived from its id, keyed by that id, and returns the
     * model for later comparison.
     */
    private static HomeBannerModel banner(String id, int order) {
        HomeBannerModel m = new HomeBannerModel();
        m.setId(id); m.setTitleHtml("<b>" + id + "</b>"); m.setOfferTitle("Off " + id);
        m.setImageSrc("https://img/" + id + ".png"); m.setOrderBy(order);
        FirebaseFirestore.getInstance().collection("data_home_banner").document(id).set(m);
        return m;
    }

    /**
     * Starts the read, runs the main looper so the task completes, then returns its result; a
     * missing document gives a snapshot whose data is null.
     */
    private static com.google.firebase.firestore.DocumentSnapshot doc(String id) {
        com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> t =
                FirebaseFirestore.getInstance().collection("data_home_banner").document(id).get();
        shadowOf(Looper.getMainLooper()).idle();
        return t.getResult();
    }

    @Test
    public void bannersListInOrderAndAnAdminEditsAndDeletesOne() {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        // b2 is written first, so b1 coming first shows that the list orders by orderBy rather
        // than by insertion.
        banner("b2", 2);
        HomeBannerModel first = banner("b1", 1);
        ViewHomeBannerActivity list = Robolectric.buildActivity(ViewHomeBannerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getBanners().size());
        assertEquals("b1", list.getBanners().get(0).getId());
        RecyclerView rv = list.findViewById(R.id.listHomeBanner);
        assertEquals(2, count(rv));
        row(rv, 0).findViewById(R.id.ivEditAdmin).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AdminHomeBannerActivity.class.getName(), edit.getComponent().getClassName());

        AdminHomeBannerActivity editor = Robolectric.buildActivity(AdminHomeBannerActivity.class, edit).setup().get();
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.inputOffer)).setText("Half price");
        editor.findViewById(R.id.btnAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        HomeBannerModel saved = doc("b1").toObject(HomeBannerModel.class);
        assertEquals("Half price", saved.getOfferTitle());
        assertEquals(first.getImageSrc(), saved.getImageSrc());

        // The editor is opened with the saved model under Home_Banner, and its delete icon removes
        // the document.
        AdminHomeBannerActivity deleter = Robolectric.buildActivity(AdminHomeBannerActivity.class,
                new Intent().putExtra("Home_Banner", saved)).setup().get();
        deleter.findViewById(R.id.ivDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After deletion the snapshot has no data.
        assertNull(doc("b1").getData());
    }

    @Test
    public void theEditorClosesForANonAdmin() {
        AppConfig.isAdmin = false;
        // The editor closes at once without the flag and stays open with it.
        assertTrue(Robolectric.buildActivity(AdminHomeBannerActivity.class).setup().get().isFinishing());
        AppConfig.isAdmin = true;
        assertFalse(Robolectric.buildActivity(AdminHomeBannerActivity.class).setup().get().isFinishing());
    }
}
