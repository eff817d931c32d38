package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for the analytics agent (no registry serves it): it keeps the ids it was inited with and sends nothing.
 */
public class TCAgent {
	private static String appId;
	private static String channelId;

	public static void init(Context context, String appId, String channelId) {
		TCAgent.appId = appId;
		TCAgent.channelId = channelId;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getChannelId() {
		return channelId;
	}
}
