/*
 * Base splash screen that starts background refreshes and then, after a fixed delay, routes to
 * login, the intro screen, or a subclass-defined home screen. onCreate creates sharedPrefManager
 * first, because every other method reads the session flags it holds. It then fires a banner
 * fetch, a purchase-history query, a Firebase user check and a topic subscription, none of which
 * the routing waits for. A first-run, logged-in user not stuck on user info is shown a language
 * dialog first, and choosing an item resumes the same routing.
 */
package com.braviria.techiapplib

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.introScreen.IntroActivity
import com.braviria.techiapplib.models.ReciveBanner
import com.braviria.techiapplib.util.AppDatabaseHelper
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class SplashActivity : BaseActivity() {
    protected lateinit var sharedPrefManager: SessionManager
    /**
     * Assigned in showLanguageDialog before the dialog is shown, so the item-click callback that
     * dismisses it always sees an initialized value.
     */
    private lateinit var alertDialog: AlertDialog
    /**
     * Order matters: the dialog maps position 0 to "english" and any other position to "hindi".
     */
    private var languages = arrayOf<CharSequence>(" English ", " हिंदी ")
    private val firestore: FirebaseFirestore = Firebase.firestore
    /**
     * Milliseconds each route in navigateAfterSplash waits before leaving the splash.
     */
    private val splashDelay: Long = 2000

    /**
     * Called only from the logged-in route, on the main thread, after first-time is cleared.
     */
    abstract fun navigateHome()

    private fun showLanguageDialog() {
        val dialogBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            AlertDialog.Builder(this, ResourceStyles.CustomAlertDialogPopup)
        else
            AlertDialog.Builder(this)
        dialogBuilder.setTitle(StringIds.select_language)
        dialogBuilder.setCancelable(false)
        // With -1 nothing is preselected, and since the dialog is not cancelable, tapping an item
        // is the only way forward.
        dialogBuilder.setSingleChoiceItems(languages, -1) { _, position ->
            sharedPrefManager.setLanguage(if (position==0) "english" else "hindi")
            alertDialog.dismiss()
            navigateAfterSplash()
        }
        alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Checks run in order, so a session stuck on user info goes to login even if it is also logged
     * in. Timer fires on a background thread, so each branch posts through a Handler created here
     * on the calling thread to run navigation there.
     */
    private fun navigateAfterSplash() {
        if (sharedPrefManager.isStuckOnUserInfo()) {
            val handler = Handler()
            java.util.Timer().schedule(object : java.util.TimerTask() {
                override fun run() {
                    handler.post { goToLogin() }
                }
            }, splashDelay)
        }else if (sharedPrefManager.isLoggedIn()) {
            val handler = Handler()
            java.util.Timer().schedule(object : java.util.TimerTask() {
                override fun run() {
                    handler.post {
                        // Only this route clears the first-time flag; the intro and login routes
                        // leave it set.
                        sharedPrefManager.setFirstTime(false)
                        navigateHome()
                    }
                }
            }, splashDelay)
        } else {
            val handler = Handler()
            java.util.Timer().schedule(object : java.util.TimerTask() {
                override fun run() {
                    handler.post {
                        // Read when the timer fires, not when it is scheduled.
                        if (sharedPrefManager.isFirstTime()) {
                            hideProgress()
                            val i = Intent(applicationContext, IntroActivity::class.java)
                            startActivity(i)
                            finish()
                        } else
                            goToLogin()
                    }
                }
            }, splashDelay)
        }
    }

    /**
     * The reload task is not awaited, so the phone number read next comes from the cached user.
     * Returns true only for a logged-in session with a phone number; onCreate ignores the result.
     */
    fun syncFirebaseUser():Boolean {
        if (sharedPrefManager.isLoggedIn()) {
            FirebaseAuth.getInstance().currentUser?.reload()
            val user = FirebaseAuth.getInstance().currentUser
            val mobile = user?.phoneNumber
            if (mobile != null) {
                sharedPrefManager.setLoggedIn(true)
                sharedPrefManager.setUserMobile(mobile)
                return true;
            }else{
                // Prefs say logged in but Firebase has no phone number: the session is cleared and
                // the splash screen is reopened.
                sharedPrefManager.logout()
                AppUtils.openSplashScreen(this)
            }
        }
        return false;
    }

    private fun syncPurchaseHistory() {
        if (!sharedPrefManager.isLoggedIn()) return
        val mobile = sharedPrefManager.getUserMobile()
        if(mobile!=null){
            // Reads purchase_history/{mobile}/course_purchase, keeping only documents whose active
            // field is true.
            val coursesCol = firestore.collection("purchase_history").document(mobile).collection("course_purchase")
            val coursesTask = coursesCol.whereEqualTo("active", true).get()
            coursesTask.addOnSuccessListener(PaymentHistoryLoader.paymentHistoryListener).addOnFailureListener(fail@{
                showMessage("fail")
            })
        }
    }

    private fun fetchBanner(){
        val call = ServerClient.getClient().create(ApiService::class.java).getBanner(packageName)
        call.enqueue(object : Callback<ReciveBanner?> {
            override fun onResponse(call: Call<ReciveBanner?>, response: Response<ReciveBanner?>) {
                // Only an HTTP 200 with success true overwrites the stored sliders; any other
                // outcome keeps the previously saved JSON.
                if (response.code()==200 && response.body()?.success == true) {
                    if(response.body()!=null) {
                        val slidersJson = Gson().toJson(response.body())
                        sharedPrefManager.setOfflineSliders(slidersJson)
                    }
                }
            }
            override fun onFailure(call: Call<ReciveBanner?>, t: Throwable) {
                Log.e("Error","addaad")
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constructed only for its side effects; the instance is not kept.
        AppDatabaseHelper(applicationContext)
        // Must run before the calls below, which all read the session.
        sharedPrefManager = SessionManager(applicationContext)
        fetchBanner()
        syncPurchaseHistory()
        syncFirebaseUser()
        subscribeAllTopic()
        
        // On the first run a logged-in user picks the language before moving on
        if (sharedPrefManager.isFirstTime()) {
            // A user stuck on user info skips the dialog and is sent to login by
            // navigateAfterSplash.
            if (sharedPrefManager.isLoggedIn() && !sharedPrefManager.isStuckOnUserInfo()) {
                showLanguageDialog()
                return
            }
        }
        navigateAfterSplash()
    }

    /** Subscribes this device to the "all" topic. */
    private fun subscribeAllTopic() {
        FirebaseMessaging.getInstance()
            .subscribeToTopic("all")
    }

    /** Launch LoginActivity (OTP login), finishing this activity. */
    private fun goToLogin() {
        hideProgress()
        startActivity(Intent(this, com.braviria.techiapplib.newOtpLogin.LoginActivity::class.java))
        finish()
    }

}
