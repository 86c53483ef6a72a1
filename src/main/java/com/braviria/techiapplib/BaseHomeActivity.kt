/*
 * Base for home screens: on creation it sets up the session and navigator, then starts four
 * independent asynchronous Firestore reads (app update, meeting-admin flag, admin flag, user
 * profile). Subclasses learn the two flags only through onMeetingStatusChanged and
 * onAdminStatusChanged, which are first called with false before any read returns and may be
 * called again later. On every resume the active course purchases are reloaded into
 * AppUtils.paymentDetailsList and their topics subscribed to. The update check reruns on resume
 * once a dialog has set forceUpdate to true. session must be set in onCreate before onResume
 * dereferences it.
 */
package com.braviria.techiapplib

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.braviria.techiapplib.models.AppUpdateFirebaseModel
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionManager

abstract class BaseHomeActivity : BaseActivity() {

    protected var session: SessionManager? = null
    protected lateinit var homeOperations: AppNavigator

    /**
     * Set by showDialog; while true, onResume repeats the update check, so a user who leaves and
     * returns is prompted again.
     */
    private var forceUpdate = false

    private val firestore = Firebase.firestore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be created before the checks below and before onResume, which dereferences session
        // with !!.
        session = SessionManager(applicationContext)
        homeOperations = AppNavigator(applicationContext)

        checkAppUpdate()

        checkMeetingAdmin()

        checkAdminStatus()

        loadUserInfo()
    }

    abstract fun openNews()

    private fun checkAppUpdate() {

        firestore.collection("app_info").document("app_update")
            .get()
            .addOnSuccessListener {
                if (it == null) return@addOnSuccessListener

                // A missing document or data that cannot be mapped ends the check without any
                // dialog.
                val appUpdateFirebaseModel = it.toObject(AppUpdateFirebaseModel::class.java) ?: return@addOnSuccessListener
                val title = appUpdateFirebaseModel.title
                val message = appUpdateFirebaseModel.msg

                if (message.isNullOrBlank() || title.isNullOrBlank()) return@addOnSuccessListener

                // The update is forced when the current version is also the minimum one
                if (AppConfig.DeviceHelper.versionCode(applicationContext) < appUpdateFirebaseModel.current_ver) {
                    // Example: installed versionCode 40 with current_ver 42 shows the dialog;
                    // minimum_ver 42 makes it forced, while minimum_ver 41 makes it optional.
                    showDialog(title, message, appUpdateFirebaseModel.current_ver == appUpdateFirebaseModel.minimum_ver)
                }
            }
            .addOnFailureListener { }
    }

    override fun onResume() {
        super.onResume()
        if (forceUpdate)
            checkAppUpdate()

        checkPurchases()
    }

    private fun checkPurchases() {
        // Purchases are keyed by the user's mobile number, so logged-out users skip the query.
        if (!session?.isLoggedIn()!!) return

        val mobile = session?.getUserMobile() ?: return

        firestore.collection("purchase_history")
            .document(mobile)
            .collection("course_purchase")
            .whereEqualTo("active", true)
            .get()
            .addOnSuccessListener { querySnapshot ->
                try {
                    // An empty result leaves the previous list contents and topic subscriptions
                    // untouched.
                    if (querySnapshot != null && !querySnapshot.isEmpty) {

                        val list = querySnapshot.toObjects(PaymentDetailsFirebase::class.java)

                        if (AppUtils.paymentDetailsList == null) {
                            AppUtils.paymentDetailsList = ArrayList()
                        }

                        // The shared list is cleared and refilled in place, so every holder of
                        // that list sees only the latest active purchases.
                        AppUtils.paymentDetailsList!!.clear()
                        AppUtils.paymentDetailsList!!.addAll(list)

                        // Subscribe to the topic of each purchased course
                        for (p in list) {
                            FirebaseMessaging
                                .getInstance()
                                .subscribeToTopic(p.courseId)
                        }
                    }

                } catch (e: Exception) {
                    showMessage("ex")
                }
            }
            .addOnFailureListener {
                showMessage("fail")
            }
    }

    private fun showDialog(title: String, msg: String, forceUpdate: Boolean) {
        // Stored in the field so that onResume knows to check again.
        this.forceUpdate = forceUpdate

        // The custom dialog style is only applied on Lollipop and above.
        val dialog = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(
                this,
                ResourceStyles.CustomAlertDialogPopup
            )
        } else {
            AlertDialog.Builder(this)
        }

        dialog.setTitle(title)
        dialog.setMessage(msg)
        // Back presses and outside touches cannot dismiss the dialog, so only the two buttons
        // close it.
        dialog.setCancelable(false)

        dialog.setPositiveButton(android.R.string.yes) { _, _ ->
            homeOperations.rateApp()
        }

        // A forced update keeps asking until the user accepts
        dialog.setNegativeButton(android.R.string.no) { _, _ ->
            if (forceUpdate) {
                // Reopens the same dialog, so a forced update cannot be declined.
                showDialog(title, msg, forceUpdate)
            }
        }

        dialog.setIcon(android.R.drawable.ic_dialog_alert)
        dialog.show()
    }

    fun checkMeetingAdmin() {
        // Reports false first so the subclass shows the non-meeting state until Firestore
        // confirms; a missing user id leaves it false.
        onMeetingStatusChanged(false)

        val userId = session?.getUserId() ?: return

        firestore.collection("meeting_admin").document(userId)
            .get()
            .addOnSuccessListener {

                try {
                    // A missing or empty document returns early and keeps the earlier false.
                    val map=it?.data ?: return@addOnSuccessListener
                    if (map.isEmpty()) return@addOnSuccessListener
                    // A missing or non-Boolean field makes this cast throw, and the catch below
                    // reports false.
                    val is_active = map.get("is_active") as Boolean
                    onMeetingStatusChanged(is_active)

                }
                catch (e:Exception)
                {
                    onMeetingStatusChanged(false)
                }

            }
            .addOnFailureListener {
                Log.e("UserInfoFail", it.localizedMessage)
                onMeetingStatusChanged(false)
            }
    }

    fun checkAdminStatus() {

        // The global flag and the subclass callback are kept in step on every path, starting from
        // false.
        AppConfig.isAdmin = false
        onAdminStatusChanged(false)

        val mobile = session?.getUserMobile() ?: return

        firestore
            .collection("admin")
            .document(mobile)
            .get()
            .addOnSuccessListener {

                try {
                    val map = it?.data ?: return@addOnSuccessListener
                    if(map.isEmpty()) return@addOnSuccessListener
                   // The cast throws if the field is absent or not Boolean, which falls into the
                   // catch below.
                   val isadmin =  map.get("admin") as Boolean
                    AppConfig.isAdmin = isadmin
                    onAdminStatusChanged(isadmin)
                }
                catch (e:Exception){
                    AppConfig.isAdmin = false
                    onAdminStatusChanged(false)
                }

            }
            .addOnFailureListener {
                AppConfig.isAdmin = false
                onAdminStatusChanged(false)
            }
    }
    private fun loadUserInfo() {

        val mobile = session?.getUserMobile() ?: return

        firestore.collection("users_info")
            .document(mobile)
            .get()
            .addOnSuccessListener {
                // Documents that do not map to UserInfo are ignored.
                val userInfo = it.toObject(
                    UserInfo::class.java
                ) ?: return@addOnSuccessListener

                // An inactive account is logged out; otherwise the stored name becomes first and
                // last name joined by a space.
                if (!userInfo.isActive)
                    session?.logout()
                else {
                    session?.setUserName(userInfo.firstName + " " + userInfo.lastName)
                    session?.setUserEmail(userInfo.email)
                }
            }
            .addOnFailureListener { e ->
                e.stackTrace
            }
    }

    abstract fun onAdminStatusChanged(isAdmin: Boolean)
    abstract fun onMeetingStatusChanged(isActive: Boolean)

}
