/*
 * Runs a phone-number OTP login through Firebase phone auth for fragments shown in a login nav
 * host. sendOtp or resendOtp starts verification, and the callbacks store the verification id and
 * resend token, then move the current fragment forward. verifyOtp turns the typed code into a
 * credential, and signInWithCredential signs in, saves the user to SessionManager and tells the
 * current fragment. initCallbacks must run before sendOtp or resendOtp because they read
 * callbacks. Progress is shown when each request starts and hidden in each completion path.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.util.SessionManager
import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity() {

    private val TAG = "Login"

    lateinit var sharedPrefManager: SessionManager

    /**
     * Set only in onCodeSent, so it stays null until the first code has been sent.
     */
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Stays empty until onCodeSent stores the id, and verifyOtp does nothing while it is blank.
     */
    private var verificationId = ""

    /**
     * Assigned only in initCallbacks, so Kotlin throws UninitializedPropertyAccessException if
     * sendOtp or resendOtp reads it first.
     */
    lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_login_mobile)
        sharedPrefManager = SessionManager(applicationContext)
    }

    // First fragment shown inside the login nav host, or null if none
    private fun findCurrentFragment(): Fragment? {
        return try {
            val navHostFragment =
                supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment_login)
            // get(0) throws when the nav host has no child fragments, and the catch turns that
            // into a null result.
            navHostFragment?.childFragmentManager?.fragments?.get(0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    fun resendOtp(phoneNumber: String) {
        // Only input that is exactly 10 characters after trimming is sent, for example
        // "0123456789" becomes "+910123456789". Any other input is ignored with no message and no
        // progress shown.
        if (phoneNumber.isNotBlank() && phoneNumber.trim().length == 10) {
            showProgress()
            // The stored resendToken is passed so the request counts as a resend of the earlier
            // code, with a 60-second timeout.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91$phoneNumber", 60L, TimeUnit.SECONDS, this, callbacks, resendToken)
        }
    }

    fun sendOtp(phoneNumber: String) {
        if (phoneNumber.isNotBlank() && phoneNumber.trim().length == 10) {
            showProgress()
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91$phoneNumber", 60L, TimeUnit.SECONDS, this, callbacks)
        }
    }

    fun verifyOtp(code: String) {
        // Does nothing if no code has been sent yet or if the entered code is blank.
        if (verificationId.isNotBlank() && code.isNotBlank()) {
            showProgress()
            val credential = PhoneAuthProvider.getCredential(verificationId, code)
            signInWithCredential(credential)
        }
    }

    fun initCallbacks() {
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                Log.d(TAG, "onVerificationCompleted:" + credential)
                // The user does not have to type the code on this path. hideProgress runs as soon
                // as sign-in starts, and signInWithCredential shows progress again until it
                // completes.
                signInWithCredential(credential)
                hideProgress()
            }

            override fun onVerificationFailed(e: FirebaseException) {
                if (e is FirebaseAuthInvalidCredentialsException) {

                } else if (e is FirebaseTooManyRequestsException) {

                }
                // Any failure shows the exception's message, if it has one.
                e.message?.let { showMessage(it) }
                hideProgress()
            }

            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                Log.d(TAG, "onCodeSent:" + verificationId)
                this@LoginActivity.verificationId = verificationId
                resendToken = token

                // The current screen decides the next step: a first send from LoginFragment opens
                // the OTP screen, and a resend while OTPFragment is showing notifies it.
                val fragment = findCurrentFragment()
                if (fragment is LoginFragment) {
                    fragment.navigateToOtp()
                } else if (fragment is OTPFragment) {
                    fragment.onCodeResent()
                }
                hideProgress()
            }
        }
    }

    private fun signInWithCredential(credential: PhoneAuthCredential) {
        showProgress()
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, object : OnCompleteListener<AuthResult> {
                    override fun onComplete(task: Task<AuthResult>) {
                        // User id, mobile and the logged-in flag are saved only when the signed-in
                        // user has a phone number.
                        if (task.isSuccessful) {
                            Log.d(TAG, "signInWithCredential:success")
                            val user = task.result?.user
                            user?.let {
                                val phoneNumber = it.phoneNumber
                                if (phoneNumber != null) {
                                    sharedPrefManager.setUserId(it.uid)
                                    sharedPrefManager.setUserMobile(phoneNumber)
                                    sharedPrefManager.setLoggedIn(true)
                                }
                            }
                            hideProgress()
                            // OTPFragment is told about the sign-in, while LoginFragment, which
                            // can still be current after automatic verification, starts observing
                            // user info.
                            val fragment = findCurrentFragment()
                            if (fragment is OTPFragment) {
                                user?.let {
                                    val uid = it.uid
                                    if (uid != null) {
                                        fragment.onSignedIn()
                                    }
                                }
                            } else if (fragment is LoginFragment) {
                                user?.let {
                                    val uid = it.uid
                                    if (uid != null) {
                                        fragment.observeUserInfo()
                                    }
                                }
                            }
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.exception)
                            // Invalid credentials show "Invalid OTP!", and then the exception's
                            // own message is shown as well.
                            if (task.exception is FirebaseAuthInvalidCredentialsException) {
                                showMessage("Invalid OTP!")
                            }
                            showMessage(task.exception?.localizedMessage)
                            hideProgress()
                        }
                    }

                })
    }

}
