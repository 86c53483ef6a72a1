/*
 * The factory wraps the phone number in a private data class. Its action id is the login-to-OTP
 * navigation action, and its argument bundle carries the number under phoneNumber, the key
 * OTPFragment reads.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import androidx.navigation.NavDirections
import com.braviria.techiapplib.ViewIds

// The Safe-Args directions of loginFragment in navigation_login.
class LoginFragmentDirections private constructor() {
    private data class ActionLoginFragmentToOTPFragment(val phoneNumber: String) : NavDirections {
        override fun getActionId(): Int = ViewIds.action_loginFragment_to_OTPFragment
        override fun getArguments(): Bundle = Bundle().apply { putString("phoneNumber", phoneNumber) }
    }

    companion object {
        fun actionLoginFragmentToOTPFragment(phoneNumber: String): NavDirections =
            ActionLoginFragmentToOTPFragment(phoneNumber)
    }
}
