/*
 * Caches bitmaps decoded from drawable resources, keyed by resource id. Each entry is sized by its
 * pixel bytes, and each bitmap is recycled as it leaves the cache. getBitmap decodes and stores on
 * a miss, or when the cached bitmap was already recycled.
 */
package com.didi.help.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {
    final IntroduceActivity activity;

    public BitmapLruCache(IntroduceActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    protected int sizeOfBitmap(Integer key, Bitmap value) {
        // Row bytes times height is the pixel buffer size. For example, a 100-pixel-wide ARGB_8888
        // row is 400 bytes, so 200 rows come to 80000. A recycled bitmap counts as 0.
        return !value.isRecycled() ? value.getRowBytes() * value.getHeight() : 0;
    }

    public Bitmap getBitmap(final int key) {
        Bitmap value = (Bitmap) this.get(key);
        if (value == null || value.isRecycled()) {
            value = BitmapFactory.decodeResource(activity.getResources(), key);
            this.put(key, value);
        }
        return value;
    }

    /**
     * Runs on eviction, on replacement by put and on explicit removal alike, so the outgoing
     * bitmap is recycled in every case.
     */
    protected void recycleEvicted(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (oldValue != null && !oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }

    /**
     * The raw LruCache passes Object values; this and sizeOf cast them and delegate to the typed
     * methods.
     */
    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        this.recycleEvicted(evicted, (Integer) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return this.sizeOfBitmap((Integer) key, (Bitmap) value);
    }

}
