/*
 * Feeds a grid from a list of wallpapers. The count and row ids come straight from the list. Each
 * cell is an ImageView that the generated Glide API fills from the base string resource joined to
 * the item's image path, with a placeholder drawable shown until the image arrives.
 */
package com.hd.ironman.wallpers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hd.ironman.wallpers.ImageLoader;
import com.hd.ironman.wallpers.R;
import com.hd.ironman.wallpers.model.WallpaperItem;

import java.util.List;

/**
 * One square thumbnail per item, loaded from the base URL and the item's image path.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference as passed in, so a change to the caller's list shows on the next getCount;
     * nothing in this class calls notifyDataSetChanged.
     */
    private final List<WallpaperItem> items;

    public GridAdapter(Context context, List<WallpaperItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The wallpaper's own id becomes the row id, so an item click listener receives it, e.g. 9
        // for the favourite with id 9.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the cell the grid recycles when there is one, and otherwise inflates grid_item;
        // either way the root must be an ImageView or the cast throws.
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
        // Plain concatenation with no separator: image "/img/a.jpg" gives the base string followed
        // directly by /img/a.jpg, so the path must carry its own leading slash.
        ImageLoader.with(context)
                .load(String.format("%s%s", context.getString(R.string.base),
                        items.get(position).image))
                .placeholder(R.drawable.placeholder)
                .into(imageView);
        return imageView;
    }
}
