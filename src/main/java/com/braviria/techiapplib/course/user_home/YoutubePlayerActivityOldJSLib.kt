/*
 * Plays a YouTube video and keeps a live comment thread for it in Firestore under comments/<video
 * code>. onCreate turns the passed video link into a code, starts the player and reads the
 * per-video comment settings. For admins it also shows switches that write those settings back,
 * plus a live count of the video_watching subcollection. Comment changes arrive as events from the
 * view model's comments LiveData. observeOperations sends each event to addComment, updateComment
 * or removeComment, which edit listData in place, then refreshCommentList re-sorts it newest first
 * and redraws the adapter that shares the same list. onResume and onPause add and remove this
 * user's video_watching document.
 */
package com.braviria.techiapplib.course.user_home

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.CommentAdminPropModel
import com.braviria.techiapplib.models.LiveWatchingModel
import com.braviria.techiapplib.models.VideoCommentsModel
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionManager

class YoutubePlayerActivityOldJSLib : BaseActivity() {
    /**
     * Supplies the current user's id, mobile and name for new comments; the mobile is also the key
     * of the user's video_watching document.
     */
    lateinit var sharedPrefManager: SessionManager
    /**
     * Holds the raw VIDEO_ID extra at first; onCreate replaces it with the code from
     * getVideoCodeFromUrl, and every Firestore path and loadVideo use that code.
     */
    var videoId: String? = null
    private var viewModel: CommentsViewModel? = null
    /**
     * Passed by reference to CommentsAdapter and only ever changed in place, so the adapter sees
     * each change once notifyDataSetChanged runs.
     */
    lateinit var listData: ArrayList<VideoCommentsModel>
    private var commentsAdapter: CommentsAdapter? = null
    /**
     * Set only when the user starts a drag and cleared when a load is requested, so one drag asks
     * for at most one more page.
     */
    var canLoadMore = false
    /**
     * Set once the view model sends list_end; after that, scrolling to the bottom no longer calls
     * observeOperations.
     */
    var reachedEnd = false
    private val firestore = Firebase.firestore
    /**
     * Kept so an earlier snapshot listener can be removed before a new one is attached, and again
     * in onDestroy.
     */
    private var viewCountListener: ListenerRegistration? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_player)
        initViewModel()
        sharedPrefManager = SessionManager(applicationContext)
        listData = ArrayList()
        videoId = intent.extras?.getString("VIDEO_ID")
        val isLive = intent?.extras?.getBoolean("IS_LIVE", false)!!

        // A missing or blank id ends the screen before any Firestore path is built, because the
        // later calls use videoId!!.
        if (videoId.isNullOrBlank()) {
            showMessage("No Valid Video Found")
            finish()
        } else {
            videoId = AppConfig.getVideoCodeFromUrl(videoId!!)
            viewModel?.initComments(videoId)
            // Runs before any events arrive so the adapter and LinearLayoutManager are attached;
            // the scroll listener below casts the layout manager to LinearLayoutManager.
            refreshCommentList()
            setupPlayer()
            loadCommentSettings()
            if (AppConfig.isAdmin) {
                loadViewCount()
                enableAdminPref()
            } else {
                // Non-admins never see the settings switches; their states only come from
                // loadCommentSettings for admins.
                findViewById<Switch>(R.id.switchCommentEnable).visibility = View.GONE
                findViewById<Switch>(R.id.switchCommentOnlyAdmin).visibility = View.GONE
            }
        }

        // loads the next page of comments once the list is scrolled to its end
        findViewById<RecyclerView>(R.id.recyclerViewComments).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a real user drag arms loading, so onScrolled calls caused by layout passes
                // or new data cannot start a page load by themselves.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                // The sum equals the item count only when the last item is on screen, e.g. first
                // visible 10 plus 5 children equals 15 items.
                if (canLoadMore && firstVisibleItemPosition + visibleItemCount == totalItemCount) {
                    if (!reachedEnd) {
                        canLoadMore = false
                        observeOperations()
                    }
                }
            }
        })

        findViewById<TextView>(R.id.tvButtonSubmit).setOnClickListener {
            val inputText = findViewById<EditText>(R.id.inputComment).text.toString()
            // Blank or whitespace-only input is ignored; the text actually posted is read again
            // from the field without trimming.
            if (!inputText.trim().isBlank()) {
                saveComment(
                    VideoCommentsModel(
                        userId = sharedPrefManager.userId,
                        userMobile = sharedPrefManager.userMobile,
                        userName = if (sharedPrefManager.userName.isNullOrBlank()) "UN"
                        else sharedPrefManager.userName,
                        commentText = findViewById<EditText>(R.id.inputComment).text.toString()
                    )
                )
                // The field is cleared as soon as the write starts, not when it succeeds; a failed
                // write only shows a toast.
                hideKeyboard()
                findViewById<EditText>(R.id.inputComment).setText("")
            }
        }

        // The first letter of the user's name serves as the avatar letter; a null name leaves the
        // text null.
        findViewById<TextView>(R.id.tvNameLetter).text = sharedPrefManager.userName?.take(1)
        if (AppConfig.isAdmin) {
            loadViewCount()
        }
    }


    /**
     * Only asks for confirmation: the Delete button calls deleteComment with the document id, and
     * Cancel just closes the dialog.
     */
    private fun showDeleteDialog(documentId: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This Comment")
        builder.setMessage("Are You Want To Sure Delete This Comment Data?")
        builder.setPositiveButton("Delete") { dialogInterface: DialogInterface, i: Int -> deleteComment(documentId) }
        builder.setNegativeButton("Cancel") { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
        val alert: AlertDialog = builder.create()
        alert.show()
    }


    /**
     * Counts the documents in comments/<video>/video_watching live. Each event first resets the
     * label to "0", so an error leaves 0 on screen. If videoId is null, no listener is attached.
     */
    private fun loadViewCount() {
        videoId?.let { firestore.collection("comments").document(it).collection("video_watching") }.let {
            viewCountListener?.remove()
            viewCountListener = it?.addSnapshotListener(object : EventListener<QuerySnapshot> {
                override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
                    findViewById<TextView>(R.id.tvViews).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvViews).text = "0"
                    if (error != null) {
                        return
                    }
                    value?.let {
                        findViewById<TextView>(R.id.tvViews).text = it.documents.size.toString()
                    }
                }
            })
        }
    }

    /**
     * Reads comments/<video> as CommentAdminPropModel and picks one case. With no document, or
     * comments enabled, comments load. If comments are disabled and admin-only and the user is
     * admin, a notice is shown and comments load. If disabled and the user is not admin, the input
     * is hidden and the "no comment" text is shown. If disabled but not admin-only and the user is
     * admin, nothing loads.
     */
    private fun loadCommentSettings() {
        firestore.collection("comments").document(videoId!!).get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    val commentProp = documentSnapshot.toObject(CommentAdminPropModel::class.java)
                    if (commentProp == null) {
                        observeOperations()
                    } else if (commentProp.commentEnabled) {
                        observeOperations()
                    } else {
                        if (commentProp.adminCommentOnly && AppConfig.isAdmin) {
                            showMessage("Comment For Admin Only")
                            observeOperations()
                        } else if (!AppConfig.isAdmin) {
                            val layoutComment = findViewById<View>(R.id.layoutAddComments)!!
                            layoutComment.visibility = View.GONE
                            val tvNoComment = findViewById<TextView>(R.id.tvNoComment)!!
                            tvNoComment.visibility = View.VISIBLE
                        }

                    }

                    // Admin switches show the stored values only when a settings document exists;
                    // otherwise they keep their layout defaults.
                    if (commentProp != null && AppConfig.isAdmin) {
                        findViewById<Switch>(R.id.switchCommentEnable).isChecked =
                            commentProp.commentEnabled
                        findViewById<Switch>(R.id.switchCommentOnlyAdmin).isChecked =
                            commentProp.adminCommentOnly
                    }
                    // setOnCheckedChangeListener replaces the listeners that enableAdminPref
                    // attached, so each switch still holds exactly one listener that calls
                    // saveSettings.
                    if (AppConfig.isAdmin) {
                        findViewById<Switch>(R.id.switchCommentOnlyAdmin).setOnCheckedChangeListener(
                            object : CompoundButton.OnCheckedChangeListener {
                                override fun onCheckedChanged(
                                    buttonView: CompoundButton?,
                                    isChecked: Boolean
                                ) {
                                    saveSettings()
                                }

                            })

                        findViewById<Switch>(R.id.switchCommentEnable).setOnCheckedChangeListener(
                            object : CompoundButton.OnCheckedChangeListener {
                                override fun onCheckedChanged(
                                    buttonView: CompoundButton?,
                                    isChecked: Boolean
                                ) {
                                    saveSettings()
                                }

                            })
                    }
                    hideProgress()
                }

            }).addOnFailureListener(
                object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        showMessage("Error :${exception.localizedMessage}")
                        hideProgress()
                    }
                })
    }


    /**
     * The player view is added as a lifecycle observer so it follows the activity's lifecycle.
     */
    private fun setupPlayer() {
        lifecycle.addObserver(findViewById<YouTubePlayerView>(R.id.youtubeVideoPlayer))

        findViewById<YouTubePlayerView>(R.id.youtubeVideoPlayer).addFullScreenListener(object :
            YouTubePlayerFullScreenListener {
            // Leaving full screen shows the system bars and the comment list again and goes back
            // to sensor portrait; entering does the reverse in landscape.
            override fun onYouTubePlayerExitFullScreen() {
                showSystemUI()
                findViewById<View>(R.id.recyclerViewComments).visibility = View.VISIBLE
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }

            override fun onYouTubePlayerEnterFullScreen() {
                hideSystemUI()
                findViewById<View>(R.id.recyclerViewComments).visibility = View.GONE
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        })

        findViewById<YouTubePlayerView>(R.id.youtubeVideoPlayer).addYouTubePlayerListener(object :
            AbstractYouTubePlayerListener() {
            // Starts the video at 0 seconds once the player reports it is ready; until then no
            // video is loaded.
            override fun onReady(youTubePlayer: YouTubePlayer) {
                videoId?.let {
                    youTubePlayer.loadVideo(
                        it, 0f
                    )
                }
            }
        })
    }


    /**
     * Shows progress and subscribes this activity to the view model's comment events. Each event
     * type is matched against a string resource id used as a tag. Every event, whatever its type,
     * ends in refreshCommentList, which also hides the progress.
     */
    private fun observeOperations() {
        showProgress()
        viewModel?.comments?.observe(this, object : Observer<CommentEvent> {
            override fun onChanged(operation: CommentEvent) {
                val type = operation.changeType
                if (type == R.string.added) {
                    val comment = operation.comment
                    addComment(comment)
                } else if (type == R.string.modified) {
                    val comment = operation.comment
                    updateComment(comment)
                } else if (type == R.string.removed) {
                    val comment = operation.comment
                    removeComment(comment)
                } else if (type == R.string.list_end) {
                    // The "Last Comment" notice appears only when more than one default page is
                    // loaded; if defaultLimit were 20, 25 items would show it and 12 would not.
                    if (listData.size > AppUtils.defaultLimit) {
                        showMessage("Last Comment")
                    }
                    reachedEnd = true
                }
                refreshCommentList()
            }
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(CommentsViewModel::class.java)
    }

    /**
     * Sorts newest first by addedDateTimeStamp and copies the result back into the same list, so
     * the adapter keeps its reference. The first call builds the adapter, divider and
     * LinearLayoutManager; later calls only notify the adapter.
     */
    private fun refreshCommentList() {
        val sortedList = listData.sortedByDescending { it.addedDateTimeStamp }
        listData.clear()
        listData.addAll(sortedList)
        hideProgress()
        if (commentsAdapter == null) {
            commentsAdapter = CommentsAdapter(listData, object : CommentsAdapter.CommentActionListener {
                // A long press on a comment opens the delete dialog for admins, keyed by the
                // comment's documentId; other users only get a message.
                override fun onCommentLongPressed(model: VideoCommentsModel) {
                    if (AppConfig.isAdmin) {
                        showDeleteDialog(model.documentId)
                    } else {
                        showMessage("Not Admin")
                    }
                }
            })

            findViewById<RecyclerView>(R.id.recyclerViewComments).addItemDecoration(
                DividerItemDecoration(
                    applicationContext,
                    DividerItemDecoration.VERTICAL
                )
            )
            findViewById<RecyclerView>(R.id.recyclerViewComments).layoutManager =
                LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(R.id.recyclerViewComments).adapter = commentsAdapter
        } else {
            commentsAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Makes both settings switches visible and makes any change to either one write the full
     * settings through saveSettings.
     */
    private fun enableAdminPref() {
        findViewById<Switch>(R.id.switchCommentEnable).visibility = View.VISIBLE
        findViewById<Switch>(R.id.switchCommentOnlyAdmin).visibility = View.VISIBLE
        findViewById<Switch>(R.id.switchCommentOnlyAdmin).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                saveSettings()
            }

        })

        findViewById<Switch>(R.id.switchCommentEnable).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                saveSettings()
            }

        })
    }

    /**
     * Writes both switch states together as the whole settings document with set, so the stored
     * document always holds the current pair, e.g. enabled=false, adminOnly=true.
     */
    private fun saveSettings() {
        showProgress()
        firestore.collection("comments").document(videoId!!).set(CommentAdminPropModel(
            findViewById<Switch>(R.id.switchCommentEnable).isChecked,
            findViewById<Switch>(R.id.switchCommentOnlyAdmin).isChecked
        )).addOnSuccessListener(object : OnSuccessListener<Void?> {
            override fun onSuccess(result: Void?) {
                Toast.makeText(
                    this@YoutubePlayerActivityOldJSLib,
                    "Your Data Saved Successfully",
                    Toast.LENGTH_SHORT
                ).show()
                hideProgress()
            }
        })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    Toast.makeText(
                        this@YoutubePlayerActivityOldJSLib,
                        "Fail" + exception.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    hideProgress()
                }
            })

    }

    /**
     * Keys the document by the user's mobile number, so each user has one watching document and
     * repeated resumes overwrite it.
     */
    private fun addWatching() {
        if (videoId != null) {
            firestore.collection("comments").document(videoId!!).collection("video_watching")
                .document(sharedPrefManager.userMobile)
                .set(
                    LiveWatchingModel(sharedPrefManager.userMobile, true)
                )
        }
    }

    /**
     * Deletes the same mobile-keyed document; the result of the delete is not checked.
     */
    private fun removeWatching() {
        if (videoId != null) {
            firestore.collection("comments").document(videoId!!).collection("video_watching")
                .document(sharedPrefManager.userMobile).delete()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with addWatching in onResume, so a user counts as watching only while this screen
        // is in the foreground.
        removeWatching()
    }

    override fun onResume() {
        super.onResume()
        addWatching()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the live view-count updates so they no longer reach this activity's views after it
        // is destroyed.
        viewCountListener?.remove()
    }


    private fun saveComment(commentsModel: VideoCommentsModel) {
        if (videoId != null) {
            firestore.collection("comments").document(videoId!!).collection("video_comments").document()
                .set(commentsModel).addOnSuccessListener(object : OnSuccessListener<Void?> {
                    override fun onSuccess(result: Void?) {
                        Toast.makeText(
                            this@YoutubePlayerActivityOldJSLib,
                            "Your Commented Successfully",
                            Toast.LENGTH_SHORT
                        ).show()
                        hideProgress()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        Toast.makeText(
                            this@YoutubePlayerActivityOldJSLib,
                            "Commented Fail" + exception.localizedMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
    }

    private fun deleteComment(commentId: String) {
        showProgress()
        if (videoId != null) {
            // Deletes by the documentId taken from the long-pressed comment; the list only changes
            // later, when a removed event arrives.
            firestore.collection("comments").document(videoId!!).collection("video_comments").document(commentId).delete()
                .addOnSuccessListener(object : OnSuccessListener<Void?> {
                    override fun onSuccess(result: Void?) {
                        Toast.makeText(
                            this@YoutubePlayerActivityOldJSLib,
                            "Commented Deleted Successfully",
                            Toast.LENGTH_SHORT
                        ).show()
                        hideProgress()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        Toast.makeText(
                            this@YoutubePlayerActivityOldJSLib,
                            "Commented Fail" + exception.localizedMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        hideProgress()
                    }
                })
        }

    }


    /**
     * Matches by the model's equals, not by documentId as containsComment and updateComment do.
     */
    private fun removeComment(comment: VideoCommentsModel) {
        listData.remove(comment)
    }


    private fun addComment(comment: VideoCommentsModel) {
        // Drops comments with no name, time or text, and any whose documentId is already in the
        // list.
        if (comment.userName.isNullOrEmpty() || comment.addedDateTimeStamp == null || comment.commentText.isNullOrEmpty() || containsComment(
                comment
            )
        ) {
            return
        }

        // A comment newer than the current head goes to the front; for example, with a head at
        // time 100, a comment at 150 becomes index 0 and one at 90 is appended. refreshCommentList
        // re-sorts afterwards anyway.
        if (listData.isNotEmpty() && listData[0].addedDateTimeStamp != null) {
            if (listData[0].addedDateTimeStamp!!.compareTo(comment.addedDateTimeStamp!!) < 0) {
                listData.add(0, comment)
                return
            }
        }
        // when load more then add to bellow line
        listData.add(comment)
    }

    /**
     * Ignores incomplete updates just as addComment does. Otherwise it replaces every entry with
     * the same documentId; if none matches, it inserts the comment at the front.
     */
    private fun updateComment(modifiedComment: VideoCommentsModel) {
        if (modifiedComment.userName.isNullOrEmpty() || modifiedComment.addedDateTimeStamp == null || modifiedComment.commentText.isNullOrEmpty()) {
            return
        }
        var containsComment = false
        for (index in 0..(listData.size - 1)) {
            val item = listData[index]
            if (item.documentId == modifiedComment.documentId) {
                listData[index] = modifiedComment
                containsComment = true
            }
        }
        if (!containsComment && !containsComment(modifiedComment)) {
            listData.add(0, modifiedComment)
        }
    }


    /**
     * Linear scan that compares documentIds only; the cost grows with the list size.
     */
    private fun containsComment(comment: VideoCommentsModel): Boolean {
        for (item in listData) {
            if (item.documentId == comment.documentId) {
                return true
            }
        }
        return false
    }

}
