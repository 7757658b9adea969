/*
 * Shows a six-page welcome pager with a row of dot indicators and Skip and Next buttons, then
 * starts MainActivity. On the first run it also seeds device preferences and default settings
 * flags. The page listener recolors the dots and turns Next into Start on the last page. Skip,
 * Back, and Next on the last page all end in finishIntro, which clears the first-run flag that
 * gates the seeding in onCreate.
 */
package com.gallavik.freebarcodegenerator.Activity_Main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.gallavik.freebarcodegenerator.R;

import app.layout.AppUtils;
import app.prefs.DevicePrefs;

public class Intro_AppActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private int[] slideLayouts;
    private Button btnSkip;
    private Button btnNext;
    private DevicePrefs myPrefs;

    /**
     * Rebuilds the indicator row from six fixed text views, so slideLayouts must not hold more
     * than six entries. Every dot first takes the inactive color indexed by the current page, then
     * the current page's dot takes that page's active color, so both color arrays need an entry
     * per page. Clearing the row first keeps repeated calls from appending.
     */
    private void updateDots(int currentPage) {
        int dotsCount = slideLayouts.length;
        TextView[] dots = new TextView[dotsCount];
        int[] dotsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] dotsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dots[0] = findViewById(R.id.text0);
        dots[1] = findViewById(R.id.text1);
        dots[2] = findViewById(R.id.text2);
        dots[3] = findViewById(R.id.text3);
        dots[4] = findViewById(R.id.text4);
        dots[5] = findViewById(R.id.text5);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotsCount; i++) {
            TextView dotView = dots[i];
            dotView.setText(Html.fromHtml("&#8226;"));
            dotView.setTextColor(dotsInactive[currentPage]);
            dotsLayout.addView(dotView);
        }

        if (dotsCount > 0) {
            dots[currentPage].setTextColor(dotsActive[currentPage]);
        }
    }

    /**
     * Status bar colors exist only from Lollipop on, so older devices keep the default bar.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // On the last page Next reads Start and Skip is hidden, since there is nothing left to
            // skip.
            if (position == slideLayouts.length - 1) {
                btnNext.setText(getString(R.string.start));
                btnSkip.setVisibility(View.GONE);
            } else {
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private int getNextPosition(int plusPosition) {
        return viewPager.getCurrentItem() + plusPosition;
    }

    /**
     * Clearing the flag before leaving means later onCreate calls skip the first-run seeding.
     */
    private void finishIntro() {
        myPrefs.setFirstSaveDeviceInfo(false);
        startActivity(new Intent(Intro_AppActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Skip routes here as well, so both leave with the reverse slide animation.
     */
    @Override
    public void onBackPressed() {
        finishIntro();
        //for reverse animation
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        makeStatusBarTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_intro_app);

        myPrefs = new DevicePrefs(this);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);

        // On first run, camera zoom info is saved below Marshmallow, preferences are reset, and
        // the first five settings switches default to on. The array is sized from array_settings,
        // which therefore needs at least five entries.
        if (myPrefs.isFirstSaveDeviceInfo()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AppUtils.saveCameraZoomInfo(Intro_AppActivity.this);
            }
            myPrefs.resetDefaults();
            boolean[] checkedItem = new boolean[getResources().getStringArray(R.array.array_settings).length];
            checkedItem[0] = true;
            checkedItem[1] = true;
            checkedItem[2] = true;
            checkedItem[3] = true;
            checkedItem[4] = true;
            AppUtils.saveBooleanArray(checkedItem, Intro_AppActivity.this);
            // The splash check is recorded through TheFistActivity's static state and editor;
            // apply writes the preference asynchronously.
            TheFistActivity.splashChecked = true;
            TheFistActivity.prefsEditor.putBoolean("Check_Spash_Screen", true);
            TheFistActivity.prefsEditor.apply();
        }

        slideLayouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4,
                R.layout.welcome_slide5,
                R.layout.welcome_slide6
        };

        // Must follow the slideLayouts assignment, since updateDots reads its length.
        updateDots(0);
        IntroSlideAdapter mIntroSlideAdapter =
                new IntroSlideAdapter();
        viewPager.setAdapter(mIntroSlideAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With six slides, pressing Next on page 5 gives 6, which is not below the length,
                // so the intro ends instead of paging.
                int current = getNextPosition(1);
                if (current < slideLayouts.length) {
                    viewPager.setCurrentItem(current);
                } else {
                    finishIntro();
                    overridePendingTransition(R.transition.slide_in,R.transition.slide_out);
                }
            }
        });
    }

    /**
     * Inflates each slide on demand and uses the inflated view itself as the page key, so
     * isViewFromObject is an identity check and destroyItem removes that same view.
     */
    public class IntroSlideAdapter extends androidx.viewpager.widget.PagerAdapter {
        IntroSlideAdapter() {
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(Intro_AppActivity.this);
            // Inflated without attaching so the view can be added explicitly and then returned.
            View view = layoutInflater.inflate(slideLayouts[position], container, false);
            container.addView(view);

            ImageView imageView_intro = view.findViewById(R.id.image_view_intro);
            AppUtils.setImagePaddingByRatio(Intro_AppActivity.this, imageView_intro);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
