/*
 * Lets an admin create, edit or delete one PDF-notes category, stored in Firestore at
 * collection/setId/category/<id>. onCreate reads the optional category and the required set ID
 * from the intent, binds the listeners, loads test sets from the server into a spinner, and fills
 * the form when editing. Saving goes one of two ways. It can run through uploadThumbnail, which
 * compresses the picked image, uploads it to Firebase Storage, resolves its download URL and then
 * calls saveCategory. It can also go straight to saveCategory with the existing image URL.
 * htmlText comes back from the HTML editor (request 1) and imageUri from the image picker (request
 * 2), and both are read only when the user saves.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity
import com.braviria.techiapplib.models.pdf.PdfCatModel
import com.braviria.techiapplib.models.testModel.SetsDataTest
import com.braviria.techiapplib.models.testModel.TestSetsModel
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.AppConfig

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddNotesCatActivity : BaseActivity() {

    /**
     * Set only by the picker result; while non-null, the add button uploads a new thumbnail
     * instead of reusing the stored image URL.
     */
    private var imageUri: Uri? = null

    /**
     * Null means create mode; non-null means edit mode, supplying the id, image_url and the values
     * shown in the form.
     */
    private var catModel: PdfCatModel? = null

    /**
     * Starts empty in onCreate and is replaced by the server list, with a placeholder entry (id 0)
     * at index 0.
     */
    lateinit var setDataList: ArrayList<SetsDataTest>
    /**
     * 0 means no linked test series, matching the id of the placeholder entry.
     */
    private var selectedTestId: Int = 0

    /**
     * Parent document under the collection that holds the "category" subcollection; deletes and
     * writes both use it.
     */
    private var setId: String = ""

    /**
     * Raw HTML saved as the title; the text field only shows its rendered form, so this value, not
     * the field text, is what gets saved.
     */
    private var htmlText: String = ""
    /**
     * Read from the intent on first use, falling back to "data_pdf_notes" when the extra is
     * absent.
     */
    private val collection by lazy { intent.getStringExtra("COLLECTION") ?: "data_pdf_notes" }

    private lateinit var storage: FirebaseStorage
    private lateinit var storageRef: StorageReference


    /**
     * Does nothing when there is no model or its id is null; on success it closes the screen, on
     * failure it shows the error and stays open.
     */
    private fun deleteCategory() {

        catModel?.let {

            it.id?.let { catID ->
                showProgress()
                FirebaseFirestore.getInstance().collection(collection).document(setId).collection("category").document(
                    catID
                ).delete().addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        Toast.makeText(this@AddNotesCatActivity, "Your PDF Delete Successfully", Toast.LENGTH_SHORT)
                            .show()
                        hideProgress()
                        finish()
                    }

                }).addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(command: Exception) {
                        Toast.makeText(
                            this@AddNotesCatActivity, "Fail" + command.localizedMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        hideProgress()
                    }

                })
            }
        }

    }

    /**
     * Only called when catModel is non-null; a null title or isEnabled throws NullPointerException
     * here.
     */
    private fun populateFields() {

        val inputTitle: TextInputEditText = findViewById<TextInputEditText>(ViewIds.inputPdfSubTitle)
        inputTitle.setText(Html.fromHtml(catModel?.title))
        htmlText = catModel?.title ?: throw NullPointerException()

        val switchBtn = findViewById<Switch>(ViewIds.switchEnable)
        switchBtn.isChecked = catModel?.isEnabled ?: throw NullPointerException()

        val inputOrderBy = findViewById<TextInputEditText>(ViewIds.inputOrderBy)
        inputOrderBy.setText(catModel?.orderBy.toString())

    }

    /**
     * Any non-200 code, missing or false success flag, or empty data shows the same message; a
     * network failure only hides the progress.
     */
    private fun loadTestSets() {

        showProgress()

        val apiService = ServerClient.getClient().create(ApiService::class.java)
        apiService.getAllSets(packageName).enqueue(object : Callback<TestSetsModel> {
            override fun onResponse(call: Call<TestSetsModel>, response: Response<TestSetsModel>) {

                if (response.code() == 200) {

                    if (response.body()?.success != null) {

                        if (response.body()?.success!!) {

                            val dataModel = response.body()?.data

                            if (!dataModel.isNullOrEmpty()) {
                                // The response list is kept and then mutated, so the placeholder
                                // is inserted into the server's own list.
                                setDataList = dataModel

                                val noData = SetsDataTest().apply {
                                    name = "No Test Series Link"
                                    id = 0
                                    price = "0"
                                }

                                setDataList.add(0, noData)

                                populateTestSpinner()

                                catModel?.let { catModel ->
                                    for ((i, setData) in setDataList.withIndex()) {

                                        // Example: testSetId 7 with the list [placeholder 0, set
                                        // 3, set 7] selects index 2; testSetId 0 selects the
                                        // placeholder.
                                        if (setData.id == catModel.testSetId) {
                                            findViewById<Spinner>(ViewIds.spinnerTest).setSelection(i)
                                        }

                                    }

                                }
                            } else {
                                showMessage("Unable To Load Set Test Data From Server")
                            }
                        } else {
                            showMessage("Unable To Load Set Test Data From Server")
                        }
                    } else {
                        showMessage("Unable To Load Set Test Data From Server")
                    }
                } else {
                    showMessage("Unable To Load Set Test Data From Server")
                }
                hideProgress()
            }

            override fun onFailure(call: Call<TestSetsModel>, t: Throwable) {
                hideProgress()
            }

        })


    }

    private fun populateTestSpinner() {
        if (setDataList.isNotEmpty()) {
            // ArrayAdapter shows each SetsDataTest through its toString().
            val adapter =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, setDataList)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<Spinner>(ViewIds.spinnerTest).adapter = adapter
        } else {
            showMessage("No Test Data Found!")
        }

    }

    private fun showDeleteConfirmDialog() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This PDF")
        builder.setMessage("Are You Want To Sure Delete This PDF Data?")


        // Only a confirmed click deletes; the Cancel handler is empty, so the dialog just closes.
        builder.setPositiveButton(
            "Delete"
        ) { _: DialogInterface, _: Int ->
            deleteCategory()
        }

        builder.setNegativeButton("Cancel") { _: DialogInterface, _: Int ->

        }

        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    fun bindListeners() {


        findViewById<ImageView>(ViewIds.ivDelete).setOnClickListener {
            showDeleteConfirmDialog()
        }

        findViewById<Button>(ViewIds.btnImage).setOnClickListener {
            openImagePicker()
        }


        // Edit with a new image uploads it under the existing id. Edit without an image reuses
        // image_url and id. Create always goes through the upload, which needs a picked image.
        findViewById<Button>(ViewIds.btnAddPdf).setOnClickListener {


            if (catModel != null) {

                if (imageUri != null) {
                    uploadThumbnail(catModel?.id)
                } else {

                    saveCategory(catModel!!.image_url, catModel!!.id)


                }
            } else {
                // With no picked image this only shows a message, so a new category can't be saved
                // without a thumbnail.
                uploadThumbnail(null)
            }


        }

        findViewById<Spinner>(ViewIds.spinnerTest).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Guards selections made before the server list arrives, when the list is still
                // empty.
                if (setDataList.isNotEmpty()) {
                    if (position == 0) {
                        selectedTestId = 0
                    } else {
                        selectedTestId = setDataList[position].id
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedTestId = 0
            }

        }

    }

    fun openImagePicker() {
        val imagePickerIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        imagePickerIntent.addCategory(Intent.CATEGORY_OPENABLE)

        imagePickerIntent.type = "image/*"
        // Request code 2 routes the result to the image branch of onActivityResult.
        startActivityForResult(imagePickerIntent, 2)
    }

    /**
     * resultCode is checked only for the editor. A picker return with null data or no URI leaves
     * the previous imageUri in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val html = data?.getStringExtra("HTML_TXT")
                // A blank editor result is ignored, so the previous title stays.
                if (!html.isNullOrBlank()) {
                    htmlText = html
                    findViewById<TextInputEditText>(ViewIds.inputPdfSubTitle).setText(
                        Html.fromHtml(
                            html
                        )
                    )
                }
            }
        } else {
            if (requestCode == 2) {
                if (data != null) {


                    data.data?.let {

                        imageUri = data.data


                    }
                }
            }
        }
    }

    /**
     * finish() does not stop this method, so the code after each finish() call still runs in the
     * same pass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_admin_add_cat)
        findViewById<TextView>(ViewIds.textView3).visibility = View.GONE
        findViewById<Spinner>(ViewIds.spinnerTest).visibility = View.GONE

        if (!AppConfig.isAdmin) {
            finish()
        }


        setDataList = arrayListOf()

        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference
        bindListeners()
        catModel = intent.getParcelableExtra("MODEL_CAT")
        // Throws NullPointerException if the SET_ID extra is missing.
        setId = intent.getStringExtra("SET_ID")!!


        if (setId.isBlank()) {
            showMessage("Unable to get Data")
            finish()
        }

        loadTestSets()

        if (catModel != null) {
            populateFields()
            findViewById<ImageView>(ViewIds.ivDelete).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.ivDelete).visibility = View.GONE
        }

        // Opens the editor with the current HTML; the edited text comes back through request code
        // 1.
        findViewById<TextInputEditText>(ViewIds.inputPdfSubTitle).setOnClickListener {
            val intent = Intent(applicationContext, BraviRiaHtmlEditorActivity::class.java).apply {
                putExtra("HTML_TXT", htmlText)
            }
            startActivityForResult(intent, 1)
        }


    }


    /**
     * htmlText is a non-null String, so only a blank title is rejected here.
     */
    private fun saveCategory(thumb: String, thumbName: String) {

        val title = htmlText
        if (title.isNullOrBlank()) {
            showMessage("Text is Empty!")
        } else {


            // An empty or non-numeric order field makes toInt() throw, which is caught below.
            // Example: "12" gives 12, while "" or "1a" shows the error and saves nothing.
            try {
                saveCategoryModel(
                    PdfCatModel(
                        title,
                        thumb,
                        DateUtils.formatNow("dd-MMM-yyyy-hh-mm-ss"),
                        thumbName,
                        testSetId = selectedTestId,
                        isEnabled = findViewById<Switch>(ViewIds.switchEnable).isChecked,
                        orderBy = findViewById<TextInputEditText>(ViewIds.inputOrderBy).text.toString().toInt()
                    )
                )
            } catch (e: NumberFormatException) {
                showMessage("Order By Must Be a Valid Number")
            }

        }
    }


    // After a finished upload, asks the storage reference for its download URL
    private class DownloadUrlContinuation(private val thumbRef: StorageReference) : Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
        /**
         * Rethrowing makes the chained task fail with the upload's own exception, so onComplete
         * sees the failure instead of a download-URL request.
         */
        override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
            if (!task.isSuccessful) {
                task.exception?.let {
                    throw it
                }
            }

            return thumbRef.downloadUrl
        }
    }

    /**
     * Shows a message and uploads nothing when no image has been picked.
     */
    fun uploadThumbnail(catID: String?) {


        if (imageUri != null) {

            // A new category gets a name made from "CAT_" and a timestamp. An existing id replaces
            // it, so re-uploading while editing overwrites the same storage path.
            var thumbnailImageName = "CAT_" + DateUtils.formatNow("dd_MMM_yyyy_hh_mm_ss")
            if (!catID.isNullOrBlank()) {
                thumbnailImageName = catID
            }

            showProgress()
            val thumbRef = storageRef.child("study_material/images/cat_thumb/$thumbnailImageName")

            /*Upload Thumbnail*/

            val thumbByteArray = AppConfig.DeviceHelper.compressImage(imageUri!!, applicationContext, 400, 90) ?: return run { hideProgress(); showMessage("Uploading Failed") }

            val uploadTask = thumbRef.putBytes(thumbByteArray)

            uploadTask.continueWithTask(DownloadUrlContinuation(thumbRef)).addOnCompleteListener(object : OnCompleteListener<Uri> {
                override fun onComplete(task: Task<Uri>) {

                    if (task.isSuccessful) {

                        val thumbUrlDownloadUri: Uri? = task.result

                        showMessage("Uploading Success$thumbUrlDownloadUri")
                        // Passes the resolved URL and the storage name on; saveCategory then
                        // validates the form and writes the document.
                        saveCategory(thumbUrlDownloadUri.toString(), thumbnailImageName)


                    } else {
                        showMessage("Uploading Failed${task.exception}")
                    }
                    hideProgress()
                }


            }).addOnFailureListener(object : OnFailureListener {
                // On failure the complete listener also runs and hides the progress, so this
                // listener only adds a message.
                override fun onFailure(exception: Exception) {
                    showMessage("Uploading Failed$exception")
                }

            })
        } else {

            showMessage("Select PDF TO Upload")
        }

    }

    /**
     * set() replaces the whole document keyed by dataModel.id. Success closes the screen; failure
     * keeps it open with the error.
     */
    private fun saveCategoryModel(dataModel: PdfCatModel) {

        showProgress()

        FirebaseFirestore.getInstance().collection(collection).document(setId).collection("category").document(
            dataModel.id
        ).set(dataModel).addOnSuccessListener(object : OnSuccessListener<Void> {

            override fun onSuccess(result: Void?) {
                Toast.makeText(
                    this@AddNotesCatActivity, "Your Set Data Saved Successfully",
                    Toast.LENGTH_SHORT
                ).show()
                hideProgress()
                finish()
            }

        }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                Toast.makeText(this@AddNotesCatActivity, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT)
                    .show()
                hideProgress()
            }

        })

    }


}
