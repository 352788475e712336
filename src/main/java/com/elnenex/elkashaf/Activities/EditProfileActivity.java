/*
 * Lets the signed-in user edit their own record under "Users/<uid>": position, date of birth,
 * preferred foot, height and weight. onCreate wires up the views and closes the screen at once if
 * no user is signed in; otherwise it prefills the controls from one read of the record. Saving
 * writes the values back in a single updateChildren call and closes the screen on success. Height
 * and weight are stored as strings and the date of birth as day/month/year text, which
 * AllVideosActivity parses for the birth year. A second button opens an email draft that carries
 * account and device details.
 */
package com.elnenex.elkashaf.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.slider.Slider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnenex.elkashaf.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditProfileActivity extends AppCompatActivity {

    private Spinner positionSpinner;
    private EditText dateInput;
    private RadioGroup footGroup;
    private RadioButton rightFoot, leftFoot;
    private Slider heightSlider, weightSlider;
    private TextView heightText, weightText, saveText;
    private View saveBtn;
    private ProgressBar progressBar;
    private View contactEmailButton;

    private DatabaseReference userRef;
    private String userId;

    /**
     * The array order sets the spinner indexes, and loadUserData maps a stored code back to its
     * index by exact match; an unknown code leaves the default first entry selected.
     */
    private String[] positions = {
            "GK","CB","RB","LB","CM","CAM","LW","RW","ST"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);

        // inputs
        positionSpinner = findViewById(R.id.positionInputEdit);
        dateInput = findViewById(R.id.dateInputEdit);

        footGroup = findViewById(R.id.footGroup);
        rightFoot = findViewById(R.id.rightFoot);
        leftFoot = findViewById(R.id.leftFoot);

        heightSlider = findViewById(R.id.cmInputEdit);
        weightSlider = findViewById(R.id.kgInputEdit);

        heightText = findViewById(R.id.heightText);
        weightText = findViewById(R.id.weightText);

        saveText = findViewById(R.id.saveText);

        saveBtn = findViewById(R.id.saveBtnEdit);

        contactEmailButton = findViewById(R.id.contactEmailButton);

        progressBar = findViewById(R.id.progressBarEdit);

        // firebase
        userId = FirebaseAuth.getInstance().getUid();

        // getUid returns null when no one is signed in, and returning here keeps userRef from
        // being built or used without an id.
        if(userId == null){
            finish();
            return;
        }

        userRef = FirebaseDatabase
                .getInstance()
                .getReference("Users")
                .child(userId);

        setupSpinner();

        setupSliders();

        setupDatePicker();

        loadUserData();

        saveBtn.setOnClickListener(v -> saveProfile());

        contactEmailButton.setOnClickListener(v -> openSupportEmail());
    }

    private void setupSpinner(){

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        positions
                );

        positionSpinner.setAdapter(adapter);
    }

    private void setupSliders(){

        // The labels follow the sliders only through these listeners; loadUserData also writes the
        // text directly after setting each value.
        heightSlider.addOnChangeListener((slider, value, fromUser) ->
                heightText.setText("Height: " + (int)value + " cm"));

        weightSlider.addOnChangeListener((slider, value, fromUser) ->
                weightText.setText("Weight: " + (int)value + " kg"));
    }

    private void setupDatePicker(){

        dateInput.setOnClickListener(v -> {

            // The picker always opens on today's date, not on the date already in the field.
            Calendar c = Calendar.getInstance();

            DatePickerDialog picker = new DatePickerDialog(
                    this,
                    (view, year, month, day) -> {

                        // DatePicker months are zero-based, hence the +1, and parts are not
                        // zero-padded; for example 7 March 2006 becomes "7/3/2006".
                        String date = day+"/"+(month+1)+"/"+year;

                        dateInput.setText(date);

                    },
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH)
            );

            picker.show();
        });
    }

    private void loadUserData(){

        userRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if(!snapshot.exists()) return;

                String position = snapshot.child("position").getValue(String.class);
                String dob = snapshot.child("dob").getValue(String.class);
                String foot = snapshot.child("preferredFoot").getValue(String.class);
                String height = snapshot.child("height").getValue(String.class);
                String weight = snapshot.child("weight").getValue(String.class);

                if(position != null){
                    // Case-sensitive match against the codes in positions.
                    for(int i=0;i<positions.length;i++){
                        if(positions[i].equals(position)){
                            positionSpinner.setSelection(i);
                            break;
                        }
                    }
                }

                if(dob != null)
                    dateInput.setText(dob);

                if(foot != null){

                    // Matched case-insensitively; any other stored value leaves both buttons
                    // unchecked.
                    if(foot.equalsIgnoreCase("Right"))
                        rightFoot.setChecked(true);

                    else if(foot.equalsIgnoreCase("Left"))
                        leftFoot.setChecked(true);
                }

                if(height != null){

                    // Text that does not parse as an integer is ignored, so the slider keeps its
                    // layout value.
                    try{

                        int h = Integer.parseInt(height);

                        heightSlider.setValue(h);

                        heightText.setText("Height: "+h+" cm");

                    }catch (Exception ignored){}
                }

                if(weight != null){

                    try{

                        int w = Integer.parseInt(weight);

                        weightSlider.setValue(w);

                        weightText.setText("Weight: "+w+" kg");

                    }catch (Exception ignored){}
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
    }

    private void saveProfile(){

        // The spinner replaces the label while saving, and every exit path below restores the
        // label.
        progressBar.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.GONE);

        String position = positionSpinner.getSelectedItem().toString();

        String dob = dateInput.getText().toString();

        // With neither button checked an empty string is stored, and that fails any foot filter in
        // AllVideosActivity.
        String foot =
                rightFoot.isChecked() ? "Right" :
                        leftFoot.isChecked() ? "Left" : "";

        int height = (int)heightSlider.getValue();

        int weight = (int)weightSlider.getValue();

        // Only the date of birth is required; the other fields always have a value from their
        // controls.
        if(dob.isEmpty()){

            progressBar.setVisibility(View.GONE);

            saveText.setVisibility(View.VISIBLE);

            Toast.makeText(this,"Enter date of birth",Toast.LENGTH_SHORT).show();

            return;
        }

        // updateChildren writes only these keys, so other fields in the record, such as name, stay
        // untouched.
        Map<String,Object> updates = new HashMap<>();

        updates.put("position",position);

        updates.put("dob",dob);

        updates.put("preferredFoot",foot);

        // Height and weight are stored as strings, matching how loadUserData reads and parses
        // them.
        updates.put("height",String.valueOf(height));

        updates.put("weight",String.valueOf(weight));

        userRef.updateChildren(updates)

                .addOnCompleteListener(task -> {

                    progressBar.setVisibility(View.GONE);

                    saveText.setVisibility(View.VISIBLE);

                    if(task.isSuccessful()){

                        Toast.makeText(this,"Updated Successfully!",Toast.LENGTH_SHORT).show();

                        finish();

                    }else{

                        Toast.makeText(this,"Error",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openSupportEmail(){

        // When no one is signed in the User ID line stays empty instead of failing.
        String uid = FirebaseAuth.getInstance().getCurrentUser()!=null ? FirebaseAuth.getInstance().getCurrentUser().getUid() : "";

        String device = android.os.Build.MANUFACTURER+" "+android.os.Build.MODEL;

        String os = "Android "+android.os.Build.VERSION.RELEASE;

        String version="Unknown";

        // If the package lookup throws, the version stays "Unknown".
        try{

            version = getPackageManager()
                    .getPackageInfo(getPackageName(),0)
                    .versionName;

        }catch(Exception ignored){}

        String message =
                "Hello ElKashaf Support Team,\n\n"
                        +"I would like assistance regarding the following issue:\n\n"
                        +"[Please describe your issue here]\n\n"
                        +"------------------------------\n"
                        +"User ID: "+uid+"\n"
                        +"App Version: "+version+"\n"
                        +"Device: "+device+"\n"
                        +"OS: "+os+"\n"
                        +"------------------------------\n\n"
                        +"Thank you.";

        try{

            String subject = "Support Request - ElKashaf";

            // The subject and body are URI-encoded so that spaces and newlines survive inside the
            // mailto query.
            String uri = "mailto:support@mail.example"
                    +"?subject="+Uri.encode(subject)
                    +"&body="+Uri.encode(message);

            // ACTION_SENDTO with mailto data targets email apps, and any exception thrown while
            // starting it shows the toast below.
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            intent.setData(Uri.parse(uri));

            startActivity(Intent.createChooser(intent,"Contact Support"));

        }catch(Exception e){

            Toast.makeText(this,"No email application found",Toast.LENGTH_SHORT).show();
        }
    }
}
