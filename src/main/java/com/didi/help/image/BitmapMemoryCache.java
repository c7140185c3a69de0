package com.didi.help.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapMemoryCache extends LruCache<String,Bitmap>{

	public BitmapMemoryCache(float maxSizeFraction) {
		// Capacity is a fraction of the heap limit in bytes; 0.125 on a 64 MB heap gives 8 MB.
		super((int)(Runtime.getRuntime().maxMemory() * maxSizeFraction));
	}
	
	protected int bitmapSize(String key, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return 0;
		}
		else {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}
	
	/**
	 * Removed or replaced bitmaps are recycled, so a caller must not draw one after it leaves the
	 * cache.
	 */
	protected void evictBitmap(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		if (oldValue != null && !oldValue.isRecycled()) {
			oldValue.recycle();
		}
	}
	
	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		evictBitmap(evicted, key, oldValue, newValue);
	}
	
	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}
}
