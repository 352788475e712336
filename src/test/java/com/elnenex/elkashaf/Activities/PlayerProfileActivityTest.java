/*
 * Runs PlayerProfileActivity under Robolectric for player p1. A visiting scout sees the details
 * and the two videos, the visit is recorded in ProfileViews, and both contact buttons work. A
 * visiting player is not recorded. Leaving before the data arrives must not crash, and the screen
 * closes without a playerId.
 */
package com.elnenex.elkashaf.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenex.elkashaf.AppTest;
import com.elnenex.elkashaf.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerProfileActivityTest extends AppTest {

    @Before
    public void seedPlayer() {
        // The values asserted below, Sam, CM, 2006, Cairo, 180, 75, Left and the phone "+20 100
        // 123", are p1's as this seeding provides them.
        seedPlayerWithPhone();
        seed("Users/p2", "name", "Omar", "role", "player");
        seed("Users/s1", "name", "Hany", "role", "scout");
        seed("videos/v1", "userId", "p1", "url", "http://localhost/upload/v1.mp4");
        seed("videos/v2", "userId", "p1", "url", "http://localhost/upload/v2.mp4");
        seed("videos/v3", "userId", "p2", "url", "http://localhost/upload/v3.mp4");
    }

    /**
     * With a null id the extra is left out entirely, which is the case closesWithoutPlayerId
     * covers.
     */
    private PlayerProfileActivity open(String playerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class);
        if (playerId != null) intent.putExtra("playerId", playerId);
        return start(PlayerProfileActivity.class, intent);
    }

    @Test
    public void scoutSeesDetailsAndVideosIsRecordedAndContactsThePlayer() {
        FirebaseAuth.getInstance().signIn("s1");
        PlayerProfileActivity activity = open("p1");

        assertEquals("Sam", text(activity, R.id.playerNameText));
        // Several fields carry a trailing " - " separator, while city and foot do not.
        assertEquals("CM - ", text(activity, R.id.playerPositionText));
        assertEquals("2006 - ", text(activity, R.id.playerAgeText));
        assertEquals("Cairo", text(activity, R.id.playerCityText));
        assertEquals("180 cm - ", text(activity, R.id.playerHeightText));
        assertEquals("75 kg - ", text(activity, R.id.playerWeightText));
        assertEquals("Left Foot", text(activity, R.id.playerFootText));
        RecyclerView videos = activity.findViewById(R.id.playerVideosView);
        // Two rows: v1 and v2 belong to p1, while v3 belongs to p2.
        assertEquals(2, videos.getAdapter().getItemCount());
        // The recorded view has the ProfileViews/scout/player shape that MainActivity reads to
        // list a player's scouts.
        assertEquals(Boolean.TRUE, read("ProfileViews/s1/p1").getValue(Boolean.class));

        activity.findViewById(R.id.viewContactButton).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps the spaces. The WhatsApp link below strips them: "+20 100 123"
        // becomes "+20100123".
        assertEquals("tel:+20 100 123", dial.getData().toString());
        activity.findViewById(R.id.messagePlayerButton).performClick();
        assertEquals("https://wa.me/+20100123", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void playersVisitIsNotRecorded() {
        FirebaseAuth.getInstance().signIn("p2");
        open("p1");
        // A player visiting another player's profile writes nothing under ProfileViews.
        assertFalse(read("ProfileViews").exists());
    }

    @Test
    public void leavingBeforeTheProfileArrivesDoesNotCrash() {
        FirebaseDatabase.getInstance().getReference("Users/p1/profileImageUrl").setValue("http://localhost/p1.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", "p1");
        // Created and destroyed in one chain, so the profile read is still pending; idle then
        // delivers it to a destroyed activity.
        Robolectric.buildActivity(PlayerProfileActivity.class, intent).create().start().resume().pause().stop().destroy();
        idle();
    }

    @Test
    public void closesWithoutPlayerId() {
        // No playerId extra makes the screen finish.
        assertTrue(open(null).isFinishing());
    }
}
