/*
 * Runs a timed multiple-choice quiz for the category whose id arrives in the intent, showing one
 * question at a time with four options. loadQuizData picks where questions come from: saved
 * progress resumes from the local database, a fresh start with network fetches from the server and
 * re-caches the questions, and otherwise the cached questions are read. displayQuiz then shows the
 * current question and builds and starts a PausableCountDownTimer. Each first pick per question is
 * written to the database and marked with check or cross animations, and Next only advances once
 * an answer is locked. Time running out, the finish button or passing the last question saves
 * non-resumable progress and opens QuizResultActivity, while pause and back save progress flagged
 * for resuming.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.Drawable2;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.testBraviRia.util.ClickableWebView;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.PausableCountDownTimer;
import com.braviria.techiapplib.util.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the current question number over the total, for example "3/10".
     */
    private TextView headerCount;
    TextView timerText;
    WebView questionView;
    ClickableWebView optionA;
    ClickableWebView optionB;
    ClickableWebView optionC;
    ClickableWebView optionD;
    TextView fixedOptionA;
    TextView fixedOptionB;
    TextView fixedOptionC;
    TextView fixedOptionD;
    TextView finishButton;
    TextView pauseButton;
    Button nextButton;
    ImageView imageA;
    ImageView imageB;
    ImageView imageC;
    ImageView imageD;
    private RelativeLayout rootLayout;

    LinearLayout instructionLayout;
    ReadMoreTextView instructionText;
    /***** instance ****/
    final Executor executor = Executors.newFixedThreadPool(1);
    /**
     * Filled either from the server response or by loadFromDatabase's background task; the
     * question on screen is at index questionNumber - 1.
     */
    List<QueDataQuiz> questions = new ArrayList<>();
    String catId;
    private  AppDatabase database;
    PausableCountDownTimer countdownTimer;
    SessionManager quizStore;

    /******* variable *******/
    int questionNumber = 0;
    /**
     * Option number 1 to 4 taken from the displayed question and compared with the user's pick in
     * checkAnswer.
     */
    int correctOption = 0;
    /**
     * Only incremented in checkAnswer; the result screen recomputes its own figures from the
     * database.
     */
    int correctCount = 0;
    /**
     * False while the activity is paused, so timer ticks then neither update remainingMillis nor
     * touch the timer text.
     */
    Boolean isActive = false;
    /**
     * Set by the first answer to a question and cleared by showQuestion; it both blocks further
     * answers and gates the Next button.
     */
    Boolean canAdvance = false;
    /**
     * Defaults to ten minutes but readIntentExtras always overwrites it, and displayQuiz
     * overwrites it again with the saved remaining time when resuming.
     */
    private long timeLimitMillis = 600000L;
    /**
     * Updated on each visible tick and saved with progress so a resumed quiz continues from this
     * value.
     */
    private long remainingMillis = 600000L;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_quiz);
        database = AppDatabase.getInstance(getApplicationContext());
        // Read data from intent
        readIntentExtras();
        //Initialise the session manager
        quizStore = new SessionManager(getApplicationContext());

        ImageView imageBack = this.findViewById(ViewIds.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
          /*         Assign  value           */
        isActive = true;
        questionNumber = 0;
        // Without a category id, the quiz views are neither bound nor wired and no questions are
        // loaded; only the back image closes the screen.
        if (catId != null) {
            rootLayout =  this.findViewById(ViewIds.root);
            headerCount = this.findViewById(ViewIds.tvCountHeader);
            questionView = this.findViewById(ViewIds.tv_que);
            optionA =  this.findViewById(ViewIds.tv_opt1);
            optionB =  this.findViewById(ViewIds.tv_opt2);
            optionC =  this.findViewById(ViewIds.tv_opt3);
            optionD =  this.findViewById(ViewIds.tv_opt4);
            fixedOptionA = this.findViewById(ViewIds.fixA);
            fixedOptionB = this.findViewById(ViewIds.fixB);
            fixedOptionC = this.findViewById(ViewIds.fixC);
            fixedOptionD = this.findViewById(ViewIds.fixD);
            imageA = this.findViewById(ViewIds.imageA);
            imageB = this.findViewById(ViewIds.imageB);
            imageC = this.findViewById(ViewIds.imageC);
            imageD = this.findViewById(ViewIds.imageD);
            timerText = this.findViewById(ViewIds.tv_timer_count);
            finishButton = this.findViewById(ViewIds.tv_finish);
            pauseButton = this.findViewById(ViewIds.tv_pause);
            nextButton = this.findViewById(ViewIds.btnNext);
            instructionLayout =  this.findViewById(ViewIds.layoutInstr);
            instructionText =  this.findViewById(ViewIds.tvInstruction);

            /** Assign clickListener to views */
            nextButton.setOnClickListener(this);
            // Every option view, both the web views and the fixed text views, plus the control
            // buttons share the single onClick dispatcher below.
            questionView.setOnClickListener(this);
            optionA.setOnClickListener(this);
            optionB.setOnClickListener(this);
            optionC.setOnClickListener(this);
            optionD.setOnClickListener(this);
            fixedOptionA.setOnClickListener(this);
            fixedOptionB.setOnClickListener(this);
            fixedOptionC.setOnClickListener(this);
            fixedOptionD.setOnClickListener(this);
            finishButton.setOnClickListener(this);
            pauseButton.setOnClickListener(this);

            // fetch data from db or server
            loadQuizData();
        }

    }


    /**
     * <p>Read items from intent extras</p>
     */
    private void readIntentExtras() {
        // Converts the minute count to milliseconds: a "Time" of 15 gives 900000. A missing extra
        // gives 0, so the countdown starts with no time.
        timeLimitMillis = getIntent().getIntExtra("Time", 0) * 60000;
        catId = getIntent().getStringExtra("CatId");
    }

    /**
     * <p>Load questions with answers</p>
     */
    private void loadQuizData() {
        // getQuizProgress returns -1 when nothing is saved; any other value is the question number
        // to resume from, and isResume true makes displayQuiz reuse the saved remaining time.
        if (quizStore.getQuizProgress(catId) != -1) {
            loadFromDatabase(quizStore.getQuizProgress(catId), true);
        } else if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            // A fresh start prefers the server whenever the network is available.
            fetchQuestions();
        } else {
            // Offline fresh start: position -1 leaves questionNumber at 0, so the first cached
            // question is shown.
            loadFromDatabase(-1, false);
        }
    }

    /**
     * <p>Fetch questions and answers via service call</p>
     */
    private void fetchQuestions() {
        // The progress indicator is hidden in both the response and the failure callback.
        showProgress();
        Call<QuizResponse> call = ServerClient.getClient().create(ApiService.class).getQuizTestByCatId(catId);
        call.enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses; those fall back to
                // the cached questions.
                if (response.body() == null) {
                    loadFromDatabase(-1, false);
                } else if (response.body().getData() != null) {
                    // Replaces the in-memory list with the server data, then queues deletion of
                    // the category's cached rows and insertion of the new ones on the single
                    // executor.
                    questions.clear();
                    questions = response.body().getData();
                    clearCachedQuestions();
                    QueDataQuiz[] questionArray = new QueDataQuiz[questions.size()];
                    questionArray = questions.toArray(questionArray);
                    saveQuestions(questionArray);
                    // An empty server list falls back to whatever the database holds for the
                    // category.
                    if (questions == null || questions.isEmpty()) {
                        loadFromDatabase(-1, false);
                    } else {
                        displayQuiz(-1, false);
                    }
                } else {
                    // A body without data closes the screen and shows the server's message in a
                    // toast.
                    QuizActivity.this.finish();
                    Toast.makeText(QuizActivity.this, "Error : " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                hideProgress();

            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                hideProgress();
                loadFromDatabase(-1, false);
            }
        });
    }

    /**
     * <p>Create countdown timer of maximum time limit</p>
     */
    private void createTimer() {
        // Ticks once per second over the whole limit; displayQuiz sets timeLimitMillis before
        // calling this, so the limit must be final by then.
        countdownTimer = new PausableCountDownTimer(timeLimitMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //Updating timer the display
                if (isActive) {
                    remainingMillis = millisUntilFinished;
                    // Formats minutes and seconds: 125000 ms gives 2 minutes and 125 % 60 = 5
                    // seconds, shown as "02:05"; the minutes are taken modulo 60, so 60 minutes or
                    // more wrap.
                    String text = String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                    timerText.setText(text);
                }
            }

            @Override
            public void onFinish() {
                // Time up saves progress with the resume flag false and moves to the results
                // screen, closing the quiz.
                quizStore.saveQuizProgress(catId, false,questionNumber,remainingMillis);
                Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                intent.putExtra("CatId", catId);
                startActivity(intent);
                finish();
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // Saving with the resume flag true lets loadQuizData pick up from the saved question next
        // time.
        quizStore.saveQuizProgress(catId, true,questionNumber,remainingMillis);
        super.onBackPressed();
    }

    /**
     * Resumes the countdown timer when the user returns to the quiz screen
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Only an existing timer that reports itself paused is restarted, so the first resume
        // before the quiz has loaded does nothing.
        if (countdownTimer != null && countdownTimer.isPaused()) {
            countdownTimer.start();
        }
    }

    /**
     * Pauses the countdown timer when the user leaves the quiz screen
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        // Pausing the timer here stops the countdown while the screen is not in front.
        if (countdownTimer != null && !countdownTimer.isPaused()) {
            countdownTimer.pause();
        }

    }

    /**
     * This method is used to display question
     *
     * @param i Index of question.
     */
    private void showQuestion(int i) {
        // Cleared first so the new question accepts exactly one answer.
        canAdvance = false;
        if (questions != null && !questions.isEmpty()) {
            // An index within range shows that question; an index past the last question means the
            // quiz is done, so progress is saved non-resumable and the results screen opens.
            if (questions.size() > i) {
                // Hides the check and cross marks and resets the option backgrounds left over from
                // the previous question.
                imageA.setVisibility(View.GONE);
                imageB.setVisibility(View.GONE);
                imageC.setVisibility(View.GONE);
                imageD.setVisibility(View.GONE);
                fixedOptionA.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_background));
                fixedOptionB.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_background));
                fixedOptionC.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_background));
                fixedOptionD.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_background));
                QueDataQuiz ques = questions.get(i);
                loadHtml(questionView, ques.getQuestionText());
                loadHtml(optionA, ques.getOption1());
                loadHtml(optionB, ques.getOption2());
                loadHtml(optionC, ques.getOption3());
                loadHtml(optionD, ques.getOption4());
                correctOption = ques.getOptionCorrect();
                // The instruction block appears only for non-blank text, which is rendered as
                // HTML.
                if (ques.getInstructions() != null && ques.getInstructions().trim().length() > 0) {
                    instructionLayout.setVisibility(View.VISIBLE);
                    instructionText.setText(Html.fromHtml(ques.getInstructions()));
                } else {
                    instructionLayout.setVisibility(View.GONE);
                }
                // Incremented after display: showing index 0 makes questionNumber 1 and the header
                // reads "1/10" for ten questions.
                questionNumber++;
                headerCount.setText(questionNumber + "/" + questions.size());
            } else {
                quizStore.saveQuizProgress(catId, false,questionNumber,remainingMillis);
                Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                intent.putExtra("CatId", catId);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * This method is used to check answer
     *
     * @param selectedOption Selected option by user.
     */
    private void checkAnswer(int selectedOption) {
        // Only the first pick on a question is recorded and scored; later taps are ignored until
        // showQuestion clears the flag.
        if (!canAdvance) {
            canAdvance = true;
            // questionNumber - 1 is the index of the question on screen, because showQuestion
            // already incremented it.
            saveAnswer(questions.get(questionNumber-1).getId(), selectedOption);
            if (selectedOption == correctOption) {
                correctCount++;
            }
            // The correct option always gets the green check, whichever option was picked.
            if (correctOption == 1) {
                imageA.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_green));
                imageA.setImageResource(Drawable2.animated_vector_check);
                imageA.setVisibility(View.INVISIBLE);
                imageA.setVisibility(View.VISIBLE);
                // The cast relies on the animated vector drawable just set implementing
                // Animatable; start() plays the mark animation.
                Animatable drawable = (Animatable) imageA.getDrawable();
                drawable.start();
            } else if (correctOption == 2) {
                imageB.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_green));
                imageB.setImageResource(Drawable2.animated_vector_check);
                imageB.setVisibility(View.INVISIBLE);
                imageB.setVisibility(View.VISIBLE);
                Animatable drawable = (Animatable) imageB.getDrawable();
                drawable.start();
            } else if (correctOption == 3) {
                imageC.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_green));
                imageC.setImageResource(Drawable2.animated_vector_check);
                imageC.setVisibility(View.INVISIBLE);
                imageC.setVisibility(View.VISIBLE);
                Animatable drawable = (Animatable) imageC.getDrawable();
                drawable.start();
            } else if (correctOption == 4) {
                imageD.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_green));
                imageD.setImageResource(Drawable2.animated_vector_check);
                imageD.setVisibility(View.INVISIBLE);
                imageD.setVisibility(View.VISIBLE);
                Animatable drawable = (Animatable) imageD.getDrawable();
                drawable.start();
            }

            // A wrong pick also gets a red cross on the chosen option; a right pick shows only the
            // check.
            if (selectedOption == 1) {
                if (selectedOption != correctOption) {
                    imageA.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_red));
                    imageA.setImageResource(Drawable2.animated_vector_cross);
                    imageA.setVisibility(View.INVISIBLE);
                    imageA.setVisibility(View.VISIBLE);
                    Animatable drawable = (Animatable) imageA.getDrawable();
                    drawable.start();
                }

            } else if (selectedOption == 2) {
                if (selectedOption != correctOption) {
                    imageB.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_red));
                    imageB.setImageResource(Drawable2.animated_vector_cross);
                    imageB.setVisibility(View.INVISIBLE);
                    imageB.setVisibility(View.VISIBLE);
                    Animatable drawable = (Animatable) imageB.getDrawable();
                    drawable.start();
                }
            } else if (selectedOption == 3) {
                if (selectedOption != correctOption) {
                    imageC.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_red));
                    imageC.setImageResource(Drawable2.animated_vector_cross);
                    imageC.setVisibility(View.INVISIBLE);
                    imageC.setVisibility(View.VISIBLE);
                    Animatable drawable = (Animatable) imageC.getDrawable();
                    drawable.start();
                }

            } else if (selectedOption == 4) {
                if (selectedOption != correctOption) {
                    imageD.setBackground(ContextCompat.getDrawable(getApplicationContext(), Drawable2.quiz_tv_red));
                    imageD.setImageResource(Drawable2.animated_vector_cross);
                    imageD.setVisibility(View.INVISIBLE);
                    imageD.setVisibility(View.VISIBLE);
                    Animatable drawable = (Animatable) imageD.getDrawable();
                    drawable.start();
                }
            }
        }
    }

    /**
     * This method is used to load html content
     *
     * @param htmlContent html content.
     */
    private void loadHtml(WebView webView, String htmlContent) {
        // Loading a blank page first drops the previous question's content before the new HTML is
        // loaded.
        webView.destroyDrawingCache();
        webView.loadUrl("about:blank");
        final String mimeType = "text/html; charset=utf-8";
        final String encoding = "UTF-8";
        String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        // Rewrites relative upload image paths into absolute URLs built by ServerSettings.url,
        // since the page is loaded with no base URL and relative paths would not resolve.
        htmlContent = htmlContent.replaceAll("<img src=\"/user/frontend/web/uploads", "<img src=\"" + ServerSettings.url("http://203.0.113.10/user/frontend/web/uploads/"));
        String text = "<html><head>"
                + "<meta http-equiv=\"content-type\" content=\"" + mimeType + "\" />"
                + "</head><body>"
                + htmlContent
                + "</body></html>";
         // The XML declaration and the meta tag both declare UTF-8 so non-ASCII question text
         // renders correctly.
         webView.loadDataWithBaseURL(null, header + text, mimeType, encoding, null);

    }

    /**
     * <p>Method to save answer in db</p>
     * @param id, question id
     * @param option, answer id
     */
    private void saveAnswer(int id, int option){
         // Without a database the answer is simply not recorded and the result screen will count
         // the question as unattempted.
         if (database == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
               // Runs on the executor thread, ordered after any pending delete and insert for the
               // category.
               database.quizDao().updateAnswer(id, option);
            }
        });
    }
    /**
     * <p>Method to load db via async
     * @param position, question position to resume from
     */
    private void loadFromDatabase(final int position, final Boolean isResume){

        // The count and the read run on a background thread; onPostExecute then updates the views
        // on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // catId is parsed as an int here; a non-numeric id throws NumberFormatException on
                // the background thread.
                int queCount =  database.quizDao().getQuestionCount(Integer.parseInt(catId));
                // No cached questions for the category ends in the no-internet toast instead of a
                // quiz.
                if(queCount <= 0) return false;

                // Clearing before addAll keeps a reload from duplicating questions already in
                // memory.
                if(!questions.isEmpty()){
                    questions.clear();
                }
                questions.addAll( database.quizDao().getQuestions(Integer.parseInt(catId)));
                return true;
            }
            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                if (isSuccess) {
                    //Update data to the view
                    displayQuiz(position,isResume);

                }else{
                    Toast.makeText(QuizActivity.this, StringIds.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * <p>Save questions in db</p>
     * @param questions, question array
     */
    private void saveQuestions(final QueDataQuiz[] questions){
        // Either a missing array or a missing database skips the save without error.
        if (questions == null) {
            return;
        }else if (database == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.quizDao().insertQuestions(questions);
            }
        });
    }
    /**
     * <p>Clear previous details if any</p>
     */
    private void clearCachedQuestions(){
        if (database == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Removes all cached questions for the category so the insert that follows leaves
                // only the fresh server set.
                database.quizDao().deleteQuestions(Integer.parseInt(catId));
            }
        });
    }

    /**
     * Shows the quiz from the given position and starts the timer
     * @param position
     */
    private void displayQuiz(int position, Boolean isResume){
        // A positive position is the saved 1-based number of the question that was on screen:
        // saved 4 sets questionNumber to 3, so showQuestion shows index 3, the same fourth
        // question, and increments back to 4. Zero or -1 leave questionNumber unchanged.
        if (position > 0) {
            questionNumber = position-1;
        }
        // The root layout becomes visible only once questions are available.
        rootLayout.setVisibility(View.VISIBLE);
        showQuestion(questionNumber);
        // On resume the saved remaining time becomes the new limit, so the countdown continues
        // rather than restarting from the full time.
        if (isResume){
            timeLimitMillis = quizStore.getQuizRemainingTime(catId);
        }
        // A new timer is built on every call, reading the timeLimitMillis just set.
        createTimer();
        // start() is called only when the new timer reports itself paused.
        if ((countdownTimer != null) && (countdownTimer.isPaused())) {
            countdownTimer.start();
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Web-view options match by view id and fixed text options by reference; both map to
        // option numbers 1 to 4.
        if (v.getId() == ViewIds.tv_opt1 || v == fixedOptionA ) {
            checkAnswer(1);
        } else if (v.getId() == ViewIds.tv_opt2 || v == fixedOptionB) {
            checkAnswer(2);
        } else if (v.getId() == ViewIds.tv_opt3 || v == fixedOptionC) {
            checkAnswer(3);
        } else if (v.getId() == ViewIds.tv_opt4 || v == fixedOptionD) {
            checkAnswer(4);
        } else if (v.getId() == ViewIds.tv_finish){
            // Finishing early saves progress as not resumable and opens the results screen.
            quizStore.saveQuizProgress(catId,false,questionNumber,remainingMillis);
            Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
            intent.putExtra("CatId", catId);
            startActivity(intent);
            finish();
        }else if (v.getId() == ViewIds.tv_pause){
            // Pausing saves progress as resumable and closes the quiz without showing results.
            quizStore.saveQuizProgress(catId,true,questionNumber,remainingMillis);
            finish();
        } else if (v.getId() == ViewIds.btnNext){
            // Next advances only after an answer is locked; otherwise a toast asks the user to
            // answer first.
            if (canAdvance) {
                showQuestion(questionNumber);
            } else {
                Toast.makeText(QuizActivity.this, StringIds.lock_ans, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
