/*
 * Builds the launcher screen. It reads every entry under "videos" once and keeps the featured ones
 * for a horizontal list. When a Firebase user is signed in, it reads that user's "Users" node and
 * caches uid, role, name and image in SessionManager. A scout then gets ScoutProfileFragment in
 * frame_layout. Any other role, including a missing one, gets the scouts whose "ProfileViews" node
 * holds the user's uid, each fetched from "Users" into a vertical list. Every read is a
 * single-value listener, so the screen shows what the database held when the activity was created
 * and does not follow later changes.
 */
package com.elnenex.elkashaf.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnenex.elkashaf.Adapters.FeaturedAdapter;
import com.elnenex.elkashaf.Adapters.ScoutsAdapter;
import com.elnenex.elkashaf.Fragments.ScoutProfileFragment;
import com.elnenex.elkashaf.Models.ScoutModel;
import com.elnenex.elkashaf.Models.VideoModel;
import com.elnenex.elkashaf.R;
import com.elnenex.elkashaf.Utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: featured videos for everyone; for a signed-in user the session is cached, then
 * a scout gets the scout profile and a player the scouts who viewed their profile.
 */
public class MainActivity extends AppCompatActivity {

    RecyclerView featuredRecycler, scoutsView;
    FeaturedAdapter featuredAdapter;
    ScoutsAdapter scoutsAdapter;
    SessionManager sessionManager;

    /**
     * Both lists go to their adapters by reference in onCreate. The database callbacks then fill
     * these same lists in place and notify, so the lists are never replaced with new ones.
     */
    List<VideoModel> featuredList = new ArrayList<>();
    List<ScoutModel> scoutsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before the click listeners and loadUser, because both the logout handler and the
        // user callback write through it.
        sessionManager = new SessionManager(this);

        featuredRecycler = findViewById(R.id.featuredRecycler);
        scoutsView = findViewById(R.id.scoutsView);
        View viewAllBtn = findViewById(R.id.viewAllBtn);
        View settingsBtn = findViewById(R.id.settingsBtn);
        View logout = findViewById(R.id.logout);

        featuredRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A tapped featured row opens PlayerVideoActivity. The VideoModel itself goes in as the
        // "videoModel" extra, which works because VideoModel is Parcelable.
        featuredAdapter = new FeaturedAdapter(this, featuredList, video -> {

            Intent intent = new Intent(MainActivity.this, PlayerVideoActivity.class);

            intent.putExtra("videoModel", video);

            startActivity(intent);
        });
        featuredRecycler.setAdapter(featuredAdapter);

        scoutsView.setLayoutManager(new LinearLayoutManager(this));
        scoutsAdapter = new ScoutsAdapter(this, scoutsList);
        scoutsView.setAdapter(scoutsAdapter);

        viewAllBtn.setOnClickListener(v -> startActivity(new Intent(this, AllVideosActivity.class)));
        settingsBtn.setOnClickListener(v -> startActivity(new Intent(this, EditProfileActivity.class)));

        // Clears the cached session, then signs out of Firebase, then closes the screen. Signing
        // out alone would leave the cached role and name in place for the next screen that reads
        // the session.
        logout.setOnClickListener(v -> {
            sessionManager.logout();
            FirebaseAuth.getInstance().signOut();
            finish();
        });

        // Featured videos load whether or not anyone is signed in.
        loadFeatured();

        // getUid is null when nobody is signed in, so a visitor gets only the featured list and no
        // role-specific part.
        String uid = FirebaseAuth.getInstance().getUid();

        if (uid != null) loadUser(uid);
    }

    private void loadFeatured() {

        FirebaseDatabase.getInstance().getReference("videos")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Cleared first so that a second delivery of this callback replaces the
                        // rows instead of appending duplicates.
                        featuredList.clear();

                        for (DataSnapshot snap : snapshot.getChildren()) {

                            // Maps the child's keys onto VideoModel's public fields by name. An
                            // entry with no isFeatured key keeps the default false and is skipped
                            // by the next check.
                            VideoModel video = snap.getValue(VideoModel.class);

                            if (video != null && video.isFeatured) {
                                // The id is the entry's key, not a stored field, so it is copied
                                // in here; the player screen and the watch history need it.
                                video.videoId = snap.getKey();
                                featuredList.add(video);
                            }
                        }

                        featuredAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    // Caches the session, then shows the part that belongs to the user's role
    private void loadUser(String uid) {

        FirebaseDatabase.getInstance().getReference("Users").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // With no Users node, nothing is cached and neither the scout profile nor
                        // the scouts list appears.
                        if (!snapshot.exists()) return;

                        String role = snapshot.child("role").getValue(String.class);
                        String name = snapshot.child("name").getValue(String.class);
                        String image = snapshot.child("profileImageUrl").getValue(String.class);

                        // Runs before the role check, so the session is cached for scouts and
                        // players alike.
                        sessionManager.saveUser(uid, role, name, image);

                        // Calling equals on the literal keeps a null role out of the scout branch;
                        // such a user falls through to the scouts list.
                        if ("scout".equals(role)) {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_layout, new ScoutProfileFragment())
                                    .commit();
                        } else {
                            loadScouts(uid);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    // Scouts whose ProfileViews hold this player
    private void loadScouts(String playerUid) {

        // Reads the whole ProfileViews tree. Each child key is a scout uid, and under it are the
        // uids of players that scout viewed. For example, ProfileViews/s1/p1 = true makes s1
        // appear for player p1.
        FirebaseDatabase.getInstance().getReference("ProfileViews")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // The list is emptied here but refilled only as each loadScout read
                        // answers. Until then the adapter still shows its old rows.
                        scoutsList.clear();

                        for (DataSnapshot scoutSnap : snapshot.getChildren()) {

                            // One separate read per matching scout, so the rows appear in the
                            // order the answers arrive, not in key order.
                            if (scoutSnap.child(playerUid).exists()) loadScout(scoutSnap.getKey());
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    private void loadScout(String scoutUid) {

        FirebaseDatabase.getInstance().getReference("Users").child(scoutUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Fills ScoutModel through its no-argument constructor, matching name,
                        // profileImageUrl and verified by key.
                        ScoutModel scout = snapshot.getValue(ScoutModel.class);

                        if (scout != null) {
                            // Notified once per scout because each scout arrives in its own
                            // callback.
                            scoutsList.add(scout);
                            scoutsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }
}
