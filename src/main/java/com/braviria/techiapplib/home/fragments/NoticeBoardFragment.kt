/*
 * Shows a list of notices in a RecyclerView, filled first from a local database cache and then
 * replaced by a server response. onCreateView starts both loads through initData before it
 * inflates the layout. The database read runs in an AsyncTask and the network call runs through
 * Retrofit's enqueue, and both end in showNotices on the main thread. All of them share the one
 * mutable notices list, which the adapter holds by reference, so each update changes that list in
 * place and then notifies. Database writes go through a single-thread executor, so a delete always
 * finishes before the insert that follows it.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.home.HomeNewActivity
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses
import com.braviria.techiapplib.noticeboard.Notice
import com.braviria.techiapplib.noticeboard.NoticeBoardAdapter
import com.braviria.techiapplib.noticeboard.NoticeBoardDetailActivity
import com.braviria.techiapplib.noticeboard.NoticeListResponse
import com.braviria.techiapplib.util.AppUtils
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoticeBoardFragment : Fragment() {
    /**
     * Shared with the adapter; after initData assigns it, it is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the current contents.
     */
    private var notices: MutableList<Notice>? = null
    private var noticeAdapter: NoticeBoardAdapter? = null
    private var db: AppDatabase? = null
    /**
     * One worker thread, so tasks run in submission order: a deleteAll queued before insertAll is
     * always applied first.
     */
    private val executor: Executor = Executors.newFixedThreadPool(1) // For background operations

    private fun deleteAllNotices() {
        // No-op until initData has opened the database.
        db ?: return
        executor.execute {
            db!!.noticeDao()
                .deleteAll()
        }
    }

    private fun loadNoticesFromDatabase() {
        // The task returns true when the cache is empty, which tells onPostExecute to show the
        // progress indicator while the server fetch runs.
        object : AsyncTask<Void?, Void?, Boolean>() {
            override fun doInBackground(vararg voids: Void?): Boolean {
                val count = db!!.noticeDao().count() // Perform database access here
                Log.e("Alex K", "C  $count")
                if (count > 0) {
                    val saved = db!!.noticeDao().all
                    // The list is touched only on the main thread; this copy is posted before
                    // doInBackground returns, so it is queued ahead of onPostExecute and
                    // showNotices sees the cached rows.
                    activity?.runOnUiThread {
                        if (notices!!.isNotEmpty()) {
                            notices!!.clear()
                        }
                        notices!!.addAll(saved) // Add data from database
                    }
                    return false // No progress indicator needed
                } else {
                    return true // Show progress indicator
                }
            }

            override fun onPostExecute(showProgress: Boolean) {
                super.onPostExecute(showProgress)
                // The task can finish after the fragment's view is gone; requireView in
                // showNotices would then throw.
                if (!isAdded || view == null) return
                if (showProgress) {
                    (activity as BaseActivity).showProgress() // Show progress if no data from database
                }
                showNotices() // Update UI after data is loaded
            }
        }.execute()
    }

    private fun initData() {
        // Runs from onCreateView before the layout is inflated, so neither load touches the view
        // here; both results arrive later on the main thread.
        db = AppDatabase.getInstance(context)
        notices = ArrayList()
        // Try to load data from database in background
        loadNoticesFromDatabase()
        // Fetch data from server (only if the network is available)
        if (AppUtils.isNetworkAvailable(context)){
            fetchNoticesFromServer()
        }
    }

    private fun showNotices() {
        // Nothing is drawn for an empty list, so an empty cache plus a failed or empty fetch
        // leaves the RecyclerView without an adapter.
        if (notices == null || notices!!.isEmpty()) {
            return
        }
        // The adapter is built once per view and wraps the notices list itself, so later loads
        // only need notifyDataSetChanged.
        if (noticeAdapter == null) {
            val linearLayoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.recyclerViewNotice)
                .setLayoutManager(linearLayoutManager)
            noticeAdapter = NoticeBoardAdapter(
                notices!!,
                context,
                object : NoticeBoardAdapter.OnNoticeClickListener {
                    override fun onNoticeClick(notice: Notice) {
                        val intent = Intent(getActivity(), NoticeBoardDetailActivity::class.java)
                        // The detail screen receives only the id under the NoticeId key, not the
                        // Notice object.
                        intent.putExtra("NoticeId", notice.getId())
                        startActivity(intent)
                    }
                })
            requireView().findViewById<RecyclerView>(ViewIds.recyclerViewNotice)
                .setAdapter(noticeAdapter)
        } else {
            noticeAdapter!!.notifyDataSetChanged()
        }
    }


    fun fetchNoticesFromServer() {
        (activity as BaseActivity).showProgress()

        val apiService =
            ServerClient.getClient().create(ApiService::class.java)
        apiService.getNotice("YOUR_API_KEY", context?.packageName)
            .enqueue(object : Callback<NoticeListResponse?> {


                override fun onResponse(
                    call: Call<NoticeListResponse?>, response: Response<NoticeListResponse?>
                ) {
                    // Retrofit calls back on the main thread, possibly after the view is
                    // destroyed; returning here also skips hideProgress.
                    if (!isAdded || view == null) return
                    (activity as BaseActivity).hideProgress()
                    val noticeResponse = response.body()
                    if (response.code() == 200 && noticeResponse != null) {
                        if (noticeResponse.success!!) {
                            val noticeList = noticeResponse.data
                            // A missing or empty server list keeps the cached notices on screen
                            // rather than clearing them.
                            if (noticeList != null && !noticeList.isEmpty()) {
                                // The cache is replaced wholesale: delete and then insert run on
                                // the single executor in that order, while the in-memory list is
                                // swapped at once for the UI.
                                deleteAllNotices()
                                notices!!.clear()
                                notices!!.addAll(noticeList)
                                notices?.let { insertNotices(it.toTypedArray()) }
                                showNotices()
                            }
                        }
                    }
                }

                override fun onFailure(
                    call: Call<NoticeListResponse?>,
                    t: Throwable
                ) {
                    if (!isAdded || view == null) return
                    Log.e("Error", "addaad")
                    (activity as BaseActivity).hideProgress()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        initData()
        return inflater.inflate(LayoutIds.fragment_notice, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Only these two host types get a notification refresh; any other host is left alone.
        if (activity is HomeNewActivityLiveClasses) {
            (activity as HomeNewActivityLiveClasses).updateNotificationVisibility()
        } else if (activity is HomeNewActivity) {
            (activity as HomeNewActivity).updateNotificationVisibility()
        }
    }

    private fun insertNotices(items: Array<Notice>) {
        // Queued after any pending deleteAll on the same thread, so that delete cannot wipe the
        // fresh rows.
        executor.execute { db!!.noticeDao().insertAll(*items) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view has a new RecyclerView, so showNotices must build and attach a fresh
        // adapter instead of only notifying the old one.
        noticeAdapter = null
    }
}
