/*
 * Checks and requests the two grants the app relies on. READ_PHONE_STATE goes through the runtime
 * permission dialog, while usage-stats access is read from AppOpsManager and can only be granted
 * on the system's usage access settings screen.
 */
package com.zenneria.appdatausage.query;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The two permissions the app needs: READ_PHONE_STATE, asked with request code 37, and usage
 * access, which only the system settings can grant.
 */
public class PermissionHelper {

    /**
     * The request result comes back to the activity carrying this code, so whatever handles the
     * result has to compare against this same value.
     */
    public static final int PHONE_STATE_REQUEST_CODE = 37;

    public static boolean hasPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context context, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST_CODE);
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing, and every mode other than
        // MODE_ALLOWED, MODE_DEFAULT included, counts as no access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static void requestUsageAccess(Activity activity) {
        // Only opens the settings screen and returns at once, so whether access was granted is
        // known only by calling hasUsageAccess again afterwards.
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
