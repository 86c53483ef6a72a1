/*
 * Lists the test sets of one course and opens CatActivity for the set the user taps. The course id
 * comes from the courseId extra; without it the screen shows a toast and closes. When offline the
 * list comes from the local store, otherwise fetchTestSets asks the server with the app's package
 * name and the course id, refreshes the store and shows the result. The tapped set's id, payment
 * message and price travel as extras that CatActivity reads in its onCreate.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.models.testModel.SetsDataTest;
import com.braviria.techiapplib.models.testModel.TestSetsModel;
import com.braviria.techiapplib.recycler.adapter.SetAdapter;
import com.braviria.techiapplib.testBraviRia.util.TestDatabaseHelper;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivityTest extends BaseActivity {

    SetAdapter testSetAdapter;
    RecyclerView recyclerView;
    ArrayList<SetsDataTest> testSets;
    TestDatabaseHelper localStore;
    private String courseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.test_activity_main);

        // Set by CourseActivity when a course is tapped.
        courseId = getIntent().getStringExtra("courseId");
        if (courseId == null) {
            Toast.makeText(this, "Id Missing", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            localStore = new TestDatabaseHelper(getApplicationContext());

            recyclerView = findViewById(ViewIds.recycleview);
            loadTestSets();

            ImageView ivBack = findViewById(ViewIds.image_back);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Drops any question map left by PopupActivityTestDetails when the user comes back to this
        // list.
        if (AppUtils.quizCache != null)
            AppUtils.quizCache = null;

    }

    private void loadTestSets() {
        testSets = new ArrayList<>();

        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            // The stored sets are read with no course filter, so offline the list shows whatever
            // the last online load saved.
            testSets.addAll(localStore.getTestSets());
            if (testSets != null && !testSets.isEmpty()) {
                showTestSets();
            }
        } else {
            fetchTestSets();
        }
    }

    private void fetchTestSets() {
        showProgress();
        ApiService apiService = ServerClient.getClient().create(ApiService.class);
        // The package name is sent with the course id as the first parameter of the sets request.
        Call<TestSetsModel> call = apiService.getSets(getPackageName(), courseId);
        call.enqueue(new Callback<TestSetsModel>() {
            @Override
            public void onResponse(Call<TestSetsModel> call, Response<TestSetsModel> response) {
                // Success here depends on the body's own flag, not on the HTTP status code.
                if (response.body() != null && response.body().getSuccess()) {
                    ArrayList<SetsDataTest> data = response.body().getData();
                    // A non-empty answer clears every stored set, not only this course's, before
                    // the kept ones are saved again; an empty answer leaves the old store
                    // untouched.
                    if (!data.isEmpty())
                        localStore.clearTestSets();

                    for (SetsDataTest setData : data) {
                        // Sets whose status is -1 are neither shown nor stored.
                        if (setData.getStatus() != -1) {
                            testSets.add(setData);
                            localStore.saveTestSet(setData);
                        }
                    }

                    showTestSets();
                } else {
                    // The resource id is passed directly, and Toast resolves it to its text.
                    Toast.makeText(HomeActivityTest.this, StringIds.error_load_test_set, Toast.LENGTH_SHORT).show();
                }

                hideProgress();
            }

            @Override
            public void onFailure(Call<TestSetsModel> call, Throwable t) {
                hideProgress();
            }
        });



    }

    private void showTestSets() {
        if (testSets != null && !testSets.isEmpty()) {
            // The adapter is created on each call, but showTestSets runs once per load, either
            // offline or from the callback.
            testSetAdapter = new SetAdapter(testSets, this, new SetAdapter.OnSetClickListener() {
                @Override
                public void onSetSelected(SetsDataTest model) {
                    Intent intent = new Intent(HomeActivityTest.this, CatActivity.class);
                    intent.putExtra("SetID", String.valueOf(model.getId()));
                    intent.putExtra("PaymentMsg", model.getMsgPayment());
                    // CatActivity needs a non-blank price here before it opens payment for paid
                    // categories.
                    intent.putExtra("PaymentPrice", model.getPrice());
                    startActivity(intent);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(testSetAdapter);
        }
    }
}
