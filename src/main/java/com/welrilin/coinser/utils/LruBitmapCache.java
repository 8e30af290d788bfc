package com.welrilin.coinser.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

/**
 * Bitmap cache whose capacity and entry sizes are both counted in kilobytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> {

    public LruBitmapCache() {
        super(getDefaultLruCacheSize());
    }

    @Override
    public final int sizeOf(@NonNull String key, @NonNull Bitmap value) {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    /**
     * An eighth of the heap limit, in kilobytes; a 256 MB limit gives 262144 / 8 = 32768 KB.
     */
    private static int getDefaultLruCacheSize() {
        long kb = Runtime.getRuntime().maxMemory() / 1024L;

        return (int) kb / 8;
    }
}
