/*
 * Lists home videos from Firestore, sorted by their orderBy field, and lets the admin play one
 * through a YouTube intent, edit it or add a new one. fetchVideos loads the collection chosen by
 * the IS_DEMO extra into the videos list, clearing and refilling it in place. setupAdapter then
 * builds the RecyclerView adapter on the first load and only notifies it on later ones.
 */
package com.braviria.techiapplib.admin.videos

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.admin.HomeVideoModel
import com.braviria.techiapplib.util.AppUtils

class ViewVideoHomeActivity : BaseActivity() {
    /**
     * Created once, then cleared and refilled in place rather than replaced.
     */
    private var videos: ArrayList<HomeVideoModel>? = null
    private val firestore = Firebase.firestore
    private var adapter: HomeVideoAdapter? = null
    private var isDemo: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_add_home_banner)
        isDemo = intent.getBooleanExtra("IS_DEMO", false)
        fetchVideos()
        findViewById<ImageView>(ViewIds.ivAdd).setOnClickListener {
            val intent = Intent(this, AdminVideoHomeActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            finish()
        }


    }

    private fun setupAdapter() {
        videos?.let { list ->
            if (adapter == null) {
                adapter =
                    HomeVideoAdapter(list, true, object : HomeVideoAdapter.VideoListener {
                        override fun onVideoClick(homeVideo: HomeVideoModel?) {
                            // Handle video click
                            if (homeVideo?.isLocked!!) {
                                if (AppUtils.paymentDetailsList.isNullOrEmpty()) {
                                    showMessage("Content is locked for Students")
                                    return
                                }
                            }
                            // isLiveVideo is passed to the intent helper along with the video id.
                            val youtubeIntent = AppUtils.createYoutubeIntent(
                                applicationContext,
                                homeVideo.videoId,
                                homeVideo.isLiveVideo
                            )
                            startActivity(youtubeIntent)
                        }

                        override fun onEditClick(homeVideo: HomeVideoModel?) {
                            val intent =
                                Intent(applicationContext, AdminVideoHomeActivity::class.java)
                                    .apply {
                                        // Passing the model as Home_Banner makes
                                        // AdminVideoHomeActivity open with the form filled for
                                        // editing.
                                        putExtra("Home_Banner", homeVideo)
                                    }
                            startActivity(intent)
                        }
                    })
                val layoutManager =
                    LinearLayoutManager(applicationContext)
                findViewById<RecyclerView>(ViewIds.listHomeBanner).layoutManager =
                    layoutManager
                findViewById<RecyclerView>(ViewIds.listHomeBanner).adapter =
                    adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Called once from onCreate. Results are ordered by the orderBy field, and hideProgress runs
     * on success, empty and failure alike.
     */
    fun fetchVideos() {
        firestore.collection(if (isDemo) "data_demo_videos" else "data_home_videos").orderBy("orderBy")
            .get().addOnSuccessListener { documents ->
                if (documents != null && !documents.isEmpty) {
                    if (videos == null) {
                        videos = ArrayList()
                    }
                    videos?.clear()
                    videos?.addAll(documents.toObjects(HomeVideoModel::class.java))
                    setupAdapter()
                } else {
                    showMessage("No Data Found")
                }
                hideProgress()

            }.addOnFailureListener { exception ->
                showMessage("Error :" + exception.localizedMessage)
                hideProgress()
            }
    }
}
