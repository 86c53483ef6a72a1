/*
 * Robolectric tests of the test instructions popup, opened with a category id, a time in minutes
 * and an HTML message. It shows the message in a WebView with image paths made absolute. It loads
 * the questions of each section, or by the test's own id when there are no sections, into
 * AppUtils.quizCache keyed by section. Start then opens TestActivity with the time in milliseconds
 * and the section list. When the questions come back without a body, it shows an error and Start
 * opens nothing. The start helper is also used by the mock-test list test to mark a test as
 * attempted.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.models.testModel.DataItemSection;
import com.braviria.techiapplib.util.AppUtils;

import host.AppHost;
import host.Ui;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTestDetailsTest {

    /**
     * Holds the popup from the latest call to start, so callers can inspect it after the helper
     * returns. Each call overwrites it.
     */
    static PopupActivityTestDetails popup;

    /** Opens the instructions of a test as its list does, waits for its questions and presses Start. */
    static Intent start(String catId, int minutes, int sections) throws Exception {
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivityTestDetails.class)
                .putExtra("CatId", catId).putExtra("Time", minutes).putExtra("PopupMsg", "<p>Read me</p><img src=\"/user/frontend/web/uploads/rules.png\">").putExtra("TEST_NAME", "Mock");
        popup = Robolectric.buildActivity(PopupActivityTestDetails.class, intent).setup().get();
        // The wait is met only when questionsBySection holds exactly the expected number of
        // sections, so callers must pass the right count.
        Ui.await(() -> popup.questionsBySection != null && popup.questionsBySection.size() == sections);
        popup.findViewById(ViewIds.btnTakeTest).performClick();
        return shadowOf(popup).getNextStartedActivity();
    }

    @Test
    public void loadsEverySectionsQuestionsThenStartOpensTheTest() throws Exception {
        Intent test = start("301", 60, 2);
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        WebView instructions = popup.findViewById(ViewIds.webviewPopup);
        assertTrue(shadowOf(instructions).getLastLoadData().data.contains("<img src=\"" + ServerSettings.serverUrl + "user/frontend/web/uploads//rules.png"));
        // 60 minutes become 60 × 60 × 1000 = 3,600,000 ms.
        assertEquals(3_600_000L, test.getLongExtra("Time", 0));
        assertEquals(2, ((ArrayList<DataItemSection>) test.getSerializableExtra("SectionData")).size());
        // Category 301 has sections 41 and 42, holding two questions and one question.
        assertEquals(2, AppUtils.quizCache.get(41).size());
        assertEquals(1, AppUtils.quizCache.get(42).size());
    }

    @Test
    public void aTestWithoutSectionsLoadsByItsId() throws Exception {
        start("302", 30, 1);
        // Without sections, the questions are cached under key 0.
        assertEquals("Capital of France?", AppUtils.quizCache.get(0).get(0).getQuestion_english());
    }

    @Test
    public void questionsAnsweredWithoutABodyShowAnErrorAndStartOpensNothing() throws Exception {
        AppHost.start();
        for (String catId : new String[] {"304", "305"}) {   // 304: its one section's questions; 305: without sections
            // The toast is reset for each id, so the wait sees this id's toast rather than the
            // previous one's.
            ShadowToast.reset();
            PopupActivityTestDetails p = Robolectric.buildActivity(PopupActivityTestDetails.class,
                    new Intent(RuntimeEnvironment.getApplication(), PopupActivityTestDetails.class).putExtra("CatId", catId)).setup().get();
            // With no body, the error toast carries nothing after its "Error : " prefix.
            Ui.await(() -> "Error : ".equals(ShadowToast.getTextOfLatestToast()));
            p.findViewById(ViewIds.btnTakeTest).performClick();
            // With no questions loaded, Start starts no activity, so the next started intent is
            // null.
            assertNull(shadowOf(p).getNextStartedActivity());
        }
    }
}
