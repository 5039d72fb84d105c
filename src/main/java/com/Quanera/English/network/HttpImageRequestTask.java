/*
 * Downloads and shows one image in two phases of one AsyncTask. doInBackground runs off the main
 * thread: it opens the URL, decodes the stream and caches a good bitmap. onPostExecute runs on the
 * main thread and sets that bitmap on the view. The url field carries the address from the first
 * phase to the second, so the task must be started with execute(url).
 */
package com.Quanera.English.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one image URL in the background, puts the bitmap into the cache under that URL and sets
 * it on the ImageView, if the ImageView is still tagged with that URL.
 */
public class HttpImageRequestTask extends AsyncTask<String, Void, Bitmap> {
    private static final String TAG = "HttpImageRequestTask";

    private LruCache<String, Bitmap> lruCache;
    private ImageView imageView;
    private String url;

    public HttpImageRequestTask(LruCache<String, Bitmap> lruCache, ImageView imageView) {
        this.lruCache = lruCache;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first argument is used, and it is kept so that onPostExecute can compare it
        // with the view's tag.
        url = urls[0];
        try (InputStream inputStream = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // decodeStream gives null for data it can't decode, and a null is never put into the
            // cache.
            if (bitmap != null) {
                lruCache.put(url, bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, "Could not load " + url, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A view that was retagged for another row in the meantime keeps its new image, but the
        // bitmap stays cached for later use.
        if (bitmap != null && url.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
