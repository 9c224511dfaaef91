/*
 * Stand-in for the ShareSDK third-party sign-in service (cannot be had here):
 * the callback of a platform action.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Result of a platform action (such as Platform.ACTION_USER_INFOR).
 */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
