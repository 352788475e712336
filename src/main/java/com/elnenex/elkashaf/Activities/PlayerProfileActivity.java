/*
 * Shows one player's profile, whose id comes from the launching intent, together with that
 * player's uploaded videos. onCreate wires the views and the list, then starts three independent
 * one-shot Realtime Database reads: the profile fields and phone, the videos whose userId matches,
 * and the viewer's own role. The profile read fills the text views and stores the phone number
 * that the call and WhatsApp buttons use. When the viewer is a scout, the visit is also recorded
 * under ProfileViews.
 */
package com.elnenex.elkashaf.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import java.util.List;

public class PlayerProfileActivity extends AppCompatActivity {

    private ImageView playerProfileImage;
    private TextView playerNameText, playerPositionText, playerAgeText,
            playerCityText, playerHeightText, playerWeightText, playerFootText;
    private Button messagePlayerButton, viewContactButton;
    private RecyclerView playerVideosView;

    private DatabaseReference usersRef, videosRef;
    /**
     * Database key of the player being shown; taken from the "playerId" extra and used as the
     * Users child and as the videos query value.
     */
    private String playerId;

    private FeedAdapter adapter;
    private List<VideoModel> videoList = new ArrayList<>();
    /**
     * Written only by the profile callback, where it may become null if the record has no phone;
     * both click handlers check for null and empty before use.
     */
    private String userPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_profile);

        // ================= INIT VIEWS =================
        playerProfileImage = findViewById(R.id.playerProfileImage);
        playerNameText = findViewById(R.id.playerNameText);
        playerPositionText = findViewById(R.id.playerPositionText);
        playerAgeText = findViewById(R.id.playerAgeText);
        playerCityText = findViewById(R.id.playerCityText);
        playerHeightText = findViewById(R.id.playerHeightText);
        playerWeightText = findViewById(R.id.playerWeightText);
        playerFootText = findViewById(R.id.playerFootText);

        messagePlayerButton = findViewById(R.id.messagePlayerButton);
        viewContactButton = findViewById(R.id.viewContactButton);
        playerVideosView = findViewById(R.id.playerVideosView);

        // ================= RECYCLER =================
        playerVideosView.setLayoutManager(new LinearLayoutManager(this));
        // The click passes the whole model as the "videoModel" extra. PlayerVideoActivity reads
        // that extra and finishes at once unless its videoId is set.
        adapter = new FeedAdapter(this, videoList, video -> {
            Intent intent = new Intent(this, PlayerVideoActivity.class);
            intent.putExtra("videoModel", video);
            startActivity(intent);
        });
        playerVideosView.setAdapter(adapter);

        // ================= FIREBASE =================
        usersRef = FirebaseDatabase.getInstance().getReference("Users");
        videosRef = FirebaseDatabase.getInstance().getReference("videos");

        // Without an id there is nothing to query, so the screen closes before any listener is
        // attached; the return stops the loads from running with a null child key.
        playerId = getIntent().getStringExtra("playerId");
        if (playerId == null) {
            finish();
            return;
        }

        // DISABLE BUTTONS UNTIL DATA LOADS
        messagePlayerButton.setEnabled(false);
        viewContactButton.setEnabled(false);

        // These three reads are not ordered against each other; each callback touches only its own
        // views or the list, so they can complete in any order.
        loadPlayerProfile();
        loadPlayerVideos();
        saveProfileView();
    }

    /* ================= LOAD PROFILE ================= */

    private void loadPlayerProfile() {
        usersRef.child(playerId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A missing user record leaves the layout defaults and never calls
                        // setupButtons, so the buttons stay disabled with no listeners.
                        if (!snapshot.exists()) return;

                        String name = snapshot.child("name").getValue(String.class);
                        String position = snapshot.child("position").getValue(String.class);
                        String dob = snapshot.child("dob").getValue(String.class);
                        String city = snapshot.child("city").getValue(String.class);
                        String height = snapshot.child("height").getValue(String.class);
                        String weight = snapshot.child("weight").getValue(String.class);
                        String foot = snapshot.child("preferredFoot").getValue(String.class);

                        // Stored in the field rather than a local so the click lambdas attached
                        // later in setupButtons read the loaded value.
                        userPhone = snapshot.child("phone").getValue(String.class);

                        String profileImageUrl = snapshot.child("profileImageUrl").getValue(String.class);

                        if (name != null) playerNameText.setText(name);
                        if (position != null) playerPositionText.setText(position + " - ");
                        // The age view receives digits from the date, not a computed age; for
                        // example "12/05/2003" is shown as "2003 - ".
                        if (dob != null && !dob.isEmpty())
                            playerAgeText.setText(getBirthYear(dob) + " - ");
                        if (city != null) playerCityText.setText(city);
                        if (height != null) playerHeightText.setText(height + " cm - ");
                        if (weight != null) playerWeightText.setText(weight + " kg - ");
                        if (foot != null) playerFootText.setText(foot + " Foot");

                        // Glide will not start a load for a destroyed activity, and this callback
                        // can arrive after the user has left the screen.
                        if (profileImageUrl != null && !profileImageUrl.isEmpty() && !isDestroyed()) {
                            Glide.with(PlayerProfileActivity.this)
                                    .load(profileImageUrl)
                                    .into(playerProfileImage);
                        }

                        // ENABLE BUTTONS ONLY IF PHONE EXISTS
                        if (userPhone != null && !userPhone.isEmpty()) {
                            messagePlayerButton.setEnabled(true);
                            viewContactButton.setEnabled(true);
                        }

                        // Called on every successful read, whether or not a phone exists; any
                        // listeners on buttons still disabled have no effect until those buttons
                        // are enabled.
                        setupButtons();
                    }

                    @Override public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    /**
     * Listeners are attached only after the profile has loaded. Each handler re-reads userPhone
     * when clicked, so it always uses the latest loaded value.
     */
    private void setupButtons() {

        viewContactButton.setOnClickListener(v -> {
            if (userPhone == null || userPhone.isEmpty()) return;

            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + userPhone));
            startActivity(intent);
        });

        messagePlayerButton.setOnClickListener(v -> {
            if (userPhone == null || userPhone.isEmpty()) return;

            // Strips every "+" and space, so "+20 100" becomes "20100". The prefix chosen on the
            // next line decides whether "2" is put in front: "012 345" has no "+", so "2" is
            // prefixed and the link ends in "+2012345".
            String clean = userPhone.replace("+", "").replace(" ", "");
            // A number stored with "+" already carries its country code
            String whatsappUrl = "https://wa.me/+" + (userPhone.startsWith("+") ? "" : "2") + clean;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(whatsappUrl));
            startActivity(intent);
        });
    }

    /* ================= LOAD VIDEOS ================= */

    private void loadPlayerVideos() {
        // Server-side filter on each video's userId child, so only this player's uploads come
        // back; this filter needs the userId field to be indexed in the database rules to run
        // efficiently.
        videosRef.orderByChild("userId")
                .equalTo(playerId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Cleared first so that a second delivery replaces the list rather than
                        // appending duplicates; the adapter holds this same list instance, so it
                        // must be changed in place and never reassigned.
                        videoList.clear();

                        for (DataSnapshot ds : snapshot.getChildren()) {
                            VideoModel video = ds.getValue(VideoModel.class);
                            if (video != null) {
                                // The push key is the video's identity in the videos node; it is
                                // copied into the model so the video screen opened from this list
                                // gets a non-null videoId.
                                video.videoId = ds.getKey(); // Ensure videoId is set
                                videoList.add(video);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }

                    @Override public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    /* ================= SAVE PROFILE VIEW ================= */

    private void saveProfileView() {
        // Not signed in means there is no viewer to record, so nothing is written.
        String currentUid = FirebaseAuth.getInstance().getUid();
        if (currentUid == null || playerId == null) return;

        FirebaseDatabase.getInstance()
                .getReference("Users")
                .child(currentUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (!snapshot.exists()) return;

                        String role = snapshot.child("role").getValue(String.class);
                        // Only a viewer whose own record has role "scout" is recorded. The write
                        // sets a boolean at ProfileViews/viewer/player, so repeat visits overwrite
                        // the same key rather than adding entries.
                        if (role != null && role.equals("scout")) {
                            FirebaseDatabase.getInstance()
                                    .getReference("ProfileViews")
                                    .child(currentUid)
                                    .child(playerId)
                                    .setValue(true);
                        }
                    }

                    @Override public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    /* ================= HELPERS ================= */

    private String getBirthYear(String dob) {
        try {
            if (dob == null || dob.isEmpty()) return "";
            // Keeps digits only and returns the last four, which is the year only when the date
            // ends with it; "5/3/2001" gives "5032001" and then "2001", while fewer than four
            // digits, such as "03", are returned as they are.
            String cleanDob = dob.replaceAll("[^0-9]", "");
            return (cleanDob.length() >= 4)
                    ? cleanDob.substring(cleanDob.length() - 4)
                    : cleanDob;
        } catch (Exception e) {
            return "";
        }
    }
}
