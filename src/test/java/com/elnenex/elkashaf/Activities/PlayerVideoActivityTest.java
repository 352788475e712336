/*
 * Runs PlayerVideoActivity under Robolectric with a VideoModel passed as the "videoModel" extra.
 * Playback starts on the video's URL and loops, with the owner's details and a featured badge. A
 * viewer who is not the owner gets a History entry, and related rows list the owner's other
 * videos. Fullscreen hides the details until back is pressed, and contact or profile actions are
 * open to scouts only. Contact buttons stay disabled when the owner has no phone.
 */
package com.elnenex.elkashaf.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenex.elkashaf.AppTest;
import com.elnenex.elkashaf.Models.VideoModel;
import com.elnenex.elkashaf.R;
import com.elnenex.elkashaf.Utils.SessionManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerVideoActivityTest extends AppTest {

    @Before
    public void seedPlayer() {
        seedPlayerWithPhone();
        seed("Users/p2", "name", "Omar", "role", "player");
        // p1 owns v1, v2 and v3, and only v1 is featured; v4 belongs to p2.
        for (String id : new String[]{"v1", "v2", "v3"}) {
            seed("videos/" + id, "userId", "p1", "url", "http://localhost/upload/" + id + ".mp4", "isFeatured", id.equals("v1"));
        }
        seed("videos/v4", "userId", "p2", "url", "http://localhost/upload/v4.mp4");
    }

    /**
     * Builds the extra directly instead of reading it from the database, so each test decides id,
     * owner and featured flag.
     */
    static VideoModel video(String id, String userId, boolean featured) {
        VideoModel video = new VideoModel();
        video.videoId = id;
        video.userId = userId;
        video.url = "http://localhost/upload/" + id + ".mp4";
        video.isFeatured = featured;
        return video;
    }

    private PlayerVideoActivity open(VideoModel video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerVideoActivity.class);
        if (video != null) intent.putExtra("videoModel", video);
        return start(PlayerVideoActivity.class, intent);
    }

    @Test
    public void playsTheVideoWithDetailsRelatedVideosAndHistory() {
        FirebaseAuth.getInstance().signIn("p2");
        PlayerVideoActivity activity = open(video("v1", "p1", true));

        Player player = ((PlayerView) activity.findViewById(R.id.playerVideoPreview)).getPlayer();
        // The single media item is the video's URL, set to play when ready and to repeat that one
        // item.
        assertEquals("http://localhost/upload/v1.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());

        assertEquals("Sam", text(activity, R.id.playerName));
        assertEquals("CM - ", text(activity, R.id.playerPosition));
        assertEquals("2006 - ", text(activity, R.id.playerAge));
        assertEquals("Cairo", text(activity, R.id.playerCity));
        assertEquals("180 cm - ", text(activity, R.id.playerHeight));
        assertEquals("75 kg - ", text(activity, R.id.playerWeight));
        assertEquals("Left Foot", text(activity, R.id.playerFoot));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playerFeaturedLabel).getVisibility());

        // p2 watching p1's video writes History/p2/v1 with the owner's id and a timestamp within a
        // minute of now.
        DataSnapshot history = read("History/p2/v1");
        assertEquals("p1", history.child("playerId").getValue(String.class));
        assertTrue(Math.abs(System.currentTimeMillis() - history.child("timestamp").getValue(Long.class)) < 60000);

        RecyclerView related = activity.findViewById(R.id.relatedView);
        // Related rows are p1's other videos, v2 then v3. The playing v1 and p2's v4 are excluded.
        assertEquals(2, related.getAdapter().getItemCount());
        row(related, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("v3", ((VideoModel) next.getParcelableExtra("videoModel")).videoId);
        row(related, 0).performClick();
        assertEquals("v2", ((VideoModel) shadowOf(activity).getNextStartedActivity().getParcelableExtra("videoModel")).videoId);
    }

    @Test
    public void ownPlainVideoHidesBadgeAndLeavesNoHistory() {
        FirebaseAuth.getInstance().signIn("p1");
        // The owner opening their own unfeatured video sees no badge, and no History node is
        // created.
        PlayerVideoActivity activity = open(video("v2", "p1", false));
        assertEquals(View.GONE, activity.findViewById(R.id.playerFeaturedLabel).getVisibility());
        assertFalse(read("History").exists());
    }

    @Test
    public void fullscreenHidesDetailsAndBackLeavesIt() {
        PlayerVideoActivity activity = open(video("v1", "p1", true));
        View playerView = activity.findViewById(R.id.playerVideoPreview);
        View bottom = activity.findViewById(R.id.bottomLayout);

        // Fullscreen moves the player view onto the window's decor view and hides bottomLayout.
        // Back returns it to cardVideoUpload and shows the details without finishing.
        playerView.findViewById(androidx.media3.ui.R.id.exo_fullscreen).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        assertSame(activity.getWindow().getDecorView(), playerView.getParent());

        activity.onBackPressed();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertSame(activity.findViewById(R.id.cardVideoUpload), playerView.getParent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWithoutAVideo() {
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void scoutContactsThePlayerAndOpensTheProfile() {
        PlayerVideoActivity activity = open(video("v1", "p1", true));
        // The scout session is saved after the activity started, so the buttons must check the
        // role at click time.
        new SessionManager(activity).saveUser("s1", "scout", "Hany", null);
        // Enabled because p1 has a phone number.
        assertTrue(activity.findViewById(R.id.viewContactButton).isEnabled());
        assertTrue(activity.findViewById(R.id.messagePlayerButton).isEnabled());

        activity.findViewById(R.id.viewContactButton).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+20 100 123", dial.getData().toString());

        activity.findViewById(R.id.messagePlayerButton).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://wa.me/+20100123", whatsApp.getData().toString());

        // Tapping the player's name opens PlayerProfileActivity with the owner's id as "playerId".
        activity.findViewById(R.id.playerName).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("p1", profile.getStringExtra("playerId"));
    }

    @Test
    public void playerGetsAccessRestrictedAndNoPhoneKeepsButtonsDisabled() {
        PlayerVideoActivity activity = open(video("v1", "p1", true));
        // As a player, each of the three taps shows the "Access restricted." toast and starts
        // nothing.
        new SessionManager(activity).saveUser("p2", "player", "Omar", null);
        for (int id : new int[]{R.id.viewContactButton, R.id.messagePlayerButton, R.id.playerName}) {
            activity.findViewById(id).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Access restricted."));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // p2 has no phone, so both contact buttons stay disabled.
        activity = open(video("v4", "p2", false));
        assertFalse(activity.findViewById(R.id.viewContactButton).isEnabled());
        assertFalse(activity.findViewById(R.id.messagePlayerButton).isEnabled());
    }
}
