/*
 * Feeds a ViewPager from a list of fragments: the page count is the list size, and page p is the
 * fragment at index p.
 */
package net.youmi.overseas.android.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Adapter。
 */

public class VpAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    /**
     * The given list is stored as it is, so getCount and getItem read its current contents.
     */
    public VpAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);

        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int p) {
        return fragments.get(p);
    }
}
