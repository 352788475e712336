/*
 * Runs MainActivity under Robolectric on seeded data: two players, and one verified scout whose
 * trial ended a minute ago. Two of the three videos are featured, and the scout has viewed p1. The
 * tests check the featured list and its player details, the scout profile and trial rule, a
 * player's list of scouts who viewed them, and that recycled rows drop stale text and photos. They
 * also check that leaving early does not crash and that logout clears the session.
 */
package com.elnenex.elkashaf.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Before
    public void seedVideos() {
        // The name, position and city seeded here are what the featured rows are expected to show
        // for each video's userId.
        seed("Users/p1", "name", "Sam", "role", "player", "position", "CM", "city", "Cairo");
        seed("Users/p2", "name", "Omar", "role", "player", "position", "ST", "city", "Giza");
        seed("Users/s1", "name", "Hany", "role", "scout", "academy", "Cairo", "verified", true,
                "trialEnd", System.currentTimeMillis() - 60000);
        seed("videos/v1", "userId", "p1", "url", "http://localhost/upload/v1.mp4", "isFeatured", true);
        seed("videos/v2", "userId", "p2", "url", "http://localhost/upload/v2.mp4", "isFeatured", true);
        seed("videos/v3", "userId", "p1", "url", "http://localhost/upload/v3.mp4");
        seed("ProfileViews/s1", "p1", true);
    }

    /**
     * Resolves the package's launcher intent and asserts it names MainActivity, so a wrong
     * launcher entry in the manifest fails here.
     */
    private MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return start(MainActivity.class, intent);
    }

    /**
     * The session is read straight from the "USER_SESSION" preferences, under the keys userId and
     * role.
     */
    private SharedPreferences session(MainActivity activity) {
        return activity.getSharedPreferences("USER_SESSION", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherShowsTheFeaturedVideosWithTheirPlayers() {
        MainActivity activity = launch();
        RecyclerView featured = activity.findViewById(R.id.featuredRecycler);
        // Two rows, because v3 has no isFeatured key.
        assertEquals(2, featured.getAdapter().getItemCount());
        View sam = row(featured, 0);
        assertEquals("Sam", text(sam, R.id.featuredName));
        assertEquals("CM", text(sam, R.id.featuredPosition));
        assertEquals("Cairo", text(sam, R.id.featuredCity));
        assertEquals("Omar", text(row(featured, 1), R.id.featuredName));

        activity.findViewById(R.id.viewAllBtn).performClick();
        assertEquals(AllVideosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scoutGetsTheScoutProfileAndTheTrialRuleOnFeaturedVideos() {
        // Two watched videos from two different players in s1's History.
        seed("History/s1/v1", "playerId", "p1", "timestamp", 1L);
        seed("History/s1/v2", "playerId", "p2", "timestamp", 2L);
        FirebaseAuth.getInstance().signIn("s1");
        MainActivity activity = launch();

        assertEquals("s1", session(activity).getString("userId", null));
        assertEquals("scout", session(activity).getString("role", null));
        assertEquals("Hany", text(activity, R.id.nameSC));
        // The academy is shown with a suffix: "Cairo" becomes "Cairo Academy".
        assertEquals("Cairo Academy", text(activity, R.id.academySC));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blueTickScout).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.discoveredPlayersView)).getAdapter().getItemCount());
        // Two History entries give a total of 2. Players viewed is 1 although History names two
        // players, which matches s1's single ProfileViews child, p1.
        assertEquals("2", text(activity, R.id.totalViewsSC));
        assertEquals("1", text(activity, R.id.playersViewedSC));

        // The scout's expired trial blocks the featured video: a toast appears and no activity
        // starts.
        row(activity.findViewById(R.id.featuredRecycler), 0).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("trial has ended"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playerSeesTheScoutsWhoViewedTheProfileAndOpensEditProfile() {
        // s2 viewed only p2, so when p1 signs in the list holds Hany alone.
        seed("Users/s2", "name", "Karim", "role", "scout");
        seed("ProfileViews/s2", "p2", true);
        FirebaseAuth.getInstance().signIn("p1");
        MainActivity activity = launch();

        RecyclerView scouts = activity.findViewById(R.id.scoutsView);
        assertEquals(1, scouts.getAdapter().getItemCount());
        View hany = row(scouts, 0);
        assertEquals("Hany", text(hany, R.id.scoutViewName));
        assertEquals(View.VISIBLE, hany.findViewById(R.id.blueTickScoutView).getVisibility());

        activity.findViewById(R.id.settingsBtn).performClick();
        assertEquals(EditProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnVideosPlayer() {
        // v5 has no userId, and its History entry has no playerId, so neither row has a player to
        // show.
        seed("videos/v5", "url", "http://localhost/upload/v5.mp4", "title", "Trick", "isFeatured", true);
        seed("History/s1/v1", "playerId", "p1", "timestamp", 1L);
        seed("History/s1/v5", "timestamp", 2L);
        FirebaseAuth.getInstance().signIn("s1");
        MainActivity activity = launch();

        // Each recycled holder ends up on v5; its player fields must be empty, not left over from
        // the earlier binding.
        View featured = rebind(activity.findViewById(R.id.featuredRecycler), 0, 2);
        assertEquals("", text(featured, R.id.featuredName));
        assertEquals("", text(featured, R.id.featuredCity));
        View watched = rebind(activity.findViewById(R.id.discoveredPlayersView), 1, 0);
        assertEquals("Trick", text(watched, R.id.normalVideoName));
        assertEquals("", text(watched, R.id.normalVideoPosition));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledScoutRowWithoutAPhotoDropsThePreviousPhoto() throws InterruptedException {
        // s1's photo is a local drawable resource URI, so it can load without a network. The loop
        // below polls for up to 1000 × 10 ms until the image lands.
        FirebaseDatabase.getInstance().getReference("Users/s1/profileImageUrl")
                .setValue("android.resource://com.elnenex.elkashaf/drawable/ic_tick");
        seed("Users/s2", "name", "Karim", "role", "scout");
        seed("ProfileViews/s2", "p1", true);
        FirebaseAuth.getInstance().signIn("p1");
        RecyclerView scouts = launch().findViewById(R.id.scoutsView);
        RecyclerView.ViewHolder holder = bound(scouts, 0);
        ImageView photo = holder.itemView.findViewById(R.id.scoutViewProfileImg);
        for (int i = 0; i < 1000 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(photo.getDrawable());

        // Binding the same holder to Karim, who has no photo, must clear the drawable rather than
        // keep Hany's.
        scouts.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Karim", text(holder.itemView, R.id.scoutViewName));
        assertNull(photo.getDrawable());
    }

    @Test
    public void scoutLeavingBeforeTheProfileArrivesDoesNotCrash() {
        // The photo URL points at localhost. The loop runs main-looper tasks one by one only until
        // the scout fragment is attached. The activity is then destroyed before the profile load
        // finishes, and idle delivers the pending callbacks. The test passes if none of them
        // throws.
        FirebaseDatabase.getInstance().getReference("Users/s1/profileImageUrl").setValue("http://localhost/s1.png");
        FirebaseAuth.getInstance().signIn("s1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        while (controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout) == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void logoutClearsTheSessionSignsOutAndCloses() {
        FirebaseAuth.getInstance().signIn("p1");
        MainActivity activity = launch();
        assertEquals("p1", session(activity).getString("userId", null));

        // Logout empties the session preferences, leaves no current Firebase user and finishes the
        // activity.
        activity.findViewById(R.id.logout).performClick();
        assertTrue(session(activity).getAll().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
    }
}
