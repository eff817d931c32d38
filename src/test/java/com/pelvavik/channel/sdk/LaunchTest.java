/*
 * Robolectric tests of app start: the manifest Application loads config and sets up pay and
 * analytics. The splash activity asks for three permissions, shows a splash ad and then opens
 * JkyxActivity. The game activity builds its interstitial and video objects from config. The
 * splash ad reports failure once its posted timeout runs, so the splash moves on when the looper
 * clock advances.
 */
package com.pelvavik.channel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.hzftl.papp.mz.R;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.common.JkyxActivity;
import com.pelvavik.channel.util.Utils;
import com.shenqi.sqsdk.SQInterstitial;
import com.shenqi.sqsdk.SQVideo;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * The requested permissions are compared as a list, so this order must match the splash's
	 * request.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
	private final Application app = RuntimeEnvironment.getApplication();

	private SplashActivity splashAdRun(SplashActivity splash) {
		// Advancing the main looper five seconds lets the splash ad's timeout fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return splash;
	}

	private void assertOpensGame(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(JkyxActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void appStartLoadsConfigAndInitsSdks() {
		assertTrue(app instanceof ChannelAppApplication);
		// Config is already loaded at Application start, before any activity exists.
		assertEquals("com.pelvavik.channel.sdk.ChannelPay", Utils.getConfigMapValStr("M_CCLS"));
		assertEquals("100000", MzGameCenterPlatform.getAppId());
		assertEquals("app_key_placeholder", MzGameCenterPlatform.getAppKey());
		assertEquals("td_app_id_placeholder", TCAgent.getAppId());
		assertEquals("mz", TCAgent.getChannelId());
	}

	@Test
	public void splashWithPermissionsShowsAdThenOpensGame() {
		shadowOf(app).grantPermissions(PERMISSIONS);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(R.id.fullscreen_container, splash.sqFullScreen.container.getId());
		assertEquals("splash_pos_placeholder", splash.sqFullScreen.posId);
		// Back is swallowed while the splash ad is up.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertOpensGame(splashAdRun(splash));
	}

	@Test
	public void splashAsksForPermissionsAndGoesOnOnceGranted() {
		// Without granted permissions, the splash requests them and creates no splash ad yet.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
		// Robolectric records the permission request as a started activity with this action.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
		assertNull(splash.sqFullScreen);

		int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
		// A denial with the rationale flag set makes the splash ask again, giving a new request
		// object.
		splash.onRequestPermissionsResult(101, PERMISSIONS, new int[]{denied, granted, granted});
		assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());

		shadowOf(app).grantPermissions(PERMISSIONS);
		// Once all three are granted, the splash goes on to the ad and then to the game.
		splash.onRequestPermissionsResult(101, PERMISSIONS, new int[]{granted, granted, granted});
		assertOpensGame(splashAdRun(splash));
	}

	@Test
	public void splashAdInitFailureShowsToastAndOpensGame() throws Exception {
		// An empty splash id makes SQInit report code 1; the splash shows a toast and still opens
		// the game.
		AdsTest.setConfig("CHN_SPLASH_ID", "");
		shadowOf(app).grantPermissions(PERMISSIONS);

		SplashActivity splash = splashAdRun(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		assertOpensGame(splash);
	}

	@Test
	public void gameStartJoinsChannelPay() {
		ActivityController<JkyxActivity> game = Robolectric.buildActivity(JkyxActivity.class).setup();
		assertTrue(ChannelSdkInterface.getInstance(game.get()) instanceof ChannelPay);
		assertEquals("interstitial_app_placeholder", SQInterstitial.last.appId);
		assertEquals("interstitial_pos_placeholder", SQInterstitial.last.posId);
		assertEquals("video_pos_placeholder", SQVideo.last.posId);
		// One fetch right after creation, so a video is requested before any show.
		assertEquals(1, SQVideo.last.fetches);
		// Activity pause and resume reach the interstitial through the channel object.
		game.pause();
		assertTrue(SQInterstitial.last.paused);
		game.resume();
		assertFalse(SQInterstitial.last.paused);
	}
}
