/*
 * Keeps the user on an explanation screen until usage access is granted, using PermissionHelper
 * both to check access and to ask for it. The button starts the request, each resume opens
 * HomeActivity once access exists and then finishes this screen, and going back while access is
 * still missing closes the app.
 */
package com.zenneria.appdatausage.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.query.PermissionHelper;

public class UsageAccessActivity extends AppCompatActivity {
    /**
     * Holds this activity so the anonymous click listener can pass it to PermissionHelper.
     */
    private Activity activity;

    @Override
    public void onBackPressed() {
        // Without access, finishAffinity closes the task's activities and System.exit ends the
        // process, so the app does not carry on without usage access.
        if (!PermissionHelper.hasUsageAccess(this.getApplicationContext())) {
            finishAffinity();
            System.exit(0);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_usage_access_main2);

        activity = this;
        Button btnGetPermission = (Button) this.findViewById(R.id.btnUsageAccess);

        btnGetPermission.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The request is made only while access is missing; a click after it has been
                // granted does nothing.
                if (!PermissionHelper.hasUsageAccess(getApplicationContext()))
                    PermissionHelper.requestUsageAccess(activity);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so access granted in the settings opens HomeActivity on the
        // way back. This activity then finishes, so going back from HomeActivity does not reopen it.
        if (PermissionHelper.hasUsageAccess(activity)) {
            this.startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

}
