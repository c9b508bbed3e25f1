// Stand-in for ShareSDK's Platform: an empty type, used only as a parameter type.
package cn.sharesdk.framework;

public class Platform {

	/** Stand-in for a platform's share parameters: an empty type. */
	public static class ShareParams {
	}
}
