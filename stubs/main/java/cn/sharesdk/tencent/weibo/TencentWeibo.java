/*
 * Stand-in for the ShareSDK third-party sign-in service (cannot be had here):
 * the name of one sign-in platform.
 */
package cn.sharesdk.tencent.weibo;

/**
 * Names the TencentWeibo platform for {@code ShareSDK.getPlatform}.
 */
public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
