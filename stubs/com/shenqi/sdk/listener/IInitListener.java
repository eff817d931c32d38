package com.shenqi.sdk.listener;

/**
 * Stand-in for the ad SDK (no registry serves it): init result, code 0 on success.
 */
public interface IInitListener {
	void onInit(int code, String msg);
}
