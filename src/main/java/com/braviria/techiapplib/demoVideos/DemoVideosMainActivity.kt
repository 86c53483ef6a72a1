/*
 * Shows a list of demo videos read from the Firestore collection "data_demo_videos", sorted by the
 * "orderBy" field, with a shimmer placeholder while the query runs. onCreate sets the layout,
 * wires the back and add buttons, then starts loadVideos. A successful query copies the documents
 * into `videos`, and setupRecyclerView either builds the adapter once or tells it to redraw.
 * AppConfig.isAdmin decides whether the add button is shown and whether edit clicks do anything.
 * getCachedView remembers each looked-up view by id, so repeated lookups skip findViewById.
 */
package com.braviria.techiapplib.demoVideos

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.admin.videos.AdminVideoHomeActivity
import com.braviria.techiapplib.admin.videos.HomeVideoAdapter
import com.braviria.techiapplib.models.admin.HomeVideoModel
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils

class DemoVideosMainActivity : BaseActivity() {

    private val firestore: FirebaseFirestore = Firebase.firestore

    /**
     * setupRecyclerView passes this list to the adapter only once, so later loads refill this
     * instance in place rather than assigning a new list.
     */
    var videos: ArrayList<HomeVideoModel>? = null
    private var adapter: HomeVideoAdapter? = null

    /**
     * Created lazily on the first getCachedView call; maps view id to the View found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_demo_videos_main)
        setupClickListeners()
        loadVideos()
    }

    /**
     * The shimmer is started and shown here, and it is stopped and hidden again in both the
     * success and the failure listener.
     */
    private fun loadVideos() {
        (getCachedView(ViewIds.shimmer_view_container) as ShimmerFrameLayout).startShimmer()
        (getCachedView(ViewIds.shimmer_view_container)).visibility = View.VISIBLE
        firestore
            .collection("data_demo_videos")
            .orderBy("orderBy")
            .get()
            .addOnSuccessListener(OnSuccessListener<QuerySnapshot> { documents ->
                if (documents != null && documents.isEmpty.not()) {
                    // toObjects maps each document onto a HomeVideoModel, in the query's orderBy
                    // order.
                    val list = documents.toObjects(HomeVideoModel::class.java)
                    // The list is created only on the first successful load; after that it is
                    // reused.
                    if (videos == null) {
                        videos = ArrayList()
                    }
                    // Refill the same list the adapter holds
                    videos?.clear()
                    videos?.addAll(list)
                    setupRecyclerView()
                } else {
                    showMessage("No Data Found!")
                }
                (getCachedView(ViewIds.shimmer_view_container) as ShimmerFrameLayout).stopShimmer()
                (getCachedView(ViewIds.shimmer_view_container)).visibility = View.GONE
            }).addOnFailureListener(OnFailureListener {
                it.stackTrace
                (getCachedView(ViewIds.shimmer_view_container) as ShimmerFrameLayout).stopShimmer()
                (getCachedView(ViewIds.shimmer_view_container)).visibility = View.GONE
            })
    }

    private fun setupClickListeners() {
        // The add button is shown only to admins and opens AdminVideoHomeActivity with IS_DEMO set
        // to true; for everyone else it is hidden.
        if (AppConfig.isAdmin) {
            (getCachedView(ViewIds.ivAdd)).visibility = View.VISIBLE
            (getCachedView(ViewIds.ivAdd)).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(this@DemoVideosMainActivity, AdminVideoHomeActivity::class.java)
                    intent.putExtra("IS_DEMO", true)
                    startActivity(intent)
                }
            })
        } else {
            (getCachedView(ViewIds.ivAdd)).visibility = View.GONE
        }
        (getCachedView(ViewIds.ivBack)).setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        // This returns early while `videos` is still null, which is the case until the first
        // non-empty result has arrived.
        val videoList = videos ?: return
        // The first call creates the adapter and attaches it with a vertical LinearLayoutManager;
        // every later call only calls notifyDataSetChanged on the refilled list.
        if (adapter == null) {
            adapter = HomeVideoAdapter(videoList, AppConfig.isAdmin, object : HomeVideoAdapter.VideoListener {
                override fun onVideoClick(video: HomeVideoModel) {
                    val intent: Intent = AppUtils.createYoutubeIntent(
                        this@DemoVideosMainActivity.getApplicationContext(), video.videoId,
                        video.isLiveVideo
                    )
                    startActivity(intent)
                }

                override fun onEditClick(model: HomeVideoModel) {
                    // isAdmin is checked again at click time, so edit clicks do nothing for
                    // non-admins even if the adapter offers them.
                    if (AppConfig.isAdmin) {
                        val editIntent: Intent = Intent(
                            getApplicationContext(),
                            AdminVideoHomeActivity::class.java
                        )
                        // The edit screen gets the clicked model under "Home_Banner" and IS_DEMO
                        // set to true, the same flag the add button sends.
                        editIntent.putExtra("Home_Banner", model)
                        editIntent.putExtra("IS_DEMO", true)

                        startActivity(editIntent)
                    }
                }
            })
            val mLayoutManager = LinearLayoutManager(getApplicationContext())
            (getCachedView(ViewIds.recycler_view_demo_videos) as RecyclerView).setLayoutManager(mLayoutManager)
            (getCachedView(ViewIds.recycler_view_demo_videos) as RecyclerView).setAdapter(adapter)
        } else {
            adapter?.notifyDataSetChanged()
        }
    }
    /**
     * getOrPut runs findViewById only when an id is not yet in the map; later calls return the
     * stored View.
     */
    fun getCachedView(id: Int): View {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(id) {
            findViewById(id)
        }
    }
}
