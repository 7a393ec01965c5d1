/*
 * Drives the crop screen under Robolectric against the local image server that ServerRule runs.
 * One test passes /img/a.jpg through the image_url extra, waits for the cropper to hold an image,
 * presses the set button, and checks the recorded wallpaper, the confirmation toast and that the
 * activity finishes. The other starts without the extra and expects the failure toast and a
 * finishing activity.
 */
package com.hd.ironman.wallpers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.ViewGroup;

import com.edmodo.cropper.CropImageView;
import com.hd.ironman.wallpers.R;
import com.hd.ironman.wallpers.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void setButtonCropsLoadedImageAndSetsWallpaper() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("image_url", "/img/a.jpg");
        // setup runs create, start and resume, so the image load has already begun before the
        // wait.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        CropImageView crop = activity.findViewById(R.id.CropImageView);
        // The load completes asynchronously; waitFor keeps idling the main looper so the delivery
        // callback runs and the cropper gets its bitmap.
        ServerRule.waitFor(() -> crop.getCroppedImage() != null);

        // The layout's button below the crop view sets the wallpaper.
        ((ViewGroup) crop.getParent()).getChildAt(1).performClick();
        // The shadow WallpaperManager records the bitmap it was given; FLAG_SYSTEM reads back the
        // home-screen one.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(
                WallpaperManager.FLAG_SYSTEM));
        assertEquals(activity.getString(R.string.wallpaper_is_set),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutImageUrlToastsFailureAndFinishes() {
        // Only create is driven, because the activity finishes there without the extra.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).create().get();
        assertEquals(activity.getString(R.string.crop_image_failure),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
