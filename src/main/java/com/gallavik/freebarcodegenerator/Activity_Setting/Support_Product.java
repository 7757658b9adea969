/*
 * Hosts a support screen with four preference entries, each of which calls a static helper. The
 * helpers rate the app in the store, report a problem by e-mail, share the app as text and open
 * the developer's store listing. Each builds an implicit intent from the given context and starts
 * it, and the two store helpers retry with a web URL when no app handles the market scheme. The
 * toolbar is inserted the same way as on the settings screen, and both back and the up arrow leave
 * with a left-in, right-out slide.
 */
package com.gallavik.freebarcodegenerator.Activity_Setting;

import app.layout.AppUtils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.gallavik.freebarcodegenerator.R;

@SuppressLint("Registered")
public class Support_Product extends AppCompatPreferenceActivity {

    @Override
    public void onBackPressed() {
        finish();
        // Leaves with a left-in, right-out slide instead of the default window animation.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // The fragment replaces the content area and takes its entries from
        // R.xml.preferences_frag_support_app.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SupportFragment()).commit();
    }

    public static class SupportFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_frag_support_app);
            setHasOptionsMenu(true);

            // Each findPreference here expects its key in the support XML, and a missing key
            // throws a NullPointerException during setup.
            findPreference("key_rate_app").setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            rateApp(getActivity());
                            return true;
                        }
                    }
            );
            findPreference("key_send_problem").setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            sendProblemReport(getActivity());
                            return true;
                        }
                    }
            );
            findPreference("key_share_app").setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            shareApp(getActivity());
                            return true;
                        }
                    }
            );
            findPreference("key_other_app").setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            openDeveloperPage(getActivity());
                            return true;
                        }
                    }
            );
        }
    }

    /**
     * Same toolbar insertion as on the settings screen but with the support title, and skipped
     * entirely when action_bar_root is absent.
     */
    private void setupToolbar() {
        ViewGroup rootView = (ViewGroup) findViewById(R.id.action_bar_root);
        if (rootView != null) {
            View view = getLayoutInflater().inflate(R.layout.tool_bar_layout_setting, rootView, false );

            rootView.addView(view, 0);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            if (getSupportActionBar() !=null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.support_product);
            }

            // change color on tool bar
            if (toolbar.getNavigationIcon() !=null) {
                toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Sends the up arrow through onBackPressed so both exits use the same slide.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Opens an e-mail chooser to report a problem, with device details appended.
     * @param context
     */
    public static void sendProblemReport(Context context){

        int appNameId= context.getApplicationInfo().labelRes;

        // Stays null if the package lookup fails, which leaves the e-mail body empty.
        String message=null;
        try {
            String appVer=context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
            // Same device report as the feedback mail on the settings screen; only the subject
            // differs.
            message="\n\n-----------------------------\n"+context.getString(R.string.please_dont_remove_infor)+"\n"
                    +context.getString(R.string.app_version)+": "+appVer+"\n"
                    +context.getString(R.string.device_version)+": "+Build.VERSION.RELEASE +"\n"
                    +context.getString(R.string.screen_size)+": "+ AppUtils.screenWidth +"x"+ AppUtils.screenHeight +"\n"
                    +context.getString(R.string.device_brand)+": "+Build.BRAND+"\n"
                    +context.getString(R.string.device_model)+": "+Build.MODEL+"\n"
                    +context.getString(R.string.device_manufacturer)+": "+Build.MANUFACTURER;
        } catch (PackageManager.NameNotFoundException e) {

        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        // Recipient and chooser title come from the passed context, so this works even if no
        // Setting_Activity has been created.
        String[] recipients = new String[]{context.getString(R.string.email_developer)};
        sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.subject_mail_report_bug)+": "+context.getString(appNameId));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.send_your_feedback)));

    }

    /**
     * This help me like share app to users
     * @param context
     */
    public static void shareApp(Context context){

        int appNameId= context.getApplicationInfo().labelRes;
        String packagename= context.getPackageName();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(appNameId));
        // For an app label L, the text is L followed by the share message, then a newline, the
        // download label, a space and the Play URL for this package.
        String message= context.getString(appNameId)+ context.getString(R.string.message_share_app);
        String link= " https://play.google.com/store/apps/details?id="+packagename;
        String share= message+"\n"+context.getString(R.string.link_down)+link;
        sendIntent.putExtra(Intent.EXTRA_TEXT, share);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.choose_share_via)));

    }

    public static void rateApp(Context context){
        Intent rateIntent = rateIntentForUrl("market://details",context);
        try {
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details",context);
            context.startActivity(rateIntent);
        }
    }

    private static Intent rateIntentForUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, context.getPackageName())));
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it, and
        // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    public static void openDeveloperPage(Context context) {
        // pub: asks the store for listings by the developer name held in a string resource.
        final Uri marketUri = Uri.parse("market://search?q=pub:"+context.getString(R.string.play_store_developer_name));
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // No store app installed: fall back to the web page
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:"+context.getString(R.string.play_store_developer_name))));
        }
    }
}
