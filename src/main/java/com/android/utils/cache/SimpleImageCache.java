/*
 * Image cache keyed by file path that decodes bitmaps from local files.
 */
package com.android.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.utils.log.JLog;

import java.io.File;

public class SimpleImageCache extends ImageCache<String> {

	private static final String TAG = "SimpleImageCache";
	private JLog mJLog = new JLog(TAG, true, 3);

	public SimpleImageCache(Context aContext) {
		super(aContext);
	}

	@Override
	protected Bitmap doCreateBitmap(String aKey) {
		// Null is returned for an empty key, a missing path or a directory, and also when
		// BitmapFactory cannot decode the file; both failure branches log at level 5.
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(aKey)) {
			File bitmapFile = new File(aKey);
			if (bitmapFile.exists() && bitmapFile.isFile()) {
				mJLog.print("doCreateBitmap -- bitmapPath = " + aKey);
				bitmap = BitmapFactory.decodeFile(aKey);
			} else {
				mJLog.print("bitmapPath is null or bitmap not existence!!! bitmapPath = " + aKey, 5);
			}
		} else {
			mJLog.print("bitmapPath is null or bitmap not existence!!! bitmapPath = " + aKey, 5);
		}
		return bitmap;
	}
}
