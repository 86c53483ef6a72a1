/*
 * Lists the videos of one category, read from data_live_class/{setId}/category/{catId}/video_data
 * and sorted by orderBy. Both SET_ID and CAT_ID are required. If either is blank, the activity
 * finishes without loading. Videos load in onCreate and again on every onResume. As in
 * PdfCatActivity, the results refill a listData instance shared with an adapter that is built
 * once. Tapping a video offers to play it through the intent from AppUtils.createYoutubeIntent, or
 * to edit it in AddVideoActivity. It reuses the activity_pdfset layout and its RecyclerView id.
 */
package com.braviria.techiapplib.course

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.util.AppUtils

class VideoListActivity : BaseActivity() {

    /**
     * Defaults to an empty string when the extra is absent, which onCreate treats as blank.
     */
    var setId:String = ""
        private set
    var catId:String = ""
        private set
    private val db: FirebaseFirestore = Firebase.firestore
    private var adapter: VideoAdapter? = null
    lateinit var listData:ArrayList<VideoModel>

    /**
     * This runs before the extras are read. That is safe because the Add click reads catId and
     * setId only when tapped.
     */
    private fun setupClickListeners() {
        val ivBack = findViewById<ImageView>(ViewIds.ivBack)
        ivBack.setOnClickListener { super.onBackPressed() }

        val ivAdd = findViewById<ImageView>(ViewIds.ivAdd)
        ivAdd.setOnClickListener {
            val intent = Intent(this, AddVideoActivity::class.java)
            intent.putExtra("CAT_ID", catId)
            intent.putExtra("SET_ID", setId)
            startActivity(intent)
        }
    }

    /**
     * The adapter is created once on the first load. Later loads only notify it of the changed
     * listData.
     */
    private fun setupRecyclerView() {
        if (adapter == null) {
            adapter = VideoAdapter(listData, object : VideoAdapter.VideoClickListener {
                override fun onVideoSelected(model: VideoModel) {
                    showAdminDialog(model)
                }

            })
            val layoutManager = LinearLayoutManager(applicationContext)
            val recyclerView = findViewById<RecyclerView>(ViewIds.recycler_view_pdf_set)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter

        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Unlike PdfCatActivity, this shows progress itself, so every call from onCreate or onResume
     * shows and then hides the indicator.
     */
    fun loadVideos() {
        showProgress()
        db.collection("data_live_class").document(setId).collection("category").document(catId).collection("video_data").orderBy("orderBy").get().addOnSuccessListener(object :
            OnSuccessListener<QuerySnapshot> {
            override fun onSuccess(snapshot: QuerySnapshot?) {
                // An empty but non-null snapshot takes this branch. It clears listData and adds
                // nothing, so an empty category shows no rows and no message.
                if(snapshot!=null) {
                    val list = snapshot.toObjects(VideoModel::class.java)
                    if (listData == null) {
                        listData = ArrayList()
                    } else {
                        listData.clear()
                    }
                    listData.addAll(list)
                    setupRecyclerView()
                }else{
                    showMessage("No Data Found")
                }
                // Runs after both branches so the indicator from the start of this call is
                // dismissed.
                hideProgress()
            }
        }).addOnFailureListener(object : OnFailureListener{
            override fun onFailure(e: Exception) {
                showMessage("Error :" + e.localizedMessage)
                hideProgress()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_pdfset)
        listData = ArrayList()
        setupClickListeners()
        setId = intent.getStringExtra("SET_ID") ?: ""
        catId = intent.getStringExtra("CAT_ID") ?: ""
        // loadVideos is called here only when both ids are present.
        if (setId.isBlank() || catId.isBlank()) {
            showMessage("Unable to get Data")
            finish()
        } else {
            loadVideos()
        }
    }

    /**
     * On first start, this load follows the one already issued from onCreate.
     */
    override fun onResume() {
        super.onResume()
        loadVideos()
    }

    /**
     * Passes VIDEO_MODEL so AddVideoActivity gets the existing video. The Add button sends only
     * the two ids.
     */
    fun openEditVideo(videoModel: VideoModel) {
        val intent = Intent(this, AddVideoActivity::class.java)
        intent.putExtra("VIDEO_MODEL", videoModel)
        intent.putExtra("CAT_ID", catId)
        intent.putExtra("SET_ID", setId)
        startActivity(intent)
    }

    /**
     * Building the intent is left to AppUtils, which gets the video id and the live flag.
     */
    private fun launchPlayer(youtubeVideoId: String,isLiveVideo:Boolean) {
        startActivity(AppUtils.createYoutubeIntent(this,youtubeVideoId,isLiveVideo))
    }

    private fun showAdminDialog(model: VideoModel) {
        // Position 0 plays the video and position 1 edits it.
        val items = arrayOf("Open", "Edit")

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Choose Admin Option")
        builder.setItems(items, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                if (which == 0) {
                    launchPlayer(model.youtubeVideoId,model.isLiveVideo)
                }else if(which ==1){
                    openEditVideo(model)
                }

            }
        })
        // create the dialog
        builder.create()
        builder.show()
    }
}
