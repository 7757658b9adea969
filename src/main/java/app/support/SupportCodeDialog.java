/*
 * Shows a dialog with no title bar, a transparent background, a back button and two tabs, each
 * showing a SupportFormatFragment page built with type 1 or type 2. onCreateView picks a layout by
 * screen aspect ratio, sets up the window, wires the back button to dismiss the dialog, fills a
 * SupportPagerAdapter with the two pages and binds the tabs to the pager. onStart sets the window
 * size to wrap its content again once the dialog is started.
 */
package app.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import app.layout.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.gallavik.freebarcodegenerator.R;

public class SupportCodeDialog extends DialogFragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    ImageButton backButton ;

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so the wrap-content size set below applies to the window
        // that is now showing.
        super.onStart();
        if (requireDialog().getWindow() != null) {
            requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // screens of 4:3 or narrower get the compact layout
        View rootView = inflater.inflate(AppUtils.aspectRatio<=1.3333334f ? R.layout.dialog_fragment_support_code_below_4_3 : R.layout.dialog_fragment_support_code, container, false);

        if (requireDialog().getWindow() != null) {
            // requestFeature has to run before the dialog's content view is set, which the
            // DialogFragment does after onCreateView returns, so it cannot move to onStart.
            requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            requireDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.masterViewPager);
        backButton = (ImageButton) rootView.findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupportCodeDialog.this.requireDialog().dismiss();
            }
        });

        // The child fragment manager makes the pages children of this dialog, so they are held and
        // removed along with it.
        SupportPagerAdapter masterPagerAdapter = new SupportPagerAdapter(getChildFragmentManager());

        // Pages are added in tab order; addPage keeps each title and fragment at the same index.
        masterPagerAdapter.addPage("CODE 1D", SupportFormatFragment.newInstance(1));
        masterPagerAdapter.addPage("CODE 2D", SupportFormatFragment.newInstance(2));
        viewPager.setAdapter(masterPagerAdapter);
        // The tab labels are taken from the adapter's page titles, so this call must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode with fill gravity splits the width evenly between the two tabs.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        return rootView;
    }

}
