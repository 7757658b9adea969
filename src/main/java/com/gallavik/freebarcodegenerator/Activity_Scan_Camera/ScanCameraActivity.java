package com.gallavik.freebarcodegenerator.Activity_Scan_Camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.layout.AppUtils;
import app.prefs.DevicePrefs;
import app.support.SupportCodeDialog;

import camera.BarcodeZoomController;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.Size;
import com.gallavik.freebarcodegenerator.BubbleSeekBar.BubbleSeekBar;
import com.gallavik.freebarcodegenerator.Processing_Code.DecoratedBarcodeView;
import com.gallavik.freebarcodegenerator.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.URIResultParser;

import toast.ToastHelper;

/**
 * <p>
 * This is the main <code>ScanCameraActivity</code> class. The scan camera of the application used to search
 * the codes is managed from this class. The camera view is set up, then the scan is triggered and the result
 * is passed to <code>Result_BarcodeActivity</code>.
 * <br><br>
 * In addition of the core activity methods, following methods are used:<br><br>
 * => 'setupZoomControls()': To manage the zoom controls;<br>
 * => 'restoreZoom()': To restore the zoom range;<br>
 * => 'applyFramingSize()': To apply the framing size for the screen ratio;<br>
 * => 'setupFlashLed()': To manage the flash.<br>
 * <br><br>
 */

public class ScanCameraActivity extends AppCompatActivity implements FormatChoiceDialogFragment.OnFormatSelectedListener {

  // ===============================================================================================
  // ------------------------------------  Variables ------------------------------------------
  // ===============================================================================================

  // ------------------------------------  Core Variables ------------------------------------------
  private DecoratedBarcodeView barcodeScannerView;
  /**
   * Holds the BeepManager created in onCreate; the scan callback uses it on every accepted result.
   */
  private BeepManager beepManager;

  // ------------------------------------  Supported Barcode formats ------------------------------------------
  private Collection<BarcodeFormat> supportedFormats = Arrays.asList(
          BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION,
          BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
          BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
          BarcodeFormat.CODABAR,
          BarcodeFormat.ITF,
          BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC,
          BarcodeFormat.PDF_417,
          BarcodeFormat.MAXICODE,
          BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);

  // ------------------------------------  User Interface Widgets ------------------------------------------
  BubbleSeekBar zoomSeekBar;
  Toolbar toolbar;
  AppCompatButton zoomOutButton, zoomInButton;
  TextView putCodeTip, flashTip;
  CheckBox ledCheckBox;

  // ------------------------------------  Image Framing  Sizes ------------------------------------------
  int framingWidth = 0, framingHeight = 0, linearZoomLedWidth = 0;

  // ------------------------------------  Parcelable Variables ------------------------------------------
  public static int barcodeFormatChoice = 2; // Default to all supported formats

  // ------------------------------------  Last Scan Result ------------------------------------------
  public static BarcodeResult lastScanResult;
  public static BarcodeFormat lastScannedFormat;
  public static ParsedResultType lastResultType;

  // ------------------------------------  Orientation Configuration ------------------------------------------
  Configuration configuration;

  // ------------------------------------  Menu in Action Bar ------------------------------------------
  Menu optionsMenu;

  /**
   * Opened in bindViews on the "Size_Zoom_List" file. This class only reads the "has_zoom" and
   * "size_zoom_list" keys from it.
   */
  private SharedPreferences zoomPreferences;

  // ------------------------------------  Zoomable Support ------------------------------------------
  boolean hasZoomSupport = false;

  // ------------------------------------  Linear Layout for Landscape mode ------------------------------------------
  LinearLayout landscapeZoomLayout;

  // ===============================================================================================
  // ------------------------------------  Core methods of Activity ------------------------------------------
  // ===============================================================================================

  public ScanCameraActivity() {
  }

  /**
   * Rebuilds the decoder factory at once, so frames decoded after the choice use the new format
   * set.
   */
  @Override
  public void onFormatSelected(int formatChoice) {
    barcodeFormatChoice = formatChoice;
    updateDecoderFormats();
  }

  /**
   * Looks up the dialog by the tag "format_selector", the same tag used when it is shown in
   * onOptionsItemSelected; the two must stay equal. Nothing happens when no such fragment exists.
   */
  public void dismissFormatSelector() {
    DialogFragment existingFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("format_selector");

    if (existingFragment != null) {
      existingFragment.dismiss();
    }
  }

  /**
   * Scanning is stopped before finish so no further result reaches the callback while the activity
   * closes.
   */
  @Override
  public void onBackPressed() {
    // Stop scanning
    barcodeScannerView.stopScanning();
    finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * Order matters here: configuration must be set before bindViews, which reads the orientation.
   * bindViews also loads zoomPreferences and hasZoomSupport, which restoreZoom needs.
   * applyFramingSize needs barcodeScannerView and, in landscape, landscapeZoomLayout to be bound
   * first.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // ---------- Variables initialization -------------
    if (savedInstanceState != null) {
      // The zoom level lives in the shared AppUtils.zoomProgress, so it is restored here next to the
      // format choice. hasZoomSupport is not read from the bundle; bindViews reloads it from
      // preferences.
      barcodeFormatChoice = savedInstanceState.getInt("CHOICE_FORMAT", 2);
      AppUtils.zoomProgress = savedInstanceState.getInt("Seek_Bar_Progress", 0);
    } else {
      // Fresh start: all formats and zoom level 0.
      barcodeFormatChoice = 2;
      AppUtils.zoomProgress = 0;
    }

    // Content View
    setContentView(R.layout.activity_scan_camera);

    // Current configuration (orientation)
    configuration = this.getResources().getConfiguration();

    // Bind views
    bindViews();
    // setContentView is called, we can look for toolbar
    setupToolbar();
    // Apply the simple  Framing
    applyFramingSize();
    // Check Android 6 (API 23)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // The permission request is asynchronous; decoder setup below continues whether or not the
      // permission is already granted.
      if (!hasCameraPermission()) {
        requestCameraPermission();
      }
    }

    // Prepare supported formats
    final Collection<BarcodeFormat> formats = supportedFormats;

    // Set Decoder Factory
    barcodeScannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
    // Initialize from the launching intent
    barcodeScannerView.initializeFromIntent(getIntent());
    // The intent set up every format; the chosen (or restored) format choice applies over it
    updateDecoderFormats();
    // Init BeepManager
    beepManager = new BeepManager(this);

    // restore zoom source if it is supported
    saveZoomStepsOnce();
    restoreZoom();

    // Manage Zoom
    setupZoomControls();

    // Manage Flash
    setupFlashLed();

  }

  /**
   * In landscape the tips and support items are hidden; the tips handler also checks for portrait,
   * so it does nothing if reached in landscape.
   */
  @Override
  @SuppressLint("RestrictedApi")
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_scan_activity, menu);
    optionsMenu = menu;
    // When activity is in Landscape or not
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Hide Tips Me
      menu.findItem(R.id.tips_me).setVisible(false);
      // Hide Support Code
      menu.findItem(R.id.support_code).setVisible(false);
    }
    // To Show or Hide Icons
    if (menu instanceof MenuBuilder) {
      ((MenuBuilder) menu).setOptionalIconsVisible(true);
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Clears the shared zoom level so it does not carry into the next instance. A rotation still
   * keeps it, because onSaveInstanceState has already written it to the bundle.
   */
  @Override
  protected void onDestroy() {
    AppUtils.zoomProgress = 0;
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    Dialog tipsDialog;
    switch (id) {
      // Setting
      case R.id.settings: {
        // Ticking a box writes straight into AppUtils.settingFlags, the same array that supplies
        // the initial checked states; Cancel reads the saved states back.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Custom_Alert_Dialog);
        // Set the dialog title
        builder.setTitle(getString(R.string.title_dialog_setting));
        // Set the custom icon
        builder.setIcon(R.drawable.ic_settings_dialog);
        // Set the dialog content with multiple choice items
        builder.setMultiChoiceItems(AppUtils.settingLabels, AppUtils.settingFlags, new DialogInterface.OnMultiChoiceClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            // Update the checked state for each item
            AppUtils.settingFlags[which] = isChecked;
          }
        });
        // Set the dialog to not be cancelable
        builder.setCancelable(false);
        // Set the positive button click listener
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Save the selected settings
            AppUtils.saveBooleanArray(AppUtils.settingFlags, ScanCameraActivity.this);
            // Apply the selected settings
            AppUtils.playSound = AppUtils.settingFlags[0];
            AppUtils.vibrate = AppUtils.settingFlags[1];
            AppUtils.copyToClipboard = AppUtils.settingFlags[2];
            AppUtils.addToHistory = AppUtils.settingFlags[3];
            AppUtils.openWeb = AppUtils.settingFlags[4];
          }
        });
        // Set the negative button click listener
        builder.setNeutralButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Dismiss the dialog
            dialog.dismiss();
            AppUtils.initSettings(ScanCameraActivity.this);
          }
        });
        // Create and display the dialog
        Dialog dialog = builder.create();
        dialog.show();
        break;
      }

      // Locks the screen to the orientation opposite the current one.
      case R.id.screen_rotation: {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        break;
      }
      case R.id.select_format_barcode: {
        // The tag "format_selector" must match the one dismissFormatSelector looks up.
        DialogFragment dialogFragment = FormatChoiceDialogFragment.newInstance(this, barcodeFormatChoice, this);
        dialogFragment.show(getSupportFragmentManager(), "format_selector");
        dialogFragment.setCancelable(true);
        break;
      }

      case R.id.tips_me: {
        // The layout choice uses the same 4:3 threshold, 1.3333334, as applyFramingSize.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          tipsDialog = new Dialog(this);
          // Remove default dialog title bar
          tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          // Set content view based on screen aspect ratio
          int layoutId = AppUtils.aspectRatio <= 1.3333334F
                  ? R.layout.dialog_tips_me_below_4_3
                  : R.layout.dialog_tips_me;
          tipsDialog.setContentView(layoutId);
          // Find dismiss button
          ImageView btnDismiss = tipsDialog.findViewById(R.id.dialog_dimiss);
          btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              tipsDialog.dismiss();
            }
          });
          // Dismiss when touching outside
          tipsDialog.setCanceledOnTouchOutside(true);
          // Make dialog window background transparent
          Window dialogWindow = tipsDialog.getWindow();
          if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
          }
          // Show dialog
          tipsDialog.show();
        }
        break;
      }
      case R.id.support_code: {
        // Display support code dialog
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag "dialog" is used both to look up a previous fragment and to show the new one;
        // the two must stay equal.
        Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prevFragment != null) {
          fragmentTransaction.remove(prevFragment);
        }
        fragmentTransaction.addToBackStack(null);

        // Create and show the dialog.
        new SupportCodeDialog().show(fragmentTransaction, "dialog");
        break;
      }
      default: {
        // Unknown items return false so other handlers can take them; handled items fall through
        // to super.
        return false;
      }
    }
    return super.onOptionsItemSelected(item);

  }

  @Override
  public void onPause() {
    super.onPause();
    // The format dialog is closed and the camera released while paused; onResume restarts the
    // camera.
    stopFormatSelection();
    barcodeScannerView.pause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Request code 1 matches requestCameraPermission and the rationale dialog's retry. An empty
    // grantResults array, as for an interrupted request, is ignored.
    if (requestCode == 1 && grantResults.length > 0) {
      boolean isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
      // Permission granted.
      if (isPermissionGranted) {
        ToastHelper.makeText(ScanCameraActivity.this, getString(R.string.pass_permission_camera), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
        saveZoomStepsOnce();
        restoreZoom();
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          AlertDialog.Builder builder;
          // Check show Request permission rationale
          boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
          // Building a custom Dialog
          if (showRationale) {
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") View titleView = inflater.inflate(R.layout.layout_custom_title_message_need_permission, null);
            builder = new AlertDialog.Builder(this, R.style.Theme_Custom_Alert_Dialog);
            builder.setCustomTitle(titleView);
            TextView message = titleView.findViewById(R.id.message_permission);
            message.setText(getString(R.string.message_camera));

            builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  // Asks again with code 1, so the answer comes back to this method.
                  requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                }
              }
            });
            builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
              }
            });
          } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") View titleView = inflater.inflate(R.layout.layout_custom_title_message_need_permission, null);
            builder = new AlertDialog.Builder(this, R.style.Theme_Custom_Alert_Dialog);
            builder.setCustomTitle(titleView);
            TextView message = titleView.findViewById(R.id.message_permission);
            message.setText(getString(R.string.message_camera_ask_again));
            builder.setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
              }
            });
            builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
              }
            });
          }
          builder.show();
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The camera preview starts here, not in onCreate, and again after every pause, as does
    // decoding, which a result stops.
    barcodeScannerView.decodeContinuous(scanResultCallback);
    barcodeScannerView.resume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("CHOICE_FORMAT", barcodeFormatChoice);
    outState.putInt("Seek_Bar_Progress", AppUtils.zoomProgress);
    outState.putBoolean("isSupportZoom", hasZoomSupport);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  public void stopFormatSelection() {
    dismissFormatSelector();
  }

  public void setupFlashLed() {
    // The flash toggle is shown only on devices with a flash, but the listener is attached either
    // way. The flash tip appears only in portrait.
    if (hasFlashFeature()) {
      ledCheckBox.setVisibility(View.VISIBLE);
      if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        flashTip.setVisibility(View.VISIBLE);
      }
    }
    ledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
          // Activate Flash
          if (barcodeScannerView != null) {
            barcodeScannerView.setTorchOn();
          }
        } else {
          // Deactivate Flash
          if (barcodeScannerView != null) {
            barcodeScannerView.setTorchOff();
          }
        }

      }
    });

  }

  /**
   * landscapeZoomLayout is bound only in landscape and stays null in portrait. applyFramingSize
   * touches it only inside its landscape branches.
   */
  public void bindViews() {

    // TextViews
    flashTip = findViewById(R.id.textTip_Flash);
    putCodeTip = findViewById(R.id.textTip_Put_Code);

    // CheckBoxes
    ledCheckBox = findViewById(R.id.checkBoxLed);

    // SeekBar
    zoomSeekBar = findViewById(R.id.seekbar);

    // Toolbar
    toolbar = findViewById(R.id.toolbarFragment);

    // Buttons
    zoomOutButton = findViewById(R.id.img_zoom_out);
    zoomInButton = findViewById(R.id.img_zoom_in);

    // ZXING Barcode View
    barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);

    // LinearLayout
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      landscapeZoomLayout = findViewById(R.id.linear_Zoom_Land);
    }

    // Show the scan tip only in Portrait Mode
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      putCodeTip.setVisibility(View.VISIBLE);
    }

    // Init Settings
    AppUtils.initSettings(this);

    // Zoom Source
    zoomPreferences = getSharedPreferences("Size_Zoom_List", Context.MODE_PRIVATE);

    // Defaults to false when the preference was never written; restoreZoom then leaves the zoom
    // controls untouched.
    hasZoomSupport = zoomPreferences.getBoolean("has_zoom", false);
  }

  // Triggered when scan button is pushed
  public void triggerScan(View v) {
    // Uses the same callback as continuous decoding, so a single scan leads to the same result
    // handling.
    barcodeScannerView.decodeSingle(scanResultCallback);
  }

  public void setupToolbar() {

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if (toolbar.getNavigationIcon() != null) {
      // Change color to white for Navigation Icon
      toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @SuppressLint("NewApi")
      @Override
      public void onClick(View v) {
        // onBackPressed already finishes with the fade transition; it is applied again here after
        // it returns.
        onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }
    });
  }

  /**
   * Choice 0 gives 12 1D formats and choice 1 gives 5 2D formats; together they make the 17 in
   * supportedFormats. The null check allows a call before bindViews has run.
   */
  public void updateDecoderFormats() {
    Collection<BarcodeFormat> formats;
    if (barcodeFormatChoice == 0) {
      formats = Arrays.asList(
              BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION,
              BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
              BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
              BarcodeFormat.CODABAR,
              BarcodeFormat.ITF,
              BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    } else if (barcodeFormatChoice == 1) {
      formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
              BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.MAXICODE);

    } else {
      // All supported formats
      formats = supportedFormats;
    }
    if (barcodeScannerView != null) {
      barcodeScannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
    }
  }

  // ===============================================================================================
  // ------------------------------------  Management of Scan ------------------------------------------
  // ===============================================================================================

  private BarcodeCallback scanResultCallback = new BarcodeCallback() {

    @SuppressLint("ResourceType")
    @Override
    public void barcodeResult(BarcodeResult result) {

      lastScannedFormat = result.getBarcodeFormat();

      // A result without a format is dropped; nothing is stored, no beep is made and nothing is
      // launched.
      if (lastScannedFormat == null) return;

      lastScanResult = result;
      // One result screen per scan: decoding stops here and onResume starts it again.
      barcodeScannerView.getBarcodeView().stopDecoding();

      // The beep follows the settings: sound (with the ringtone chosen in Settings, else the beep)
      // and vibrate.
      String ringtoneUri = PreferenceManager.getDefaultSharedPreferences(ScanCameraActivity.this).getString("key_ringtone", "");
      beepManager.setBeepEnabled(AppUtils.playSound && ringtoneUri.isEmpty());
      beepManager.setVibrateEnabled(AppUtils.vibrate);
      beepManager.playBeepSoundAndVibrate();
      if (AppUtils.playSound && !ringtoneUri.isEmpty()) {
        Ringtone ringtone = RingtoneManager.getRingtone(ScanCameraActivity.this, Uri.parse(ringtoneUri));
        if (ringtone != null) ringtone.play();
      }

      // The parsed type fills the "type" extra and decides the URI branch below.
      ParsedResult parsedResult = ResultParser.parseResult(result.getResult());
      lastResultType = parsedResult.getType();

      Intent intent = new Intent(ScanCameraActivity.this, Result_BarcodeActivity.class);
      intent.putExtra("key", "scan");
      intent.putExtra("format", result.getBarcodeFormat().toString());
      intent.putExtra("type", parsedResult.getType().toString());
      intent.putExtra("origin", result.getText());
      intent.putExtra("result", result.toString());

      Bundle bundle = ActivityOptions.makeCustomAnimation(ScanCameraActivity.this,
              R.anim.anim_activity_in, R.anim.anim_activity_out).toBundle();

      try {
        // With openWeb on and a URI result, the result activity still starts first. The
        // browser then opens only if the parsed URI is non-null, non-empty and passes
        // URLUtil.isValidUrl.
        if (parsedResult.getType() == ParsedResultType.URI && AppUtils.openWeb) {
          startActivity(intent, bundle);
          // Parse the URI content of the result
          URIParsedResult parsedUri = new URIResultParser().parse(result.getResult());

          if (parsedUri != null && parsedUri.getURI() != null && !parsedUri.getURI().equals("")) {
            String websiteURL = parsedUri.getURI();
            // Only open valid URLs
            if (URLUtil.isValidUrl(websiteURL)) {
              // Open the website
              AppUtils.openWebSearch(ScanCameraActivity.this, parsedUri.getURI());
            }
          }
        } else {
          // Start result activity
          startActivity(intent, bundle);
        }
      } catch (IllegalArgumentException e) {
        // If any step above throws IllegalArgumentException, the activity finishes instead of
        // staying on the camera.
        finish();
      }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
  };

  // ===============================================================================================
  // ------------------------------------  Management Permission of Camera  ------------------------------------------
  // ===============================================================================================

  private boolean hasCameraPermission() {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
  }

  private void requestCameraPermission() {
    // Request code 1 must match the check in onRequestPermissionsResult.
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
  }

  // ===============================================================================================
  // ------------------------------------  Support Zoom Management ------------------------------------------
  // ===============================================================================================

  // Attach changed listeners to the SeekBar and the buttons
  private void setupZoomControls() {
    // Setup SeekBar listener
    zoomSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
      @Override
      public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
      }

      @Override
      public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

      }

      @Override
      public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // Zoom is applied only when the SeekBar reports its final value, not on every step while
        // dragging.
        AppUtils.zoomProgress = zoomSeekBar.getProgress();
        // Set new Zoom Level
        BarcodeZoomController.setZoom(AppUtils.zoomProgress);
      }
    });

    // Setup zoom out listener
    zoomOutButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Get current zoom level
        int zoomLevel = AppUtils.zoomProgress;

        // Set new zoom level if we can
        if (zoomLevel > 0) {
          zoomLevel -= 1;
          AppUtils.zoomProgress = zoomLevel;
          zoomSeekBar.setProgress(zoomLevel);
          // Set new Zoom Level
          BarcodeZoomController.setZoom(AppUtils.zoomProgress);
        }
      }
    });

    // Setup zoom in listener
    zoomInButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AppUtils.zoomProgress < zoomSeekBar.getMax()) {
          int zoomLevel = AppUtils.zoomProgress;
          zoomLevel += 1;
          AppUtils.zoomProgress = zoomLevel;
          zoomSeekBar.setProgress(zoomLevel);
          // Set new Zoom Level
          BarcodeZoomController.setZoom(AppUtils.zoomProgress);
        }
      }
    });

  }

  /**
   * The saved value is the size of a zoom list, and levels are indexes into it, so the maximum is
   * size minus 1. A size of 0 leaves all zoom controls as they are. The SeekBar appears only in
   * portrait; the buttons appear in both orientations.
   */
  private void restoreZoom() {
    if (hasZoomSupport) {
      // Read the saved zoom list size
      int savedValue = zoomPreferences.getInt("size_zoom_list", 0);
      if (savedValue != 0) {
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
          // Show the zoom SeekBar
          zoomSeekBar.setVisibility(View.VISIBLE);
        }
        // Limit the SeekBar range to the saved zoom list size
        zoomSeekBar.getConfigBuilder().max(savedValue - 1).build();

        // Make the zoom buttons visible
        zoomInButton.setVisibility(View.VISIBLE);
        zoomOutButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Reads the camera's zoom steps once, on the first start with the camera allowed, so that the
   * zoom bar and buttons can appear.
   */
  private void saveZoomStepsOnce() {
    DevicePrefs devicePrefs = new DevicePrefs(this);
    if (hasCameraPermission() && devicePrefs.isFirstCameraLaunch()) {
      AppUtils.saveCameraZoomInfo(this);
      devicePrefs.setFirstCameraLaunch(false);
      hasZoomSupport = zoomPreferences.getBoolean("has_zoom", false);
    }
  }

  // Check if device has the hardware feature for camera flash
  private boolean hasFlashFeature() {
    return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
  }


  // Apply the framing size for different aspect ratios and orientations
  private void applyFramingSize() {
    // aspectRatio = 4f / 3 => 1.3333334
    if (AppUtils.aspectRatio <= 1.3333334F) {
      framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_below_4_3);
      // Take into account the Android navigation bars of the device
      if (AppUtils.navBarFlag == 0 && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_if_not_nav_bar_below_4_3);
      }
      //For Landscape Positioning
      if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // In landscape landscapeZoomLayout must be bound, so this method must run after bindViews.
        framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_below_4_3_land);
        linearZoomLedWidth = getResources().getDimensionPixelSize(R.dimen.width_linear_zoom_led_below_4_3_land);
        // Manage width of Linear in Land
        landscapeZoomLayout.getLayoutParams().width = linearZoomLedWidth;
      }
      barcodeScannerView.getBarcodeView().setFramingRectSize(new Size(framingWidth, framingHeight));
    }

    if (AppUtils.aspectRatio == 3f / 2 || AppUtils.aspectRatio == 1.5066667F || AppUtils.aspectRatio == 1.50625F) {
      framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_3_2);
      // Take into account the Android navigation bars of the device
      if (AppUtils.navBarFlag == 0 && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_if_not_nav_bar_3_2);
      }
      //For Landscape Positioning
      if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_3_2_land);
        linearZoomLedWidth = getResources().getDimensionPixelSize(R.dimen.width_linear_zoom_led_3_2_land);
        // Manage width of Linear in Land
        landscapeZoomLayout.getLayoutParams().width = linearZoomLedWidth;
      }
      barcodeScannerView.getBarcodeView().setFramingRectSize(new Size(framingWidth, framingHeight));
    }

    if (AppUtils.aspectRatio == 269f / 192) {
      framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_269_192);
      // Take into account the Android navigation bars of the device
      if (AppUtils.navBarFlag == 0 && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_if_not_nav_bar_269_192);
      }
      //For Landscape Positioning
      if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_269_192_land);
        linearZoomLedWidth = getResources().getDimensionPixelSize(R.dimen.width_linear_zoom_led_269_192_land);
        // Manage width of Linear in Land
        landscapeZoomLayout.getLayoutParams().width = linearZoomLedWidth;
      }
      barcodeScannerView.getBarcodeView().setFramingRectSize(new Size(framingWidth, framingHeight));
    }

    if (AppUtils.aspectRatio == 5f / 3) {
      // 5:3 screens get a custom size only for densities above 420 and up to 480; the landscape
      // layout width is not changed for this ratio.
      if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
        framingWidth = framingHeight = getResources().getDimensionPixelSize(R.dimen.width_height_barcode_5_3_480dp);
        barcodeScannerView.getBarcodeView().setFramingRectSize(new Size(framingWidth, framingHeight));
      }
    }

  }

  private void openAppSettings() {
    // Opens this app's details page in system settings, the only place left to grant the camera
    // permission once the prompt is no longer shown.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", getPackageName(), null);
    intent.setData(uri);
    startActivityForResult(intent, 101); // A constant to identify the request
  }

}
