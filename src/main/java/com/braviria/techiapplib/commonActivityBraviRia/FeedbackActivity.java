/*
 * Collects a three-level rating and optional written feedback, then writes it as one document to
 * the Firestore "feedback" collection. onCreate inflates the layout, creates the SessionManager
 * and wires all clicks to this activity's onClick. Tapping a card records a numeric rating and its
 * localized label and greys out that card. Send runs submitFeedback, which validates the input and
 * builds a FeedbackModel with the user's mobile and a timestamp. saveFeedback then uploads it and
 * closes the screen on success.
 */
package com.braviria.techiapplib.commonActivityBraviRia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.util.DateUtils;
import com.braviria.techiapplib.util.SessionManager;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private Button sendButton;
    private EditText feedbackEditText;
    /**
     * Localized label for the chosen card; it is what gets stored in the model, not the number.
     */
    private String selectedRatingText;
    /**
     * 1 = great, 2 = average, 3 = bad; it stays at the int default 0 until a card is tapped.
     */
    private int selectedRating;
    private CardView cardGreat, cardAvg, cardBad;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_feedback);

        // Needed before any submission, because the feedback record reads the user's mobile from
        // it.
        sessionManager = new SessionManager(getApplicationContext());

        initViews();
    }

    private void initViews() {

        ImageView imageView = findViewById(ViewIds.image_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton = findViewById(ViewIds.btnSendFeedback);
        feedbackEditText = findViewById(ViewIds.etFeedback);
        cardGreat = findViewById(ViewIds.card_great);
        cardAvg = findViewById(ViewIds.card_avg);
        cardBad = findViewById(ViewIds.card_bad);

        // The activity itself is the listener for the three cards and the send button, and onClick
        // tells them apart by view id.
        cardGreat.setOnClickListener(this);
        cardAvg.setOnClickListener(this);
        cardBad.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.card_great) {
            selectedRating = 1;
            selectedRatingText=getString(StringIds.great);
            highlightRatingCard(selectedRating);
        } else if (id == ViewIds.card_avg) {
            selectedRating = 2;
            selectedRatingText=getString(StringIds.average);
            highlightRatingCard(selectedRating);
        } else if (id == ViewIds.card_bad) {
            selectedRating = 3;
            selectedRatingText=getString(StringIds.bad);
            highlightRatingCard(selectedRating);
        }else if(id==ViewIds.btnSendFeedback){
            submitFeedback();
        }
    }

    /**
     * Greys out exactly the chosen card and resets the other two to white; a value outside 1–3
     * leaves all colours unchanged.
     */
    private void highlightRatingCard(int selectedRating) {
        if (selectedRating == 1) {
            cardGreat.setCardBackgroundColor(Color.GRAY);
            cardAvg.setCardBackgroundColor(Color.WHITE);
            cardBad.setCardBackgroundColor(Color.WHITE);
        } else if (selectedRating == 2) {
            cardGreat.setCardBackgroundColor(Color.WHITE);
            cardAvg.setCardBackgroundColor(Color.GRAY);
            cardBad.setCardBackgroundColor(Color.WHITE);
        } else if (selectedRating == 3) {
            cardGreat.setCardBackgroundColor(Color.WHITE);
            cardAvg.setCardBackgroundColor(Color.WHITE);
            cardBad.setCardBackgroundColor(Color.GRAY);
        }
    }

    private void submitFeedback() {
        // A rating of 0 means no card was tapped yet, which falls through to the toast asking the
        // user to pick one.
        if (selectedRating == 1 || selectedRating == 2 || selectedRating == 3) {
            String feedbackText = feedbackEditText.getText().toString();

            // Only "great" may be sent with empty text; for average or bad, text such as "   "
            // trims to length 0 and is rejected.
            if (selectedRating == 2 || selectedRating == 3) {
                // Average and bad ratings require a written suggestion
                if (feedbackText.trim().length() > 0) {
                    FeedbackModel feedbackModel = new FeedbackModel(selectedRatingText, feedbackText,
                            sessionManager.getUserMobile(), DateUtils.formatNow("dd-MM-yyyy hh:mm:ss"));
                    saveFeedback(feedbackModel);
                } else {
                    Toast.makeText(FeedbackActivity.this, StringIds.msg_fill_suggestions, Toast.LENGTH_SHORT).show();
                }
            }else{
                FeedbackModel feedbackModel = new FeedbackModel(selectedRatingText, feedbackText,
                        sessionManager.getUserMobile(), DateUtils.formatNow("dd-MM-yyyy hh:mm:ss"));
                saveFeedback(feedbackModel);
            }
        } else {
            Toast.makeText(FeedbackActivity.this, StringIds.select_feedback_card, Toast.LENGTH_SHORT).show();
        }
    }

    private void saveFeedback(FeedbackModel feedbackModel) {
        showProgress();
        // The document id is the formatted date, an underscore, then the mobile, so a second
        // submission by the same user within the same formatted second replaces the first through
        // set.
        FirebaseFirestore.getInstance()
                .collection("feedback")
                .document(feedbackModel.getAddedDate() + "_" + feedbackModel.getUserMobile())
                .set(feedbackModel)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(FeedbackActivity.this, "Your Feedback Saved Successfully,Our Team Will Contact You Soon.", Toast.LENGTH_SHORT).show();
                        hideProgress();
                        // The screen closes only after Firestore confirms the write.
                        finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(FeedbackActivity.this, "Fail" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                // On failure the screen stays open with the rating and text intact, so the user
                // can press send again.
                hideProgress();
            }
        });
    }

}
