/*
 * Home screen that opens each feature screen from its button. openOnClick ties one button id to
 * one activity class through an explicit intent, and onCreate stores this instance in the static
 * activity field before it wires the five buttons.
 */
package com.gallavik.freebarcodegenerator.Activity_Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavik.freebarcodegenerator.Activity_Create_Code.Create_Barcode_Activity;
import com.gallavik.freebarcodegenerator.Activity_History.History_Barcode_Activity;
import com.gallavik.freebarcodegenerator.Activity_Premium.PremiumActivity;
import com.gallavik.freebarcodegenerator.Activity_Scan_Camera.ScanCameraActivity;
import com.gallavik.freebarcodegenerator.Activity_Setting.Setting_Activity;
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
        // Each new home instance replaces the previous one in this static field.
        activity = this;
        openOnClick(R.id.button_scan, ScanCameraActivity.class);
        openOnClick(R.id.button_create, Create_Barcode_Activity.class);
        openOnClick(R.id.button_history, History_Barcode_Activity.class);
        openOnClick(R.id.button_settings, Setting_Activity.class);
        openOnClick(R.id.button_premium, PremiumActivity.class);
    }

    private void openOnClick(int buttonId, final Class<? extends Activity> screen) {
        // A new intent is made on every click, aimed at the class captured for this button.
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
