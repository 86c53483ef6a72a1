/*
 * Fetches the course list from the server and shows it in a two-column grid; tapping a course
 * opens HomeActivityTest with that course's id. onCreate wires the back button and calls loadData,
 * which shows a toast and loads nothing when the network is down, since no courses are stored
 * locally. When online, loadCourses runs the request asynchronously and calls showCourses once a
 * non-empty list arrives.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.models.testModel.DataItemCourse;
import com.braviria.techiapplib.models.testModel.ResponseCourse;
import com.braviria.techiapplib.recycler.adapter.CourseAdapter;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.GridSpacingItemDecoration;
import com.braviria.techiapplib.util.AppConfig;
import com.braviria.techiapplib.util.SessionManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseActivity extends BaseActivity {

    CourseAdapter courseAdapter;
    RecyclerView recyclerView;
    ArrayList<DataItemCourse> courses;
    GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cat_test);

        new SessionManager(getApplicationContext());
        ImageView ivBack = findViewById(ViewIds.image_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(ViewIds.recycleview);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadCourses() {
        showProgress();
        ApiService apiService = ServerClient.getClient().create(ApiService.class);
        // Asynchronous request; its callback swaps in the server list, draws it and hides the
        // progress shown just before.
        Call<ResponseCourse> call = apiService.getCourse("YOUR_COURSE_API_KEY");
        call.enqueue(new Callback<ResponseCourse>() {
            @Override
            public void onResponse(Call<ResponseCourse> _call, Response<ResponseCourse> response) {

                // Only an HTTP 200 with a non-empty list replaces the empty list made in loadData;
                // any other answer leaves the grid blank and shows a generic error.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    ResponseCourse data = response.body();
                    courses = data.getData();
                    showCourses();
                } else {
                    Toast.makeText(CourseActivity.this, getString(StringIds.error), Toast.LENGTH_SHORT).show();
                }

                hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseCourse> _call, Throwable t) {
                // A failed request only hides the progress, with no message to the user.
                hideProgress();
            }
        });
    }

    private void loadData() {
        // Starts empty so showCourses finds a non-null list even if no response ever arrives.
        courses = new ArrayList<>();

        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "Internet Error", Toast.LENGTH_SHORT).show();
        } else {
            loadCourses();
        }
    }

    private void showCourses() {
        if (courses != null && !courses.isEmpty()) {
            // Built once per successful response, and loadData runs once per onCreate, so the
            // spacing decoration is added only once.
            courseAdapter = new CourseAdapter(courses, new CourseAdapter.OnCourseClickListener() {
                @Override
                public void onCourseSelected(DataItemCourse model) {
                    Intent intent = new Intent(CourseActivity.this, HomeActivityTest.class);
                    // HomeActivityTest reads this with getStringExtra and closes itself when it
                    // finds no value.
                    intent.putExtra("courseId", model.getId());
                    startActivity(intent);
                }
            });

            recyclerView.setNestedScrollingEnabled(false);
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            // 10 dp converted to pixels so the gap between grid cells looks the same on every
            // screen density.
            int spacingInPixels = AppConfig.dpToPx(10);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(courseAdapter);
        }
    }
}
