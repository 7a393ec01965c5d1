package com.hd.ironman.wallpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.hd.ironman.wallpers.util.ImageShareHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import wallpaperserver.WallpaperServer;

/** Starts the wallpaper server stand-in at the base URL's port, serving a JPEG at /img/a.jpg. */
public class ServerRule extends ExternalResource {

    private HttpServer server;

    @Override
    protected void before() throws Exception {
        File folder = Files.createTempDirectory("wallpapers").toFile();
        new File(folder, "img").mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "img/a.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String base = RuntimeEnvironment.getApplication().getString(R.string.base);
        server = WallpaperServer.start(folder, Uri.parse(base).getPort());
    }

    @Override
    protected void after() {
        server.stop(0);
        // Each test stands for a new process: Glide and the progress dialog start anew.
        Glide.tearDown();
        ReflectionHelpers.setStaticField(ImageShareHelper.class, "progressDialog", null);
    }

    /** Decodes a JPEG that the app wrote, as a Bitmap. */
    public static Bitmap decode(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
