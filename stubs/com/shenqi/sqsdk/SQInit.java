package com.shenqi.sqsdk;

import android.content.Context;

import com.shenqi.sdk.listener.IInitListener;

/**
 * Stand-in for the ad SDK (no registry serves it): init fails on an empty id.
 */
public class SQInit {
	public static void Init(Context context, String id, IInitListener listener) {
		if (id == null || id.isEmpty()) {
			listener.onInit(1, "empty id");
		} else {
			listener.onInit(0, "ok");
		}
	}
}
