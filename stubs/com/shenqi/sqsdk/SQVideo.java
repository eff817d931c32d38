package com.shenqi.sqsdk;

import android.app.Activity;
import android.content.Context;

import com.shenqi.sdk.listener.VideoListener;

/**
 * Stand-in for the ad SDK (no registry serves it): it counts fetches and has no video until a test,
 * acting as the network, sets ready; playing takes the ready video, and the test reports the rest
 * through the listener it keeps (played to the end, closed).
 */
public class SQVideo {
	/** The last one created, for a test acting as the network. */
	public static SQVideo last;
	public final String posId;
	public final VideoListener listener;
	public int fetches;
	public boolean ready;
	public boolean playing;

	public SQVideo(Activity activity, String posId, VideoListener listener) {
		this.posId = posId;
		this.listener = listener;
		last = this;
	}

	public void fetcgedVideo() {
		fetches++;
	}

	public boolean isVideoReady() {
		return ready;
	}

	public void playVideoAd(Context context) {
		playing = ready;
		ready = false;
	}

	public void onDestory() {
	}
}
