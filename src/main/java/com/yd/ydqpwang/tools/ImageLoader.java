package com.yd.ydqpwang.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.yd.ydqpwang.model.YidongApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Image helpers of the detail pages.
 */
public class ImageLoader {
	/** Side margins of the detail text, in dp. */
	private static final int MARGIN_DP = 20;

	/** Loads the image at {@code url} off the main thread and sets it as {@code iv}'s background. */
	public void setUSBackground(final String url, final ImageView iv) {
		// On failure nothing is posted, and iv keeps its background.
		new Thread(new Runnable() {
			public void run() {
				// This goes through the shared loader, so cached images are used and new ones are
				// stored.
				final Bitmap bitmap = YidongApplication.AsyncImageLoader.loadImageFromUrl(url);
				if (bitmap != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							// The background is set on the main thread, as views require.
							iv.setBackgroundDrawable(new BitmapDrawable(iv.getResources(), bitmap));
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The size to draw {@code drawable} at in {@code activity}'s text: "width" (Integer) the screen
	 * width less the margins, "height" (Double) that width times the image's aspect ratio.
	 */
	public Map<String, Object> setHtmlBackground(Drawable drawable, Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The margin is subtracted once in total: 1080 px at density 3 gives 1080 − 60 = 1020.
		int width = dm.widthPixels - (int) (MARGIN_DP * dm.density);
		double height = 0;
		// Drawables without an intrinsic size report −1; height then stays 0 instead of being
		// divided by it.
		if (drawable.getIntrinsicWidth() > 0) {
			// A 400×300 image at width 1020 gives 1020 × 300 / 400 = 765.0.
			height = (double) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("width", Integer.valueOf(width));
		map.put("height", Double.valueOf(height));
		return map;
	}
}
