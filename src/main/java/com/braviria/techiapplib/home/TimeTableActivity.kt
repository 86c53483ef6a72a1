/*
 * Shows a timetable PDF whose download URL is kept in the "url" field of Firestore document
 * time_table/temp. Non-admins load it on open: the URL is fetched, the file is downloaded with
 * PRDownloader under a timestamped name, and it opens in PDFViewActivity. A missing URL or any
 * failure shows a message and closes the screen. Admins see add and view buttons instead. Picking
 * a PDF stores its Uri in HomeStorage.pdfUri and uploads it to one fixed Storage path.
 * UploadUrlContinuation resolves the download URL, which is written to Firestore before the
 * timetable reloads.
 */
package com.braviria.techiapplib.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.course.PDFViewActivity
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.FileUtils

import java.io.File

class TimeTableActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_time_table)
        setupClickListeners()
        // Only the admin branch initialises the storage handles that uploadPdf uses. Admins are
        // not loaded automatically and use the view button instead.
        if (AppConfig.isAdmin) {
        HomeStorage.storage = FirebaseStorage.getInstance()
        HomeStorage.storageRef = HomeStorage.storage.reference
    } else {
            loadTimeTable()
        }
    }

    /**
     * Admins stay on the screen after the message so they can still upload.
     */
    private fun showNoTimeTableAndExit() {
        showMessage("No Time Table Found")
        if (!AppConfig.isAdmin)
            finish()
    }

    private fun setupClickListeners() {
        // Admin-only controls are shown only for admins
        val ivAdd = findViewById<ImageView>(ViewIds.ivAdd)
        // The add and view buttons are the only entry points to upload and manual load, so hiding
        // them keeps those paths admin-only.
        ivAdd.visibility = if (AppConfig.isAdmin) View.VISIBLE else View.GONE

        val viewTimeTableBtn = findViewById<TextView>(ViewIds.viewTimeTable)
        viewTimeTableBtn.visibility = if (AppConfig.isAdmin) View.VISIBLE else View.GONE

        findViewById<ImageView>(ViewIds.ivAdd).setOnClickListener{
            pickPdf()
        }

        findViewById<TextView>(ViewIds.viewTimeTable).setOnClickListener{
            loadTimeTable()
        }

        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener{
            finish()
        }

    }

    private fun uploadPdf() {
        if (HomeStorage.pdfUri != null) {
            var pdfDir = FileUtils.getOrCreateDir("PDF/timeTable")
            // Removes any local file named timetable.pdf in the timetable folder before the upload
            // starts.
            File(pdfDir + "/timetable.pdf").delete()
            showProgress()
            // The same object path is used every time, so each upload replaces the previous one.
            var ref: StorageReference = HomeStorage.storageRef.child("timetable/pdf/timetable.pdf")
            // The non-null assertion relies on the check at the top of this method.
            ref.putFile(HomeStorage.pdfUri!!)
                .continueWithTask(UploadUrlContinuation(ref))
                .addOnCompleteListener(object : OnCompleteListener<Uri> {
                    override fun onComplete(task: Task<Uri>) {
                        if (task.isSuccessful) {
                            val downloadUri = task.result
                            showMessage("Uploading Success" + downloadUri)
                            saveTimeTableUrl(downloadUri.toString());
                        } else {
                            showMessage("Uploading Failed" + task.exception)
                        }
                        // Runs on both success and failure, so the progress indicator is always
                        // dismissed.
                        hideProgress()
                    }
                })
        } else {
            showMessage("Select PDF TO Upload")
        }
    }

    fun openPdfViewer(filePath: String) {
       val intent = Intent(this, PDFViewActivity::class.java).apply {
            putExtra("PDF_PATH", filePath)
        }
        startActivity(intent)
    }

    fun saveTimeTableUrl(pdfURL: String) {
        // set replaces the whole document with this single field, and the document id is always
        // "temp", so only one timetable URL exists.
        val data = hashMapOf("url" to pdfURL)
        HomeStorage.firestore.collection("time_table").document("temp").set(data)
            .addOnSuccessListener { docRef ->
                showMessage("Time Table Added")
                loadTimeTable()
            }
            .addOnFailureListener { e ->
                showMessage("Time Table Upload Error : TRY AGAIN")
            }
    }

    fun loadTimeTable() {
        HomeStorage.firestore.collection("time_table").document("temp").get()
            .addOnSuccessListener { document ->
                if (document.getString("url").isNullOrBlank()) {
                    showNoTimeTableAndExit()
                } else {
                    document.getString("url")?.let { pdfUrl ->
                        var path = FileUtils.getOrCreateDir("PDF/timeTable")
                        // The timestamp runs from day down to seconds, so each download gets a new
                        // file name instead of overwriting an earlier copy.
                        var fileName = DateUtils.formatNow("dd_MMM_yyyy_hh_mm_ss") + "_timetable.pdf"
                        downloadPdf(pdfUrl, path, fileName)
                    }
                }
            }
            .addOnFailureListener {
                showNoTimeTableAndExit()
            }
    }


    /**
     * Ignores progress updates; only completion and error matter here.
     */
    internal object EmptyProgressListener : OnProgressListener {
        override fun onProgress(progress: Progress?) {

        }    }

    fun downloadPdf(url: String, dirPath: String, fileName: String) {
        showMessage("Downloading....")
        showProgress()
        PRDownloader
            .download(url, dirPath, fileName)
            .build()
            .setOnProgressListener(EmptyProgressListener)
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    hideProgress()
                    Toast.makeText(this@TimeTableActivity, "Success : Download Completed", Toast.LENGTH_SHORT).show()
                    // The viewer path is rebuilt by joining the directory and file name with "/".
                    openPdfViewer( dirPath + "/" + fileName)
                }

                override fun onError(error: com.downloader.Error?) {
                    hideProgress()
                    Toast.makeText(this@TimeTableActivity, "OOPS : Download Fail", Toast.LENGTH_SHORT).show()
                    // For non-admins, a failed download also closes the screen.
                    showNoTimeTableAndExit()
                }
            })
    }

    fun pickPdf() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
        }
        // Request code 2 must match the check in onActivityResult.
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns null data, and nothing is uploaded.
        if (requestCode == 2 && data != null) {
            data.data?.let { uri ->
                HomeStorage.pdfUri = uri
                uploadPdf()
            }
        }
    }

    // Rethrows the upload failure, otherwise resolves the uploaded file's download URL
    private class UploadUrlContinuation(private val fileRef: StorageReference) :
        Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
        /**
         * Rethrows the upload's exception so the chained task fails with it. If the upload failed
         * with no exception, it still requests the download URL.
         */
        override fun then(uploadTask: Task<UploadTask.TaskSnapshot>): Task<Uri> {
            if (!uploadTask.isSuccessful) {
                val ex = uploadTask.exception
                if (ex != null) throw ex
            }
            return fileRef.downloadUrl
        }
    }

}
