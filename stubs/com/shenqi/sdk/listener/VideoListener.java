package com.shenqi.sdk.listener;

/**
 * Stand-in for the ad SDK (no registry serves it): rewarded video ad events.
 */
public interface VideoListener {
	void onVideoAdReady();

	void onVideoAdPlayFailed(String error);

	void onVideoAdPlayComplete();

	void onVideoAdFailed(String error);

	void onVideoAdClose();
}
