/*
 * Shows a test's intro message in a WebView, loads the test's questions and starts TestActivity
 * once they are ready. onCreate clears the shared question cache, reads the test name, category
 * id, time limit and message from the intent, then, given a category id, binds the buttons and
 * calls loadSections. A test with no real sections has its questions loaded by category and stored
 * under key 0; otherwise one request per section stores that section's questions under its numeric
 * id in questionsBySection. The Start button works only after the map has one entry per section,
 * and it then hands the map over through AppUtils.quizCache.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.models.testModel.DataItemSection;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.models.testModel.ResponseSection;
import com.braviria.techiapplib.models.testModel.TestQuestionModel;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupActivityTestDetails extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    Button startButton, cancelButton;
    String catId = null, popupMsg = null;
    ArrayList<DataItemSection> sections;
    ArrayList<QueDataTest> questions;
    /**
     * Key 0 means questions loaded by category; any other key is the numeric id of a section.
     */
    HashMap<Integer, ArrayList<QueDataTest>> questionsBySection;
    private SessionManager sessionManager;
    /**
     * Time limit in milliseconds, derived in onCreate from the minutes in the intent.
     */
    private long timeLimit;
    private String testName;

    private void loadQuestions(String catId) {
        showProgress();
        ApiService apiService = ServerClient.getClient().create(ApiService.class);
        Call<TestQuestionModel> call = apiService.getTestByCatId("YOUR_QUESTION_API_KEY", catId);
        call.enqueue(new Callback<TestQuestionModel>() {
            @Override
            public void onResponse(Call<TestQuestionModel> call, Response<TestQuestionModel> response) {

                if (response.body() != null && response.body().getData() != null) {
                    startButton.setOnClickListener(PopupActivityTestDetails.this);
                    questions = response.body().getData();
                    if (questions != null && !questions.isEmpty()) {
                        questionsBySection = new HashMap<>();
                        // Replaces any earlier map, so the no-section case holds exactly one
                        // entry, which the size check in onClick expects.
                        questionsBySection.put(0, questions);
                    }
                } else {
                    Toast.makeText(PopupActivityTestDetails.this, "Error : " + (response.body() != null ? response.body().getMsg() : ""), Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<TestQuestionModel> call, Throwable t) {
                hideProgress();
            }
        });
    }

    private void loadSectionQuestions(final String sectionId) {
        showProgress();

        ApiService apiService = ServerClient.getClient().create(ApiService.class);
        Call<TestQuestionModel> apiCall = apiService.getTestBySectionId("YOUR_QUESTION_API_KEY", sectionId);
        apiCall.enqueue(new Callback<TestQuestionModel>() {
            @Override
            public void onResponse(Call<TestQuestionModel> apiCall, Response<TestQuestionModel> apiResponse) {
                if (apiResponse.body() != null && apiResponse.body().getData() != null) {
                    startButton.setOnClickListener(PopupActivityTestDetails.this);
                    questions = apiResponse.body().getData();

                    if (questions != null && !questions.isEmpty()) {
                        // One request per section; keep the questions of every section
                        if (questionsBySection == null)
                            questionsBySection = new HashMap<>();
                        // Section ids must be numeric or parseInt throws; a section whose request
                        // returns no questions adds no entry, so the count in onClick stays short
                        // and Start does nothing.
                        questionsBySection.put(Integer.parseInt(sectionId), questions);
                    }
                } else {
                    Toast.makeText(PopupActivityTestDetails.this, "Error : " + (apiResponse.body() != null ? apiResponse.body().getMsg() : ""), Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<TestQuestionModel> apiCall, Throwable t) {
                hideProgress();
            }
        });
    }

    private void loadSections() {
        showProgress();
        ApiService apiService = ServerClient.getClient().create(ApiService.class);
        Call<ResponseSection> call = apiService.getSection("YOUR_SECTION_API_KEY",
                catId);
        call.enqueue(new Callback<ResponseSection>() {
            @Override
            public void onResponse(Call<ResponseSection> call, Response<ResponseSection> response) {

                // Progress is hidden before branching because each follow-up request shows its
                // own.
                hideProgress();
                if (response.code() == 200 && response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    ResponseSection data = response.body();
                    sections = data.getData();

                    // A single section with id "0" stands for a test without sections
                    if (sections != null && !sections.isEmpty() && sections.size() == 1 && sections.get(0).getId().equalsIgnoreCase("0")) {
                        loadQuestions(catId);
                    } else

                    loadAllSectionQuestions();

                } else {
                    // When the section request fails or returns an empty list, sections stays null
                    // and the test is loaded by category alone.
                    loadQuestions(catId);
                }
            }

            @Override
            public void onFailure(Call<ResponseSection> call, Throwable t) {
                hideProgress();
            }
        });


    }

    private void bindViews() {
        webView = findViewById(ViewIds.webviewPopup);
        startButton = findViewById(ViewIds.btnTakeTest);
        cancelButton = findViewById(ViewIds.btnCancel);

        cancelButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    private void showPopupMessage() {
        // Clearing the cache and loading a blank page drops any earlier content before the new
        // message is drawn.
        webView.destroyDrawingCache();
        webView.loadUrl("about:blank");
        // Turn relative upload paths of images into absolute server URLs
        popupMsg = popupMsg.replaceAll("<img src=\"/user/frontend/web/uploads", "<img src=\"" + ServerSettings.url("http://203.0.113.10/user/frontend/web/uploads/"));
        // Wraps the fragment in a full page that declares UTF-8, so non-ASCII text in the message
        // renders correctly.
        String summary = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body>" + popupMsg + "</body></html>";
        webView.loadData(summary, "text/html; charset=utf-8", "UTF-8");
    }

    private void loadAllSectionQuestions() {
        if (sections != null && !sections.isEmpty()) {
            for (DataItemSection section : sections) {
                // The requests run in parallel and may finish in any order; each result goes into
                // the map under its own key.
                loadSectionQuestions(section.getId());
            }
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // For example, with sections 3 and 7 Start works only after keys 3 and 7 are both present,
        // so the size is 2; with no sections any one loaded entry is enough.
        if (v == startButton && questionsBySection != null && (sections == null || questionsBySection.size() == sections.size())) {
            // Records in the session that this category's test was started, under the key TEST_
            // plus the category id, for example TEST_12.
            sessionManager.setFlag("TEST_" + catId);
            // The map travels through a static field rather than the intent; the list screens
            // clear it when they come back.
            AppUtils.quizCache = questionsBySection;
            Intent intent = new Intent(this, TestActivity.class);
            intent.putExtra("Time", timeLimit);
            // Null when the test has no sections.
            intent.putExtra("SectionData", sections);
            intent.putExtra("TEST_NAME", testName);
            startActivity(intent);
            // Closing the popup keeps Back from returning to it from the test.
            finish();
        } else if (v == cancelButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.test_activity_popup);

        if (AppUtils.quizCache != null)
            AppUtils.quizCache = null;

        sessionManager = new SessionManager(getApplicationContext());

        testName = getIntent().getStringExtra("TEST_NAME");
        catId = getIntent().getStringExtra("CatId");

        // The product is computed in int before it is widened to long, so 30 minutes gives
        // 1,800,000 ms, but values above 35,791 minutes overflow.
        timeLimit = getIntent().getIntExtra("Time", 0) * 60 * 1000;
        popupMsg = getIntent().getStringExtra("PopupMsg");

        // Without a category id no buttons are bound and nothing is loaded.
        if (catId != null) {
            bindViews();
            loadSections();
        }

        if (popupMsg != null)
            showPopupMessage();
    }

}
