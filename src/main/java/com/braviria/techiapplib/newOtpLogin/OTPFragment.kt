/*
 * OTP step of the login flow, which relies on being hosted in LoginActivity. The verify button
 * passes the typed code to that activity, and the resend link passes the phoneNumber argument, so
 * the activity does the actual verification. onCodeResent and onSignedIn are public so the host
 * can call them. onSignedIn looks up the user info for the stored mobile number through
 * LoginViewModel and routes by what comes back.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionManager

class OTPFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.otp_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to an empty string when the argument is absent, so resend receives an empty
        // number rather than null.
        val phoneNumber = requireArguments().getString("phoneNumber", "")
        view.findViewById<Button>(ViewIds.buttonVerifyOTP).setOnClickListener {
            (activity as LoginActivity).verifyOtp(view.findViewById<EditText>(ViewIds.inputOTPView).text.toString())
        }
        view.findViewById<TextView>(ViewIds.tvResendOTP).setOnClickListener {
            (activity as LoginActivity).resendOtp(phoneNumber)
        }
    }

    fun onCodeResent() {
        Toast.makeText(context, "OTP Sent Again", Toast.LENGTH_SHORT).show()
    }

    // Signed in: a known user goes on to the splash, a new one fills in the profile first
    fun onSignedIn() {
        val sharedPrefManager = SessionManager(context)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it lives as long
        // as the fragment, not the activity.
        val userInfoViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        (activity as BaseActivity).showProgress()
        // The observer hides the progress shown just above, so every result path, found or not,
        // clears the indicator.
        userInfoViewModel.getUserInfoLiveData().observe(this, Observer<UserInfo?> { userInfo ->
            (activity as BaseActivity).hideProgress()
            if (userInfo == null || userInfo.mobile_number.isNullOrBlank()) {
                // The stuck flag records that profile entry is pending. It is cleared once a
                // record with a mobile number is found, or later by UserInfoFragment after
                // registering.
                sharedPrefManager.setStuckOnUserInfo(true)
                findNavController().navigate(ViewIds.action_OTPFragment_to_userInfoFragment)
            } else {
                sharedPrefManager.setStuckOnUserInfo(false)
                AppUtils.openSplashScreen(activity)
            }
        })
        userInfoViewModel.fetchUserInfo(sharedPrefManager.getUserMobile())
    }
}
