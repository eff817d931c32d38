/*
 * Game-supplied callback told whether an ad run succeeded or failed.
 */
package com.pelvavik.channel.common;

/**
 * 游戏传入的广告结果回调
 */
public interface ChannelAdCallBack {
	void onSuccess();

	void onFailed();
}
