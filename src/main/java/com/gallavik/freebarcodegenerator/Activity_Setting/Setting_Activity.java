/*
 * Builds the app's settings screen on a preference fragment and routes each entry to an action.
 * Five switches mirror and save AppUtils.settingFlags, a splash switch writes through
 * TheFistActivity's shared-preference editor, and the ringtone entry keeps its summary in step
 * with the stored sound. The remaining entries open dialogs, other activities or e-mail choosers.
 * onCreate stores the activity in the static currentActivity before the toolbar and fragment are
 * set up, and the static helpers and listener read strings through that field. The donate dialog
 * turns a radio choice into an SKU from skuList and passes it to the shared billing helper.
 */
package com.gallavik.freebarcodegenerator.Activity_Setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.layout.AppStartupTracker;
import app.layout.AppUtils;
import com.gallavik.freebarcodegenerator.Activity_Main.Intro_AppActivity;
import com.gallavik.freebarcodegenerator.Activity_Main.TheFistActivity;
import com.gallavik.freebarcodegenerator.R;

import java.util.List;

import toast.ToastHelper;
import billing.CodeSelection;

/**
 * State is kept in static fields so the fragment, the static ringtone listener and the static
 * e-mail helpers can share it without a reference to the activity instance.
 */
public class Setting_Activity extends AppCompatPreferenceActivity {
    /**
     * These five fields are assigned in SettingsFragment.onCreate from the preference XML and are
     * null until that fragment has been created.
     */
    public static SwitchPreference playSoundPreference;
    public static SwitchPreference vibratePreference;
    public static SwitchPreference copyClipboardPreference;
    public static SwitchPreference addHistoryPreference;
    public static SwitchPreference openWebPreference;

    /**
     * Holds the SKU of the last donation choice. If no radio button is checked when Donate is
     * pressed, the previous value, at first this default, is sent to billing.
     */
    static String selectedSku = "1dollar";
    /**
     * Last value passed to ringtoneChangeListener, which is the stored ringtone URI string or an
     * empty string.
     */
    public static String ringtoneUriString;

    /**
     * Ringtone resolved from ringtoneUriString. It keeps its previous value when the URI is empty
     * and becomes null when RingtoneManager cannot resolve the URI.
     */
    public static Ringtone ringtone;

    /**
     * Filled from R.array.array_item_sku in onCreate. The donate handler indexes it from 0 to 7,
     * so the array needs at least eight entries.
     */
    public static String[] skuList;

    /**
     * Set to the newest Setting_Activity in onCreate and never cleared. Static code uses it to
     * reach strings, build dialogs and install the toolbar.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;

    @Override
    public void onBackPressed() {
        // Closes the screen with a fade instead of the default window animation, the same way the
        // toolbar's up arrow does.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupToolbar, which casts currentActivity to install the toolbar as the
        // action bar.
        currentActivity = this;
        setupToolbar();

        // The fragment fills the window's content area. commit() is asynchronous, so the
        // fragment's onCreate and all the switch wiring in it run after this method returns.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();

        // Only the donate handler reads this, and only at click time, after the array has been
        // loaded here.
        skuList = getResources().getStringArray(R.array.array_item_sku);
    }

    /**
     * Builds the preference hierarchy from R.xml.preferences and attaches listeners. Its effects
     * land in static fields of the outer activity, in AppUtils and in TheFistActivity.
     */
    @SuppressLint("ValidFragment")
    public static class SettingsFragment extends PreferenceFragment {

        /**
         * Host activity captured once in onCreate. It stays null if the fragment is not attached
         * at that point, and later handlers use it to inflate dialogs and read strings.
         */
        Activity activity = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run first: each findPreference below looks up a key defined in this XML and
            // gets null without it.
            addPreferencesFromResource(R.xml.preferences);

            if (getActivity() != null) {
                activity = getActivity();
            }

            // Show the chosen ringtone as the summary and keep it updated
            bindPreferenceSummary(findPreference("key_ringtone"));

            // Donate
            Preference donate = findPreference("key_donate");
            // Opens a custom donation dialog with eight radio choices. Returning true marks the
            // click as handled.
            donate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    int layout_donate = R.layout.dialog_layout_custom_alert_donate;
                    // Only an aspect ratio exactly equal to the float nearest 4/3, which is
                    // 1.3333334f, selects the layout variant for 4:3 screens. Any other ratio,
                    // even one that differs in the last bit, keeps the default layout.
                    if (AppUtils.aspectRatio == 1.3333334f) {
                        layout_donate = R.layout.dialog_layout_custom_alert_donate_below_4_3;
                    }

                    // Inflated without a parent, so the dialog sets the layout parameters when it
                    // hosts the view.
                    View dialogView = LayoutInflater.from(activity).inflate(layout_donate, null);
                    // Set alert Dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Alert_Dialog_Donate);
                    builder.setView(dialogView);

                    // The dialog is created and shown before the buttons are wired. The listeners
                    // capture this instance so they can dismiss it.
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                    final RadioGroup group = dialogView.findViewById(R.id.radio_group);
                    final Button button_cancel = dialogView.findViewById(R.id.button_cancel);
                    Button button_donate = dialogView.findViewById(R.id.button_donate);

                    button_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    button_donate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Maps radio_1 to radio_8 onto skuList[0] to skuList[7], so picking
                            // radio_3 sends skuList[2]. With nothing checked,
                            // getCheckedRadioButtonId returns -1, no case matches, and selectedSku
                            // keeps its earlier value.
                            switch (group.getCheckedRadioButtonId()) {
                                case R.id.radio_1:
                                    selectedSku = skuList[0];
                                    break;
                                case R.id.radio_2:
                                    selectedSku = skuList[1];
                                    break;
                                case R.id.radio_3:
                                    selectedSku = skuList[2];
                                    break;
                                case R.id.radio_4:
                                    selectedSku = skuList[3];
                                    break;
                                case R.id.radio_5:
                                    selectedSku = skuList[4];
                                    break;
                                case R.id.radio_6:
                                    selectedSku = skuList[5];
                                    break;
                                case R.id.radio_7:
                                    selectedSku = skuList[6];
                                    break;
                                case R.id.radio_8:
                                    selectedSku = skuList[7];
                                    break;
                            }
                            // The dialog is closed before billing starts, so neither the purchase
                            // flow nor the sign-in prompt appears behind it.
                            dialog.dismiss();

                            try {
                                // The billing helper is shared through AppStartupTracker. The
                                // listener only logs the result, so a finished purchase does not
                                // change this screen.
                                AppStartupTracker.billingHelper.purchase(SettingsFragment.this.activity, selectedSku,
                                        new AppStartupTracker.PurchaseListener() {
                                            @Override
                                            public void onPurchaseFinished(CodeSelection result) {
                                                Log.i("InAppBilling", result.toString());
                                            }
                                        });
                            } catch (IllegalStateException e) {
                                // Billing is unavailable: ask the user to sign in to Google Play
                                View dialogView = LayoutInflater.from(currentActivity).inflate
                                        (R.layout.layout_custom_title_message_must_sign_to_google_iabhelper, null);
                                // The sign-in prompt is built on currentActivity, so it appears
                                // over the most recently created settings screen.
                                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.Theme_Custom_Alert_Dialog);
                                builder.setCustomTitle(dialogView);
                                builder.setPositiveButton(currentActivity.getString(R.string.sign_in), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closes the prompt, then looks for a Google component
                                        // among the activities that can view a market search URI.
                                        dialog.cancel();
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri uri = Uri.parse("market://search?q=foo");
                                        intent.setData(uri);
                                        // getActivity() is read at click time and is null if the
                                        // fragment has been detached by then.
                                        PackageManager packageManager = getActivity().getPackageManager();
                                        List<ResolveInfo> resolveInfefList =
                                                packageManager.queryIntentActivities(intent, 0);
                                        // Inside this loop the variable named activity is an
                                        // ActivityInfo and hides the fragment's activity field.
                                        // For each resolved entry whose class name contains
                                        // com.google.android, that component is started as a
                                        // launcher main intent carrying this app's store page URI.
                                        for (int i = 0; i < resolveInfefList.size(); i++) {
                                            ActivityInfo activity = resolveInfefList.get(i).activityInfo;
                                            if (activity.name.contains("com.google.android")) {
                                                // Determine the name of a Google Android component
                                                ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                                // and there set an Intent of type ACTION_MAIN
                                                Intent gmailIntent = new Intent(Intent.ACTION_MAIN, Uri.parse
                                                        ("http://play.google.com/store/apps/details?id=" +
                                                                currentActivity.getPackageName()));
                                                // separately add the category CATEGORY_LAUNCHER
                                                gmailIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                // now the above-mentioned parameter setFlags
                                                gmailIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                                // and determine by setComponent (...) Anwendungskontext
                                                gmailIntent.setComponent(componentName);
                                                // start the Intent by method startActivity (...)
                                                currentActivity.startActivity(gmailIntent);
                                                // Finishes the settings activity after the store
                                                // component has been launched.
                                                getActivity().finish();
                                            }
                                        }
                                    }
                                });
                                // Cancel only closes the prompt, and the purchase is not retried.
                                builder.setNegativeButton(currentActivity.getString(R.string.cancel_sign_in), new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                builder.show();
                            }
                        }
                    });
                    return true;
                }
            });

            Preference support_us = findPreference("key_support_developer");
            support_us.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Slides the next screen in with the same pair of transition resources used by
                    // the introduction and license entries.
                    Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(getActivity(),
                            R.transition.slide_in_item_history, R.transition.slide_out_item_hitory
                    ).toBundle();
                    // Opens the Support_Product screen, which hosts the rate, share,
                    // problem-report and developer-page entries.
                    Intent intent = new Intent(getActivity(), Support_Product.class);
                    startActivity(intent, bndlAnimation);
                    return true;
                }
            });

            Preference feedback = findPreference("key_send_feedback");
            feedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // getActivity() is passed as the context, but sendFeedback still reads its
                    // recipient and chooser title through currentActivity.
                    sendFeedback(getActivity());
                    return true;
                }
            });

            Preference tranlation = findPreference("key_translation");
            tranlation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens an e-mail chooser with a blank translation-correction template.
                    sendTranslation(getActivity());
                    return true;
                }
            });

            // Each cast needs the XML key to be a SwitchPreference, otherwise a ClassCastException
            // is thrown during setup.
            playSoundPreference = (SwitchPreference) findPreference("key_play_sound");
            vibratePreference = (SwitchPreference) findPreference("key_vibrate");
            copyClipboardPreference = (SwitchPreference) findPreference("key_copy_clipboard");
            addHistoryPreference = (SwitchPreference) findPreference("key_add_history");
            openWebPreference = (SwitchPreference) findPreference("key_open_web");

            // Load data settings
            AppUtils.initSettings(activity);

            // Indices 0 to 4 of settingFlags map to sound, vibrate, clipboard, history and
            // open-web. initSettings has to run first so the switches show the stored values.
            playSoundPreference.setChecked(AppUtils.settingFlags[0]);
            // Indices 1 to 4 follow the same mapping as index 0 above, so an XML key and its array
            // index must stay paired.
            vibratePreference.setChecked(AppUtils.settingFlags[1]);
            copyClipboardPreference.setChecked(AppUtils.settingFlags[2]);
            addHistoryPreference.setChecked(AppUtils.settingFlags[3]);
            openWebPreference.setChecked(AppUtils.settingFlags[4]);

            playSoundPreference
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // The cast expects a Boolean, which a SwitchPreference supplies. The
                            // whole flag array is saved on each change, so the five switches share
                            // one stored record, and returning true lets the switch keep its own
                            // preference value as well.
                            AppUtils.settingFlags[0] = (boolean) newValue;
                            AppUtils.saveBooleanArray(AppUtils.settingFlags, getActivity());
                            return true;
                        }
                    });

            vibratePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Same pattern as the sound switch, using index 1 for vibration.
                    AppUtils.settingFlags[1] = (boolean) newValue;
                    AppUtils.saveBooleanArray(AppUtils.settingFlags, getActivity());

                    return true;
                }
            });

            copyClipboardPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Index 2, for the clipboard switch, saved the same way.
                    AppUtils.settingFlags[2] = (boolean) newValue;
                    AppUtils.saveBooleanArray(AppUtils.settingFlags, getActivity());

                    return true;
                }
            });

            addHistoryPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Index 3, for the history switch, saved the same way.
                    AppUtils.settingFlags[3] = (boolean) newValue;
                    AppUtils.saveBooleanArray(AppUtils.settingFlags, getActivity());

                    return true;
                }
            });

            openWebPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Index 4, for the open-web switch, saved the same way.
                    AppUtils.settingFlags[4] = (boolean) newValue;
                    AppUtils.saveBooleanArray(AppUtils.settingFlags, getActivity());

                    return true;
                }
            });

            //Check_Spash_Screen


            SwitchPreference checkSpashSreen = (SwitchPreference) findPreference("key_splash_screen");

            // Reflect the current splash screen setting
            checkSpashSreen.setChecked(TheFistActivity.splashChecked);
            checkSpashSreen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Updates the in-memory flag first, so later reads of splashChecked see the
                    // change without reloading. It then stores the flag under the key
                    // Check_Spash_Screen, and apply() writes that to disk asynchronously.
                    TheFistActivity.splashChecked = (Boolean) newValue;
                    TheFistActivity.prefsEditor.putBoolean("Check_Spash_Screen", TheFistActivity.splashChecked);
                    TheFistActivity.prefsEditor.apply();

                    return true;
                }
            });

            Preference introduction = findPreference("key_introduction");
            introduction.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(getActivity(),
                            R.transition.slide_in_item_history, R.transition.slide_out_item_hitory
                    ).toBundle();
                    // Replays the app introduction screen with the same slide transition.
                    Intent intent = new Intent(getActivity(), Intro_AppActivity.class);
                    startActivity(intent, bndlAnimation);
                    return true;
                }
            });


            //key_send_email_developer
            Preference send_email_developer = findPreference("key_send_email_developer");
            send_email_developer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });

            Preference license = findPreference("key_license");
            license.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Bundle bndlAnimation =
                            ActivityOptions.makeCustomAnimation(getActivity(), R.transition.slide_in_item_history, R.transition.slide_out_item_hitory).toBundle();
                    // Opens the Third_Party_Library screen for the license entry.
                    Intent intent = new Intent(getActivity(), Third_Party_Library.class);
                    startActivity(intent, bndlAnimation);
                    return true;
                }
            });

            Preference versionApp = findPreference("key_version_app");
            versionApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The string is read from the activity field captured in onCreate, while
                    // getActivity() is what the toast helper receives.
                    ToastHelper.makeText(getActivity(), activity.getResources().getString(R.string.free_version), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_LONG).show();


                    return true;
                }
            });
        }
    }

    /**
     * Inserts a custom toolbar above the preference content and makes it the support action bar.
     * If action_bar_root is not found, nothing is added and the screen has no toolbar.
     */
    private void setupToolbar() {
        ViewGroup rootView = findViewById(R.id.action_bar_root);
        if (rootView != null) {
            // attachToRoot is false so the view can be added at a chosen index on the next step.
            View view = getLayoutInflater().inflate(R.layout.tool_bar_layout_setting, rootView, false);

            // Index 0 places the toolbar first in the root, above the content area.
            rootView.addView(view, 0);

            Toolbar toolbar = findViewById(R.id.toolbar);

            ((AppCompatPreferenceActivity) currentActivity).setSupportActionBar(toolbar);

            // The up arrow and title are set only if an action bar exists after
            // setSupportActionBar.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.title_setting_activity);
            }

            // change color on tool bar
            if (toolbar.getNavigationIcon() != null) {
                // SRC_ATOP paints white over only the icon's opaque pixels, so its shape is kept.
                toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }

            // The arrow finishes the activity with the same fade as onBackPressed and does not
            // navigate to a parent screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        }
    }

    /**
     * Opens an e-mail chooser to send feedback to the developer, with device details appended.
     *
     * @param context
     */
    public static void sendFeedback(Context context) {
        // labelRes is the string resource id of the application label, used in the subject.
        int appNameId = context.getApplicationInfo().labelRes;

        // Stays null if the package lookup fails, and the e-mail body is then empty.
        String message = null;
        try {
            String appVer = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), 0).versionName;
            // The body starts with two blank lines and a dashed separator, so the user types above
            // the device report. The report follows as labeled lines, for example "App version:
            // <versionName>", then the Android release, the screen size as width x height from
            // AppUtils, brand, model and manufacturer.
            message =
                    "\n\n-----------------------------\n" + context
                            .getString(R.string.please_dont_remove_infor) + "\n" + context
                            .getString(R.string.app_version) + ": " + appVer + "\n" + context
                            .getString(R.string.device_version) + ": " + Build.VERSION
                            .RELEASE + "\n" + context.getString(R.string.screen_size) + ": " + AppUtils.screenWidth + "x" + AppUtils.screenHeight + "\n" + context
                            .getString(R.string.device_brand) + ": " + Build.BRAND + "\n" + context
                            .getString(R.string.device_model) + ": " + Build.MODEL + "\n" + context
                            .getString(R.string.device_manufacturer) + ": " + Build
                            .MANUFACTURER;
        } catch (PackageManager.NameNotFoundException e) {

        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 narrows the chooser to apps that handle e-mail.
        sendIntent.setType("message/rfc822");
        // Recipient and chooser title come from currentActivity, not from context, so a
        // Setting_Activity must have been created before this is called.
        String[] recipients = new String[]{currentActivity.getString(R.string.email_developer)};
        sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string
                .subject_feedback_app) + ": " + context.getString(appNameId));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        // createChooser shows the app picker every time rather than using a remembered default.
        context.startActivity(Intent.createChooser(sendIntent, currentActivity.getString(R.string
                .send_your_feedback)));
    }

    /**
     * Opens an e-mail chooser to send a translation correction to the developer.
     *
     * @param context
     */
    public static void sendTranslation(Context context) {
        int appNameId = context.getApplicationInfo().labelRes;

        String message = null;
        try {
            String appVer = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), 0).versionName;
            // The template gives three labeled lines to fill in: the language, the wrong text and
            // the correction. It is set only when the package lookup succeeds, otherwise the body
            // is null.
            message = "\n Language :  \n The paragraph is wrong:  \n Edit:  ";
        } catch (PackageManager.NameNotFoundException e) {

        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        String[] recipients = new String[]{currentActivity.getString(R.string.email_developer)};
        sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        // The subject uses a fixed English prefix, while sendFeedback takes its prefix from a
        // resource.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Translation app: " + context.getString
                (appNameId));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(sendIntent, currentActivity.getString(R.string
                .send_translation)));
    }

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     */
    private static void bindPreferenceSummary(Preference preference) {
        // Registers the listener, then calls it once with the stored value so the summary is
        // correct before any change. A missing value is read as an empty string, which the
        // listener shows as the no-ringtone summary.
        preference.setOnPreferenceChangeListener(ringtoneChangeListener);

        ringtoneChangeListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener ringtoneChangeListener = new Preference
            .OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // value.toString() needs a non-null value, and the bind call passes at least an empty
            // string.
            String ringtoneUriString = value.toString();
            // Each change is copied into the static field, including changes from preferences that
            // are not ringtone preferences.
            Setting_Activity.ringtoneUriString = ringtoneUriString;
            if (preference instanceof RingtonePreference) {
                // For example, a stored "" gives the no-ringtone summary, a URI that
                // RingtoneManager resolves gives that ringtone's title, and one it cannot resolve
                // gives the choose-sound text.
                if (TextUtils.isEmpty(ringtoneUriString)) {
                    // Empty values correspond to 'silent' and no ringtone
                    // selected.
                    preference.setSummary(currentActivity.getString(R.string
                            .beep_sound_no_ringtone));
                } else {
                    Context context = preference.getContext();
                    ringtone = RingtoneManager.getRingtone(context, Uri.parse
                            (Setting_Activity.ringtoneUriString));
                    if (ringtone != null) {
                        // Set the preference summary to the title of the ringtone.
                        String ringtoneName = ringtone.getTitle(preference.getContext());
                        preference.setSummary(ringtoneName);
                    } else {
                        // There was a problem finding the sound.
                        preference.setSummary(currentActivity.getString(R.string
                                .choose_sound_scan));
                    }
                }
            }
            // Returning true accepts the new value, so the preference saves it.
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
