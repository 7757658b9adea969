/*
 * Displays a decoded scan passed in as strings and redraws its picture with ZXing's BarcodeEncoder
 * from the text and the format name. After drawing, the settings loaded by AppUtils.initSettings
 * decide whether the scan goes into history and onto the clipboard, and both steps are skipped
 * when the activity is recreated. The save button writes the drawn picture as a PNG and opens a
 * sharing sheet.
 */
package com.gallavik.freebarcodegenerator.Activity_Scan_Camera;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gallavik.freebarcodegenerator.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.util.Collections;

import app.layout.AppUtils;
import app.ui.share.ResultImageFragment;
import toast.ToastHelper;

/**
 * A scanned code: its text, format, type and picture. It is added to the history and copied to
 * the clipboard once per scan when the settings say so.
 */
public class Result_BarcodeActivity extends AppCompatActivity {
    public static File imageFile;
    @SuppressLint("StaticFieldLeak")
    public static ResultImageFragment shareDialog;

    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_barcode);
        Toolbar toolbar = findViewById(R.id.toolbarFragment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(v -> finish());

        // The result text, format name and type come in as intent string extras.
        String text = getIntent().getStringExtra("result");
        String format = getIntent().getStringExtra("format");
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.result_text)).setText(text);
        ((TextView) findViewById(R.id.result_format)).setText(format);
        ((TextView) findViewById(R.id.result_type)).setText(type);
        try {
            // The format extra must name a BarcodeFormat constant such as QR_CODE; the picture is
            // drawn at 400 by 400 pixels with the text encoded as UTF-8.
            image = new BarcodeEncoder().encodeBitmap(text, BarcodeFormat.valueOf(format), 400, 400,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            ((ImageView) findViewById(R.id.result_image)).setImageBitmap(image);
        } catch (WriterException | IllegalArgumentException e) {
            // A format the encoder cannot write, or a name that is not a constant, leaves no
            // picture while the text fields still show.
            image = null;
        }

        // Settings are loaded before the two flags below are read.
        AppUtils.initSettings(this);
        // A non-null saved state means the activity was recreated, for example after rotation, so
        // the scan is not added a second time.
        if (savedInstanceState == null && AppUtils.addToHistory) {
            AppUtils.saveToHistory(this, format, type, getIntent().getStringExtra("origin"), text, text, image, 0);
        }
        if (savedInstanceState == null && AppUtils.copyToClipboard) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The format name becomes the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText(format, text));
            ToastHelper.makeText(this, getString(R.string.copied_to_clipboard), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
        }
        findViewById(R.id.result_save_image).setOnClickListener(v -> saveImage());
    }

    /** Writes the code's picture into the app's folder and offers what can be done with it. */
    private void saveImage() {
        // Each save gets a new name from the current time in milliseconds.
        imageFile = AppUtils.saveInAppFolder(this, image, "SCAN_" + System.currentTimeMillis() + ".png");
        // null means the picture was not written, so no sheet opens.
        if (imageFile == null) return;
        shareDialog = new ResultImageFragment();
        shareDialog.show(getSupportFragmentManager(), shareDialog.getTag());
    }
}
