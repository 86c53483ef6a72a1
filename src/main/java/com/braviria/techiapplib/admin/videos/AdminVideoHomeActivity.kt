/*
 * Lets an admin create, edit or delete one home video entry. The form is filled from an optional
 * parcelled HomeVideoModel, the rich-text title comes back from the HTML editor screen, and the
 * thumbnail comes from the document picker. On Add, a new thumbnail is first uploaded to Firebase
 * Storage and then saved with its download URL; if the existing image is kept, the entry is saved
 * at once with the stored imageSrc. The IS_DEMO extra picks which of two Firestore collections
 * both save and delete target, while titleHtml and selectedImageUri carry form state from the
 * pickers to the save path.
 */
package com.braviria.techiapplib.admin.videos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity
import com.braviria.techiapplib.models.admin.HomeVideoModel
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.DateUtils

class AdminVideoHomeActivity : BaseActivity() {

    /**
     * Set only by the picker result; a non-null value forces a fresh upload on save even when the
     * entry already has an image.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Raw HTML of the title; the text field only shows its rendered form, so this value, not the
     * field text, is what gets validated and saved.
     */
    private var titleHtml: String = ""
    private lateinit var storage: FirebaseStorage
    private lateinit var storageRef: StorageReference
    /**
     * Entry being edited, passed in as the Home_Banner extra; null means a new entry.
     */
    private var homeVideo: HomeVideoModel? = null
    private var isDemo: Boolean = false

    fun pickImage() {
        // The picker result comes back to onActivityResult under request code 2.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the HTML editor launched from the title field; a blank or missing
        // HTML_TXT result leaves the current title unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("HTML_TXT")
            if (!result.isNullOrBlank()) {
                this.titleHtml = result
                findViewById<TextInputEditText>(ViewIds.inputTitle).setText(Html.fromHtml(result))
            }
        } else if (requestCode == 2 && data != null) {
            // Handle the returned Uri
            val uri: Uri? = data.data
            // The chosen Uri is kept for uploadThumbnail and shown as a preview straight away.
            uri?.let {
                selectedImageUri = it
                Glide.with(applicationContext).load(it).into(findViewById<ImageView>(ViewIds.ivThumb))
            }
        }
    }

    private fun isTitleNotBlank(): Boolean {
        if (titleHtml.isNotBlank()) {
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_add_video_home)
        // IS_DEMO switches both save and delete to the demo collection.
        isDemo = intent.getBooleanExtra("IS_DEMO", false)
        homeVideo = intent.getParcelableExtra("Home_Banner")
        if (!AppConfig.isAdmin) {
            finish()
        }
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference

        findViewById<Button>(ViewIds.btnAdd).setOnClickListener {
            if (isTitleNotBlank()) {
                // The upload path is taken when a new image was picked or the entry has no stored
                // image; for a new entry with no picked image, uploadThumbnail only shows a
                // prompt. Otherwise the existing id and imageSrc are reused without touching
                // Storage.
                if (selectedImageUri != null || homeVideo?.imageSrc.isNullOrEmpty()) {
                    uploadThumbnail(homeVideo?.id)
                } else {
                    this.validateAndSave(
                        homeVideo!!.id!!,
                        titleHtml,
                        findViewById<TextInputEditText>(ViewIds.inputVideoId).text.toString(),
                        findViewById<TextInputEditText>(ViewIds.inputOffer).text.toString(),
                        homeVideo?.imageSrc!!,
                        findViewById<TextInputEditText>(ViewIds.inputIndex).text.toString()
                    )
                }
            }

        }
        findViewById<ImageView>(ViewIds.ivDelete).setOnClickListener {
            deleteHomeVideo()
        }
        findViewById<ImageView>(ViewIds.ivThumb).setOnClickListener {
            pickImage()
        }
        findViewById<TextInputEditText>(ViewIds.inputTitle).setOnClickListener {
            val intent = Intent(applicationContext, BraviRiaHtmlEditorActivity::class.java).apply {
                putExtra("HTML_TXT", titleHtml)
            }
            startActivityForResult(intent, 1)
        }

        // Runs after the listeners are set; for a new entry it does nothing.
        populateForm()
    }

    private fun deleteHomeVideo() {
        // Nothing happens for a new entry or one without an id.
        homeVideo?.let { video ->
            video.id?.let { id ->
                showProgress()

                val firestore = FirebaseFirestore.getInstance()
                firestore.collection(if (isDemo) "data_demo_videos" else "data_home_videos").document(id)
                    .delete().addOnSuccessListener {
                        Toast.makeText(this, " Deleted Successfully", Toast.LENGTH_SHORT).show()
                        hideProgress()
                        finish()
                    }.addOnFailureListener { e ->
                        Toast.makeText(this, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT)
                            .show()
                        hideProgress()
                    }
            }
        }
    }

    private fun populateForm() {
        // Fills every field from the model, including titleHtml, so a title the admin never
        // reopens in the editor is still saved on Add.
        homeVideo?.let { video ->
            this.titleHtml = video.titleHtml!!
            findViewById<TextInputEditText>(ViewIds.inputOffer).setText(video.offerTitle)
            findViewById<TextInputEditText>(ViewIds.inputTitle).setText(Html.fromHtml(video.titleHtml))
            findViewById<TextInputEditText>(ViewIds.inputIndex).setText(video.orderBy.toString())
            findViewById<TextInputEditText>(ViewIds.inputVideoId).setText(video.videoId!!)
            findViewById<Switch>(ViewIds.switchLive).setChecked(video.isLiveVideo!!)
            findViewById<Switch>(ViewIds.switchEnable).isChecked = video.isEnabled
            findViewById<Switch>(ViewIds.switchLock).isChecked = video.isLocked
            Glide.with(applicationContext).load(video.imageSrc)
                .into(findViewById<ImageView>(ViewIds.ivThumb))

        }

    }

    // Function to upload image to Firebase Storage
    private fun uploadThumbnail(id: String?) {
        val fileUri = selectedImageUri
        if (fileUri != null) {
            // Without an id the name is CAT_ plus the current time in dd_MMM_yyyy_hh_mm_ss form.
            // With an id, the file takes the id as its name, so a re-upload writes to the same
            // path as that entry's earlier thumbnail.
            var fileName = "CAT_${DateUtils.formatNow("dd_MMM_yyyy_hh_mm_ss")}"
            if (!id.isNullOrBlank()) {
                fileName = id
            }

            showProgress()
            val fileRef =
                storageRef.child("study_material/images/home_images_videos/$fileName")

            // A null result from compression ends the upload with a message before anything is
            // sent.
            val imageBytes =
                AppConfig.DeviceHelper.compressImage(fileUri, applicationContext, 1200, 100) ?: return run { hideProgress(); showMessage("Uploading Failed") }
            val uploadTask = fileRef.putBytes(imageBytes)

            // Register observers to listen for when the upload is done or if it fails
            uploadTask.continueWithTask(DownloadUrlContinuation(fileRef))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Handle successful upload
                        val downloadUrl = task.result
                        showMessage("Uploading Success$downloadUrl")
                        // fileName doubles as the Firestore document id. It is the existing id for
                        // an edited entry and the timestamped name for a new one, which keeps the
                        // Storage file and the document paired.
                        validateAndSave(
                            fileName,
                            titleHtml,
                            findViewById<TextInputEditText>(ViewIds.inputVideoId).text.toString(),
                            findViewById<TextInputEditText>(ViewIds.inputOffer).text.toString(),
                            downloadUrl.toString(),
                            findViewById<TextInputEditText>(ViewIds.inputIndex).text.toString()
                        )
                    } else {
                        // Handle unsuccessful upload
                        showMessage("Uploading Failed" + task.exception)
                    }
                    // Progress is hidden on both outcomes; saveToFirestore shows its own progress
                    // again.
                    hideProgress()
                }.addOnFailureListener { e ->
                    // Handle unsuccessful upload
                    showMessage("Uploading Failed" + e)
                }
        } else {
            showMessage("Select IMAGE TO Upload")
        }
    }

    private fun saveToFirestore(homeVideoModel: HomeVideoModel) {
        showProgress()
        // set replaces the whole document stored under this id with the model's fields.
        homeVideoModel.id?.let {
            FirebaseFirestore.getInstance().collection(if (isDemo) "data_demo_videos" else "data_home_videos").document(it)
                .set(homeVideoModel).addOnSuccessListener {
                    Toast.makeText(this, "Your Set Data Saved Successfully", Toast.LENGTH_SHORT)
                        .show()
                    hideProgress()
                    finish()
                }.addOnFailureListener { e ->
                    Toast.makeText(this, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT).show()
                    hideProgress()
                }
        }

    }

    /**
     * Checks title, then image URL, then video id, and reports only the first blank one. The index
     * must parse as an Int: "3" becomes orderBy 3, while "3a" or an empty field shows a message
     * and nothing is saved.
     */
    private fun validateAndSave(
        id: String,
        title: String,
        videoId: String,
        offerTitle: String?,
        imageSrc: String,
        index: String
    ) {
        try {
            if (title.isBlank()) {
                showMessage("title is blank")
            } else if (imageSrc.isBlank()) {
                showMessage("Image URL is blank")
            } else if (videoId.isBlank()) {
                showMessage("Video Id is blank")
            } else {
                try {
                    // Switch states are read at save time rather than taken from the loaded model,
                    // so any toggles the admin made are what get stored.
                    val isEnabled = findViewById<Switch>(ViewIds.switchEnable).isChecked
                    val isLocked = findViewById<Switch>(ViewIds.switchLock).isChecked
                    val orderInt = index.toInt()
                    val isLive = findViewById<Switch>(ViewIds.switchLive).isChecked

                    val homeVideoModel = HomeVideoModel(
                        id,
                        title,
                        videoId,
                        offerTitle,
                        imageSrc,
                        isEnabled,
                        isLocked,
                        orderInt,
                        isLive
                    )

                    saveToFirestore(homeVideoModel)

                } catch (e: NumberFormatException) {

                    showMessage("Order By Must Be a Valid Number")
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * Rethrows an upload failure so the chained task fails with that exception; on success it
     * starts the download URL fetch for the same reference.
     */
    private class DownloadUrlContinuation(private val fileRef: StorageReference) :
        Continuation<UploadTask.TaskSnapshot?, Task<Uri>> {
        override fun then(task: Task<UploadTask.TaskSnapshot?>): Task<Uri> {
            if (!task.isSuccessful) {
                task.exception?.let {
                    throw it
                }
            }
            return fileRef.downloadUrl
        }
    }
}
