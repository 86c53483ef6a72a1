// Stand-in for the PayUMoney plug-n-play SDK (billing, not served here): opens no payment screen and
// takes no money. startPayUMoneyFlow answers the activity's onActivityResult(REQUEST_CODE_PAYMENT, ...)
// on the main thread with RESULT_CANCELED, as when the payer backs out, unless a test itself called
// answerNextPaymentPaidForTest(...) beforehand.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    private static TransactionResponse nextPaidForTest;

    /** Stand-in only, for tests: the next flow answers paid (RESULT_OK, SUCCESSFUL) with these texts. Used once. */
    public static synchronized void answerNextPaymentPaidForTest(String payuResponse, String transactionDetails) {
        nextPaidForTest = new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL,
                payuResponse, transactionDetails, "Transaction successful");
    }

    private static synchronized TransactionResponse takeNextPaid() {
        TransactionResponse paid = nextPaidForTest;
        nextPaidForTest = null;
        return paid;
    }

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int style, boolean overrideResultScreen) {
        TransactionResponse paid = takeNextPaid();
        int resultCode = paid == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        Intent data = paid == null ? null : new Intent().putExtra(INTENT_EXTRA_TRANSACTION_RESPONSE, paid);
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(activity, resultCode, data));
    }

    private static void deliverResult(Activity activity, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod(
                    "onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the payment result", e);
        }
    }
}
