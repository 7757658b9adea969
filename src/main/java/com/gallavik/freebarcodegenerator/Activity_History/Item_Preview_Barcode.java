/*
 * Shows one saved code from the history screen and acts on it. The extras carry the item's picture
 * as bytes plus its text fields, while position and the tab number pick which of
 * History_Barcode_Activity's static adapters and item lists the changes go to. A favourite change
 * goes straight to that adapter; delete removes the database row and then the list row before
 * closing; save writes a PNG and opens a sheet. imageFile and bottomSheet are public static, so
 * they stay readable outside this activity after saveImage sets them.
 */
package com.gallavik.freebarcodegenerator.Activity_History;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gallavik.freebarcodegenerator.R;

import java.io.File;

import app.barcode.db.BarcodeDatabase;
import app.history.HistoryAdapter;
import app.layout.AppUtils;
import app.ui.share.ImagePreviewFragment;
import toast.ToastHelper;

/**
 * One history item: its image, content, format, type and time, with favourite, delete and save
 * image. The item is reached through its position in the tab's list ("position_delete", and
 * "position_frag": 0 scanned, 1 created).
 */
public class Item_Preview_Barcode extends AppCompatActivity {
    /**
     * Replaced on each save, and null when the last save failed.
     */
    public static File imageFile;
    @SuppressLint("StaticFieldLeak")
    public static ImagePreviewFragment bottomSheet;

    private int position;
    private HistoryAdapter adapter;
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_preview_barcode);
        Toolbar toolbar = findViewById(R.id.toolbarFragment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(v -> finish());

        // -1 when the caller gave no position.
        position = getIntent().getIntExtra("position_delete", -1);
        // Tab 0 is the scanned list; any other number takes the created list.
        adapter = getIntent().getIntExtra("position_frag", 0) == 0 ? History_Barcode_Activity.scanAdapter : History_Barcode_Activity.createAdapter;
        // The picture arrives as a byte array, is decoded once and is kept for saving.
        image = AppUtils.decodeBitmap(getIntent().getByteArrayExtra("image_item"));
        ((ImageView) findViewById(R.id.preview_image)).setImageBitmap(image);
        ((TextView) findViewById(R.id.preview_content)).setText(getIntent().getStringExtra("content_item"));
        ((TextView) findViewById(R.id.preview_format)).setText(getIntent().getStringExtra("format_item"));
        ((TextView) findViewById(R.id.preview_type)).setText(getIntent().getStringExtra("type_item"));
        ((TextView) findViewById(R.id.preview_time)).setText(getIntent().getStringExtra("time_item"));

        CheckBox favorite = findViewById(R.id.preview_favorite);
        // The favourite flag travels as an int, with 1 meaning favourite.
        favorite.setChecked(getIntent().getIntExtra("favorite", 0) == 1);
        // Each change of the check is written through the tab's adapter at this item's position.
        favorite.setOnCheckedChangeListener((button, checked) -> adapter.setFavorite(checked, position, adapter.source));
        findViewById(R.id.preview_delete).setOnClickListener(v -> delete());
        findViewById(R.id.preview_save_image).setOnClickListener(v -> saveImage());
    }

    private void delete() {
        // Read again here so that the id comes from the same tab's item list as the adapter.
        int source = getIntent().getIntExtra("position_frag", 0);
        int id = (source == 0 ? History_Barcode_Activity.scanItems : History_Barcode_Activity.createItems).get(position).getId();
        // A fresh database helper is opened for this one delete and closed right after it.
        SQLiteDatabase database = new BarcodeDatabase(this).getWritableDatabase();
        // The row is matched by its Id column, taken from the in-memory item at this position.
        database.delete("Table_QR_Barcode", "Id = ?", new String[]{String.valueOf(id)});
        database.close();
        // The list row is removed after the database row, so both agree before the screen closes.
        adapter.removeItem(position);
        ToastHelper.makeText(this, getString(R.string.deleted), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
        finish();
    }

    /** Writes the image into the app's folder and offers what can be done with the file. */
    private void saveImage() {
        // The current time in milliseconds keeps the names of successive saves apart.
        imageFile = AppUtils.saveInAppFolder(this, image, "IMG_" + System.currentTimeMillis() + ".png");
        // A failed save returns null, and then no sheet is shown.
        if (imageFile == null) return;
        bottomSheet = new ImagePreviewFragment();
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }
}
