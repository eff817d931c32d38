/*
 * Game-supplied callback told whether a payment succeeded, was cancelled or failed.
 */
package com.pelvavik.channel.common;

/**
 * 游戏传入的支付结果回调
 */
public interface ChannelPayCallBack {
	void paySuccess();

	void payCancel();

	void payFail();
}
