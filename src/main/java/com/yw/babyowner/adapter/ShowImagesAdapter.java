package com.yw.babyowner.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages over views made up front; titles[i] is page i's title.
 */
public class ShowImagesAdapter extends MyViewPagerAdapter {

    private final List<String> titles;

    public ShowImagesAdapter(List<View> views, List<String> titles) {
        super(views);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
