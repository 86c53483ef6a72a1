/*
 * Shows the categories of one live-class or PDF-notes set, read from Firestore, and opens a
 * content screen for a tapped category. onCreate reads the set id, purchase flag and notes flag
 * from the launching intent, then loadCategories queries the set's category subcollection. On
 * success the shared listData is refilled and setupRecyclerView either binds a new adapter or
 * notifies the existing one. onResume runs the query again, so the list is refetched whenever the
 * screen returns to the front.
 */
package com.braviria.techiapplib.course.user_home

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
import com.braviria.techiapplib.course.PdfCategoryAdapter
import com.braviria.techiapplib.models.pdf.PdfCatModel

class LiveClassCatActivity: BaseActivity() {

    /**
     * Forwarded as IS_PURCHASED on each category tap; other classes can read it but only this
     * activity sets it.
     */
    var isPurchased = false
        private set
    private var isPdfNotes = false
    var setId = ""
        private set

    /**
     * Same list instance given to the adapter, so refilling it in place is why a later load only
     * needs notifyDataSetChanged.
     */
    lateinit var listData: ArrayList<PdfCatModel>
    private var adapter: PdfCategoryAdapter? = null

    private val firestore = Firebase.firestore


    private fun setupListeners() {

        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<ImageView>(ViewIds.ivAdd).apply {
            visibility = View.GONE
        }


    }

    private fun setupRecyclerView() {
        // The first successful load binds the RecyclerView, and later loads reuse the adapter.
        // With isPdfNotes set the adapter stays null, so every load takes this branch again and
        // binds a null adapter.
        if (adapter == null) {
            // PDF notes categories get no adapter here
            if (!isPdfNotes) {
                adapter = PdfCategoryAdapter(
                    listData, "",
                    object :
                        PdfCategoryAdapter.OnCategoryClickListener {
                        override fun onCategoryClick(model: PdfCatModel) {

                            val intent = Intent(
                                applicationContext, LiveClassContentActivity::class.java
                            )

                            // The set id, category id, purchase flag and the category's test set
                            // id are what the content screen uses to query and gate that category.
                            intent.putExtra("SET_ID", setId)

                            intent.putExtra("CAT_ID", model.id)

                            intent.putExtra("IS_PURCHASED", isPurchased)

                            intent.putExtra("TEST_ID", model.testSetId)


                            startActivity(intent)


                        }
                    })
            }
            val recyclerView = findViewById<RecyclerView>(ViewIds.recycler_view_pdf_set)
            recyclerView.layoutManager = LinearLayoutManager(applicationContext)
            recyclerView.adapter = adapter


        } else {
            adapter?.notifyDataSetChanged()

        }
    }

    fun loadCategories(){

        // The path is <root>/<setId>/category, where root is data_pdf_notes or data_live_class,
        // sorted by each document's orderBy field.
        firestore.collection(if (isPdfNotes) "data_pdf_notes" else "data_live_class").document(setId)
            .collection("category")
            .orderBy("orderBy")
            .get()
            .addOnSuccessListener { result ->

                if (result != null && !result.isEmpty) {
                    val data = result.toObjects(PdfCatModel::class.java)

                    if (listData == null)
                        listData = ArrayList()
                    listData.clear()
                    listData.addAll(data)
                    setupRecyclerView()

                } else {
                    showMessage("No Data Found")
                }
                hideProgress()
            }.addOnFailureListener { e ->
                showMessage("Error :" + e.localizedMessage)
                hideProgress()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_pdfset)
        listData = ArrayList()

        // The !! throws if SET_ID is absent; an empty or whitespace id is caught by the isBlank
        // check below, which closes the screen before any listener or query is set up.
        setId = intent.getStringExtra("SET_ID")!!
        isPurchased = intent.getBooleanExtra("FIRESTORE_COURSE_DATA", false)


        isPdfNotes = intent.getBooleanExtra("IS_PDF_NOTES",false)

        if(setId.isBlank()){
            showMessage("Unable to get Data")
            finish()
            return
        }
        setupListeners()

        showProgress()
        loadCategories()

    }

    override fun onResume() {
        super.onResume()
        loadCategories()
    }

}
