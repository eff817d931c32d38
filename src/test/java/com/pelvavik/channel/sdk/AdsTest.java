/*
 * Robolectric tests of the channel ad flow. Each test starts from a cleared channel singleton and
 * a new JkyxActivity, and records callback outcomes in results. The tests act as the ad network by
 * calling the listeners kept on SQInterstitial.last and SQVideo.last. Constants switches are
 * static and outlive a test, so any that a test changes are restored in finally blocks.
 */
package com.pelvavik.channel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.pelvavik.channel.common.ChannelAdCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.common.JkyxActivity;
import com.pelvavik.channel.util.Constants;
import com.pelvavik.channel.util.Utils;
import com.shenqi.sqsdk.SQInterstitial;
import com.shenqi.sqsdk.SQVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private JkyxActivity game;
	private ChannelSdkInterface sdk;
	private final List<String> results = new ArrayList<>();
	private final ChannelAdCallBack callBack = new ChannelAdCallBack() {
		@Override
		public void onSuccess() {
			results.add("success");
		}

		@Override
		public void onFailed() {
			results.add("failed");
		}
	};

	/** A new game process: the channel singleton is made again, as JkyxActivity makes it. */
	@Before
	public void newGame() throws Exception {
		// Clearing the private static instance makes getInstance build a fresh channel object
		// instead of reusing one left by an earlier test.
		Field instance = ChannelSdkInterface.class.getDeclaredField("channelSdkInterface");
		instance.setAccessible(true);
		instance.set(null, null);
		game = Robolectric.buildActivity(JkyxActivity.class).setup().get();
		sdk = ChannelSdkInterface.getInstance(game);
	}

	/** Sets a config value after the app loaded it (also used by LaunchTest). */
	static void setConfig(String key, String value) throws Exception {
		// Writes into the live Properties held by Utils, so later lookups see the change without
		// reloading the assets file.
		Field config = Utils.class.getDeclaredField("configMap");
		config.setAccessible(true);
		((Properties) config.get(null)).setProperty(key, value);
	}

	private static void idle() {
		// Runs every task already due on the main looper without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void interstitialShownAndClicked() {
		// In these tests position 0 leads to an interstitial, position 1 to a video, and position
		// 2 to an immediate failure.
		sdk.showAD(callBack, 0);
		idle();
		SQInterstitial ad = SQInterstitial.last;
		assertEquals(1, ad.loads);
		ad.listener.onInterstitialAdReady();
		assertTrue(ad.shown);
		ad.listener.onInterstitialAdClick();
		// Two clicks and a close still give exactly one success.
		ad.listener.onInterstitialAdClick();
		ad.listener.onInterstitialAdClose();
		assertEquals(Arrays.asList("success"), results);
	}

	@Test
	public void adRulesThatFail() throws Exception {
		// Four requests in turn that must each fail without loading any interstitial.
		sdk.showAD(callBack, 2);
		Constants.IS_OPEN_AD = "0";
		try {
			sdk.showAD(callBack, 0);
		} finally {
			Constants.IS_OPEN_AD = "1";
		}
		setConfig("REMOVE_AD", "1");
		sdk.showAD(callBack, 0);
		setConfig("REMOVE_AD", "0");
		sdk.showAD(callBack, 0);
		idle();
		assertEquals(0, SQInterstitial.last.loads);
		assertEquals(Collections.nCopies(4, "failed"), results);
	}

	@Test
	public void videoSucceedsOnlyWhenWatchedToTheEnd() {
		// The video was created during setup; setting ready lets playVideoAd start it.
		SQVideo video = SQVideo.last;
		video.ready = true;
		sdk.showAD(callBack, 1);
		idle();
		assertTrue(video.playing);
		video.listener.onVideoAdPlayComplete();
		// Success needs play-complete before close.
		video.listener.onVideoAdClose();
		assertEquals(Arrays.asList("success"), results);

		video.ready = true;
		sdk.showAD(callBack, 1);
		idle();
		// Closing without completion fails, and the next request fails too, because the previous
		// play used up ready.
		video.listener.onVideoAdClose();
		sdk.showAD(callBack, 1);
		idle();
		assertEquals(Arrays.asList("success", "failed", "failed"), results);
	}

	@Test
	public void eachAdFallsBackOnceToTheOtherNetworkThenFails() {
		// Turns on the other network and puts it first for both ad kinds; initSdk is called again
		// after the switches change.
		Constants.IS_OPEN_OTHER_AD = Constants.IS_FIRST_OTHER_INTERSTITIAL_AD = Constants.IS_FIRST_OTHER_VIDEO_AD = "1";
		try {
			sdk.initSdk();
			sdk.showAD(callBack, 0);
			// A failure from the other network makes the interstitial load once as a fallback, and
			// that network's own failure then ends the request with one failed result.
			sdk.getAdCallBack().onFailed();
			idle();
			SQInterstitial.last.listener.onInterstitialAdFailed("no ad");
			SQVideo.last.ready = true;
			sdk.showAD(callBack, 1);
			sdk.getAdCallBack().onFailed();
			idle();
			SQVideo.last.listener.onVideoAdPlayFailed("no ad");

			// Video now tries this network first; with no ready video it moves to the other
			// network without playing, so playing stays true from the earlier fallback.
			Constants.IS_FIRST_OTHER_VIDEO_AD = "0";
			sdk.showAD(callBack, 1);
			idle();
			sdk.getAdCallBack().onFailed();
		} finally {
			Constants.IS_OPEN_OTHER_AD = Constants.IS_FIRST_OTHER_INTERSTITIAL_AD = Constants.IS_FIRST_OTHER_VIDEO_AD = "0";
		}
		assertEquals(1, SQInterstitial.last.loads);
		assertTrue(SQVideo.last.playing);
		assertEquals(Collections.nCopies(3, "failed"), results);
	}

	@Test
	public void pauseGameShowsPopupAd() {
		// Pausing the game requests one interstitial load.
		sdk.pauseGame();
		idle();
		assertEquals(1, SQInterstitial.last.loads);
	}

	@Test
	public void backKeyOpensExitDialogAndCancelKeepsGame() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back is consumed by JkyxActivity and opens the exit dialog; the negative button closes
		// it without finishing the activity.
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void removeAdStateFollowsConfig() throws Exception {
		assertEquals("0", sdk.getIsRemoveAd());
		setConfig("REMOVE_AD", "1");
		// The remove-ad flag is read at init, so the changed config shows up only after a new game
		// starts.
		newGame();
		assertEquals("1", sdk.getIsRemoveAd());
	}
}
