/*
 * Lets an admin add or edit one PDF note that belongs to a set and a category, and delete an
 * existing one. The SET_ID and CAT_ID extras build both the Storage folder and the Firestore path.
 * A file the user picks is stored in pdfUri. Pressing the add button either uploads that file to
 * Firebase Storage first or, when editing with no new file, reuses the stored URL. In both cases
 * submitPdf builds a PdfModel from the form and saveToFirestore writes it.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.DateUtils

class AddNotesActivity : BaseActivity() {
    /**
     * The note being edited, read from the PDF_MODEL extra; null when adding. Whether it is null
     * and has a pdfId decides edit mode and which save path the add button takes.
     */
    private var pdfModel: PdfModel? = null
    /**
     * Set only in onActivityResult after the picker returns; while it stays null, an edit
     * resubmits the existing pdfUrl with no upload.
     */
    private var pdfUri: Uri? = null
    private val db = Firebase.firestore
    private lateinit var storage: FirebaseStorage
    private lateinit var storageRef: StorageReference
    /**
     * Together with catId, this locates the Firestore document
     * data_pdf_notes/<setId>/category/<catId>/pdf_data/<pdfId>; setID alone names the Storage
     * folder.
     */
    private var setID:String? = ""
    private var catId:String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_pdfadmin)
        if (!AppConfig.isAdmin) {
            finish()
        }

        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference
        setupClickListeners()
        setID = intent.getStringExtra("SET_ID")
        catId = intent.getStringExtra("CAT_ID")
        // IS_PAID defaults to true; for an unpaid set the free switch is disabled, so its checked
        // state is whatever the layout or populateFields gave it.
        val isPaid = intent.getBooleanExtra("IS_PAID", true)
        val isSetIdInvalid = setID.isNullOrBlank() || catId.isNullOrBlank()
        findViewById<Switch>(ViewIds.switchFree).apply {
            isEnabled = isPaid
        }
        if (isSetIdInvalid) {
            showMessage("Unable to get Data")
            finish()
        }
        pdfModel = intent.getParcelableExtra("PDF_MODEL")

        // Edit mode needs a model with a pdfId: the fields are filled and the delete icon is
        // shown; otherwise the icon is hidden.
        if(pdfModel?.pdfId != null) {
            populateFields()
            findViewById<ImageView>(ViewIds.ivDelete).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    confirmDelete()
                }
            }
        }
        else{
            findViewById<ImageView>(ViewIds.ivDelete).apply {
                visibility = View.GONE
            }
        }



    }


    private fun setupClickListeners() {
        findViewById<Button>(ViewIds.btnSelectPdf).setOnClickListener {
            openPdfPicker()
        }
        findViewById<Button>(ViewIds.btnAddPdf).setOnClickListener {
            // Three paths: editing with no new file saves the stored URL, name and id; editing
            // with a new file uploads it under the old name; adding passes an empty name so
            // uploadPdfFile generates one.
            if(pdfModel!=null){
                if(pdfUri==null){
                    with(pdfModel!!){
                        submitPdf(pdfUrl, pdfName,pdfId)
                    }
                }else{
                    uploadPdfFile(pdfModel?.pdfName)
                }
            }

            else{
                uploadPdfFile("")
            }
        }
    }
    private fun confirmDelete() {
        AlertDialog.Builder(
            this
        ).apply {
            setTitle("Delete This PDF")
            setMessage("Are You Want To Sure Delete This PDF Data?")
            setPositiveButton("Delete") { dialog, which ->
                deleteFromFirestore()
            }
            setNegativeButton("Cancel", DismissListener)

        }.run {
            create().show()
        }
    }

    fun openPdfPicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        // Request code 2 is the value onActivityResult checks.
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request 2 that carries data replaces pdfUri; otherwise any earlier
        // pick is kept.
        if (requestCode == 2 && data != null) {
            data.data?.let {
                pdfUri = it
            }
        }
    }

    private fun uploadPdfFile(fileName: String?) {
        pdfUri?.let {
            // The form is checked before anything is uploaded. Order By must parse as an Int, so
            // "3" passes while "" or "3a" shows the message.
            if (findViewById<TextInputEditText>(ViewIds.inputPdfTitle).text.isNullOrBlank() || findViewById<TextInputEditText>(ViewIds.inputPdfSubTitle).text.isNullOrBlank()
                || findViewById<TextInputEditText>(ViewIds.inputOrderBy).text.toString().toIntOrNull() == null) {
                showMessage("Fill Title, Sub Title And a Valid Order By")
                return
            }
            // A generated name is setID, an underscore, the current time as dd_MMM_yyyy_hh_mm_ss,
            // and ".pdf".
            val pdfName = if (fileName.isNullOrBlank()) {
                "${setID}_${DateUtils.formatNow("dd_MMM_yyyy_hh_mm_ss")}.pdf"
            } else {
                fileName
            }
            showProgress()
            // Reusing an existing pdfName points at the same object under
            // study_material/pdf/<setID>/, so the new file replaces the stored one.
            val pdfRef = storageRef.child("study_material/pdf/${setID}/$pdfName")
            pdfRef.putFile(it)
                .continueWithTask(UploadContinuation(pdfRef))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // The continuation's result, turned into a string, becomes the pdfUrl
                        // saved with the note.
                        with(task.result) {
            showMessage("Uploading Success${this}")
                            // Passing the old pdfId keeps the same Firestore document when
                            // editing; null makes submitPdf generate a new id.
                            submitPdf(this.toString(), pdfName, pdfModel?.pdfId)
                        }

                    } else {
                        showMessage("Uploading Failed${task.exception}")
                    }
                    // Runs after both success and failure; saveToFirestore shows its own progress
                    // for the write that follows.
                    hideProgress()

                }
        } ?: run {
            showMessage("Select PDF TO Upload")
        }
    }
    private fun deleteFromFirestore() {
        // Deleting needs pdfId, setID and catId all non-null; the document path matches the one
        // saveToFirestore writes.
        pdfModel?.pdfId?.let { pdfId->
            showProgress()
            this.setID?.let {setId->
                this.catId?.let { catId->
                    db.collection("data_pdf_notes").document(setId).collection("category")
                        .document(catId).collection("pdf_data").document(pdfId)
                        .delete()
                        .addOnSuccessListener(DeleteSuccessListener(setId,pdfId,this))
                        .addOnFailureListener(
                            DeleteFailureListener(setId,pdfId,this)
                        )

                }
            }

        }
    }

    fun submitPdf(pdfUrl: String, pdfName: String, pdfId: String?) {
        val title = findViewById<TextInputEditText>(ViewIds.inputPdfTitle).text.toString()
        val subTitle = findViewById<TextInputEditText>(ViewIds.inputPdfSubTitle).text.toString()
        val id = if(pdfId.isNullOrBlank()) {
            "PDF_${DateUtils.formatNow("dd-MMM-yyyy-hh-mm-ss")}"
        }else {
            pdfId
        }
        // When an edit has no new file, this is the only title check, and a blank field returns
        // without a message.
        if (title.isBlank() || subTitle.isBlank()) {
            return
        }
        // toInt throws NumberFormatException for a non-numeric Order By, which becomes a message;
        // the upload path has already rejected such input.
        try {
            val model = PdfModel(
                title = title,
                subTitle = subTitle,
                pdfUrl = pdfUrl,
                addedDate = DateUtils.formatNow("dd-MMM-yyyy-hh-mm-ss"),
                pdfName = pdfName,
                pdfId = id,
                isEnable = findViewById<Switch>(ViewIds.switchEnable).isChecked,
                isFree = findViewById<Switch>(ViewIds.switchFree).isChecked,
                orderBy = findViewById<TextInputEditText>(ViewIds.inputOrderBy).text.toString().toInt()
            )
            saveToFirestore(model)
        } catch (e: NumberFormatException) {
            showMessage("Order By Must Be a Valid Number")
        }
    }


    /**
     * set replaces the whole document keyed by model.pdfId, so an edit overwrites every field, and
     * addedDate is reset to the current time.
     */
    private fun saveToFirestore(model: PdfModel) {
        showProgress()
        this.setID?.let {setId->
            this.catId?.let { catId->
                db.collection("data_pdf_notes").document(setId).collection("category")
                    .document(catId).collection("pdf_data").document(model.pdfId)
                    .set(model)
                    .addOnSuccessListener(SaveSuccessListener(setId,this,model))
                    .addOnFailureListener(SaveFailureListener(setId,this,model))


            }
        }
        }
    /**
     * Called only in edit mode; isFree and isEnable must be non-null here, or !! throws.
     */
    private fun populateFields() {
        findViewById<TextInputEditText>(ViewIds.inputPdfTitle).setText(pdfModel?.title)
        findViewById<TextInputEditText>(ViewIds.inputPdfSubTitle).setText(pdfModel?.subTitle)
        findViewById<Switch>(ViewIds.switchFree).apply { isChecked = pdfModel!!.isFree!! }
        findViewById<Switch>(ViewIds.switchEnable).apply { isChecked = pdfModel!!.isEnable!! }
        findViewById<TextInputEditText>(ViewIds.inputOrderBy).setText(pdfModel?.orderBy.toString())

    }


}
