/*
 * Shows a pay button for payment details passed in through the intent, sends the typed email and
 * those details into the PayU flow of the base activity, and on success stores the result in
 * Firestore. The base class drives the callbacks: onPaymentStarted and onPaymentFinished toggle
 * the progress bar and button, and onPaymentSuccess starts the save. Companion accessors expose
 * the private key, salt and details so PaymentBatchWriter reads the same details object the
 * activity filled.
 */
package com.braviria.keytosucessapp

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.kelwinCoaching.R
import com.braviria.payumoney.PayUMoneyMainActivity
import com.braviria.techiapplib.models.PaymentDetails
import com.braviria.techiapplib.util.AppUtils

class PaymentActivity : PayUMoneyMainActivity() {

    private val merchantKey = ""
    private val merchantSalt = ""
    /**
     * Filled from the intent in onCreate and given the PayU id on success; the batch writer reads
     * this same instance.
     */
    private var paymentDetails : PaymentDetails? = null
    private val firestore = Firebase.firestore
    private val btnPay by lazy { findViewById<android.widget.Button>(R.id.btnPay) }
    private val inputEmail by lazy { findViewById<android.widget.EditText>(R.id.inputEmail) }
    private val progressBarPayment by lazy { findViewById<ProgressBar>(R.id.progressBarPayment) }

    companion object {

        fun launchPayUPayment(
                activity: PaymentActivity,       merchantKey: String,
            merchantSalt: String, price: String, txnid: String,
            mobileNumber: String,productinfo : String, firstname: String, email: String,
            purchaseType: String, paymentGateway: Int, pbPayment: ProgressBar
        ) {
            activity.startPayment(
                merchantKey,
                merchantSalt,
                price,
                txnid,
                mobileNumber,
                productinfo,
                firstname,
                email,
                purchaseType,
                paymentGateway,
                pbPayment
            )
        }

        fun getMerchantKey(paymentActivity:PaymentActivity):String{
            return paymentActivity.merchantKey
        }

        fun getMerchantSalt(paymentActivity: PaymentActivity):String{
            return paymentActivity.merchantSalt
        }

        fun getPaymentDetails(paymentActivity: PaymentActivity):PaymentDetails?{
            return paymentActivity.paymentDetails
        }

        /**
         * Reruns the whole save, so each attempt creates fresh generated ids for both records.
         */
        private fun retrySavePayment(paymentActivity: PaymentActivity){
            paymentActivity.savePaymentDetails()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment_gatway_activty)

        // If either credential is blank, the activity closes at once without showing a form.
        if(merchantKey.isNotBlank() && merchantSalt.isNotBlank()){

            paymentDetails= intent.getParcelableExtra<PaymentDetails>("PaymentDetails")
            // Null details, or a null or empty price, leave the button unwired and only show a
            // toast.
            if(!paymentDetails?.price.isNullOrEmpty()){

                paymentDetails?.paymentMethod = "PayUMoney Payment Gateway"

                // For a price of 499 the label reads Pay, then the rupee symbol string, then 499.
                btnPay.text = "Pay ${getString(R.string.rupee_sybmol)}${paymentDetails?.price}"
                if (paymentDetails?.email != null) inputEmail.setText(paymentDetails?.email)

                btnPay.setOnClickListener {
                    if(AppUtils.isValidEmail(inputEmail.text.toString())){
                        try{
                            // A null price, txnid, mobile number, first name or purchase type
                            // makes a !! throw, which the catch turns into a toast and closes the
                            // activity; the email sent is the typed text, not the stored one.
                            launchPayUPayment(this,
                                getMerchantKey(this),
                                getMerchantSalt(this),
                                PaymentActivity.getPaymentDetails(this)!!.price!!,
                                PaymentActivity.getPaymentDetails(this)!!.txnid!!,
                                PaymentActivity.getPaymentDetails(this)!!.mobileNumber!!,
                                "course",
                                PaymentActivity.getPaymentDetails(this)!!.firstname!!,
                                inputEmail.text.toString(),
                                PaymentActivity.getPaymentDetails(this)!!.purchaseType!!,
                                1,
                                progressBarPayment)
                        } catch (e: Exception) {
                            Toast.makeText(applicationContext,"Something Went Wrong :${e.message}",Toast.LENGTH_LONG).show()
                            finish()
                        }
                    }else{
                        Toast.makeText(applicationContext,"Please Enter a Valid Email",Toast.LENGTH_LONG).show()
                    }

                }
            }else{
                Toast.makeText(applicationContext,"Payment Request Fail Due To Price Missing",Toast.LENGTH_LONG).show()
            }

        }else{
            finish()
        }

    }

    override fun onPaymentSuccess(payUId: String) {
        // Stored before saving because PaymentBatchWriter needs a non-null transaction id for the
        // purchase summary.
        paymentDetails?.transactionDetails = payUId ?: "NO_PAYU_ID_FOUND"
        savePaymentDetails()
    }

    override fun onPaymentStarted() {
        progressBarPayment.visibility = View.VISIBLE
        // Disabling the button keeps a second payment or save from starting while one is running.
        btnPay.isEnabled = false
    }

    private fun savePaymentDetails(){
        onPaymentStarted()
        if(paymentDetails!=null && paymentDetails?.mobileNumber != null){
            val transactionRef = firestore.collection("payment_transactions")
                .document()

            // A purchase type of course selects course_purchase; any other value, including null,
            // selects test_purchase.
            val paymentHistoryCollectionName = if(paymentDetails?.purchaseType.equals("course"))
                "course_purchase"
            else "test_purchase"
            // Purchase records are grouped under the buyer's mobile number, and document() with no
            // argument gives each record a new generated id.
            val purchaseRef = firestore.collection("purchase_history").document(paymentDetails!!.mobileNumber!!)
                .collection(paymentHistoryCollectionName).document()

            // runBatch commits both documents together, so either both the transaction and the
            // purchase record are stored or neither is; success closes the activity.
            firestore.runBatch(PaymentBatchWriter(transactionRef,purchaseRef,this))
                .addOnCompleteListener { task ->
                    // A failed write is retried until it succeeds
                    if (task.isSuccessful) finish()
                    else retrySavePayment(this)
                    onPaymentFinished()
                }
        }
    }

    /**
     * Only reports the error; the activity stays open.
     */
    override fun onPaymentFailed(errorMsg: String) {
        Toast.makeText(applicationContext,"Payment FAIL :$errorMsg",Toast.LENGTH_LONG).show()
    }

    override fun onPaymentFinished() {
        progressBarPayment.visibility = View.GONE
        btnPay.isEnabled = true

    }
}
