/*
 * Runs AllVideosActivity under Robolectric against three seeded players and four videos, signed in
 * as p1. The fourth video belongs to a user with no Users node. The tests cover four things.
 * First, only videos with a known player are listed, with that player's details. Second, searching
 * filters by name. Third, the filter dialog applies its choices and resets them. Fourth, playback
 * is gated: a player has a daily quota on others' videos, and a scout needs premium or an
 * unexpired trial.
 */
package com.elnenex.elkashaf.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenex.elkashaf.AppTest;
import com.elnenex.elkashaf.Models.VideoModel;
import com.elnenex.elkashaf.R;
import com.elnenex.elkashaf.Utils.SessionManager;
import com.google.android.material.slider.Slider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AllVideosActivityTest extends AppTest {

    /**
     * Fixed upload time. The expected date is formatted from it with the same pattern and default
     * locale, so the check holds in any time zone.
     */
    private static final long UPLOADED = 1700000000000L;

    private AllVideosActivity activity;
    private RecyclerView list;

    @Before
    public void openFeed() {
        // Birth dates are stored as d/M/yyyy strings; the rows and the birth slider work with the
        // year alone, 2006 here.
        seed("Users/p1", "name", "Sam", "dob", "7/3/2006", "position", "CM", "preferredFoot", "Left", "city", "Cairo");
        seed("Users/p2", "name", "Omar", "dob", "1/1/2006", "position", "CM", "preferredFoot", "Right", "city", "Giza");
        seed("Users/p3", "name", "Ali", "dob", "2/2/2004", "position", "ST", "preferredFoot", "Left", "city", "Alex");
        seed("videos/v1", "userId", "p1", "url", "http://localhost/upload/v1.mp4", "title", "Goal", "timestamp", UPLOADED);
        seed("videos/v2", "userId", "p2", "url", "http://localhost/upload/v2.mp4", "title", "Save", "timestamp", UPLOADED);
        seed("videos/v3", "userId", "p3", "url", "http://localhost/upload/v3.mp4", "title", "Run", "timestamp", UPLOADED);
        // Owner "nobody" has no Users node; the first test expects only three names, so this video
        // is left out of the list.
        seed("videos/v4", "userId", "nobody", "url", "http://localhost/upload/v4.mp4", "title", "Lost", "timestamp", UPLOADED);
        FirebaseAuth.getInstance().signIn("p1");
        activity = start(AllVideosActivity.class, null);
        list = activity.findViewById(R.id.allFeedRecycler);
    }

    /**
     * Joins each row's normalVideoName text with commas, so a result checks both which rows are
     * shown and their order, e.g. "Sam,Omar,Ali".
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(names.length() == 0 ? "" : ",").append(text(row(list, i), R.id.normalVideoName));
        }
        return names.toString();
    }

    @Test
    public void listsEveryPlayersVideoWithDetailsAndWelcomesTheUser() {
        assertEquals("Sam,Omar,Ali", names());
        android.view.View sam = row(list, 0);
        assertEquals("CM", text(sam, R.id.normalVideoPosition));
        assertEquals("2006", text(sam, R.id.normalVideoBirth));
        assertEquals("Cairo", text(sam, R.id.normalVideoCity));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(UPLOADED)),
                text(sam, R.id.normalVideoUploadDate));
        // The greeting uses the signed-in user's stored name.
        assertEquals("Welcome, Sam", text(activity, R.id.welcomeText1));
    }

    @Test
    public void searchFiltersByNameAsYouType() {
        EditText search = activity.findViewById(R.id.searchBar);
        // "om" matches only Omar, and "OM" gives the same row, so matching ignores case. Clearing
        // the box brings back all three.
        search.setText("om");
        assertEquals("Omar", names());
        search.setText("OM");
        assertEquals("Omar", names());
        search.setText("");
        assertEquals("Sam,Omar,Ali", names());
    }

    @Test
    public void filterDialogAppliesAndResetsOnlyAtNextApply() {
        activity.findViewById(R.id.filterBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Slider) dialog.findViewById(R.id.birthSlider)).setValue(2006);
        ((Spinner) dialog.findViewById(R.id.positionSpinner)).setSelection(5);
        ((RadioGroup) dialog.findViewById(R.id.footGroup)).check(R.id.footLeft);
        dialog.findViewById(R.id.applyFilter).performClick();
        assertEquals("Sam", names());

        activity.findViewById(R.id.filterBtn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        Slider birth = dialog.findViewById(R.id.birthSlider);
        Spinner position = dialog.findViewById(R.id.positionSpinner);
        RadioGroup foot = dialog.findViewById(R.id.footGroup);
        birth.setValue(2004);
        position.setSelection(9);
        foot.check(R.id.footRight);
        // Reset puts the dialog's widgets back to their defaults, slider 2006, "Any" and no foot,
        // but the list keeps the last applied filter until Apply is pressed.
        dialog.findViewById(R.id.resetFilter).performClick();
        assertEquals(2006, (int) birth.getValue());
        assertEquals("Any", position.getSelectedItem());
        assertEquals(-1, foot.getCheckedRadioButtonId());
        assertEquals("Sam", names());

        // Applying the reset defaults shows all three again, so the default slider value does not
        // narrow the list by birth year.
        dialog.findViewById(R.id.applyFilter).performClick();
        assertEquals("Sam,Omar,Ali", names());

        // A position alone filters by position only, whatever the untouched slider shows
        activity.findViewById(R.id.filterBtn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.positionSpinner)).setSelection(9);
        dialog.findViewById(R.id.applyFilter).performClick();
        // Only the position at index 9 is chosen, and Ali, born in 2004, still passes.
        assertEquals("Ali", names());
    }

    /**
     * Clicks the row, drains the main looper so the permission reads can answer, then returns the
     * VideoModel extra of the started PlayerVideoActivity. Returns null when the tap started
     * nothing.
     */
    private VideoModel tap(int position) {
        row(list, position).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) return null;
        assertEquals(PlayerVideoActivity.class.getName(), started.getComponent().getClassName());
        return started.getParcelableExtra("videoModel");
    }

    @Test
    public void playerPlaysOwnVideoAndOthersWithinTheDailyQuota() {
        // Saved as player p1 after the activity started, so the tap has to read the role from the
        // session when it happens.
        new SessionManager(activity).saveUser("p1", "player", "Sam", null);
        // The quota counter lives under the player's uid and today's date, formatted as yyyy-MM-dd
        // in the default locale.
        String today = "VideoLimits/p1/" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Playing one's own video leaves the counter unwritten.
        assertEquals("v1", tap(0).videoId);
        assertFalse(read(today).exists());

        // Another player's video raises the counter from nothing to 1.
        assertEquals("v2", tap(1).videoId);
        assertEquals(1L, (long) read(today).getValue(Long.class));

        // At 5 the next tap is refused with the limit toast, and the counter stays at 5 rather
        // than rising.
        FirebaseDatabase.getInstance().getReference(today).setValue(5);
        assertNull(tap(2));
        assertEquals("You\u2019ve reached today\u2019s limit (5 videos). Try again tomorrow.", ShadowToast.getTextOfLatestToast());
        assertEquals(5L, (long) read(today).getValue(Long.class));
    }

    @Test
    public void scoutPlaysOnlyWithPremiumOrARunningTrial() {
        // A scout whose trialEnd lies a minute in the past is refused. With trialEnd a minute
        // ahead the video plays, and with isPremium set it plays too.
        new SessionManager(activity).saveUser("s1", "scout", "Hany", null);
        seed("Users/s1", "role", "scout", "trialEnd", System.currentTimeMillis() - 60000);
        assertNull(tap(1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("trial has ended"));

        seed("Users/s1", "role", "scout", "trialEnd", System.currentTimeMillis() + 60000);
        assertEquals("v2", tap(1).videoId);

        seed("Users/s1", "role", "scout", "isPremium", true);
        assertEquals("v3", tap(2).videoId);
    }
}
