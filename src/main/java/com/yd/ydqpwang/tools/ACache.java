package com.yd.ydqpwang.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * Bitmap cache kept in memory and as PNG files under the app's cache folder, so images stay
 * available offline.
 */
public class ACache {
	private final File dir;
	/**
	 * The limit is counted in bytes because sizeOf returns each bitmap's byte count; one 1024×1024
	 * ARGB_8888 bitmap (4 MiB) fills it.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public ACache(Context context) {
		dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
	}

	/** The bitmap stored under {@code key}, or null. */
	public Bitmap getAsBitmap(String key) {
		Bitmap bitmap = memory.get(key);
		if (bitmap == null) {
			File file = fileOf(key);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					// A bitmap decoded from disk goes back into memory, so the next lookup skips
					// the file.
					memory.put(key, bitmap);
				}
			}
		}
		return bitmap;
	}

	public void put(String key, Bitmap value) {
		memory.put(key, value);
		try {
			FileOutputStream out = new FileOutputStream(fileOf(key));
			// PNG is lossless, so the quality value of 100 has no effect.
			value.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File fileOf(String key) {
		// A name-based UUID of the key's bytes gives each URL one fixed file name that is valid on
		// any filesystem.
		return new File(dir, UUID.nameUUIDFromBytes(key.getBytes()).toString());
	}
}
