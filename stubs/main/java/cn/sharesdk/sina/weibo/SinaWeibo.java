/*
 * Stand-in for the ShareSDK third-party sign-in service (cannot be had here):
 * the name of one sign-in platform.
 */
package cn.sharesdk.sina.weibo;

/**
 * Names the SinaWeibo platform for {@code ShareSDK.getPlatform}.
 */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
