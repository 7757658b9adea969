/*
 * Hosts one code-creation form in the R.id.MyConstrainContent container and picks the fragment
 * from how the activity was started. A text/plain share with a non-empty EXTRA_TEXT wins: it opens
 * QrTextFragment prefilled through the "data_fragment" argument and skips everything else.
 * Otherwise the integer "position" extra picks one of eleven fragments for the values 0 through
 * 10. CardPagerAdapter fills that extra with the index of the tapped card. Each choice runs its
 * own transaction that replaces the container's content and commits it, so onCreate adds at most
 * one fragment.
 */
package com.gallavik.freebarcodegenerator.Activity_Create_Code;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.layout.AppUtils;
import app.account.ContactQrFragment;
import app.account.CreateAccountFragment;
import app.account.AppCodeFragment;
import app.account.CreateEventFragment;
import app.account.EmailFragment;
import app.account.LocationCodeFragment;
import app.account.MeCardFragment;
import app.account.CreateProductFragment;
import app.account.QrTextFragment;
import app.account.WifiFragment;
import app.account.VCardFragment;

import com.gallavik.freebarcodegenerator.R;

public class Add_Fragment_Activity extends AppCompatActivity {

    /**
     * Every branch below begins a fresh transaction from this manager and overwrites the
     * transaction field, because a committed transaction can't be committed again.
     */
    final FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the status bar while keeping inset sizes stable. This pairs
        // with the transparent status bar set below, so content shows through it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        setContentView(R.layout.activity_creat);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window =Add_Fragment_Activity.this.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        AppUtils.initSettings(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Share intents are checked first; a null type or any type other than text/plain falls
        // through to the position dispatch.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String dataUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
                // Missing or empty shared text also falls through, so a blank share opens whatever
                // the position extra selects; a share without that extra selects nothing.
                if (dataUrl != null && !dataUrl.equals("")) {
                    Fragment fragment = new QrTextFragment();
                    Bundle bundle = new Bundle();
                    // The shared text reaches the fragment as an argument under the
                    // "data_fragment" key, and arguments are kept if the fragment is recreated.
                    bundle.putString("data_fragment",dataUrl);
                    fragment.setArguments(bundle);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
                    fragmentTransaction.commit();
                    // Returning here keeps the position dispatch from replacing the prefilled
                    // form.
                    return;
                }
            }
        }

        //showfragment

        int position = getIntent().getIntExtra("position", -1);
        // A missing "position" extra reads as -1. That value, or any value above 10, matches no
        // branch and leaves the container empty. Example: tapping the third card sends 2, and
        // ContactQrFragment is shown.
        if (position == 0) {
            CreateProductFragment fragment = new CreateProductFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }

        if (position == 1) {
            QrTextFragment fragment = new QrTextFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }
        if (position == 2) {
            ContactQrFragment fragment = new ContactQrFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }
        if (position == 3) {
            EmailFragment fragment = new EmailFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }
        if (position == 4) {
            CreateAccountFragment fragment = new CreateAccountFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }
        if (position == 5) {
            LocationCodeFragment fragment = new LocationCodeFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }


        if (position == 6) {
            WifiFragment fragment = new WifiFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }
        if (position == 7) {
            CreateEventFragment fragment = new CreateEventFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }
        if (position == 8) {
            MeCardFragment fragment = new MeCardFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }
        if (position == 9) {
            VCardFragment fragment = new VCardFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }
        if (position == 10) {
            AppCodeFragment fragment = new AppCodeFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MyConstrainContent, fragment);
            fragmentTransaction.commit();
        }
    }


}
