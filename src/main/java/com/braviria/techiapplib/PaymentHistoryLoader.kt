/*
 * Listens for a Firestore query result on payment records and mirrors them into the shared
 * AppUtils.paymentDetailsList, then subscribes this device to one messaging topic per record's
 * courseId. One shared instance is exposed for registration as the success listener, and the
 * outcome of each topic subscription is deliberately ignored.
 */
package com.braviria.techiapplib

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.messaging.FirebaseMessaging
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.AppUtils
import java.util.ArrayList

class PaymentHistoryLoader : OnSuccessListener<QuerySnapshot?> {
    companion object {
        /**
         * Stateless, so one shared instance can be passed to any number of queries.
         */
        val paymentHistoryListener = PaymentHistoryLoader()
    }

    /** No-op listener for a successful topic subscription. */
    private class NoOpSuccessListener : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {}
        companion object {
            val INSTANCE = NoOpSuccessListener()
        }
    }

    /** No-op listener for a failed topic subscription. */
    private class NoOpFailureListener : OnFailureListener {
        override fun onFailure(e: Exception) {}
        companion object {
            val INSTANCE = NoOpFailureListener()
        }
    }

    override fun onSuccess(task: QuerySnapshot?) {
        try {
            if (task == null) return
            // An empty result leaves the shared list exactly as it was rather than clearing it.
            if (!task.isEmpty) {
                val paymentList = task.toObjects(PaymentDetailsFirebase::class.java)

                if (AppUtils.paymentDetailsList == null) {
                    AppUtils.paymentDetailsList = ArrayList()
                }

                // Clearing before adding replaces the old contents, so a repeated delivery of the
                // same result does not duplicate entries.
                AppUtils.paymentDetailsList!!.clear()
                AppUtils.paymentDetailsList!!.addAll(paymentList)

                for (paymentDetailsFirebase in paymentList) {
                    // Subscribes once per record, so two payments for the same courseId issue two
                    // subscribe calls for that topic.
                    FirebaseMessaging.getInstance()
                        .subscribeToTopic(paymentDetailsFirebase.courseId)
                        .addOnSuccessListener(NoOpSuccessListener.INSTANCE)
                        .addOnFailureListener(NoOpFailureListener.INSTANCE)
                }
            }
        } catch (ignored: Exception) {
            // Errors are ignored.
        }
    }
}
