package com.synera.college.supportingfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;

/**
 * Loads image URLs into ImageViews. Downloads run on AsyncTask's thread pool; the Bitmap is set on
 * the UI thread. Decoded bitmaps are kept in a small in-memory cache per loader.
 */
public class ImageLoader {

    /** Longest side, in pixels, a downloaded image is scaled down to (by powers of two). */
    private static final int MAX_SIDE = 1024;

    /** About an eighth of the heap, counted in kilobytes. */
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

    /** The URL each view last asked for, so a late download cannot overwrite a newer one. */
    private final WeakHashMap<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    /**
     * The context is not used: callers build loaders in field initialisers and pass null.
     */
    public ImageLoader(Context context) {
    }

    /**
     * Call on the UI thread. A null or empty URL, or a failed download, leaves the view's current
     * image in place.
     */
    public void DisplayImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            wanted.remove(imageView);
            return;
        }
        wanted.put(imageView, url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        new LoadTask(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final String url;
        private final ImageView imageView;

        LoadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                Utils.CopyStream(is, os);
                is.close();
                byte[] data = os.toByteArray();

                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                while (bounds.outWidth / opts.inSampleSize > MAX_SIDE
                        || bounds.outHeight / opts.inSampleSize > MAX_SIDE) {
                    opts.inSampleSize *= 2;
                }
                return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (Exception e) {
                Log.e("ImageLoader", "Error loading " + url + ": " + e.toString());
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            memoryCache.put(url, bitmap);
            if (url.equals(wanted.get(imageView))) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
