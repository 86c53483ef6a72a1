/*
 * Lets an admin create, edit or delete one PDF notes set stored as a Firestore document in the
 * collection named by the "COLLECTION" extra. onCreate reads an optional "MODEL_SET" parcelable:
 * with it the screen is in edit mode, fills the fields and shows the delete icon; without it a new
 * set is created. Saving runs uploadThumbnail, which compresses the picked image and uploads it to
 * Firebase Storage, then createAndSaveSet, which validates the inputs and builds the model, then
 * saveSetData, which writes the document. The HTML editor and the image picker return through
 * onActivityResult with request codes 1 and 2, and the description and selectedUri fields carry
 * their results to the save path.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.AppConfig

import com.google.firebase.storage.UploadTask

class AddNotesSetActivity : com.braviria.techiapplib.BaseActivity() {
    private var storage: FirebaseStorage? = null
    /**
     * Root reference taken from storage in onCreate; uploadThumbnail dereferences it with !!, so
     * it must not run before onCreate.
     */
    private var storageRef: StorageReference? = null
    /**
     * Set only by the image picker result. In edit mode, whether it is non-null decides if saving
     * uploads a new thumbnail or keeps the stored image_url.
     */
    private var selectedUri: Uri? = null
    private var pdfSetModel: com.braviria.techiapplib.models.pdf.PdfSetModel? = null

    /**
     * Holds the raw HTML that gets saved, while the title field only shows its rendered text. It
     * is seeded from the model's title in edit mode and replaced by the editor's result.
     */
    private var description : String = ""
    /**
     * Lazy, so the intent is read on first use rather than at construction; without the extra,
     * sets go to "data_pdf_notes".
     */
    private val collection by lazy { intent.getStringExtra("COLLECTION") ?: "data_pdf_notes" }

    /**
     * Does nothing when there is no model or its id is null. On success the activity closes; on
     * failure it stays open with the progress hidden so the admin can retry.
     */
    private fun deleteSet() {
        pdfSetModel?.let {
            it.id?.let { id ->

                showProgress()
                FirebaseFirestore.getInstance()
                    .collection(collection)
                    .document(id)
                    .delete().addOnSuccessListener(object : com.google.android.gms.tasks.OnSuccessListener<Void?> {
                        override fun onSuccess(result: Void?) {


                            Toast.makeText(
                                this@AddNotesSetActivity,
                                "Your PDF Delete Successfully",
                                Toast.LENGTH_SHORT
                            ).show()
                            hideProgress()
                            finish()
                        }

                    }).addOnFailureListener(object : com.google.android.gms.tasks.OnFailureListener {
                        override fun onFailure(exception: java.lang.Exception) {
                            Toast.makeText(
                                this@AddNotesSetActivity,
                                "Fail" + exception.localizedMessage,
                                Toast.LENGTH_SHORT
                            ).show()
                            hideProgress()


                        }
                    })
            }
        }
    }

    private fun fillFieldsFromModel() {

        findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPdfSubTitle).setText(
            Html.fromHtml(pdfSetModel?.title)
        )
        // Keeps the unrendered HTML so that reopening the editor and saving both work from the
        // original markup; a null title throws here.
        description = pdfSetModel?.title!!

        findViewById<Switch>(com.braviria.techiapplib.ViewIds.switchPaid).isChecked =
            pdfSetModel?.isPaid!!
        findViewById<Switch>(com.braviria.techiapplib.ViewIds.switchEnable).isChecked =
            pdfSetModel?.isEnabled!!
        findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputMRP).setText(
            pdfSetModel?.MRP
        )
        findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPriceDiscount).setText(
            pdfSetModel?.discountedPrice
        )
        // createAndSaveSet later parses this text back with toInt, so the field must keep holding
        // digits only.
        findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputOrderBy).setText(
            pdfSetModel?.orderBy.toString()
        )

        // setupListeners ran first, so changing isChecked above already fired the switch listener;
        // this branch also covers the case where the switch state did not change and the listener
        // never ran.
        if (pdfSetModel?.isPaid!!) {
            findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputMRP).visibility = View.VISIBLE
            findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPriceDiscount).visibility = View.VISIBLE
        }else{
            findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputMRP).visibility = View.GONE
            findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPriceDiscount).visibility = View.GONE
        }
    }

    private fun showDeleteDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("Delete This PDF")
        dialogBuilder.setMessage("Are You Want To Sure Delete This PDF Data?")
        // Deleting happens only after this confirmation; Cancel just closes the dialog.
        dialogBuilder.setPositiveButton("Delete") { _, _ ->
            deleteSet() }
        dialogBuilder.setNegativeButton("Cancel") { _, _ -> }

        val alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    fun setupListeners() {
         findViewById<android.widget.ImageView>(com.braviria.techiapplib.ViewIds.ivDelete).setOnClickListener {
            showDeleteDialog()
         }

        // Price inputs are shown only for paid sets, matching createAndSaveSet, which reads them
        // only when this switch is on.
        findViewById<Switch>(com.braviria.techiapplib.ViewIds.switchPaid).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputMRP).visibility = View.VISIBLE
                findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPriceDiscount).visibility = View.VISIBLE
            }else{
                findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputMRP).visibility = View.GONE
                findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPriceDiscount).visibility = View.GONE

            }
        }
        findViewById<Button>(com.braviria.techiapplib.ViewIds.btnImage).setOnClickListener {
            openImagePicker()
        }

        // Edit mode with a new image re-uploads it under the existing id; edit mode without a new
        // image reuses the stored image_url and id and skips the upload; a new set always goes
        // through uploadThumbnail, which demands a selected image.
        findViewById<Button>(com.braviria.techiapplib.ViewIds.btnAddPdf).setOnClickListener {
            if (pdfSetModel != null) {
                if (selectedUri != null) {
                    uploadThumbnail(pdfSetModel?.id)
                } else {
                    createAndSaveSet(pdfSetModel?.image_url!!, pdfSetModel?.id!!)
                }
            } else {
                uploadThumbnail(null)
            }

        }
    }

    /**
     * The picked document comes back to onActivityResult under request code 2.
     */
    fun openImagePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the HTML editor started from the title field; a blank result is
        // ignored, keeping the previous description.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){

            val html = data?.getStringExtra("HTML_TXT")
            if (html != null && !html.isBlank()) {
                description = html
                findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPdfSubTitle)
                    .setText(Html.fromHtml(html))
            }
        }
        // A result with no URI leaves any earlier selection in place; a new URI replaces it.
        if (requestCode == 2 && data != null) {
            val uri = data.data
            if (uri != null) {
                selectedUri = uri
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.braviria.techiapplib.LayoutIds.activity_add_set_pdfadmin)

        // This screen is for admins only
        if(!AppConfig.isAdmin) finish()

        // A missing extra leaves the model null, which selects create mode in the rest of this
        // method and in the save button.
        pdfSetModel = intent.getParcelableExtra<com.braviria.techiapplib.models.pdf.PdfSetModel>("MODEL_SET")

        storage = FirebaseStorage.getInstance()

        storageRef = storage!!.reference
        setupListeners()
        if (pdfSetModel != null) {
            findViewById<android.widget.ImageView>(com.braviria.techiapplib.ViewIds.ivDelete).visibility = View.VISIBLE
            fillFieldsFromModel()
        }else{
            findViewById<android.widget.ImageView>(com.braviria.techiapplib.ViewIds.ivDelete).visibility = View.GONE

        }
        // The editor receives the current HTML so edits continue from it; its answer is handled
        // under request code 1.
        findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPdfSubTitle).setOnClickListener {
            val intent = Intent(applicationContext, com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity::class.java)

            intent.putExtra("HTML_TXT",description)
            startActivityForResult(intent, 1)

        }

    }



    /**
     * set() replaces the whole document at the given id, so editing overwrites the earlier version
     * rather than merging into it. Only success closes the screen.
     */
    private fun saveSetData(setModel: com.braviria.techiapplib.models.pdf.PdfSetModel) {
        showProgress()
        FirebaseFirestore.getInstance()
            .collection(collection)
            .document(setModel.id!!)
            .set(setModel)
            .addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(result: Void?) {


                    Toast.makeText(this@AddNotesSetActivity, "Your Set Data Saved Successfully", Toast.LENGTH_SHORT).show()
                    hideProgress()
                    finish()
                }

            }).addOnFailureListener(object : com.google.android.gms.tasks.OnFailureListener {
                override fun onFailure(exception: java.lang.Exception) {
                    Toast.makeText(
                        this@AddNotesSetActivity,
                        "Fail" + exception.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    hideProgress()


                }
            })
    }

    /**
     * Checks run in order: prices (paid only), the displayed title, the HTML description, then the
     * order number. For example, a paid set with MRP "499" and a blank discount stops at the first
     * check and nothing is written. When called after an upload, the thumbnail is already in
     * Storage by the time any check fails.
     */
    fun createAndSaveSet(pdfUrl: String, pdfId: String) {
        var mrp = ""
        var discount = ""
        if (findViewById<Switch>(com.braviria.techiapplib.ViewIds.switchPaid).isChecked) {
            mrp = findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputMRP).text.toString()
            discount = findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPriceDiscount).text.toString()
            if(mrp.isBlank() || discount.isBlank()){
                this.showMessage("Price Of Paid Course Not To Be Blank")
                return
            }
        }else{
            // Free sets always store "0" for both prices, whatever the hidden fields contain.
            mrp = "0"
            discount = "0"
        }


        val title = findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputPdfSubTitle).text.toString()
        if (title.isBlank()) {
            this.showMessage("title is blank")

            return
        }
        if (description.isBlank()) {
            this.showMessage("Desc is blank")

            return
        }

        try {

            // The arguments are positional: HTML description, image URL, creation time text, id,
            // MRP, discounted price, paid flag, enabled flag, order number.
            val setModel = com.braviria.techiapplib.models.pdf.PdfSetModel(
                description, pdfUrl, DateUtils.formatNow("dd-MMM-yyyy-hh-mm-ss"), pdfId, mrp,discount,
                (findViewById<Switch>(com.braviria.techiapplib.ViewIds.switchPaid).isChecked),
                (findViewById<Switch>(com.braviria.techiapplib.ViewIds.switchEnable).isChecked),

                (findViewById<TextInputEditText>(com.braviria.techiapplib.ViewIds.inputOrderBy).text.toString().toInt())
            )
            saveSetData(setModel)
        } catch (e: NumberFormatException) {
            this.showMessage("Order By Must Be a Valid Number")
            return
        }


    }

    fun uploadThumbnail(pdfSetId: String?) {
        if (selectedUri != null) {
            // For a new set, "SET_" plus the formatted current time becomes both the Storage file
            // name and the Firestore document id, tying the thumbnail and the record together.
            val fileName = "SET_" + DateUtils.formatNow("dd_MMM_yyyy_hh_mm_ss")
            val idSet: String = if (null != pdfSetId && !pdfSetId.isBlank()) {
                pdfSetId
            } else {
                fileName
            }

            showProgress()

            val fileRef =
                storageRef!!.child("study_material/images/set_thumb/$idSet")

            val uploadTask = fileRef.putBytes(
                AppConfig.DeviceHelper.compressImage(selectedUri!!, applicationContext,400,90) ?: return run { hideProgress(); showMessage("Uploading Failed") })
            uploadTask.continueWithTask(DownloadUrlContinuation(fileRef)).addOnCompleteListener(object :
                OnCompleteListener<Uri?> {
                override fun onComplete(task: com.google.android.gms.tasks.Task<Uri?>) {
                    // The progress is hidden before createAndSaveSet runs, because saveSetData
                    // shows its own progress and a validation failure must not leave it spinning.
                    hideProgress()
                    if (task.isSuccessful) {
                        val downloadUrl = task.result
                        showMessage("Uploading Success$downloadUrl")
                        createAndSaveSet(downloadUrl.toString(), idSet)
                    } else showMessage("Uploading Failed" + task.exception)
                }
            })

        } else {
            // Reached when saving a new set without having picked an image.
            showMessage("Select PDF TO Upload")
        }
    }

    // Passes on the upload error, otherwise asks for the uploaded file's download URL
    private class DownloadUrlContinuation(
        private val fileRef: StorageReference
    ) : Continuation<UploadTask.TaskSnapshot?, com.google.android.gms.tasks.Task<Uri?>> {
        override fun then(task: com.google.android.gms.tasks.Task<UploadTask.TaskSnapshot?>): com.google.android.gms.tasks.Task<Uri?> {
            // If the upload failed but reports no exception, execution falls through and the
            // download URL is still requested.
            if (!task.isSuccessful) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }
            }
            return fileRef.downloadUrl
        }
    }
}
