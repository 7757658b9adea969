package com.gallavik.freebarcodegenerator.Activity_Main;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavik.freebarcodegenerator.R;

/**
 * The app's home: one button for each screen.
 */
public class MainActivity extends AppCompatActivity {
    /** Ads are on in this free edition. */
    public static boolean isEnabled = true;
    /** The running home screen, host of the interstitial ads. */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
    }
}
