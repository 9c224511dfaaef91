package com.yd.ydqpwang.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Small helpers shared by the screens.
 */
public class MyUtil {
	/** Equatorial earth radius in metres. */
	private static final double EARTH_RADIUS = 6378137;
	private static final Random RANDOM = new Random();

	/** Makes every page change of {@code vp} take {@code duration} ms. */
	public static void setViwScroll(ViewPager vp, final int duration) {
		try {
			// The private field is found by name; if it is missing, the exception is caught and
			// the default speed stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(vp, new Scroller(vp.getContext(), new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
					// The duration passed in by ViewPager is replaced, so swipes and
					// setCurrentItem both take the fixed time.
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A new shopping-cart key: the current time and four random digits. */
	public static String generateCarKey() {
		// 1000 + nextInt(9000) always has four digits (1000 to 9999), so a 13-digit time gives a
		// 17-character key. Two keys made in the same millisecond match with a chance of 1 in
		// 9000.
		return System.currentTimeMillis() + "" + (1000 + RANDOM.nextInt(9000));
	}

	/** Whether {@code mobiles} is a mainland mobile number (11 digits, 13x to 19x). */
	public static boolean isMobileNO(String mobiles) {
		// matches tests the whole string, so spaces or a "+86" prefix fail; null throws.
		return mobiles.matches("^1[3-9]\\d{9}$");
	}

	/** Whether a network connection is up. */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no network at all.
		return info != null && info.isConnected();
	}

	/** {@code value} rounded half-up to {@code scale} decimals. */
	public static double formatToNumberDouble(double value, int scale) {
		// valueOf uses the double's shortest decimal form, so 2.675 at scale 2 gives 2.68. NaN or
		// an infinity throws NumberFormatException.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** Great-circle distance in metres between two points given in degrees. */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula; with this radius one degree of latitude comes to about 111,319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/** {@link #getDistance(double, double, double, double)} in whole metres. */
	public static double gps2m(double lat1, double lng1, double lat2, double lng2) {
		// Math.round returns a long, which is widened back to a double.
		return Math.round(getDistance(lat1, lng1, lat2, lng2));
	}
}
