// Stand-in for Firebase Auth (a sign-in service, not served here): phone sign-in against the codes the
// PhoneAuthProvider stand-in issued; keeps the signed-in user for the process. Tasks complete on the main looper.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        // Needs no FirebaseApp here, unlike Firebase, whose getInstance throws without an
        // initialized default app.
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Succeeds only with the code issued for the credential's verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            FirebaseUser user = new FirebaseUser(PhoneAuthProvider.verifiedPhoneNumber(credential));
            currentUser = user;
            return () -> user;
        });
    }
}
