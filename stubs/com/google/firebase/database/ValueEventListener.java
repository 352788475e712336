// Stand-in for the Firebase Realtime Database client's listener (Firebase is not served here).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
