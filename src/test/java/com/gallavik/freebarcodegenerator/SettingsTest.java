/*
 * Robolectric tests of the framework-preference screens, the donate and sign-in dialogs, the
 * licences screen and the premium pager. open builds an activity, keeps it in screen and finds a
 * preference by key in the PreferenceFragment placed at android.R.id.content. click and chosen
 * both act on that screen, so each must follow an open. Switch states are checked after reopening
 * the screen and after reloading AppUtils, to show they persist. For store links, onlyBrowserFor
 * lets just one web URL resolve, so the direct browser path is the one taken.
 */
package com.gallavik.freebarcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import androidx.viewpager.widget.ViewPager;

import com.gallavik.freebarcodegenerator.Activity_Main.MainActivity;
import com.gallavik.freebarcodegenerator.Activity_Main.TheFistActivity;
import com.gallavik.freebarcodegenerator.Activity_Premium.PremiumActivity;
import com.gallavik.freebarcodegenerator.Activity_Setting.Setting_Activity;
import com.gallavik.freebarcodegenerator.Activity_Setting.Support_Product;
import com.gallavik.freebarcodegenerator.Activity_Setting.Third_Party_Library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.layout.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Activity screen;

    private Preference open(Class<? extends Activity> type, String key) {
        screen = Robolectric.buildActivity(type).setup().get();
        // Uses the framework fragment manager, not the support one, because these screens host
        // android.preference fragments.
        return ((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
    }

    private void click(Preference preference) {
        // Preference.performClick needs the owning PreferenceScreen; idling afterwards lets posted
        // dialog or intent work run.
        preference.performClick(((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent chosen() {
        // A chooser wraps its target in EXTRA_INTENT; this throws if the click started nothing.
        return shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void switchesAreSavedAndReadBackOnTheNextStart() {
        Robolectric.buildActivity(TheFistActivity.class).setup();
        // All five flags on, so the vibrate switch starts checked.
        AppUtils.saveBooleanArray(new boolean[]{true, true, true, true, true}, RuntimeEnvironment.getApplication());
        SwitchPreference vibrate = (SwitchPreference) open(Setting_Activity.class, "key_vibrate");
        assertTrue(vibrate.isChecked());
        click(vibrate);
        // Also toggles the splash-screen switch, which changes where the splash start leads below.
        click(((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content)).findPreference("key_splash_screen"));

        assertFalse(((SwitchPreference) open(Setting_Activity.class, "key_vibrate")).isChecked());
        // Reloading the flags gives index 1 off, following the vibrate switch, while index 0 stays
        // on.
        AppUtils.initSettings(RuntimeEnvironment.getApplication());
        assertFalse(AppUtils.settingFlags[1]);
        assertTrue(AppUtils.settingFlags[0]);
        TheFistActivity splash = Robolectric.buildActivity(TheFistActivity.class).setup().get();
        // Read straight after setup, without idling: with the splash toggled, the start goes
        // directly to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void donateAnswersUnpaidWithTheSignInDialog() {
        click(open(Setting_Activity.class, "key_donate"));
        Dialog donate = ShadowDialog.getLatestDialog();
        donate.findViewById(R.id.radio_3).performClick();
        // Choosing radio_3 and pressing donate replaces the donate dialog with a separate sign-in
        // dialog.
        donate.findViewById(R.id.button_donate).performClick();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertNotSame(donate, signIn);
        assertTrue(signIn.isShowing());
        assertFalse(donate.isShowing());
    }

    @Test
    public void licencesRowOpensTheLicencesScreenUnderItsOwnTitle() {
        click(open(Setting_Activity.class, "key_license"));
        Intent licences = shadowOf(screen).getNextStartedActivity();
        assertEquals(Third_Party_Library.class.getName(), licences.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(Third_Party_Library.class, licences).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.third_party_library), shown.getTitle().toString());
    }

    /** With no store app, only this web page can be opened. */
    private static void onlyBrowserFor(String url) {
        // checkActivities(true) makes startActivity fail for intents that resolve to nothing; the
        // next call lets only a view intent for this one URL resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
    }

    @Test
    public void supportActionsSendTheirIntents() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();

        click(open(Setting_Activity.class, "key_send_feedback"));
        Intent feedback = chosen();
        assertEquals("message/rfc822", feedback.getType());
        // Feedback is an rfc822 email whose body includes the device_model label.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).contains(RuntimeEnvironment.getApplication().getString(R.string.device_model)));

        click(open(Support_Product.class, "key_send_problem"));
        assertTrue(chosen().getStringExtra(Intent.EXTRA_SUBJECT).startsWith(RuntimeEnvironment.getApplication().getString(R.string.subject_mail_report_bug)));
        click(open(Support_Product.class, "key_share_app"));
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + pkg));
        // With only the browser able to open the listing, rating starts the https listing directly
        // rather than through a chooser.
        onlyBrowserFor("https://play.google.com/store/apps/details?id=" + pkg);
        click(open(Support_Product.class, "key_rate_app"));
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void premiumShowsFourCardsAndBuyOpensTheProListing() {
        // The premium buy link uses http, not https, and the package name from the
        // app_package_name_pro resource.
        onlyBrowserFor("http://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getString(R.string.app_package_name_pro));
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        ViewPager pager = premium.findViewById(R.id.viewpager_premium);
        assertEquals(4, pager.getAdapter().getCount());
        pager.findViewById(R.id.linear_buy_now).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + premium.getString(R.string.app_package_name_pro),
                shadowOf(premium).getNextStartedActivity().getDataString());
    }
}
