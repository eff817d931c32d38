/*
 * Base for a second ad network whose hooks do nothing here; getInstance keeps one instance and
 * overwrites the static activity on every call, so the latest caller's activity is the one stored.
 */
package com.pelvavik.channel.common;

import android.app.Activity;

/**
 * 第三方广告基类，接入第三方广告时重载这个类；本包未接入（Constants.IS_OPEN_OTHER_AD为0）。
 */
public class OtherAdInterface {

	private static OtherAdInterface otherAdInterface = null;
	protected static Activity mactivity;

	public synchronized static OtherAdInterface getInstance(Activity activity) {
		OtherAdInterface.mactivity = activity;
		if (null == otherAdInterface) {
			otherAdInterface = new OtherAdInterface();
		}
		return otherAdInterface;
	}

	/**
	 * 第三方广告初始化，子类重写
	 */
	public void initOtherAd() {
	}

	/**
	 * 展示插屏，子类重写
	 */
	public void showInterstitialAd() {
	}

	/**
	 * 展示激励视频，子类重写
	 */
	public void showRewardVideoAd() {
	}
}
