/*
 * Lists posts in one of three modes chosen by extras: saved favorites ("isFav"), a noticeboard
 * feed ("IsNoticeBoard") or a category ("CatId"). Favorites come only from the database and cannot
 * be refreshed. In category mode cached posts are shown first, then up to 50 posts are fetched
 * from ApiClient, saved with their position and re-read from the cache; in noticeboard mode the
 * response from NoticeboardClient is put straight into the list without being saved. showPosts
 * sorts the shared posts list newest first and builds the adapter on its first call. Tapping a
 * post opens WordpressPostDetailActivity with the post as "PostData".
 */
package com.braviria.techiapplib.wordpressBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiClient;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.NoticeboardClient;
import com.braviria.techiapplib.models.PostModel;
import com.braviria.techiapplib.models.Posts;
import com.braviria.techiapplib.ui.adapter.PostAdapter;
import com.braviria.techiapplib.util.AppDatabaseHelper;
import com.braviria.techiapplib.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordpressPostListActivity extends BaseActivity {
    boolean isFavList;

    PostAdapter adapter;
    ArrayList<Posts> posts;
    AppDatabaseHelper dbHelper;

    private SwipeRefreshLayout swipeRefresh;
    RecyclerView postList;
    String catId;

    /**
     * Uses the device's default locale and time zone; text that does not match "yyyy-MM-dd
     * HH:mm:ss", such as a date with no time part, yields null.
     */
    private Date parseDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Favorites replace the list contents in place, keeping the instance the adapter holds.
     */
    private void loadFavourites() {
        if (posts == null) {
            posts = new ArrayList<>();
        } else {
            posts.clear();
        }
        posts.addAll(dbHelper.getFavoritePosts());
        showPosts();
    }

    private LinearLayoutManager layoutManager;
    /**
     * Sent as the API's page argument; nothing in this class changes it from 1.
     */
    private int page = 1;
    boolean isNoticeBoard;

    /**
     * fetchIfEmpty is true only from onCreate; the fetch callbacks pass false so an empty cache
     * does not start another request.
     */
    private void loadCachedPosts(boolean fetchIfEmpty) {
        if (posts == null) {
            posts = new ArrayList<>();
        } else {
            posts.clear();
        }
        // Cached posts are looked up by the same catId string that keys the request.
        posts.addAll(dbHelper.getPostsByCategory(catId));
        if (posts != null && !posts.isEmpty()) {
            showPosts();
        } else if (fetchIfEmpty) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                fetchPosts(true);
            } else {
                Toast.makeText(this, "Error : Internet Not Available!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared by the refresh icon and swipe-to-refresh; both fetch callbacks clear the spinner and
     * progress.
     */
    private void refreshPosts() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            swipeRefresh.setRefreshing(true);
            fetchPosts(true);
        } else {
            Toast.makeText(this, "Need Internet To Refresh!", Toast.LENGTH_SHORT).show();
        }
    }

    private void showPosts() {
        if (posts != null) {
            // Newest posts first
            Collections.sort(posts, new Comparator<Posts>() {
                @Override
                public int compare(Posts o1, Posts o2) {
                    // Negating compareTo reverses the order, so the post with the later date sorts
                    // to index 0.
                    return -parseDate(o1.getDate()).compareTo(parseDate(o2.getDate()));
                }
            });
        }
        if (adapter == null) {
            adapter = new PostAdapter(posts, new PostAdapter.PostClickListener() {
                @Override
                public void onPostClick(Posts data) {
                    Intent intent = new Intent(getApplicationContext(), WordpressPostDetailActivity.class);
                    intent.putExtra("PostData", data);
                    startActivity(intent);
                }


            }, false);
            // Created before the divider so the divider takes its orientation, vertical by
            // default.
            layoutManager = new LinearLayoutManager(getApplicationContext());
            DividerItemDecoration divider = new DividerItemDecoration(postList.getContext(), layoutManager.getOrientation());
            postList.addItemDecoration(divider);
            postList.setLayoutManager(layoutManager);
            postList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_post_list_wordpress);
        swipeRefresh = findViewById(ViewIds.swipe_refresh_layout);
        postList = findViewById(ViewIds.lanuage);

        isFavList = getIntent().getBooleanExtra("isFav", false);
        isNoticeBoard = getIntent().getBooleanExtra("IsNoticeBoard", false);

        dbHelper = new AppDatabaseHelper(getApplicationContext());
        catId = getIntent().getStringExtra("CatId");

        ImageView backButton = findViewById(ViewIds.image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Favorite mode gets no refresh icon and never calls fetchPosts.
        if (isFavList) {
            loadFavourites();
        } else {
            // With an empty cache this already starts a fetch with progress; the fetch below
            // starts a second, silent request when a network is available.
            loadCachedPosts(true);
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                fetchPosts(false);
            }
            ImageView refresh = findViewById(ViewIds.iv_refersh);
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshPosts();
                }
            });

        }
        // Swipe-to-refresh is disabled for favorites, so the listener set next never fires in that
        // mode.
        swipeRefresh.setEnabled(!isFavList);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPosts();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fetchPosts(boolean loading) {
        // Recreates the helper if it is null, so the callbacks can save posts.
        if (dbHelper == null) {
            dbHelper = new AppDatabaseHelper(getApplicationContext());
        }
        if (loading) {
            showProgress();
        }
        ApiService service;
        if (isNoticeBoard) {
            service = NoticeboardClient.getClient().create(ApiService.class);
        } else {
            service = ApiClient.getClient().create(ApiService.class);

        }
        // Requests up to 50 posts of the current page for catId; count and page travel as strings.
        Call<PostModel> call = service.getCategoryPosts(catId, "50", String.valueOf(page));
        call.enqueue(new Callback<PostModel>() {
            @Override
            public void onResponse(Call<PostModel> call, Response<PostModel> response) {
                // Noticeboard posts go straight into the list and are never saved, so they do not
                // survive a restart.
                if (isNoticeBoard) {
                    if (response.body() != null && response.body().getPosts() != null) {
                        posts.clear();
                        posts.addAll(response.body().getPosts());
                        showPosts();
                    }
                }else {
                    if (dbHelper != null && response.body() != null && response.body().getPosts() != null) {
                        for (int i = 0; i < response.body().getPosts().size(); i++) {
                            Posts post = response.body().getPosts().get(i);
                            // A catID of 0 is treated as unset and filled from the category shown
                            // here, so getPostsByCategory finds the post; catId "7" becomes 7.
                            if (post.getCatID() == 0) {
                                post.setCatID(Integer.parseInt(catId));
                            }
                            if (post.getCatName() == null) {
                                // A missing category name is taken from the title of the post's
                                // first category entry.
                                post.setCatName(post.getCategories().get(0).getTitle());
                            }
                            // i keeps the server's order; the first post is saved with position 0.
                            dbHelper.savePost(post, i);
                        }
                    }
                    // Re-reads the cache, now holding the saved posts, without fetching again if
                    // it is still empty.
                    loadCachedPosts(false);
                }
                swipeRefresh.setRefreshing(false);
                hideProgress();
            }

            @Override
            public void onFailure(Call<PostModel> call, Throwable t) {
                // In noticeboard mode a failed request leaves the current list as it is.
                if (!isNoticeBoard) {
                    loadCachedPosts(false);
                }
                swipeRefresh.setRefreshing(false);
                hideProgress();
            }
        });
    }
}
