/*
 * Channel subclass that plugs MzGameCenterPlatform payment and the SQInterstitial and SQVideo ads
 * into the base flow. init creates both ad objects once. showPopupAD and showVideoAD post to
 * static Handlers that load or play the ad, and every listener reports through getAdCallBack so
 * the base fallback can try the other source. pay switches to the UI thread, builds a signed
 * parameter Bundle and maps the platform's result code onto the pay callback. The static flags
 * isClickAd and isVideoComplete are reset at each show.
 */
package com.pelvavik.channel.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvavik.channel.common.ChannelAdCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.common.ExistCallBack;
import com.pelvavik.channel.util.Constants;
import com.pelvavik.channel.util.Utils;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.meizu.gamesdk.utils.MD5Utils;
import com.shenqi.sdk.listener.InterstitialListener;
import com.shenqi.sdk.listener.VideoListener;
import com.shenqi.sqsdk.SQInterstitial;
import com.shenqi.sqsdk.SQVideo;

public class ChannelPay extends ChannelSdkInterface {
		/**
		 * Set by onVideoAdPlayComplete and cleared before each play; onVideoAdClose reads it to
		 * choose success or failure.
		 */
		private static boolean isVideoComplete;
		/**
		 * Lets only the first of close, click or failure report for one interstitial; cleared
		 * before each load.
		 */
		private static boolean isClickAd;
		private static SQInterstitial sqInterstitial;
		private static SQVideo sqVideo;
	@Override
	public void init() {
		
		MzGameCenterPlatform.onActivityCreate(getContext());
		initChannelAd();
		Log.i("test","AxTool-init");
	}
	/**
	 * A Handler built without a looper runs its messages on the looper of the thread that
	 * initializes this class, so loading and playing happen there rather than on the caller's
	 * thread.
	 */
	private static  Handler interstitialHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			isClickAd = false;
			Log.i(TAG,"showChannelAD");
			if(sqInterstitial!=null){
				Log.i(TAG,"loadInterstitialAd");
				sqInterstitial.loadInterstitialAd();
			}

        }
    };
	private static  Handler videoHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			isVideoComplete = false;
			Log.i(TAG,"进入展示视频广告");
			// Plays only an already fetched video; the fetch is started at the end of
			// initChannelAd and repeated right after each play.
			if(sqVideo!=null&&sqVideo.isVideoReady()){
				Log.i(TAG,"视频广告已准备好展示");
				sqVideo.playVideoAd(getContext());
				sqVideo.fetcgedVideo();
			}else{
				// getInstance returns the singleton, which is this object, so a video that is not
				// ready fails through the wrapper and may fall back to the third-party video.
				getInstance(getContext()).getAdCallBack().onFailed();
			}

        }
    };

	private void initChannelAd() {
		String appId = Utils.getConfigMapValStr("CHN_INTERSTITIAL_ID");
		// The interstitial takes two config values: one read by a literal key and one by the key
		// held in Constants.
		String posId = Utils.getConfigMapValStr(Constants.CHN_INTERSTITIAL_VIDEO_ID);
		sqInterstitial = new SQInterstitial(getContext(), appId, posId, new InterstitialListener() {
			@Override
			public void onInterstitialAdClose() {
				ChannelAdCallBack cb = getAdCallBack();
				// The click handler sets isClickAd first, so a later close cannot turn a reported
				// success into a failure.
				if (null != cb&&!isClickAd) {
					isClickAd = true;
					cb.onFailed();
				}
			}

			@Override
			public void onInterstitialAdReady() {
				Log.i(TAG, "onInterstitialAdReady");
				 // The ad is shown as soon as it is ready, so loadInterstitialAd in the handler is
				 // what leads to display.
				 sqInterstitial.showInterstitialAd(getContext());
			}

			@Override
			public void onInterstitialAdShow() {

			}

			@Override
			public void onInterstitialAdClick() {
				ChannelAdCallBack cb = getAdCallBack();
				if (null != cb&&!isClickAd) {
					isClickAd = true;
					cb.onSuccess();
				}
			}

			@Override
			public void onInterstitialAdFailed(String error) {
				Log.i(TAG, "onInterstitialAdFailed: " + error);
				ChannelAdCallBack cb = getAdCallBack();
				if (null != cb&&!isClickAd) {
					isClickAd = true;
					cb.onFailed();
				}

			}
		});
		String videoPositionId = Utils.getConfigMapValStr("CHN_NATIVE_POSITION_ID");
		sqVideo = new SQVideo(getContext(), videoPositionId, new VideoListener() {
			@Override
			public void onVideoAdReady() {

			}

			@Override
			public void onVideoAdPlayFailed(String error) {

				Log.i(TAG, "onVideoAdPlayFailed: " + error);
				// Unlike the interstitial listener, the video failures have no once-only guard and
				// report each time they fire.
				getAdCallBack().onFailed();
			}
			

			@Override
			public void onVideoAdPlayComplete() {
				isVideoComplete = true;

			}
			

			@Override
			public void onVideoAdFailed(String error) {
				Log.i(TAG, "onVideoAdFailed: " + error);
				getAdCallBack().onFailed();
			}

			@Override
			public void onVideoAdClose() {
				// Example: closing after onVideoAdPlayComplete reports success; closing before the
				// end reports failure.
				if(isVideoComplete) {
					getAdCallBack().onSuccess();
				}else {
					getAdCallBack().onFailed();
				}

			}
		});
		sqVideo.fetcgedVideo();

	}

	@Override
	public void pauseGame() {
		// Goes straight to the interstitial, without showAD's policy, interval check or adstep.
		showPopupAD();
	}
	@Override
	public void showPopupAD() {
		interstitialHandler.sendEmptyMessage(0);
	}
	@Override
	protected void showVideoAD() {
		videoHandler.sendEmptyMessage(0);
	}
	@Override
	public void onResume() {
		super.onResume();
		if (sqInterstitial != null) {
			sqInterstitial.onResume();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (sqInterstitial != null) {
			sqInterstitial.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sqInterstitial != null) {
			sqInterstitial.onDestory();
		}
		if (sqVideo != null) {
			sqVideo.onDestory();
		}
	}
	
	@Override
	public void pay(final String moneyAmount,final String productName, final String channelMark){
		// The platform payment is started on the UI thread.
		getContext().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				startMzPay(moneyAmount,productName);
			}
		});
	}
	
	private void startMzPay(final String moneyAmount,final String productName){
		Bundle payInfo = generatePayInfo(moneyAmount,productName);

		MzGameCenterPlatform.singlePay(getContext(), payInfo, new MzPayListener() {

			@Override
			public void onPayResult(int code, Bundle resultInfo, String message) {
				Log.i(TAG,"payerror:"+message);
				// 0 reports success, 2 cancel, and 5 and any unlisted code report failure; 6 and
				// -1 leave the callback uncalled.
				switch (code) {
				case 0:
					getChannelPayBack().paySuccess();
					break;
				case 2:
					getChannelPayBack().payCancel();
					break;
				case 6:
					break;
				case 5:
					getChannelPayBack().payFail();
					break;
				case -1:
					break;
				default:
					getChannelPayBack().payFail();
					break;
				}		
			}
		});
	}
	
	private Bundle generatePayInfo(String moneyAmount,String productName) {
		String appId = Utils.getConfigMapValStr("APP_ID");
		String appKey = Utils.getConfigMapValStr("APP_SECRET");

		String payType = "0";
		// The price is divided by 100 and formatted as a double, for example "600" becomes "6.0";
		// a non-numeric price throws NumberFormatException.
		String amount =  (Double.parseDouble(moneyAmount)/100) +"";
		String outTradeNo =  System.currentTimeMillis()+""; // 订单号，需要厂商自己维护
		String body =  "";
		
		String subject =  productName;
		long create_time = System.currentTimeMillis();
		String productId =  "001";
		String cpInfo = "test";
		StringBuilder builder = new StringBuilder();
		// 将参数的key进行ascii码排序，这样是为了保证客户端和服务端进行签名验证时一致性。
		// 需要注意大写字母A-Z比小写字母a-z的ascii码值小。
		builder.append("app_id=" + appId + "&");
		// The same values are put into payParams below, so the signed string and the Bundle must
		// stay in step when either one changes.
		builder.append("cp_order_id=" + outTradeNo + "&");
		builder.append("create_time=" + create_time + "&");
		builder.append("pay_type=" + payType + "&");
		builder.append("product_body=" + body + "&");
		builder.append("product_id=" + productId + "&");
		builder.append("product_subject=" + subject + "&");
		builder.append("total_price=" + amount + "&");
		builder.append("user_info=" + cpInfo);
		// The secret is appended after a colon, and the whole string is signed with MD5Utils.sign.
		builder.append(":" + appKey);
		String sign = MD5Utils.sign(builder.toString());
		Log.i(TAG, "mzsign:"+sign);
		Bundle payParams = new Bundle();
		payParams.putString("orderAppid", appId);

		payParams.putString("cpInfo", cpInfo);

		payParams.putString("amount", amount);
		payParams.putString("orderId", outTradeNo);

		payParams.putString("productBody", body);
		payParams.putString("productId", productId);
		payParams.putString("productSubject", subject);

		// payType "0" is stored as the int 0.
		payParams.putInt("payType", Integer.valueOf(payType));
		payParams.putString("sign", sign);
		payParams.putString("signType", "md5");
		payParams.putBoolean("dis_sms", true);
		payParams.putLong("createTime", create_time);
		return payParams;
	}
	
	/**
	 * Shows a confirm dialog on the UI thread; confirming runs the exit callback and then ends the
	 * process with System.exit(0), while cancelling only closes the dialog.
	 */
	public void exit(final ExistCallBack exitCallBack) {
		getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage("是否退出游戏?");
				builder.setTitle("提示");
				builder.setPositiveButton("退出", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("test", "exit ");
						exitCallBack.exit();
						System.exit(0);
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();

			}
		});

	}

}
