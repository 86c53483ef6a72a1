/*
 * Checks that PdfCatActivity in admin mode lists the categories of the set named by SET_ID. Each
 * row shows the title with its HTML stripped, together with the SET_NAME extra. It also checks
 * that the row dialog and the add button start the right screens. It reuses choose() from
 * PDFSetActivityTest; for categories, item 0 edits, item 1 lists PDFs and item 2 lists videos.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class PdfCatActivityTest {

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    @Test
    public void anAdminListsCategoriesUnderTheSetNameAndOpensTheirPdfsVideosAndEditor() {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        FirebaseFirestore.getInstance().collection("data_live_class").document("s1").collection("category").document("c1")
                .set(new PdfCatModel("<b>Algebra</b>", "", "", "c1", 0, true, 1));
        // buildActivity supplies the component, so the intent only needs to carry the set id and
        // the name shown on each row.
        Intent start = new Intent().putExtra("SET_ID", "s1").putExtra("SET_NAME", "Maths");
        PdfCatActivity list = Robolectric.buildActivity(PdfCatActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(ViewIds.recycler_view_pdf_set);
        assertEquals(1, Ui.count(rv));
        // tvDesc shows the category title without its bold tags, while idCat shows the parent
        // set's name taken from the intent.
        assertEquals("Algebra", Ui.text(rv, 0, ViewIds.tvDesc));
        assertEquals("Maths", Ui.text(rv, 0, ViewIds.idCat));
        Intent pdfs = PDFSetActivityTest.choose(list, rv, 0, 1);
        assertEquals(PDFListActivity.class.getName(), pdfs.getComponent().getClassName());
        assertEquals("c1", pdfs.getStringExtra("CAT_ID"));
        Intent videos = PDFSetActivityTest.choose(list, rv, 0, 2);
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("s1", videos.getStringExtra("SET_ID"));

        // The add intent must carry the collection and set id so that a new category is created
        // under data_live_class/s1.
        list.findViewById(ViewIds.ivAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals("data_live_class", add.getStringExtra("COLLECTION"));
        assertEquals("s1", add.getStringExtra("SET_ID"));
        Intent edit = PDFSetActivityTest.choose(list, rv, 0, 0);
        assertEquals(AddNotesCatActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("data_live_class", edit.getStringExtra("COLLECTION"));
        // The edit intent carries the whole PdfCatModel under MODEL_CAT, and its id identifies
        // which document the editor will update.
        assertEquals("c1", edit.<PdfCatModel>getParcelableExtra("MODEL_CAT").getId());
    }
}
