/*
 * Stand-in for the ShareSDK third-party sign-in service (cannot be had here):
 * the stored account data of a platform.
 */
package cn.sharesdk.framework;

/**
 * A platform's account data, read from the profile set on it.
 */
public class PlatformDb {
	private final Platform platform;

	PlatformDb(Platform platform) {
		this.platform = platform;
	}

	/** The profile's "id" as text, or null when no profile or id is set. */
	public String getUserId() {
		Object id = platform.profile == null ? null : platform.profile.get("id");
		return id == null ? null : String.valueOf(id);
	}
}
