/*
 * Asks for the phone-state permission through a button that calls
 * PermissionHelper.requestPermission. Once the permission is granted, it stores SIM information on
 * API 23 and above and clears the "hasPermissionAndFirstTime" flag in the "AllPermissions"
 * preferences. It then runs a one-time default-preference setup and opens UsageAccessActivity.
 * Pressing Back while the permission is still missing ends the whole app.
 */
package com.zenneria.appdatausage.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.query.PermissionHelper;
import com.zenneria.appdatausage.query.SimPreferences;

public class PhoneStateActivity extends AppCompatActivity {
    private Activity activity;

    //First-run setup
    private void runFirstTimeSetup(){
        SimPreferences.setDefaultPreferences(getApplicationContext());
    }

    /**
     * Without the permission, finishAffinity closes this task's activities and System.exit ends
     * the process, so super is never reached; with the permission, Back behaves normally.
     */
    @Override
    public void onBackPressed() {
        //Exit the app while the permission is not granted
        if (!PermissionHelper.hasPhoneStatePermission(getApplicationContext())){
            finishAffinity();
            System.exit(0);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_state);
        // Kept so the anonymous click listener can pass this activity to PermissionHelper.
        activity = this;
        //Init views and button, assign onClick method
        Button phoneStateButton=(Button)findViewById(R.id.btnPermission);
        // set a click listener to  get phone state button
        phoneStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper.requestPermission(activity, activity);
            }
        });
   }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode){
            // Only the phone-state request code is handled; results for other codes are ignored.
            case PermissionHelper.PHONE_STATE_REQUEST_CODE:
                // An empty grantResults array, such as from an interrupted request, counts as not
                // granted: nothing is stored and the user stays on this screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //Get shared preferences
					SharedPreferences sharedPreferencesAllPermissions = getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
					//On Marshmallow and above, store SIM information
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        SimPreferences.saveSimInfo(getApplicationContext());
                        SharedPreferences.Editor editor = sharedPreferencesAllPermissions.edit();
                        editor.putBoolean("hasPermissionAndFirstTime", false);
                        editor.apply();
                    }
                    //Get user preferences
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // A missing IsFirstTime key reads as true, so the default preferences are
                    // written on the first grant only, and the flag is then set to false so later
                    // grants skip it.
                    if (sharedPreferences.getBoolean("IsFirstTime", true)){
                        //Run first-time setup
                        runFirstTimeSetup();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        //Initial setup done
                        editor.putBoolean("IsFirstTime", false);
                        editor.apply();
                    }
                    //Let's continue to get other perm.
                    startActivity(new Intent(this, UsageAccessActivity.class));
                }
                break;
        }
    }

}
