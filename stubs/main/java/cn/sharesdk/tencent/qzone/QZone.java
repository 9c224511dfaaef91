/*
 * Stand-in for the ShareSDK third-party sign-in service (cannot be had here):
 * the name of one sign-in platform.
 */
package cn.sharesdk.tencent.qzone;

/**
 * Names the QZone platform for {@code ShareSDK.getPlatform}.
 */
public class QZone {
	public static final String NAME = "QZone";
}
