/*
 * Resolves the first launcher activity of the app's own package. It then repeatedly builds the
 * current activity, waits for its posted work, screenshots its window and follows the next
 * activity it started. The chain stops when an activity starts nothing, or after ten steps, so a
 * loop of activities cannot run forever.
 */
package com.gallavik.freebarcodegenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher does: resolves the MAIN/LAUNCHER activity from the manifest,
 * starts it, follows each activity it starts, prints it and saves a PNG of it under target/.
 * Run with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        for (int step = 1; intent != null && step <= 10; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Activity reached: " + type.getSimpleName());
            // The 700 ms lets short delayed work settle before the picture. The further 3 s lets
            // timed starts fire before getNextStartedActivity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            // Files are numbered by step, as target/screens/1-<activity>.png, so they keep the
            // order of the chain.
            screenshot(activity, new File("target/screens/" + step + "-" + type.getSimpleName() + ".png"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn over black: a camera preview has no picture here and leaves its area clear.
        bitmap.eraseColor(Color.BLACK);
        // The window is drawn into its own bitmap first and then laid onto the black one, so
        // transparent pixels come out black in the PNG.
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        new Canvas(bitmap).drawBitmap(drawn, 0, 0, null);
        // Creates target/screens on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
