package com.gallavik.freebarcodegenerator.Activity_Main;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavik.freebarcodegenerator.Particle.ParticleView;
import com.gallavik.freebarcodegenerator.R;
import com.gallavik.freebarcodegenerator.Services_Floating.FloatingViewService;

import java.lang.reflect.Method;

import app.layout.AppUtils;
import app.prefs.DevicePrefs;

/**
 * Splash activity whose layout values come from the shared AppUtils screen fields, which onCreate
 * must fill before it calls applyLayoutPaddingAndMargins.
 */
public class TheFistActivity extends AppCompatActivity {

    /**
     * Animated view whose end callback, when attached, drives the move to the next screen.
     */
    ParticleView particleView;
    /**
     * Container for the logo; it gets the fade-in animation loaded in onCreate.
     */
    LinearLayout logoLayout;
    TextView copyrightText;
    ImageView firstImage;

    /**
     * Static so other code can reach the same preferences file opened in onCreate.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * True once the "Check_Spash_Screen" key is stored as true; when set, onCreate skips attaching
     * the particle end listener.
     */
    public static boolean splashChecked;

    /**
     * Stores and returns the measured screen values, and tells whether they still need to be
     * measured.
     */
    private DevicePrefs screenHelper;

    /**
     * Start at 0 and are overwritten by applyLayoutPaddingAndMargins; paddingTop stays 0 unless
     * one of the tall-ratio branches sets it.
     */
    int paddingLeftRight = 0;
    int paddingTop = 0;
    int copyrightBottomMargin = 0;
    int particleBottomMargin = 0;


    /**
     * Attaches the callback that ends the splash; onCreate calls it only when the splash was not
     * skipped, so a skipped launch never starts a second activity from here.
     */
    private void setupParticleListener() {
        particleView.setOnParticleAnimListener(new ParticleView.ParticleAnimListener() {

            // Runs when the particle animation finishes and routes by asking DevicePrefs at that
            // moment whether device info is still due to be saved.
            @Override
            public void onAnimEnd() {
                try {
                    //if is not first open app, open MainActivity
                    if (!screenHelper.isFirstSaveDeviceInfo()) {
                        // Screen values are already stored, so go straight to the main screen.
                        Intent intent = new Intent(TheFistActivity.this, MainActivity.class);
                        // NEW_TASK flag is added to the start intent on both routes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Custom slide transition bundle handed to startActivity, so the new
                        // screen slides in while this one slides out.
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(TheFistActivity.this, R.transition.slide_in, R.transition.slide_out).toBundle();
                        startActivity(intent, bndlanimation);
                    } else { //if is first open app, open first activity for saving some information
                        // First-run route: the intro screen is opened instead.
                        Intent intent = new Intent(TheFistActivity.this, Intro_AppActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(TheFistActivity.this, R.transition.slide_in, R.transition.slide_out).toBundle();
                        startActivity(intent, bndlanimation);
                    }

                    //finish activity, not need anymore
                    finish();
                } catch (IllegalArgumentException e) {
                    // If starting the next screen throws IllegalArgumentException, the splash
                    // still closes rather than staying on screen.
                    finish();
                }
            }
        });
    }

    /**
     * Runs every time the activity resumes; on Lollipop and later the posted task does nothing,
     * because onWindowFocusChanged already handles the bars there.
     */
    private void hideSystemUiDelayed() {
        // Handler with no looper argument binds to the calling thread's looper, so the task runs
        // on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only pre-Lollipop devices reapply the flags, 200 ms after resume.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    applyFullscreenFlags();
                }
            }
        }, 200L);
    }


    /**
     * Returns the size available to the app, which on devices with an on-screen navigation bar is
     * smaller than the physical screen.
     */
    private Point getDisplaySize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * Reads the platform's own navigation bar height dimension; onCreate uses it as a fallback
     * when the measured inset looks too large.
     */
    private int getNavigationBarHeight(Resources resources) {
        // getIdentifier returns 0 when the platform has no such resource, and the method then
        // reports a height of 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return (id > 0) ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Finds the navigation bar size as the gap between the real screen size and the usable size.
     * The caller uses only .y. As a side effect it stores the real size in AppUtils, which
     * onCreate then uses to compute the aspect ratio.
     */
    private Point computeNavigationBarInset() {
        Point pointDisplay = getDisplaySize();
        Point pointDisplayReal = getRealDisplaySize();

        if (pointDisplay != null && pointDisplayReal != null) {
            // Written before any comparison, so the real width and height are stored even when no
            // bar is found.
            AppUtils.screenWidth = pointDisplayReal.x;
            AppUtils.screenHeight = pointDisplayReal.y;

            //Если размеры устройства отличаются друг от друга,
            // то появилась система бары и существует навигационнная бара
            if (pointDisplay.x < pointDisplayReal.x) {
                // Bar on the side: x holds the width difference, but y holds the full usable
                // height, for example 2214, so onCreate's greater-than-200 check replaces it with
                // the resource height.
                return new Point((pointDisplayReal.x - pointDisplay.x), pointDisplay.y);
            }
            if (pointDisplay.y < pointDisplayReal.y) {
                // Bar at the bottom: for a usable 1080x2214 and a real 1080x2340, y = 2340 - 2214
                // = 126 pixels.
                return new Point(pointDisplay.x, (pointDisplayReal.y - pointDisplay.y));
            }
        }
        // Equal sizes yield (0, 0), so navBarFlag becomes 0 and the "if not navigation bar"
        // margins are used.
        return new Point();
    }

    /**
     * Returns the full physical screen size including system bars. Below API 16 neither branch
     * runs and the point stays (0, 0).
     */
    private Point getRealDisplaySize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // API 17 and above expose the real size directly.
            display.getRealSize(point);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // API 16 looks up the raw size methods by reflection; any failure drops into the
                // catch.
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");

                point.x = (Integer) mGetRawW.invoke(display);
                point.y = (Integer) mGetRawH.invoke(display);
            } catch (Exception ex) {
                //deprecated
                point.x = display.getWidth();
                // Fallback size excludes system decorations, so on such devices no navigation bar
                // difference is detected.
                point.y = display.getHeight();
            }
        }

        return point;
    }

    /**
     * Called only from the pre-Lollipop path; it lets the window draw under the bars, and also
     * hides them when running on KitKat.
     */
    private void applyFullscreenFlags() {
        View decorView = getWindow().getDecorView();
        // setFlags with the same value as flag and mask turns on FLAG_LAYOUT_NO_LIMITS without
        // touching other window flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses IMMERSIVE_STICKY, so bars shown by a swipe hide again by themselves;
            // onWindowFocusChanged uses plain IMMERSIVE instead.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void applyLayoutPaddingAndMargins() {
        //initialize value for layout params
        ViewGroup.MarginLayoutParams paramsText = (ViewGroup.MarginLayoutParams) copyrightText.getLayoutParams();

        // Defaults used when no ratio branch below matches.
        paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist);
        copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar);
        // With a navigation bar, the margin is the bar height plus a separate dimension, which
        // keeps the text above the bar.
        if (AppUtils.navBarFlag > 0) {
            copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar);
        }


        //setup layout by any screen sizes
        if (AppUtils.aspectRatio <= 1.3333334f) //for 4:3 and below
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_below_4_3);
        // 1136 / 640 = 1.775 gives this exact ratio, and the comparison needs an exact float
        // match.
        if (AppUtils.aspectRatio == 1.775f) //for 640x1136
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_71_40_640x1136);

        // Values such as 1920 / 1080 = 1.7777778 land here. Inside this block the width checks
        // come after the density check, so a 480-wide screen at any density gets the 480x854
        // value.
        if (AppUtils.aspectRatio == 1.7777778f || AppUtils.aspectRatio == 1.78125f || AppUtils.aspectRatio == 1.7655172f ||
                AppUtils.aspectRatio == 1.7592592f || AppUtils.aspectRatio == 1.7916666f || AppUtils.aspectRatio == 1.7791667f ||
                AppUtils.aspectRatio == 1.7583333f || AppUtils.aspectRatio == 1.7604166f || AppUtils.aspectRatio == 1.7708334f || AppUtils.aspectRatio == 1.7770833f) { //for 16:9
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_16_9);
            // Density range 321 to 420 inclusive.
            if (320 < AppUtils.screenDensity && AppUtils.screenDensity <= 420) { //for 420 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_16_9_420dp);
            }

            // These width checks run after the density check, so the size-specific dimension wins
            // over the density one.
            if (AppUtils.screenWidth == 480) { //for 480x854
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_16_9_480x854);
            }
            if (AppUtils.screenWidth == 576) { //for 576x1024
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_16_9_576x1024);
            }
            if (AppUtils.screenWidth == 900) { //for 900x1600
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_16_9_900x1600);
            }

        }
        // Like 4:3, 11:6 and the other ratio blocks that follow change only paddingLeftRight,
        // leaving the default top padding and margin in place.
        if (AppUtils.aspectRatio == 1.8333334f)  //for 11:6
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_11_6);
        // 2040 / 1080 = 1.8888888 is one of the screen sizes matched here.
        if (AppUtils.aspectRatio == 1.8888888f || AppUtils.aspectRatio == 1.8962963f || AppUtils.aspectRatio == 1.8814815f) //for 17:9
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_17_9);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_17_9_480dp);
        }
        // Density range 421 to 480 gets its own dimension in this block and in the later
        // tall-ratio blocks.
        if (AppUtils.aspectRatio == 1.8555555f || AppUtils.aspectRatio == 1.8597223f || AppUtils.aspectRatio == 1.8592592f || AppUtils.aspectRatio == 1.8601851f || AppUtils.aspectRatio == 1.8592592f) //for 167:90
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_167_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_167_90_480dp);
        }
        if (AppUtils.aspectRatio == 2.1111112f || AppUtils.aspectRatio == 2.101852f || AppUtils.aspectRatio == 2.1f)  //for 19:9
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_19_9);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_19_9_1080x2280);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_19_9);

            // Margin without a bar, replaced just below when navBarFlag is positive.
            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_19_9);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_19_9);
            }
        }
        // 2292 / 1080 = 2.1222222 matches here.
        if (AppUtils.aspectRatio == 2.1222222f || AppUtils.aspectRatio == 2.1234374f)  //for 191:90
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_191_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_191_90_1080x2292);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_191_90);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_191_90);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_191_90);
            }
        }

        // 2304 / 1080 = 2.1333334 matches here.
        if (AppUtils.aspectRatio == 2.1333334f)  //for 32:15
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_32_15);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_32_15_1080x2304);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_32_15);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_32_15);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_32_15);
            }
        }

        // 2316 / 1080 = 2.1444445 matches here.
        if (AppUtils.aspectRatio == 2.1444445f || AppUtils.aspectRatio == 2.1388888f || AppUtils.aspectRatio == 2.1407406f)  //for 193:90
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_193_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_193_90_1080x2316);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_193_90);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_193_90);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_193_90);
            }
        }


        // No density-specific padding in this block; the base 157:72 value is used at every
        // density.
        if (AppUtils.aspectRatio == 2.1805556f)  //for 157:72
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_157_72);
            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_157_72);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_157_72);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_157_72);
            }
        }

        // 1352 / 640 = 2.1125 matches here; like 157:72 it has no density variant.
        if (AppUtils.aspectRatio == 2.1125f)  //for 19:9_640x1352
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_19_9_640x1352);
            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_19_9_640x1352);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_19_9_640x1352);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_19_9_640x1352);
            }
        }

        // 2340 / 1080 = 2.1666667 matches here; at 421 to 480 dpi the 1080x2340 dimension is used.
        if (AppUtils.aspectRatio == 2.1666667f)  //for 13:6
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_13_6);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_13_6_1080x2340);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_13_6);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_13_6);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_13_6);
            }
        }
        // 2520 / 1080 = 2.3333333 matches here; the resource names use the reduced form 7_3.
        if (AppUtils.aspectRatio == 2.3333333f || AppUtils.aspectRatio == 2.3357663f)  //for 21:9
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_7_3);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_7_3_480dp);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_7_3);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_7_3);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_7_3);
            }
        }

        // 2580 / 1080 = 2.3888888 matches here.
        if (AppUtils.aspectRatio == 2.3888888f || AppUtils.aspectRatio == 2.3703704f)  //for 43:18
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_43_18);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_43_18_480dp);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_43_18);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_43_18);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_43_18);
            }
        }
        // 2400 / 1080 = 2.2222223 matches here.
        if (AppUtils.aspectRatio == 2.2222223f)  //for 20:9
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_20_9);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_20_9_480dp);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_20_9);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_20_9);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_20_9);
            }
        }

        // 2220 / 1080 = 2.0555556 matches here.
        if (AppUtils.aspectRatio == 2.0555556f || AppUtils.aspectRatio == 2.0666666f)  //for 37:18
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_37_18);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_37_18_1080x2220);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_37_18);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_37_18);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_37_18);
            }
        }
        // Nine nearby ratios share one set of dimensions; 2244 / 1080 = 2.0777779 is the first.
        if (AppUtils.aspectRatio == 2.0777779f || AppUtils.aspectRatio == 2.0925925f || AppUtils.aspectRatio == 2.0962963f || AppUtils.aspectRatio == 2.0814815f || AppUtils.aspectRatio == 2.0796297f || AppUtils.aspectRatio == 2.074074f || AppUtils.aspectRatio == 2.0833333f || AppUtils.aspectRatio == 2.0805554f || AppUtils.aspectRatio == 2.0916667f) //for 187:90
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_187_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_187_90_1080x2244);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_187_90);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_187_90);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_187_90);
            }
        }
        // 996 / 480 = 2.075 matches here, with no density variant.
        if (AppUtils.aspectRatio == 2.075f)  //for 83:40_480x996
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_83_40_480x996);

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_83_40_480x996);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_83_40_480x996);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_83_40_480x996);
            }
        }
        // 2160 / 1080 = 2.0 matches here. In this block the density check comes after the width
        // check, so a 640-wide screen at 421 to 480 dpi ends with the 1080x2160 value.
        if (AppUtils.aspectRatio == 2.0f || AppUtils.aspectRatio == 1.9898148f) //for 18:9
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_18_9);
            if (AppUtils.screenWidth == 640) { //for 640x1280
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_18_9_640x1280);
            }
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) { //for 480 dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_18_9_1080x2160);
            }

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_18_9);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_18_9);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_18_9);
            }
        }
        if (AppUtils.aspectRatio == 1.9512196f)  //for 80:41
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_80_41);

            //re calculate for any navigation bar height and this ratio
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_image_the_fist_80_41);

            copyrightBottomMargin = getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_not_navigation_bar_80_41);
            if (AppUtils.navBarFlag > 0) {
                copyrightBottomMargin = AppUtils.navBarFlag + getResources().getDimensionPixelSize(R.dimen.text_copy_right_margin_bottom_if_have_navigation_bar_80_41);
            }
        }
        // From here to the end only paddingLeftRight changes; paddingTop stays 0 and the default
        // margins remain.
        if (AppUtils.aspectRatio == 1.6f || AppUtils.aspectRatio == 1.6006656f) //for 8:5
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_8_5);
        // 1024 / 600 = 1.7066667 matches here; 1.081081 also lands here after first passing the
        // 4:3 test.
        if (AppUtils.aspectRatio == 1.7066667f || AppUtils.aspectRatio == 1.081081f) //for 128:75
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_128_75);
        if (AppUtils.aspectRatio == 1.8f || AppUtils.aspectRatio == 1.8285714f) //for 9:5
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_9_5);
        // 5:3 uses a separate padding for the 421 to 480 dpi range.
        if (AppUtils.aspectRatio == 1.6666666f)  //for 5:3
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_5_3);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) //for 480dpi devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_5_3_480dp);
        }
        if (AppUtils.aspectRatio == 1.7786666f)  //for 667:375
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_667_375);
        if (AppUtils.aspectRatio == 1.7391304f)  //for 40:23
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_40_23);
        // 1080 / 720 = 1.5 matches here.
        if (AppUtils.aspectRatio == 1.5f || AppUtils.aspectRatio == 1.5066667f || AppUtils.aspectRatio == 1.50625f) //for 3:2
        {
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_3_2);
            // Needs all three conditions together: density 241 to 320 and a width of exactly 720.
            if (240 < AppUtils.screenDensity && AppUtils.screenDensity <= 320 && AppUtils.screenWidth == 720) //for 720x1080 devices
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_3_2_720x1080_320dp);
        }
        // Last check, so if it matches, its padding overrides every earlier branch.
        if (AppUtils.aspectRatio == 1.4010416f)  //for 269:192
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_the_fist_269_192);

        //add padding for logo
        firstImage.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, 0);
        //add margins for copyright text
        paramsText.setMargins(0, 0, 0, copyrightBottomMargin);
    }

    /**
     * Reads the stored flag and, when true, opens MainActivity with a fade. The caller's onCreate
     * keeps running after this returns, since finish does not stop it.
     */
    private void skipSplashIfSeen() {
        //false if the key Check_Spash_Screen is missing
        splashChecked = prefs.getBoolean("Check_Spash_Screen", false);

        // Stays false on a first run because the key is missing; nothing in this activity writes
        // it.
        if (splashChecked) {
            // This route uses no NEW_TASK flag and no slide bundle, unlike the particle end route.
            try { //open MainActivity
                Intent intent = new Intent(TheFistActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // Called right after startActivity and finish so the switch uses the platform fade
                // animations.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (IllegalArgumentException e) {
                // Even if starting MainActivity fails, the splash closes with the same fade.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Empty override: the back key cannot leave the splash, so it ends only through one of the two
     * routes.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * The annotation silences lint's warning about an editor taken from edit() without commit or
     * apply.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked, so height / width gives ratios above 1, which is what every branch
        // in applyLayoutPaddingAndMargins expects.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Created before anything that checks or saves device info.
        screenHelper = new DevicePrefs(this);

        //for skip Splash if showed
        prefs = getSharedPreferences("Check_Spash_Screen", MODE_PRIVATE);
        // Editor is taken here and kept in the static field; nothing in this activity writes to
        // it.
        prefsEditor = prefs.edit();
        // If the splash was already seen, MainActivity is started here, but the rest of onCreate
        // still builds the layout.
        skipSplashIfSeen();

        // Called by hand so the immersive flags are set before the window gains focus.
        onWindowFocusChanged(true);

        // Views must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_the_fist);

        //hide floating view if it exists
        if (FloatingViewService.floatingView != null) {
            FloatingViewService.floatingView.setVisibility(View.GONE);
        }

        // These four IDs must exist in activity_the_fist, because the code below uses each view
        // without a null check.
        particleView = (ParticleView) findViewById(R.id.app_intro);
        logoLayout = (LinearLayout) findViewById(R.id.myLinearLayout);
        copyrightText = (TextView) findViewById(R.id.textViewCopyright);
        firstImage = (ImageView) findViewById(R.id.image_the_first);

        //  NAVIGATION BAR
        //Получить реальный размер экрана и определить, существует ли панель навигации
        if (screenHelper.isFirstSaveDeviceInfo()) {
            // First run only: measure the inset. This call also fills AppUtils.screenWidth and
            // screenHeight, which the ratio below needs.
            AppUtils.navBarFlag = computeNavigationBarInset().y;
            // A y above 200 is taken as not being a bottom bar height (for example the full height
            // from a side bar), and the platform dimension is used instead.
            if (AppUtils.navBarFlag > 200)
                AppUtils.navBarFlag = getNavigationBarHeight(getResources());
            //Отношение длины и ширины высоты
            AppUtils.aspectRatio = AppUtils.screenHeight / ((float) AppUtils.screenWidth);

            // densityDpi is stored as a whole dpi value, such as 420 or 480, which the density
            // ranges in applyLayoutPaddingAndMargins test.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            AppUtils.screenDensity = displayMetrics.densityDpi;

            //here , a while I save values after calculation them
            screenHelper.saveDeviceInfo(AppUtils.screenWidth, AppUtils.screenHeight, AppUtils.navBarFlag, AppUtils.screenDensity);
        }
        //after that , when calculation has finished I can get this values by next call methods
        AppUtils.aspectRatio = screenHelper.getSaveRatioScreenSize();
        // Every launch reloads all five values from DevicePrefs, so later runs use the first run's
        // numbers without measuring again.
        AppUtils.navBarFlag = screenHelper.getHeightNavigationBar();
        AppUtils.screenWidth = screenHelper.getWidthDevice();
        AppUtils.screenHeight = screenHelper.getHeightDevice();
        AppUtils.screenDensity = screenHelper.getDensityDevice();

        //Add text info
        copyrightText.setText(Html.fromHtml("Example Apps \u00a92018"));
        //apply padding and margins now
        applyLayoutPaddingAndMargins();

        //Calculate and setup ParticleView params - at first, we get copyright text margins, and
        // setup particle above it
        particleBottomMargin = copyrightBottomMargin;
        particleBottomMargin += getResources().getDimensionPixelSize(R.dimen.text_gallavik); //Height of textCopyright
        // Then adds the gap between the text and the particle animation.
        particleBottomMargin += getResources().getDimensionPixelSize(R.dimen._15sdp); //Distance between copyright text and particle animation

        // Assumes the particle view's parent gives it MarginLayoutParams; otherwise this cast
        // throws.
        ViewGroup.MarginLayoutParams particleParams = (ViewGroup.MarginLayoutParams) particleView.getLayoutParams();
        particleParams.setMargins(0, 0, 0, particleBottomMargin);
        // Asks for a new layout pass so the new bottom margin takes effect.
        particleView.requestLayout();

        //Enlarge the copyright sign
        Spannable spannable = new SpannableString(
                copyrightText.getText());
        // Indices 13 to 14 cover the single © character, because "Example Apps " is 13 characters
        // long. If the text changes, these indices must move with it, and text shorter than 14
        // characters makes setSpan throw.
        spannable.setSpan(new RelativeSizeSpan(1.1f), 13, 14,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting the spannable replaces the plain text set above, and only the © is enlarged by
        // 10 percent.
        copyrightText.setText(spannable);

        //Start particle animation
        particleView.startAnim();
        //start logo animation
        Animation textAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_for_logo_alpha);
        // The logo fade starts together with the particle animation.
        logoLayout.startAnimation(textAnimation);


        // When the splash was skipped, no listener is attached, so the animation end does not
        // start MainActivity a second time.
        if (!splashChecked) //if splash was not skipped, set up listener for particle
        {
            //set up listener for particle
            setupParticleListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Schedules the delayed pre-Lollipop bar hiding on every resume, including a return from
        // the background.
        super.onResume();
        hideSystemUiDelayed();
    }

    /**
     * Hides the bars whenever the window gains focus, and onCreate also calls it once by hand;
     * losing focus changes nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            //hide system bars: Android 4.4 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Lets the window extend under the system bars, matching the full-screen layout
                // flags set next.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // Plain IMMERSIVE: after the user swipes the bars into view, they stay until focus
                // returns and this runs again.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
    }
}
