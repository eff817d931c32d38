package com.shenqi.sdk.listener;

/**
 * Stand-in for the ad SDK (no registry serves it): full-screen (splash) ad events.
 */
public interface FullScreenListener {
	void onFullScreenAdDismiss();

	void onFullScreenAdFailed(String msg);

	void onFullScreenAdShow();
}
