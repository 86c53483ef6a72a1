/*
 * Shows the categories of one quiz set in a list and opens a quiz for the tapped category.
 * onCreate reads the set id from the launching intent and, if there is one, loadData sends an
 * asynchronous request through the API client. On a successful, non-empty reply the shared catList
 * is refilled in place and showList binds it to the RecyclerView. The adapter is built once and
 * later only notified, so it keeps pointing at the same catList. Tapping a category needs a
 * logged-in session; otherwise the login screen opens instead of the quiz.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.models.testModel.CatDataTest;
import com.braviria.techiapplib.models.testModel.TestCatModel;
import com.braviria.techiapplib.ui.adapter.CatAdapter;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatActivity extends BaseActivity {
    RecyclerView recyclerView;
    String setId;
    ArrayList<CatDataTest> catList;
    CatAdapter adapter;
    SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cat_test);

        session =new SessionManager(getApplicationContext());
        ImageView back = findViewById(ViewIds.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(ViewIds.recycleview);
        // HomeQuizActivity writes this extra as the set id converted to a string; if it is absent,
        // no request is made and only a message is shown.
        setId = getIntent().getStringExtra("SetID");

        if(setId != null){
            loadData();
        }else{
            showMessage("Unable to get Data");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rows when returning from a quiz or login screen; adapter stays null until
        // the first successful load, so nothing happens before that.
        if(adapter !=null){
            adapter.notifyDataSetChanged();
        }
    }
    private void loadData(){
        // The list is created before the network check, so catList is never null after loadData
        // even when offline and no request is sent.
        catList = new ArrayList<>();
        if (AppUtils.isNetworkAvailable(getApplicationContext())){
            loadCategories();
        }
    }
    private void loadCategories(){
        showProgress();
        ApiService apiService =ServerClient.getClient().create(ApiService.class);
        Call<TestCatModel> catResponse = apiService.getQuizCatBySetId(setId);
        catResponse.enqueue(new Callback<TestCatModel>() {
            @Override
            public void onResponse(Call<TestCatModel> call, Response<TestCatModel> response) {
                // Only a 200 reply with a non-empty data list replaces the rows; anything else
                // keeps the previous rows and shows the error text, with the server message
                // appended when a body exists.
                if(response.code()==200 && response.body() !=null && response.body().getData() !=null && !response.body().getData().isEmpty()){
                    // Refilling in place rather than assigning a new list keeps the adapter bound
                    // to the same instance.
                    catList.clear();
                    catList.addAll(response.body().getData());

                    showList();
                }else{
                    Toast.makeText(CatActivity.this,getString(StringIds.error)+(response.body() != null ? response.body().getMsg() : ""), Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<TestCatModel> call, Throwable t) {
                // A network failure only dismisses the progress indicator; no message is shown.
                hideProgress();
            }
        });
    }
    private void showList(){
        if(catList ==null || catList.isEmpty()){
            return;
        }
        if(adapter==null){
            adapter = new CatAdapter(catList, this, new CatAdapter.OnCatClickListener() {
                @Override
                public void onCatClick(CatDataTest dataTest) {
                    // The login check runs at tap time, so after logging in and coming back, taps
                    // work without reloading the list.
                    if(session.isLoggedIn()==false){
                        Toast.makeText(CatActivity.this, StringIds.msg_user_no_login, Toast.LENGTH_SHORT).show();
                        AppUtils.openLoginIntent(CatActivity.this);
                        return;
                    }
                    Intent intent = new Intent(CatActivity.this,QuizActivity.class);
                    // The id is passed as a string; time and popup message go through in whatever
                    // form the model returns.
                    intent.putExtra("CatId",String.valueOf(dataTest.getId()));
                    intent.putExtra("Time",dataTest.getTime());
                    intent.putExtra("PopupMsg",dataTest.getMsgPopup());
                    startActivity(intent);
                }
            });

            recyclerView.setNestedScrollingEnabled(false);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }else{
            // Later loads reuse the existing adapter, which already holds catList.
            adapter.notifyDataSetChanged();
        }
    }
}
