/*
 * Gives a view pager one full-image fragment per wallpaper, built on demand from the item's image
 * path. The state-saving pager base destroys off-screen fragments and keeps only their saved
 * state.
 */
package com.hd.ironman.wallpers.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.hd.ironman.wallpers.model.WallpaperItem;
import com.hd.ironman.wallpers.ui.ImageFragment;

import java.util.List;

/**
 * One ImageFragment per item, showing that item's full image.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private final List<WallpaperItem> items;

    public ImagePagerAdapter(FragmentManager fm, List<WallpaperItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the image path is handed on; the id and description stay in the list for the
        // hosting screen to read.
        return ImageFragment.newInstance(items.get(position).image);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
