/*
 * Lets an admin create, edit or delete one home banner, stored as a Firestore document in
 * `collection`, with its image in Firebase Storage. onCreate reads an optional banner from the
 * intent and fills the form. The add button either uploads a newly picked image and then saves, or
 * saves straight away with the stored image URL. Two request codes share onActivityResult: 1
 * returns HTML from the editor into `title`, and 2 returns the picked image into `imageUri`. A
 * successful save or delete closes the screen.
 */
package com.braviria.techiapplib.admin.selections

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
import com.braviria.techiapplib.models.admin.HomeBannerModel
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.AppConfig

open class AdminSelectionsBannerActivity : BaseActivity() {
    /**
     * Open and protected so a subclass can store its banners in another Firestore collection.
     */
    protected open val collection = "data_selections_banner"
    private lateinit var storage: FirebaseStorage
    private lateinit var storageRef: StorageReference
    /**
     * Stays null until the user picks an image, so a non-null value means a new upload is needed.
     */
    private var imageUri: Uri? = null
    private var banner: HomeBannerModel? = null
    /**
     * Holds the raw HTML of the title, while the title field only shows the rendered text.
     */
    private var title: String=""

    // Turns a finished upload into the download URL of the stored image
    private  class DownloadUrlContinuation(private val imageRef: StorageReference) :
        Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
        override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
            // Rethrowing fails the chained task, so the complete listener in uploadImage sees it
            // as unsuccessful.
            if (!task.isSuccessful) {
                task.exception?.let { throw it }
            }
            return imageRef.downloadUrl
        }
    }

  private fun deleteBanner() {
        // Does nothing when no banner was passed in or it has no id.
        banner?.id?.let { id ->
            showProgress()
            val db = FirebaseFirestore.getInstance()
            db.collection(collection).document(id)
                .delete()
                .addOnSuccessListener {
                    Toast.makeText(this, " Deleted Successfully", Toast.LENGTH_SHORT).show()
                    hideProgress()
                    finish()
                }
                .addOnFailureListener { e ->
                    Toast.makeText(this, "Fail"+e.localizedMessage, Toast.LENGTH_SHORT).show()
                    hideProgress()

                }
        }
    }

  private fun populateFields() {
        banner?.let {
            // Copies the stored HTML into `title`, so saving without opening the editor keeps the
            // existing title.
            title = it.titleHtml!!
            findViewById<TextInputEditText>(ViewIds.inputOffer).setText(it.offerTitle)
            findViewById<TextInputEditText>(ViewIds.inputTitle).setText(Html.fromHtml(it.titleHtml!!))
            // The order value is shown as text and is parsed back with toInt in validateAndSave.
            findViewById<TextInputEditText>(ViewIds.inputIndex).setText(it.orderBy.toString())
            findViewById<Switch>(ViewIds.switchEnable).isChecked = it.isEnabled
            Glide.with(applicationContext).load(it.imageSrc).into(findViewById<ImageView>(ViewIds.ivThumb))
        }
    }

  private fun isTitleNotBlank(): Boolean {
        // Trimming first means a title of only spaces counts as blank.
        return title.trim().isNotEmpty()
    }

    fun pickImage() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        // Request code 2 routes the result to the image branch of onActivityResult.
        startActivityForResult(intent, 2)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A blank editor result is ignored, so the previous title stays.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val html = data?.getStringExtra("HTML_TXT")
            if (html != null && !html.isBlank()) {
                title = html
                findViewById<TextInputEditText>(ViewIds.inputTitle).setText(Html.fromHtml(html))
            }
        } else if (requestCode == 2 && data != null) {
            data.data?.let { uri ->
                imageUri = uri
                Glide.with(applicationContext).load(uri).into(findViewById<ImageView>(ViewIds.ivThumb))
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activity_home_banner)
        // With no extra, `banner` stays null and the screen creates a new banner.
        banner = intent.getParcelableExtra("Home_Banner")
        if (!AppConfig.isAdmin) {
            finish()
        }
        val btnAdd = findViewById<Button>(ViewIds.btnAdd)
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference

        btnAdd.setOnClickListener {
          if (isTitleNotBlank()) {
               // Takes the upload path when a new image was picked or the banner has no stored
               // image. For example, editing a banner that has an image, without picking a new
               // one, saves directly with the stored URL. A new banner without an image reaches
               // uploadImage, which asks the user to select one.
               if(imageUri!=null || banner?.imageSrc.isNullOrEmpty() ) uploadImage(banner?.id)
               else
               validateAndSave(banner?.id!!,
                               title,
                               findViewById<TextInputEditText>(ViewIds.inputOffer).text.toString(),
                               banner?.imageSrc!!,
                               findViewById<TextInputEditText>(ViewIds.inputIndex).text.toString())
            }
        }
        findViewById<ImageView>(ViewIds.ivDelete).setOnClickListener {
            deleteBanner()
        }
        findViewById<ImageView>(ViewIds.ivThumb).setOnClickListener {
            pickImage()
        }
        findViewById<TextInputEditText>(ViewIds.inputTitle).setOnClickListener {
            val intent = Intent(applicationContext, BraviRiaHtmlEditorActivity::class.java)
            intent.putExtra("HTML_TXT", title)
            // Sends the current HTML so the editor starts from it, and request code 1 brings the
            // result back.
            startActivityForResult(intent, 1)
        }
        populateFields()

    }

    private fun uploadImage(name: String?) {
        if (imageUri != null) {
            // When editing, the banner id is used as the file name, so the upload replaces the
            // same storage path. New banners get "CAT_" plus the current time, and that name also
            // becomes the document id.
            val imgName = if(name.isNullOrBlank()) "CAT_" + DateUtils.formatNow("dd_MMM_yyyy_hh_mm_ss") else name
            showProgress()
            val prefix = "home_images_banner"
            val imagesRef: StorageReference =
                storageRef.child("study_material/images/$prefix/$imgName")
            // If compression returns null, the progress indicator is hidden and the upload is
            // abandoned before any task starts.
            val uploadTask =
                imagesRef.putBytes(
                    AppConfig.DeviceHelper.compressImage(
                        imageUri!!,
                        applicationContext,
                        1200,
                        100
                    ) ?: return run { hideProgress(); showMessage("Uploading Failed") }
                )
            // The continuation turns the upload result into the image's download URL.
            uploadTask.continueWithTask(DownloadUrlContinuation(imagesRef))
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        val fileLink = it.result
                        showMessage("Uploading Success" + it.result)
                        // imgName is passed as the document id, so the storage file and the
                        // Firestore document share one name.
                        validateAndSave(imgName,
                                        title,
                                        findViewById<TextInputEditText>(ViewIds.inputOffer).text.toString(),
                                        fileLink.toString(),
                                        findViewById<TextInputEditText>(ViewIds.inputIndex).text.toString())

                    } else {
                        showMessage("Uploading Failed" + it.exception)
                    }
                    // Hidden in both branches, so the indicator clears whether or not the upload
                    // worked.
                    hideProgress()
                }
                .addOnFailureListener {
                    // A failed task also reaches the complete listener above, so a failure shows
                    // both messages.
                    showMessage("Uploading Failed" + it)
                }
        } else {
            showMessage("Select IMAGE TO Upload")
        }
    }

  private fun saveBanner(model: HomeBannerModel) {
        showProgress()
        val db = FirebaseFirestore.getInstance()
        // set replaces the whole document at that id, and nothing is written when the id is null.
        model.id?.let { id ->
            db.collection(collection).document(id)
                .set(model)
                .addOnSuccessListener {
                    Toast.makeText(this, "Your Set Data Saved Successfully", Toast.LENGTH_SHORT)
                        .show()
                    hideProgress()
                    finish()
                }
                .addOnFailureListener { e ->
                    Toast.makeText(this, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT).show()
                    hideProgress()

                }
        }
    }

    /**
     * Checks the title first, then the image URL, then parses `index`, and shows one message for
     * the first problem found. For example, an index of "3" saves orderBy 3, while "" or "abc"
     * shows the order message and saves nothing.
     */
    private fun validateAndSave(
        name: String,
        title: String,
        offer: String,
        imgUrl: String,
        index: String
    ) {
        try {
            if (title.isBlank()) {
                showMessage("title is blank")
            } else if (imgUrl.isBlank()) {
                showMessage("Image URL is blank")
            } else {
               try{
                // The enabled flag is read from the switch at save time, not from the loaded
                // banner.
                val model=HomeBannerModel(name,title,offer,imgUrl,findViewById<Switch>(ViewIds.switchEnable).isChecked,index.toInt())
                saveBanner(model)
               } catch (ex: NumberFormatException) {
                showMessage("Order By Must Be a Valid Number")
            }

            }
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        }
    }
}
