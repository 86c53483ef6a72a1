/*
 * Tests the time table screen, which reads the PDF's url from the Firestore document
 * time_table/temp. When a user opens it, the file at that url is copied into the app's
 * PDF/timeTable folder and PDFViewActivity is started with the copy's path. Without the document,
 * a toast is shown and the screen finishes. An admin picks a PDF through the document picker; it
 * is uploaded, its new url is saved in the document, and then it is viewed. Temp files with known
 * text serve as the PDFs, so the viewed copy is compared by content.
 */
package com.braviria.techiapplib.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.course.PDFViewActivity;
import com.braviria.techiapplib.util.AppConfig;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class TimeTableActivityTest {

    @Before
    public void clear() { FirebaseFirestore.clearStandInData(); }

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /**
     * The content need not be a real PDF, since only the bytes are compared later.
     */
    private static File pdf(String text) throws Exception {
        File f = File.createTempFile("timetable", ".pdf");
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /** As the home drawer's time table item opens it. */
    private static TimeTableActivity open() {
        // The explicit intent carries no extras, so the screen's behaviour depends only on
        // Firestore and the admin flag.
        return Robolectric.buildActivity(TimeTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeTableActivity.class)).setup().get();
    }

    private static String viewed(TimeTableActivity screen) throws Exception {
        // The viewer starts only after the file is fetched, so this waits for a queued start; peek
        // leaves it in place for getNextStartedActivity.
        Ui.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), view.getComponent().getClassName());
        File local = new File(view.getStringExtra("PDF_PATH"));
        // The copy must be in files/PDF/timeTable, and returning its text proves the content and
        // not just the file name.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "PDF/timeTable"), local.getParentFile());
        return new String(Files.readAllBytes(local.toPath()));
    }

    @Test
    public void aUserDownloadsAndViewsTheTimeTable() throws Exception {
        FirebaseFirestore.getInstance().collection("time_table").document("temp")
                .set(Collections.singletonMap("url", pdf("%PDF week 1").toURI().toString()));
        TimeTableActivity screen = open();
        // A non-admin gets no add button.
        assertEquals(View.GONE, screen.findViewById(ViewIds.ivAdd).getVisibility());
        assertEquals("%PDF week 1", viewed(screen));
    }

    @Test
    public void withoutATimeTableAUserIsToldAndTheScreenCloses() {
        TimeTableActivity screen = open();
        // The missing document is reported in a posted callback, so the looper is idled before the
        // toast and finishing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Time Table Found", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAdminPicksAndUploadsANewTimeTable() throws Exception {
        AppConfig.isAdmin = true;
        TimeTableActivity screen = open();
        screen.findViewById(ViewIds.ivAdd).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The picker is limited to PDFs by its MIME type.
        assertEquals("application/pdf", pick.getType());
        // This gives the screen the result the picker would return, with the chosen file's URI as
        // data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf("%PDF week 2"))));
        // After uploading, the admin's screen views the new file the same way a user's open does.
        assertEquals("%PDF week 2", viewed(screen));

        Task<DocumentSnapshot> doc = FirebaseFirestore.getInstance().collection("time_table").document("temp").get();
        shadowOf(Looper.getMainLooper()).idle();
        // Canonical paths are compared so that different spellings of the temp directory still
        // match the upload target timetable/pdf/timetable.pdf.
        File stored = new File(Uri.parse(doc.getResult().getString("url")).getPath());
        assertEquals(new File(System.getProperty("java.io.tmpdir"), "firebase-storage/timetable/pdf/timetable.pdf").getCanonicalPath(), stored.getCanonicalPath());
    }
}
