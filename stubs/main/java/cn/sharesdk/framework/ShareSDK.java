/*
 * Stand-in for the ShareSDK third-party sign-in service (cannot be had here):
 * keeps one Platform per platform name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * Entry point: hands out the sign-in platforms, one instance per name until {@link #stopSDK}.
 */
public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/** Nothing to connect to here; the platforms are made on demand. */
	public static void initSDK(Context context) {
	}

	/** The platforms the app signs in with: QZone, Tencent Weibo and Sina Weibo. */
	public static Platform[] getPlatformList(Context context) {
		return new Platform[] { getPlatform(context, QZone.NAME), getPlatform(context, TencentWeibo.NAME),
				getPlatform(context, SinaWeibo.NAME) };
	}

	/** Drops the platforms and any profiles set on them. */
	public static synchronized void stopSDK(Context context) {
		platforms.clear();
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}
}
