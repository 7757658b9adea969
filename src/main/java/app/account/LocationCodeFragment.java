/*
 * Builds a QR code for a place, either from coordinates or from a place name, and lets the user
 * save, share, print or discard it. The latitude, longitude and name fields are filled by hand or
 * by a place picker, which needs a network, location permission and Google Play services;
 * onActivityResult writes the picked place back into the fields. The create button checks the
 * fields and encodes either a "geo:" URI or a maps search link as a 400x400 QR image. It then
 * shows the image, records it in history and only then wires the tool buttons. Those buttons read
 * the shared fields qrBitmap, contentType and displayText. When a storage or location permission
 * is refused, the answer comes back through onRequestPermissionsResult, which explains the need or
 * points to the app settings.
 */
package app.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.result.ParsedResultType;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;
import java.lang.reflect.Method;

import net.glxn.qrgen.android.QRCode;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;
import app.selection.SelectionCallback;
import toast.ToastHelper;

/**
 * The fragment holds both the input views and the state of the last generated code. That state is
 * rewritten on each successful press of the create button.
 */
@SuppressWarnings("deprecation")
public class LocationCodeFragment extends Fragment {
    ImageButton barcodeCreateButton;
    EditText longitudeField;
    EditText latitudeField;
    EditText locationField;
    /**
     * These stay null until the first create press that reaches parsing. After that they hold the
     * parsed values, or latitude holds NaN when parsing fails.
     */
    Float latitude;
    Float longitude;
    Button createButton;
    /**
     * Set in onCreateView only when getActivity() is non-null; every handler in this class dereferences it.
     */
    Activity activity = null;
    /**
     * This is null until a code is generated, and it is set back to null at the start of each
     * coordinate attempt. Print checks it for null, while save, MMS and share pass it on as it is.
     */
    Bitmap qrBitmap;
    /**
     * The picker is started with this request code, and onActivityResult matches the result
     * against it.
     */
    int locationRequestCode = 1;
    ImageView shareButton;
    ImageView saveButton;
    ImageView mmsButton;
    ImageView printButton;
    ImageView deleteButton;
    ImageView backButton;
    ImageView chooseLocationButton;
    /**
     * This is "GEO" for coordinate codes and "URL" for name-only codes. It is handed to the save
     * and print dialogs.
     */
    String contentType = "";
    /**
     * These are the readable lines that go with the code into sharing, printing and the history
     * record.
     */
    String displayText = "";
    /**
     * This is the exact text encoded into the QR image.
     */
    String qrData = "";
    /**
     * In the coordinate branch this holds the trimmed name as typed. In the name-only branch it
     * holds the percent-encoded form.
     */
    String locationName = "";

    /**
     * Checks against the activity field, so it must run after onCreateView has set that field.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns true only when Play services reports SUCCESS. If the user can fix the problem, it
     * shows a dialog whose install button opens the store. Otherwise it shows a "not supported"
     * toast. In both of those cases it returns false so the caller skips the picker.
     */
    private boolean checkGooglePlayServices() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (api.isUserResolvableError(resultCode)) { // resolvable error value
                @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_warning_google_services, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                builder.setCustomTitle(view);
                builder.setPositiveButton(getString(R.string.install_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openGooglePlay(getActivity());
                    }
                });
                builder.show();
            } else {
                ToastHelper.makeText(activity, getString(R.string.device_not_support), ToastHelper.TOAST_STYLE_DEFAULT, 3).show();
            }
            return false;
        }
        return true;
    }

    private static @NonNull
    Intent buildMarketIntent(String base) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", base, "com.google.android.gms")));

        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        return marketIntent;
    }

    /**
     * Tries the market: scheme first. If no app handles that scheme, ActivityNotFoundException
     * leads to the https page instead, which any web handler can open. An exception thrown by the
     * fallback is not caught here.
     */
    public static void openGooglePlay(Context context) {
        try {
            context.startActivity(buildMarketIntent("market://details"));

        } catch (ActivityNotFoundException e) {
            context.startActivity(buildMarketIntent("https://play.google.com/store/apps/details"));
        }

    }

    /**
     * Opens the system details page for this package, named by a "package:" URI. Because the
     * activity starts it rather than the fragment, any result for code 101 goes to the hosting
     * activity and not to this fragment's onActivityResult.
     */
    private void openAppSettings() {
        // Open the app settings page
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Uses the fragment's requestPermissions, so the answer arrives in this fragment's
     * onRequestPermissionsResult with the same code. Code 145 is for location and code 12 is for
     * storage.
     */
    private void requestPermission(String permission, int permissionCode) {
        requestPermissions(
                new String[]{permission},
                permissionCode
        );
    }

    /**
     * Handles code 145 (location) and code 12 (storage); any other code is ignored. On a grant it
     * only shows a toast asking the user to press again, because the action that needed the
     * permission is not repeated. On a denial from M onward it shows one of two dialogs. One
     * re-requests the permission. The other leads to the app settings, for when the system will no
     * longer show the prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every path that reaches builder.show() has assigned builder first. Any path that does
        // not assign it returns or breaks before show().
        AlertDialog.Builder builder;
        switch (requestCode) {
            case 145: {
                if (grantResults.length <= 0) {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    return;
                } else {
                    boolean isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (isPermissionGranted) {

                        // The first element is read because exactly one permission is requested
                        // per call.
                        ToastHelper.makeText(activity, getString(R.string.press_again_pass_permission), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
                        return;

                    } else {
                        // shouldShowRequestPermissionRationale below needs a non-null activity, so
                        // a detached fragment stops here.
                        if (getActivity() == null)
                            return;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // This is true after an earlier plain denial, which leads to the
                            // re-ask dialog. It is false after "don't ask again", which leads to
                            // the settings dialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {

                                @SuppressLint("InflateParams") View v = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                                builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                                builder.setCustomTitle(v);

                                TextView text = v.findViewById(R.id.message_permission);
                                text.setText(getString(R.string.message_location));

                                builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // Requesting again with code 145 routes the next answer
                                        // back into this same case.
                                        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 145);

                                    }
                                });
                                builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                            } else {
                                @SuppressLint("InflateParams") View v = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                                builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                                builder.setCustomTitle(v);

                                TextView text = v.findViewById(R.id.message_permission);
                                text.setText(getString(R.string.message_location_ask_again));

                                builder.setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // The user has to grant the permission by hand in
                                        // settings, and then press the button again.
                                        openAppSettings();
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                            }
                        } else {
                            // Below M permissions are granted at install, so there is nothing to
                            // show and builder.show() is skipped.
                            break;

                        }
                    }
                }
                // Shows whichever of the two dialogs the branches above built.
                builder.show();
                break;
            }
            // Storage follows the same flow as location. The save, MMS and share buttons request
            // this permission.
            case 12: {
                if (grantResults.length <= 0) {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    return;
                } else {
                    boolean isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (isPermissionGranted) {

                        ToastHelper.makeText(activity, getString(R.string.press_again_pass_permission), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
                        return;

                    } else {
                        if (getActivity() == null)
                            return;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                @SuppressLint("InflateParams") View v = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                                builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                                builder.setCustomTitle(v);

                                TextView text = v.findViewById(R.id.message_permission);
                                text.setText(getString(R.string.message_storage));

                                builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // Requesting again with code 12 brings the answer back
                                        // into this same case.
                                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);

                                    }
                                });
                                builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                            } else {
                                @SuppressLint("InflateParams") View v = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                                builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                                builder.setCustomTitle(v);

                                TextView text = v.findViewById(R.id.message_permission);
                                text.setText(getString(R.string.message_storage_ask_again));

                                builder.setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        openAppSettings();

                                    }
                                });
                                builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                // This branch calls builder.show() itself and breaks, so the call
                                // after the if-chain is not reached a second time.
                                builder.show();

                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Only the rationale branch reaches this line, because the settings branch has
                // already shown its dialog and broken out.
                builder.show();
                break;
            }
        }
    }

    /**
     * Called after each successful generation. Setting a listener again replaces the earlier one,
     * so repeat calls do not stack handlers. From M onward, save, MMS and share first check for
     * storage permission; without it they only request it, and the user must tap again once it is
     * granted.
     */
    public void setupButtonListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                } else {
                    // The name dialog receives the current bitmap and content type, so it saves
                    // whichever code was generated last.
                    AppUtils.showImageNameDialog(activity, contentType, qrBitmap);
                }
            }
        });

        mmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                } else {
                    AppUtils.shareBitmap(activity, qrBitmap, displayText);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the screen by finishing the activity and starting it again with the same
                // intent. The transitions are set to (0,0) on both sides so the restart looks like
                // a reset in place, and it clears every field and the generated code.
                activity.finish();
                activity.overridePendingTransition(0, 0);
                activity.startActivity(activity.getIntent());
                activity.overridePendingTransition(0,0);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                } else {
                    AppUtils.shareBitmapWithText(activity, qrBitmap, displayText);
                }
            }
        });


        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing is skipped while no bitmap exists.
                if (qrBitmap != null) {
                    AppUtils.showPrintDialog(activity, contentType, displayText, qrBitmap, true);
                }
            }
        });

    }


    /**
     * Making a field not focusable drops its current focus. The setFocusableInTouchMode(true) call
     * right after it makes the field focusable again, so a touch can still select it. The cursors
     * stay hidden until the touch listeners show them again.
     */
    public void disableEditTextFocus() {
        latitudeField.setFocusable(false);
        latitudeField.setFocusableInTouchMode(true);
        longitudeField.setFocusable(false);
        longitudeField.setFocusableInTouchMode(true);
        locationField.setFocusable(false);
        locationField.setFocusableInTouchMode(true);
        locationField.setCursorVisible(false);
        longitudeField.setCursorVisible(false);
        latitudeField.setCursorVisible(false);
    }

    /**
     * Each field shows its cursor again on touch, which undoes disableEditTextFocus. Returning
     * false lets the EditText still take the touch as usual.
     */
    public void setupTouchListeners() {
        // Set up touch listeners for edit texts
        longitudeField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                longitudeField.setCursorVisible(true);
                return false;
            }
        });
        locationField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                locationField.setCursorVisible(true);
                return false;
            }
        });
        latitudeField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                latitudeField.setCursorVisible(true);
                return false;
            }
        });
    }

    /**
     * Only the picker's request code is handled here, and every other code goes to super. A
     * cancelled picker leaves the fields as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == locationRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(data, activity);
                // LatLng.toString gives text such as "lat/lng: (51.5,-0.12)". Cutting the first 10
                // characters and the final ")" leaves "51.5,-0.12", and splitting that gives the
                // latitude at index 0 and the longitude at index 1.
                String content = place.getLatLng().toString();
                // keep only the "latitude,longitude" part of the position text
                content = content.substring(10, content.length() - 1);
                String[] coords = content.split(",");
                // The fields get the full precision of the picked position. A later create press
                // then parses them like text the user typed.
                locationField.setText(place.getName());
                longitudeField.setText(coords[1]);
                latitudeField.setText(coords[0]);
            }
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Inflates the layout, looks up every view, and attaches the picker, create and back handlers.
     * The tool buttons stay without handlers until a code is generated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_location, container, false);

        // replace the VM policy with an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // StrictMode.setVmPolicy applies to the whole process. This policy, which has no
        // detections, stays in force after the fragment is gone.
        StrictMode.setVmPolicy(builder.build());
        if (getActivity() != null)
            activity = getActivity();

        backButton = rootView.findViewById(R.id.imageBackAcivity);
        // The cast requires the back button's parent to be a RelativeLayout, and a
        // ClassCastException is thrown otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // The top margin adds the status bar height to the base dimension, so the button sits
        // below the status bar.
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.margin_top_button_back) + AppUtils.statusBarHeight, 0, 0);

        barcodeCreateButton = (ImageButton) rootView.findViewById(R.id.imgBarcodeCreate);

        TextView titleCreateFrag= (TextView) rootView.findViewById(R.id.title_frag_create_code);
        createButton = (Button) rootView.findViewById(R.id.buttonCreat);
        // Adjusts the preview image, title and create button to the screen's aspect ratio.
        AppUtils.applyLayoutForAspectRatio(activity,barcodeCreateButton, titleCreateFrag,createButton);


        printButton = (ImageView) rootView.findViewById(R.id.toolPrint);
        saveButton = (ImageView) rootView.findViewById(R.id.toolSave);
        mmsButton = (ImageView) rootView.findViewById(R.id.toolMMS);
        shareButton = (ImageView) rootView.findViewById(R.id.toolShare);
        deleteButton = (ImageView) rootView.findViewById(R.id.toolDelete);

        latitudeField = (EditText) rootView.findViewById(R.id.Latitude);
        longitudeField = (EditText) rootView.findViewById(R.id.Longitude);
        locationField = (EditText) rootView.findViewById(R.id.Location);
        chooseLocationButton = (ImageView) rootView.findViewById(R.id.ChooseLocation);

        // Each field gets its own SelectionCallback instance, which changes the text-selection
        // action mode.
        latitudeField.setCustomSelectionActionModeCallback(new SelectionCallback());
        longitudeField.setCustomSelectionActionModeCallback(new SelectionCallback());
        locationField.setCustomSelectionActionModeCallback(new SelectionCallback());


            // The print button is hidden below KitKat, since the platform print framework starts
            // at that level.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            printButton.setVisibility(View.GONE);
        }

        setupTouchListeners();

        // Each tap first needs an active network, and a toast is shown when there is none. From M
        // onward a missing location permission is requested and the tap ends there. Next, Play
        // services must be available, and only then is the picker started. Below M no permission
        // check is made because permissions are granted at install.
        chooseLocationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null ConnectivityManager is treated the same as having no active network.
                final NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
                if (activeNetworkInfo == null) {
                    ToastHelper.makeText(activity, getString(R.string.must_turn_on_wifi), ToastHelper.TOAST_STYLE_DEFAULT, 2).show();
                } else {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow
                        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 145);
                        }
                        else {
                            // On failure checkGooglePlayServices has already shown its own dialog
                            // or toast; the snackbar is added when getView() is non-null.
                            if (checkGooglePlayServices()) {
                                try {
                                    // Starting from the fragment makes the picker's result come
                                    // back to this fragment's onActivityResult. Exceptions from
                                    // build are printed, and no picker opens.
                                    startActivityForResult(builder.build(getActivity()), locationRequestCode);
                                } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                                    e.printStackTrace();
                                }
                            } else if (getView() != null) {
                                Snackbar.make(getView(),
                                        getString(R.string.install_google_service),
                                        Snackbar.LENGTH_LONG
                                ).setAction(
                                        getString(R.string.button_ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The snackbar action opens the store page, using
                                                // the same market-then-https order as the install
                                                // dialog.
                                                openGooglePlay(getActivity());
                                            }
                                        }
                                ).setActionTextColor(Color.RED).show();
                            }
                        }

                    } else {
                        if (checkGooglePlayServices()) {
                            try {
                                startActivityForResult(builder.build(getActivity()), locationRequestCode);
                            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                                e.printStackTrace();
                            }
                        } else if (getView() != null) {
                            Snackbar.make(getView(),
                                    getString(R.string.install_google_service),
                                    Snackbar.LENGTH_LONG
                            ).setAction(
                                    getString(R.string.button_ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openGooglePlay(getActivity());
                                        }
                                    }
                            ).setActionTextColor(Color.RED).show();
                        }
                    }
                }
            }
        });

        // Picks one of five outcomes from which fields are blank. All three blank, or a missing
        // coordinate with a blank name, gives an error. Both coordinates filled gives a geo code,
        // with the name optional. Only the name filled gives a maps link. A name with exactly one
        // coordinate gives an error for the missing one.
        createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                disableEditTextFocus();

                // Example: latitude "40.7", longitude blank, name blank gives this error. The same
                // coordinates with the name "Park" skip this and fall through to the
                // blank-longitude branch at the end.
                if ((latitudeField.getText().toString().trim().equals("") || longitudeField.getText().toString().trim().equals("")) && (locationField.getText().toString().trim().equals(""))) {
                    ToastHelper.makeText(activity, getString(R.string.location_not_empty), ToastHelper.TOAST_STYLE_DEFAULT, 0).show();
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(1)
                            .playOn(activity.findViewById(R.id.Latitude));
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(1)
                            .playOn(activity.findViewById(R.id.Longitude));
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(1)
                            .playOn(activity.findViewById(R.id.Location));
                }
                else if (!latitudeField.getText().toString().trim().equals("") && !longitudeField.getText().toString().trim().equals("")) {
                    // Reset first so an out-of-range input leaves displayText, qrData, contentType
                    // and qrBitmap empty instead of holding the previous code's values.
                    displayText = "";
                    qrData = "";
                    contentType = "";
                    qrBitmap = null;

                    try {
                        // Float.valueOf also accepts text such as "NaN", "Infinity" or "1e2". The
                        // range check below rejects the first two, and it rejects "1e2" as 100 for
                        // latitude.
                        latitude = Float.valueOf(latitudeField.getText().toString().trim());
                        longitude = Float.valueOf(longitudeField.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // A lone "-" or "." is no number and is reported as out of range.
                        latitude = Float.NaN;
                    }
                    // The name is kept even though it is optional, and it is appended to the geo
                    // URI below when non-empty.
                    locationName = locationField.getText().toString().trim();

                    // The bounds are strict, so exactly 90 or -180 is rejected. If latitude
                    // parsing failed, NaN makes the first test false, and the check stops before
                    // longitude is unboxed; longitude may still be null or hold the last value.
                    if (-90 < latitude && latitude < 90 && -180 < longitude && longitude < 180) {
                        displayText = activity.getString(R.string.btn_latitude) + ": " +
                                latitude + "\n" + activity.getString(R.string.btn_longitude) + ": " + longitude;

                        contentType = "GEO";

                        // Example: 40.7 and -74.0 with the name "Park" give
                        // "geo:40.7,-74.0?q=Park". The name is appended as typed.
                        qrData = "geo:" + latitude + "," + longitude;
                        if (!"".equals(locationName)) {
                            qrData = qrData + "?q=" + locationName;
                            displayText = displayText + "\n" + activity.getString(R.string.location) + ": " + locationName;
                        }

                        // QRGen writes a 400x400 image to a file and encodes the text as UTF-8, so
                        // non-ASCII names are kept. The file is then decoded back into the bitmap.
                        File qrCode = QRCode.from(qrData)
                                .withCharset("UTF-8")
                                .withSize(400, 400)
                                .file();

                        qrBitmap = BitmapFactory.decodeFile(qrCode.getAbsolutePath());
                        // The preview shows the bitmap with rounded corners of radius 10.
                        barcodeCreateButton.setImageDrawable(AppUtils.createRoundedDrawable(qrBitmap, 10, activity));

                        // Records the code in history with QR_CODE as the format and GEO as the
                        // parsed type.
                        AppUtils.saveToHistory(activity,
                                BarcodeFormat.QR_CODE.toString(),
                                ParsedResultType.GEO.toString(),
                                "",
                                displayText,
                                qrData, qrBitmap
                        );

                        // Tapping the preview zooms into it for 500. This listener is attached
                        // only once a code exists.
                        barcodeCreateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ImageZoomHelper(getActivity()).zoomIn(v, 500);
                            }
                        });

                        // From N onward the StrictMode method is looked up by name, because it is
                        // not part of the public API. Any failure is printed and generation
                        // carries on.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // call the StrictMode method through reflection
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The tool buttons are wired only after a code exists, so until then they
                        // do nothing.
                        setupButtonListeners();

                    } else {
                        // Reached for coordinates that are out of range or cannot be parsed. Both
                        // coordinate fields shake, and state stays as reset above.
                        ToastHelper.makeText(activity,
                                getString(R.string.value_latitude) +
                                        "\n" + getString(R.string.value_longitude),
                                ToastHelper.TOAST_STYLE_DEFAULT, 0).show();
                        YoYo.with(Techniques.Shake)
                                .duration(700)
                                .repeat(1)
                                .playOn(activity.findViewById(R.id.Latitude));
                        YoYo.with(Techniques.Shake)
                                .duration(700)
                                .repeat(1)
                                .playOn(activity.findViewById(R.id.Longitude));
                    }
                }
                else if (!locationField.getText().toString().trim().equals("") && latitudeField.getText().toString().trim().equals("") && longitudeField.getText().toString().trim().equals("")) {
                    // Reached only when the name is filled and both coordinates are blank.
                    displayText = "";
                    qrData = "";
                    contentType = "URL";
                    // The name is percent-encoded with spaces as "+": "Central Park" becomes
                    // "Central+Park".
                    locationName = Uri.encode(locationField.getText().toString().trim(), " ").replaceAll(" ", "+");
                    displayText = activity.getString(R.string.location) + ": " +
                            locationField.getText().toString().trim() +
                            "\nhttps://www.google.com/maps/search/?api=1&query=" + locationName;

                    qrData = "URL:https://www.google.com/maps/search/?api=1&query=" + locationName;
                    File qrCode = QRCode.from(qrData)
                            .withCharset("UTF-8")
                            .withSize(400, 400)
                            .file();

                    qrBitmap = BitmapFactory.decodeFile(qrCode.getAbsolutePath());
                    barcodeCreateButton.setImageDrawable(AppUtils.createRoundedDrawable(qrBitmap, 10, activity));

                    AppUtils.saveToHistory(activity,
                            BarcodeFormat.QR_CODE.toString(),
                            ParsedResultType.URI.toString(),
                            "",
                            displayText,
                            qrData, qrBitmap
                    );

                    barcodeCreateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ImageZoomHelper(getActivity()).zoomIn(v, 500);
                        }
                    });
                    // The name-only branch does not run the StrictMode step, so the tool buttons
                    // are wired right after history.
                    setupButtonListeners();
                }
                else if (latitudeField.getText().toString().trim().equals("")) {
                    // Reached when the name is filled and only longitude is given.
                    ToastHelper.makeText(activity, getString(R.string.not_empty_latitude), ToastHelper.TOAST_STYLE_DEFAULT, 0).show();
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(1)
                            .playOn(activity.findViewById(R.id.Latitude));
                }
                else if (longitudeField.getText().toString().trim().equals("")) {
                    // Reached when the name is filled and only latitude is given. By this point
                    // longitude must be blank, so this test always holds.
                    ToastHelper.makeText(activity, getString(R.string.not_empty_longtitude), ToastHelper.TOAST_STYLE_DEFAULT, 0).show();
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(1)
                            .playOn(activity.findViewById(R.id.Longitude));
                }
            }
        });
        // Hands back navigation to the hosting activity, if it is still attached.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();

            }
        });


        return rootView;

    }

    /**
     * Only calls super, and the view references in the fields are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
