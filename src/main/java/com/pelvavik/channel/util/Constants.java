/*
 * Static ad switches compared as strings "1" or "0", plus the config key that names the
 * interstitial slot id.
 */
package com.pelvavik.channel.util;

/**
 * 广告开关 1：开，0：关
 */
public class Constants {
	public static String IS_OPEN_AD = "1";
	// 本包没有接入第三方广告
	public static String IS_OPEN_OTHER_AD = "0";
	public static String IS_OPEN_INTERSTITIAL_AD = "1";
	public static String IS_FIRST_OTHER_INTERSTITIAL_AD = "0";
	public static String IS_FIRST_OTHER_VIDEO_AD = "0";

	// 插屏广告位id的配置项名
	public static final String CHN_INTERSTITIAL_VIDEO_ID = "CHN_INTERSTITIAL_VIDEO_ID";
}
