/*
 * Lists quiz sets, showing a cached copy from the local database and the server's list when the
 * network is available; tapping a set opens CatActivity with that set's id. onCreate starts a
 * background read of the cache and, separately, a network request. Both write into the same sets
 * list and both call showSets, so whichever finishes later decides the rows shown. A successful
 * server reply clears the cached sets and stores the new ones on a one-thread executor. The
 * adapter is created once over sets and afterwards only notified.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.models.testModel.SetsDataTest;
import com.braviria.techiapplib.models.testModel.TestSetsModel;
import com.braviria.techiapplib.quiz.adapter.CatAdapter2;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeQuizActivity extends BaseActivity {
    RecyclerView recyclerView;
    CatAdapter2 adapter;

    List<SetsDataTest> sets;

    private AppDatabase database;
    /**
     * With one worker thread, tasks run in submission order, so the delete from clearLocalCache
     * finishes before the insert that saveSets submits right after it.
     */
    final Executor executor = Executors.newFixedThreadPool(1);
    private void clearLocalCache(){
        if(database == null){
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.setsDao().deleteAll();
            }
        });
    }
    private void loadLocalSets(){
        // Reads the cache off the main thread; the Boolean from doInBackground tells
        // onPostExecute, which runs on the main thread, whether the cache was empty.
        class FetchDataDB extends AsyncTask<Void,Void,Boolean> {
            List<SetsDataTest> stored;
            // returns true when the local cache holds no sets
            @Override
            protected Boolean doInBackground(Void... voids) {
                int count = database.setsDao().count();
                Log.e("Devon K","C  "+count);
                if(count<=0){
                    return true;
                }
                // stored is filled only when the count is positive, and onPostExecute reads it
                // only in that case.
                stored = database.setsDao().getAll();
                return false;
            }

            @Override
            protected void onPostExecute(Boolean cacheEmpty) {
                super.onPostExecute(cacheEmpty);
                if(cacheEmpty){
                    // With an empty cache, the server request from onCreate is the only source, so
                    // the progress indicator stays up until that reply arrives; offline, no
                    // indicator is shown.
                    if(AppUtils.isNetworkAvailable(getApplicationContext())){
                        showProgress();
                    }
                }else{
                    // Replaced in place so the adapter bound to sets sees the new rows.
                    if(!sets.isEmpty()) {sets.clear();}
                    sets.addAll(stored);
                }
                // With an empty cache, sets is usually still empty here, so showSets returns
                // without building the list.
                showSets();
            }
        }
        FetchDataDB task = new FetchDataDB();
        task.execute();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_quiz_home);
        database = AppDatabase.getInstance(getApplicationContext());
        recyclerView = findViewById(ViewIds.cat_list);
        ImageView back = findViewById(ViewIds.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sets = new ArrayList<>();
        // The cache read and the server request both complete asynchronously and fill the same
        // list.
        loadLocalSets();
        if(AppUtils.isNetworkAvailable(getApplicationContext())){
            fetchSets();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void fetchSets(){

        ApiService apiService =ServerClient.getClient().create(ApiService.class);
        // The sets are requested for this app's package name.
        Call<TestSetsModel> setResponse = apiService.getQuizSets(getPackageName());
        setResponse.enqueue(new Callback<TestSetsModel>() {
            @Override
            public void onResponse(Call<TestSetsModel> call, Response<TestSetsModel> response) {
                // Requires a body whose success flag is true; the data list is then copied in as
                // is.
                if(response.body() != null && response.body().getSuccess()){
                    sets.clear();
                    sets.addAll(response.body().getData());

                    // The delete and the insert both go to the one-thread executor, so old rows
                    // are removed before the new ones are written.
                    clearLocalCache();
                    // The array is built now, so clearing or refilling sets later does not change
                    // what the queued insert writes.
                    saveSets(sets.toArray(new SetsDataTest[sets.size()]));

                    showSets();
                }else{
                    Toast.makeText(HomeQuizActivity.this,StringIds.error_load_data,Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<TestSetsModel> call, Throwable t) {
                // A failure only logs the message and hides the progress indicator; the list keeps
                // whatever the cache provided.
                Log.e("Error ",t.getMessage());
                hideProgress();
            }
        });
    }
    private void showSets(){
        // An empty list returns before hideProgress; fetchSets hides the indicator itself after
        // calling this.
        if(sets ==null || sets.isEmpty()){
            return;
        }
        if(adapter==null){

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);

            adapter = new CatAdapter2(sets, new CatAdapter2.OnSetClickListener() {
                @Override
                public void onSetClick(SetsDataTest dataTest) {
                    Intent intent = new Intent(HomeQuizActivity.this,CatActivity.class);
                    // Sent under the key CatActivity reads, as a string.
                    intent.putExtra("SetID",String.valueOf(dataTest.getId()));
                    startActivity(intent);
                }
            });

            recyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        hideProgress();
    }
    private void saveSets(final SetsDataTest[] data){
        // database is set in onCreate; without it, or without data, nothing is queued.
        if(data==null || database==null){
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.setsDao().insertAll(data);
            }
        });
    }
}
