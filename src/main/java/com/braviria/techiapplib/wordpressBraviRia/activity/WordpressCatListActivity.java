/*
 * Shows the child categories of the category id passed in the "CatId" extra, reading them from the
 * local database and refreshing them from the web API. onCreate starts a silent fetch when a
 * network is available, then renders whatever is already cached; if the cache is empty,
 * showCategories(true) starts a fetch of its own with progress shown. fetchCategories writes each
 * returned category into the database and then re-renders from the database, so the list always
 * reads its rows from there. The categories list is shared with the adapter, so it is refilled in
 * place rather than replaced. Tapping a category opens the post list for that category.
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
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiClient;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.models.Categories;
import com.braviria.techiapplib.models.CategoryModel;
import com.braviria.techiapplib.ui.adapter.CategoryAdapter;
import com.braviria.techiapplib.util.AppDatabaseHelper;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordpressCatListActivity extends BaseActivity {
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned after creation.
     */
    ArrayList<Categories> categories;
    RecyclerView categoryList;
    private CategoryAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Parent category id that keys both the database query and the API request; onCreate
     * overwrites this default with the extra, which is null if no "CatId" was sent.
     */
    String catId="";

    AppDatabaseHelper dbHelper;

    /**
     * fetchIfEmpty is true only on first display; the fetch callbacks pass false so that an empty
     * result shows nothing instead of starting another request.
     */
    private void showCategories(boolean fetchIfEmpty) {
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }
        // The database is the only source for the rows shown, including rows just saved by
        // fetchCategories.
        categories.addAll(dbHelper.getCategoriesByParent(catId));
        if (categories != null && !categories.isEmpty()) {
            // The first non-empty render sets up the divider, layout manager and adapter once;
            // later renders only notify, so the divider decoration is not added twice.
            if (adapter == null) {
                DividerItemDecoration divider = new DividerItemDecoration(categoryList.getContext(), DividerItemDecoration.VERTICAL);
                categoryList.addItemDecoration(divider);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                categoryList.setLayoutManager(layoutManager);
                adapter = new CategoryAdapter(categories, this, new CategoryAdapter.CategoryClickListener() {
                    @Override
                    public void onCategoryClick(Categories category) {
                        Intent intent = new Intent(WordpressCatListActivity.this, WordpressPostListActivity.class);
                        // Sent as a String because WordpressPostListActivity reads "CatId" with
                        // getStringExtra.
                        intent.putExtra("CatId", String.valueOf(category.getId()));
                        startActivity(intent);
                    }
                });
                categoryList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (fetchIfEmpty) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                fetchCategories(true);
            } else {
                Toast.makeText(this, StringIds.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared by the refresh icon and swipe-to-refresh; the spinner and progress started here are
     * cleared in both fetch callbacks.
     */
    private void refreshCategories() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            swipeRefresh.setRefreshing(true);
            fetchCategories(true);
        } else {
            Toast.makeText(this, StringIds.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cat_wordpress);
        catId = getIntent().getStringExtra("CatId");
        swipeRefresh = findViewById(ViewIds.swipe_refresh_layout);
        ImageView backButton = findViewById(ViewIds.image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dbHelper = new AppDatabaseHelper(this);
        categoryList = findViewById(ViewIds.cat_list);
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            // false: no progress dialog, so cached rows appear at once while the request runs in
            // the background.
            fetchCategories(false);
        }
        showCategories(true);
        ImageView refresh = findViewById(ViewIds.iv_refersh);
        refresh.setVisibility(View.VISIBLE);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCategories();
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCategories();
            }
        });
    }

    /**
     * loading only decides whether showProgress is called; hideProgress and setRefreshing(false)
     * run in both callbacks either way.
     */
    private void fetchCategories(boolean loading) {
        if (loading) {
            showProgress();
        }
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<CategoryModel> call = service.getCategoryIndex(catId);
        call.enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                if (response.body() != null && response.body().getCategories() != null) {
                    if (dbHelper != null) {
                        // i records the server's order; the third category in the response is
                        // saved with position 2.
                        int i = 0;
                        for (Categories category : response.body().getCategories()) {
                            dbHelper.saveCategory(category, i++);
                        }
                        showCategories(false);
                    }
                }
                swipeRefresh.setRefreshing(false);
                hideProgress();
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {
                // On failure the cached rows are redrawn without starting a new fetch.
                showCategories(false);
                swipeRefresh.setRefreshing(false);
                hideProgress();
            }
        });
    }
}
