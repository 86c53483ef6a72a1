/*
 * Lets an admin look up a user by a 10-character mobile number, show that user's name and email,
 * list their course purchases and delete one of them. A tap on the button runs lookupUser, which
 * on a match calls loadPurchases, and that fills the list through setupRecyclerView. Deleting goes
 * from the adapter's callback to showDeleteDialog, then to removeCourse, which reloads the
 * purchases. The `purchases` list and `selectedUserId` are shared by these steps, and the adapter
 * shows that same `purchases` instance, so the list is changed in place rather than replaced.
 */
package com.braviria.techiapplib.admin

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.AppConfig

class AdminUserManagmentActivity : BaseActivity() {

    private val firestore = Firebase.firestore

    /**
     * Passed to the adapter by reference, so every clear or add here changes what the list shows
     * once notifyDataSetChanged runs.
     */
    val purchases = arrayListOf<PaymentDetailsFirebase>()

    private var adapter: PaymentCourseAdapter? = null

    /**
     * Holds the user document id (for example "+91" followed by the ten typed characters). It is
     * set only after a lookup finds a user and is emptied by resetUserView. removeCourse reads it
     * to choose whose purchase to delete.
     */
    var selectedUserId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_admin_user_managment)
        // The layout is inflated before this check, and the early return skips all listener setup,
        // so a non-admin never reaches any Firestore call from this screen.
        if (!AppConfig.isAdmin) {
            finish()
            return
        }
        // The adapter is still null here, so this only hides the name and email rows and clears
        // the selection.
        resetUserView()
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(ViewIds.ivAdd).visibility = View.GONE

        findViewById<Button>(ViewIds.btnGetDetails)
            .setOnClickListener {
                val mobile = findViewById<TextInputEditText>(ViewIds.inputMobile)
                    .text.toString()
                // Counts characters after trimming, so any 10-character input passes. The "+91"
                // prefix builds the id under which `users_info` documents are looked up.
                if (mobile.trim().length == 10) {
                    lookupUser(
                        "+91" +
                                mobile.trim()
                    )
                } else {
                    showMessage("Enter a valid 10 digit mobile number")
                }
            }

    }

    /**
     * Deletes `purchase_history/{uid}/course_purchase/{courseRefId}` for the currently selected
     * user. On success it reloads the list so the deleted row disappears. On failure it only
     * reports the error and hides progress.
     */
    private fun removeCourse(courseRefId: String) {
        // Copied before the asynchronous delete, so the reload after success uses the user the
        // delete was made for.
        val uid = selectedUserId
        showProgress()
        firestore
            .collection("purchase_history")
            .document(uid)
            .collection("course_purchase")
            .document(courseRefId).delete().addOnSuccessListener {
                showMessage("Deleted Successfully")
                loadPurchases(uid)
            }.addOnFailureListener {
                showMessage("Error While Delete:${it.localizedMessage}")
                hideProgress()
            }
    }

    private fun loadPurchases(uid: String) {
        showProgress()
        // Clears the list and refreshes the adapter before the query, so the previous user's rows
        // are not shown while the fetch runs. On the first call this also creates the adapter.
        purchases.clear()
        setupRecyclerView()
        firestore
            .collection("purchase_history")
            .document(uid)
            .collection("course_purchase")
            .get()
            .addOnSuccessListener { value ->
                if (value != null) {
                    // Each document in the `course_purchase` subcollection maps to one
                    // PaymentDetailsFirebase. Zero documents gives an empty list and the "not
                    // purchased" message.
                    val list = value.toObjects(PaymentDetailsFirebase::class.java)
                    purchases.clear()
                    purchases += list
                    if (purchases.isNotEmpty()) {
                        showMessage("${purchases.size} Purchased Course Found ")
                        setupRecyclerView()
                    } else {
                        showMessage("This User Not Purchased Any Course")
                    }
                } else {
                    showMessage("This User Not Purchased Any Course")
                }
                hideProgress()
            }.addOnFailureListener {
                showMessage("Error :${it.localizedMessage}")
                hideProgress()
            }
    }

    /**
     * Resets the screen first, so a failed or empty lookup leaves no earlier user selected. The
     * name and email rows appear only when the document maps to a UserInfo, and the email row
     * appears only when the email is non-empty. Purchases load only for a user that was found.
     */
    private fun lookupUser(uid: String) {
        showProgress()
        resetUserView()
        firestore.collection("users_info").document(
            uid
        ).get().addOnSuccessListener { value ->
            if (value != null) {
                val info = value.toObject(UserInfo::class.java)
                if (info != null) {
                    findViewById<TextView>(ViewIds.tvName).visibility = View.VISIBLE
                    selectedUserId = uid
                    findViewById<TextView>(ViewIds.tvName).text = "Name: ${info.firstName}"
                    if (info.email != null && info.email!!.isNotEmpty()) {
                        findViewById<TextView>(ViewIds.tvEmail).visibility =
                            View.VISIBLE
                        findViewById<TextView>(ViewIds.tvEmail).text =
                            "Email: ${info.email}"
                    }
                    loadPurchases(uid)
                } else {
                    showMessage("No User Found")
                }
            } else {
                showMessage("No User Found")
            }
            hideProgress()
        }.addOnFailureListener {
            showMessage("Error :${it.localizedMessage}")
            hideProgress()
        }
    }

    private fun showDeleteDialog(courseRefId: String) {
        val alertBuilder =
            AlertDialog.Builder(this)
        alertBuilder.setTitle("Delete This User From Course")
        alertBuilder.setMessage("Are You Want To Sure Delete This ?")
        alertBuilder.setPositiveButton(
            "Delete"
        ) { _, _ ->
            removeCourse(
                courseRefId = courseRefId
            )
        }
        alertBuilder.setNegativeButton(
            "Cancel"
        ) { _, _ ->
        }
        alertBuilder.create().show()
    }

    private fun resetUserView() {
        findViewById<TextView>(ViewIds.tvName).visibility = View.GONE
        findViewById<TextView>(ViewIds.tvEmail).visibility = View.GONE
        selectedUserId = ""
        purchases.clear()
        adapter?.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        // Builds the adapter and layout manager only once. Later calls only notify, because the
        // adapter already holds the `purchases` list.
        if (adapter == null) {
            adapter =
                PaymentCourseAdapter(purchases,
                    object : PaymentCourseAdapter.CourseClickListener {
                        override fun onCourseDelete(paymentDetailsFirebase: PaymentDetailsFirebase) {
                            // The purchase's courseId is passed as the document id that
                            // removeCourse deletes under `course_purchase`.
                            showDeleteDialog(paymentDetailsFirebase.courseId)
                        }

                    })
            val linearLayoutManager =
                LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(ViewIds.recyclerViewUserDetails).layoutManager =
                linearLayoutManager
            findViewById<RecyclerView>(ViewIds.recyclerViewUserDetails).adapter =
                adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }
}
