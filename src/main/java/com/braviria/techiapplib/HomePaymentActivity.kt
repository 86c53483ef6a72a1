/*
 * Shows a payment screen for a course or test purchase passed in as a PaymentDetails extra, and
 * closes at once when that extra has no price. Tapping a UPI app icon builds an EasyUpiPayment
 * request to the owner's UPI ID, and its outcome arrives through the PaymentStatusListener
 * callbacks. Only the success callback persists anything: saveTransaction writes the payment
 * record and the user's purchase entry to Firestore in one batch, then closes the screen. The
 * remaining option forwards the same details to the activity registered for the package's payment
 * action and finishes this one.
 */
package com.braviria.techiapplib

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.shreyaspatil.EasyUpiPayment.EasyUpiPayment
import com.shreyaspatil.EasyUpiPayment.listener.PaymentStatusListener
import com.shreyaspatil.EasyUpiPayment.model.PaymentApp
import com.shreyaspatil.EasyUpiPayment.model.TransactionDetails
import com.braviria.techiapplib.models.PaymentDetails
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.SessionManager
import java.util.UUID

class HomePaymentActivity : BaseActivity(), PaymentStatusListener {

    private lateinit var sharedPrefManager: SessionManager
    private var paymentDetails: PaymentDetails? = null
    private var upiPayment: EasyUpiPayment? = null
    private val firestore = Firebase.firestore
    /**
     * Holds the display label of the last tapped app; it is used only in the app-not-found
     * message.
     */
    private var selectedAppName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_payment)

        paymentDetails = intent.getParcelableExtra("PaymentDetails")
        if (paymentDetails?.price.isNullOrEmpty()) {
            finish()
            return
        }
        sharedPrefManager = SessionManager(this)

        setupPaymentButtons()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener so the UPI library stops calling back into this activity once it
        // is destroyed.
        upiPayment?.detachListener()
    }

    private fun initiateUpiPayment(app: PaymentApp) {
        val upiId = getString(R.string.owner_upi_id)
        // A price without a decimal point gets ".00" appended, so "499" becomes "499.00", while
        // "499.5" passes through unchanged.
        val price =
            if (paymentDetails?.price!!.contains("."))
                paymentDetails?.price!!
            else paymentDetails?.price + ".00"

        if (upiId.isNullOrEmpty()) {
            showMessage("UPI Not Enabled in ${getString(R.string.app_name)}")
            return
        }

        // Joins a random UUID and the current epoch milliseconds with an underscore.
        val transactionId = "${UUID.randomUUID()}_${System.currentTimeMillis()}"

        // The request is built only on the first tap. Later taps reuse its transaction ID and
        // amount and change only the default app.
        if (upiPayment == null) {
            val upiPaymentBuilder = EasyUpiPayment.Builder()
            upiPaymentBuilder.with(this)
            upiPaymentBuilder.setPayeeVpa(upiId)
            upiPaymentBuilder.setPayeeName(sharedPrefManager.userName)
            upiPaymentBuilder.setTransactionId(transactionId)
            // The reference is the transaction ID, a space, an underscore and then the course or
            // test ID.
            upiPaymentBuilder.setTransactionRefId("$transactionId _${paymentDetails?.courseOrTestId}")
            upiPaymentBuilder.setDescription(paymentDetails?.purchaseType!!)
            upiPaymentBuilder.setAmount(price)
            upiPayment = upiPaymentBuilder.build()
        }

        upiPayment?.setDefaultPaymentApp(app)
        upiPayment?.startPayment()
        upiPayment?.setPaymentStatusListener(this)
    }

    override fun onTransactionCompleted(response: TransactionDetails) {
        showMessage("Transaction Completed")
    }

    override fun onTransactionCancelled() {
        showMessage("Transaction Cancelled")
    }

    /**
     * Only this outcome stores the purchase; the other callbacks just show a message.
     */
    override fun onTransactionSuccess() {
        saveTransaction()
    }

    override fun onTransactionFailed() {
        showMessage("Transaction Failed")
    }

    override fun onTransactionSubmitted() {
        showMessage("Transaction On Hold From Bank!")
    }

    override fun onAppNotFound() {
        showMessage("$selectedAppName Not Found Or UPI Not Activated")
    }

    private fun saveTransaction() {
        showProgress()
        // Nothing is written when the details carry no mobile number.
        paymentDetails?.mobileNumber?.let { mobileNumber ->
            val transactionRef = firestore.collection("payment_transactions").document()
            // Purchases are keyed by mobile number and then split by type. An exact "course" goes
            // to course_purchase, and anything else, including null, goes to test_purchase, with
            // the course or test ID as the document ID.
            val userPurchaseRef = firestore.collection("purchase_history")
                .document(mobileNumber)
                .collection(
                    when (paymentDetails?.purchaseType.equals("course")) {
                        true -> "course_purchase"
                        else -> "test_purchase"
                    }
                )
                .document(paymentDetails?.courseOrTestId!!)

            // A Firestore batch commits both writes atomically, so the payment record and the
            // purchase entry either both land or neither does. On failure, the completion listener
            // calls saveTransaction again and repeats the whole batch.
            firestore.runBatch { transaction ->
                transaction.set(transactionRef, paymentDetails!!)
                // The purchase entry is always marked active and carries a fixed payment source
                // label.
                transaction.set(
                    userPurchaseRef, PaymentDetailsFirebase(
                        courseId = paymentDetails?.courseOrTestId!!,
                        courseName = paymentDetails?.courseName!!,
                        paymentSource = "PayuMoney Android PG",
                        paymentAmount = paymentDetails?.price!!,
                        paymentDetails = paymentDetails?.transactionDetails!!,
                        active = true
                    )
                )
            }.addOnCompleteListener { task ->
                if (task.isSuccessful) finish()
                else saveTransaction()
                hideProgress()
            }
        }
    }

    private fun setupPaymentButtons() {
        // Each icon starts the UPI flow with its app as the default, then records the label used
        // if that app is missing.
        findViewById<ImageView>(R.id.paymentGooglePay).setOnClickListener {
            initiateUpiPayment(PaymentApp.GOOGLE_PAY)
            selectedAppName = "Google Pay"
        }

        findViewById<ImageView>(R.id.paymentPhonePay).setOnClickListener {
            initiateUpiPayment(PaymentApp.PHONE_PE)
            selectedAppName = "PhonePe"
        }

        findViewById<ImageView>(R.id.paymentAmazonPay).setOnClickListener {
            initiateUpiPayment(PaymentApp.AMAZON_PAY)
            selectedAppName = "Amazon Pay"
        }

        findViewById<TextView>(R.id.paymentPaytmUpi).setOnClickListener {
            initiateUpiPayment(PaymentApp.PAYTM)
            selectedAppName = "Paytm"
        }

        findViewById<ImageView>(R.id.paymentBhimUPI).setOnClickListener {
            initiateUpiPayment(PaymentApp.BHIM_UPI)
            selectedAppName = "BHIM UPI"
        }

        // Forwards the details under the same extra key to the activity answering the package's
        // payment action, then closes this screen.
        findViewById<RelativeLayout>(R.id.paymentPayuMoney).setOnClickListener {
            startActivity(Intent("$packageName.payment").apply {
                putExtra("PaymentDetails", paymentDetails)
            })
            finish()
        }
    }

}
