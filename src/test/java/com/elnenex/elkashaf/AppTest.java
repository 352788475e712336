package com.elnenex.elkashaf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Shared by the tests: an empty database and nobody signed in before each test. */
public abstract class AppTest {

    /**
     * Both backends are process-wide singletons, so without this reset data and a signed-in user
     * would carry over from one test into the next.
     */
    @Before
    public void resetBackend() {
        // The path "" is the root, so writing null there empties the whole tree.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        FirebaseAuth.getInstance().signOut();
    }

    /** Writes the key/value pairs as the node at path. */
    protected static void seed(String path, Object... pairs) {
        Map<String, Object> node = new HashMap<>();
        // Pairs alternate key and value. An odd count runs past the end of the array, and a key
        // that is not a String fails the cast.
        for (int i = 0; i < pairs.length; i += 2) node.put((String) pairs[i], pairs[i + 1]);
        // This replaces the whole node, so children already at path that are not in pairs are
        // dropped.
        FirebaseDatabase.getInstance().getReference(path).setValue(node);
    }

    /** Users/p1: a player with every detail and a phone. */
    protected static void seedPlayerWithPhone() {
        seed("Users/p1", "name", "Sam", "position", "CM", "dob", "7/3/2006", "city", "Cairo", "height", "180",
                "weight", "75", "preferredFoot", "Left", "phone", "+20 100 123");
    }

    protected static DataSnapshot read(String path) {
        // A one-element array, because the anonymous listener cannot assign a local. It stays null
        // if no snapshot is delivered.
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The snapshot is posted to the main looper, so it arrives only when that looper is idled.
        idle();
        return result[0];
    }

    /** Starts the activity with the intent (null: a plain start) and runs the reads that it begins. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume. The idle then delivers the
        // reads those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row that the list's own adapter makes and binds for position, after its reads. */
    protected static View row(RecyclerView list, int position) {
        return bound(list, position).itemView;
    }

    /** One row bound to from, then rebound to from and at once to to, as scrolling recycles a row
     * while its reads are pending; returned after those reads. */
    @SuppressWarnings("unchecked")
    protected static View rebind(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder holder = bound(list, from);
        // Binding to from and then at once to to, with no idle in between, leaves the reads for
        // from still pending when to is bound. The idle below delivers all of them.
        list.getAdapter().bindViewHolder(holder, from);
        list.getAdapter().bindViewHolder(holder, to);
        idle();
        return holder.itemView;
    }

    /** A holder that the list's own adapter makes and binds for position, after its reads. */
    @SuppressWarnings("unchecked")
    protected static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        // The cast is unchecked because getAdapter() returns a wildcard type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Asking the adapter for the view type makes an adapter with several row kinds create the
        // holder that matches position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        idle();
        return holder;
    }
}
