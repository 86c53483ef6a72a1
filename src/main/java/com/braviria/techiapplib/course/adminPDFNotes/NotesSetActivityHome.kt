/*
 * Lists every notes set from the top-level data_pdf_notes collection and routes a tap according to
 * AppConfig.isAdmin. loadData runs the query ordered by orderBy, refills listData and calls
 * setupRecyclerView. That method creates a PdfSetAdapter on the first load and only notifies it on
 * later ones. Admins get a dialog that opens the set's notes list or its edit screen, while other
 * users go to PDFListActivity with the set id and a paid flag. The add button is shown only to
 * admins, and onResume reloads the list.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.course.PDFListActivity
import com.braviria.techiapplib.course.PdfSetAdapter
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.AppConfig
import java.util.ArrayList

class NotesSetActivityHome : BaseActivity() {
    private var adapter: PdfSetAdapter? = null
    /**
     * This list is nullable here, unlike on the other list screens, so every access goes through a
     * safe call or a null check.
     */
    var listData: ArrayList<PdfSetModel>? = null
    private val db = Firebase.firestore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdfset)
        listData = ArrayList()
        initViews()
        showProgress()
        loadData()
        val ivAdd = findViewById<ImageView>(R.id.ivAdd)
        // Visibility is the only admin gate on the add button. Its click listener is attached in
        // initViews for every user.
        ivAdd.visibility = if (AppConfig.isAdmin) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so the first open starts the query twice. Later calls
        // refresh the list after the add or edit screens return.
        loadData()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { super@NotesSetActivityHome.onBackPressed() }
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            val intent = Intent(this@NotesSetActivityHome, AddNotesSetActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        if (adapter == null) {
            adapter = PdfSetAdapter(listData, R.layout.row_live_set, object : PdfSetAdapter.PdfActionListener {

                override fun onPdfSelected(pdfSetModel: PdfSetModel?) {
                    // This callback only shows a message and opens no screen.
                    showMessage("Payu Error")
                }
                override fun onPdfPurchaseRequested(pdfSetModel: PdfSetModel?, pdfSetModels: Boolean?) {
                    // A null model is ignored. The second argument is the paid flag, which is
                    // forwarded as PAID.
                    if (pdfSetModel != null) {
                        if (AppConfig.isAdmin) {
                            showAdminOptions(pdfSetModel)
                        } else {
                            val intent = Intent(applicationContext, PDFListActivity::class.java)
                            intent.putExtra("SET_ID", pdfSetModel.id)
                            // The set id fills both SET_ID and CAT_ID, so no separate category is
                            // chosen on this path.
                            intent.putExtra("CAT_ID", pdfSetModel.id)
                            intent.putExtra("IS_PDF_NOTES", true)
                            intent.putExtra("PAID", pdfSetModels) //boolean
                            startActivity(intent)
                        }
                    }
                }


            })

            val linearLayoutManager = LinearLayoutManager(applicationContext)
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_pdf_set)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter
        } else {
            // Later loads reuse the existing adapter and only signal that listData was refilled.
            adapter?.notifyDataSetChanged()
        }
    }


    fun loadData() {


        db.collection("data_pdf_notes")
            .orderBy("orderBy").get()
            .addOnSuccessListener { snapshot: QuerySnapshot? ->
                if (snapshot != null && !snapshot.isEmpty) {
                    val pdfSets = snapshot.toObjects(
                        PdfSetModel::class.java
                    )
                    if (listData == null) {
                        listData = ArrayList()
                    }
                    // The list is cleared before adding, so a reload replaces the rows instead of
                    // appending duplicates.
                    listData?.clear()
                    listData?.addAll(pdfSets)
                    setupRecyclerView()
                } else {
                    // An empty or null result keeps the rows from any earlier load on screen.
                    showMessage("No Data Found")
                }
                hideProgress()
            }
            .addOnFailureListener { e: Exception ->
                showMessage("Error :" + e.localizedMessage)
                hideProgress()
            }

    }

    private fun openNotesList(pdfSetId: String) {
        val intent = Intent(applicationContext, NotesListActivity::class.java)
        intent.putExtra("SET_ID", pdfSetId)
        // With SET_ID and CAT_ID equal, NotesListActivity reads
        // data_pdf_notes/{id}/category/{id}/pdf_data, the category whose id matches its set.
        intent.putExtra("CAT_ID", pdfSetId)
        startActivity(intent)
    }

    private fun openEditSet(model: PdfSetModel) {
        val intent = Intent(applicationContext, AddNotesSetActivity::class.java)
        intent.putExtra("MODEL_SET", model)
        startActivity(intent)
    }

    private fun showAdminOptions(model: PdfSetModel) {
        val options = arrayOf("Open", "Edit")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose Admin Option")
        builder.setItems(options) { dialogInterface: DialogInterface?, i: Int ->
            when (i) {
                // Index i follows the options array: 0 is Open and 1 is Edit. Reordering the array
                // means changing these branches too.
                0 -> openNotesList(model.id)
                1 -> openEditSet(model)
            }
        }
        builder.create()
        builder.show()
    }
}
