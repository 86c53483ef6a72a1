/*
 * Shows a paged list of posts fetched with Retrofit and opens a tapped post in
 * CurrentAffairDisplayActivity. onCreate creates the posts list. onCreateView inflates the layout
 * and starts the first fetch, and onViewCreated wires the RecyclerView and attaches
 * PagingScrollListener. Scrolling to the end sets loading, raises page and calls fetchPosts again;
 * each response appends to posts, clears loading and refreshes the adapter. The loading and page
 * fields are the state shared between the scroll listener and the network callbacks.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.api.ServerSettings
import com.braviria.techiapplib.currentAffairs.adapter.NewsAdapter
import com.braviria.techiapplib.models.WordpressRestAPI.PostData
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity
import com.braviria.techiapplib.util.EndlessScrollListener
import com.braviria.techiapplib.util.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsFragment : Fragment() {
    private var rootView: View? = null
    private var adapter: NewsAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * True while a follow-up page request is in flight; PagingScrollListener reads it to avoid
     * starting a second load, and both Retrofit callbacks reset it.
     */
    private var loading = false
    /**
     * Page number placed in the request query; it starts at 1 for the first fetch and is raised by
     * one before each further fetch.
     */
    private var page = 1
    private var posts: ArrayList<PostData>? = null

    private fun setupRecyclerView() {
        // The adapter is built around the posts list on the first call after attachment; later
        // calls only ask it to redraw.
        if (adapter == null) {
            adapter = NewsAdapter(posts, object : NewsAdapter.OnNewsClickListener {
                override fun onNewsClick(data: PostData) {
                    val i =
                        Intent(context, CurrentAffairDisplayActivity::class.java)
                    // Only the rendered title and content strings are passed on, under the TITLE
                    // and CONTENT keys, and either may be null.
                    i.putExtra("TITLE", data.title?.rendered)
                    i.putExtra("CONTENT", data.content?.rendered)
                    startActivity(i)
                }

            })
            layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_news).layoutManager = layoutManager

            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_news).adapter = adapter
        } else
            adapter?.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        posts = ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates and fetches only on first creation or after onDetach cleared these fields, so a
        // view created again while still attached reuses the old view and posts without a new
        // request.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(LayoutIds.fragment_news, container, false)
            fetchPosts()

        }
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        // CLEAR ROOT VIEW
        rootView = null
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupRecyclerView()

        // The same manager is passed for both constructor parameters of PagingScrollListener.
        layoutManager?.let { layoutManager ->
            if (requireView().findViewById<RecyclerView>(ViewIds.recycler_view_news) != null) {
                requireView().findViewById<RecyclerView>(ViewIds.recycler_view_news).addOnScrollListener(
                    PagingScrollListener(
                        layoutManager,
                        layoutManager,
                        this
                    )
                )
            }
        }

    }


    class PagingScrollListener(
        linearLayoutManager: LinearLayoutManager?,
        layoutManager: LinearLayoutManager,
        private val fragment: NewsFragment
    ) : EndlessScrollListener(layoutManager) {
        /**
         * No last page is ever reported, so paging continues whenever scrolling reaches the end
         * and no load is pending.
         */
        override fun isLastPage() = false

        override fun isLoading() = fragment.loading

        /**
         * Example: after the first page, the first trigger sets page to 2, which at 28 per page
         * asks for posts 29 to 56.
         */
        override fun loadMoreItems() {
            fragment.loading = true
            fragment.page++
            fragment.fetchPosts()
        }
    }

    // WordPress posts of the chosen language, one page at a time
    private fun fetchPosts() {
        // The session language is compared with "hindi" ignoring case, so "Hindi" or "HINDI" pick
        // the Hindi feed and any other value picks the other feed; both ask for 28 posts of the
        // current page.
        val url = if (SessionManager(context).language.equals("hindi", ignoreCase = true))
            "https://hindi.gktoday.in/wp-json/wp/v2/post_current_affairs?_embed&per_page=28&page=$page"
        else "https://currentaffairs.gktoday.in/wp-json/wp/v2/posts?_embed&per_page=28&filter[orderby]=date&order=desc&page=$page"
        ServerClient.getClient().create(ApiService::class.java).getPosts(ServerSettings.url(url)).enqueue(object : Callback<ArrayList<PostData>> {
            override fun onResponse(call: Call<ArrayList<PostData>>, response: Response<ArrayList<PostData>>) {
                // A null body leaves posts unchanged, but loading is still cleared and the list
                // refreshed.
                response.body()?.let { posts?.addAll(it) }
                loading = false
                adapter?.notifyDataSetChanged()
            }

            // Only loading is cleared here, so the next scroll to the end can start another
            // request.
            override fun onFailure(call: Call<ArrayList<PostData>>, t: Throwable) {
                loading = false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
