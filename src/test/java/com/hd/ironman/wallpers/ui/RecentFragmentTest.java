/*
 * Checks the favourites grid on the main screen. It starts empty with its warning shown, fills
 * from the store after a pause and resume, and a tap opens the viewer with the whole list and the
 * tapped position. ServerRule gives the thumbnail loads a server to reach.
 */
package com.hd.ironman.wallpers.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.hd.ironman.wallpers.R;
import com.hd.ironman.wallpers.ServerRule;
import com.hd.ironman.wallpers.data.FavoritesStore;
import com.hd.ironman.wallpers.model.WallpaperItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void gridListsFavouritesAndTapOpensViewerAtThatItem() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.grid_content);
        // A fresh test starts with no stored favourites, so the grid is empty.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE,
                controller.get().findViewById(R.id.favorite_warning).getVisibility());

        FavoritesStore.addFavorite(RuntimeEnvironment.getApplication(),
                new WallpaperItem(7, "/img/a.jpg", "first"));
        FavoritesStore.addFavorite(RuntimeEnvironment.getApplication(),
                new WallpaperItem(9, "/img/a.jpg", "second"));
        // The favourites added to the store show only after the screen resumes, so the grid is
        // looked up again after the resume.
        controller.pause().resume();
        grid = controller.get().findViewById(R.id.grid_content);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE,
                controller.get().findViewById(R.id.favorite_warning).getVisibility());

        // Clicks cell 1 with row id 9, the same values a real tap on the second favourite passes.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 9);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("BUNDLE");
        // The viewer opens at the tapped position, 1, not at the item's id.
        assertEquals(1, bundle.getInt("POSITION"));
        //noinspection unchecked
        List<WallpaperItem> cells = (List<WallpaperItem>) bundle.getSerializable("CELL_OBJECT");
        // The whole list is passed in store order, so index 1 is the favourite with id 9.
        assertEquals(9, cells.get(1).id);
        assertEquals(2, cells.size());
    }
}
