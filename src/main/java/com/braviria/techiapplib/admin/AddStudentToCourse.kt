/*
 * Screen that enrols a student in a paid course or test by writing a purchase record to Firestore
 * under the student's phone number. onCreate reads the PaymentDetails extra, rejects items with no
 * price and stamps transactionDetails with the current user's mobile. The button then validates
 * the entered number, stores it on paymentDetails and writes the record, closing the screen only
 * when the write succeeds.
 */
package com.braviria.techiapplib.admin

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.textfield.TextInputEditText
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.StringIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.home.HomeStorage
import com.braviria.techiapplib.models.PaymentDetails
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.SessionManager

class AddStudentToCourse : BaseActivity() {

    private var paymentDetails: PaymentDetails? = null
    private lateinit var sharedPrefManager: SessionManager
    private fun addStudentToCourse() {
        showProgress()
        // Path is purchase_history/{mobile}/course_purchase/{id} when purchaseType contains
        // "course", otherwise test_purchase; a null mobile returns before any write.
        val doc = HomeStorage.firestore.collection("purchase_history")
            .document(paymentDetails?.mobileNumber?:return).collection(if(paymentDetails?.purchaseType?.contains("course") == true) "course_purchase" else "test_purchase").document(paymentDetails?.courseOrTestId!!)


        // set replaces any document already at this path, so enrolling the same number twice
        // overwrites the earlier record.
        doc.set(
            (PaymentDetailsFirebase(
                paymentDetails?.courseOrTestId!!,
                paymentDetails?.courseName!!,
                "PayuMoney Android PG",
                paymentDetails?.price!!,
                paymentDetails?.transactionDetails!!,
                true
            ))
        )
            .addOnSuccessListener(OnSuccessListener<Void> {
                // Finishing only on success means a failed write leaves the form open for another
                // try.
                showMessage("Success ")
                hideProgress()
                finish()
            })
            .addOnFailureListener(OnFailureListener {
                showMessage("Fail : Please Try Again")
                hideProgress()
            })
    }
    private fun validateMobileAndAdd(){
        val inputMobile = findViewById<TextInputEditText>(ViewIds.inputMobile)
        // Exactly ten characters are required; an entry of 9876543210 is stored as +919876543210.
        if (inputMobile.text.toString().length == 10) {
            paymentDetails?.mobileNumber ="+91"+ inputMobile.text
            addStudentToCourse()
        }else {
            showMessage("Enter a valid 10 digit mobile number")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_add_student_to_course)

        // The extra key must match the one used by the sender, otherwise paymentDetails stays
        // null.
        paymentDetails = intent.getParcelableExtra("PaymentDetails")

        // A missing extra also gives a null price, so it exits here too.
        if(paymentDetails?.price.isNullOrEmpty()){
            showMessage("You can add students only in paid course")
            finish()
            return
        }
        sharedPrefManager = SessionManager(this)
        findViewById<TextView>(ViewIds.tvCourseName).text = paymentDetails?.courseName
        // Recorded in the purchase document to mark the enrolment as manual and by whom, e.g.
        // MANUAL_APP_ADD_BY_ followed by this user's mobile.
        paymentDetails?.transactionDetails = "MANUAL_APP_ADD_BY_"+sharedPrefManager.getUserMobile()
        findViewById<Button>(ViewIds.btnAddToCourse).text = "Enrol User To " + getString(StringIds.rupee_sybmol) +" "+paymentDetails?.price
        findViewById<Button>(ViewIds.btnAddToCourse).setOnClickListener {
            validateMobileAndAdd()
        }
    }
}
