/*
 * Plays one video passed in as a parcelable VideoModel, and shows its uploader's details and other
 * uploads. onCreate needs a non-null videoId. It then builds the views and the related-videos row,
 * starts a looping Media3 ExoPlayer when the model has a URL, and begins reads of the uploader's
 * profile and of other videos with the same userId. Each time the screen opens, a History entry is
 * also written unless the viewer owns the video. Clicking the uploader's name, the call button or
 * the WhatsApp button first checks a "role" value stored in the USER_SESSION preferences; any role
 * other than "scout" gets a toast instead. Fullscreen works by moving the PlayerView into the
 * window's decor view and back, with isFullscreen guarding the order.
 */
package com.elnenex.elkashaf.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.elnenex.elkashaf.Adapters.RelatedVideoAdapter;
import com.elnenex.elkashaf.Models.VideoModel;
import com.elnenex.elkashaf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerVideoActivity extends AppCompatActivity {

    private View bottomContainer;
    /**
     * Stays true until the player reports a non-zero video size, so a fullscreen request before
     * then locks to landscape.
     */
    private boolean isVideoLandscape = true; // detect video orientation
    private View cardVideoUpload;

    /**
     * Null when the model has no URL, and again after onDestroy releases it; every lifecycle hook
     * checks for null before use.
     */
    private ExoPlayer player;
    private PlayerView playerVideoPreview;


    private TextView playerName, playerPosition, playerCity, playerAge,
            playerHeight, playerWeight, playerFoot;

    private LinearLayout playerFeaturedLabel;
    private Button messagePlayerButton, viewContactButton;


    private RecyclerView relatedView;

    private DatabaseReference userRef, videoRef;

    private FirebaseAuth auth;

    /**
     * Both come from the intent's VideoModel. userId can still be null, and loadUserData checks
     * for that itself.
     */
    private String userId, videoId;

    private List<VideoModel> relatedVideosList = new ArrayList<>();
    private RelatedVideoAdapter relatedAdapter;

    /**
     * Filled by the profile callback and read at click time by both contact handlers.
     */
    private String userPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);


        // A missing extra leaves videoId null, and the check below then closes the screen.
        VideoModel videoModel = getIntent().getParcelableExtra("videoModel");

        if (videoModel != null) {
            videoId = videoModel.videoId;
            userId = videoModel.userId;
        }

        // Past this point videoModel is known to be non-null, which the name click handler in
        // initViews relies on when it reads videoModel.userId.
        if (videoId == null) {
            finish();
            return;
        }

        auth = FirebaseAuth.getInstance();
        userRef = FirebaseDatabase.getInstance().getReference("Users");
        videoRef = FirebaseDatabase.getInstance().getReference("videos").child(videoId);

        // The views must exist before setupRelatedRecycler and the loads, whose callbacks write
        // into them; the adapter must exist before loadVideoData starts the related query, whose
        // callback notifies it.
        initViews(videoModel);
        setupRelatedRecycler();

        loadVideoData();
        loadUserData();
    }

    private void initViews(VideoModel videoModel) {

        playerName = findViewById(R.id.playerName);
        playerPosition = findViewById(R.id.playerPosition);
        playerAge = findViewById(R.id.playerAge);
        playerCity = findViewById(R.id.playerCity);
        playerHeight = findViewById(R.id.playerHeight);
        playerWeight = findViewById(R.id.playerWeight);
        playerFoot = findViewById(R.id.playerFoot);

        playerFeaturedLabel = findViewById(R.id.playerFeaturedLabel);
        playerVideoPreview = findViewById(R.id.playerVideoPreview);

        messagePlayerButton = findViewById(R.id.messagePlayerButton);
        viewContactButton = findViewById(R.id.viewContactButton);
        relatedView = findViewById(R.id.relatedView);

        messagePlayerButton.setEnabled(false);
        viewContactButton.setEnabled(false);

        cardVideoUpload = findViewById(R.id.cardVideoUpload);
        bottomContainer = findViewById(R.id.bottomLayout);

        // The PlayerView's own fullscreen toggle drives the reparenting below; the isFullscreen
        // guards make repeated callbacks with the same state do nothing.
        playerVideoPreview.setFullscreenButtonClickListener(isFullscreen -> {
            if (isFullscreen) {
                enterFullscreen();
            } else {
                exitFullscreen();
            }
        });

        playerName.setOnClickListener(v -> {
            // Scout restriction logic
            SharedPreferences prefs = getSharedPreferences("USER_SESSION", MODE_PRIVATE);
            // The role comes from local preferences, not the database, and an absent value is
            // treated as "player", so the profile screen stays closed to it.
            String role = prefs.getString("role", "player");

            if (!role.equals("scout")) {
                Toast.makeText(this, "Access restricted. Only scouts can view player contact details.", Toast.LENGTH_LONG).show();
                return;
            }

            // Opens the uploader's profile by id; PlayerProfileActivity finishes itself if the id
            // is missing, so empty ids are filtered here.
            if (videoModel.userId != null && !videoModel.userId.isEmpty()) {
                Intent intent = new Intent(PlayerVideoActivity.this, PlayerProfileActivity.class);
                intent.putExtra("playerId", videoModel.userId);
                startActivity(intent);
            }
        });
    }

    private void loadVideoData() {

        // Reads the same extra again; onCreate has already checked that it is present and carries
        // a videoId.
        VideoModel videoModel =
                getIntent().getParcelableExtra("videoModel");

        if (videoModel == null) return;

        // Featured badge
        playerFeaturedLabel.setVisibility(
                videoModel.isFeatured ? View.VISIBLE : View.GONE
        );

        // -------- Media3 setup --------
        if (videoModel.url != null && !videoModel.url.isEmpty()) {

            // One player is built per activity instance and released in onDestroy.
            player = new ExoPlayer.Builder(this).build();
            playerVideoPreview.setPlayer(player);

            MediaItem mediaItem = MediaItem.fromUri(videoModel.url);
            player.setMediaItem(mediaItem);

            player.prepare();


            // Records the aspect ratio of the decoded video so enterFullscreen can pick the
            // matching sensor orientation.
            player.addListener(new Player.Listener() {
                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                    // Skips the zero sizes that can be reported before the first frame is known,
                    // which also avoids dividing by zero. For example, 1920x1080 gives about 1.78,
                    // which is landscape; 720x1280 gives 0.5625, which is portrait; a square 1.0
                    // also counts as portrait because the test is strictly greater than one.
                    if (videoSize.width != 0 && videoSize.height != 0) {
                        float ratio = (float) videoSize.width / videoSize.height;
                        isVideoLandscape = ratio > 1.0f;
                    }
                }
            });

            // Playback starts as soon as the item is ready and restarts from the beginning at the
            // end; onPause and onResume then pause and resume it.
            player.setPlayWhenReady(true);   // autoplay
            player.setRepeatMode(Player.REPEAT_MODE_ONE); // loop
        }
        // Load related videos (same user)
        loadRelatedVideos(videoModel.userId, videoModel.videoId);

        // Save watch history
        saveToHistory(videoModel.videoId, videoModel.userId);
    }

    // Load the player's profile details
    private void loadUserData() {

        // The profile read cannot be keyed without an uploader id, so the buttons stay disabled.
        if (userId == null) return;

        userRef.child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        if (!snapshot.exists()) return;

                        String name = snapshot.child("name").getValue(String.class);
                        String position = snapshot.child("position").getValue(String.class);
                        String dob = snapshot.child("dob").getValue(String.class);
                        String city = snapshot.child("city").getValue(String.class);
                        String height = snapshot.child("height").getValue(String.class);
                        String weight = snapshot.child("weight").getValue(String.class);
                        String foot = snapshot.child("preferredFoot").getValue(String.class);

                        // May be null when the record has no phone; the enable check and both
                        // handlers test for that.
                        userPhone = snapshot.child("phone").getValue(String.class);

                        if (name != null) playerName.setText(name);
                        if (position != null) playerPosition.setText(position + " - ");
                        if (city != null) playerCity.setText(city);
                        // Same digit extraction as the profile screen; "12/05/2003" is shown as
                        // "2003 - ".
                        if (dob != null) playerAge.setText(getBirthYear(dob) + " - ");
                        if (height != null) playerHeight.setText(height + " cm - ");
                        if (weight != null) playerWeight.setText(weight + " kg - ");
                        if (foot != null) playerFoot.setText(foot + " Foot");

                        // ENABLE BUTTONS ONLY IF PHONE EXISTS
                        if (userPhone != null && !userPhone.isEmpty()) {
                            messagePlayerButton.setEnabled(true);
                            viewContactButton.setEnabled(true);
                        }

                        // Listeners are attached after each successful load whether or not a phone
                        // exists; disabled buttons simply never fire them.
                        setupButtons();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    private void setupButtons() {

        // The role check runs before the phone check, so a non-scout sees the toast even when a
        // number exists.
        viewContactButton.setOnClickListener(v -> {

            // Scout restriction logic
            SharedPreferences prefs = getSharedPreferences("USER_SESSION", MODE_PRIVATE);
            String role = prefs.getString("role", "player");

            if (!role.equals("scout")) {
                Toast.makeText(this, "Access restricted. Only scouts can view player contact details.", Toast.LENGTH_LONG).show();
                return;
            }

            if (userPhone == null || userPhone.isEmpty()) return;

            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + userPhone));
            startActivity(intent);
        });

        messagePlayerButton.setOnClickListener(v -> {

            // Scout restriction logic
            SharedPreferences prefs = getSharedPreferences("USER_SESSION", MODE_PRIVATE);
            String role = prefs.getString("role", "player");

            if (!role.equals("scout")) {
                Toast.makeText(this, "Access restricted. Only scouts can contact players.", Toast.LENGTH_LONG).show();
                return;
            }

            if (userPhone == null || userPhone.isEmpty()) return;

            // Removes every "+" and space; "012 345" becomes "012345", and because it had no "+" a
            // "2" is put in front, ending the link in "+2012345".
            String cleanedPhone = userPhone.replace("+", "").replace(" ", "");
            // A number stored with "+" already carries its country code
            String url = "https://wa.me/+" + (userPhone.startsWith("+") ? "" : "2") + cleanedPhone;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });
    }

    private String getBirthYear(String dob) {
        try {
            if (dob == null || dob.isEmpty()) return "";
            // Keeps only digits and returns the last four, or all of them when there are fewer;
            // "5/3/2001" gives "2001".
            String digits = dob.replaceAll("[^0-9]", "");
            return (digits.length() >= 4)
                    ? digits.substring(digits.length() - 4)
                    : digits;
        } catch (Exception e) {
            return "";
        }
    }

    // Other videos from the same player, excluding the current one
    private void loadRelatedVideos(String playerId, String currentVideoId) {

        DatabaseReference ref =
                FirebaseDatabase.getInstance()
                        .getReference("videos");

        ref.orderByChild("userId")
                .equalTo(playerId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        relatedVideosList.clear();

                        for (DataSnapshot ds : snapshot.getChildren()) {

                            String id = ds.getKey();
                            // The video being played is left out of the related list by comparing
                            // database keys.
                            if (id != null && id.equals(currentVideoId)) continue;

                            VideoModel video = ds.getValue(VideoModel.class);
                            if (video != null) {
                                // The key is copied into videoId so that opening a related item
                                // passes a model that the new instance's videoId check accepts.
                                video.videoId = id;
                                relatedVideosList.add(video);
                            }
                        }

                        relatedAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    // Horizontal recycler for related videos
    private void setupRelatedRecycler() {
        relatedView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        relatedAdapter = new RelatedVideoAdapter(
                this,
                relatedVideosList,
                video -> {

                    // Opens a fresh instance of this screen for the chosen video instead of
                    // swapping media in place.
                    Intent intent = new Intent(PlayerVideoActivity.this, PlayerVideoActivity.class);
                    intent.putExtra("videoModel", video); // only pass VideoModel
                    startActivity(intent);
                    // Finishing the current instance keeps the back stack from growing with each
                    // related hop, and its onDestroy releases this player.
                    finish();
                }
        );

        relatedView.setAdapter(relatedAdapter);
    }

    // WATCH HISTORY
    private void saveToHistory(String videoId, String playerId) {
        if (auth == null || auth.getUid() == null || videoId == null) return;

        String currentUserId = auth.getUid();
        // Views of the viewer's own uploads are not recorded.
        if (currentUserId.equals(playerId)) return; // don't save your own videos

        // Keyed by video under the viewer, so watching again overwrites the entry and refreshes
        // its timestamp rather than adding one.
        DatabaseReference historyRef = FirebaseDatabase.getInstance()
                .getReference("History")
                .child(currentUserId)
                .child(videoId);

        Map<String, Object> historyData = new HashMap<>();
        historyData.put("playerId", playerId);
        // A placeholder that the database replaces with its own write time, so the stored time
        // does not depend on the device clock.
        historyData.put("timestamp", ServerValue.TIMESTAMP);

        historyRef.setValue(historyData);
    }

    /**
     * Where the PlayerView sat before going fullscreen; set by enterFullscreen and read by
     * exitFullscreen, so exit is only valid after enter.
     */
    private ViewGroup originalParent;
    private int originalIndex;

    /**
     * Guards both transitions so a repeated enter or exit cannot remove or re-add the view a
     * second time.
     */
    private boolean isFullscreen = false;

    private void enterFullscreen() {
        // Without this return, a second call would overwrite originalParent with the decor view.
        if (isFullscreen) return;
        isFullscreen = true;

        // Hide bottom container
        bottomContainer.setVisibility(View.GONE);

        // Set proper orientation
        if (isVideoLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Remove player from parent
        originalParent = (ViewGroup) playerVideoPreview.getParent();
        // The child index is saved so the view returns to the same position among its siblings,
        // not to the end.
        originalIndex = originalParent.indexOfChild(playerVideoPreview);
        // A view can have only one parent, so it must be detached before the decor view can take
        // it.
        originalParent.removeView(playerVideoPreview);

        // Add player to fullscreen container
        FrameLayout root = (FrameLayout) getWindow().getDecorView();
        // Added last to the decor view so it draws above the whole layout, filling the window.
        root.addView(playerVideoPreview,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));

        // Hide system UI
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    private void exitFullscreen() {
        // Also keeps exitFullscreen from using originalParent before any enter has set it.
        if (!isFullscreen) return;
        isFullscreen = false;

        // Show bottom container again
        bottomContainer.setVisibility(View.VISIBLE);

        // Reset orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Remove from fullscreen root
        FrameLayout root = (FrameLayout) getWindow().getDecorView();
        // Detaching from the decor view comes first for the same single-parent reason as on entry.
        root.removeView(playerVideoPreview);

        // Restore to original place
        originalParent.addView(playerVideoPreview, originalIndex);

        // Restore system UI
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen first; only a second press closes the screen.
        if (isFullscreen) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    // Pause Media3 playback
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    // Resume Media3 playback
    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // onResume also runs right after onCreate, so this repeats the autoplay on the first
            // start, which does no harm.
            player.play();
        }
    }

    // Release Media3 resources
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the decoder and network resources; nulling the field makes any later lifecycle
            // check skip the released player.
            player.release();
            player = null;
        }
    }
}
