/*
 * Backs a pager of fifteen numbered pages, each a GridViewFragment built from its position, and
 * exposes two parallel icon tables that callers read per page, for example to draw the tabs.
 */
package com.elnorex.magicshow.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elnorex.magicshow.R;
import com.dravetix.cartoon.fragment.GridViewFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * ICONS, ICONS_DOWN and TITLES are read with the same position, so all three must keep the
     * same length; getCount uses TITLES.length, 15, so positions 0 to 14 are valid, and position 0
     * maps to title "1", icon t_1 and t_1_down.
     */
    private final int[] ICONS = {
            R.mipmap.t_1, R.mipmap.t_2, R.mipmap.t_3, R.mipmap.t_4, R.mipmap.t_5, R.mipmap.t_6
            , R.mipmap.t_7, R.mipmap.t_8, R.mipmap.t_9, R.mipmap.t_10, R.mipmap.t_11, R.mipmap.t_12, R.mipmap.t_13,
            R.mipmap.t_14,R.mipmap.t_15};


    private final int[] ICONS_DOWN =
            {R.mipmap.t_1_down, R.mipmap.t_2_down, R.mipmap.t_3_down, R.mipmap.t_4_down, R.mipmap.t_5_down, R.mipmap.t_6_down
                    , R.mipmap.t_7_down, R.mipmap.t_8_down, R.mipmap.t_9_down, R.mipmap.t_10_down, R.mipmap.t_11_down, R.mipmap.t_12_down, R.mipmap.t_13_down,
                    R.mipmap.t_14_down,R.mipmap.t_15_down};
    private final String[] TITLES = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"
            ,"15"};

    public ViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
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

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, with the position passed through unchanged.
        return GridViewFragment.newInstance(position);
    }

    public int getPageIconResId(int position) {
        return ICONS[position];
    }

    public int getPageIconDOWNResId(int position) {
        return ICONS_DOWN[position];
    }
}
