/*
 * Robolectric tests of the first-run permission flow and of how SIM details are saved. A launch
 * without READ_PHONE_STATE goes to PhoneStateActivity; granting it saves the SIM settings and
 * defaults, then moves on to UsageAccessActivity. That screen forwards to HomeActivity once the
 * usage stats app op is allowed. saveTwoSims sets up a two-slot phone through Robolectric's
 * telephony and subscription shadows, then calls SimPreferences.saveSimInfo directly to check the
 * "MultipleSim" keys for each pair of slot states.
 */
package com.zenneria.appdatausage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.zenneria.appdatausage.Activity.*;
import com.zenneria.appdatausage.query.SimPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    private static final int READY = TelephonyManager.SIM_STATE_READY, ABSENT = TelephonyManager.SIM_STATE_ABSENT;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
    private final SharedPreferences sims = app.getSharedPreferences("MultipleSim", 0);

    /**
     * Returns the class name for an explicit intent, otherwise the action, as with a permission
     * request or a settings screen. It returns null when nothing was started, and each call takes
     * one intent off the queue.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    // Robolectric allows every app op unless told otherwise; a device starts at MODE_DEFAULT.
    private void usageAccess(int mode) {
        // Sets the mode of the usage stats op for this app's uid and package, which decides
        // whether the screens see usage access.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), mode);
    }

    // Saves the SIM info of a phone with two slots in these states and a subscription in each,
    // subscription 1 with subscriber id "imsi-a" and 2 with "imsi-b".
    private void saveTwoSims(int slotOne, int slotTwo) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony).setPhoneCount(2);
        // Each subscription id gets its own TelephonyManager, so the two slots report different
        // subscriber ids.
        for (int id = 1; id <= 2; id++) {
            TelephonyManager forSubscription = Shadow.newInstanceOf(TelephonyManager.class);
            shadowOf(forSubscription).setSubscriberId(id == 1 ? "imsi-a" : "imsi-b");
            shadowOf(telephony).setTelephonyManagerForSubscriptionId(id, forSubscription);
        }
        shadowOf(telephony).setSimState(0, slotOne);
        shadowOf(telephony).setSimState(1, slotTwo);
        // The display names come from this subscription list, tied to each slot by
        // setSimSlotIndex.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setDisplayName("Carrier A").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setDisplayName("Carrier B").buildSubscriptionInfo()));
        // Each call overwrites the keys written by the one before, so each group of checks below
        // sees only the latest states.
        SimPreferences.saveSimInfo(app);
    }

    @Test
    public void launcherSendsANewUserToEachMissingPermission() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // MODE_DEFAULT counts as no usage access.
        usageAccess(AppOpsManager.MODE_DEFAULT);

        // A screen that finishes in onCreate is never shown, so it is only created.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).create().get();
        // No phone permission yet, so home forwards to PhoneStateActivity and finishes.
        assertEquals(PhoneStateActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home = Robolectric.buildActivity(HomeActivity.class, launch).create().get();
        // With the phone permission granted but no usage access, the next stop is
        // UsageAccessActivity.
        assertEquals(UsageAccessActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void phoneStateGrantSavesSimInfoAndDefaultsThenOpensUsageAccess() {
        PhoneStateActivity screen = Robolectric.buildActivity(PhoneStateActivity.class).setup().get();
        screen.findViewById(R.id.btnPermission).performClick();
        // The button asks for READ_PHONE_STATE, which Robolectric records as a started intent with
        // this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(screen));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The results below are delivered with the same request code 37 the screen used.
        assertEquals(37, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked.requestedPermissions));

        // A denial starts nothing, keeps the screen open and saves no SIM settings.
        screen.onRequestPermissionsResult(37, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(started(screen));
        assertFalse(screen.isFinishing());
        assertTrue(sims.getAll().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric's phone has one slot, so its default TelephonyManager's subscriber id is the
        // one saved.
        shadowOf(telephony).setSubscriberId("imsi-1");
        screen.onRequestPermissionsResult(37, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // One SIM (Robolectric's phone has one slot): its default subscriber id, the name SIM 1.
        assertFalse(sims.getBoolean("IsDualSim", true));
        assertEquals("imsi-1", sims.getString("ImsiSimOne", null));
        // The missing second SIM is saved as an empty string, not left unset.
        assertEquals("", sims.getString("ImsiSimTwo", null));
        assertEquals(app.getString(R.string.sim_1), sims.getString("SimOneName", null));
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        // The grant also writes the default settings: both alert preferences on and IsFirstTime
        // off.
        assertTrue(defaults.getBoolean("pref_battery_full_alert", false) && defaults.getBoolean("pref_update_popup", false));
        assertFalse(defaults.getBoolean("IsFirstTime", true));
        assertEquals(UsageAccessActivity.class.getName(), started(screen));
    }

    @Test
    public void usageAccessButtonOpensTheSettingsAndAccessOpensHome() {
        usageAccess(AppOpsManager.MODE_DEFAULT);
        ActivityController<UsageAccessActivity> controller = Robolectric.buildActivity(UsageAccessActivity.class).setup();
        UsageAccessActivity screen = controller.get();
        assertNull(started(screen));
        screen.findViewById(R.id.btnUsageAccess).performClick();
        // The button opens the system's usage access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started(screen));

        // granted in the settings, then back on this screen
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // The return from settings is replayed as pause, stop, restart, start and resume. On the
        // way back the screen sees access, starts HomeActivity and finishes.
        controller.pause().stop().restart().start().resume();
        assertEquals(HomeActivity.class.getName(), started(screen));
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(UsageAccessActivity.class).setup().get();
        // A screen opened when access is already granted goes straight to HomeActivity.
        assertEquals(HomeActivity.class.getName(), started(screen));
    }

    @Test
    public void twoSimsAreDualOnlyWhenBothAreReady() {
        saveTwoSims(READY, READY);
        // Both slots ready: dual SIM, with each slot's id and name under its own keys.
        assertTrue(sims.getBoolean("IsDualSim", false));
        assertEquals("imsi-a", sims.getString("ImsiSimOne", null));
        assertEquals("imsi-b", sims.getString("ImsiSimTwo", null));
        assertEquals("Carrier A", sims.getString("SimOneName", null));
        assertEquals("Carrier B", sims.getString("SimTwoName", null));

        saveTwoSims(READY, ABSENT);
        assertFalse(sims.getBoolean("IsDualSim", true));
        assertEquals("imsi-a", sims.getString("ImsiSimOne", null));
        assertEquals("Carrier A", sims.getString("SimOneName", null));
        // An absent slot two is saved as an empty id, and the phone is not treated as dual.
        assertEquals("", sims.getString("ImsiSimTwo", null));

        // The only ready SIM is kept under the SIM one keys.
        saveTwoSims(ABSENT, READY);
        assertFalse(sims.getBoolean("IsDualSim", true));
        assertEquals("imsi-b", sims.getString("ImsiSimOne", null));
        assertEquals("Carrier B", sims.getString("SimOneName", null));

        saveTwoSims(ABSENT, ABSENT);
        assertFalse(sims.getBoolean("IsDualSim", true));
        // With no ready SIM, the id is empty and both names are the n_a string.
        assertEquals("", sims.getString("ImsiSimOne", null));
        assertEquals(app.getString(R.string.n_a), sims.getString("SimOneName", null));
        assertEquals(app.getString(R.string.n_a), sims.getString("SimTwoName", null));
    }
}
