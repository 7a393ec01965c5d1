/*
 * Keeps the favourite wallpapers as one JSON string in the preferences that AppHelper returns.
 * Every call parses the whole array afresh and every change writes the whole list back, so there
 * is no in-memory copy to go stale. isFavorite and addFavorite both read through getFavorites, and
 * addFavorite and removeFavorite both end in the private save.
 */
package com.hd.ironman.wallpers.data;

import android.content.Context;

import com.hd.ironman.wallpers.model.WallpaperItem;
import com.hd.ironman.wallpers.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites, kept in the order they were added as a JSON array in the default preferences.
 */
public class FavoritesStore {

    private static final String KEY = "FAVORITES";

    public static List<WallpaperItem> getFavorites(Context context) {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        try {
            // A missing key reads as "[]", so a first run gives an empty list. A malformed entry
            // throws out of the loop, and the items parsed before it are still returned.
            JSONArray array = new JSONArray(AppHelper.getPrefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                items.add(new WallpaperItem(object.getInt("id"), object.getString("image"),
                        object.getString("description")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Linear scan of a freshly parsed list, so each check costs a full read and parse of the
     * preference.
     */
    public static boolean isFavorite(Context context, int id) {
        for (WallpaperItem item : getFavorites(context)) {
            if (item.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Duplicates are judged by id alone: a second item with an existing id but a different image
     * or description is dropped and the first is kept.
     */
    public static void addFavorite(Context context, WallpaperItem item) {
        if (!isFavorite(context, item.id)) {
            List<WallpaperItem> items = getFavorites(context);
            items.add(item);
            save(context, items);
        }
    }

    /**
     * Removes only the first entry with that id, and saves even when nothing matched, rewriting
     * the same contents.
     */
    public static void removeFavorite(Context context, int id) {
        List<WallpaperItem> items = getFavorites(context);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                items.remove(i);
                break;
            }
        }
        save(context, items);
    }

    private static void save(Context context, List<WallpaperItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (WallpaperItem item : items) {
                // The keys must match the ones getFavorites reads, or the next read throws and
                // drops that entry and all after it.
                array.put(new JSONObject().put("id", item.id).put("image", item.image)
                        .put("description", item.description));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // getFavorites right after a change already sees it.
        AppHelper.getPrefs(context).edit().putString(KEY, array.toString()).apply();
    }
}
