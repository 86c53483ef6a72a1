/*
 * Lets an admin add, edit or delete one PDF entry that belongs to a set and a category. The
 * launching intent supplies the set and category ids, a paid flag and, when editing, an existing
 * PdfModel; an existing model prefills the form and shows the delete icon. When add is pressed, a
 * newly picked file is uploaded to Firebase Storage and DownloadUrlContinuation turns that upload
 * into its download URL before the details are saved. When editing without a new file, the details
 * are saved again with the stored URL. Save and delete both target
 * data_live_class/{setId}/category/{categoryId}/pdf_data/{pdfId}, and the screen closes once
 * either succeeds.
 */
package com.braviria.techiapplib.course

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.DateUtils

class AddPDFActivity : BaseActivity() {

    private lateinit var storage :FirebaseStorage
    private lateinit var storageRef : StorageReference
    /**
     * Only onActivityResult sets this; while it is non-null, add uploads this file instead of
     * reusing the stored URL.
     */
    private var pdfUri: Uri? = null
    /**
     * The entry being edited; null means a new PDF is being added.
     */
    private  var pdfModel :PdfModel?= null
    /**
     * setId and categoryId come from the intent and serve as path segments in both Storage and
     * Firestore.
     */
    private var setId=""
    private var categoryId=""
    private val firestore: FirebaseFirestore = Firebase.firestore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_pdfadmin)
        // Only admins may use this screen; for anyone else it is finished.
        if (!AppConfig.isAdmin){
            finish()
        }
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference
          setupListeners()
        setId=intent.getStringExtra("SET_ID")!!
        categoryId=intent.getStringExtra("CAT_ID")!!

        // The free switch can be changed only when the intent marks the set as paid; when the
        // extra is missing, the default of true leaves the switch enabled.
        findViewById<Switch>(ViewIds.switchFree).apply {
            isEnabled = intent.getBooleanExtra("IS_PAID",true)
        }
        if (setId.isBlank()||categoryId.isBlank()){
            showMessage("Unable to get Data")
            finish()
        }
        pdfModel= intent.getParcelableExtra("PDF_MODEL")

        // An entry counts as existing only if it also has a pdfId, because that id is the
        // Firestore document key used for delete and for the resave.
        if (pdfModel != null && pdfModel!!.pdfId != null) {
            populateFields()
            findViewById<ImageView>(ViewIds.ivDelete).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.ivDelete).setOnClickListener {
                showDeleteDialog()
            }
        } else {
            findViewById<ImageView>(ViewIds.ivDelete).visibility = View.GONE
        }

    }

    private fun uploadPdf(pdfName:String?) {
        pdfUri?.let { uri ->
            if (findViewById<TextInputEditText>(ViewIds.inputPdfTitle).text.isNullOrBlank() || findViewById<TextInputEditText>(ViewIds.inputPdfSubTitle).text.isNullOrBlank()
                || findViewById<TextInputEditText>(ViewIds.inputOrderBy).text.toString().toIntOrNull() == null) {
                showMessage("Fill Title, Sub Title And a Valid Order By")
                return
            }
            var pdfName=pdfName

            // Editing passes the stored pdfName, so a new file overwrites the same Storage object;
            // a new entry passes "", which gets a generated name from the set id and the current
            // time.
            if (pdfName.isNullOrBlank()){
                pdfName="${setId}_${DateUtils.formatNow("dd_MMM_yyyy_hh_mm_ss")}.pdf"
            }
            showProgress()
            val pdfRef = storageRef.child("study_material/pdf/$setId/$pdfName")
            val uploadTask = pdfRef.putFile(uri)

            // Chaining the continuation means one completion listener receives either the download
            // URL or the first failure, whether the upload or the URL lookup failed.
            uploadTask.continueWithTask(DownloadUrlContinuation(pdfRef)).
            addOnCompleteListener(object : OnCompleteListener<Uri> {
                override fun onComplete(task: Task<Uri>) {
                    if (task.isSuccessful) {
                        val downloadUrl = task.result
                        showMessage("Uploading Success$downloadUrl")
                        // pdfModel?.pdfId keeps the same document when editing; null makes
                        // savePdfDetails generate a new id.
                        savePdfDetails(downloadUrl.toString(),pdfName,pdfModel?.pdfId)
                    } else {
                        showMessage("Uploading Failed${task.exception}")
                    }
                    hideProgress()
                }
            })
        } ?: showMessage("Select PDF TO Upload")
    }
    /**
     * Does nothing unless there is an existing entry with a pdfId; only the Firestore document is
     * removed here, with no Storage call.
     */
    private fun deletePdf() {
       if (pdfModel==null)
           return
        else if (pdfModel!!.pdfId==null)
            return
        showProgress()
    firestore.collection("data_live_class").document(setId).collection("category").document(categoryId)
        .collection("pdf_data").document(pdfModel!!.pdfId!!).delete().addOnSuccessListener(object :
        OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {
            Toast.makeText(this@AddPDFActivity, "Your PDF Delete Successfully", Toast.LENGTH_SHORT)
                .show()
            hideProgress()
            finish()
        }
    }).addOnFailureListener(object : OnFailureListener {
        // On failure the screen stays open, so the admin can try again.
        override fun onFailure(e: Exception) {
            Toast.makeText(this@AddPDFActivity, "Fail${e.localizedMessage}", Toast.LENGTH_SHORT)
                .show()
            hideProgress()
        }
    })
    }
    /**
     * Copies the existing entry into the form; isFree and isEnable are force-unwrapped, so the
     * model has to carry both values.
     */
    private fun populateFields() {
        findViewById<TextInputEditText>(ViewIds.inputPdfTitle).setText(pdfModel?.title)
        findViewById<TextInputEditText>(ViewIds.inputPdfSubTitle).setText(pdfModel?.subTitle)
        findViewById<Switch>(ViewIds.switchFree).apply {
            isChecked = pdfModel?.isFree!!
        }
        findViewById<Switch>(ViewIds.switchEnable).apply {
            isChecked = pdfModel?.isEnable!!
        }
        // Order-by is shown as text so the add path can parse it back into an Int.
        findViewById<TextInputEditText>(ViewIds.inputOrderBy).setText(pdfModel?.orderBy.toString())
    }

    private fun setupListeners() {
        findViewById<Button>(ViewIds.btnSelectPdf).setOnClickListener {
            pickPdfFile()
        }
        // Three cases: editing with no new file saves the details with the stored URL and name;
        // editing with a new file re-uploads under the stored name; a new entry uploads with an
        // empty name so that a name is generated.
        findViewById<Button>(ViewIds.btnAddPdf).setOnClickListener {
            if (pdfModel!=null){
                if (pdfUri==null){
                    savePdfDetails(pdfModel!!.pdfUrl,pdfModel!!.pdfName,pdfModel!!.pdfId)
                }else{
                    uploadPdf(pdfModel?.pdfName)
                }

            }else{
                uploadPdf("")
            }

        }
    }

    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This PDF")
        builder.setMessage("Are You Want To Sure Delete This PDF Data?")
        // Only the Delete button calls deletePdf; Cancel just closes the dialog.
        builder.setPositiveButton("Delete") { _, _ ->
            deletePdf()
        }
        builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Nothing to do, the dialog just dismisses
            }
        })
        val dialog = builder.create()
        dialog.show()
    }

    // Once the upload finishes, continues with the file's download URL
    private class DownloadUrlContinuation :
        Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
        constructor(ref: StorageReference) {
            this.ref = ref
        }

        @Throws(Exception::class)
        override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
            // A failed upload rethrows its exception, so the chained task fails with it and the
            // download URL is never requested; a failure that carries no exception falls through
            // to the URL request.
            if (!task.isSuccessful) {
                val ex: Exception? = task.exception
                if (ex != null) {
                    throw ex
                }
            }
            return ref.downloadUrl
        }

        private val ref :StorageReference

    }

    /**
     * Opens the system document picker limited to PDFs; request code 2 is how onActivityResult
     * recognises the result.
     */
    fun pickPdfFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A different request code, or a result with no data, leaves pdfUri unchanged, so an
        // earlier selection is kept.
        if (requestCode == 2 && data != null) {
            val uri = data.data
            uri?.let { pdfUri = it }
        }
    }

    // Data Store In Firestore
    fun savePdfDetails(pdfUrl: String,pdfName:String,pdfId:String?) {
        // Reads the form and builds the model that savePdfModel writes, using the given URL and
        // name.
        val title = findViewById<TextInputEditText>(ViewIds.inputPdfTitle).text.toString()
        val subTitle = findViewById<TextInputEditText>(ViewIds.inputPdfSubTitle).text.toString()
        var pdfId=pdfId
        if (pdfId.isNullOrBlank()){
            // A missing id becomes "PDF_" plus the current time, and that string also becomes the
            // Firestore document key.
            pdfId="PDF_${ DateUtils.formatNow("dd-MMM-yyyy-hh-mm-ss")}"
        }
        // Blank title or subtitle returns without showing any message and without saving.
        if (title.isBlank() || subTitle.isBlank()) {
            return
        }
        try {
            val addedDate = DateUtils.formatNow("dd-MMM-yyyy-hh-mm-ss")
            val isEnable = findViewById<Switch>(ViewIds.switchEnable).isChecked
            val isFree = findViewById<Switch>(ViewIds.switchFree).isChecked
            // toInt throws NumberFormatException on bad input; it is caught below, so a bad
            // order-by shows a message instead of saving.
            val orderBy = findViewById<TextInputEditText>(ViewIds.inputOrderBy).text.toString().toInt()
            // A fresh model is built on every save, so addedDate is reset to the current time even
            // when an existing entry is edited.
            val pdfModel = PdfModel(
                title = title,
                subTitle = subTitle,
                pdfUrl = pdfUrl,
                addedDate = addedDate,
                pdfName = pdfName,
                pdfId = pdfId,
                isEnable = isEnable,
                isFree = isFree,
                orderBy = orderBy
            )
            savePdfModel(pdfModel)

        }catch (e :NumberFormatException){
            showMessage("Order By Must Be a Valid Number")
        }
    }

    /**
     * set() without options replaces the whole document at that id, so an edit overwrites every
     * field rather than merging.
     */
    private fun savePdfModel(pdfModel: PdfModel) {
        showProgress()
        firestore.collection("data_live_class").document(setId).collection("category").document(categoryId)
            .collection("pdf_data").document(pdfModel.pdfId!!).set(pdfModel).addOnSuccessListener(object :
            OnSuccessListener<Void> {
            override fun onSuccess(result: Void?) {
                Toast.makeText(this@AddPDFActivity, "Your PDF Saved Successfully", Toast.LENGTH_SHORT)
                    .show()
                hideProgress()
                finish()
            }
        }).addOnFailureListener(object : OnFailureListener {
            // On failure the error is shown and the screen stays open with its form intact.
            override fun onFailure(e: Exception) {
                Toast.makeText(this@AddPDFActivity, "Fail${e.localizedMessage}", Toast.LENGTH_SHORT)
                    .show()
                hideProgress()
            }
        })
    }
}
