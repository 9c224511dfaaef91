package com.yd.ydqpwang.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.yd.ydqpwang.model.YidongApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images over HTTP off the main thread and shows them on the main thread. Loaded images are
 * kept in {@link YidongApplication#mMark}.
 */
public class AsyncImageLoader {
	/** Shows the image at {@code url} in {@code iv}: at once when cached, else once it is loaded. */
	public static void ShowView(final String url, final ImageView iv) {
		// A null or empty URL leaves iv as it is.
		if (url == null || url.length() == 0) {
			return;
		}
		// When the bitmap is not in memory, the cached file is decoded here on the calling thread.
		Bitmap bitmap = YidongApplication.mMark.getAsBitmap(url);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		// Each miss starts its own thread, so the same URL asked for twice is fetched twice.
		new Thread(new Runnable() {
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded != null) {
					// Views may only be changed on the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							iv.setImageBitmap(loaded);
						}
					});
				}
			}
		}).start();
	}

	/** Same as {@link #ShowView(String, ImageView)}. */
	public void ShowViews(String url, ImageView iv) {
		ShowView(url, iv);
	}

	/** Same as {@link #ShowView(String, ImageView)}. */
	public void ShowMark(String url, ImageView iv) {
		ShowView(url, iv);
	}

	/** Loads the image at {@code url} on the calling thread; null on failure. */
	public Bitmap loadImageFromUrl(String url) {
		return load(url);
	}

	private static Bitmap load(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// The cache is checked again because loadImageFromUrl reaches this method without
		// ShowView's check.
		Bitmap bitmap = YidongApplication.mMark.getAsBitmap(url);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect and read limits are 15 s each, so a failing load can take about 30 s.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			// decodeStream gives null for a body that is not an image; nothing is then cached.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (bitmap != null) {
			YidongApplication.mMark.put(url, bitmap);
		}
		return bitmap;
	}
}
