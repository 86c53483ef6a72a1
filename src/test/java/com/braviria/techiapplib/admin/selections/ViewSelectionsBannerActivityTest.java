/*
 * Tests the selections-banner list and its admin editor against data_selections_banner. The list
 * loads asynchronously, so the tests wait until getBanners is non-null. The add icon and a row's
 * edit icon both open AdminSelectionsBannerActivity. Its title comes back as HTML from a screen it
 * starts, and its image comes from a picked file. Saving stores a file: URL ending in the banner
 * id under study_material/images/home_images_banner, then closes the editor; saved() reads every
 * banner back in orderBy order. A non-admin sees no add icon, and a row tap only toasts.
 */
package com.braviria.techiapplib.admin.selections;

import static host.Ui.count;
import static host.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.admin.HomeBannerModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class ViewSelectionsBannerActivityTest {
    /**
     * Holds the picked image file; JUnit deletes the folder after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /**
     * Writes a banner keyed by its id with the given sort order.
     */
    static void seed(String id, int order) {
        HomeBannerModel m = new HomeBannerModel();
        m.setId(id); m.setTitleHtml("<b>" + id + "</b>"); m.setImageSrc("https://img/" + id + ".png"); m.setOrderBy(order);
        FirebaseFirestore.getInstance().collection("data_selections_banner").document(id).set(m);
    }

    /**
     * Queries by orderBy and waits for the task, so list positions follow the stored order.
     */
    static List<HomeBannerModel> saved() {
        Task<QuerySnapshot> t = FirebaseFirestore.getInstance().collection("data_selections_banner").orderBy("orderBy").get();
        Ui.await(t::isComplete);
        return t.getResult().toObjects(HomeBannerModel.class);
    }

    /** What the image picker hands back: a file: Uri of a picture. */
    Intent picked() throws Exception {
        // A real PNG on disk, 1500 by 300 pixels, so that the upload has bytes to copy.
        File f = tmp.newFile("pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(1500, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    static void uploaded(String url, String name) {
        // The stored URL must be a file: URL ending in the banner's id under the upload folder,
        // and the file it names must not be empty.
        assertTrue(url, url.startsWith("file:") && url.endsWith("/study_material/images/home_images_banner/" + name));
        assertTrue(new File(Uri.parse(url).getPath()).length() > 0);
    }

    @Test
    public void selectionsListInOrderAndAnAdminAddsOneWithAnUploadedImage() throws Exception {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        seed("s2", 2);
        seed("s1", 1);
        ViewSelectionsBannerActivity list = Robolectric.buildActivity(ViewSelectionsBannerActivity.class).setup().get();
        // Waits for the asynchronous load; s1 is first because of its order of 1, even though it
        // was written second.
        Ui.await(() -> list.getBanners() != null);
        assertEquals("s1", list.getBanners().get(0).getId());
        assertEquals(2, count(list.findViewById(R.id.listHomeBanner)));
        list.findViewById(R.id.ivAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AdminSelectionsBannerActivity.class.getName(), add.getComponent().getClassName());

        AdminSelectionsBannerActivity editor = Robolectric.buildActivity(AdminSelectionsBannerActivity.class, add).setup().get();
        // Tapping the title starts the HTML editor screen, whose result returns the text under
        // HTML_TXT.
        editor.findViewById(R.id.inputTitle).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("HTML_TXT", "<b>Asha: UPSC AIR 7</b>"));
        ((EditText) editor.findViewById(R.id.inputOffer)).setText("Topper");
        ((EditText) editor.findViewById(R.id.inputIndex)).setText("3");
        editor.findViewById(R.id.ivThumb).performClick();
        // Tapping the thumbnail starts the picker, which is answered with the file Uri.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, picked());
        editor.findViewById(R.id.btnAdd).performClick();
        Ui.await(editor::isFinishing);
        // Index 3 sorts after s1 and s2, so the new banner is at position 2.
        HomeBannerModel added = saved().get(2);
        // A new banner gets an id starting with CAT_.
        assertTrue(added.getId().startsWith("CAT_"));
        assertEquals("<b>Asha: UPSC AIR 7</b>", added.getTitleHtml());
        assertEquals("Topper", added.getOfferTitle());
        assertEquals(3, added.getOrderBy());
        uploaded(added.getImageSrc(), added.getId());
    }

    @Test
    public void anAdminReplacesABannersImageFromItsRowUnderTheSameId() throws Exception {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        seed("s1", 1);
        ViewSelectionsBannerActivity list = Robolectric.buildActivity(ViewSelectionsBannerActivity.class).setup().get();
        Ui.await(() -> list.getBanners() != null);
        row(list.findViewById(R.id.listHomeBanner), 0).findViewById(R.id.ivEditAdmin).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        AdminSelectionsBannerActivity editor = Robolectric.buildActivity(AdminSelectionsBannerActivity.class, edit).setup().get();
        editor.findViewById(R.id.ivThumb).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, picked());
        editor.findViewById(R.id.btnAdd).performClick();
        Ui.await(editor::isFinishing);
        assertEquals(1, saved().size());
        // An edit keeps the banner's id: only one document remains, and its image is uploaded
        // under s1.
        uploaded(saved().get(0).getImageSrc(), "s1");

    }

    @Test
    public void aStudentSeesNoAddButtonAndARowTapOnlySaysClicked() {
        // isAdmin is left false, as each test's @After resets it.
        FirebaseFirestore.clearStandInData();
        seed("s1", 1);
        ViewSelectionsBannerActivity list = Robolectric.buildActivity(ViewSelectionsBannerActivity.class).setup().get();
        Ui.await(() -> list.getBanners() != null);
        assertEquals(View.GONE, list.findViewById(R.id.ivAdd).getVisibility());
        row(list.findViewById(R.id.listHomeBanner), 0).performClick();
        assertEquals("Clicked", ShadowToast.getTextOfLatestToast());
        // A student's tap starts no editor.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
