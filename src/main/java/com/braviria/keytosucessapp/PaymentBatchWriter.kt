/*
 * Fills one Firestore write batch for a payment: the full payment details at the transaction
 * reference and a short purchase summary at the purchase reference, both built from the activity's
 * current details.
 */
package com.braviria.keytosucessapp

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.WriteBatch
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase

class PaymentBatchWriter(private val transactionRef: DocumentReference,
                         private val purchaseRef: DocumentReference,
                         private val activity: PaymentActivity):WriteBatch.Function {
    override fun apply(batch: WriteBatch) {
        val paymentDetails = PaymentActivity.getPaymentDetails(activity)!!
        batch.set(transactionRef,paymentDetails)
        // The summary holds the course or test id, name, gateway label, price and PayU id, with a
        // true flag; each field must be non-null.
        batch.set(purchaseRef,PaymentDetailsFirebase(paymentDetails.courseOrTestId!!,
            paymentDetails.courseName!!,"PayuMoney Android PG",paymentDetails.price!!,
            paymentDetails.transactionDetails!!,true))
    }
}
