/*
 * Robolectric tests of channel payments. The pay platform answers unpaid (code 5) unless
 * answerNextPay sets the next code, and it keeps the last Bundle it was sent. The tests check that
 * Bundle's amount, product and MD5 sign, and check the Handler messages sent to the game.
 */
package com.pelvavik.channel.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.pelvavik.channel.common.ChannelPayCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.common.JkyxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * getInstance returns the channel object that the new game activity set up.
	 */
	private final ChannelSdkInterface sdk = ChannelSdkInterface.getInstance(Robolectric.buildActivity(JkyxActivity.class).setup().get());
	private final List<String> results = new ArrayList<>();
	private final ChannelPayCallBack callBack = new ChannelPayCallBack() {
		@Override
		public void paySuccess() {
			results.add("success");
		}

		@Override
		public void payCancel() {
			results.add("cancel");
		}

		@Override
		public void payFail() {
			results.add("fail");
		}
	};

	@Test
	public void payBuildsSignedBundleForTheGoods() throws Exception {
		// Code 0 means paid and must give exactly one success.
		MzGameCenterPlatform.answerNextPay(0);
		sdk.doChannelPay(1, callBack);
		assertEquals(Arrays.asList("success"), results);

		Bundle info = MzGameCenterPlatform.getLastPayInfo();
		assertEquals("100000", info.getString("orderAppid"));
		assertEquals("6.0", info.getString("amount"));
		assertEquals("复活礼包", info.getString("productSubject"));
		// The signed string joins the parameters in alphabetical key order with &, then appends
		// ':' and the secret; the empty product_body still appears.
		String signed = "app_id=100000&cp_order_id=" + info.getString("orderId") + "&create_time=" + info.getLong("createTime")
				+ "&pay_type=0&product_body=&product_id=001&product_subject=复活礼包&total_price=6.0&user_info=test:app_secret_placeholder";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
		// %032x keeps leading zeros, so the hex is always 32 characters.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), info.getString("sign"));
	}

	@Test
	public void payResultCodes() {
		// Three pays answered with codes 5, 2 and 6 in turn give only the two results fail and
		// cancel.
		sdk.doChannelPay(0, callBack);
		MzGameCenterPlatform.answerNextPay(2);
		sdk.doChannelPay(0, callBack);
		MzGameCenterPlatform.answerNextPay(6);
		sdk.doChannelPay(0, callBack);
		assertEquals(Arrays.asList("fail", "cancel"), results);
		// The last pay was goods index 0, priced 2.0, against 6.0 for index 1.
		assertEquals("2.0", MzGameCenterPlatform.getLastPayInfo().getString("amount"));
	}

	@Test
	public void payMessageReachesTheGameHandler() {
		List<Message> got = new ArrayList<>();
		// Message.obtain copies each message, because the looper recycles the original after
		// dispatch.
		sdk.setHandler(new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg))));
		sdk.sendPayHandlerMsg(3, 1, "002");
		// With the handler cleared, the second message goes nowhere, so only one arrives.
		sdk.setHandler(null);
		sdk.sendPayHandlerMsg(4, 0, "001");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, got.size());
		assertEquals(3, got.get(0).what);
		assertEquals(1, got.get(0).getData().getInt("payIdx"));
		assertEquals("002", got.get(0).getData().getString("chargeCode"));
	}
}
