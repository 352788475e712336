// Stand-in for Firebase Authentication (a sign-in service, not served here): nobody is signed in
// until a test or a run calls signIn(uid).
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /** Signs the given uid in, as a finished sign-in would. */
    public void signIn(String uid) {
        // The real FirebaseAuth has no signIn method.
        currentUser = new FirebaseUser(uid);
    }

    public void signOut() {
        currentUser = null;
    }
}
