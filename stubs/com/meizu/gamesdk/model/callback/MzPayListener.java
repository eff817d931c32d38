package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

/**
 * Stand-in for the store's offline game SDK (no registry serves it): the pay result listener.
 */
public interface MzPayListener {
	void onPayResult(int code, Bundle resultInfo, String message);
}
