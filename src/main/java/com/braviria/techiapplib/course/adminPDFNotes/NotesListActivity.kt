/*
 * Shows the PDFs of one category inside one notes set and lets an admin open or edit each one.
 * SET_ID and CAT_ID come from the intent, and loadPdfs reads
 * data_pdf_notes/{setId}/category/{catId}/pdf_data ordered by orderBy into listData.
 * setupRecyclerView creates the adapter on the first load and only notifies it later. Choosing
 * Open goes through openOrDownloadPdf, which reuses a file already saved under PDF/{catId} or
 * downloads it with PRDownloader, then hands the local path to PDFViewActivity. Choosing Edit
 * hands the model and both ids to AddNotesActivity.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.course.PDFViewActivity
import com.braviria.techiapplib.course.PdfAdapter
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.FileUtils
import java.io.File
import java.util.ArrayList

class NotesListActivity : BaseActivity() {
    private var adapter: PdfAdapter? = null
    lateinit var listData: ArrayList<PdfModel>
    private val db = Firebase.firestore
    /**
     * These default to an empty string rather than null, so a missing extra is caught by the
     * isBlank check in onCreate.
     */
    var setId: String = ""
        private set
    var catId: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdfset)
        listData = ArrayList()
        initViews()
        setId = intent.getStringExtra("SET_ID") ?: ""
        catId = intent.getStringExtra("CAT_ID") ?: ""
        // Both ids are needed to build the Firestore path. Without either one, the screen closes
        // instead of querying.
        if (setId.isBlank() || catId.isBlank()) {
            showMessage("Unable to get Data")
            finish()
        } else {
            loadPdfs()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads after returning from the add or edit screen. Because onResume also follows
        // onCreate, the first open queries twice.
        loadPdfs()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { super@NotesListActivity.onBackPressed() }
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            val intent = Intent(this@NotesListActivity, AddNotesActivity::class.java)
            intent.putExtra("CAT_ID", catId)
            intent.putExtra("SET_ID", setId)
            startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        if (adapter == null) {
            val onPdfClickListener = PdfAdapter.OnPdfClickListener { pdf: PdfModel ->
                showAdminOptions(pdf)
            }
            adapter = PdfAdapter(listData, onPdfClickListener)
            val linearLayoutManager = LinearLayoutManager(applicationContext)
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_pdf_set)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun openPdfViewer(filePath: String) {
        val intent = Intent(this, PDFViewActivity::class.java)
        intent.putExtra("PDF_PATH", filePath)
        startActivity(intent)
    }

    fun loadPdfs() {
        showProgress()
        db.collection("data_pdf_notes").document(setId).collection("category")
            .document(catId).collection("pdf_data").orderBy("orderBy")
            .get().addOnSuccessListener { querySnapshot: QuerySnapshot? ->
                if (querySnapshot != null) {
                    // Unlike the other list screens, a non-null but empty result still clears
                    // listData here. A category whose PDFs were all removed therefore shows an
                    // empty list, and the message appears only for a null snapshot.
                    val pdfs = querySnapshot.toObjects(PdfModel::class.java)
                    if (listData == null) {
                        listData = ArrayList()
                    } else {
                        listData.clear()
                    }
                    listData.addAll(pdfs)
                    // The first load builds the adapter over listData, and later loads only notify
                    // it of the refilled list.
                    setupRecyclerView()
                } else {
                    showMessage("No Data Found")
                }
                hideProgress()
            }
            .addOnFailureListener { e: Exception ->
                showMessage("Error :" + e.localizedMessage)
                hideProgress()
            }
    }

    fun downloadPdf(url: String, dirPath: String, fileName: String) {
        showProgress()
        val progressBar = findViewById<ProgressBar>(R.id.downloadProgress)
        progressBar.visibility = View.VISIBLE
        // dirPath is the folder and fileName the name inside it. The finished file is opened from
        // dirPath/fileName.
        val request = PRDownloader.download(url, dirPath, fileName).build()
        request.setOnProgressListener(OnProgressListener { progress: Progress ->
            val downloaded = progress.currentBytes
            val total = progress.totalBytes
            // Gets the downloaded share by first taking the remaining share. With 50 of 200 bytes
            // done, (200-50)*100/200 = 75 remains, so 100-75 = 25 percent.
            var percentage = (total - downloaded) * 100 / total
            percentage = 100L - percentage

            // Only values from 1 to 100 reach the bar, so a 0 result leaves it unchanged.
            if (percentage > 0 && percentage <= 100) {
                findViewById<ProgressBar>(R.id.downloadProgress).setProgress(percentage.toInt())
            }
        })
        // Both outcomes hide the download bar and the progress overlay, and only success opens the
        // viewer.
        request.start(object : OnDownloadListener {
            override fun onError(error: com.downloader.Error?) {
                findViewById<ProgressBar>(R.id.downloadProgress).visibility = View.GONE
                hideProgress()
                Toast.makeText(this@NotesListActivity, "OOPS : Download Fail", Toast.LENGTH_SHORT)
                    .show()
            }

            override fun onDownloadComplete() {
                findViewById<ProgressBar>(R.id.downloadProgress).visibility = View.GONE
                hideProgress()
                Toast.makeText(this@NotesListActivity, "Success : Download Completed", Toast.LENGTH_SHORT).show()
                openPdfViewer("$dirPath/$fileName")
            }
        })
    }

    fun openOrDownloadPdf(pdfName: String, catId: String, url: String) {
        // Files are kept per category. A PDF already saved as PDF/{catId}/{pdfName} opens directly
        // without a new download.
        val dirPath = FileUtils.getOrCreateDir("PDF/$catId")
        val file = File(dirPath + "/" + pdfName)
        if (file.exists()) {
            openPdfViewer(file.absolutePath)
        } else {
            // Downloads into the category folder under pdfName, the same name the exists check
            // above looks for.
            val parentDirPath = FileUtils.getOrCreateDir("PDF/$catId/")
            downloadPdf(url, parentDirPath, pdfName)
        }
    }

    private fun showAdminOptions(model: PdfModel) {
        val options = arrayOf("Open", "Edit")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose Admin Option")
        builder.setItems(options) { dialogInterface: DialogInterface?, i: Int ->
            when (i) {
                // Index i follows the options array: 0 is Open and 1 is Edit. The activity's catId
                // field is passed, not a value from the item.
                0 -> openOrDownloadPdf(model.pdfName, catId, model.pdfUrl)
                1 -> openEditPdf(model)
            }
        }
        builder.create()
        builder.show()
    }

    fun openEditPdf(pdfModel: PdfModel) {
        val intent = Intent(this, AddNotesActivity::class.java)
        // The edited model travels together with both ids, so the edit screen gets the same set
        // and category this list was opened with.
        intent.putExtra("PDF_MODEL", pdfModel)
        intent.putExtra("CAT_ID", catId)
        intent.putExtra("SET_ID", setId)
        startActivity(intent)
    }
}
