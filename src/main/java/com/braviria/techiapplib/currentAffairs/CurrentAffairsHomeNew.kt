/*
 * Shows a paged list of current-affairs posts fetched from a WordPress REST endpoint, with a
 * switch that chooses the English or Hindi source, and opens a tapped post's title and content in
 * CurrentAffairDisplayActivity. `posts` is one list shared with the adapter: `fetchPosts` clears
 * it for page 1 and appends to it for later pages, then `setupRecyclerView` refreshes the view.
 * `pageNumber` and `loading` connect the scroll listener to the network callbacks.
 * `setupRecyclerView` must run before `setupListeners`, because the scroll listener is only
 * attached once a layout manager exists.
 */
package com.braviria.techiapplib.currentAffairs

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.api.ServerSettings
import com.braviria.techiapplib.currentAffairs.adapter.NewsAdapter
import com.braviria.techiapplib.models.WordpressRestAPI.PostData
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity
import com.braviria.techiapplib.util.EndlessScrollListener
import com.braviria.techiapplib.util.SessionManager
import android.widget.ImageView
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurrentAffairsHomeNew : BaseActivity() {

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: NewsAdapter? = null
    /**
     * The same instance is handed to the adapter, so it is cleared and appended in place rather
     * than replaced, and `notifyDataSetChanged` is enough to show the changes.
     */
    var posts: ArrayList<PostData>? = null
        private set
    /**
     * Blocks the scroll listener from starting another page while a request is in flight.
     * `loadMoreItems` sets it, and both network callbacks clear it.
     */
    private var loading = false
    /**
     * Holds the last page that loaded successfully. It only advances on a non-empty response, so a
     * failed page is requested again on the next scroll.
     */
    private var pageNumber = 1
    private lateinit var sharedPrefManager: SessionManager
    private val recycler_view_news get() = findViewById<RecyclerView>(R.id.recycler_view_news)
    private val ivAdd get() = findViewById<ImageView>(R.id.ivAdd)
    private val ivBack get() = findViewById<ImageView>(R.id.ivBack)
    private val switch_language get() = findViewById<Switch>(R.id.switch_language)
    private val shimmer_view_container get() = findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)

    /**
     * The first call builds the adapter and layout manager. Later calls only tell the adapter that
     * the shared list changed.
     */
    private fun setupRecyclerView() {
        if (adapter == null) {
            adapter = NewsAdapter(posts, object : NewsAdapter.OnNewsClickListener {
                override fun onNewsClick(data: PostData) {
                    val intent = Intent(
                        applicationContext,
                        CurrentAffairDisplayActivity::class.java
                    )
                    // Sends rendered HTML strings. Either extra is null when the post lacks that
                    // field.
                    intent.putExtra(
                        "TITLE",
                        data.title?.rendered
                    )
                    intent.putExtra(
                        "CONTENT",
                        data.content?.rendered
                    )
                    startActivity(intent)
                }

            })
            layoutManager = LinearLayoutManager(applicationContext)
            recycler_view_news.layoutManager = layoutManager
            recycler_view_news.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setupListeners() {
        ivAdd.visibility = View.GONE

        layoutManager?.let {
            recycler_view_news?.addOnScrollListener(
                PaginationScrollListener(
                    it
                )
            )
        }

        ivBack.setOnClickListener { finish() }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_affairs_home_new)
        sharedPrefManager = SessionManager(applicationContext)


        posts = arrayListOf()
        setupRecyclerView()
        setupListeners()
        // The English source is selected only when the stored language is exactly "english". Any
        // other value selects Hindi.
        switch_language.isChecked = sharedPrefManager.language == "english"
        fetchPosts(switch_language.isChecked, pageNumber)

        // The listener is attached after the initial `isChecked` assignment, so that assignment
        // does not trigger a second fetch.
        switch_language.setOnCheckedChangeListener { _, isChecked ->
            pageNumber = 1
            fetchPosts(isChecked, pageNumber)
        }
    }

    private fun fetchPosts(isEnglish: Boolean, page: Int) {
        // The first page resets the list and shows the shimmer; later pages show the progress indicator
        if (page == 1) {
            posts?.clear()
            setupRecyclerView()
            shimmer_view_container.visibility = View.VISIBLE
            shimmer_view_container.startShimmer()
        } else {
            showProgress()
        }

        val apiService = ServerClient.getClient().create(ApiService::class.java)
        // Both sources request 28 posts per page, with the page number appended as the `page`
        // query parameter.
        val call = if (isEnglish)
            apiService
                .getPosts(ServerSettings.url("https://currentaffairs.gktoday.in/wp-json/wp/v2/posts?_embed&per_page=28&filter[orderby]=date&order=desc&page=$page"))
        else
            apiService
                .getPosts(ServerSettings.url("https://hindi.gktoday.in/wp-json/wp/v2/post_current_affairs?_embed&per_page=28&page=$page"))
        call.enqueue(object : Callback<ArrayList<PostData>> {
            override fun onResponse(
                call: Call<ArrayList<PostData>>,
                response: Response<ArrayList<PostData>>
            ) {
                // Discards a response for the language that is no longer selected. For example,
                // English page 2 arriving after a switch to Hindi is dropped.
                if (isEnglish != switch_language.isChecked) return
                // A null or empty body counts as a failure. The list and `pageNumber` stay
                // unchanged.
                if (response.body() == null || response.body()!!.isEmpty()) {
                    Log.e("CurrentAffairsFailed", "Res Code : ${response.code()}")
                    showMessage("Unable To Load Data\nPlease Try Again")
                } else {
                    // If page 3 succeeds, `pageNumber` becomes 3 and the next scroll requests page
                    // 4.
                    pageNumber = page
                    posts?.addAll(response.body()!!)
                    setupRecyclerView()
                }

                // The shimmer only runs for page-1 loads, so this check skips hiding it after
                // later pages.
                if (shimmer_view_container.isShimmerStarted()) {
                    shimmer_view_container.stopShimmer()
                    shimmer_view_container.visibility = View.GONE
                }
                loading = false
                hideProgress()
            }

            override fun onFailure(
                call: Call<ArrayList<PostData>>,
                t: Throwable
            ) {
                Log.e("CurrentAffairsFailed", t.toString())
                showMessage("Unable To Load Data\nPlease Restart App")
                if (shimmer_view_container.isShimmerStarted()) {
                    shimmer_view_container.stopShimmer()
                    shimmer_view_container.visibility = View.GONE
                }
                loading = false
                hideProgress()
            }
        })

    }

    /**
     * Never reports a last page. The end of the data only shows up as an empty response, which
     * displays the error message, and every later scroll to the bottom asks for the same next page
     * again.
     */
    inner class PaginationScrollListener(
        linearLayoutManager: LinearLayoutManager
    ) : EndlessScrollListener(linearLayoutManager) {

        override fun isLastPage(): Boolean {
            return false
        }

        override fun isLoading(): Boolean {
            return loading
        }

        override fun loadMoreItems() {
            // The flag is set before the request starts, so scroll events during the request do
            // not queue duplicate pages.
            loading = true
            fetchPosts(
                switch_language.isChecked,
                pageNumber + 1
            )
        }
    }
}
