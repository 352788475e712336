/*
 * Shows a searchable, filterable feed of videos, read once from the Realtime Database "videos"
 * node, and opens the player screen for the video the user taps. Loading runs in a chain:
 * loadVideos fills videoList, then loadUsers caches the whole "Users" node, and only then does
 * applyFilters build filteredList. filteredList is the same list object given to the adapter, so
 * it is cleared and refilled in place rather than replaced. The search bar and the filter dialog
 * write into the shared filter fields and rerun applyFilters, which links each video to its
 * uploader's record through userId. A separate read sets the welcome text to the signed-in user's
 * name.
 */
package com.elnenex.elkashaf.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnenex.elkashaf.Adapters.FeedAdapter;
import com.elnenex.elkashaf.Models.VideoModel;
import com.elnenex.elkashaf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllVideosActivity extends AppCompatActivity {

    RecyclerView allFeedRecycler;
    EditText searchBar;
    FeedAdapter adapter;
    ImageView filterBtn;
    TextView welcomeText;

    /**
     * videoList keeps every loaded video in database order, while filteredList holds only the
     * matching subset and is the instance FeedAdapter displays.
     */
    List<VideoModel> videoList = new ArrayList<>();
    List<VideoModel> filteredList = new ArrayList<>();

    /**
     * Keyed by user node key; whole snapshots are kept so applyFilters can read name, dob,
     * position and foot for each video's uploader.
     */
    Map<String, DataSnapshot> userCache = new HashMap<>();

    DatabaseReference videosRef;
    DatabaseReference usersRef;

    // Filters
    String searchText = "";
    /**
     * An empty filterPosition or filterFoot means that filter is off, just as 0 does for
     * filterBirth.
     */
    int filterBirth = 0;
    String filterPosition = "";
    String filterFoot = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_videos);

        allFeedRecycler = findViewById(R.id.allFeedRecycler);
        searchBar = findViewById(R.id.searchBar);
        filterBtn = findViewById(R.id.filterBtn);
        welcomeText = findViewById(R.id.welcomeText1);

        allFeedRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The tapped VideoModel is passed whole as the "videoModel" extra, so it goes through the
        // Intent as a Parcelable or Serializable value.
        adapter = new FeedAdapter(this, filteredList, video -> {

            Intent intent = new Intent(AllVideosActivity.this, PlayerVideoActivity.class);

            intent.putExtra("videoModel", video);

            startActivity(intent);
        });

        allFeedRecycler.setAdapter(adapter);

        videosRef = FirebaseDatabase.getInstance().getReference("videos");
        usersRef = FirebaseDatabase.getInstance().getReference("Users");

        // These reads are asynchronous, so the feed stays empty until both the videos and users
        // callbacks have run.
        loadUserName();
        loadVideos();
        setupSearch();

        filterBtn.setOnClickListener(v -> openFilterDialog());

    }

    private void loadVideos() {

        videosRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot s) {

                videoList.clear();

                for (DataSnapshot snap : s.getChildren()) {

                    VideoModel video = snap.getValue(VideoModel.class);

                    if (video != null) {

                        // The node key is not one of the mapped child fields, so it is copied into
                        // videoId by hand.
                        video.videoId = snap.getKey();
                        videoList.add(video);
                    }
                }

                // Users are requested only after the videos arrive, so the first applyFilters sees
                // both collections complete.
                loadUsers();

            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });

    }

    private void loadUsers() {

        usersRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot s) {

                userCache.clear();

                for (DataSnapshot snap : s.getChildren()) {

                    // The whole "Users" node comes back in one request and each child is cached
                    // under its key.
                    userCache.put(snap.getKey(), snap);

                }

                applyFilters();

            }

            @Override
            public void onCancelled(DatabaseError e) {
            }

        });

    }

    private void setupSearch() {

        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Lowercasing here makes the name check in applyFilters a case-insensitive
                // substring match; for example "ar" keeps a user named "Star Player".
                searchText = s.toString().toLowerCase();
                applyFilters();

            }

            public void beforeTextChanged(CharSequence s, int start, int c, int a) {
            }

            public void afterTextChanged(Editable s) {
            }

        });

    }

    private void applyFilters() {

        filteredList.clear();

        for (VideoModel v : videoList) {

            // A video whose userId has no cached user record is dropped even when no filter is
            // active.
            DataSnapshot user = userCache.get(v.userId);

            if (user == null)
                continue;

            String name = user.child("name").getValue(String.class);
            String dob = user.child("dob").getValue(String.class);
            String position = user.child("position").getValue(String.class);
            String foot = user.child("preferredFoot").getValue(String.class);

            int birthYear = 0;

            // The last four characters are taken as the birth year, which matches the
            // day/month/year text written by EditProfileActivity, e.g. "7/3/2006" gives 2006.
            if (dob != null && dob.length() >= 4) {

                String year = dob.substring(dob.length() - 4);
                birthYear = Integer.parseInt(year);

            }

            // Active filters combine with AND, so any one that fails clears matches.
            boolean matches = true;

            if (!searchText.isEmpty()) {

                if (name == null || !name.toLowerCase().contains(searchText))
                    matches = false;

            }

            // A filterBirth of 0 means no birth-year filter; users with no usable dob keep birthYear
            // 0 and fail any non-zero filter.
            if (filterBirth != 0 && birthYear != filterBirth)
                matches = false;

            if (!filterPosition.isEmpty()) {

                if (position == null || !position.equalsIgnoreCase(filterPosition))
                    matches = false;

            }

            if (!filterFoot.isEmpty()) {

                if (foot == null || !foot.equalsIgnoreCase(filterFoot))
                    matches = false;

            }

            if (matches)
                filteredList.add(v);

        }

        // The whole list is rebuilt on every call, so the adapter is told to redraw everything.
        adapter.notifyDataSetChanged();

    }

    private void openFilterDialog() {

        // The layout is inflated afresh each time, so the dialog opens with its layout defaults
        // and not with the filters currently in force.
        View view = getLayoutInflater().inflate(R.layout.dialog_filter, null);

        Slider birthSlider = view.findViewById(R.id.birthSlider);
        TextView birthValue = view.findViewById(R.id.birthValue);

        Spinner positionSpinner = view.findViewById(R.id.positionSpinner);

        RadioGroup footGroup = view.findViewById(R.id.footGroup);

        Button apply = view.findViewById(R.id.applyFilter);
        Button reset = view.findViewById(R.id.resetFilter);

        // "Any" at index 0 maps to no position filter, and the other codes are compared
        // case-insensitively with the stored position; they are the same codes EditProfileActivity
        // offers.
        String[] positions = {"Any", "GK", "CB", "RB", "LB", "CM", "CAM", "LW", "RW", "ST"};

        positionSpinner.setAdapter(new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                positions
        ));

        // The birth year filters only once the slider is moved in this dialog
        boolean[] birthChosen = {false};
        // This listener also fires on programmatic changes, including the setValue call in reset.
        birthSlider.addOnChangeListener((slider, value, fromUser) -> {
            birthValue.setText(String.valueOf((int) value));
            birthChosen[0] = true;
        });

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();

        // Apply reads all three controls together and replaces every filter field before
        // rebuilding the list.
        apply.setOnClickListener(v -> {

            // An untouched slider applies no birth filter (0).
            filterBirth = birthChosen[0] ? (int) birthSlider.getValue() : 0;

            String pos = positionSpinner.getSelectedItem().toString();

            if (pos.equals("Any"))
                filterPosition = "";
            else
                filterPosition = pos;

            int id = footGroup.getCheckedRadioButtonId();

            // With no button checked the group returns -1, which falls through to an empty foot
            // filter.
            if (id == R.id.footRight)
                filterFoot = "Right";
            else if (id == R.id.footLeft)
                filterFoot = "Left";
            else
                filterFoot = "";

            applyFilters();

            dialog.dismiss();

        });

        // Reset clears the fields and controls but neither reruns applyFilters nor dismisses the
        // dialog, so the feed changes only when Apply is pressed.
        reset.setOnClickListener(v -> {

            filterBirth = 0;
            filterPosition = "";
            filterFoot = "";

            birthSlider.setValue(2006);
            // This must come after setValue, because setValue triggers the change listener, which
            // would set the flag back to true.
            birthChosen[0] = false;

            positionSpinner.setSelection(0);

            footGroup.clearCheck();

        });

        dialog.show();

    }

    private void loadUserName() {

        FirebaseAuth auth = FirebaseAuth.getInstance();
        String uid = auth.getCurrentUser() != null ? auth.getCurrentUser().getUid() : null;

        // With no signed-in user the welcome text keeps its layout default.
        if (uid == null) return;

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users").child(uid);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.exists()) return;

                String name = snapshot.child("name").getValue(String.class);

                if (name != null && !name.isEmpty()) {
                    welcomeText.setText("Welcome, " + name);
                } else {
                    welcomeText.setText("Welcome");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
    }

}
