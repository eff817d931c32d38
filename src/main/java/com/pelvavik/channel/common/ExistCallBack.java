/*
 * Callback handed to the channel exit flow; JkyxActivity finishes itself from it.
 */
package com.pelvavik.channel.common;

/**
 * 游戏传入的退出回调
 */
public interface ExistCallBack {
	void exit();
}
