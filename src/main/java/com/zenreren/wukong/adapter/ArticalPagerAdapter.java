/*
 * Serves fragments by position from the list it was handed, and the count is that list's size. The
 * list is kept rather than copied, so later changes to it change the pages, and
 * notifyDataSetChanged must follow them.
 */
package com.zenreren.wukong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenreren.wukong.net.response.ArtTypeResponse;

import java.util.List;

/**
 * The pages of the older article tab: the fragments it is given, one per channel.
 */
public class ArticalPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ArticalPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ArtTypeResponse.DatasBean> types) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
