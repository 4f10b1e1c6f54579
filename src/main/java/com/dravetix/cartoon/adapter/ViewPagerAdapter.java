/*
 * Supplies fifteen pages to a ViewPager. Each page is a GridViewFragment created for its position,
 * with a title and a pair of icon resources looked up by the same index. TITLES sets the page
 * count, so ICONS and ICONS_DOWN must keep the same length and order as TITLES.
 */
package com.dravetix.cartoon.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dravetix.cartoon.R;
import com.dravetix.cartoon.fragment.GridViewFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Entry i belongs to page i, and ICONS_DOWN holds the matching alternate icon at the same
     * index.
     */
    private final int[] ICONS = new int[]{
            R.mipmap.t_1,
            R.mipmap.t_2,
            R.mipmap.t_3,
            R.mipmap.t_4,
            R.mipmap.t_5,
            R.mipmap.t_6,
            R.mipmap.t_7,
            R.mipmap.t_8,
            R.mipmap.t_9,
            R.mipmap.t_10,
            R.mipmap.t_11,
            R.mipmap.t_12,
            R.mipmap.t_13,
            R.mipmap.t_14,
            R.mipmap.t_15,
    };
    private final int[] ICONS_DOWN = new int[]{
            R.mipmap.t_1_down,
            R.mipmap.t_2_down,
            R.mipmap.t_3_down,
            R.mipmap.t_4_down,
            R.mipmap.t_5_down,
            R.mipmap.t_6_down,
            R.mipmap.t_7_down,
            R.mipmap.t_8_down,
            R.mipmap.t_9_down,
            R.mipmap.t_10_down,
            R.mipmap.t_11_down,
            R.mipmap.t_12_down,
            R.mipmap.t_13_down,
            R.mipmap.t_14_down,
            R.mipmap.t_15_down,
    };

    private final String[] TITLES = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11","12","13","14","15"};

    public ViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Nullable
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
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet, so the position passed to newInstance identifies the page.
        return GridViewFragment.newInstance(position);
    }

    /**
     * Position must be 0 to 14; any other value throws ArrayIndexOutOfBoundsException, as in
     * getPageTitle and getPageIconDOWNResId.
     */
    public int getPageIconResId(int position) {
        return ICONS[position];
    }
    public int getPageIconDOWNResId(int position) {
        return ICONS_DOWN[position];
    }
}
