package com.braviria.techiapplib.currentAffairs

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.api.ApiClientTest
import com.braviria.techiapplib.api.ApiInterface
import com.braviria.techiapplib.currentAffairs.adapter.NewsAdapter
import com.braviria.techiapplib.models.WordpressRestAPI.PostData
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity
import com.braviria.techiapplib.util.EndlessScrollListener
import com.braviria.techiapplib.util.SessionManager
import kotlinx.android.synthetic.main.activity_current_affairs_home_new.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurrentAffairsHomeNew : BaseActivity() {

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: NewsAdapter? = null
    var posts: ArrayList<PostData>? = null
        private set
    private var loading = false
    private var pageNumber = 1
    private lateinit var sharedPrefManager: SessionManager

    private fun setupRecyclerView() {
        if (adapter == null) {
            adapter = NewsAdapter(posts, object : NewsAdapter.OnNewsClickListener {
                override fun onNewsClick(data: PostData) {
                    val intent = Intent(
                        applicationContext,
                        CurrentAffairDisplayActivity::class.java
                    )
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
                    it,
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
        switch_language.isChecked = sharedPrefManager.cartJson == "english"
        fetchPosts(switch_language.isChecked, pageNumber)

        switch_language.setOnCheckedChangeListener { compoundButton, b ->
            pageNumber = 1
            fetchPosts(b, pageNumber)
        }
    }

    private fun fetchPosts(isEnglish: Boolean, page: Int) {
        // The first page resets the list and shows the shimmer; later pages show the progress indicator
        if (page == 1) {
            posts?.clear()
            setupRecyclerView()
            shimmer_view_container.visibility = View.VISIBLE
            shimmer_view_container.b()
        } else {
            showProgress()
        }

        val apiService = ApiClientTest.getClient().create(ApiInterface::class.java)
        val call = if (isEnglish)
            apiService
                .getCurrentAffairs("https://currentaffairs.gktoday.in/wp-json/wp/v2/posts?_embed&per_page=28&filter[orderby]=date&order=desc&page=$page")
        else
            apiService
                .getCurrentAffairs("https://hindi.gktoday.in/wp-json/wp/v2/post_current_affairs?_embed&per_page=28&page=$page")
        call.enqueue(object : Callback<ArrayList<PostData>> {
            override fun onResponse(
                call: Call<ArrayList<PostData>>,
                response: Response<ArrayList<PostData>>
            ) {
                if (response.body() == null || response.body()!!.isEmpty()) {
                    Log.e("CurrentAffairsFailed", "Res Code : ${response.code()}")
                    showMessage("Unable To Load Data\nPlease Try Again")
                } else {
                    pageNumber = page
                    posts?.addAll(response.body()!!)
                    setupRecyclerView()
                }

                if (shimmer_view_container.a()) {
                    shimmer_view_container.c()
                    shimmer_view_container.visibility = View.GONE
                }
                loading = false
                hideProgress()
            }

            override fun onFailure(
                call: Call<ArrayList<PostData>>,
                t: Throwable
            ) {
                Log.e("CurrentAffairsFailed", t.localizedMessage)
                showMessage("Unable To Load Data\nPlease Restart App")
                if (shimmer_view_container.a()) {
                    shimmer_view_container.c()
                    shimmer_view_container.visibility = View.GONE
                }
                loading = false
                hideProgress()
            }
        })

    }

    inner class PaginationScrollListener(
        layoutManager: LinearLayoutManager?,
        linearLayoutManager: LinearLayoutManager
    ) : EndlessScrollListener(linearLayoutManager) {

        override fun isLastPage(): Boolean {
            return false
        }

        override fun isLoading(): Boolean {
            return loading
        }

        override fun loadMoreItems() {
            loading = true
            fetchPosts(
                sharedPrefManager.cartJson.equals("english"),
                pageNumber + 1
            )
        }
    }
}
