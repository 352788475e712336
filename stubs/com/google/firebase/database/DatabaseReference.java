// Stand-in for the Firebase Realtime Database client's reference: writes go to the in-memory
// tree at once and return an already completed Task, whose listeners run on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    /** The reference at a path below this one; "a/b" goes down two levels. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, String.join("/", FirebaseDatabase.segments(path + "/" + pathString)));
    }

    public Task<Void> setValue(Object value) {
        db.set(path, value);
        return Tasks.forResult(null);
    }

    /** Writes each entry (its key may be a path) and leaves the other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet()) {
            db.set(path + "/" + e.getKey(), e.getValue());
        }
        return Tasks.forResult(null);
    }
}
