/*
 * Runs a timed multiple-choice test. onCreate reads the section list and the shared question
 * cache, merges each section's questions into one list stored under the first section id, and
 * loadSection shows the first question and builds the question grid and section tabs. currentIndex
 * selects the question that showCurrentQuestion renders into WebViews in English or Hindi.
 * Answers, clears and marks are written straight into the QueDataTest objects; updateCounts
 * tallies them and the adapters redraw from them. Submitting opens ResultActivity, which reads the
 * same cache objects, so every answer stored here is visible there.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.Drawable2;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.PopupReportActivity;
import com.braviria.techiapplib.ResourceStyles;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.models.testModel.DataItemSection;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.recycler.adapter.QuestionGridAdapter;
import com.braviria.techiapplib.recycler.adapter.SectionAdapter;
import com.braviria.techiapplib.testBraviRia.util.ClickableWebView;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;

import org.jsoup.parser.Parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    String extStore = Environment.getExternalStorageDirectory().toString();
    /**
     * Position in questions of the question on screen; every navigation path sets it and then
     * calls showCurrentQuestion.
     */
    int currentIndex = 0;
    LinearLayout instructionsLayout;
    /**
     * Id of the question last shown. It stays -1 until one is rendered, and it is the value the
     * report screen receives.
     */
    private int currentQuestionId = -1;
    WebView instructionWebView, questionWebView;
    ClickableWebView optionAView, optionBView, optionCView, optionDView;
    TextView questionNumberView;
    TextView optionAButton, optionBButton, optionCButton, optionDButton;
    ArrayList<QueDataTest> questions;
    ArrayList<DataItemSection> sections;
    /**
     * This is the AppUtils.quizCache map object itself, so the merge in onCreate changes the cache
     * that ResultActivity reads later.
     */
    HashMap<Integer, ArrayList<QueDataTest>> sectionQuestions;
    TextView nextButton, prevButton, timerView, finishButton, markButton, clearButton, reportErrorButton;
    private TextView markDetailsView;
    RecyclerView testRecyclerView, sectionRecyclerView;
    Switch languageSwitch;
    /**
     * Insertion-ordered, so section tabs appear in the order their first questions occur.
     */
    LinkedHashMap<String, Integer> sectionIndexes;
    private ArrayList<String> sectionNames;
    QuestionGridAdapter questionAdapter;
    SectionAdapter sectionAdapter;
    private TextView attemptedCountView, unattemptedCountView, attemptedMarkedCountView, markedCountView;
    /**
     * The four counters split the questions into disjoint groups, so after updateCounts they add
     * up to questions.size().
     */
    private int attemptedCount = 0, unattemptedCount = 0, attemptedMarkedCount = 0, markedCount = 0;
    RelativeLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;
    ImageView closeImage, expandImage;
    /**
     * true renders the English fields and false the Hindi ones; a checked language switch means
     * Hindi.
     */
    private boolean englishSelected = true;
    View navDrawer;
    private long timerMillis;
    /**
     * Tab last scrolled to, so moving between questions of the same section does not start another
     * smooth scroll.
     */
    private int lastScrolledSection = 0;
    private SessionManager preferences;

    // optionId 0 clears the answer, 1-4 select options A-D.
    private void selectOption(int optionId) {
        // The clear path does not notify the grid adapter; the clear button notifies it before
        // calling this, and showCurrentQuestion only uses this path to redraw an unanswered
        // question.
        if (optionId == 0) {
            questions.get(currentIndex).setAttemptedStatus(0);
            questions.get(currentIndex).setSelectedOption(0);
            optionAButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionBButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionCButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionDButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
        } else if (optionId == 1) {
            // Each answer branch stores the option, sets the attempted status and highlights only
            // the chosen letter; ids other than 0-4 change no state but still trigger a recount.
            questions.get(currentIndex).setAttemptedStatus(1);
            questions.get(currentIndex).setSelectedOption(1);
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }
            optionAButton.setBackground(getResources().getDrawable(Drawable2.round_tv_selected));
            optionBButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionCButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionDButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
        } else if (optionId == 2) {
            questions.get(currentIndex).setAttemptedStatus(1);
            questions.get(currentIndex).setSelectedOption(2);
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }
            optionAButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionBButton.setBackground(getResources().getDrawable(Drawable2.round_tv_selected));
            optionCButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionDButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
        } else if (optionId == 3) {
            questions.get(currentIndex).setAttemptedStatus(1);
            questions.get(currentIndex).setSelectedOption(3);
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }
            optionAButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionBButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionCButton.setBackground(getResources().getDrawable(Drawable2.round_tv_selected));
            optionDButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
        } else if (optionId == 4) {
            questions.get(currentIndex).setAttemptedStatus(1);
            questions.get(currentIndex).setSelectedOption(4);
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }
            optionAButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionBButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionCButton.setBackground(getResources().getDrawable(Drawable2.round_tv));
            optionDButton.setBackground(getResources().getDrawable(Drawable2.round_tv_selected));
        }
        // The recount also runs when showCurrentQuestion restores a highlight, so the counters on
        // screen follow the stored answers.
        updateCounts();
    }

    // Turns relative upload paths in the HTML into absolute server URLs.
    private String fixImageUrls(String html_string) {
        // null or empty input is returned unchanged.
        if (html_string == null || html_string.isEmpty()) {
            return html_string;
        }
        // replaceAll treats its first argument as a regular expression, but these prefixes contain
        // no metacharacters, so they match literally. For example, an img src of
        // /user/frontend/web/uploads/a.png keeps "/a.png" after the base that ServerSettings.url
        // returns.
        String return_html = html_string.replaceAll("<img src=\"/user/frontend/web/uploads", "<img src=\"" + ServerSettings.url("http://203.0.113.10/user/frontend/web/uploads/"));
        // This second pattern matches any src attribute, not only one inside an img tag.
        return return_html.replaceAll("src=\"/question_uploads", "src=\"" + ServerSettings.url("http://203.0.113.10//question_uploads"));
    }

    // Maps each section name to the index of its first question.
    private void buildSectionIndex() {
        // Rebuilt from scratch on each call. Example: section names Math, Math, GK, null, GK give
        // {Math=0, GK=2}; questions with a null section name get no entry.
        sectionIndexes = new LinkedHashMap<>();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getSec_name() != null && !sectionIndexes.containsKey(questions.get(i).getSec_name())) {
                sectionIndexes.put(questions.get(i).getSec_name(), i);
            }
        }
        // Called last because the tab list is built from the map just filled.
        setupSectionList();
    }

    private void bindViews() {
        languageSwitch = findViewById(ViewIds.switch_language);
        testRecyclerView = findViewById(ViewIds.recyclerViewTest);
        markDetailsView = findViewById(ViewIds.tvMarkDetails);
        questionWebView = findViewById(ViewIds.webViewQuestion);
        optionAView = findViewById(ViewIds.tv_opt1);
        optionBView = findViewById(ViewIds.tv_opt2);
        optionCView = findViewById(ViewIds.tv_opt3);
        optionDView = findViewById(ViewIds.tv_opt4);
        // Transparent backgrounds let the layout behind the question and option WebViews show
        // through.
        questionWebView.setBackgroundColor(Color.TRANSPARENT);
        optionAView.setBackgroundColor(Color.TRANSPARENT);
        optionBView.setBackgroundColor(Color.TRANSPARENT);
        optionCView.setBackgroundColor(Color.TRANSPARENT);
        optionDView.setBackgroundColor(Color.TRANSPARENT);
        optionAButton = findViewById(ViewIds.fixA);
        optionBButton = findViewById(ViewIds.fixB);
        optionCButton = findViewById(ViewIds.fixC);
        optionDButton = findViewById(ViewIds.fixD);
        sectionRecyclerView = findViewById(ViewIds.recycler_view_sections);
        attemptedCountView = findViewById(ViewIds.tvCountAttempted);
        unattemptedCountView = findViewById(ViewIds.tvCountUnattempted);
        attemptedMarkedCountView = findViewById(ViewIds.tvCountAttemptedAndMarked);
        markedCountView = findViewById(ViewIds.tvCountMarked);
        optionALayout = findViewById(ViewIds.layoutA);
        optionBLayout = findViewById(ViewIds.layoutB);
        optionCLayout = findViewById(ViewIds.layoutC);
        optionDLayout = findViewById(ViewIds.layoutD);
        instructionsLayout = findViewById(ViewIds.layoutInstr);
        instructionWebView = findViewById(ViewIds.tvInstruction);
        questionNumberView = findViewById(ViewIds.tvQueFix);
        nextButton = findViewById(ViewIds.tv_next);
        prevButton = findViewById(ViewIds.tv_pre);
        navDrawer = findViewById(ViewIds.mainNavDrawer);
        closeImage = findViewById(ViewIds.ivImageClose);
        expandImage = findViewById(ViewIds.ivImageExpand);
        timerView = findViewById(ViewIds.tv_timer_count);
        finishButton = findViewById(ViewIds.tv_finish);
        markButton = findViewById(ViewIds.tvMark);
        clearButton = findViewById(ViewIds.tvClear);
        reportErrorButton = findViewById(ViewIds.tvReportError);
        // All buttons, option rows and option WebViews share this activity as listener, and
        // onClick tells them apart by reference.
        finishButton.setOnClickListener(this);
        markButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        reportErrorButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        expandImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        optionALayout.setOnClickListener(this);
        optionBLayout.setOnClickListener(this);
        optionCLayout.setOnClickListener(this);
        optionDLayout.setOnClickListener(this);
        optionAView.setOnClickListener(this);
        optionBView.setOnClickListener(this);
        optionCView.setOnClickListener(this);
        optionDView.setOnClickListener(this);
        questionWebView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    private void setupQuestionList() {
        // Tapping a grid cell jumps to that question and closes the drawer holding the grid.
        questionAdapter = new QuestionGridAdapter(questions, new QuestionGridAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionSelected(int position) {
                currentIndex = position;
                showCurrentQuestion();
                setNavDrawerVisible(false);
            }
        });
        testRecyclerView.setHasFixedSize(true);
        // Six question numbers per row.
        testRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        testRecyclerView.setAdapter(questionAdapter);
    }

    // The section bar is only shown when the test has more than one section.
    private void setupSectionList() {
        // With one section or none, sectionAdapter stays null, and showCurrentQuestion checks for
        // that before highlighting tabs.
        if (sectionIndexes.size() > 1) {
            sectionNames = new ArrayList<>();
            for (String name : sectionIndexes.keySet()) {
                sectionNames.add(name);
            }
            sectionAdapter = new SectionAdapter(sectionNames, new SectionAdapter.OnSectionClickListener() {
                @Override
                public void onSectionSelected(String name) {
                    // Jumps to the first question of the tapped section, the index stored by
                    // buildSectionIndex.
                    currentIndex = sectionIndexes.get(name);
                    showCurrentQuestion();
                }
            });
            sectionRecyclerView.setHasFixedSize(true);
            sectionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            sectionRecyclerView.setAdapter(sectionAdapter);
        }
    }

    private void updateCounts() {
        attemptedCount = 0;
        unattemptedCount = 0;
        attemptedMarkedCount = 0;
        markedCount = 0;
        for (QueDataTest question : questions) {
            // Marked questions are split by whether they were also answered. Example: 10
            // questions, 4 answered, 2 marked of which 1 is answered give attempted 3,
            // attempted-and-marked 1, marked 1, unattempted 5.
            if (question.getMarkedStatus() == 1) {
                if (question.getAttemptedStatus() == 1) {
                    attemptedMarkedCount++;
                } else {
                    markedCount++;
                }
            } else {
                if (question.getAttemptedStatus() == 1) {
                    attemptedCount++;
                } else {
                    unattemptedCount++;
                }
            }
        }
        showCounts();
    }

    private void showCounts() {
        attemptedCountView.setText(String.valueOf(attemptedCount));
        unattemptedCountView.setText(String.valueOf(unattemptedCount));
        attemptedMarkedCountView.setText(String.valueOf(attemptedMarkedCount));
        markedCountView.setText(String.valueOf(markedCount));
    }

    private void showCurrentQuestion() {
        // currentIndex must be within the list; the grid, tab and next/prev paths only set indexes
        // that exist in questions.
        QueDataTest question = questions.get(currentIndex);
        currentQuestionId = question.getId();
        String questionText = "";
        if (englishSelected) {
            questionText = question.getQuestion_english();
        } else {
            questionText = question.getQuestion_hindi();
        }
        // Fall back to the other language when the question has no text in the selected one.
        if (questionText == null || questionText.trim().isEmpty()) {
            // When the chosen language has no text, the flag flips and the switch label changes.
            // If the other language has text, the method calls itself to render it; once that call
            // returns, the lines below run again with the same flag and question, so the page is
            // drawn twice. If neither language has text, the flag stays flipped and empty pages
            // are loaded.
            if (englishSelected) {
                languageSwitch.setText("See in English");
            } else {
                languageSwitch.setText("See in Hindi");
            }
            englishSelected = !englishSelected;
            showMessage("Test Only Available in " + (englishSelected ? "English" : "Hindi"));
            questionText = englishSelected ? question.getQuestion_english() : question.getQuestion_hindi();
            if (questionText != null && !questionText.trim().isEmpty())
                showCurrentQuestion();
        }
        // The texts are read again here instead of reusing questionText, so the question and all
        // options follow whichever language the fallback settled on.
        loadHtml(questionWebView, englishSelected ? question.getQuestion_english() : question.getQuestion_hindi());
        loadHtml(optionAView, englishSelected ? question.getOption_1_english() : question.getOption_1_hindi());
        loadHtml(optionBView, englishSelected ? question.getOption_2_english() : question.getOption_2_hindi());
        loadHtml(optionCView, englishSelected ? question.getOption_3_english() : question.getOption_3_hindi());
        loadHtml(optionDView, englishSelected ? question.getOption_4_english() : question.getOption_4_hindi());
        int qNum = currentIndex + 1;
        questionNumberView.setText(getString(StringIds.que_no) + qNum);
        // The instruction panel is shown only for non-blank instructions; null and whitespace-only
        // text both hide it.
        if (question.getInstructions() != null) {
            if (question.getInstructions().trim().length() > 0) {
                instructionsLayout.setVisibility(View.VISIBLE);
                loadHtml(instructionWebView, question.getInstructions());
            } else {
                instructionsLayout.setVisibility(View.GONE);
            }
        } else {
            instructionsLayout.setVisibility(View.GONE);
        }
        // Reapplies the stored answer. This redraws the letter highlight and, for options 1-4,
        // sets the attempted status again before recounting.
        selectOption(question.getSelectedOption());
        // Example: positive "2" and negative "-0.5" build ",--0.5", which the replace turns into
        // "Marks : 2,-0.5"; a negative of "0.5" gives the same text. Without a positive mark the
        // view keeps the previous question's text.
        if (question.getPostiveMark() != null && question.getPostiveMark().length() > 0) {
            markDetailsView.setText("Marks : " + question.getPostiveMark() + (",-" + question.getNegativeMark()).replace("--", "-"));
        }
        if (sectionAdapter != null) {
            sectionAdapter.setSelectedSection(question.getSec_name());
            // Section names are compared ignoring case, and scrolling happens only when the
            // section differs from the one last scrolled to.
            for (int c = 0; c < sectionNames.size(); c++) {
                if (sectionNames.get(c).equalsIgnoreCase(question.getSec_name())) {
                    if (lastScrolledSection != c) {
                        sectionRecyclerView.smoothScrollToPosition(c);
                        lastScrolledSection = c;
                    }
                }
            }
        }
    }

    private void setupLanguage() {
        // setChecked runs before the listener is attached, so applying the stored Hindi preference
        // does not redraw before any questions are loaded.
        if (preferences.getLanguage().equalsIgnoreCase("hindi")) {
            englishSelected = false;
            languageSwitch.setChecked(true);
            languageSwitch.setText("See in English");
        } else {
            englishSelected = true;
            languageSwitch.setText("See in Hindi");
        }
        languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means Hindi; the redraw uses the new flag at once.
                englishSelected = !isChecked;
                if (isChecked) {
                    languageSwitch.setText("See in English");
                } else {
                    languageSwitch.setText("See in Hindi");
                }
                showCurrentQuestion();
            }
        });
    }

    private void startTimer() {
        CountDownTimer countDownTimer = new CountDownTimer(timerMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                // Ticks every 1000 ms. Example: 5,400,000 ms left gives hours 1, minutes 90 % 60 =
                // 30, seconds 0, shown as " 1:30:00"; %2d pads a single-digit hour with a space.
                String text = String.format(Locale.getDefault(), "%2d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                );
                timerView.setText("Time Left" + "\n" + text);
            }

            public void onFinish() {
                // Shows the done string when time runs out; the test is not submitted
                // automatically.
                timerView.setText(StringIds.done);
            }
        }.start();
    }

    private void showSubmitDialog() {
        AlertDialog.Builder builder;
        // The custom dialog style is applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, ResourceStyles.CustomAlertDialogPopup);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(StringIds.submit_test)
                .setMessage(StringIds.submit_test_msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() removes the test from the back stack, so leaving the results
                        // does not reopen it. ResultActivity scores from the shared cache; the
                        // sections extra is only forwarded to the solution screen.
                        Intent intent = new Intent(TestActivity.this, ResultActivity.class);
                        intent.putExtra("SectionData", sections);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.checkbox_on_background)
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (questions != null) {
                // Next stops at the last question with a toast and prev stops at the first; both
                // do nothing while questions is null.
                if (questions.size() > currentIndex + 1) {
                    currentIndex++;
                    showCurrentQuestion();
                } else {
                    Toast.makeText(this, StringIds.test_finish, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == prevButton) {
            if (questions != null) {
                if (currentIndex - 1 >= 0) {
                    currentIndex--;
                    showCurrentQuestion();
                } else {
                    Toast.makeText(this, StringIds.no_pre_que, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == expandImage) {
            setNavDrawerVisible(true);
        } else if (v == closeImage) {
            setNavDrawerVisible(false);
        } else if (v == finishButton) {
            showSubmitDialog();
        } else if (v == markButton) {
            // Marking only sets the flag. Only the clear button resets it.
            questions.get(currentIndex).setMarkedStatus(1);
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }
            updateCounts();
            Toast.makeText(this, StringIds.que_marked, Toast.LENGTH_SHORT).show();
        } else if (v == clearButton) {
            // Clear resets the answer, attempted and marked state; selectOption(0) then redraws
            // the letters and recounts.
            questions.get(currentIndex).setSelectedOption(0);
            questions.get(currentIndex).setAttemptedStatus(0);
            questions.get(currentIndex).setMarkedStatus(0);
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }
            selectOption(0);
        } else if (v == reportErrorButton) {
            Intent intent = new Intent(this, PopupReportActivity.class);
            // Sent as a string; it is -1 if no question has been shown yet.
            intent.putExtra("QueId", String.valueOf(currentQuestionId));
            startActivity(intent);
        } else if (v == optionALayout || v == optionAView) {
            selectOption(1);
        } else if (v == optionBLayout || v == optionBView) {
            selectOption(2);
        } else if (v == optionCLayout || v == optionCView) {
            selectOption(3);
        } else if (v == optionDLayout || v == optionDView) {
            selectOption(4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.test_activity_test);
        preferences = new SessionManager(getApplicationContext());
        String testName = getIntent().getStringExtra("TEST_NAME");
        sections = (ArrayList<DataItemSection>) getIntent().getSerializableExtra("SectionData");
        // Holds the map itself, so the merge below edits the shared cache.
        sectionQuestions = AppUtils.quizCache;
        bindViews();
        setupLanguage();
        // Example: sections with ids "10" and "20" and a cache {10=[q1,q2], 20=[q3]} leave the
        // cache as {10=[q1,q2,q3]}, and that list is loaded. Ids must parse as integers or
        // parseInt throws NumberFormatException; sections absent from the cache are skipped.
        if (sections != null && !sections.isEmpty() && sectionQuestions != null && !sectionQuestions.isEmpty()) {
            ArrayList<QueDataTest> all = new ArrayList<>(); // all sections in one list: tabs, result and solutions see every section
            for (DataItemSection s : sections) if (sectionQuestions.containsKey(Integer.parseInt(s.getId()))) all.addAll(sectionQuestions.remove(Integer.parseInt(s.getId())));
            sectionQuestions.put(Integer.parseInt(sections.get(0).getId()), all);
            loadSection(Integer.parseInt(sections.get(0).getId()));
        } else if (sections == null && sectionQuestions != null && !sectionQuestions.isEmpty()) {
            loadSection(0);
        }
        // A missing Time extra reads as 0, which still passes the check below.
        timerMillis = getIntent().getLongExtra("Time", 0);
        if (timerMillis >= 0) {
            startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only request code 1 is handled, and only a denial does anything: it shows a
                // message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showMessage("PDF Downloading Need Write Permission");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadSection(int sectionId) {
        questions = sectionQuestions.get(sectionId);
        buildSectionIndex();
        // The first question is shown and the grid is built only when the loaded list has at least
        // one question.
        if (questions != null && !questions.isEmpty()) {
            showCurrentQuestion();
            setupQuestionList();
        }
    }

    private void loadHtml(WebView webView, String text) {
        // null becomes empty text. jsoup unescapes entities, so stored markup such as &lt;b&gt;
        // renders as bold rather than as literal text.
        String data = Parser.unescapeEntities(text == null ? "" : text, false);
        webView.destroyDrawingCache();
        // Loading about:blank first clears the previous question's page before the new content is
        // set.
        webView.loadUrl("about:blank");
        // The base URL is null, so relative image paths would not reach the server; fixImageUrls
        // makes them absolute first. The style rule scales images down to the view width.
        webView.loadDataWithBaseURL(null, "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html>" + "" +
                "<head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "</head>" +
                "<body>" +
                fixImageUrls(data) +
                "</body>" +
                "</html>", "text/html", "utf-8", null);
    }

    private void setNavDrawerVisible(boolean setVisible) {
        // The drawer and the two icons toggle together, so only one of expand and close is visible
        // at a time.
        if (setVisible) {
            navDrawer.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.VISIBLE);
            expandImage.setVisibility(View.GONE);
        } else {
            navDrawer.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
            expandImage.setVisibility(View.VISIBLE);
        }
    }
}
