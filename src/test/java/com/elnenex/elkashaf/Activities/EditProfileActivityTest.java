/*
 * Runs EditProfileActivity under Robolectric. It checks that a stored profile fills the widgets
 * and that saving writes position, foot, date of birth, height and weight while keeping other
 * keys. It also checks that a missing date blocks the save, that the date picker fills the date
 * field, that the support button offers a mail chooser, and that the screen closes when nobody is
 * signed in.
 */
package com.elnenex.elkashaf.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.elnenex.elkashaf.AppTest;
import com.elnenex.elkashaf.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest extends AppTest {

    /**
     * Starts the activity with no intent extras; the user comes from the signed-in account alone.
     */
    private EditProfileActivity open() {
        return start(EditProfileActivity.class, null);
    }

    @Test
    public void loadsSavedProfileAndSavesTheFiveFields() {
        FirebaseAuth.getInstance().signIn("p1");
        // Height and weight are stored as strings; the labels below add " cm" and " kg" around
        // them.
        seed("Users/p1", "name", "Sam", "position", "CM", "dob", "7/3/2006", "preferredFoot", "Left",
                "height", "180", "weight", "75");
        EditProfileActivity activity = open();

        Spinner spinner = activity.findViewById(R.id.positionInputEdit);
        assertEquals("CM", spinner.getSelectedItem());
        assertEquals("7/3/2006", text(activity, R.id.dateInputEdit));
        assertTrue(((RadioButton) activity.findViewById(R.id.leftFoot)).isChecked());
        assertEquals("Height: 180 cm", text(activity, R.id.heightText));
        assertEquals("Weight: 75 kg", text(activity, R.id.weightText));

        // Spinner index 8 is expected to save as "ST", and the right-foot button as "Right".
        spinner.setSelection(8);
        ((RadioButton) activity.findViewById(R.id.rightFoot)).setChecked(true);
        activity.findViewById(R.id.saveBtnEdit).performClick();
        idle();

        DataSnapshot user = read("Users/p1");
        assertEquals("ST", user.child("position").getValue(String.class));
        assertEquals("Right", user.child("preferredFoot").getValue(String.class));
        assertEquals("7/3/2006", user.child("dob").getValue(String.class));
        assertEquals("180", user.child("height").getValue(String.class));
        assertEquals("75", user.child("weight").getValue(String.class));
        // The untouched name survives the save, so saving does not wipe the node's other keys.
        assertEquals("Sam", user.child("name").getValue(String.class));
        assertEquals("Updated Successfully!", ShadowToast.getTextOfLatestToast());
        // A successful save toasts and then closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutDateWritesNothingThenPickerFillsDateAndSupportOpensMail() {
        FirebaseAuth.getInstance().signIn("p1");
        seed("Users/p1", "name", "Sam");
        EditProfileActivity activity = open();

        // The node holds only a name, so there is no date of birth: saving toasts, writes no
        // position and leaves the screen open.
        activity.findViewById(R.id.saveBtnEdit).performClick();
        idle();
        assertEquals("Enter date of birth", ShadowToast.getTextOfLatestToast());
        assertFalse(read("Users/p1").child("position").exists());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.dateInputEdit).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so (2006, 2, 7) is 7 March. It is shown as
        // day/month/year without padding, "7/3/2006".
        picker.updateDate(2006, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("7/3/2006", text(activity, R.id.dateInputEdit));

        // The support button wraps an ACTION_SENDTO mailto intent in a chooser.
        activity.findViewById(R.id.contactEmailButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void closesWhenNobodyIsSignedIn() {
        // With no signed-in user the screen finishes straight away.
        assertTrue(open().isFinishing());
    }
}
