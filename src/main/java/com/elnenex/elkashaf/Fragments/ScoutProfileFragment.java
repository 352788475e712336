/*
 * Shows the signed-in scout's profile: header fields from the Users node, a list built from the
 * scout's 20 most recent History entries by timestamp, and two counters taken from History and
 * ProfileViews. onCreateView wires the views and adapter, then starts four separate one-shot
 * database reads, and each callback fills only its own views, so they may finish in any order.
 * feedList is the data given to FeedAdapter; the video lookups add to it and then call
 * notifyDataSetChanged. Read errors are ignored, so the affected views keep their inflated state.
 */
package com.elnenex.elkashaf.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnenex.elkashaf.Activities.PlayerVideoActivity;
import com.elnenex.elkashaf.Adapters.FeedAdapter;
import com.elnenex.elkashaf.Models.VideoModel;
import com.elnenex.elkashaf.R;

import java.util.ArrayList;
import java.util.List;

public class ScoutProfileFragment extends Fragment {

    private TextView nameSC, academySC, totalViewsSC, playersViewedSC;
    private ImageView profileImage, blueTickScout;
    private RecyclerView discoveredPlayersView;

    private FeedAdapter adapter;
    /**
     * Created at declaration so the adapter gets a non-null list before any read returns.
     */
    private List<VideoModel> feedList = new ArrayList<>();

    private String currentUserId;
    /**
     * Top-level nodes; per-user data is read from child(currentUserId) under them.
     */
    private DatabaseReference usersRef, historyRef, videosRef;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_scout_profile, container, false);

        // INIT UI
        nameSC = view.findViewById(R.id.nameSC);
        academySC = view.findViewById(R.id.academySC);
        totalViewsSC = view.findViewById(R.id.totalViewsSC);
        playersViewedSC = view.findViewById(R.id.playersViewedSC);
        profileImage = view.findViewById(R.id.profileImage);
        discoveredPlayersView = view.findViewById(R.id.discoveredPlayersView);
        blueTickScout = view.findViewById(R.id.blueTickScout);

        // SETUP LIST
        discoveredPlayersView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        );
        // Tapping a row opens PlayerVideoActivity and passes the tapped VideoModel under the
        // "videoModel" extra.
        adapter = new FeedAdapter(getContext(), feedList, video -> {
            Intent intent = new Intent(getContext(), PlayerVideoActivity.class);
            intent.putExtra("videoModel", video);
            startActivity(intent);
        });
        discoveredPlayersView.setAdapter(adapter);

        // Null when nobody is signed in, and every loader below uses it as a child path, so the
        // fragment relies on an authenticated session.
        currentUserId = FirebaseAuth.getInstance().getUid();

        usersRef = FirebaseDatabase.getInstance().getReference("Users");
        historyRef = FirebaseDatabase.getInstance().getReference("History");
        videosRef = FirebaseDatabase.getInstance().getReference("videos");

        // The four reads start together and run asynchronously, and none of them uses another's
        // result.
        loadProfile();
        loadDiscoveredPlayers();
        loadStatsFromHistory();
        loadPlayersViewed();

        return view;
    }

    // ================= PROFILE =================
    private void loadProfile() {

        usersRef.child(currentUserId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // A missing user record leaves the header exactly as inflated.
                if (!snapshot.exists()) return;

                String name = snapshot.child("name").getValue(String.class);
                String academy = snapshot.child("academy").getValue(String.class);
                String img = snapshot.child("profileImageUrl").getValue(String.class);
                Boolean verified = snapshot.child("verified").getValue(Boolean.class);

                nameSC.setText(name == null ? "" : name);
                // A non-null academy gets a suffix, so "Nile" shows as "Nile Academy", while null
                // shows as empty rather than "null Academy".
                academySC.setText(academy == null ? "" : academy + " Academy");

                // Skipped once the fragment is detached, where requireContext() would throw.
                if (img != null && !img.isEmpty() && isAdded()) {
                    Glide.with(requireContext()).load(img).into(profileImage);
                }

                // The field may be absent, giving null, so only an explicit true shows the tick.
                if (verified != null && verified) {
                    blueTickScout.setVisibility(View.VISIBLE);
                } else {
                    blueTickScout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });
    }

    // ================= DISCOVERED PLAYERS =================
    private void loadDiscoveredPlayers() {

        // Ordering by timestamp with limitToLast(20) keeps the 20 entries with the largest
        // timestamps, and their children iterate in ascending timestamp order.
        historyRef.child(currentUserId)
                .orderByChild("timestamp")
                .limitToLast(20)
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Cleared before any lookups start, because the matching videos are added
                        // later in separate asynchronous callbacks.
                        feedList.clear();

                        for (DataSnapshot videoSnap : snapshot.getChildren()) {

                            String videoId = videoSnap.getKey();

                            if (videoId == null) continue;

                            // Each history entry triggers its own read, so a full page costs up to
                            // 20 extra requests.
                            loadVideo(videoId); // history keys are video ids
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    // ================= GET USER VIDEOS =================
    private void loadPlayerVideos(String playerUid) {

        videosRef.orderByChild("userId")
                .equalTo(playerUid)
                .limitToFirst(1) // load only one
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        for (DataSnapshot vs : snapshot.getChildren()) {

                            VideoModel video = vs.getValue(VideoModel.class);

                            if (video != null) {
                                video.videoId = vs.getKey();
                                feedList.add(video);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    private void loadVideo(String videoId) {

        videosRef.child(videoId)
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        VideoModel video = snapshot.getValue(VideoModel.class);

                        // Null when the video node no longer exists, and that history entry is
                        // then skipped without notice.
                        if (video != null) {

                            // Sets the id from the requested key so the list item carries its
                            // database key for later use.
                            video.videoId = videoId;

                            // History is requested oldest first, so if replies arrive in request
                            // order, timestamps 10, 20, 30 end up as [30, 20, 10].
                            feedList.add(0, video); // latest on top
                            // A full refresh runs after each insert, so 20 entries redraw the list
                            // up to 20 times.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    // ================= TOTAL VIEWS =================
    private void loadStatsFromHistory() {

        historyRef.child(currentUserId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Counts every child under History/uid, not only the 20 shown; because the
                        // keys are video ids, each video adds at most one. The long count is
                        // narrowed to int.
                        int totalViews = (int) snapshot.getChildrenCount();

                        totalViewsSC.setText(String.valueOf(totalViews));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    // ================= PLAYERS VIEWED =================
    private void loadPlayersViewed() {

        FirebaseDatabase.getInstance()
                .getReference("ProfileViews")
                .child(currentUserId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Each child key under ProfileViews/uid counts once, so three keys display
                        // "3", and a missing node displays "0".
                        int count = (int) snapshot.getChildrenCount();

                        // SHOW
                        playersViewedSC.setText(String.valueOf(count));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }
}
