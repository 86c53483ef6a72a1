/*
 * Lists the videos of one category inside a LiveClassContentActivity, read from Firestore at
 * data_live_class/{setId}/category/{catId}/video_data and sorted by orderBy. The fragment relies
 * on that host: it casts the activity to read the ids, the purchase state, the Firestore instance
 * and the progress and message UI. A tapped video opens through AppUtils' YouTube intent when it
 * is free or the course is purchased. Otherwise the user is asked to enroll.
 */
package com.braviria.techiapplib.course.user_home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.course.VideoAdapter
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.util.AppUtils

// The videos of a live-class category: PDFListFragment's twin for video_data.
class VideoListFragment : Fragment() {
    private var adapter: VideoAdapter? = null
    /**
     * One list shared with the adapter. Loads refill it in place, so the reference the adapter
     * holds stays valid.
     */
    private val listData = ArrayList<VideoModel>()

    private fun setupRecyclerView(view: View) {
        adapter = VideoAdapter(listData, VideoAdapter.VideoClickListener { model ->
            if (!model.isFree && !(activity as LiveClassContentActivity).isPurchased) {
                (activity as BaseActivity).showMessage("You Need To Enroll To This Course")
            } else {
                startActivity(AppUtils.createYoutubeIntent(context, model.youtubeVideoId, model.isLiveVideo))
            }
        })
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recycler_view_pdf_set)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    private fun loadVideoList() {
        val parent = activity as LiveClassContentActivity
        parent.showProgress()
        parent.firestore.collection("data_live_class").document(parent.setId!!)
            .collection("category").document(parent.catId!!)
            .collection("video_data").orderBy("orderBy").get()
            .addOnSuccessListener { result ->
                listData.clear()
                listData.addAll(result.toObjects(VideoModel::class.java))
                adapter?.notifyDataSetChanged()
                parent.hideProgress()
            }.addOnFailureListener { e ->
                parent.showMessage("Error :" + e.localizedMessage)
                parent.hideProgress()
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutIds.fragment_list_pdf, container, false)
        setupRecyclerView(view)
        // Without both ids there is no document path to query, so the list stays empty and no
        // progress is shown.
        if (!(activity as LiveClassContentActivity).setId.isNullOrBlank() && !(activity as LiveClassContentActivity).catId.isNullOrBlank()) {
            loadVideoList()
        }
        return view
    }
}
