/*
 * Shows selection banners in a RecyclerView, taken from the Firestore collection
 * data_selections_banner ordered by its orderBy field. A JSON copy is kept in shared preferences
 * so banners can be shown before a network result arrives, or without one. onCreateView starts the
 * Firestore fetch, and onViewCreated then fills the list from the cached JSON if it is still
 * empty. Both paths refill the same banners list and call showBanners, which builds the adapter
 * once over that list and afterwards only notifies it. A successful fetch rewrites the cache; a
 * failure leaves whatever is already shown.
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
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.admin.selections.AdminSelectionsBannerActivity
import com.braviria.techiapplib.admin.HomeBannerAdapter
import com.braviria.techiapplib.models.admin.HomeBannerModel
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.SessionManager
import java.util.ArrayList

class OurSelectionsFragment : Fragment() {
    private var bannerAdapter: HomeBannerAdapter? = null

    /**
     * Kept across view recreation while the adapter exists; onDetach clears it so a later attach
     * inflates the layout and fetches again.
     */
    private var rootView: View? = null

    private lateinit var sharedPrefManager: SessionManager

    private val db = Firebase.firestore
    val gson: Gson = Gson()
    /**
     * Passed by reference into the adapter, so once showBanners has run it is cleared and refilled
     * rather than reassigned.
     */
    var banners: ArrayList<HomeBannerModel>? = null

    // Cached apart from the home banners (SessionManager's file, own key)
    private var offlineSelections: String?
        get() = requireContext().getSharedPreferences("shoppingoutlet", 0).getString("OfflineSelectionsBannersList", null)
        set(value) = requireContext().getSharedPreferences("shoppingoutlet", 0).edit().putString("OfflineSelectionsBannersList", value).apply()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionManager(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Both are null on first creation and after onDetach; otherwise the earlier view, with its
        // adapter and data, is returned without another fetch.
        if (rootView == null || bannerAdapter == null) {
            rootView = inflater.inflate(LayoutIds.fragment_home, container, false)
            fetchBannersFromFirestore()
        }
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        rootView = null
        bannerAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBannersFromPrefs()

    }


    private fun loadBannersFromPrefs() {
        val json = offlineSelections
        if (!json.isNullOrBlank()) {
            // The cache is used only when nothing is loaded yet, so it never replaces a Firestore
            // result already in memory, for example on a reused rootView.
            if (banners.isNullOrEmpty()) {
                val type = object : TypeToken<ArrayList<HomeBannerModel>>() {
                }.type
                val savedBanners: ArrayList<HomeBannerModel>? =
                    gson.fromJson<ArrayList<HomeBannerModel>>(offlineSelections, type)
                if (!savedBanners.isNullOrEmpty()) {
                    if (banners == null) {
                        banners = ArrayList()
                    }
                    banners?.clear()
                    banners?.addAll(savedBanners)
                    showBanners()
                }
            }
        }

    }

    private fun fetchBannersFromFirestore() {
        db.collection("data_selections_banner").orderBy("orderBy").get()
            .addOnSuccessListener { documents: QuerySnapshot? ->
                if (documents != null && !documents.isEmpty) {
                    val models = documents.toObjects(HomeBannerModel::class.java)
                    if (banners == null) {
                        banners = ArrayList()
                    }
                    banners?.clear()
                    banners?.addAll(models)
                    // Serialised after the copy, so the cache holds the banners in the order
                    // Firestore returned them.
                    val json: String = gson.toJson(banners)
                    offlineSelections = json
                    showBanners()
                }
            }
            .addOnFailureListener {
                // Failures are ignored
            }
    }

    private fun showBanners() {
        if (banners == null) {
            return
        }
        if (bannerAdapter == null) {
            bannerAdapter = HomeBannerAdapter(
                banners!!, false,
                object : HomeBannerAdapter.BannerEditListener {
                    override fun onEditClick(model: HomeBannerModel) {
                        // Clicks from the adapter open the admin editor only when
                        // AppConfig.isAdmin is set; for anyone else they do nothing.
                        if (AppConfig.isAdmin) {
                            val intent = Intent(activity, AdminSelectionsBannerActivity::class.java)
                            intent.putExtra("Home_Banner", model)
                            startActivity(intent)
                        }
                    }
                })
            val linearLayoutManager = LinearLayoutManager(activity)
            // Looked up through requireView, so showBanners may only run while the view exists.
            requireView().findViewById<RecyclerView>(ViewIds.recyclerViewHome)
                .layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(ViewIds.recyclerViewHome)
                .adapter = bannerAdapter
        } else {
            // The existing adapter already holds the banners list, so a refill only needs a full
            // refresh.
            bannerAdapter!!.notifyDataSetChanged()
        }
    }
}
