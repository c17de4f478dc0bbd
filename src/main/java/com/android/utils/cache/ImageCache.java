/*
 * Loads bitmaps through a size-bounded LRU cache. Subclasses supply doCreateBitmap. loadBitmap
 * serves cache hits at once and builds misses on a five-thread pool, then hands the result to the
 * callback through a Handler. release evicts every entry and stops the pool.
 */
package com.android.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.collection.LruCache;

import com.android.utils.log.JLog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ImageCache<T> {

	private LruCache<T, Bitmap> mCache;
	private Executor mExecutor;
	public static final JLog LOG = new JLog("ImageCache", false, 3);
	protected Context mContext;

	public interface OnImageLoadCompleteCallback<T> {
		public void onImageLoadComplete(T aKey, Bitmap aBitmap);
	}

	protected abstract Bitmap doCreateBitmap(T aKey);

	public ImageCache(Context aContext) {
		// The default budget is 4,194,304 bytes, which the constructor logs as 4096 KB.
		this(aContext, 1024 * 1024 * 4);
	}

	public ImageCache(final Context aContext, int cacheSize) {
		mContext = aContext;

		LOG.print("cacheSize = " + cacheSize / 1024 + " KB");
		mCache = new LruCache<T, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(T key, Bitmap value) {
				// Cost is counted in bytes, so the budget limits pixel memory; for example, a
				// 100x100 ARGB_8888 bitmap has 400 row bytes and costs 40,000.
				return value.getRowBytes() * value.getHeight();
			}

			@Override
			protected void entryRemoved(boolean evicted, T key, Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
				LOG.print("entryRemoved,evicted = " + evicted + ",key = " + key + ",oldValue = " + oldValue + ",newValue = " + newValue);
				// Entries are not recycled here; bitmaps handed to callers may still be displayed,
				// so the garbage collector reclaims them once no longer referenced.
			}
		};
		mExecutor = Executors.newFixedThreadPool(5);
	}

	public void loadBitmap(final T aKey, final OnImageLoadCompleteCallback<T> aCallback) {
		final LruCache<T, Bitmap> cache = mCache;
		final Bitmap bitmap = cache.get(aKey);
		if (bitmap == null) {
			// This Handler is bound to the calling thread's Looper, so loadBitmap must run on a
			// Looper thread, and callbacks for misses arrive back on that thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					aCallback.onImageLoadComplete(aKey, (Bitmap) msg.obj);
				}
			};
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					LOG.print("no cache found,so create a new bitmap by key = " + aKey);
					Bitmap bitmap = doCreateBitmap(aKey);
					if (bitmap != null) {
						LOG.print("push the new bitmap into cache");
						cache.put(aKey, bitmap);
					}
					// The message is sent even when the bitmap is null, so callers must handle a
					// null result; nulls are never cached, so the next load for that key tries
					// again.
					handler.obtainMessage(0, bitmap).sendToTarget();
				}
			});
		} else {
			LOG.print("get image from cache,Key = " + aKey);
			// A cache hit invokes the callback synchronously, before loadBitmap returns.
			aCallback.onImageLoadComplete(aKey, bitmap);
		}
	}

	public void release() {
		mContext = null;
		if (mCache != null) {
			mCache.evictAll();
			mCache = null;
		}
		if (mExecutor != null) {
			((ExecutorService) mExecutor).shutdownNow();
		}
		mExecutor = null;
	}
}
