/*
 * Loads the config map first, because the game center platform and TCAgent both read their ids and
 * keys from it during startup.
 */
package com.pelvavik.channel.sdk;

import com.pelvavik.channel.util.Utils;
import com.meizu.gamesdk.offline.core.MzGameApplication;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.tendcloud.tenddata.TCAgent;

public class ChannelAppApplication extends MzGameApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		Utils.initConfig(this); // 初始化配置信息
		MzGameCenterPlatform.init(this, Utils.getConfigMapValStr("APP_ID"), Utils.getConfigMapValStr("APP_KEY"));
		TCAgent.init(this, Utils.getConfigMapValStr("TD_APP_ID"), Utils.getConfigMapValStr("TD_CHANNEL_ID"));
		
	}
}
