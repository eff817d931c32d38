package com.meizu.gamesdk.offline.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzPayListener;

/**
 * Stand-in for the store's offline game SDK (no registry serves it): it keeps the ids it was inited with
 * and the last pay request, and answers every pay unpaid (code 5) unless a test's own call sets the next answer.
 */
public class MzGameCenterPlatform {
	private static final int UNPAID = 5;
	private static String appId;
	private static String appKey;
	private static Bundle lastPayInfo;
	private static int nextPayCode = UNPAID;

	public static void init(Context context, String appId, String appKey) {
		MzGameCenterPlatform.appId = appId;
		MzGameCenterPlatform.appKey = appKey;
	}

	public static void onActivityCreate(Activity activity) {
	}

	public static void singlePay(Activity activity, Bundle payInfo, MzPayListener listener) {
		lastPayInfo = payInfo;
		int code = nextPayCode;
		nextPayCode = UNPAID;
		listener.onPayResult(code, new Bundle(), code == 0 ? "paid" : "unpaid");
	}

	/** For tests: the code that the next pay answers. */
	public static void answerNextPay(int code) {
		nextPayCode = code;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static Bundle getLastPayInfo() {
		return lastPayInfo;
	}
}
