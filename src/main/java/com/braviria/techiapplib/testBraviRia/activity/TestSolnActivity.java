/*
 * Shows a finished test's questions one at a time, with the correct option marked and the solution
 * shown, using question lists that AppUtils.quizCache holds per section id. onCreate binds the
 * views, sets the starting language from the saved preference, then picks a section and passes it
 * to loadSection, which indexes section starts, shows the current question and builds the jump
 * grid. Every way of moving (next/previous buttons, grid cells, section chips, language switch)
 * changes currentIndex or english and then calls showQuestion, which redraws every web view from
 * the question at currentIndex. All HTML goes through loadHtml, which unescapes entities and
 * rewrites relative image paths before loading.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.Drawable2;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.models.testModel.DataItemSection;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.recycler.adapter.QuestionGridAdapter;
import com.braviria.techiapplib.recycler.adapter.SectionAdapter;
import com.braviria.techiapplib.testBraviRia.util.ClickableWebView;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TestSolnActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView testRecyclerView, sectionsRecyclerView;
    QuestionGridAdapter gridAdapter;
    SectionAdapter sectionAdapter;
    WebView  questionWebView, solutionWebView,instructionWebView;
    Switch languageSwitch;
    ClickableWebView optionWebView1, optionWebView2, optionWebView3, optionWebView4;
    TextView fixedTabA, fixedTabB, fixedTabC, fixedTabD, nextButton, previousButton, questionNumber
            ;
    View navDrawer;
    ImageView imageClose,imageExpand;

    LinearLayout instructionLayout;

    ArrayList<QueDataTest> questions;
    ArrayList<DataItemSection> sectionData;
    /**
     * Question lists keyed by numeric section id, taken straight from AppUtils.quizCache in
     * onCreate; loadSection reads one entry into questions.
     */
    HashMap<Integer, ArrayList<QueDataTest>> questionsBySection;

    /**
     * Maps each section name to the position in questions of its first question, in order of first
     * appearance; used to jump when a section chip is tapped.
     */
    LinkedHashMap<String, Integer> sectionIndexes;
    private ArrayList<String> sectionNames;

    /**
     * Position in questions of the question on screen; all navigation changes this and then calls
     * showQuestion, so it must stay within 0..questions.size()-1.
     */
    int currentIndex = 0;

    /**
     * True shows English text and false shows Hindi; set from preferences at start, by the switch,
     * and flipped by showQuestion when the chosen language has no question text.
     */
    private boolean english = true;

    private SessionManager preferences;
    private TextView marksDetails;
    /**
     * Index of the section chip last scrolled to, so showQuestion scrolls the section list only
     * when the section actually changes; starts at 0, matching the list's first position.
     */
    private int scrolledSection = 0;


    /**
     * Highlights the tab for the correct option (1 to 4) in green and resets the other three; any
     * other value, such as 0, changes none of the tabs, so they keep their look from the previous
     * question.
     */
    private void selectTab(int option) {
        if (option == 1) {
            fixedTabA.setBackground(getResources().getDrawable(Drawable2.round_tv_selected_green));

            fixedTabB.setBackground(getResources().getDrawable(Drawable2.round_tv));
            fixedTabC.setBackground(getResources().getDrawable(Drawable2.round_tv));
            fixedTabD.setBackground(getResources().getDrawable(Drawable2.round_tv));

        } else if (option == 2) {

            fixedTabB.setBackground(getResources().getDrawable(Drawable2.round_tv_selected_green));

            fixedTabA.setBackground(getResources().getDrawable(Drawable2.round_tv));
            fixedTabC.setBackground(getResources().getDrawable(Drawable2.round_tv));
            fixedTabD.setBackground(getResources().getDrawable(Drawable2.round_tv));

        } else if (option == 3) {

            fixedTabC.setBackground(getResources().getDrawable(Drawable2.round_tv_selected_green));

            fixedTabA.setBackground(getResources().getDrawable(Drawable2.round_tv));
            fixedTabB.setBackground(getResources().getDrawable(Drawable2.round_tv));
            fixedTabD.setBackground(getResources().getDrawable(Drawable2.round_tv));
        } else if (option == 4) {
            fixedTabD.setBackground(getResources().getDrawable(Drawable2.round_tv_selected_green));

            fixedTabA.setBackground(getResources().getDrawable(Drawable2.round_tv));
            fixedTabB.setBackground(getResources().getDrawable(Drawable2.round_tv));
            fixedTabC.setBackground(getResources().getDrawable(Drawable2.round_tv));
        }
    }

    // Turns server-relative image paths into absolute URLs
    private String fixImageUrls(String text) {
        // Null and empty input come back unchanged, so loadHtml can pass through the empty string
        // it makes from null.
        if (text == null || text.isEmpty()) {
            return text;
        }
       // Both patterns are matched with replaceAll, so every occurrence is rewritten; the prefix
       // comes from ServerSettings.url with a built-in default address, and the second rule
       // matches any src attribute, not only ones inside img tags.
       return text.replaceAll("<img src=\"/user/frontend/web/uploads", "<img src=\"" + ServerSettings.url("http://203.0.113.10/user/frontend/web/uploads/"))
                .replaceAll("src=\"/question_uploads", "src=\"" + ServerSettings.url("http://203.0.113.10//question_uploads"));

    }

    /**
     * Walks questions in order and records the first position of each non-null section name; for
     * section names A, A, B, C, B this gives A to 0, B to 2 and C to 3. A null questions list
     * leaves the map empty.
     */
    private void buildSectionIndex() {

        sectionIndexes = new LinkedHashMap<>();

        for (int i = 0; questions != null && i < questions.size(); i++) {

            if (questions.get(i).getSec_name() != null &&
                    !sectionIndexes.containsKey(questions.get(i).getSec_name())) {

                sectionIndexes.put(questions.get(i).getSec_name(), i);
            }
        }

        // Runs after the index is built because the section list is made from its keys.
        setupSectionList();
    }

    private void bindViews() {
        // Views are looked up before setupLanguageSwitch and loadSection run, since both use these
        // fields right away.
        languageSwitch = findViewById(ViewIds.switch_language);
        testRecyclerView = findViewById(ViewIds.recyclerViewTest);
        marksDetails = findViewById(ViewIds.tvMarkDetails);
        questionWebView = findViewById(ViewIds.webViewQuestion);
        solutionWebView = findViewById(ViewIds.webViewSoln);
        optionWebView1 = findViewById(ViewIds.tv_opt1);
        optionWebView2 = findViewById(ViewIds.tv_opt2);
        optionWebView3 = findViewById(ViewIds.tv_opt3);
        optionWebView4 = findViewById(ViewIds.tv_opt4);

        // Transparent web view backgrounds let the layout's own background show behind the
        // question, solution and option HTML.
        questionWebView.setBackgroundColor(Color.TRANSPARENT);
        solutionWebView.setBackgroundColor(Color.TRANSPARENT);
        optionWebView1.setBackgroundColor(Color.TRANSPARENT);
        optionWebView2.setBackgroundColor(Color.TRANSPARENT);
        optionWebView3.setBackgroundColor(Color.TRANSPARENT);
        optionWebView4.setBackgroundColor(Color.TRANSPARENT);

        fixedTabA = findViewById(ViewIds.fixA);
        fixedTabB = findViewById(ViewIds.fixB);
        fixedTabC = findViewById(ViewIds.fixC);
        fixedTabD = findViewById(ViewIds.fixD);
        sectionsRecyclerView = findViewById(ViewIds.recycler_view_sections);
        RelativeLayout layoutA = findViewById(ViewIds.layoutA);
        RelativeLayout layoutB = findViewById(ViewIds.layoutB);
        RelativeLayout layoutC = findViewById(ViewIds.layoutC);
        RelativeLayout layoutD = findViewById(ViewIds.layoutD);

        instructionLayout = findViewById(ViewIds.layoutInstr);
        instructionWebView = findViewById(ViewIds.tvInstruction);
        questionNumber = findViewById(ViewIds.tvQueFix);

        nextButton = findViewById(ViewIds.tv_next);
        previousButton = findViewById(ViewIds.tv_pre);
        navDrawer = findViewById(ViewIds.mainNavDrawer);
        imageClose = findViewById(ViewIds.ivImageClose);
        imageExpand = findViewById(ViewIds.ivImageExpand);


        // This activity handles all four clicks in onClick by comparing the clicked view against
        // these fields.
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        imageExpand.setOnClickListener(this);
        imageClose.setOnClickListener(this);

        questionWebView.getSettings().setDefaultTextEncodingName("utf-8");

    }

    private void setupQuestionGrid() {

        // Each loadSection call builds a new grid adapter over the current questions list; tapping
        // a cell jumps straight to that position and closes the drawer.
        gridAdapter = new QuestionGridAdapter(questions,
                new QuestionGridAdapter.OnQuestionClickListener() {

                    @Override
                    public void onQuestionSelected(int position) {

                        currentIndex = position;

                        showQuestion();

                        setNavDrawerVisible(false);
                    }

                });

        testRecyclerView.setHasFixedSize(true);

        // Six question numbers per row.
        testRecyclerView.setLayoutManager(
                new GridLayoutManager(this, 6)
        );

        testRecyclerView.setAdapter(gridAdapter);
    }

    private void setupSectionList() {

        // With zero or one section no chip list is built and sectionAdapter stays null, which
        // showQuestion checks before highlighting or scrolling.
        if (sectionIndexes.size() > 1) {

            sectionNames = new ArrayList<>();

            for (String name : sectionIndexes.keySet()) {
                sectionNames.add(name);
            }

            sectionAdapter =
                    new SectionAdapter(sectionNames, new SectionAdapter.OnSectionClickListener() {

                        @Override
                        public void onSectionSelected(String sectionName) {

                            // Jumps to the first question of the tapped section, using the
                            // position recorded by buildSectionIndex.
                            currentIndex = sectionIndexes.get(sectionName);

                            showQuestion();
                        }

                    });

            sectionsRecyclerView.setHasFixedSize(true);

            sectionsRecyclerView.setLayoutManager(
                    new LinearLayoutManager(
                            this,
                            RecyclerView.HORIZONTAL,
                            false
                    ));

            sectionsRecyclerView.setAdapter(sectionAdapter);
        }
    }

    private void showQuestion() {

        // The caller must keep currentIndex in range; no bounds check is made here.
        QueDataTest question = questions.get(currentIndex);



        String questionText =
                english ? question.getQuestion_english() : question.getQuestion_hindi();


        // No text in the chosen language: switch to the other one
        if (questionText == null || questionText.trim().isEmpty()) {

            // The label names the language the switch moves to, so it is set for the language
            // being switched into; only the label changes here, not the switch's checked state.
            if (english) {

                languageSwitch.setText("See in English");
            } else {
                languageSwitch.setText("See in Hindi");
            }
            english = !english;
            showMessage("Test Only Available in " + (english ? "English" : "Hindi"));

            questionText = english ? question.getQuestion_english() : question.getQuestion_hindi();
            // When the other language has text the method calls itself to draw everything in it,
            // then carries on and draws the same question again below. When neither language has
            // text, english stays flipped and empty HTML is loaded.
            if (questionText != null && !questionText.trim().isEmpty())
                showQuestion();
        }

        loadHtml(questionWebView, english ? question.getQuestion_english() : question.getQuestion_hindi());

        String solutionText = english ? question.getSolution_eng() : question.getSolution_hin();

        // Falls back when the chosen language has no solution: with english true, an empty English
        // solution and Hindi Y, Y is used; when Hindi is empty, the English solution is used
        // whatever it holds. The inner checks use isEmpty without trim, so a blank but non-empty
        // English solution keeps the chosen text.
        if (solutionText == null || solutionText.trim().isEmpty()) {
            if (question.getSolution_hin() != null && !question.getSolution_hin().isEmpty()) {
                if (question.getSolution_eng() == null || question.getSolution_eng().isEmpty()) {
                    solutionText = question.getSolution_hin();
                }
            } else {
                solutionText = question.getSolution_eng();

            }
        }
        loadHtml(solutionWebView, solutionText);


        loadHtml(optionWebView1,
                english?question.getOption_1_english():question.getOption_1_hindi());

        loadHtml(optionWebView2,
                english?question.getOption_2_english():question.getOption_2_hindi());

        loadHtml(optionWebView3,
                english?question.getOption_3_english():question.getOption_3_hindi());

        loadHtml(optionWebView4,
                english?question.getOption_4_english():question.getOption_4_hindi());

        selectTab(question.getOption_correct());

        // Shown numbering is one-based: currentIndex 0 displays as question 1.
        questionNumber.setText(getString(StringIds.que_no) + (currentIndex + 1));

        // The instruction block is hidden unless the question has non-blank instructions.
        if (question.getInstructions() != null && question.getInstructions().trim().length() > 0) {

            instructionLayout.setVisibility(View.VISIBLE);

            loadHtml(instructionWebView,
                    question.getInstructions());

        } else {

            instructionLayout.setVisibility(View.GONE);
        }



        // For positive 2 and negative 0.5 this gives "Marks : 2,-0.5"; a negative mark stored as
        // -0.5 yields ",--0.5", and the replace folds it back to ",-0.5". With no positive mark
        // the text is left as it was for the previous question.
        if (question.getPostiveMark() != null && question.getPostiveMark().length() > 0) {

            marksDetails.setText("Marks : " + question.getPostiveMark() + (",-" + question.getNegativeMark()).replace("--", "-"));
        }


        if (sectionAdapter != null) {

            sectionAdapter.setSelectedSection(
                    question.getSec_name()
            );

            // Section names are compared ignoring case; the list scrolls only when the matched
            // chip differs from the one last scrolled to.
            for (int i = 0; i < sectionNames.size(); i++) {

                if (sectionNames.get(i)
                        .equalsIgnoreCase(question.getSec_name())) {

                    if(scrolledSection != i) {

                        sectionsRecyclerView.smoothScrollToPosition(i);

                        scrolledSection = i;
                    }
                }
            }
        }
    }

    private void setupLanguageSwitch() {

        // A saved language of hindi, in any case, starts in Hindi with the switch checked;
        // anything else starts in English.
        if(preferences.getLanguage().equalsIgnoreCase("hindi")){
            english = false;
            languageSwitch.setChecked(true);
            languageSwitch.setText("See in English");
        }else{
            english = true;
            languageSwitch.setText("See in Hindi");
        }

        // The listener is attached after setChecked above, so setting the start state does not
        // call showQuestion before any questions are loaded.
        languageSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked) {
                        // Checked means Hindi; the question is redrawn at once in the new
                        // language.
                        english = !isChecked;
                        if (isChecked) {

                            languageSwitch.setText("See in English");
                        } else {
                            languageSwitch.setText("See in Hindi");
                        }

                        showQuestion();
                    }

                });
    }

    @Override
    public void onClick(View v) {

        if (v == nextButton) {

            if (questions != null) {
                // With 10 questions and currentIndex 9, the next button shows the last-question
                // toast and the index stays 9.
                if (questions.size() >
                        currentIndex + 1) {

                    currentIndex++;
                    showQuestion();
                } else {
                    Toast.makeText(this,
                            StringIds.test_last_que,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == previousButton) {

            if (questions != null) {
                if (currentIndex - 1 >= 0) {

                    currentIndex--;
                    showQuestion();
                } else {
                    Toast.makeText(this,
                            StringIds.no_pre_que,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == imageExpand) {
            setNavDrawerVisible(true);
        } else if (v == imageClose) {
            setNavDrawerVisible(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.test_activity_soln);

        preferences = new SessionManager(
                getApplicationContext());

        // The optional section list from the intent decides which section opens first.
        sectionData = (ArrayList<DataItemSection>)
                getIntent()
                        .getSerializableExtra(
                                "SectionData"
                        );

        questionsBySection = AppUtils.quizCache;

        bindViews();

        // Runs before loadSection so english holds the saved language before the first question is
        // drawn.
        setupLanguageSwitch();

        if (sectionData != null &&
                !sectionData.isEmpty() &&
                questionsBySection != null &&
                !questionsBySection.isEmpty()) {

            // Opens the section whose id is the first entry's id; a non-numeric id makes
            // Integer.parseInt throw NumberFormatException.
            loadSection(
                    Integer.parseInt(
                            sectionData.get(0).getId()
                    )
            );
        } else if (sectionData == null && questionsBySection != null && !questionsBySection.isEmpty()) {

            // With no section list in the intent, the first key the cache's key set yields is
            // used. A non-null but empty section list falls through both branches and loads
            // nothing.
            loadSection((Integer)
                    AppUtils.quizCache.keySet().toArray()[0]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void loadSection(int sectionId) {

        // The id may have no entry, leaving questions null; buildSectionIndex and the check below
        // allow for that.
        questions =
                questionsBySection.get(sectionId);

        buildSectionIndex();

        if (questions != null && !questions.isEmpty()) {

            // The question is drawn before the grid is built; both need a non-empty list.
            showQuestion();

            setupQuestionGrid();
        }
    }

    private void loadHtml(WebView webview, String htmlString) {

        // Null becomes the empty string, and HTML entities are unescaped with jsoup before the
        // text is wrapped in a page.
        String text = org.jsoup.parser.Parser.unescapeEntities(htmlString == null ? "" : htmlString, false);

        webview.destroyDrawingCache();
        // Loading a blank page first clears the previous question's content from the reused web
        // view.
        webview.loadUrl("about:blank");
        // The inline style keeps images on the text line and scales them down to the view's width;
        // a null base URL is why fixImageUrls makes image paths absolute.
        webview.loadDataWithBaseURL(null,
                "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<html><head><meta http-equiv=\"content-type\" " +
                        "content=\"text/html;" +
                        " charset=utf-8\" /></head><body>" +
                        fixImageUrls(text) + "</body></html>",
                "text/html", "utf-8", null);
    }

    /**
     * Shows or hides the question grid drawer and swaps the close and expand icons, so only the
     * one that fits the drawer's state is visible.
     */
    private void setNavDrawerVisible(boolean visible) {

        if (visible) {

            navDrawer.setVisibility(View.VISIBLE);
            imageClose.setVisibility(View.VISIBLE);
            imageExpand.setVisibility(View.GONE);
        } else {

            navDrawer.setVisibility(View.GONE);
            imageClose.setVisibility(View.GONE);
            imageExpand.setVisibility(View.VISIBLE);
        }
    }
}
