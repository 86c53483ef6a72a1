/*
 * Shows the categories stored under one set in Firestore at data_live_class/{setId}/category,
 * sorted by the orderBy field, in a RecyclerView. onCreate reads the SET_ID and SET_NAME extras,
 * sets up the toolbar, shows progress and starts the first load. onResume loads again, so changes
 * made in AddNotesCatActivity appear on return. Each load replaces the contents of listData in
 * place. The adapter is built once around that same list and is later only notified. Tapping a
 * category opens a dialog that edits it, opens its PDF list or opens its video list.
 */
package com.braviria.techiapplib.course

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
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
import com.braviria.techiapplib.StringIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.course.adminPDFNotes.AddNotesCatActivity
import com.braviria.techiapplib.models.pdf.PdfCatModel

class PdfCatActivity : BaseActivity() {

    /**
     * Taken from the SET_ID extra. Other classes can read it, but only this activity writes it.
     * When it is null, loadPdfCats runs no query.
     */
    var setId: String? = null
        private set
    /**
     * Built on the first successful load, not in onCreate.
     */
    private var adapter: PdfCategoryAdapter? = null
    private var setName: String? = null
    private val db: FirebaseFirestore = Firebase.firestore
    /**
     * The same instance is handed to the adapter, so loads must change its contents rather than
     * replace it.
     */
    lateinit var listData:ArrayList<PdfCatModel>

    private fun setupToolbar() {
        val tvTitle = findViewById<TextView>(ViewIds.tvToolbarTitle)
        tvTitle.text = getString(StringIds.app_name)

        val ivBack = findViewById<ImageView>(ViewIds.ivBack)
        // Calls the superclass back handling directly.
        ivBack.setOnClickListener { super.onBackPressed() }

        val ivAdd = findViewById<ImageView>(ViewIds.ivAdd)
        // Unlike openEditCat, this passes no MODEL_CAT extra, so AddNotesCatActivity gets only the
        // collection and set id.
        ivAdd.setOnClickListener {
            val intent = Intent(this, AddNotesCatActivity::class.java)
            intent.putExtra("COLLECTION", "data_live_class")
            intent.putExtra("SET_ID", setId)
            startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        // The first call creates the adapter and attaches it with a vertical LinearLayoutManager.
        // Later calls only notify, because the adapter already holds listData.
        if (adapter == null) {
            adapter =
                PdfCategoryAdapter(listData, setName, object : PdfCategoryAdapter.OnCategoryClickListener {
                    override fun onCategoryClick(model: PdfCatModel) {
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
     * Does nothing when setId is null. Otherwise it queries the set's category subcollection
     * ordered by orderBy.
     */
    fun loadPdfCats() {
        setId?.let {
            db.collection("data_live_class").document(it).collection("category").orderBy("orderBy").get().addOnSuccessListener(
                object : OnSuccessListener<QuerySnapshot> {
                    override fun onSuccess(documentSnapshots: QuerySnapshot?) {
                        // A null or empty result only shows a message. listData is left unchanged,
                        // so any categories already shown stay on screen.
                        if (documentSnapshots == null || documentSnapshots.isEmpty) {
                            showMessage("No Data Found")
                        } else {

                            val list =
                                documentSnapshots.toObjects(PdfCatModel::class.java)
                            if (listData == null) {
                                listData = ArrayList()
                            }
                            // Clearing and refilling keeps the adapter's reference valid. Three
                            // categories loaded over five leaves exactly three rows.
                            listData.clear()
                            listData.addAll(list)
                            setupRecyclerView()
                        }
                        // Runs after both branches, so the progress shown in onCreate is dismissed
                        // either way.
                        hideProgress()
                    }
                }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    showMessage("Error :" + e.localizedMessage)
                    hideProgress()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_pdfset)
        listData = ArrayList()
        this.setId = intent.getStringExtra("SET_ID")
        this.setName = intent.getStringExtra("SET_NAME")


        // finish() does not end onCreate. The toolbar is still set up and loadPdfCats is still
        // called, which skips the query only when setId is null.
        if (setId.isNullOrBlank()) {
            showMessage("Unable to get Data")
            finish()
        }
        setupToolbar()
        showProgress()
        loadPdfCats()
    }

    /**
     * Also runs right after the first onCreate, so the first display triggers two queries.
     */
    override fun onResume() {
        super.onResume()
        loadPdfCats()
    }


    private fun openEditCat(pdfModel: PdfCatModel) {
        val intent = Intent(applicationContext, AddNotesCatActivity::class.java)
        intent.putExtra("COLLECTION", "data_live_class")
        intent.putExtra("SET_ID", setId)
        intent.putExtra("MODEL_CAT", pdfModel)
        startActivity(intent)
    }

    private fun openPdfList(catId:String) {
        val intent = Intent(applicationContext, PDFListActivity::class.java)
        intent.putExtra("SET_ID", setId)
        intent.putExtra("CAT_ID", catId)
        startActivity(intent)
    }

    private fun openVideoList(catId:String) {
        val intent = Intent(applicationContext, VideoListActivity::class.java)
        intent.putExtra("SET_ID", setId)
        intent.putExtra("CAT_ID", catId)
        startActivity(intent)
    }

    /**
     * Item positions map to actions: 0 edits, 1 opens the PDF list and 2 opens the video list. The
     * last two pass model.id as CAT_ID.
     */
    private fun showAdminDialog(model: PdfCatModel) {

        val items = arrayOf("Edit", "Open PDF", "Open Video")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this@PdfCatActivity)
        builder.setTitle("Choose Admin Option")
        builder.setItems(items, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                if (which == 0) {
                    openEditCat(model)
                } else if (which == 1) {
                    openPdfList(model.id)
                } else if (which == 2) {
                    openVideoList(model.id)
                }
            }
        })
        // create the dialog
        builder.create()
        // show() builds and displays the dialog itself.
        builder.show()
    }
}
