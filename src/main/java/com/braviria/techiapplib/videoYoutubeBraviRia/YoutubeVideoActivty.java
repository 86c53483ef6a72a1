/*
 * Lists videos from one YouTube channel and loads further pages as the user scrolls; the API key
 * and channel id arrive as intent extras. loadVideos sends an asynchronous search for the current
 * page token. A successful, non-empty reply appends its results to videoItems, stores the next
 * token and calls showVideos, which creates the adapter once and afterwards only notifies it. The
 * scroll listener and the response callback share canLoadMore, so scrolling starts at most one
 * page request at a time.
 */
package com.braviria.techiapplib.videoYoutubeBraviRia;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.GoogleApisClient;
import com.braviria.techiapplib.models.videos.Items;
import com.braviria.techiapplib.models.videos.ResponceVideo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeVideoActivty extends BaseActivity {
    RecyclerView videoList;
    VideoListAdapter adapter;
    LinearLayoutManager layoutManager;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Starts true. The scroll listener clears it before each page request, and only a reply
     * carrying a usable next token sets it back, so a last page or a failed request stops further
     * paging.
     */
    private boolean canLoadMore = true;

    private String apiKey;
    private String channelId;
    /**
     * Empty for the first page; afterwards it holds the next-page token from the latest reply.
     */
    private String pageToken = "";
    ArrayList<Items> videoItems;

    private void loadVideos() {
        showProgress();
        ApiService apiService = GoogleApisClient.getClient().create(ApiService.class);
        // Passes the fixed strings "date", "snippet" and "50" along with the key, channel and
        // current token, so each call continues from whatever pageToken holds now.
        Call<ResponceVideo> videoCall = apiService.searchVideos("date",
                "snippet",
                "50", apiKey, channelId, pageToken);
        videoCall.enqueue(new Callback<ResponceVideo>() {
            @Override
            public void onResponse(Call<ResponceVideo> call, Response<ResponceVideo> response) {
                Gson gson = new Gson();
                // Logs the status code and the whole reply body serialised back to JSON with Gson.
                Log.e("videolist_res",gson.toJson(response.code()));
                Log.e("videolist", gson.toJson(response.body()));
                // A non-200 reply or an empty item list changes nothing here, but the progress
                // indicator is still hidden below.
                if (response.code() == 200 && response.body().getItems() != null && !response.body().getItems().isEmpty()) {
                    if (videoItems == null) {
                        videoItems = new ArrayList<>();
                    }
                    pageToken = response.body().getNextPageToken();
                    if (response.body().getItems() != null && !response.body().getItems().isEmpty() &&
                            pageToken != null && pageToken.trim().length() > 2) {
                        canLoadMore = true;
                    }
                    // Results are appended rather than replaced, so pages accumulate in the same
                    // list the adapter already holds.
                    videoItems.addAll(response.body().getItems());
                    showVideos();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ResponceVideo> call, Throwable t) {
                Log.e("videolist", t.toString());
                hideProgress();
            }
        });
    }

    private void showVideos() {
        if (videoItems != null && !videoItems.isEmpty()) {
            if (adapter != null) {
                // The adapter already references videoItems, so a notification is enough once
                // later pages are appended.
                adapter.notifyDataSetChanged();
            } else {
                adapter = new VideoListAdapter(videoItems);
                // The layout manager is created only here, on the first successful load; the
                // scroll listener reads it.
                layoutManager = new LinearLayoutManager(getApplicationContext());

                videoList.setLayoutManager(layoutManager);
                videoList.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_youtube_video_activty);
        apiKey = getIntent().getStringExtra("Youtube_APIKey");
        channelId = getIntent().getStringExtra("Youtube_ChannelId");
        // Both extras are required. If either is missing, the screen closes with a toast and no
        // request is made.
        if(apiKey != null && channelId != null) {
            ImageView backArrow = findViewById(ViewIds.image_back);
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            videoList = findViewById(ViewIds.video_list);
            pageToken = "";
            loadVideos();
            videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        totalItemCount = layoutManager.getItemCount();
                        visibleItemCount = layoutManager.getChildCount();
                        // load the next batch once the end of the list is reached
                        if (canLoadMore && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                            // The flag is cleared before loading so that further scroll events
                            // cannot send duplicate requests while this one is pending. For
                            // example, with 50 items loaded, a first visible position of 45 plus 5
                            // visible children reaches 50 and triggers the next page.
                            canLoadMore = false;
                            loadVideos();
                        }
                    }
                }
            });
        } else {
            finish();
            Toast.makeText(this,"Unable To Recive Key/Channel",Toast.LENGTH_SHORT).show();
        }
    }
}
