/*
 * Serves a fixed, caller-supplied list of fragments to a view pager, one page per list entry, in
 * list order.
 */
package com.raltalia.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentsPagerAdapter extends FragmentPagerAdapter
{
    ArrayList<Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        // The position indexes straight into the list, so the page count and page order follow the
        // list as given.
        return fragments.get(position);
    }
}
