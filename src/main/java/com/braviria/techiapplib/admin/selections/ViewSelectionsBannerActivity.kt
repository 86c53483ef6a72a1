/*
 * Loads banner records from the Firestore collection "data_selections_banner", sorted by their
 * "orderBy" field, and lists them in a RecyclerView through SelectionAdapter. onCreate sets the
 * layout, starts the load and wires the back and add buttons; the add button is shown only when
 * AppConfig.isAdmin is true. An edit click opens AdminSelectionsBannerActivity with the chosen
 * model under the "Home_Banner" extra. One list object is shared with the adapter, so each later
 * load refills that list in place.
 */
package com.braviria.techiapplib.admin.selections

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.ktx.firestore
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.admin.HomeBannerModel
import com.braviria.techiapplib.util.AppConfig

class ViewSelectionsBannerActivity : BaseActivity() {

    /**
     * Stays null until the first load that returns documents; after that it is reused instead of
     * rebuilt.
     */
    private var adapter: SelectionAdapter? = null
    /**
     * The adapter keeps this exact list, so new data must go into it rather than replace it.
     */
    var banners: ArrayList<HomeBannerModel>?=null
    private val firestore = Firebase.firestore

    /**
     * Does nothing while banners is null; the first call builds the adapter and attaches it, and
     * later calls only notify it.
     */
    private fun bindAdapter() {
        banners?.let {
            if (adapter == null) {
                adapter = SelectionAdapter(
                    it,
                   true,
                    object : SelectionAdapter.SelectionListener {

                        override fun onEditClick(model: HomeBannerModel) {
                            val intent = Intent(applicationContext, AdminSelectionsBannerActivity::class.java)
                            intent.putExtra("Home_Banner", model)
                            startActivity(intent)
                        }

                        override fun  onSelectClick(model: HomeBannerModel) {
                            showMessage("Clicked")
                        }
                    })
                val listLayout = LinearLayoutManager(applicationContext)
                findViewById<RecyclerView>(ViewIds.listHomeBanner).layoutManager=listLayout
                findViewById<RecyclerView>(ViewIds.listHomeBanner).adapter=adapter
            } else {
                // A full refresh is enough because the adapter already holds the refilled list.
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    fun loadBanners() {
        firestore.collection("data_selections_banner").orderBy("orderBy")
            .get()
            .addOnSuccessListener { documents ->
                if (documents != null && !documents.isEmpty) {
                    val bannersData = documents.toObjects(HomeBannerModel::class.java);
                    // The list is created only once, which keeps the adapter's reference valid
                    // across reloads.
                    if (banners == null)
                        banners = ArrayList();
                    banners?.clear();
                    banners?.addAll(bannersData);
                    bindAdapter();
                } else {
                    showMessage("No Data Found")
                }
                // The progress indicator is hidden on the success path and, below, on the failure
                // path.
                hideProgress()
            }
            .addOnFailureListener { exception ->
                showMessage("Error :" + exception.localizedMessage)
                hideProgress()

            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_add_home_banner)
        // Firestore listeners run later on the main thread, after setContentView, so bindAdapter
        // can find the list view.
        loadBanners()
        if ( AppConfig.isAdmin) {
            findViewById<ImageView>(ViewIds.ivAdd).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.ivAdd).setOnClickListener {
                val intent = Intent(this, AdminSelectionsBannerActivity::class.java)
                startActivity(intent)
            }
        } else {
            findViewById<ImageView>(ViewIds.ivAdd).visibility = View.GONE
        }
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            finish()
        }
    }
}
