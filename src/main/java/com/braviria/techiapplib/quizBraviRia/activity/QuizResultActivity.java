/*
 * Shows the outcome of a quiz for the category id passed in the intent, closing at once with a
 * toast when the id is missing. loadResult reads the category's stored questions on a background
 * task and counts attempted, correct, incorrect and unattempted answers into a ResultStats. On the
 * main thread it moves a 0 to 100 gauge to the share of all questions answered correctly and fills
 * a RecyclerView with seven label and value rows. The exit button just closes the screen.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.anastr.speedviewlib.SpeedView;
import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ColorResources;
import com.braviria.techiapplib.KeyValueAdapter;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.KeyValueModel;

import java.util.ArrayList;
import java.util.List;

public class QuizResultActivity extends BaseActivity {
    ArrayList<KeyValueModel> resultItems;
    RecyclerView resultList;
    Button exitButton;
    SpeedView speedView;
    private String catId;
    /**
     * Plain holder for the counts; unattempted and incorrect are stored as given by the caller,
     * not derived here.
     */
    public class ResultStats{
        int total;
        int attempted;
        int correct;
        int incorrect;
        int unattempted;

        public int getAttempted() {
            return attempted;
        }

        public int getCorrect() {
            return correct;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUnattempted(int unattempted) {
            this.unattempted = unattempted;
        }

        public int getTotal() {
            return total;
        }

        public void setAttempted(int attempted) {
            this.attempted = attempted;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }
        /**
         * Integer division happens before the conversion to float: 2 correct of 3 attempted gives
         * 200 / 3 = 66, returned as 66.0. Zero attempts return 0.0 instead of dividing by zero.
         */
        public float getAccuracy(){
            if(attempted == 0) return 0.0f;
            return (100 * correct)/attempted;
        }
        /**
         * Same integer arithmetic over all questions: 7 correct of 10 gives 70.0, and 0 correct of
         * 3 gives 0.0; an empty quiz returns 0.0.
         */
        public float getTotalPercentage(){
            if(total == 0) return 0.0f;
            return  (100 * correct)/total;
        }

        public void setIncorrect(int incorrect) {
            this.incorrect = incorrect;
        }

        public int getUnattempted() {
            return unattempted;
        }

        public int getIncorrect() {
            return incorrect;
        }
    }

    /***** instance ****/
    private  AppDatabase database;
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_quiz_result);

        // Read items from intent
        readIntentExtras();
        // Without a category id there is nothing to query, so the screen closes before the
        // database or views are touched.
        if (catId == null) {
            Toast.makeText(this, "Unable to get Data", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        /** instance **/
        database = AppDatabase.getInstance(getApplicationContext());
        // setup views
        setupViews();
        // load data locally
        loadResult();
    }

    /**
     * <p>Read items from intent extras</p>
     */
    private void readIntentExtras() {
        catId = getIntent().getStringExtra("CatId");
    }

    /**
     * <p>Setup layout views</p>
     */
    private void setupViews() {
        resultList = this.findViewById(ViewIds.recyclerViewResult);
        speedView = this.findViewById(ViewIds.speedView);
        // The gauge runs from 0 to 100 to match the percentage it displays, with red, yellow and
        // green for the low, medium and high ranges.
        speedView.setMarkColor(getResources().getColor(ColorResources.transparent));
        speedView.setCenterCircleColor(getResources().getColor(ColorResources.colorPrimaryDark));
        speedView.setLowSpeedColor(getResources().getColor(ColorResources.red));
        speedView.setMediumSpeedColor(getResources().getColor(ColorResources.yellow));
        speedView.setHighSpeedColor(getResources().getColor(ColorResources.green));
        speedView.setMaxSpeed(100f);
        speedView.setUnit(getString(StringIds.percentage_correct));
        speedView.setWithTremble(false);

        exitButton = this.findViewById(ViewIds.btn_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * <p>Using recycler view displays question and answer result</p>
     */
    private void setupList() {
        // With no rows the list gets no adapter and stays empty.
        if(resultItems == null || resultItems.isEmpty()) return;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                resultList.getContext(),
                ((LinearLayoutManager) layoutManager).getOrientation()
        );
        // Adds one divider decoration per call; loadResult calls this once, after the rows are
        // built.
        resultList.addItemDecoration(dividerItemDecoration);
        resultList.setLayoutManager(layoutManager);
        KeyValueAdapter resultAdapter = new KeyValueAdapter(resultItems);
        resultList.setAdapter(resultAdapter);
    }

    /**
     * <p>Fetch result data from db via asyncTask</p>
     */
    private void loadResult(){
        new AsyncTask<Void,Void,ResultStats>(){
            @Override
            protected ResultStats doInBackground(Void... voids) {
                // catId is parsed as an int; a non-numeric id throws NumberFormatException on the
                // background thread.
                List<QueDataQuiz> questionList =  database.quizDao().getQuestionsForResult(Integer.parseInt(catId));
                // Returning null makes onPostExecute show the result-generation error instead of
                // the figures.
                if (questionList == null || questionList.isEmpty()) return null;

                ResultStats stats = new ResultStats();
                stats.setTotal(questionList.size());
                int attempted = 0;
                int correct = 0;
                int wrong = 0;
                int unattempt = 0;
                for (QueDataQuiz question : questionList){
                    // Only questions whose attempted status is 1 count as attempted; each of those
                    // is correct when its selected option equals its correct option, otherwise
                    // incorrect.
                    if(question.getAttemptedStatus() == 1 ){
                        attempted++;
                        if(question.getSelectedOption() == question.getOptionCorrect()){
                            correct++;
                        }else{
                            wrong++;
                        }
                    }
                }
                stats.setAttempted(attempted);
                // Unattempted is derived from the total: 10 questions with 7 attempted gives 3.
                unattempt = stats.getTotal()-attempted;
                stats.setUnattempted(unattempt);
                stats.setCorrect(correct);
                stats.setIncorrect(wrong);

                return stats;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress indicator shown here is hidden in both the error branch and the
                // success branch of onPostExecute.
                showProgress();
            }

            @Override
            protected void onPostExecute(ResultStats stats) {
                super.onPostExecute(stats);

                if(stats == null){
                    Toast.makeText(QuizResultActivity.this, StringIds.error_genrate_result, Toast.LENGTH_SHORT).show();
                    hideProgress();
                    return;
                }
                // The gauge shows correct answers over all questions, not over attempted ones.
                speedView.speedTo(stats.getTotalPercentage());
                // Rows appear in this order: total, attempted, correct, unattempted, incorrect,
                // accuracy over attempted, and percentage over all questions.
                resultItems = new ArrayList<>();
                KeyValueModel model = new KeyValueModel(getString(StringIds.total_que), String.valueOf(stats.getTotal()));
                resultItems.add(model);
                model = new KeyValueModel(getString(StringIds.attempted_que), String.valueOf(stats.getAttempted()));
                resultItems.add(model);
                model = new KeyValueModel(getString(StringIds.correct_que), String.valueOf(stats.getCorrect()));
                resultItems.add(model);
                model = new KeyValueModel(getString(StringIds.un_attempted_que), String.valueOf(stats.getUnattempted()));
                resultItems.add(model);
                model = new KeyValueModel(getString(StringIds.incorrect_que), String.valueOf(stats.getIncorrect()));
                resultItems.add(model);
                model = new KeyValueModel(getString(StringIds.attempted_percentage), String.valueOf(stats.getAccuracy()));
                resultItems.add(model);
                model = new KeyValueModel(getString(StringIds.total_percentage), String.valueOf(stats.getTotalPercentage()));
                resultItems.add(model);
                setupList();
                hideProgress();
            }
        }.execute();
    }
}
