/*
 * Loads config.properties from assets as UTF-8 into a static Properties, then derives the ad
 * interval and the remove-ad flag from it. initConfig has to run before the other init methods,
 * since they read the loaded map.
 */
package com.pelvavik.channel.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 读取assets中的渠道配置（UTF-8 properties，列表以逗号分隔）。
 */
public class Utils {

	private static final String TAG = "Utils";
	private static final String CONFIG_FILE = "config.properties";
	private static Properties configMap = new Properties();
	private static long adIntervalTime = 0;
	private static String isRemoveAd = "0";

	public static void initConfig(Context context) {
		Properties config = new Properties();
		try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
			config.load(reader);
		} catch (IOException e) {
			Log.e(TAG, "读取配置失败！");
			e.printStackTrace();
		}
		// Assigned even after a read error, so a failed open leaves an empty map and lookups fall
		// back to the empty-string default.
		configMap = config;
	}

	public static String getConfigMapValStr(String key) {
		return configMap.getProperty(key, "");
	}

	/**
	 * 列表配置中的第idx项，没有时为空串
	 */
	public static String getConfigMapValStrArry(String key, int idx) {
		String[] items = getConfigMapValStr(key).split(",");
		// Example: "1, 2" with idx 1 gives "2" after trim, and idx 2 gives "". An unset key splits
		// into one empty item.
		return idx < items.length ? items[idx].trim() : "";
	}

	/**
	 * AD_INTERVAL_TIME以秒配置，这里存毫秒
	 */
	public static void initAdIntervalTime(Context context) {
		// A configured 30 becomes 30000; a missing or non-numeric value throws
		// NumberFormatException.
		adIntervalTime = Long.parseLong(getConfigMapValStr("AD_INTERVAL_TIME")) * 1000;
	}

	public static long getAdIntervalTime() {
		return adIntervalTime;
	}

	public static void initRemoveAd() {
		// Only the exact value "1" removes ads; anything else, including a missing key, gives "0".
		isRemoveAd = "1".equals(getConfigMapValStr("REMOVE_AD")) ? "1" : "0";
	}

	public static String getIsRemoveAd() {
		return isRemoveAd;
	}

	/**
	 * 广告位的策略 1：插屏，2：视频，其他：不展示
	 */
	public static String getAdPolicy(int position) {
		return getConfigMapValStrArry("AD_POLICY", position);
	}
}
