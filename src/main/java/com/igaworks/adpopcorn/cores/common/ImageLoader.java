/*
 * Loads a picture from a URL on one shared background thread, decodes it there and scales it when
 * asked. It then hands the picture to the main thread, which sets it on an ImageView and runs the
 * caller's callback.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    // One loading thread: images are fetched in the order they are asked for.
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    /**
     * Fetches the image at url off the main thread, scaled to width x height when both are above 0,
     * and sets it on the view on the main thread, then runs onLoaded if given. A URL that does not
     * load or decode leaves the view as it was.
     */
    public static void loadImage(Context context, String url, ImageView view, int width, int height, Runnable onLoaded) {
        // Created on the calling thread but bound to the main looper, so the view is only ever
        // touched on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        loader.execute(() -> {
            Bitmap bitmap;
            // A null or malformed url throws MalformedURLException, which is an IOException, so it
            // ends up in the catch too; the stream is closed either way.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return;
            }
            // decodeStream gives null for data that is not an image.
            if (bitmap == null)
                return;
            Bitmap image = width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
            main.post(() -> {
                view.setImageBitmap(image);
                if (onLoaded != null)
                    onLoaded.run();
            });
        });
    }
}
