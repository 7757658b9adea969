/*
 * Supplies two tabs, titled from string resources: a new scanned tab at position 0 and a new
 * created tab at any other position.
 */
package history.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gallavik.freebarcodegenerator.R;

/**
 * The two history tabs: scanned, then created.
 */
public class HistoryPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public HistoryPagerAdapter(FragmentManager fragmentManager, Context context) {
        // With this behaviour only the tab on screen is resumed; the other tab goes no further
        // than started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ScannedHistoryFragment() : new CreatedHistoryFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.tab_scanned : R.string.tab_created);
    }
}
