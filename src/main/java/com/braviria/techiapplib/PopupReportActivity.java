/*
 * Screen that reads a title and a comment and bundles them into a report with the question id from
 * the launching intent, the package name, a fixed key and the session's email. It then posts the
 * report through ServerClient's ApiService. A progress indicator covers the request. A reply whose
 * success flag is true shows the server's message and closes the screen, and anything else,
 * including a network failure, shows the generic error and keeps the screen open.
 */
package com.braviria.techiapplib;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.models.SendReportErrorModel;
import com.braviria.techiapplib.models.UserLoginAndReg;
import com.braviria.techiapplib.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Reports an error in a test question (extra QueId) to the server.
public class PopupReportActivity extends BaseActivity {
    private EditText titleInput, commentInput;
    private String queId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_popup_report);
        // Read once here but parsed only in sendReport, so a missing or non-numeric extra makes
        // Integer.parseInt throw NumberFormatException on submit, not on open.
        queId = getIntent().getStringExtra("QueId");
        titleInput = findViewById(ViewIds.input_title);
        commentInput = findViewById(ViewIds.input_comment);
        findViewById(ViewIds.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });
    }

    private void sendReport() {
        SessionManager session = new SessionManager(getApplicationContext());
        SendReportErrorModel report = new SendReportErrorModel();
        report.setApp_id(getPackageName());
        report.setSec_key_mynk("YOUR_API_KEY");
        report.setQue_id(Integer.parseInt(queId));
        report.setUser_email(session.getUserEmail());
        report.setUser_comment_title(titleInput.getText().toString());
        report.setUser_comment_details(commentInput.getText().toString());
        showProgress();
        ServerClient.getClient().create(ApiService.class).insertReportData(report).enqueue(new Callback<UserLoginAndReg>() {
            @Override
            public void onResponse(Call<UserLoginAndReg> call, Response<UserLoginAndReg> response) {
                hideProgress();
                // Boolean.TRUE.equals treats a null success the same as false instead of unboxing
                // it, and a null body also lands in the error branch.
                if (response.body() != null && Boolean.TRUE.equals(response.body().getSuccess())) {
                    showMessage(response.body().getMsg());
                    // The screen closes only on success, so after a failure the typed title and
                    // comment stay for another try.
                    finish();
                } else {
                    showMessage(getString(StringIds.error_load_genric));
                }
            }

            @Override
            public void onFailure(Call<UserLoginAndReg> call, Throwable t) {
                hideProgress();
                showMessage(getString(StringIds.error_load_genric));
            }
        });
    }
}
