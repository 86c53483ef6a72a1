/*
 * Shows the PDFs of one category inside one set, fetched from Firestore, and opens each one from a
 * copy already saved on the device or after downloading it. onCreate reads the set id, category
 * id, purchase flag and notes flag from the intent. loadPdfs then fills listData and
 * setupRecyclerView binds it, and onResume repeats the fetch so the list refreshes whenever the
 * screen comes back. A tap goes through openOrDownloadPdf, which falls back to downloadPdf, and
 * both end in openPdfViewer. In notes mode locked items are refused; otherwise an admin dialog
 * offers open or edit.
 */
package com.braviria.techiapplib.course

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.FileUtils
import java.io.File

class PDFListActivity : BaseActivity() {
    /**
     * Created once by setupRecyclerView; later loads only notify it.
     */
    private var pdfAdapter: PdfAdapter? = null
    /**
     * Shared with the adapter: loads clear and refill this same list rather than replacing it, so
     * the adapter sees the new rows.
     */
    lateinit var listData: ArrayList<PdfModel>
    /**
     * True for the student-facing notes view, where it picks the data_pdf_notes collection, hides
     * the add button and gates taps on purchase; false gives the live-class admin view.
     */
    private var isPdfNotes = false
    private var isPurchased = false
    /**
     * Set and category ids from the intent; both must be non-blank or the activity closes, because
     * they form the Firestore path and the extras passed to AddPDFActivity.
     */
    var setId = ""
        private set
    var catId = ""
        private set
    private fun setClickListeners() {
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<ImageView>(ViewIds.ivAdd).setOnClickListener {
            val intent = Intent(this@PDFListActivity, AddPDFActivity::class.java)
            intent.putExtra("CAT_ID", catId)
            intent.putExtra("SET_ID", setId)
            startActivity(intent)
        }
    }
    private val firestore: FirebaseFirestore = Firebase.firestore
    private fun setupRecyclerView() {
        if (pdfAdapter == null) {
            pdfAdapter = PdfAdapter(
                listData,
                object : PdfAdapter.OnPdfClickListener {
                    override fun onPdfClick(model: PdfModel) {
                        if (isPdfNotes) {
                            // A PDF is locked only when the course is unpaid and the item isn't
                            // free; e.g. isPurchased=false with isFree=true still opens.
                            if (!isPurchased && !model.isFree){
                                showMessage("You Need To Buy This Course")
                            } else {
                                openOrDownloadPdf(model.pdfName, catId, model.pdfUrl)
                            }
                        } else {
                            // Outside notes mode every tap offers the admin options instead of
                            // opening directly.
                            showAdminDialog(
                                model
                            )
                        }
                    }
                }
            )
            val layoutManager= LinearLayoutManager(applicationContext)
            findViewById<androidx.recyclerview.widget.RecyclerView>(
                ViewIds.recycler_view_pdf_set
            ).layoutManager = layoutManager
            findViewById<androidx.recyclerview.widget.RecyclerView>(
                ViewIds.recycler_view_pdf_set
            ).adapter = pdfAdapter
        } else {
            // The adapter already holds listData, so a refresh only needs a notify after the list
            // was refilled.
            pdfAdapter?.notifyDataSetChanged()
        }
    }

    fun openPdfViewer(filePath: String) {
        val intent = Intent(this, PDFViewActivity::class.java)
        intent.putExtra("PDF_PATH", filePath)
        startActivity(intent)
    }
    fun loadPdfs() {
        this.showProgress()
        // Path is <collection>/setId/category/catId/pdf_data, sorted by the orderBy field; the
        // collection switches with isPdfNotes.
        firestore.collection(if (isPdfNotes) "data_pdf_notes" else "data_live_class")
            .document(setId)
            .collection("category")
            .document(catId)
            .collection("pdf_data")
            .orderBy("orderBy").get().addOnSuccessListener {
                if (it != null){
                    val pdfs = it.toObjects(PdfModel::class.java)
                    if (listData == null){
                        listData = arrayListOf()
                    } else {
                        listData.clear()
                    }
                    listData.addAll(pdfs)
                    setupRecyclerView()
                }else{
                    showMessage("No Data Found")
                }
                // Progress is hidden on both success and failure, matching the showProgress at the
                // start.
                hideProgress()
            }.addOnFailureListener {
                showMessage("Error :${it.localizedMessage}")
                hideProgress()
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_pdfset)
        listData = arrayListOf()
        setClickListeners()
        setId = intent.getStringExtra("SET_ID") ?: ""
        catId = intent.getStringExtra("CAT_ID") ?: ""
        // PAID defaults to false, so a missing extra treats the course as not bought.
        isPurchased = intent.getBooleanExtra("PAID",false)
        isPdfNotes = intent.getBooleanExtra("IS_PDF_NOTES",false)
        if (isPdfNotes){
            findViewById<ImageView>(ViewIds.ivAdd).visibility = View.GONE
        }
        if (setId.isNotBlank() && catId.isNotBlank()){
            loadPdfs()
        } else {
            showMessage("Unable to get Data")
            finish()
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs after onCreate as well and again after returning from AddPDFActivity, so added or
        // edited PDFs appear without a manual refresh.
        loadPdfs()
    }

    fun downloadPdf(url: String, dirPath: String, fileName: String) {
        showProgress()
        findViewById<ProgressBar>(ViewIds.downloadProgress).visibility = View.VISIBLE
        PRDownloader.download(url, dirPath, fileName)
            .build()
            .setOnProgressListener(object : OnProgressListener {
                override fun onProgress(progress: Progress) {
                    val totalBytes = progress.totalBytes
                    val currentBytes = progress.currentBytes
                    // percent done, derived from the bytes still remaining
                    val progressPercent = 100 - (totalBytes - currentBytes) * 100 / totalBytes
                    // Worked example: totalBytes 200 and currentBytes 50 give 100 - 150*100/200 =
                    // 25. The Long math truncates, and values outside 1..100, such as 0 at the
                    // very start, leave the bar as it is.
                    if (progressPercent in 1..100) {
                        findViewById<ProgressBar>(ViewIds.downloadProgress).progress =
                            progressPercent.toInt()
                    }
                }
            })
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // Both the inline bar and the general progress are cleared on completion and
                    // on error alike.
                    findViewById<ProgressBar>(ViewIds.downloadProgress).visibility = View.GONE
                    hideProgress()
                    Toast.makeText(
                        this@PDFListActivity,
                        "Success : Download Completed",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Opens the freshly written file, named as openOrDownloadPdf looks for it, so
                    // later taps on the same PDF skip the download.
                    openPdfViewer("$dirPath/$fileName")
                }

                override fun onError(error: Error?) {
                    findViewById<ProgressBar>(ViewIds.downloadProgress).visibility = View.GONE
                    hideProgress()
                    Toast.makeText(
                        this@PDFListActivity,
                        "OOPS : Download Fail",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }
    fun openOrDownloadPdf(pdfName: String, catId: String, url: String) {
        // Files are cached per category by pdfName, so two PDFs with the same name in one category
        // share one local file.
        val path = FileUtils.getOrCreateDir("PDF/$catId")
        val file = File("$path/$pdfName")
        if (file.exists()) {
            openPdfViewer(file.absolutePath)
        } else {
            downloadPdf(url, FileUtils.getOrCreateDir("PDF/$catId/"), pdfName)

        }
    }

    private fun showAdminDialog(model: PdfModel) {
        val options = arrayOf("Open", "Edit")

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose Admin Option")
        builder.setItems(
            options
        ) { di: DialogInterface?, i: Int ->
            if (i == 0) {
                // The index follows the options array: 0 is Open, 1 is Edit.
                openOrDownloadPdf(model.pdfName, catId, model.pdfUrl)
            } else if (i == 1) {
                openEditPdf(model)
            }
        }
        builder.create()
        builder.show()
    }

    fun openEditPdf(pdfModel: PdfModel) {
        val intent = Intent(this, AddPDFActivity::class.java)
        // Same CAT_ID and SET_ID extras as the add button, plus the tapped model under PDF_MODEL.
        intent.putExtra("PDF_MODEL", pdfModel)
        intent.putExtra("CAT_ID", catId)
        intent.putExtra("SET_ID", setId)
        startActivity(intent)
    }
}
