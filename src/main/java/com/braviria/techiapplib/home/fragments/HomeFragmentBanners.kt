/*
 * Shows home banners stored in the Firestore collection "data_home_banner", ordered by the field
 * "orderBy", and keeps a JSON copy in the session for an instant first display. onCreateView
 * inflates the layout and starts the Firestore query; onViewCreated then fills the list from the
 * cache if the list is still empty. Both paths clear and refill the same `banners` list object and
 * then call updateBannerAdapter. That method creates the adapter on its first call and otherwise
 * calls notifyDataSetChanged. Edit clicks open the admin banner screen only when AppConfig.isAdmin
 * is set, and Firestore failures are ignored.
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
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.admin.AdminHomeBannerActivity
import com.braviria.techiapplib.admin.HomeBannerAdapter
import com.braviria.techiapplib.models.admin.HomeBannerModel
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.SessionManager

class HomeFragmentBanners: Fragment() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPrefManager: SessionManager
    private var adapter: HomeBannerAdapter? = null
    private var fragmentView: View? = null

    // Banners list for caching
    var banners: ArrayList<HomeBannerModel>? = null
    private val firestore: FirebaseFirestore = Firebase.firestore
    val gson = Gson()

   /**
    * Uses the cache only when it has text and no banners are loaded yet, so a Firestore result
    * that arrived first is not overwritten by older data.
    */
   private fun loadCachedBanners() {
       val cachedDataJson = sharedPrefManager.getOfflineBanners()

       // UI par dikhayein (Instant Load)
       if (!cachedDataJson.isNullOrBlank() && (banners.isNullOrEmpty())) {
           val type = object : TypeToken<ArrayList<HomeBannerModel>>() {}.type
           val cachedBanners = gson.fromJson<ArrayList<HomeBannerModel>>(sharedPrefManager.getOfflineBanners(), type)

           // A cached empty array such as "[]" leaves the list and adapter untouched.
           if (!cachedBanners.isNullOrEmpty()) {
               if (banners == null) {
                   banners = ArrayList()
               }
               // Refills the list in place instead of replacing it, because the adapter was built
               // with this list object.
               banners?.clear()
               banners?.addAll(cachedBanners)

               updateBannerAdapter()
           }
       }

    }

    private fun fetchBannersFromFirestore() {
        firestore.collection("data_home_banner")
            .orderBy("orderBy")
            .get()
            .addOnSuccessListener(
                object : OnSuccessListener<QuerySnapshot> {
                    override fun onSuccess(documents: QuerySnapshot?) {
                        // updateBannerAdapter calls requireView, so the handler stops once the
                        // view is gone.
                        if (!isAdded || view == null) return
                        // An empty collection keeps the current list and leaves the cache
                        // unchanged.
                        if (documents != null && !documents.isEmpty) {
                            val list = documents.toObjects(
                                HomeBannerModel::class.java
                            )
                            if (banners == null) {
                                banners = ArrayList()
                            }
                            banners?.clear()
                            banners?.addAll(list)
                            // Each non-empty result overwrites the cache, which loadCachedBanners
                            // reads on the next creation.
                            val bannersJson = gson.toJson(banners)
                            sharedPrefManager.setOfflineBanners(bannersJson)
                            // List replaced with Firestore data
                            updateBannerAdapter()
                        }
                    }
                })
            .addOnFailureListener(NoOpFailureListener)
    }

    /**
     * Needs a created view when it builds the adapter for the first time, because requireView
     * throws otherwise.
     */
    private fun updateBannerAdapter(){
       if (banners!=null){
            if(adapter==null){
                adapter = HomeBannerAdapter(banners!!,false , object : HomeBannerAdapter.BannerEditListener {
                    override fun onEditClick(model: HomeBannerModel) {
                        // Non-admin users get no reaction to the edit click.
                        if(AppConfig.isAdmin){
                            val intent =  Intent(activity, AdminHomeBannerActivity::class.java)
                            intent.putExtra("Home_Banner",model)
                            startActivity(intent)
                        }
                    }
                })
                val layoutManager = LinearLayoutManager(activity)
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewHome).layoutManager = layoutManager
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewHome).adapter = adapter
            }else{
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.sharedPrefManager = SessionManager(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates and queries Firestore again when either field is null, as after onDetach.
        if((fragmentView == null) || (adapter==null)) {
            fragmentView = inflater.inflate(LayoutIds.fragment_home, container, false)
            fetchBannersFromFirestore()
        }
        return fragmentView
    }

    /**
     * `banners` is not cleared here, so after re-creation loadCachedBanners skips the cache and
     * the list appears only once Firestore answers.
     */
    override fun onDetach() {
        super.onDetach()
        fragmentView = null
        adapter = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pehle Local Cache check karein
        loadCachedBanners()
    }

    /**
     * Failed queries leave whatever list is on screen, cached or empty.
     */
    private object NoOpFailureListener : OnFailureListener {
        override fun onFailure(exception: Exception) {
            // Failures are ignored
        }
    }
}
