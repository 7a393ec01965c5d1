/*
 * Fetches a wallpaper by path and either shares it through a chooser or saves it to the public
 * Pictures folder, with a shared spinner dialog over the work. Both entry points call showProgress
 * and load the bitmap with Glide from the base address plus the path. Their success, load-failure
 * and I/O-error paths each call dismissProgress. Sharing writes one fixed temporary JPEG to
 * external storage and passes it by content URI on Android 7.0 and later, or by file URI earlier.
 * Downloading writes on a background thread and reports the outcome as a string resource id shown
 * in a toast.
 */
package com.hd.ironman.wallpers.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hd.ironman.wallpers.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageShareHelper {

    /**
     * The dialog that is showing, built with the Context of the showProgress call that showed it.
     * dismissProgress drops it, so the next call builds one for its own Context.
     */
    private static ProgressDialog progressDialog = null;

    public static void showProgress(Context context) {
        // An existing dialog is reused, so a second call before dismissProgress shows the same
        // dialog, built with the first Context. It is not cancelable, so only dismissProgress
        // closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
        }
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void shareImage(final Context context, final String imageUrl) {
        ImageShareHelper.showProgress(context);
        ImageShareHelper.loadBitmap(context, imageUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,
                                         Transition<? super Bitmap> transition) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The image is encoded as a quality-100 JPEG in memory first, then written to the
                // file in one call.
                resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The same file name is used every time, so each share overwrites the previous
                // one. createNewFile's result does not matter because FileOutputStream creates or
                // truncates the file anyway.
                File f = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "temporary_file.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
                    }
                    // share the image
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // From Android 7.0, file URIs may not be exposed to other apps, so a
                    // FileProvider content URI is used. Its authority string has to match the
                    // provider the app declares.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(context,
                                        "com.hd.ironman.wallpers.FileProvider", f));
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(String.format("file://%s/temporary_file.jpg",
                                        Environment.getExternalStorageDirectory().getPath())));
                    }
                    // The dialog is dismissed before the chooser opens. On a write error it is
                    // dismissed and nothing is shared.
                    ImageShareHelper.dismissProgress();
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (IOException e) {
                    e.printStackTrace();
                    ImageShareHelper.dismissProgress();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ImageShareHelper.dismissProgress();
            }
        });
    }

    public static void downloadImage(final Activity activity, final String imageUrl) {
        ImageShareHelper.showProgress(activity);
        ImageShareHelper.loadBitmap(activity, imageUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap,
                                         Transition<? super Bitmap> transition) {
                @SuppressLint("StaticFieldLeak")
                AsyncTask<Void, Void, Integer> saveTask = new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        File file;
                        try {
                            File dir = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES + File.separator +
                                            activity.getString(R.string.app_name));

                            // The exists test comes first because mkdirs returns false for a
                            // folder that is already there.
                            if (!dir.exists() && !dir.mkdirs()) {
                                return R.string.download_image_failure;
                            }
                            // The file name is the path with every "/img/" removed, so
                            // "/img/a.jpg" becomes "a.jpg". The canonical-path test then rejects
                            // names that resolve outside the folder, such as ones with ".."
                            // segments.
                            file = new File(dir, imageUrl.replace("/img/", ""));
                            if (!file.getCanonicalPath().startsWith(
                                    dir.getCanonicalPath() + File.separator)) {
                                return R.string.download_image_failure;
                            }
                            // createNewFile returns false when the file already exists, so saving
                            // the same image again reports download_image_exist and leaves the old
                            // file untouched.
                            if (!file.createNewFile()) {
                                return R.string.download_image_exist;
                            }
                            FileOutputStream fOut = new FileOutputStream(file);
                            try {
                                // A false result from compress is turned into an IOException so it
                                // takes the delete-and-rethrow path, and the outer catch then
                                // reports failure.
                                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                                    throw new IOException("The image was not written");
                                }
                                fOut.flush();
                            } catch (IOException e) {
                                // A partial file would make every retry report an earlier save.
                                file.delete();
                                throw e;
                            } finally {
                                fOut.close();
                            }
                            // Scanning registers the new file with the media store so gallery apps
                            // can list it. The callback only logs.
                            MediaScannerConnection.scanFile(activity, new String[]{
                                            file.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                        }
                                    });
                        } catch (IOException e) {
                            e.printStackTrace();
                            return R.string.download_image_failure;
                        }
                        return R.string.download_image_success;
                    }


                    @Override
                    protected void onPreExecute() {
                        // onPreExecute runs on the main thread before the write starts, and an ad
                        // is shown only if one is already loaded.
                        if (Appodeal.isLoaded(3)) {
                            Appodeal.show(activity, 3);
                        }
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        showResult(result);
                    }

                    protected void showResult(Integer result) {
                        ImageShareHelper.dismissProgress();
                        Toast.makeText(activity, activity.getString(result), Toast.LENGTH_SHORT)
                                .show();
                    }
                };
                // THREAD_POOL_EXECUTOR runs the save in parallel instead of queueing it behind
                // other AsyncTasks on the default serial executor.
                saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ImageShareHelper.dismissProgress();
            }
        });
    }

    // Load the image as a Bitmap into the given target
    private static void loadBitmap(Context context, String image, SimpleTarget<Bitmap> target) {
        // The request address is the base string resource followed by the path, the same scheme
        // the activities use.
        Glide.with(context)
                .asBitmap()
                .load(String.format("%s%s", context.getString(R.string.base), image))
                .into(target);
    }
}
