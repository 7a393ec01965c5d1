/*
 * Checks the favourites store against real preferences under Robolectric. It covers insertion
 * order, the rejection of a repeated id, an empty description surviving the JSON round trip, and
 * the removal of one entry leaving the others in their order.
 */
package com.hd.ironman.wallpers.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hd.ironman.wallpers.model.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest {

    @Test
    public void keepsOrderStoresNoDuplicateAndRemovesOnlyTheOne() {
        Context context = RuntimeEnvironment.getApplication();
        FavoritesStore.addFavorite(context, new WallpaperItem(3, "/img/c.jpg", "c"));
        FavoritesStore.addFavorite(context, new WallpaperItem(1, "/img/a.jpg", ""));
        FavoritesStore.addFavorite(context, new WallpaperItem(2, "/img/b.jpg", "b"));
        // Same id as the second add, so the list stays at three entries: 3, 1, 2.
        FavoritesStore.addFavorite(context, new WallpaperItem(1, "/img/a.jpg", ""));

        List<WallpaperItem> items = FavoritesStore.getFavorites(context);
        assertEquals(3, items.size());
        assertEquals(3, items.get(0).id);
        assertEquals("", items.get(1).description);
        assertEquals("/img/b.jpg", items.get(2).image);

        // After removing id 1 the list is 3, 2, so id 2 moves up to index 1.
        FavoritesStore.removeFavorite(context, 1);
        assertFalse(FavoritesStore.isFavorite(context, 1));
        assertTrue(FavoritesStore.isFavorite(context, 3));
        assertEquals(2, FavoritesStore.getFavorites(context).get(1).id);
    }
}
