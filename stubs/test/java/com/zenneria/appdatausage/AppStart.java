// The start command's runner (not a test): under Robolectric it installs the network-stats
// stand-in, launches the activity that the manifest names MAIN/LAUNCHER, follows the activities
// that it starts and writes a PNG of the screen that the user then sees to target/start-screen.png.
package com.zenneria.appdatausage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives each launched activity through create, start, postCreate, resume and visible itself, and
 * never pauses or stops the previous one when the next starts, unlike a device, which would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        NetworkStatsStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(context.getPackageName())) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
            if (!controller.get().isFinishing()) {
                // A screen that finishes in onCreate is never shown, as on a device.
                controller.start().postCreate(null).resume().visible();
            }
            activity = controller.get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + activity.getClass().getSimpleName() + ", picture: target/start-screen.png");
    }
}
