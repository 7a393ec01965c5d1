/*
 * Exercises the full-image viewer under Robolectric with the local server running. open builds the
 * intent the way the grid does, with a BUNDLE extra holding the item list under CELL_OBJECT and
 * the page under POSITION, and grants the storage permission first. The tests cover the image
 * fragment's spinner and fallback background, the like, info, share and download buttons, a hidden
 * ad banner, a refused permission, and a start with no bundle. FIRST is served; for SECOND the
 * server answers 404, which gives a failing load.
 */
package com.hd.ironman.wallpers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * /img/a.jpg is the 60 by 40 JPEG that ServerRule writes, so a width of 60 proves this image
     * arrived.
     */
    private static final WallpaperItem FIRST = new WallpaperItem(1, "/img/a.jpg", "Mark III");
    /**
     * The empty description is what makes the info button fall back to the no_info text.
     */
    private static final WallpaperItem SECOND = new WallpaperItem(2, "/img/missing.jpg", "");

    /** Opens the viewer on both items, with the storage permission granted. */
    private static ActivityController<ImageActivity> open(int position) {
        // Granted before the activity starts, so share and download find the permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle bundle = new Bundle();
        // Wrapped in an ArrayList so the argument's static type is Serializable, which List is
        // not.
        bundle.putSerializable("CELL_OBJECT", new ArrayList<>(Arrays.asList(FIRST, SECOND)));
        bundle.putInt("POSITION", position);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra("BUNDLE", bundle);
        // setup drives create through resume, so the pager is showing the page at POSITION when
        // the test begins.
        return Robolectric.buildActivity(ImageActivity.class, intent).setup();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void fragmentShowsServedImageAndHidesSpinner() throws Exception {
        // A plain host activity tests the fragment apart from ImageActivity's pager and buttons.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageFragment fragment = ImageFragment.newInstance("/img/a.jpg");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View spinner = fragment.getView().findViewById(R.id.progressBarImage);
        ImageView image = fragment.getView().findViewById(R.id.imageView);
        // The spinner is visible while the download is in flight; waitFor idles the looper until
        // the load completes and hides it.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        ServerRule.waitFor(() -> spinner.getVisibility() == View.GONE);
        // An intrinsic width of 60 shows that the served JPEG, not some other drawable, is in the
        // view.
        assertEquals(60, image.getDrawable().getIntrinsicWidth());

        // Made without newInstance, so it has no image path; it then shows an opaque red
        // background instead of loading.
        ImageFragment bare = new ImageFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, bare).commitNow();
        ImageView red = bare.getView().findViewById(R.id.imageView);
        assertEquals(0xFFFF0000, ((ColorDrawable) red.getBackground()).getColor());
    }

    @Test
    public void likeThenUnlikeTogglesStoreIconAndToast() {
        // Page 1 is SECOND, so the store is checked for id 2.
        ImageActivity activity = open(1).get();
        ImageView like = activity.findViewById(R.id.fab_btn_like);
        like.performClick();
        assertTrue(FavoritesStore.isFavorite(activity, 2));
        // getCreatedFromResId names the resource the icon was last set from: the filled heart
        // after liking, the border heart after unliking.
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(text(R.string.add_favorite), ShadowToast.getTextOfLatestToast());

        // A second click on the same page undoes the first, in the store, in the icon and in the
        // toast.
        like.performClick();
        assertFalse(FavoritesStore.isFavorite(activity, 2));
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(text(R.string.rm_favorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoToastsDescriptionOrNoInfo() {
        // The controller is kept so the same activity can be paused and resumed at the end.
        ActivityController<ImageActivity> controller = open(0);
        controller.get().findViewById(R.id.fab_btn_info).performClick();
        assertEquals("Mark III", ShadowToast.getTextOfLatestToast());

        // Turning the page changes which item the info button reads, here SECOND with its empty
        // description.
        controller.get().<android.support.v4.view.ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        controller.get().findViewById(R.id.fab_btn_info).performClick();
        assertEquals(text(R.string.no_info), ShadowToast.getTextOfLatestToast());

        // Resume and pause report metrics; no banner loads, so its layout stays gone.
        controller.pause().resume();
        assertEquals(View.GONE, controller.get().findViewById(R.id.banner_layout).getVisibility());
    }

    @Test
    public void shareWritesFileAndOpensChooserWithContentUri() throws Exception {
        ImageActivity activity = open(0).get();
        activity.findViewById(R.id.fab_btn_share).performClick();
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] chooser = new Intent[1];
        // Sharing downloads in the background. getNextStartedActivity consumes each started
        // intent, so the loop keeps the first one that appears, the chooser.
        ServerRule.waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, and that intent's
        // EXTRA_STREAM is the shared file's URI.
        Uri stream = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // A content URI from the app's FileProvider authority, not a file path, is what receiving
        // apps get.
        assertEquals("com.hd.ironman.wallpers.FileProvider", stream.getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        // A width of 60 proves the served JPEG was written to the share file.
        assertEquals(60, ServerRule.decode(file).getWidth());
    }

    @Test
    public void shareDialogClosesOnFailureAndBelongsToTheViewerThatShares() throws Exception {
        // Page 1's image is missing on the server, so this share load fails.
        ActivityController<ImageActivity> first = open(1);
        first.get().findViewById(R.id.fab_btn_share).performClick(); // the image fails to load
        // The progress dialog must close on a failed load too, not only on success.
        ServerRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The first viewer is destroyed so the next check shows that the second viewer builds its
        // dialog on itself rather than reusing one tied to a dead activity.
        first.pause().stop().destroy();

        File file = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        // A directory at the share file's path makes writing the file fail.
        file.mkdirs(); // the share file can't be written
        ImageActivity second = open(0).get();
        second.findViewById(R.id.fab_btn_share).performClick();
        // A dialog wraps its activity in a themed context wrapper, so one unwrap must reach the
        // second viewer.
        assertEquals(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext())
                .getBaseContext());
        // The dialog also closes after a failed write.
        ServerRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadSavesJpegOnceThenSaysItExists() throws Exception {
        ImageActivity activity = open(0).get();
        // Saves into a folder named after the app under Pictures, keeping the served file's name.
        activity.findViewById(R.id.fab_btn_download).performClick();
        String saved = text(R.string.download_image_success);
        ServerRule.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), text(R.string.app_name) + "/a.jpg");
        assertEquals(60, ServerRule.decode(file).getWidth());

        shadowOf(Looper.getMainLooper()).idle(); // the progress dialog closes
        // The file now exists, so the second click reports that instead of downloading again.
        activity.findViewById(R.id.fab_btn_download).performClick();
        String exists = text(R.string.download_image_exist);
        ServerRule.waitFor(() -> exists.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deniedPermissionToastsFailure() {
        ImageActivity activity = open(0).get();
        // Fed straight to the result handler, as if the user had refused the system prompt.
        activity.onRequestPermissionsResult(2, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{
                PackageManager.PERMISSION_DENIED});
        assertEquals(text(R.string.download_image_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingBundleOnlyCloses() {
        // Android stops a finishing activity after onCreate, before it resumes.
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
