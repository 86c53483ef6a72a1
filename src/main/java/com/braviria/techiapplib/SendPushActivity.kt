/*
 * Admin screen that checks that title and description are filled in, then asks the server API to
 * push them as a notification to the "all" topic. A progress indicator covers the asynchronous
 * request, and the screen closes after any reply or failure.
 */
package com.braviria.techiapplib

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.google.android.material.textfield.TextInputEditText
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.models.ResponseSendNotification
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendPushActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_send_push)

        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener { finish() }
        // The add icon from the shared toolbar is not used on this screen.
        findViewById<ImageView>(ViewIds.ivAdd).visibility = View.GONE

        findViewById<Button>(ViewIds.btnSendPush).setOnClickListener {
            validateAndSend()
        }
    }

    private fun validateAndSend() {
        // Both fields need non-whitespace text; otherwise only an error message is shown and no
        // request is made.
        if (!findViewById<TextInputEditText>(ViewIds.inputPushTitle).text.toString().isBlank() && !findViewById<TextInputEditText>(ViewIds.inputPushDesc).text.toString().isBlank())
        {
            sendPushNotification()
        }
        else
        {
            showMessage("Error : Title Or Desc Are Blank")
        }
    }

    private fun sendPushNotification() {
        showProgress()
        hideKeyboard()

        val apiService = ServerClient.getClient().create(ApiService::class.java)
        // The package name identifies the sending app to the server.
        val appId: String = packageName
        val topicName = "all"
        val title = findViewById<TextInputEditText>(ViewIds.inputPushTitle).text.toString()
        val desc =  findViewById<TextInputEditText>(ViewIds.inputPushDesc).text.toString()
        // No video or live data is attached, so both fields are sent as empty strings.
        val videoId = ""
        val isLive = ""

        // The request runs asynchronously; the progress indicator stays up until one of the
        // callbacks hides it.
        apiService.sendNotification(appId,topicName,title,desc,videoId,isLive).enqueue(object :
            Callback<ResponseSendNotification> {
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
                    val messageKey = response.body()?.messageId
                    // A successful HTTP status alone is not enough: a missing or blank messageId
                    // in the body also counts as failure.
                    if (messageKey.isNullOrBlank()) {
                        showMessage("FAIL : Notification Sending Fail")
                    } else {
                        showMessage("Notification Sending Success")
                    }
                } else {
                    showMessage("FAIL : Notification Sending Fail")
                }
                // The screen closes in every outcome, so a failed send must be retried from a new
                // screen.
                finish()
            }
        })
    }
}
