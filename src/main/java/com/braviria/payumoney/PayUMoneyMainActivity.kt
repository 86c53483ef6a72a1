/*
 * Wraps the PayUmoney SDK checkout in a base activity that subclasses extend by supplying four
 * callbacks. startPayment builds the payment parameters and asks a backend, through a Retrofit
 * service, for a merchant hash. Only when a non-empty hash comes back does it launch the SDK
 * checkout screen. The SDK then returns to onActivityResult, which unpacks the transaction
 * response and routes it to onPaymentSuccess or onPaymentFailed. onPaymentStarted runs first in
 * startPayment, and onPaymentFinished runs once the hash request answers or fails, so subclasses
 * can show and hide progress between the two.
 */
package com.braviria.payumoney

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.payumoney.core.PayUmoneyConfig
import com.payumoney.core.PayUmoneySdkInitializer
import com.payumoney.core.entity.TransactionResponse
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class PayUMoneyMainActivity : AppCompatActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("MainActivity", "request code $requestCode resultcode $resultCode")
        // Only a successful result for the SDK's payment request code that carries data is
        // handled; cancelled or other results reach no callback at all.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {

            val transactionResponse: TransactionResponse =
                data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE)

            // A response without payuResponse reaches neither callback. Otherwise a SUCCESSFUL
            // status goes to onPaymentSuccess with the transaction details, and every other status
            // goes to onPaymentFailed with the message.
            if (transactionResponse.payuResponse != null) {
                if (transactionResponse.transactionStatus == TransactionResponse.TransactionStatus.SUCCESSFUL) {
                    onPaymentSuccess(transactionResponse.transactionDetails)
                } else {
                    onPaymentFailed(transactionResponse.message)
                }
                transactionResponse.payuResponse
                transactionResponse.transactionDetails
            }
        }
    }

    @SuppressLint("PrivateResource")
    protected fun startPayment(
        merchantID: String,
        merchantKey: String,
        amount: String,
        txnid: String,
        phoneNumber: String,
        productinfo: String,
        userName: String,
        email: String,
        udf1: String,
        drawable: Int,
        progressBar: ProgressBar,
    ) {
        onPaymentStarted()
        val payUmoneyConfig = PayUmoneyConfig.getInstance()
        payUmoneyConfig.setPayUmoneyActivityTitle(getString(R.string.app_name))

        val builder = PayUmoneySdkInitializer.PaymentParam.Builder()

        // Each run of whitespace becomes a single underscore, so "Java Course  Pro" becomes
        // "Java_Course_Pro". These same formatted values are sent both to the payment params and
        // to the hash request.
        val productInfo = productinfo.replace("\\s+".toRegex(), "_")
        val formattedUserName = userName.replace("\\s+".toRegex(), "_")

        builder.setAmount(amount)
        builder.setTxnId(txnid)
        // Removes every "+91" occurrence, so "+910000000000" is sent as "0000000000".
        builder.setPhone(phoneNumber.replace("+91", ""))
        builder.setProductName(productInfo)
        builder.setFirstName(formattedUserName)
        builder.setEmail(email)
        builder.setsUrl("https://www.payumoney.com/mobileapp/payumoney/success.php")
        builder.setfUrl("https://www.payumoney.com/mobileapp/payumoney/failure.php")
        builder.setIsDebug(false)
        builder.setKey(merchantKey)
        builder.setMerchantId(merchantID)

        val mPaymentParams = builder.build()

        // The hash is fetched asynchronously, and mPaymentParams is captured by the callback and
        // completed there.
        ApiClient
            .getClient()
            .create(PayUApiService::class.java)
            .generateHash(
                packageName,
                amount,
                "PayuAndroid",
                formattedUserName,
                txnid,
                merchantKey,
                productInfo,
                email,
                udf1
            )
            .enqueue(object : Callback<ResponsePayU> {
                override fun onResponse(call: Call<ResponsePayU>, response: Response<ResponsePayU>) {
                    if (response.isSuccessful) {
                        // A non-2xx response or an empty or missing result skips the checkout
                        // launch, but onPaymentFinished is still called below.
                        if (!response.body()?.result.isNullOrEmpty()) {
                            mPaymentParams.setMerchantHash(response.body()?.result)
                            // The outcome of this checkout comes back through onActivityResult
                            // under REQUEST_CODE_PAYMENT.
                            PayUmoneyFlowManager.startPayUMoneyFlow(
                                mPaymentParams,
                                this@PayUMoneyMainActivity,
                                R.style.PaymentAppTheme,
                                true
                            )
                        }
                    }
                    onPaymentFinished()
                }

                override fun onFailure(call: Call<ResponsePayU>, t: Throwable) {
                    t.printStackTrace()
                    onPaymentFinished()
                }
            })
    }

    protected abstract fun onPaymentStarted()
    protected abstract fun onPaymentFinished()
    protected abstract fun onPaymentFailed(message: String)
    protected abstract fun onPaymentSuccess(transactionDetails: String)

}
