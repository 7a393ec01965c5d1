/*
 * Shows one wallpaper in a cropping view and, on a click, applies the selected area as the device
 * wallpaper. onCreate reads the "image_url" extra, appends it to the base address string resource
 * and loads it as a center-cropped bitmap into the crop view. A missing extra or value shows a
 * failure toast and closes the screen. onClick takes the current crop and hands it to
 * WallpaperManager with a suggested size. It then reports the outcome, shows an ad if one is
 * loaded and closes the screen.
 */
package com.hd.ironman.wallpers.ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edmodo.cropper.CropImageView;
import com.hd.ironman.wallpers.ImageLoader;
import com.hd.ironman.wallpers.R;
import com.hd.ironman.wallpers.util.ImageShareHelper;

import java.io.IOException;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        cropImageView = findViewById(R.id.CropImageView);

        // Without extras or an "image_url" value there is nothing to load, so each of these
        // branches shows the failure toast and finishes.
        if (getIntent().getExtras() == null) {
            showCropFailure();
        } else {
            String image = getIntent().getExtras().getString("image_url");
            if (image == null) {
                showCropFailure();
            } else {
                ImageLoader.with(this)
                        .asBitmap()
                        .centerCrop()
                        .load(String.format("%s%s", getString(R.string.base), image))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                         Transition<? super Bitmap> transition) {
                                // The bitmap arrives asynchronously after onCreate has returned,
                                // and the crop view has no image until then.
                                cropImageView.setImageBitmap(resource);
                            }
                        });
            }
        }
    }

    private void showCropFailure() {
        Toast.makeText(this, getString(R.string.crop_image_failure), Toast.LENGTH_SHORT)
                .show();

        finish();
    }

    @Override
    public void onClick(View view) {
        // getCroppedImage returns the area currently selected in the crop view, not the whole
        // loaded bitmap.
        Bitmap imageCropped = cropImageView.getCroppedImage();
        try {
            WallpaperManager manager = WallpaperManager.getInstance(this);
            manager.setBitmap(imageCropped);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The suggested size is the screen size when the crop is wider than the screen,
            // otherwise the crop's own size. For example, on a 1080-pixel-wide screen a 1500-wide
            // crop suggests the display metrics, while an 800x1200 crop suggests 800x1200.
            if (displayMetrics.widthPixels < imageCropped.getWidth())
                manager.suggestDesiredDimensions(displayMetrics.widthPixels,
                        displayMetrics.heightPixels);
            else
                manager.suggestDesiredDimensions(imageCropped.getWidth(),
                        imageCropped.getHeight());
            // dismissProgress clears the dialog shared through ImageShareHelper on both outcomes,
            // and only calls dismiss if a dialog is showing.
            ImageShareHelper.dismissProgress();
            Toast.makeText(this, getString(R.string.wallpaper_is_set), Toast.LENGTH_SHORT)
                    .show();
        } catch (IOException e) {
            e.printStackTrace();
            ImageShareHelper.dismissProgress();
            Toast.makeText(this, getString(R.string.wallpaper_set_failure), Toast.LENGTH_SHORT)
                    .show();
        }
        // The ad is shown only if it is already loaded, and the activity closes whether or not the
        // wallpaper was set.
        if (Appodeal.isLoaded(3)) {
            Appodeal.show(this, 3);
        }
        finish();
    }
}
