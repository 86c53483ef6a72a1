// Stand-in for EasyUpiPayment 2.x (com.shreyaspatil:EasyUpiPayment, billing, not served here): it opens
// no UPI app and takes no money. startPayment() answers "cancelled" on the main thread, unless a test
// itself called answerNextPaymentForTest(status) beforehand.
package com.shreyaspatil.EasyUpiPayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.shreyaspatil.EasyUpiPayment.listener.PaymentStatusListener;
import com.shreyaspatil.EasyUpiPayment.model.PaymentApp;
import com.shreyaspatil.EasyUpiPayment.model.TransactionDetails;

/**
 * Posts the outcome of startPayment to the main thread: cancelled when no test status was queued,
 * otherwise onTransactionCompleted and then the success, submitted or failed callback, matched
 * without regard to case. The Builder keeps only the two ids and skips the library's checks of
 * payee and amount, and setDefaultPaymentApp does nothing.
 */
public final class EasyUpiPayment {
    private static PaymentStatusListener listener;
    private static String nextStatusForTest;

    private final String transactionId;
    private final String transactionRefId;

    private EasyUpiPayment(String transactionId, String transactionRefId) {
        this.transactionId = transactionId;
        this.transactionRefId = transactionRefId;
    }

    /**
     * Stand-in only, for tests: the next startPayment() answers as the UPI app would with this
     * status ("SUCCESS", "SUBMITTED" or "FAILURE") instead of "cancelled". Used once.
     */
    public static synchronized void answerNextPaymentForTest(String status) {
        nextStatusForTest = status;
    }

    private static synchronized String takeNextStatus() {
        String status = nextStatusForTest;
        nextStatusForTest = null;
        return status;
    }

    public void startPayment() {
        final String status = takeNextStatus();
        new Handler(Looper.getMainLooper()).post(() -> {
            PaymentStatusListener current = listener;
            if (current == null) {
                return;
            }
            if (status == null) {
                current.onTransactionCancelled();
                return;
            }
            current.onTransactionCompleted(
                    new TransactionDetails(transactionId, null, null, status, transactionRefId));
            if (status.equalsIgnoreCase("success")) {
                current.onTransactionSuccess();
            } else if (status.equalsIgnoreCase("submitted")) {
                current.onTransactionSubmitted();
            } else {
                current.onTransactionFailed();
            }
        });
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        EasyUpiPayment.listener = listener;
    }

    public void setDefaultPaymentApp(PaymentApp paymentApp) {
    }

    public void detachListener() {
        listener = null;
    }

    public static final class Builder {
        private String transactionId;
        private String transactionRefId;

        public Builder with(Activity activity) {
            return this;
        }

        public Builder setPayeeVpa(String vpa) {
            return this;
        }

        public Builder setPayeeName(String name) {
            return this;
        }

        public Builder setTransactionId(String id) {
            transactionId = id;
            return this;
        }

        public Builder setTransactionRefId(String refId) {
            transactionRefId = refId;
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setAmount(String amount) {
            return this;
        }

        public EasyUpiPayment build() {
            return new EasyUpiPayment(transactionId, transactionRefId);
        }
    }
}
