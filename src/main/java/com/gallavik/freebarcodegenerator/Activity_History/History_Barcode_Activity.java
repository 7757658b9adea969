/*
 * Shows the barcode history screen: a tab pager of scanned and created lists, a toolbar menu for
 * clearing history, exporting to CSV or opening the premium screen, and an add button that opens a
 * file picker on exported xls and csv files. onCreate restores shared screen metrics, opens
 * BarcodeDatabase and loads both history lists into static fields, then binds views and listeners.
 * Clearing runs SQL deletes on Table_QR_Barcode, empties the static lists in place and switches
 * the fragments' static recycler and empty views. Export builds a query from the dialog's choices,
 * writes a header and one line per row into the export folder, then offers the result in a
 * BarcodeFileFragment. From API 23 on, storage access goes through permission request codes 12
 * (file picker) and 13 (export), both resolved in onRequestPermissionsResult.
 */
package com.gallavik.freebarcodegenerator.Activity_History;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.tabs.TabLayout;
import com.gallavik.freebarcodegenerator.Activity_ExFilePicker.data.ExFilePickerResult;
import com.gallavik.freebarcodegenerator.Activity_Premium.PremiumActivity;
import com.gallavik.freebarcodegenerator.R;

import app.barcode.db.BarcodeDatabase;
import filepicker.FilePicker;
import app.history.BarcodeHistoryItem;
import app.history.HistoryAdapter;
import history.ui.CreatedHistoryFragment;
import history.ui.HistoryPagerAdapter;
import history.ui.ScannedHistoryFragment;
import app.layout.AppUtils;
import app.prefs.DevicePrefs;
import app.ui.share.BarcodeFileFragment;
import toast.ToastHelper;
import ui.ConfirmDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class History_Barcode_Activity extends AppCompatActivity {

    /**
     * Bound in bindViews; setupToolbar and setupAddButton read toolbar and addButton, so bindViews
     * must run before them.
     */
    Toolbar toolbar;
    TextView textLine;
    TabLayout tabLayout;
    ImageView addButton;

    /**
     * Set from database.getReadableDatabase() in each export and closed when that export ends;
     * null until the first export.
     */
    SQLiteDatabase sqliteDb = null;

    /**
     * Created in onCreate before loadHistoryLists, which needs it; it also serves the clear
     * dialogs, the export dialog's existence checks and the export query.
     */
    BarcodeDatabase database;

    /**
     * Replaced by a new BarcodeFileFragment on each successful export (key "csv") and on each
     * picked file (key "folder").
     */
    @SuppressLint("StaticFieldLeak")
    public static BarcodeFileFragment historyFragment;

    /**
     * Holds the target of the latest export; it is assigned before the writer opens, so it also
     * names a file whose writer failed to open.
     */
    public static File exportFile = new File("");
    /**
     * Set from the file picker result in onActivityResult, just before the folder fragment is
     * shown.
     */
    public static File selectedFolder = new File("");

    /**
     * This class never assigns these adapters; it only calls notifyDataSetChanged on them after
     * deletes, each time behind a null check.
     */
    @SuppressLint("StaticFieldLeak")
    public static HistoryAdapter scanAdapter, createAdapter;
    /**
     * Loaded in onCreate; the clear dialogs empty them in place rather than replacing them, and
     * the menu reads their sizes to choose the clear dialog and to decide whether export opens.
     */
    public static ArrayList<BarcodeHistoryItem> scanItems, createItems;

    /**
     * Holds the don't-show flag for the notice dialog after a successful export;
     * showExportCsvDialog builds its own DevicePrefs for the list switch.
     */
    private DevicePrefs prefs;

    /**
     * Opens this app's details page in system settings, offered when storage was denied and the
     * system will not ask again; request code 101 has no branch in onActivityResult.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Asks for one permission; the answer comes back to onRequestPermissionsResult with the same
     * requestCode, 12 or 13 in this class.
     */
    private void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    private void setupToolbar() {
        // The toolbar must be installed as the action bar before getSupportActionBar can return it
        // for enabling up navigation.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation icon appears once up navigation is enabled above, so the tint comes after
        // it; SRC_ATOP keeps the icon's shape and paints it white.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                // The toolbar's back arrow closes the screen with a fade, the same way
                // onBackPressed does.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbarFragment);
        textLine = (TextView) findViewById(R.id.text_line_history);
        addButton = (ImageView) findViewById(R.id.imageViewAdd);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_Pager);
        // Below Lollipop textLine is made visible; on later versions it keeps the layout's
        // visibility.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            textLine.setVisibility(View.VISIBLE);
        }
        // The pager adapter gets the support fragment manager, and the TabLayout then takes its
        // tabs from the pager.
        PagerAdapter adapter = new HistoryPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // Every tab except the last gets a right margin of _10sdp, so with two tabs only the first
        // one does. The TabLayout's first child is the strip that holds the tab views.
        for (int i = 0; i < tabLayout.getTabCount() - 1; i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen._10sdp), 0);
            tab.requestLayout();
        }
    }

    private void openFilePicker() {
        // The app folder and its export folder are created if absent, so the picker's start
        // directory exists.
        String mainPath = Environment.getExternalStorageDirectory().toString() + getString(R.string.main_folder_app);
        File dir = new File(mainPath);
        if (!dir.exists()) dir.mkdirs();

        String exportPath = Environment.getExternalStorageDirectory().getPath() +
                getString(R.string.main_folder_app) + getString(R.string.export_folder);
        File exportDir = new File(exportPath);
        if (!exportDir.exists()) exportDir.mkdirs();

        // Thư mục xuất CSV mặc định
        String defaultPath = Environment.getExternalStorageDirectory().getPath() +
                getString(R.string.main_folder_app) + getString(R.string.export_folder);
        // defaultPath is built the same way as exportPath, so this mkdirs normally finds the
        // folder already made above.
        File defaultDir = new File(defaultPath);
        if (!defaultDir.exists()) defaultDir.mkdirs();

        // Let the user pick an exported xls or csv file
        FilePicker picker = new FilePicker();
        // The picker opens in the export folder, lists only .xls and .csv files, allows one file
        // and no new folders; its result returns to onActivityResult under request code 1234.
        picker.setStartDirectory(defaultPath);
        picker.setFileExtensions("xls", "csv");
        picker.setSingleChoice(true);
        picker.setQuitButtonEnabled(true);
        picker.setChoiceType(FilePicker.FilePickerType.FILES);
        picker.setNewFolderButtonDisabled(true);
        picker.setSortButtonDisabled(false);
        picker.start(this, 1234);
    }

    /**
     * True only when the permission is currently granted to this app.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Offers three choices: radio_1 deletes status 0 rows and empties the scanned list, radio_2
     * deletes status 1 rows and empties the created list, radio_3 deletes every row and empties
     * both. Status 0 pairs with the scanned list and status 1 with the created list throughout
     * this class.
     */
    private void showClearHistoryDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_history);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_group);
        Button clearButton = (Button) dialog.findViewById(R.id.buttonClear);
        Button cancelButton = (Button) dialog.findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no radio checked the id is -1, no case matches and nothing is deleted, yet
                // the confirmation below still shows.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_1:
                        database.execute("DELETE FROM Table_QR_Barcode WHERE TrangThai = 0");
                        if (scanItems != null) scanItems.clear();
                        if (scanAdapter != null) scanAdapter.notifyDataSetChanged();
                        // Each fragment's static views are touched only when non-null; hiding the
                        // list and showing the empty layout matches the now empty data.
                        if (ScannedHistoryFragment.recyclerView != null) {
                            ScannedHistoryFragment.recyclerView.setVisibility(View.GONE);
                        }
                        if (ScannedHistoryFragment.emptyLayout != null) {
                            ScannedHistoryFragment.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.radio_2:
                        database.execute("DELETE FROM Table_QR_Barcode WHERE TrangThai = 1");
                        if (createItems != null) createItems.clear();
                        if (createAdapter != null) createAdapter.notifyDataSetChanged();
                        if (CreatedHistoryFragment.recyclerView != null) {
                            CreatedHistoryFragment.recyclerView.setVisibility(View.GONE);
                        }
                        if (CreatedHistoryFragment.emptyLayout != null) {
                            CreatedHistoryFragment.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.radio_3:
                        database.execute("DELETE FROM Table_QR_Barcode");
                        if (scanItems != null) scanItems.clear();
                        if (ScannedHistoryFragment.recyclerView != null) {
                            ScannedHistoryFragment.recyclerView.setVisibility(View.GONE);
                        }
                        if (ScannedHistoryFragment.emptyLayout != null) {
                            ScannedHistoryFragment.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        if (createItems != null) createItems.clear();
                        if (CreatedHistoryFragment.recyclerView != null) {
                            CreatedHistoryFragment.recyclerView.setVisibility(View.GONE);
                        }
                        if (CreatedHistoryFragment.emptyLayout != null) {
                            CreatedHistoryFragment.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        if (scanAdapter != null) scanAdapter.notifyDataSetChanged();
                        if (createAdapter != null) createAdapter.notifyDataSetChanged();
                        break;
                }
                // ConfirmDialog type 2 is the kind this class uses with success titles, type 1 the
                // kind used with failure messages.
                new ConfirmDialog(context, 2)
                        .setTitle(context.getString(R.string.delete))
                        .setPositiveText(context.getString(R.string.button_ok))
                        .show();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Wrap-content size and a transparent background are set on the window after show(), so
        // the layout's own background shows without the default dialog frame.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Single-list variant used when only one list has items: titleRes is the already resolved
     * title text, status picks the rows (0 scanned, 1 created), and list, recyclerView and
     * emptyLayout are the matching data and fragment views, any of which may be null.
     */
    private void showClearListDialog(final Context context, String titleRes, final int status, final ArrayList<BarcodeHistoryItem> list, final RecyclerView recyclerView, final RelativeLayout emptyLayout) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_scan_or_create);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button clearButton = (Button) dialog.findViewById(R.id.buttonClear);
        Button cancelButton = (Button) dialog.findViewById(R.id.buttonCancel);
        title.setText(titleRes);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built by concatenation, so status 1 gives DELETE FROM Table_QR_Barcode WHERE
                // TrangThai = '1' with the value quoted as text.
                database.execute("DELETE FROM Table_QR_Barcode WHERE TrangThai = '" + status + "' ");
                if (list != null) list.clear();
                // Only the adapter of the cleared list is notified: status 0 the scan adapter, any
                // other status the create adapter.
                if (status == 0) {
                    if (scanAdapter != null) scanAdapter.notifyDataSetChanged();
                } else {
                    if (createAdapter != null) createAdapter.notifyDataSetChanged();
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                new ConfirmDialog(context, 2)
                        .setTitle(context.getString(R.string.delete))
                        .setPositiveText(context.getString(R.string.button_ok))
                        .show();
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void setupAddButton() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before API 23 the picker opens at once; from 23 on, a missing grant requests
                // code 12 and the picker opens later from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                        return;
                    }
                }
                openFilePicker();
            }
        });
    }

    /**
     * Reads both lists once; later deletes change these lists in place instead of reloading them.
     */
    private void loadHistoryLists() {
        scanItems = database.getScannedRecords();
        createItems = database.getCreatedRecords();
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public void showExportCsvDialog(Context context) {
        final DevicePrefs prefs = new DevicePrefs(context);
        // Counts touches on the file name field
        final int[] touchCount = new int[1];
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 1.3333334F is 4f/3f rounded to float, so the alternate layout is used only when
        // aspectRatio equals exactly that value.
        if (AppUtils.aspectRatio == 1.3333334F) {
            dialog.setContentView(R.layout.dialog_export_csv_below_4_3);
        } else {
            dialog.setContentView(R.layout.dialog_export_csv);
        }
        dialog.setCanceledOnTouchOutside(true);
        final EditText nameFile = (EditText) dialog.findViewById(R.id.editTextFileName);
        TextView title = (TextView) dialog.findViewById(R.id.textViewTitleDialog);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageViewIconDialog);
        Toolbar cardView = (Toolbar) dialog.findViewById(R.id.card_Export);
        SwitchCompat switchSelectColumn = (SwitchCompat) dialog.findViewById(R.id.switch_select_column);
        final LinearLayout linearSelectColumn = (LinearLayout) dialog.findViewById(R.id.linear_Select_Column);
        final CheckBox check_1 = (CheckBox) dialog.findViewById(R.id.check_1);
        final CheckBox check_2 = (CheckBox) dialog.findViewById(R.id.check_2);
        final CheckBox check_3 = (CheckBox) dialog.findViewById(R.id.check_3);
        final CheckBox check_4 = (CheckBox) dialog.findViewById(R.id.check_4);
        final CheckBox check_data = (CheckBox) dialog.findViewById(R.id.check_5);
        final CheckBox check_raw_data = (CheckBox) dialog.findViewById(R.id.check_6);
        final SwitchCompat switchExportList = (SwitchCompat) dialog.findViewById(R.id.switch_export_list);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
        final RadioButton radioButton_1 = (RadioButton) dialog.findViewById(R.id.radio_1);
        final RadioButton radioButton_2 = (RadioButton) dialog.findViewById(R.id.radio_2);
        final RadioButton radioButton_3 = (RadioButton) dialog.findViewById(R.id.radio_3);
        final RadioButton radioButton_4 = (RadioButton) dialog.findViewById(R.id.radio_4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setClipToOutline(false);
        }
        // Three existence checks decide which choices appear: rows with status 0, rows with status
        // 1, and rows with Favorite 1.
        boolean exportScanned = database.exists("TrangThai = ?", new String[]{"0"});
        boolean exportCreated = database.exists("TrangThai = ?", new String[]{"1"});
        boolean exportFavorite = database.exists("Favorite = ?", new String[]{"1"});
        // Worked case: scanned and created rows but no favorites shows radio_4 checked and hides
        // radio_3, leaving radio_1 and radio_2 as the layout has them; only created rows shows
        // radio_2 checked and hides radio_1 and radio_4.
        if (exportScanned && exportCreated) {
            radioButton_4.setVisibility(View.VISIBLE);
            radioGroup.check(R.id.radio_4);
            if (exportFavorite) {
                radioButton_3.setVisibility(View.VISIBLE);
            } else {
                radioButton_3.setVisibility(View.GONE);
            }
        } else {
            radioButton_4.setVisibility(View.GONE);
            if (exportFavorite) {
                radioButton_3.setVisibility(View.VISIBLE);
            } else {
                radioButton_3.setVisibility(View.GONE);
            }
            if (exportScanned) {
                radioButton_1.setVisibility(View.VISIBLE);
                radioGroup.check(R.id.radio_1);
                radioButton_2.setVisibility(View.GONE);
            } else {
                radioButton_2.setVisibility(View.VISIBLE);
                radioGroup.check(R.id.radio_2);
                radioButton_1.setVisibility(View.GONE);
            }
        }
        // The list switch starts from the saved preference. These setChecked calls run before any
        // listener is attached, so they trigger no animation and no preference write.
        switchExportList.setChecked(prefs.getShowHideSwitch());
        if (prefs.getShowHideSwitch()) {
            if (switchSelectColumn.isChecked()) {
                switchSelectColumn.setChecked(false);
            }
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.clearAnimation();
            radioGroup.setVisibility(View.GONE);
        }
        // The column switch is never saved, so it starts from the layout's state unless cleared
        // just above.
        if (switchSelectColumn.isChecked()) {
            linearSelectColumn.setVisibility(View.VISIBLE);
        } else {
            linearSelectColumn.clearAnimation();
            linearSelectColumn.setVisibility(View.GONE);
        }
        // Turning this switch on slides the column choices in and, if the list switch was on,
        // turns it off and hides the radio group, so at most one panel is open.
        switchSelectColumn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppUtils.slideInView(linearSelectColumn, 400);
                    if (switchExportList.isChecked()) {
                        switchExportList.setChecked(false);
                        radioGroup.clearAnimation();
                        radioGroup.setVisibility(View.GONE);
                        // setChecked(false) on the list switch runs that switch's listener at
                        // once, and that listener stores false, as this line does again.
                        prefs.setShowHideSwitch(false);
                    }
                } else {
                    linearSelectColumn.clearAnimation();
                    linearSelectColumn.setVisibility(View.GONE);
                }
            }
        });
        // Mirror of the column switch; the list switch's state is the only one stored, on every
        // change, through setShowHideSwitch.
        switchExportList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppUtils.slideInView(radioGroup, 400);
                    if (switchSelectColumn.isChecked()) {
                        // setChecked(false) here runs the column switch's listener, which already
                        // hides the column panel; the two lines after it repeat that.
                        switchSelectColumn.setChecked(false);
                        linearSelectColumn.clearAnimation();
                        linearSelectColumn.setVisibility(View.GONE);
                    }
                } else {
                    radioGroup.clearAnimation();
                    radioGroup.setVisibility(View.GONE);
                }
                prefs.setShowHideSwitch(isChecked);
            }
        });
        title.setText(getString(R.string.new_csv_file));
        imageView.setImageResource(R.drawable.img_export_csv);
        // The suggested name is CSV_File_ followed by the local time as year, month, day, an
        // underscore, hour, minute and second, then .csv.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDate = simpleDateFormat.format(new Date());
        String filename = "CSV_File_" + currentDate + ".csv";
        nameFile.setText(filename);
        nameFile.setHint("CSV_File_" + currentDate + ".csv");
        nameFile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch clears the suggested file name
                if (touchCount[0] == 0) {
                    nameFile.setText("");
                    nameFile.setHint("");
                }
                touchCount[0]++;
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // work as usual. Every motion event counts, so one tap adds more than one; only
                // zero matters.
                return false;
            }
        });
        final Button buttonOK = (Button) dialog.findViewById(R.id.buttonOK);
        final Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are dropped, so a name of only spaces counts as empty.
                String fileName = nameFile.getText().toString().trim();
                if (fileName.equals("")) {
                    // An empty name keeps the dialog open: a toast explains it and the field
                    // shakes for 700 ms.
                    ToastHelper.makeText(context, getString(R.string.file_name_not_empty), ToastHelper.TOAST_STYLE_DEFAULT, 3).show();
                    YoYo.with(Techniques.Shake).duration(700L).repeat(1).playOn(dialog.findViewById(R.id.editTextFileName));
                } else {
                    // An untouched field still holds the suggested name, which already ends in
                    // ".csv". Once the field has been touched, ".csv" is appended to a name
                    // without it: "scans" becomes "scans.csv", and "scans.csv" stays.
                    if (touchCount[0] != 0 && !fileName.endsWith(".csv")) {
                        fileName = fileName + ".csv";
                    }
                    // When radio_4 is checked, or none is, condition and args stay null and every
                    // row is exported. The group's check counts even while the list switch has
                    // hidden the group.
                    String condition = null;
                    String[] args = null;
                    if (radioGroup.getCheckedRadioButtonId() == R.id.radio_1) {
                        condition = "TrangThai = ?";
                        args = new String[]{"0"};
                    } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio_2) {
                        condition = "TrangThai = ?";
                        args = new String[]{"1"};
                    } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio_3) {
                        condition = "Favorite = ?";
                        args = new String[]{"1"};
                    }
                    // Columns are added in a fixed order whatever the ticking order: Format, Type,
                    // Origin, Date, Raw_Data, Data, with check_6 feeding Raw_Data and check_5
                    // feeding Data. With nothing ticked the list stays empty.
                    ArrayList<String> columns = new ArrayList<>();
                    if (check_1.isChecked()) columns.add("Format");
                    if (check_2.isChecked()) columns.add("Type");
                    if (check_3.isChecked()) columns.add("Origin");
                    if (check_4.isChecked()) columns.add("Date");
                    if (check_raw_data.isChecked()) columns.add("Raw_Data");
                    if (check_data.isChecked()) columns.add("Data");
                    // The dialog closes right after exportToCsv returns, which has already shown
                    // its success or failure dialog.
                    exportToCsv(context, fileName, columns, condition, args);
                    dialog.dismiss();
                }
            }
        };
        buttonOK.setOnClickListener(onClickListener);
        dialog.show();
        // Full width and wrap-content height are applied to the window after show().
        Window window = dialog.getWindow();
        if (dialog.getWindow() != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Writes the rows of Table_QR_Barcode matching selection and selectionArgs, limited to
     * columnList, into the export folder under fileName, then shows a success dialog that leads to
     * BarcodeFileFragment. An empty columnList becomes an empty projection, which
     * SQLiteDatabase.query turns into every column.
     */
    @SuppressLint("Recycle")
    public void exportToCsv(final Context context, final String fileName, ArrayList<String> columnList, String selection, String[] selectionArgs) {
        String mainPath = Environment.getExternalStorageDirectory().toString() + getString(R.string.main_folder_app);
        File dir = new File(mainPath);
        if (!dir.exists()) dir.mkdirs();
        String exportPath = Environment.getExternalStorageDirectory().getPath() +
                getString(R.string.main_folder_app) + getString(R.string.export_folder);
        File exportDir = new File(exportPath);
        if (!exportDir.exists()) exportDir.mkdirs();
        // new FileWriter replaces any file of the same name in the export folder.
        exportFile = new File(exportPath, fileName);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(exportFile);
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be opened, a failure dialog shows and the database is never
            // queried.
            new ConfirmDialog(this, 1)
                    .setTitle(getString(R.string.fail_title_dialog))
                    .setMessage(getString(R.string.fail_please_try_again))
                    .show();
            return;
        }
        sqliteDb = database.getReadableDatabase();
        // The cursor's columns follow columnList's order, so the header and every row line up.
        Cursor cursor = sqliteDb.query("Table_QR_Barcode", columnList.toArray(new String[columnList.size()]), selection, selectionArgs, null, null, null, null);
        final BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        int size = cursor.getCount();
        int columnCount = cursor.getColumnCount();
        // With no matching rows the file stays empty and no success dialog appears; the writer,
        // cursor and database are still closed at the end.
        if (size > 0) {
            cursor.moveToFirst();
            // The while body runs once: the row loop below leaves the cursor on the last row, and
            // moveToNext then passes the end.
            while (!cursor.isAfterLast()) {
                // Header line: column names joined by commas with none after the last, so columns
                // Format and Data give Format,Data.
                for (int i = 0; i < columnCount; i++) {
                    try {
                        if (i != columnCount - 1) {
                            bufferedWriter.write(cursor.getColumnName(i) + ",");
                        } else {
                            bufferedWriter.write(cursor.getColumnName(i));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    bufferedWriter.newLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each row is reached by absolute position, 0 to size - 1, and written as one
                // line.
                for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                    cursor.moveToPosition(rowIndex);
                    for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                        try {
                            if (colIndex != columnCount - 1) {
                                // Each value is trimmed and its newlines turned into "_", so one
                                // database row stays on one line of the file; csvValue quotes it.
                                String cleanedString = csvValue(cursor.getString(colIndex).trim().replaceAll("\n", "_"));
                                bufferedWriter.write(cleanedString + ",");
                            } else {
                                String cleanedString = csvValue(cursor.getString(colIndex).trim().replaceAll("\n", "_"));
                                bufferedWriter.write(cleanedString);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        bufferedWriter.newLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A runtime failure while flushing closes the cursor and, if the database was
                // still open, closes it and shows the failure dialog.
                try {
                    bufferedWriter.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    cursor.close();
                    if (sqliteDb.isOpen()) {
                        sqliteDb.close();
                        new ConfirmDialog(this, 1)
                                .setTitle(getString(R.string.fail_title_dialog))
                                .setMessage(getString(R.string.fail_please_try_again))
                                .show();
                    }
                }
                cursor.moveToNext();
            }
            // After the pass the cursor and database are closed and the success dialog shown; the
            // same closes run again at the end of the method.
            cursor.close();
            sqliteDb.close();
            new ConfirmDialog(this, 2)
                    .setTitle(getString(R.string.success))
                    .setCallback(new ConfirmDialog.MessageDialogCallback() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            // The confirm handler builds a BarcodeFileFragment with key csv; it is
                            // shown at once, or after the notice dialog when that notice has not
                            // been turned off.
                            dialog.closeDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("key", "csv");
                            History_Barcode_Activity.super.onPostResume();
                            historyFragment = new BarcodeFileFragment();
                            historyFragment.setArguments(bundle);
                            if (!History_Barcode_Activity.this.prefs.getDontShowExcelCsvDialog()) {
                                final Dialog noticeDialog = new Dialog(History_Barcode_Activity.this);
                                noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                noticeDialog.setContentView(R.layout.dialog_fix_problem_excel_csv);
                                // The notice cannot be dismissed by back or an outside touch; only
                                // its exit icon closes it, and that icon also shows the file
                                // fragment.
                                noticeDialog.setCanceledOnTouchOutside(false);
                                noticeDialog.setCancelable(false);
                                ImageView exitDialog = (ImageView) noticeDialog.findViewById(R.id.exit_dialog);
                                exitDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        noticeDialog.dismiss();
                                        historyFragment.show(getSupportFragmentManager(), historyFragment.getTag());
                                    }
                                });
                                CheckBox checkBox = (CheckBox) noticeDialog.findViewById(R.id.checkbox_dont_show_again_dialog_fix_excel_csv);
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // Ticking the box only ever stores true; unticking it
                                        // before closing does not undo that.
                                        if (isChecked) {
                                            History_Barcode_Activity.this.prefs.setDontShowExcelCsvDialog(true);
                                        }
                                    }
                                });
                                noticeDialog.show();
                                Window window = noticeDialog.getWindow();
                                if (window != null) {
                                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                            } else {
                                historyFragment.show(getSupportFragmentManager(), historyFragment.getTag());
                            }
                        }
                    })
                    .show();
        }
        // Closing the buffered writer also flushes it and closes the FileWriter beneath it.
        try {
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cursor.close();
        sqliteDb.close();
    }

    /** A value holding a comma or a quote goes in quotes, its quotes doubled. */
    private static String csvValue(String value) {
        // Worked: say "hi", ok becomes "say ""hi"", ok" with outer quotes, while plain text passes
        // unchanged.
        return value.contains(",") || value.contains("\"") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

    /**
     * Only request 1234, the file picker, is handled; a null result or a count of zero does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            ExFilePickerResult result = ExFilePickerResult.getFromIntent(data);
            if (result != null && result.getCount() > 0) {
                // Names are joined with ", " and appended directly to the path; the picker is set
                // to single choice, so one name normally follows the path.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < result.getCount(); i++) {
                    builder.append(result.getNames().get(i));
                    if (i < result.getCount() - 1) {
                        builder.append(", ");
                    }
                }
                String Path = result.getPath() + builder.toString();
                if (!Path.equals("")) {
                    // The chosen file goes into selectedFolder, then a BarcodeFileFragment with
                    // key folder is shown.
                    selectedFolder = new File(Path);
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "folder");
                    super.onPostResume();
                    historyFragment = new BarcodeFileFragment();
                    historyFragment.setArguments(bundle);
                    historyFragment.show(getSupportFragmentManager(), historyFragment.getTag());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @SuppressLint({"NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen metrics saved by onSaveInstanceState go back into AppUtils before any layout is
        // set, since showExportCsvDialog picks its layout from aspectRatio.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            AppUtils.screenWidth = savedInstanceState.getInt("WIDTH_DEVICE");
            AppUtils.screenHeight = savedInstanceState.getInt("HEIGHT_DEVICE");
            AppUtils.aspectRatio = savedInstanceState.getFloat("RATIO_SCREEN");
            AppUtils.navBarFlag = savedInstanceState.getInt("HEIGHT_NAV_BAR");
            AppUtils.screenDensity = savedInstanceState.getInt("DENSITY");
        }
        setContentView(R.layout.activity_history_barcode);
        // database must exist before loadHistoryLists, and bindViews must run before setupToolbar
        // and setupAddButton, which use the bound views.
        database = new BarcodeDatabase(this);
        loadHistoryLists();
        prefs = new DevicePrefs(this);
        bindViews();
        setupToolbar();
        setupAddButton();
    }

    @SuppressLint({"RestrictedApi", "ResourceType"})
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history_activity, menu);
        // setOptionalIconsVisible on the appcompat MenuBuilder shows item icons in the overflow
        // menu; it is restricted API, hence the lint suppression.
        if (menu instanceof MenuBuilder) {
            MenuBuilder menuBuilder = (MenuBuilder) menu;
            menuBuilder.setOptionalIconsVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_barcode:
                // With both lists non-empty the three-choice dialog opens. With exactly one
                // non-empty, the single-list dialog opens for it; scanned only gives status 0 and
                // the scanned fragment's views. With both empty nothing opens.
                if (scanItems.size() == 0 || createItems.size() == 0) {
                    String title = "";
                    int status = 0;
                    ArrayList<BarcodeHistoryItem> items = null;
                    RecyclerView recyclerView = null;
                    RelativeLayout emptyLayout = null;
                    if (scanItems.size() != 0 && createItems.size() == 0) {
                        title = getString(R.string.clear_scan_data);
                        status = 0;
                        items = scanItems;
                        recyclerView = ScannedHistoryFragment.recyclerView;
                        emptyLayout = ScannedHistoryFragment.emptyLayout;
                    } else if (scanItems.size() == 0 && createItems.size() != 0) {
                        title = getString(R.string.clear_create_data);
                        status = 1;
                        items = createItems;
                        recyclerView = CreatedHistoryFragment.recyclerView;
                        emptyLayout = CreatedHistoryFragment.emptyLayout;
                    } else {
                        break;
                    }
                    showClearListDialog(History_Barcode_Activity.this, title, status, items, recyclerView, emptyLayout);
                } else {
                    showClearHistoryDialog(History_Barcode_Activity.this);
                }
                break;
            // This item opens PremiumActivity instead of exporting.
            case R.id.export_to_excel:
                startActivity(new Intent(History_Barcode_Activity.this, PremiumActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.export_to_csv:
                // Export is offered only when at least one list has items. On API 23 and up, a
                // missing storage permission triggers request 13, whose grant opens this dialog.
                if (scanItems.size() != 0 || createItems.size() != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 13);
                            break;
                        }
                    }
                    showExportCsvDialog(History_Barcode_Activity.this);
                }
                break;
            // Unknown items return false; handled ones fall through to the superclass result.
            default:
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only codes 12 and 13 are handled, and only with a non-empty grantResults; an empty array
        // leaves the screen as it is.
        if ((requestCode == 12 || requestCode == 13) &&
                grantResults.length > 0) {
            boolean writeExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (writeExternalStorage) {
                ToastHelper.makeText(History_Barcode_Activity.this, getString(R.string.pass_permission_storage), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
                // A grant opens what was asked for: the CSV export (13) or the file picker (12).
                if (requestCode == 13) showExportCsvDialog(History_Barcode_Activity.this);
                else openFilePicker();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The rationale flag is false once the user has chosen not to be asked again, so
                // that branch offers the settings screen instead of a new request.
                boolean showRationale =
                        shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (showRationale) {
                    @SuppressLint({"InflateParams", "LocalSuppress"}) View dialogView = LayoutInflater.from(History_Barcode_Activity.this).inflate(R.layout.layout_custom_title_message_need_permission, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(History_Barcode_Activity.this, R.style.Theme_Custom_Alert_Dialog);
                    builder.setCustomTitle(dialogView);
                    TextView messagePermission = (TextView) dialogView.findViewById(R.id.message_permission);
                    messagePermission.setText(getString(R.string.message_storage));
                    builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The re-request always uses code 12, so its grant opens the file
                                // picker even when the first request came from export.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    View dialogView = LayoutInflater.from(History_Barcode_Activity.this).inflate(R.layout.layout_custom_title_message_need_permission, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(History_Barcode_Activity.this, R.style.Theme_Custom_Alert_Dialog);
                    builder.setCustomTitle(dialogView);
                    TextView messagePermission = (TextView) dialogView.findViewById(R.id.message_permission);
                    messagePermission.setText(getString(R.string.message_storage_ask_again));
                    builder.setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Settings open with request code 101; a grant made there takes effect
                            // when the user next taps add or export, which check the permission
                            // again.
                            openAppSettings();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the AppUtils metrics under the same keys onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putInt("WIDTH_DEVICE", AppUtils.screenWidth);
        outState.putInt("HEIGHT_DEVICE", AppUtils.screenHeight);
        outState.putFloat("RATIO_SCREEN", AppUtils.aspectRatio);
        outState.putInt("HEIGHT_NAV_BAR", AppUtils.navBarFlag);
        outState.putInt("DENSITY", AppUtils.screenDensity);
    }
}
