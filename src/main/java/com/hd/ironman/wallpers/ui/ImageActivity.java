/*
 * Pages through a list of wallpapers handed over by the caller and acts on the one showing.
 * onCreate unpacks a "BUNDLE" extra holding the serialized list, the start position and two ad
 * pacing counts. It then builds a pager over the list and sets the favorite icon for the start
 * item. Page callbacks keep the no-internet warning and the favorite icon in step and count swipes
 * toward interstitial ads. Button clicks toggle favorites, show the description, share, download
 * or open CropActivity. On Android 6.0 and later, share and download first request storage
 * permission when it is missing, and resume in onRequestPermissionsResult with the item then
 * current.
 */
package com.hd.ironman.wallpers.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.hd.ironman.wallpers.R;
import com.hd.ironman.wallpers.adapter.ImagePagerAdapter;
import com.hd.ironman.wallpers.data.FavoritesStore;
import com.hd.ironman.wallpers.model.WallpaperItem;
import com.hd.ironman.wallpers.util.AppHelper;
import com.hd.ironman.wallpers.util.ImageShareHelper;
import com.yandex.metrica.YandexMetrica;

import java.util.List;

public class ImageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ViewPager pager;
    private View bannerLayout;
    private View noInternetWarning;
    private FloatingActionButton likeButton;

    /**
     * Both values are read from the launching bundle and are 0 when absent. With either one at 0,
     * AppHelper.shouldShowAd never returns true.
     */
    private int repeat = 0, steps = 0;

    /**
     * The pager's data. Callbacks index into it with pager positions, which line up because the
     * adapter is built from this same list.
     */
    private List<WallpaperItem> cells;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // With no bundle there is nothing to show. The return keeps the rest of onCreate from
        // running on an activity that is already finishing.
        if (getIntent() == null ||
                getIntent().getBundleExtra("BUNDLE") == null) {
            finish();
            return;
        }
        //noinspection unchecked
        cells = (List<WallpaperItem>) getIntent().getBundleExtra("BUNDLE").getSerializable("CELL_OBJECT");

        // A bundle without a list under "CELL_OBJECT" yields null here, so the activity shows an
        // apology toast and finishes.
        if (cells == null) {
            Toast.makeText(this, getString(R.string.wallpaper_sorry), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Loading ad related values
            repeat = getIntent().getBundleExtra("BUNDLE").getInt("REPEAT");
            steps = getIntent().getBundleExtra("BUNDLE").getInt("STEPS");

            // POSITION reads as 0 when absent, which opens the first item.
            int position = getIntent().getBundleExtra("BUNDLE").getInt("POSITION");

            noInternetWarning = findViewById(R.id.no_inet_warn);
            bannerLayout = findViewById(R.id.banner_layout);
            pager = findViewById(R.id.pager);
            // The adapter is set before setCurrentItem so that the position has pages to land on.
            pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), cells));
            pager.setCurrentItem(position);
            // The listener is added after setCurrentItem, so the jump to the start position never
            // reaches onPageSelected and is not counted as a swipe.
            pager.addOnPageChangeListener(this);
            // Retry hides the warning only once a connection is back, and invalidate redraws the
            // pager.
            findViewById(R.id.retry_btn).setOnClickListener(view -> {
                if (AppHelper.isOnline(this)) {
                    noInternetWarning.setVisibility(View.GONE);
                    pager.invalidate();
                }
            });
            likeButton = findViewById(R.id.fab_btn_like);
            // Favorite state is looked up by item id, so the icon matches the start page before
            // any scrolling happens.
            if (FavoritesStore.isFavorite(this, cells.get(position).id)) {
                likeButton.setImageResource(R.drawable.ic_favorite_white_24dp);
            } else {
                likeButton.setImageResource(R.drawable.ic_favorite_border_white_24dp);
            }
            // The banner's host view id is set before show so the banner is placed inside this
            // layout.
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this, 8);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires repeatedly during a drag, with position being the first page currently
        // displayed. The warning and icon are therefore refreshed many times per swipe.
        updateNetworkWarning();
        if (FavoritesStore.isFavorite(this, cells.get(position).id)) {
            likeButton.setImageResource(R.drawable.ic_favorite_white_24dp);
        } else {
            likeButton.setImageResource(R.drawable.ic_favorite_border_white_24dp);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // shouldShowAd is evaluated first and stores an incremented swipe count on every
        // selection, even when no ad is loaded.
        if (AppHelper.shouldShowAd(this, repeat, steps) &&
                Appodeal.isLoaded(3)) {
            Appodeal.show(this, 3);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    public void onClick(View view) {
        // Every action targets the page currently showing, which may differ from the one the
        // activity opened on.
        WallpaperItem cell = cells.get(pager.getCurrentItem());
        if (cell == null) {
            Toast.makeText(this, getString(R.string.wallpaper_sorry), Toast.LENGTH_SHORT).show();
        } else {
            switch (view.getId()) {
                case R.id.fab_btn_like:
                    String message;
                    // The icon and message follow the state found before the change, so an
                    // existing favorite gets removed and any other item gets added. Removal needs
                    // only the id, while adding stores the whole item.
                    if (FavoritesStore.isFavorite(this, cell.id)) {
                        message = getString(R.string.rm_favorite);
                        likeButton.setImageResource(R.drawable.ic_favorite_border_white_24dp);
                        FavoritesStore.removeFavorite(this, cell.id);
                    } else {
                        message = getString(R.string.add_favorite);
                        likeButton.setImageResource(R.drawable.ic_favorite_white_24dp);
                        FavoritesStore.addFavorite(this, cell);
                    }
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;
                case R.id.fab_btn_info:
                    // An empty description shows the no_info message instead of an empty toast.
                    if (cell.description.isEmpty()) {
                        Toast.makeText(this, getString(R.string.no_info), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, cell.description, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.fab_btn_share:
                    // Below Android 6.0, storage permission is granted at install, so sharing runs
                    // directly. Otherwise a missing grant is requested with code 2, and sharing
                    // continues in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        } else {
                            ImageShareHelper.shareImage(this, cell.image);
                        }
                    } else {
                        ImageShareHelper.shareImage(this, cell.image);
                    }
                    break;
                case R.id.fab_btn_download:
                    // This follows the same pattern as share but uses request code 1, which
                    // onRequestPermissionsResult maps back to download.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            ImageShareHelper.downloadImage(this, cell.image);
                        }
                    } else {
                        ImageShareHelper.downloadImage(this, cell.image);
                    }
                    break;
                case R.id.fab_btn_set:
                    // Only the image path is passed. CropActivity prefixes it with the base
                    // address itself.
                    Intent intent = new Intent(ImageActivity.this, CropActivity.class);
                    intent.putExtra("image_url", cell.image);
                    startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 1 means download and code 2 means share, matching onClick. An empty grantResults
        // array counts as denied. Each denial, and any other code, shows the download failure
        // message.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageShareHelper.downloadImage(this,
                        cells.get(pager.getCurrentItem()).image);
            } else {
                Toast.makeText(this, getString(R.string.download_image_failure),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageShareHelper.shareImage(this,
                        cells.get(pager.getCurrentItem()).image);
            } else {
                Toast.makeText(this, getString(R.string.download_image_failure),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.download_image_failure),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Visibility is recomputed from AppHelper.isOnline on every call rather than cached.
     */
    private void updateNetworkWarning() {
        if (AppHelper.isOnline(this)) {
            noInternetWarning.setVisibility(View.GONE);
        } else {
            noInternetWarning.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        YandexMetrica.onResumeActivity(this);
        // The banner area is shown only if the banner is loaded at resume time, and it is not
        // rechecked until the next resume.
        Appodeal.onResume(this, 4);
        if (Appodeal.isLoaded(4)) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        updateNetworkWarning();
    }

    @Override
    protected void onPause() {
        YandexMetrica.onPauseActivity(this);
        super.onPause();
    }
}
