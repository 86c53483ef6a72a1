/*
 * Shows a list of notices, first from the local database cache and then refreshed from the server.
 * onCreate calls initViews, which starts a background read of cached notices and, when the network
 * is available, a Retrofit fetch. Both paths fill the same `notices` list in place and call
 * bindRecyclerView, which builds the adapter once and only notifies it afterwards. A successful
 * fetch also rewrites the cached table on a single-thread executor. The `fetching` flag lets the
 * cache read know whether a fetch is still in flight.
 */
package com.braviria.techiapplib.noticeboard

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.util.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class NoticeBoardListActivity : BaseActivity() {
    private var notices: MutableList<Notice>? = null

    private var adapter: NoticeBoardAdapter? = null
    private var database: AppDatabase? = null
    /**
     * One worker thread runs the queued tasks in submission order, so a deleteAll queued before an
     * insertAll always finishes first.
     */
    private val executor: Executor = Executors.newFixedThreadPool(1)
    /**
     * True from the start of fetchNotices until its callback runs; read by the cache load to
     * decide on showing progress.
     */
    private var fetching = false


    private fun writeNoticesToDatabase(notices: Array<Notice>) {
        executor.execute {
            database!!.noticeDao().insertAll(*notices)
        }
    }

    private fun clearNoticeTable() {
        if (database == null) {
            return
        }
        executor.execute {
            database!!.noticeDao().deleteAll()
        }
    }

    private fun loadNoticesFromDb() {
        // doInBackground returns true when the cached table is empty; onPostExecute then updates
        // the shared list on the main thread.
        object : AsyncTask<Void, Void, Boolean>() {
            private var noticesList: List<Notice>? = null

            override fun doInBackground(vararg voids: Void?): Boolean {
                val count = database!!.noticeDao().count()
                Log.e("Sam R", "C  " + count)
                if (count <= 0) return true
                noticesList = database!!.noticeDao().all
                return false
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                // Progress is re-shown only while a fetch is pending, so an empty cache found
                // after the callback has hidden it leaves the indicator off.
                if (result!! && fetching) {
                    showProgress()
                }
                if (noticesList != null) {
                    notices!!.clear()
                    notices!!.addAll(noticesList!!)
                }
                // With an empty cache this does nothing, and the list stays without an adapter
                // until a fetch fills it.
                bindRecyclerView()
            }
        }.execute()
    }


    private fun initViews() {
        database = AppDatabase.getInstance(applicationContext)
        findViewById<ImageView>(ViewIds.image_back).setOnClickListener {
            finish()
        }
        // The list must exist before the load and fetch start, since both mutate this one
        // instance, which is later handed to the adapter.
        notices = ArrayList()
        loadNoticesFromDb()
        if (AppUtils.isNetworkAvailable(applicationContext)) {
            fetchNotices()
        }
    }

    private fun bindRecyclerView() {
        // The adapter keeps a reference to this same list, so later in-place changes only need
        // notifyDataSetChanged.
        if (!notices.isNullOrEmpty()) {
            if (adapter == null) {
                val linearLayoutManager = LinearLayoutManager(applicationContext)
                findViewById<RecyclerView>(ViewIds.cat_list).setLayoutManager(linearLayoutManager)
                adapter = NoticeBoardAdapter(notices!!, applicationContext,
                    object : NoticeBoardAdapter.OnNoticeClickListener {
                        override fun onNoticeClick(notice: Notice?) {
                            val intent = Intent(this@NoticeBoardListActivity, NoticeBoardDetailActivity::class.java)
                            intent.putExtra("NoticeId", notice!!.id)
                            startActivity(intent)
                        }
                    })
                findViewById<RecyclerView>(ViewIds.cat_list).adapter = adapter
            } else {
                adapter!!.notifyDataSetChanged()
            }
        }
    }
    fun fetchNotices() {
        showProgress()
        fetching = true
        val apiService = ServerClient.getClient().create(ApiService::class.java)
        val apiCall =
            apiService.getNotice("YOUR_API_KEY", applicationContext.packageName)
        apiCall.enqueue(object : Callback<NoticeListResponse?> {
            override fun onResponse(
                call: Call<NoticeListResponse?>,
                response: Response<NoticeListResponse?>
            ) {
                fetching = false
                hideProgress()
                // Only a 200 reply with success set and non-empty data replaces the list; any
                // other reply keeps the cached notices on screen.
                if (response.code() == 200 && response.body() != null) {
                    if (response.body()!!.success!! && response.body()!!
                            .data != null && !response.body()!!.data
                            .isEmpty()
                    ) {
                        // The clear is queued ahead of the insert on the same executor, so the
                        // table ends up holding exactly the fetched notices.
                        clearNoticeTable()
                        notices!!.clear()
                        notices!!.addAll(response.body()!!.data)
                        // toTypedArray passes a separate array to the background insert, so later
                        // changes to the list do not alter what gets written.
                        if (notices != null) writeNoticesToDatabase(notices!!.toTypedArray())
                        bindRecyclerView()
                    }
                }
            }

            // On failure the current list and cache are left as they are.
            override fun onFailure(call: Call<NoticeListResponse?>, t: Throwable) {
                Log.e("Error", "addaad")
                fetching = false
                hideProgress()
            }
        })
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews looks up views by id.
        setContentView(LayoutIds.activity_notice_list)
        initViews()
    }
}
