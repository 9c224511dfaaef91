/*
 * Stand-in for the ShareSDK third-party sign-in service (cannot be had here):
 * a platform answers showUser with the profile a test has set on it, or cancels.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A sign-in platform. It never holds a valid authorisation; {@link #showUser} reports the profile
 * given by {@link #setProfile} to the listener on the caller's thread, or a cancel when none is set.
 */
public class Platform {
	/** Action code of fetching the user's profile. */
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private PlatformActionListener listener;
	HashMap<String, Object> profile;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return new PlatformDb(this);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** No single-sign-on client app exists here, so there is nothing to switch. */
	public void SSOSetting(boolean disable) {
	}

	/** Sets the profile the platform reports for its user (its "id" is the user id). */
	public void setProfile(HashMap<String, Object> profile) {
		this.profile = profile;
	}

	/** Reports the user's profile to the listener: onComplete with the profile, or onCancel. */
	public void showUser(String account) {
		// Answers at once; real ShareSDK fetches online and calls back on another thread.
		if (listener == null) {
			return;
		}
		if (profile != null) {
			listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(profile));
		} else {
			listener.onCancel(this, ACTION_USER_INFOR);
		}
	}

	public boolean isValid() {
		return false;
	}
}
