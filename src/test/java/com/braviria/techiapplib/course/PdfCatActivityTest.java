package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.course.adminPDFNotes.AddNotesCatActivity;
import com.braviria.techiapplib.models.pdf.PdfCatModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import host.AppHost;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class PdfCatActivityTest {

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    @Test
    public void anAdminListsCategoriesOpensTheirPdfsAndVideosAndAddsOne() throws Exception {
        AppHost.start();
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        FirebaseFirestore.getInstance().collection("data_live_class").document("s1").collection("category").document("c1")
                .set(new PdfCatModel("<b>Algebra</b>", "", "", "c1", 0, true, 1));
        Intent start = new Intent().putExtra("SET_ID", "s1").putExtra("SET_NAME", "Maths");
        org.robolectric.android.controller.ActivityController<PdfCatActivity> screen = Robolectric.buildActivity(PdfCatActivity.class, start).setup();
        PdfCatActivity list = screen.get();
        Ui.await(() -> Ui.count(list.findViewById(ViewIds.recycler_view_pdf_set)) == 1);
        RecyclerView rv = list.findViewById(ViewIds.recycler_view_pdf_set);
        assertEquals("Algebra", Ui.text(rv, 0, ViewIds.tvDesc));
        assertEquals("Maths", Ui.text(rv, 0, ViewIds.idCat));
        Intent pdfs = PDFSetActivityTest.choose(list, rv, 0, 1);
        assertEquals(PDFListActivity.class.getName(), pdfs.getComponent().getClassName());
        assertEquals("c1", pdfs.getStringExtra("CAT_ID"));
        Intent videos = PDFSetActivityTest.choose(list, rv, 0, 2);
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("s1", videos.getStringExtra("SET_ID"));

        list.findViewById(ViewIds.ivAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals("data_live_class", add.getStringExtra("COLLECTION"));
        AddNotesCatActivity editor = Robolectric.buildActivity(AddNotesCatActivity.class, add).setup().get();
        File png = File.createTempFile("thumb", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        editor.findViewById(ViewIds.btnImage).performClick();
        ShadowActivity shadow = shadowOf(editor);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        editor.findViewById(ViewIds.inputPdfSubTitle).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("HTML_TXT", "<b>Geometry</b>"));
        ((EditText) editor.findViewById(ViewIds.inputOrderBy)).setText("2");
        editor.findViewById(ViewIds.btnAddPdf).performClick();
        Ui.await(editor::isFinishing);

        screen.pause().resume();
        Ui.await(() -> Ui.count(rv) == 2);
        PdfCatModel added = list.listData.get(1);
        assertEquals("<b>Geometry</b>", added.getTitle());
        assertTrue(added.getId().startsWith("CAT_"));
        Map<String, Object> saved = PDFSetActivityTest.doc("data_live_class/s1/category/" + added.getId());
        String url = (String) saved.get("image_url");
        assertTrue(url.contains("study_material/images/cat_thumb/" + added.getId()));
        assertTrue(new File(Uri.parse(url).getPath()).length() > 0);
    }
}
