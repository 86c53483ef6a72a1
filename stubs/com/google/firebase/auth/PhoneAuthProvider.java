// Stand-in for Firebase Auth's PhoneAuthProvider (not served here): verifying a number issues a random
// 6-digit code and writes it to the log (tag FirebaseAuthStub), as the SMS would bring it; the last code
// can also be read with standInLastCode(). Numbers not in +<country><digits> form fail.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id to {phone number, code} */
    private static final Map<String, String[]> ISSUED = new HashMap<>();
    private static String lastCode;

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{7,14}")) {
            FirebaseException e = new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect. "
                    + "Please enter the phone number in a format that can be parsed into E.164 format.");
            TaskExecutors.MAIN_THREAD.execute(() -> callbacks.onVerificationFailed(e));
            return;
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        synchronized (ISSUED) {
            ISSUED.put(verificationId, new String[] {phoneNumber, code});
            lastCode = code;
        }
        Log.i("FirebaseAuthStub", "verification code for " + phoneNumber + ": " + code);
        TaskExecutors.MAIN_THREAD.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** Stand-in helper (not in Firebase): the code the last verification issued, as its SMS would bring it. */
    public static String standInLastCode() {
        synchronized (ISSUED) {
            return lastCode;
        }
    }

    /** The phone number the credential's verification was for, if its code is the one issued. */
    static String verifiedPhoneNumber(PhoneAuthCredential credential) throws FirebaseAuthInvalidCredentialsException {
        String[] issued;
        synchronized (ISSUED) {
            issued = ISSUED.get(credential.verificationId);
        }
        if (issued == null) {
            throw new FirebaseAuthInvalidCredentialsException("The verification ID used to create the phone auth credential is invalid.");
        }
        if (!issued[1].equals(credential.smsCode)) {
            throw new FirebaseAuthInvalidCredentialsException("The verification code from SMS/TOTP is invalid. "
                    + "Please check and enter the correct verification code again.");
        }
        return issued[0];
    }
}
