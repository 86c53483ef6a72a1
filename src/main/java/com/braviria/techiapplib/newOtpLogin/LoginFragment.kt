/*
 * Handles the mobile-number step of the OTP login flow. A stuck-on-user-info flag kept in
 * SessionManager is state shared across launches: when it is set, onCreate skips straight to the
 * user info screen. The Send OTP button checks the typed number and hands it to the hosting
 * LoginActivity. observeUserInfo shows progress, fetches user info for the stored mobile and,
 * through updateLoginState, either sends the user to the user info form (setting the flag) or
 * opens the splash screen (clearing it).
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionManager

class LoginFragment : Fragment() {

    lateinit var sharedPrefManager : SessionManager

    private lateinit var userInfoViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionManager(context)
        if(sharedPrefManager.isStuckOnUserInfo())
            navigateToUserInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutIds.login_fragment, container, false)
    }

    /**
     * Reads the field as typed, with no length check, and passes it as the OTP destination's
     * argument.
     */
    fun navigateToOtp() {
        val phoneNumber =
            requireView().findViewById<TextInputEditText>(ViewIds.inputMobile).text.toString()
        val action = LoginFragmentDirections.actionLoginFragmentToOTPFragment(phoneNumber)
        findNavController().navigate(action)
    }

    fun navigateToUserInfo() {
        findNavController().navigate(ViewIds.action_loginFragment_to_userInfoFragment)
    }

    /**
     * The observer is registered before fetchUserInfo so the result of this fetch reaches
     * onChanged.
     */
    fun observeUserInfo(){
        if(activity is BaseActivity) (activity as BaseActivity).showProgress()
        userInfoViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        userInfoViewModel.getUserInfoLiveData().observe(this, object :
            Observer<UserInfo?> {
            override fun onChanged(userInfo: UserInfo?) {
                if(activity is BaseActivity) (activity as BaseActivity).hideProgress()
                // Counts as missing when the result is null or its mobile_number is null, empty or
                // whitespace, so a record with a blank number still routes to the user info form.
                updateLoginState(userInfo == null || userInfo.mobile_number.isNullOrBlank())
            }
        })
        userInfoViewModel.fetchUserInfo(sharedPrefManager.getUserMobile())
    }

    /**
     * The flag stays true until a later lookup returns a user with a mobile number, so the user
     * info screen keeps reopening on each onCreate until then.
     */
    private fun updateLoginState(userInfoNull: Boolean) {
        if (userInfoNull) {
            navigateToUserInfo()
            sharedPrefManager.setStuckOnUserInfo(true)
        } else {
            sharedPrefManager.setStuckOnUserInfo(false)
            AppUtils.openSplashScreen(activity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Callbacks are set up again on every view creation, and only when the host is a
        // LoginActivity.
        if (activity is LoginActivity) {
            (activity as LoginActivity).initCallbacks()
        }
        requireView().findViewById<Button>(ViewIds.buttonSendOTP).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val phoneNumber =
                    requireView().findViewById<TextInputEditText>(ViewIds.inputMobile).text.toString()
                // Length is measured after trimming, so " 0123456789 " passes, while "12345" shows
                // the 10 digit toast; other characters are not checked.
                if (phoneNumber.isNotBlank() && phoneNumber.trim().length == 10) {
                    if (activity is LoginActivity) {
                        (activity as LoginActivity).sendOtp(phoneNumber)
                    } else {
                        Toast.makeText(context, "Please Try Again!", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(context, "Enter 10 digit mobile number", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
