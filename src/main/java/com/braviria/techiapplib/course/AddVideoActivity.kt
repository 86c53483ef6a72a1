/*
 * Lets an admin create, edit or delete one video entry in Firestore at
 * data_live_class/{setId}/category/{categoryId}/video_data/{videoId}, and optionally send a
 * notification after a save. onCreate reads the set and category IDs and an optional VideoModel
 * from the intent. When a model is present it fills in the form and shows the delete icon. On
 * submit, submitVideo checks the form and builds a VideoModel. saveVideoModel then writes it, and
 * on success either finishes or hands off to sendNotification, which finishes in its callback. The
 * setId, categoryId and video fields are set in onCreate and read by the save, delete and
 * notification paths.
 */
package com.braviria.techiapplib.course

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.models.ResponseSendNotification
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.DateUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddVideoActivity : BaseActivity() {

    private lateinit var storage: FirebaseStorage

    /**
     * When non-null the screen is in edit mode, and its videoId names the document that save
     * overwrites and delete removes.
     */
    private var video: VideoModel? = null
    private var setId: String = ""
    private var categoryId: String = ""
    private val db = Firebase.firestore
    /**
     * The checks run in order (title, description, then notification text), and the first failure
     * shows a message and saves nothing.
     */
    fun submitVideo(existingVideoId: String) {
        val title = findViewById<TextInputEditText>(ViewIds.inputVideoTitle).text.toString()
        val desc = findViewById<TextInputEditText>(ViewIds.inputVideoDesc).text.toString()
        val videoId = findViewById<TextInputEditText>(ViewIds.inputVideoURL).text.toString()
        // A non-blank existing ID is kept, so editing overwrites the same document. A blank one
        // gets a new ID made of "VIDEO_" plus the current time in dd-MMM-yyyy-hh-mm-ss form.
        val finalVideoId = existingVideoId.ifBlank { "VIDEO_${DateUtils.formatNow("dd-MMM-yyyy-hh-mm-ss")}" }

        if (title.isBlank()) {
            showMessage("Fill The Title")
        } else if (desc.isBlank()) {
            showMessage("Fill The Video Desc")
        } else {
            val notificationSwitch = findViewById<Switch>(ViewIds.switchNotification)
            // The notification text is required only while the notification switch is on. The
            // return leaves before anything is written.
            if (notificationSwitch.isChecked) {
                val msg = findViewById<TextInputEditText>(ViewIds.inputNotificationText).text.toString().trim()
                if (msg.isBlank()) {
                    showMessage("Fill The Notification Message Or Disable Notification")
                    return
                }
            }
            try {
                val now = DateUtils.formatNow("dd-MMM-yyyy-hh-mm-ss")
                val live = findViewById<Switch>(ViewIds.switchLive).isChecked
                val enable = findViewById<Switch>(ViewIds.switchEnable).isChecked
                val free = findViewById<Switch>(ViewIds.switchFree).isChecked
                // Empty or non-numeric text such as "" or "1.5" throws NumberFormatException here,
                // which the catch below turns into a message, so no save happens.
                val order = findViewById<TextInputEditText>(ViewIds.inputOrderBy).text.toString().toInt()

                // The arguments are positional, so their order must match the VideoModel
                // constructor. The URL field text is stored as the YouTube video ID, and the
                // current time as the timestamp.
                val videoModel = VideoModel(title, desc, videoId, now, finalVideoId, live, enable, free, order)
                saveVideoModel(videoModel)
            } catch (e: NumberFormatException) {
                showMessage("Order By Must Be a Valid Number")
            }
        }
    }
    /**
     * Requires video to be non-null, since the !! on the three flags would throw otherwise.
     * onCreate calls this only after checking video?.videoId != null.
     */
    fun populateFields() {
        findViewById<TextInputEditText>(ViewIds.inputVideoTitle).setText(video?.title)
        findViewById<TextInputEditText>(ViewIds.inputVideoDesc).setText(video?.subTitle)
        findViewById<TextInputEditText>(ViewIds.inputVideoURL).setText(video?.youtubeVideoId)
        findViewById<Switch>(ViewIds.switchFree).isChecked = video?.isFree!!
        findViewById<Switch>(ViewIds.switchEnable).isChecked = video?.isEnabled!!
        findViewById<Switch>(ViewIds.switchLive).isChecked = video?.isLiveVideo!!
        findViewById<TextInputEditText>(ViewIds.inputOrderBy).setText(video?.orderBy.toString())

    }

    fun bindSubmitButton() {
        findViewById<Button>(ViewIds.btnAddPdf).setOnClickListener {
            // Passing the loaded video's ID makes the save overwrite it. Passing "" makes
            // submitVideo create a new ID.
            submitVideo(if (video == null) "" else video!!.videoId)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 && data != null) {
            val file = data.data
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_admin_add_video)
        if (!AppConfig.isAdmin) finish()
        storage = FirebaseStorage.getInstance()
        storage.reference
        bindSubmitButton()
        // The !! throws if either extra is absent. A present but blank value is caught by the
        // check below instead.
        setId = intent.getStringExtra("SET_ID")!!
        categoryId = intent.getStringExtra("CAT_ID")!!
        // The free switch can be toggled only when IS_PAID is true, and IS_PAID defaults to true
        // when the extra is missing.
        findViewById<Switch>(ViewIds.switchFree).isEnabled = intent.getBooleanExtra("IS_PAID", true)
        if (setId.isBlank() || categoryId.isBlank()) {
            showMessage("Unable to get Data")
            finish()
        }
        video = intent.getParcelableExtra<VideoModel>("VIDEO_MODEL")

        // Edit mode requires both a model and a non-null videoId. Otherwise the delete icon is
        // hidden.
        if (video?.videoId != null) {
            populateFields()
            findViewById<ImageView>(ViewIds.ivDelete).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.ivDelete).setOnClickListener {
                showDeleteDialog()
            }
        } else {
            findViewById<ImageView>(ViewIds.ivDelete).visibility = View.GONE
        }
        // Shows the notification text field only while the switch is on, matching the check in
        // submitVideo.
        findViewById<Switch>(ViewIds.switchNotification).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextInputEditText>(ViewIds.inputNotificationText).visibility =
                if (isChecked) View.VISIBLE else View.GONE
        }
    }

    /** Saves the video model to Firestore */
    private fun saveVideoModel(video: VideoModel) {
        showProgress()
        // This path has to match the one in deleteVideo so that edit and delete reach the same
        // document.
        db.collection("data_live_class").document(setId)
            .collection("category").document(categoryId)
            .collection("video_data").document(video.videoId)
            .set(video)
            .addOnSuccessListener {
                Toast.makeText(this, "Your Video Saved Successfully", Toast.LENGTH_SHORT).show()
                hideProgress()
                val notificationSwitch = findViewById<Switch>(ViewIds.switchNotification)
                // The switch is read again here, after the async write. When it is on, finishing
                // is left to sendNotification's callbacks.
                if (notificationSwitch.isChecked) {
                    sendNotification()
                } else {
                    finish()
                }
            }
            .addOnFailureListener { e: Exception ->
                Toast.makeText(this, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT)
                    .show()
                // On failure the activity stays open with the form intact, so the admin can submit
                // again.
                hideProgress()
            }
    }
    private fun sendNotification() {
        showProgress()
        val api = ServerClient.getClient()
            .create(ApiService::class.java)
        val packageName = getPackageName()
        val title = "New Video"
        // The body and the video ID are read again from the form, so they reflect the current
        // field values.
        val body = findViewById<TextInputEditText>(ViewIds.inputNotificationText).text.toString()
        val videoId = findViewById<TextInputEditText>(ViewIds.inputVideoURL).text.toString()
        val isLive = findViewById<Switch>(ViewIds.switchLive).isChecked
        // setId scopes the notification to this set, and the live flag is sent as the string "1"
        // or "0".
        api.sendNotification(packageName, setId, title, body, videoId, if (isLive) "1" else "0")
            .enqueue(object : Callback<ResponseSendNotification> {
                override fun onFailure(call: Call<ResponseSendNotification>, t: Throwable) {
                    hideProgress()
                    showMessage("ERROR : Notification Sending Fail")
                    finish()
                }

                override fun onResponse(
                    call: Call<ResponseSendNotification>,
                    response: Response<ResponseSendNotification>
                ) {
                    hideProgress()
                    if (response.isSuccessful) {
                        val body = response.body()
                        // A successful HTTP response still counts as a failure when the body is
                        // null or its messageId is blank.
                        if (body?.messageId.isNullOrBlank()) {
                            showMessage("FAIL : Notification Sending Fail")
                        } else {
                            showMessage("Notification Sending Success")
                        }
                    } else {
                        showMessage("FAIL : Notification Sending Fail")
                    }
                    // Finishes whatever the notification outcome, since the video is already saved
                    // by this point.
                    finish()
                }
            })
    }

    /** Shows delete confirmation dialog */
    private fun showDeleteDialog() {
        AlertDialog.Builder(this).run {
            setTitle("Delete This Video")
            setMessage("Are You Want To Sure Delete This Video Data?")
            setPositiveButton("Delete") { _, _ -> deleteVideo() }
            setNegativeButton("Cancel") { _, _ -> }
            create().show()
        }
    }

    /** Deletes the current video from Firestore and finishes activity */
    private fun deleteVideo() {
        // Does nothing outside edit mode, where there is no document to delete.
        val videoId = video?.videoId ?: return
        showProgress()
        db.collection("data_live_class").document(setId)
            .collection("category").document(categoryId)
            .collection("video_data").document(videoId)
            .delete()
            .addOnSuccessListener {
                Toast.makeText(this, "Your Video Delete Successfully", Toast.LENGTH_SHORT).show()
                hideProgress()
                // Closes the screen only after Firestore confirms the delete. On failure it stays
                // open.
                finish()
            }
            .addOnFailureListener { e: Exception ->
                Toast.makeText(this, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT)
                    .show()
                hideProgress()
            }
    }
}
