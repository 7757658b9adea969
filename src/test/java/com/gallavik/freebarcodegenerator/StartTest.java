/*
 * Robolectric tests of start-up routing between the splash, the intro slides and the home screen,
 * using shared preferences that persist across activities within a test. splashEnds builds the
 * splash, advances three seconds of virtual time, checks that it finished and returns the activity
 * it started. The first test walks from first run to later runs by changing stored flags between
 * starts. The second test steps through the intro slides with its next button.
 */
package com.gallavik.freebarcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.gallavik.freebarcodegenerator.Activity_Main.Intro_AppActivity;
import com.gallavik.freebarcodegenerator.Activity_Main.MainActivity;
import com.gallavik.freebarcodegenerator.Activity_Main.TheFistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.prefs.DevicePrefs;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Intent splashEnds() {
        TheFistActivity splash = Robolectric.buildActivity(TheFistActivity.class).setup().get();
        // Three seconds of virtual time let the splash's delayed handoff run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsIntroThenLaterRunsGoHome() {
        // With fresh preferences, the splash leads to the intro.
        Intent next = splashEnds();
        assertEquals(Intro_AppActivity.class.getName(), next.getComponent().getClassName());

        Intro_AppActivity intro = Robolectric.buildActivity(Intro_AppActivity.class, next).setup().get();
        intro.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // After skipping, DevicePrefs no longer reports a first save.
        assertFalse(new DevicePrefs(context).isFirstSaveDeviceInfo());

        // The intro switched the splash off: the next start goes straight home.
        TheFistActivity skipped = Robolectric.buildActivity(TheFistActivity.class).setup().get();
        // Read without idling: the start goes to home at once, with no splash delay.
        assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        // With the splash on again, a later run shows it and then goes home, not to the intro.
        context.getSharedPreferences("Check_Spash_Screen", Context.MODE_PRIVATE).edit().putBoolean("Check_Spash_Screen", false).commit();
        assertEquals(MainActivity.class.getName(), splashEnds().getComponent().getClassName());
    }

    @Test
    public void nextWalksSixSlidesThenStartsHome() {
        // The splash start runs before the intro here too, as in the first test.
        Robolectric.buildActivity(TheFistActivity.class).setup();
        Intro_AppActivity intro = Robolectric.buildActivity(Intro_AppActivity.class).setup().get();
        Button next = intro.findViewById(R.id.btn_next);
        // Five next presses move from slide 1 to slide 6, and skip stays visible on each earlier
        // slide.
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_skip).getVisibility());
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(context.getString(R.string.start), next.getText().toString());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_skip).getVisibility());
        // By the last slide, item_4 in Settings_Array has been set to true.
        assertTrue(context.getSharedPreferences("Settings_Array", Context.MODE_PRIVATE).getBoolean("item_4", false));
        // On the last slide the button reads start; pressing it opens home and finishes the intro.
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
