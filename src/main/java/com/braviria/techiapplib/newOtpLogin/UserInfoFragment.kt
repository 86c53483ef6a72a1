/*
 * Registration step. Submitting sends the first name, last name and email, with the mobile number
 * stored in the session, to LoginViewModel.registerUser while progress is shown. The reply comes
 * back through the view model's status LiveData. Its observer hides the progress and then either
 * clears the stuck-on-user-info flag and opens the splash, or shows the failure message.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.newOtpLoginModel.CallBackModel
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionManager

// Registers the new user's name and email, then goes on to the splash.
class UserInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.user_info_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharedPrefManager = SessionManager(context)
        val loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // Observed with the view's lifecycle because the fragment-scoped view model outlives a
        // recreated view, so old observers must drop off rather than stack up.
        loginViewModel.getStatusLiveData().observe(viewLifecycleOwner, Observer<CallBackModel> { status ->
            (activity as BaseActivity).hideProgress()
            if (status.isSuccess) {
                // Clearing the flag marks profile entry as done, matching what OTPFragment does
                // for a known user.
                sharedPrefManager.setStuckOnUserInfo(false)
                AppUtils.openSplashScreen(activity)
            } else {
                (activity as BaseActivity).showMessage(status.msg)
            }
        })
        view.findViewById<Button>(ViewIds.btnSubmit).setOnClickListener {
            (activity as BaseActivity).showProgress()
            // The fields are sent unchecked, so empty input is left to registerUser and its status
            // reply.
            loginViewModel.registerUser(
                view.findViewById<EditText>(ViewIds.inputFirstName).text.toString(),
                view.findViewById<EditText>(ViewIds.inputLastName).text.toString(),
                view.findViewById<EditText>(ViewIds.inputEmail).text.toString(),
                sharedPrefManager.getUserMobile()
            )
        }
    }
}
