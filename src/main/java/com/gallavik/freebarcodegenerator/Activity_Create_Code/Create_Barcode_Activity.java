/*
 * Builds a screen with a swipeable carousel of eleven cards and a button that picks an existing
 * image, then opens a fragment for the chosen file. onCreate first restores the screen metrics
 * kept in static AppUtils fields, then sets up ads, sizes the carousel from those metrics in
 * setupViewPager, and wires the buttons. Picking an image first passes a storage permission check
 * and then AppUtils.openImagePicker. The pick comes back through onActivityResult, which stores
 * the file in the static selectedFile and shows a CreateImageFragment. Banner ads follow the
 * activity lifecycle, but only while MainActivity.isEnabled is true.
 */
package com.gallavik.freebarcodegenerator.Activity_Create_Code;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.gallavik.freebarcodegenerator.Activity_ExFilePicker.data.ExFilePickerResult;
import com.gallavik.freebarcodegenerator.Activity_Main.MainActivity;
import com.gallavik.freebarcodegenerator.R;

import captcha.CardItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import app.ui.share.BarcodeFileFragment;
import app.ui.share.CreateImageFragment;
import toast.ToastHelper;
import app.layout.AppUtils;

import java.io.File;

public class Create_Barcode_Activity extends AppCompatActivity {
    ViewPager viewPager;
    ImageView backButton,openImageButton,createCodeImage;
    ConstraintLayout constraintLayout;
    AdView adView;

    /**
     * Padding in pixels applied to the pager's sides; setupViewPager overwrites both, so the zero
     * start values only matter if that method is not run.
     */
    private int viewPagerPaddingVertical = 0,viewPagerPaddingHorizontal = 0;
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult reacts only to
     * this value, and the permission requested with it is WRITE_EXTERNAL_STORAGE.
     */
    private static final int READ_EXTERNAL_STORAGE_PERMISSION = 12;
    /**
     * Request code handed to AppUtils.openImagePicker; onActivityResult ignores any result with
     * another code, such as the 101 used by openAppSettings.
     */
    private static final int EX_FILE_PICKER_RESULT = 467;

    /**
     * Static reference to the most recently shown image fragment, replaced on every successful
     * pick, so other classes can reach it without holding this activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static CreateImageFragment createImageFragment;

    @SuppressLint("StaticFieldLeak")
    public static BarcodeFileFragment barcodeFileFragment;
    /**
     * File from the last successful pick; onActivityResult replaces it just before showing the
     * fragment.
     */
    public static File selectedFile = new File("");
    public static File defaultFile = new File("");

    /**
     * Acts only on the image picker's result: it joins the returned names, prefixes the picker's
     * directory path, stores the file and opens the create-image fragment. A null result or a
     * count of zero leaves selectedFile unchanged and shows nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == EX_FILE_PICKER_RESULT) {

            ExFilePickerResult result = ExFilePickerResult.getFromIntent(data);

            if (result != null && result.getCount() > 0) {

                // The separator is added after every name except the last: one entry "a.png"
                // yields "a.png", and two entries "a" and "b" yield "a, b".
                StringBuilder path = new StringBuilder();

                for (int i = 0; i < result.getCount(); i++) {

                    path.append(result.getNames().get(i));
                    if (i < result.getCount() - 1)
                        path.append(", ");
                }

                // Path and names are concatenated with nothing between them, so any separator must
                // already end getPath(); for example "/sdcard/Pictures/" plus "a.png" gives
                // "/sdcard/Pictures/a.png".
                String file = result.getPath() + path.toString();

                // Empty only when both the path and the joined names are empty; returning here
                // keeps the previous selectedFile and skips the fragment.
                if (file.equals(""))
                    return;


                // Stored before the fragment is shown, so anything that reads selectedFile once
                // the fragment appears already sees this pick.
                selectedFile = new File(file);
                super.onPostResume();

                // open create image fragment

                createImageFragment = new CreateImageFragment();
                // A new fragment is created for each pick and replaces the static reference, so
                // createImageFragment reaches only the latest one.
                createImageFragment.show(getSupportFragmentManager(),createImageFragment.getTag());
            }

        }
    }

    /**
     * Leaves with a fade instead of the default back transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        // overridePendingTransition has to follow finish for the fade to apply to this closing
        // transition.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Steps run in a fixed order: restore metrics, inflate the layout, find views, size the pager,
     * fill and attach the adapter, then wire the click listeners. The NewApi suppression covers
     * setClipToOutline, which is only called behind the Lollipop check below.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the metrics saved by onSaveInstanceState under the same keys. Static fields
        // start over when the process is recreated, and this must happen before setupViewPager,
        // which reads aspectRatio, navBarFlag, screenDensity and screenWidth.
        if (savedInstanceState != null) {
            AppUtils.screenWidth = savedInstanceState.getInt("WIDTH_DEVICE");
            AppUtils.screenHeight = savedInstanceState.getInt("HEIGHT_DEVICE");
            AppUtils.aspectRatio = savedInstanceState.getFloat("RATIO_SCREEN");
            AppUtils.navBarFlag = savedInstanceState.getInt("HEIGHT_NAV_BAR");
            AppUtils.screenDensity = savedInstanceState.getInt("DENSITY");
        }

        setContentView(R.layout.activity_create_barcode);

        // initAds looks up R.id.adView, so it must stay after setContentView.
        initAds();

        // status bar height
        AppUtils.statusBarHeight = getStatusBarHeight();

        // back button activity
        backButton = findViewById(R.id.imageBackAcivity);
        // Changes the params object already attached to the view; because no layout pass has run
        // yet, the first pass picks up the new top margin. Only the top margin comes from a
        // resource, and left, right and bottom are set to 0.
        final ConstraintLayout.LayoutParams params_backButton = (ConstraintLayout.LayoutParams) backButton.getLayoutParams();
        params_backButton.setMargins(0,getResources().getDimensionPixelSize(R.dimen.margin_top_button_back),0,0);

        constraintLayout = findViewById(R.id.constrainLayout);

        // open button
        openImageButton = findViewById(R.id.imgOpen);

        // image create code
        createCodeImage = findViewById(R.id.imageView_Create_Code_Activity);
        // Relies on the AppUtils metrics restored above, so it must stay after that block.
        AppUtils.setImagePaddingByRatio(this,createCodeImage);

        viewPager =  findViewById(R.id.viewPager);
        // Cards are added to the adapter below, and it is attached to the pager only once all
        // eleven are in.
        CardPagerAdapter mCardAdapter = new CardPagerAdapter(null,null,this);

        // create view pager to scroll
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPager.setClipToOutline(false);
            // Example: with a 50 px dimension the margin is (int)(50 / 1.65) = 30 px on Lollipop
            // and newer, since the cast truncates 30.3, and 50 / 2 = 25 px below it, using integer
            // division. setClipToOutline exists only from API 21, hence the branch.
            viewPager.setPageMargin((int) (getResources().getDimensionPixelSize(R.dimen.padding_left_right_carview_pager) / 1.65));
        } else
            viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_left_right_carview_pager) / 2);

        // Must run after viewPager and constraintLayout are found, because several aspect-ratio
        // cases replace their layout params.
        setupViewPager();

        // With clipping off, pages that lie inside the pager's horizontal padding stay drawn, so
        // parts of the previous and next cards show beside the current one.
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);

        // add view pager items ( scroll fragments )
        mCardAdapter.addItem(new CardItem(getString(R.string.title_product_item_create_code), R.drawable.ic_product_barcode));
        mCardAdapter.addItem(new CardItem(getString(R.string.text_url), R.drawable.ic_text_url));
        mCardAdapter.addItem(new CardItem(getString(R.string.contact), R.drawable.ic_contact));
        mCardAdapter.addItem(new CardItem(getString(R.string.email), R.drawable.ic_email_creat));
        mCardAdapter.addItem(new CardItem(getString(R.string.account), R.drawable.ic_account));
        mCardAdapter.addItem(new CardItem(getString(R.string.location), R.drawable.ic_location));
        mCardAdapter.addItem(new CardItem(getString(R.string.wifi), R.drawable.ic_wifi_create));
        mCardAdapter.addItem(new CardItem(getString(R.string.event), R.drawable.ic_event_create));
        mCardAdapter.addItem(new CardItem(getString(R.string.me_card), R.drawable.ic_me_card));
        mCardAdapter.addItem(new CardItem(getString(R.string.v_card), R.drawable.ic_card));
        mCardAdapter.addItem(new CardItem(getString(R.string.application), R.drawable.ic_application));

        // Pages follow insertion order, so the first addItem above becomes page 0 and is the one
        // shown on open.
        viewPager.setAdapter(mCardAdapter);
        // Scaling is switched on before the transformer is handed to the pager. The false argument
        // keeps the normal drawing order, from first page to last.
        CardShadowTransformer mCardShadowTransformer = new CardShadowTransformer(this, viewPager, mCardAdapter);
        mCardShadowTransformer.setScaleEnabled(true);
        viewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps up to three pages on each side of the current one alive, so swiping across nearby
        // cards does not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        // set click listener to open button ( open image click )
        openImageButton.setOnClickListener(new View.OnClickListener() {
            // Below Marshmallow, permissions are granted at install, so the picker opens directly.
            // From Marshmallow on, it opens only if WRITE_EXTERNAL_STORAGE is already granted;
            // otherwise a request is sent and onRequestPermissionsResult opens the picker once the
            // user grants it.
            @Override
            public void onClick(View v) {

                // Check Permission to access files
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Check if permissions is not allowed
                    if (!hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The picker is not opened here; the answer comes back to
                        // onRequestPermissionsResult under READ_EXTERNAL_STORAGE_PERMISSION, and
                        // the picker opens there on grant.
                        requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE_PERMISSION);
                    }

                    // Else, we're good! Permission is allowed
                    else {
                        AppUtils.openImagePicker(Create_Barcode_Activity.this, EX_FILE_PICKER_RESULT);
                    }
                }

                // Else, we're good! Permission is allowed
                else {
                    AppUtils.openImagePicker(Create_Barcode_Activity.this, EX_FILE_PICKER_RESULT);
                }
            }
        });

        // set click listener to back button ( back button click ) - > end activity
        backButton.setOnClickListener(new View.OnClickListener() {
            // Same exit as onBackPressed: finish first, then the fade transition.
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });


    }

    @Override
    public void onDestroy() {
        // Destroyed only when ads are enabled, matching initAds, which requests nothing otherwise;
        // the null check covers an adView that was never assigned.
        if (adView != null && MainActivity.isEnabled)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before the base class pauses, and onResume resumes it.
        if (adView != null && MainActivity.isEnabled)
            adView.pause();
        super.onPause();
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }


    /**
     * Handles only the storage request. An empty grantResults array, which the platform delivers
     * when a request is interrupted, does nothing. A grant shows a toast and opens the picker; a
     * denial shows one of two dialogs, depending on whether the platform still lets the app ask.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == READ_EXTERNAL_STORAGE_PERMISSION) {

            if (grantResults.length > 0) {

                // Permission granted
                boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (permissionGranted) {

                    ToastHelper.makeText(Create_Barcode_Activity.this, getString(R.string.pass_permission_storage), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
                    // Opening the picker here completes the tap that started the request, so the
                    // user does not have to tap the open button again.
                    AppUtils.openImagePicker(Create_Barcode_Activity.this,EX_FILE_PICKER_RESULT);

                } else {

                    // shouldShowRequestPermissionRationale is an API 23 method, so below
                    // Marshmallow a denial shows no dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Check if permission is really denied or the user checked: do not ask again, nad it is denied
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // A true rationale means the user denied without choosing not to
                                // be asked again. The OK button re-sends the same request with the
                                // same code, which brings the answer back into this method.
                                LayoutInflater inflaterTitleMessageChanges = LayoutInflater.from(this);
                                // Inflated with a null parent because it becomes the dialog's
                                // custom title, and the dialog supplies the container; the
                                // InflateParams lint check flags exactly this null parent.
                                @SuppressLint("InflateParams") View inflatedLayoutTitleMessageChanges = inflaterTitleMessageChanges.inflate(R.layout.layout_custom_title_message_need_permission, null, false);
                                AlertDialog.Builder adbChanges = new AlertDialog.Builder(this, R.style.Theme_Custom_Alert_Dialog);
                                adbChanges.setCustomTitle(inflatedLayoutTitleMessageChanges);
                                TextView messagePermission = inflatedLayoutTitleMessageChanges.findViewById(R.id.message_permission);
                                messagePermission.setText(getString(R.string.message_storage));

                                // alert positive button
                                adbChanges.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {

                                        dialog.cancel();

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                            // Ask for permission again
                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION);

                                        }

                                    }
                                });

                                // alert negative button
                                adbChanges.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                adbChanges.show();
                        } else {

                                // False after a denial means the system will no longer show the
                                // prompt, so this dialog offers the app's settings page instead of
                                // asking again.
                                LayoutInflater inflaterTitleMessageChanges = LayoutInflater.from(this);
                                @SuppressLint("InflateParams") View inflatedLayoutTitleMessageChanges = inflaterTitleMessageChanges.inflate(R.layout.layout_custom_title_message_need_permission, null, false);
                                AlertDialog.Builder adbChanges = new AlertDialog.Builder(this, R.style.Theme_Custom_Alert_Dialog);
                                adbChanges.setCustomTitle(inflatedLayoutTitleMessageChanges);
                                TextView messagePermission = inflatedLayoutTitleMessageChanges.findViewById(R.id.message_permission);
                                messagePermission.setText(getString(R.string.message_storage_ask_again));

                                // alert positive button
                                adbChanges.setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {

                                        dialog.cancel();
                                        // The dialog is cancelled before settings open, so it is
                                        // not left showing when the user returns.
                                        openAppSettings();

                                    }
                                });

                                // alert negative button
                                adbChanges.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                adbChanges.show();

                        }

                    }

                }

            }

        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // adView is assigned by initAds in onCreate. So when ads are enabled, every onResume,
        // including the first one right after onCreate, resumes the banner and then runs initAds
        // again, which sends a new load and sets a new listener.
        if (adView != null && MainActivity.isEnabled) {
            adView.resume();

            // initialize and set ads banner
            initAds();
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate exactly. Bundle getters return 0 for a missing
        // key, so a renamed RATIO_SCREEN would restore 0.0f, which setupViewPager treats as a
        // ratio at or below 1.3333334f.
        outState.putInt("WIDTH_DEVICE",AppUtils.screenWidth);
        outState.putInt("HEIGHT_DEVICE",AppUtils.screenHeight);
        outState.putFloat("RATIO_SCREEN",AppUtils.aspectRatio);
        outState.putInt("HEIGHT_NAV_BAR",AppUtils.navBarFlag);
        outState.putInt("DENSITY",AppUtils.screenDensity);
    }

    @Override
    protected void onStop() {

        // The banner is only paused (in onPause) here, and destroyed in onDestroy, so that
        // onResume can resume it.
        super.onStop();

    }


    /**
     * Returns true only for PERMISSION_GRANTED; a denied permission gives false.
     */
    private boolean hasStoragePermission(String permission) {

        // checks if we already have the given permission
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(this,permission);

        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Finds the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
     * such resource exists, and then the height stays 0 instead of failing.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Initializes the ads SDK and hides the banner until a load succeeds. When
     * MainActivity.isEnabled is false, the banner stays GONE and no request is made. Otherwise
     * visibility follows listener events: shown on load and open, hidden on failure and close.
     */
    private void initAds() {

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(getApplicationContext());

        // Initialize Ads view with banner
        adView =  findViewById(R.id.adView);
        // Hidden first, so a disabled or failed load never leaves an empty banner slot on screen.
        adView.setVisibility(View.GONE);

        // The request is built once and kept final so onAdClosed can reuse it to reload. The
        // listener is attached in the same main-thread call as loadAd, before the asynchronous
        // load reports back.
        if (MainActivity.isEnabled) {

            // Create a ad request.
            final AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);

            // Assign an ad event listener.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    super.onAdFailedToLoad(loadAdError);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {
                    adView.setVisibility(View.GONE);
                    // When a full-screen ad opened from the banner closes, the banner hides and
                    // requests a new ad; it reappears through onAdLoaded.
                    adView.loadAd(adRequest);
                }

                @Override
                public void onAdOpened() {
                    adView.setVisibility(View.VISIBLE);
                }
            });

        }

    }

    /**
     * The caller chooses both the permission and the request code; the user's answer arrives in
     * onRequestPermissionsResult with the same request_code.
     */
    private void requestStoragePermission(String permission, int request_code) {

        ActivityCompat.requestPermissions(this, new String[]{permission}, request_code);

    }

    /**
     * Chooses the pager's padding from the exact aspect ratio, density, width and nav-bar flag
     * stored in AppUtils; for many ratios it also sets the layout weights of the pager and the
     * image area. The padding is applied once at the end. The if blocks are not chained with else,
     * so each one is tested and a later match overwrites the vertical padding set by an earlier
     * one.
     */
    private void setupViewPager() {

        viewPagerPaddingHorizontal = getResources().getDimensionPixelSize(R.dimen.padding_left_right_carview_pager);
        viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_bottom_carview_pager);

        // Example: a base vertical padding of 40 px and an extra 10 px give 50 px when navBarFlag
        // is 0, and 40 px otherwise.
        if (AppUtils.navBarFlag == 0)
            viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.space_padding_top_bottom_cardview_pager_if_not_nav_bar);

        // Each special case below assigns the vertical padding with = before adding its own
        // nav-bar extra, so the general extra added above is dropped when a case matches. A ratio
        // of 1.2f, for instance, gets this branch's value, plus this branch's extra when
        // navBarFlag is 0.
        if (AppUtils.aspectRatio <= 1.3333334f) {

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_below_4_3);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_below_4_3_if_not_nav_bar);
        }

        // Uses exact float equality, so a ratio that differs even in its last bit gets no special
        // padding from this case.
        if (AppUtils.aspectRatio == 1.4010416f) {

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_269_192);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_269_192_if_not_nav_bar);
        }

        // Needs both the ratio and a density of exactly 420. 16f/9f is computed in float, so it
        // matches only a ratio stored as that same float value.
        if (AppUtils.aspectRatio == 16f/9f && AppUtils.screenDensity == 420) {

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_16_9_420dp);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_16_9_420dp_if_not_nav_bar);
        }

        // Every case from here on also replaces the layout params of the pager and
        // constraintLayout with LinearLayout.LayoutParams, which fits only a LinearLayout parent;
        // MATCH_PARENT plus a weight lets the two views share the space by their weights.
        if (AppUtils.aspectRatio == 2.1111112f || AppUtils.aspectRatio == 2.101852f || AppUtils.aspectRatio == 2.1f) {

            // Float.valueOf parses the weight from a string resource; text that is not a valid
            // number throws NumberFormatException here, during onCreate.
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_19_9))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_19_9))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_19_9);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_19_9_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.1222222f || AppUtils.aspectRatio == 2.1234374f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_191_90))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_191_90))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_191_90);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_191_90_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.1333334f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_32_15))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_32_15))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_32_15);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_32_15_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.1444445f || AppUtils.aspectRatio == 2.1388888f || AppUtils.aspectRatio == 2.1407406f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_193_90))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_193_90))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_193_90);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_193_90_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.1805556f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_157_72))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_157_72))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_157_72);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_157_72_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.1125f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_19_9_640x1352))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_19_9_640x1352))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_19_9_640x1352);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_19_9_640x1352_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.1666667f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_13_6))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_13_6))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_13_6);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_13_6_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.3333333f || AppUtils.aspectRatio == 2.3357663f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_7_3))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_7_3))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_7_3);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_7_3_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.3888888f || AppUtils.aspectRatio == 2.3703704f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_43_18))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_43_18))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_43_18);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_43_18_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.2222223f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_20_9))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_20_9))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_20_9);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_20_9_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.0555556f || AppUtils.aspectRatio == 2.0666666f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_37_18))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_37_18))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_37_18);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_37_18_if_not_nav_bar);
        }

        // Nine ratios share one set of weights and padding; any one of them, for example
        // 2.0833333f, gives the same result.
        if (AppUtils.aspectRatio == 2.0777779f || AppUtils.aspectRatio == 2.0925925f || AppUtils.aspectRatio == 2.0962963f ||
                AppUtils.aspectRatio == 2.0814815f || AppUtils.aspectRatio == 2.0796297f || AppUtils.aspectRatio == 2.074074f ||
                AppUtils.aspectRatio == 2.0833333f || AppUtils.aspectRatio == 2.0805554f || AppUtils.aspectRatio == 2.0916667f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_187_90))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_187_90))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_187_90);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_187_90_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 2.075f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_83_40_480x996))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_83_40_480x996))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_83_40_480x996);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_83_40_480x996_if_not_nav_bar);
        }

        // Example: ratio 2.0f with a screen 640 pixels wide and navBarFlag 0 ends with the
        // 640x1280 padding plus the 640x1280 nav-bar extra. A 1080-pixel-wide screen with the same
        // ratio gets the general 18_9 padding plus its general extra.
        if (AppUtils.aspectRatio == 2.0f || AppUtils.aspectRatio == 1.9898148f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_18_9))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_18_9))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_18_9);

            // The width check replaces the value just set, so a 640-wide screen never keeps the
            // general 18_9 padding.
            if (AppUtils.screenWidth == 640)
                viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_18_9_640x1280);

            if (AppUtils.navBarFlag == 0) {

                if (AppUtils.screenWidth == 640)
                    viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_18_9_640x1280_if_not_nav_bar);
                else
                    viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_18_9_if_not_nav_bar);
            }
        }

        if (AppUtils.aspectRatio == 1.9512196f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_80_41))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_80_41))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_80_41);

            if (AppUtils.navBarFlag == 0)
                viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_80_41_if_not_nav_bar);
        }

        if (AppUtils.aspectRatio == 1.8888888f || AppUtils.aspectRatio == 1.8962963f || AppUtils.aspectRatio == 1.8814815f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_17_9))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_17_9))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_17_9);

            // The density range is open at 420 and closed at 480: 440 or 480 select the _480dp
            // padding, while 420 or 560 keep the general 17_9 value.
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480)
                viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_17_9_480dp);

            if (AppUtils.navBarFlag == 0) {

                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480)
                    viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_17_9_480dp_if_not_nav_bar);
                else
                    viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_17_9_if_not_nav_bar);
            }
        }

        if (AppUtils.aspectRatio == 1.8555555f || AppUtils.aspectRatio == 1.8597223f || AppUtils.aspectRatio == 1.8592592f ||
                AppUtils.aspectRatio == 1.8601851f || AppUtils.aspectRatio == 1.8592592f) {

            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_view_pager_167_90))));
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Float.valueOf(getString(R.string.layout_weight_image_activity_create_code_167_90))));

            viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_167_90);

            // Same density range as the case above: above 420 and up to 480 picks the _480dp
            // padding and its own nav-bar extra; any other density keeps the general 167_90
            // values.
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480)
                viewPagerPaddingVertical = getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_167_90_480dp);

            if (AppUtils.navBarFlag == 0) {

                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480)
                    viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_167_90_480dp_if_not_nav_bar);
                else
                    viewPagerPaddingVertical += getResources().getDimensionPixelSize(R.dimen.padding_top_botom_viewpager_card_createcode_167_90_if_not_nav_bar);
            }
        }

        // Horizontal padding is equal on both sides and no ratio case changes it; only the
        // vertical value varies, and the last matching case decides it.
        viewPager.setPadding(viewPagerPaddingHorizontal, viewPagerPaddingVertical, viewPagerPaddingHorizontal, viewPagerPaddingVertical);
    }

    /**
     * Opens this app's details page in system settings, where the user can grant storage access by
     * hand. The URI is "package:" followed by this app's package name.
     */
    private void openAppSettings() {

        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        i.setData(uri);
        // The result comes back with code 101, which onActivityResult does not act on, so
        // returning from settings does not reopen the picker by itself.
        startActivityForResult(i, 101);

    }
}
