/*
 * Shows the home banners stored in `data_home_banner`, sorted by their `orderBy` field, in a list
 * whose edit action opens AdminHomeBannerActivity with the tapped banner attached as the
 * "Home_Banner" extra. The add icon opens the same activity with no extra. loadBanners is called
 * from onCreate. It fills `banners`, and setupRecyclerView then creates or refreshes the adapter
 * that shows that list.
 */
package com.braviria.techiapplib.admin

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
import com.braviria.techiapplib.models.admin.HomeBannerModel

class ViewHomeBannerActivity : BaseActivity() {

    private val firestore = Firebase.firestore

    private var adapter: HomeBannerAdapter? = null

    /**
     * Stays null until the first non-empty query result, and setupRecyclerView does nothing while
     * it is null.
     */
    var banners: ArrayList<HomeBannerModel>? = null

    private fun setupRecyclerView() {
        if (banners != null) {
            if (adapter == null) {
                // The adapter keeps this exact list instance, which is why loadBanners refills it
                // in place instead of assigning a new list.
                adapter = HomeBannerAdapter(banners!!, true,
                    object : HomeBannerAdapter.BannerEditListener {
                        override fun onEditClick(model: HomeBannerModel) {
                            startActivity(
                                Intent(
                                    applicationContext,
                                    AdminHomeBannerActivity::class.java
                                ).putExtra("Home_Banner", model)
                            )
                        }

                    })
                val linearLayoutManager = LinearLayoutManager(applicationContext)
                findViewById<RecyclerView>(ViewIds.listHomeBanner).layoutManager =
                    linearLayoutManager
                findViewById<RecyclerView>(ViewIds.listHomeBanner).adapter = adapter
            } else {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * An empty or null snapshot only shows "No Data Found" and leaves any banners already shown
     * unchanged. A failure shows the error text. Both success and failure hide progress.
     */
    fun loadBanners() {
        firestore.collection("data_home_banner").orderBy("orderBy").get()
            .addOnSuccessListener { snapshot ->
                if (snapshot != null && !snapshot.isEmpty()) {
                    val result = snapshot.toObjects(HomeBannerModel::class.java)
                    if (banners == null)
                        banners = arrayListOf()
                    // Replaces the contents without replacing the list, so the existing adapter
                    // sees the new data after notifyDataSetChanged.
                    banners?.clear()
                    banners?.addAll(result)
                    setupRecyclerView()
                } else {
                    showMessage("No Data Found")
                }
                hideProgress()
            }.addOnFailureListener {
                showMessage("Error :${it.localizedMessage}")
                hideProgress()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_add_home_banner)
        loadBanners()
        findViewById<ImageView>(ViewIds.ivAdd).setOnClickListener {
            startActivity(Intent(this, AdminHomeBannerActivity::class.java))
        }
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener { finish() }
    }
}
