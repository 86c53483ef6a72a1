/*
 * Lists the note categories stored under one notes set and lets an admin edit a category or open
 * its PDFs. The set id arrives in the SET_ID extra, and loadData queries
 * data_pdf_notes/{setId}/category ordered by orderBy. It refills listData and hands off to
 * setupRecyclerView, which builds the adapter once and only notifies it afterwards. Tapping a row
 * opens a two-choice dialog that leads either to AddNotesCatActivity with the category model or to
 * NotesListActivity with the set and category ids. onResume reloads the data, so changes made on
 * those screens show up on return.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.course.PdfCategoryAdapter
import com.braviria.techiapplib.models.pdf.PdfCatModel
import java.util.ArrayList

class NotesCatActivity : BaseActivity() {
    private var adapter: PdfCategoryAdapter? = null
    /**
     * loadData refills this list in place, and the adapter is built from this same list object, so
     * later loads notify the adapter instead of building a new one.
     */
    lateinit var listData: ArrayList<PdfCatModel>
    private val db = Firebase.firestore
    var setId: String? = null
        private set
    private val catId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdfset)
        listData = ArrayList()
        setId = intent.getStringExtra("SET_ID")
        // A missing or blank SET_ID closes the screen, and loadData runs no query while setId is
        // null.
        if (setId.isNullOrBlank()) {
            showMessage("Unable to get Data")
            finish()
        }
        initViews()
        showProgress()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so the first open starts the query twice. Later
        // calls refresh the list after the add or edit screens return.
        loadData()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tvToolbarTitle).text = getString(R.string.app_name)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { super@NotesCatActivity.onBackPressed() }
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            val intent = Intent(this@NotesCatActivity, AddNotesCatActivity::class.java)
            // Only the set id is passed here, with no category model, unlike openEditCategory.
            intent.putExtra("SET_ID", setId)
            startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        // The first successful load creates the adapter and attaches the layout manager. Every
        // later load only calls notifyDataSetChanged.
        if (adapter == null) {
            val onCategoryClickListener = PdfCategoryAdapter.OnCategoryClickListener { cat: PdfCatModel ->
                showAdminOptions(cat)
            }
            adapter = PdfCategoryAdapter(listData, catId, onCategoryClickListener)
            val linearLayoutManager = LinearLayoutManager(applicationContext)
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_pdf_set)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun loadData() {
        setId?.let {
            db.collection("data_pdf_notes").document(it).collection("category")
                .orderBy("orderBy").get()
                .addOnSuccessListener { snapshot: QuerySnapshot? ->
                    if (snapshot != null && !snapshot.isEmpty) {
                        val categories = snapshot.toObjects(
                            PdfCatModel::class.java
                        )
                        if (listData == null) {
                            listData = ArrayList()
                        }
                        // The list is cleared before adding, so a reload replaces the rows instead
                        // of appending duplicates.
                        listData.clear()
                        listData.addAll(categories)
                        setupRecyclerView()
                    } else {
                        // An empty or null result leaves listData and the adapter untouched, so
                        // rows from an earlier load stay visible.
                        showMessage("No Data Found")
                    }
                    // The progress indicator is hidden after success, after an empty result and,
                    // below, after a failure.
                    hideProgress()
                }
                .addOnFailureListener { e: Exception ->
                    showMessage("Error :" + e.localizedMessage)
                    hideProgress()
                }
        }
    }

    private fun openNotesList(categoryId: String) {
        val intent = Intent(applicationContext, NotesListActivity::class.java)
        intent.putExtra("SET_ID", setId)
        intent.putExtra("CAT_ID", categoryId)
        startActivity(intent)
    }

    private fun openEditCategory(model: PdfCatModel) {
        val intent = Intent(applicationContext, AddNotesCatActivity::class.java)
        intent.putExtra("SET_ID", setId)
        intent.putExtra("MODEL_CAT", model)
        startActivity(intent)
    }

    private fun showAdminOptions(model: PdfCatModel) {
        val options = arrayOf("Edit", "Open PDF")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose Admin Option")
        builder.setItems(options) { dialogInterface: DialogInterface?, i: Int ->
            when (i) {
                // Index i follows the options array: 0 is Edit and 1 is Open PDF. Reordering the
                // array means changing these branches too.
                0 -> openEditCategory(model)
                1 -> openNotesList(model.id)
            }
        }
        builder.create()
        builder.show()
    }
}
