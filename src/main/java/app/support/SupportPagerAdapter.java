/*
 * Keeps two parallel lists of page titles and fragments for a ViewPager. addPage appends to both,
 * so index i gives the title and the fragment of page i, and getCount is the number of pages
 * added.
 */
package app.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SupportPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    SupportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // This returns the stored instance; the base adapter calls it only when the fragment
        // manager does not already hold a fragment for that position.
        return fragments.get(position);
    }

    void addPage(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }
}
