/*
 * Shows a channel's videos in a paged RecyclerView, loading each page from a search endpoint
 * through Retrofit. onCreate reads the key and channel id, and onCreateView inflates the layout,
 * sends the first request and attaches the scroll listener. Each successful response appends its
 * items to videoItems and stores nextPageToken for the next call. Scrolling to the end loads the
 * next page, and loadMoreEnabled blocks further requests until a response turns it back on.
 * onDetach drops the view and adapter so they are rebuilt.
 */
package com.braviria.techiapplib.home.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.GoogleApisClient
import com.braviria.techiapplib.models.videos.Items
import com.braviria.techiapplib.models.videos.ResponceVideo
import com.braviria.techiapplib.videoYoutubeBraviRia.VideoListAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoFragment : Fragment() {
    private var visibleItemCount: Int = 0
    private var firstVisibleItem: Int = 0
    private var totalItemCount: Int = 0

    /**
     * Cleared when a page request starts and set again only by a response with a usable next
     * token, so paging stops after the last page or a failed request.
     */
    private var loadMoreEnabled = true
    /**
     * An empty value asks for the first page; later it holds the response's nextPageToken, which
     * may be null.
     */
    private var pageToken: String? = ""

    private var adapter: VideoListAdapter? = null

    private var videoItems: ArrayList<Items>? = null
    private lateinit var layoutManager: LinearLayoutManager

    private var rootView: View? = null

    private var apiKey: String = ""
    private var channelId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelId = getString(R.string.youtubeChannelId)
        apiKey = getString(R.string.youtubeApiKey)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Rebuilds only after onDetach has cleared the cache; otherwise the earlier view is
        // returned without a new request.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(R.layout.fragment_video, container, false)
            // A blank key or channel only shows a warning; the request is still sent.
            if (apiKey.isBlank() || channelId.isBlank()) {
                Toast.makeText(context, "Unable To Recive Key/Channel", Toast.LENGTH_SHORT).show()
            }
            pageToken = ""
            fetchVideos()
            attachScrollListener()
        }

        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        rootView = null
        adapter = null
    }

    private fun fetchVideos() {
        (activity as BaseActivity).showProgress()
        val service = GoogleApisClient.getClient().create<ApiService>(ApiService::class.java)
        service.searchVideos("date", "snippet", "50", apiKey, channelId, pageToken)
            .enqueue(object : Callback<ResponceVideo> {
                override fun onResponse(call: Call<ResponceVideo>, response: Response<ResponceVideo>) {
                    // Ignores responses arriving after the fragment is detached or its view is
                    // gone, since the code below uses the activity and the view.
                    if (!isAdded || view == null) return
                    if (response.code() == 200) {
                        if (response.body()!!.items != null && response.body()!!.items.isNotEmpty()) {
                            if (videoItems == null)
                                videoItems = ArrayList()
                            pageToken = response.body()!!.nextPageToken
                            // A token such as "abcdef" turns loading back on; null or "ab" (two
                            // characters after trimming) leaves it off.
                            if (response.body()!!.items != null && response.body()!!.items.isNotEmpty() && pageToken != null)
                                if (pageToken!!.trim().length > 2)
                                    loadMoreEnabled = true
                            videoItems!!.addAll(response.body()!!.items)
                            setupRecyclerView()
                        }
                    }
                    (activity as BaseActivity).hideProgress()
                }
                override fun onFailure(call: Call<ResponceVideo>, t: Throwable) {
                    if (!isAdded || view == null) return
                    Log.e("VideoFragment", t.toString())
                    (activity as BaseActivity).hideProgress()
                }
            })
    }

    private fun attachScrollListener() {
        if (rootView == null) return
        val recyclerView: RecyclerView = rootView!!.findViewById(R.id.recycler_view_video) ?: return
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With 50 items, first visible position 45 and 5 children shown, 45 + 5 >= 50
                // starts the next request.
                if (dy > 0) {
                    visibleItemCount = layoutManager.childCount
                    totalItemCount = layoutManager.itemCount
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (loadMoreEnabled) {
                        if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                            // Cleared before the call so further scroll events start no duplicate
                            // request while this one is pending.
                            loadMoreEnabled = false
                            fetchVideos()
                        }
                    }
                }
            }
        })
    }

    private fun setupRecyclerView() {
        if (videoItems != null && videoItems!!.isNotEmpty()) {
            // The existing adapter only needs a refresh
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
                return
            }
            // Created on the first non-empty response, together with layoutManager, which the
            // scroll listener reads.
            adapter = VideoListAdapter(videoItems!!)
            layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_video).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_view_video).adapter = adapter
        }
    }
}
