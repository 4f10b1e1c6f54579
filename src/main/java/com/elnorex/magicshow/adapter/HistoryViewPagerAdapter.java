/*
 * Supplies a pager with one titled page whose fragment comes from ItemHistoryFragment.getInstance
 * and is kept in a list, so repeated getItem calls for that page return the same instance.
 */
package com.elnorex.magicshow.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elnorex.magicshow.fragment.ItemHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryViewPagerAdapter extends FragmentPagerAdapter {
    private List<ItemHistoryFragment> list = new ArrayList<ItemHistoryFragment>();

    private final String[] TITLES = {"制作记录"};

    public HistoryViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @NonNull
    @Override
    public ItemHistoryFragment getItem(final int position) {
        // TITLES has one entry, so getCount is 1 and only position 0 is asked for; the first call
        // adds the fragment to the list, and later calls return the cached one.
        if (list.size() <= position || list.get(position) == null) {
            list.add(position, ItemHistoryFragment.getInstance(position));
        }

        return list.get(position);
    }

}
