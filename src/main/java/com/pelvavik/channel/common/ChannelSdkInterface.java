/*
 * Holds the one channel SDK object the game uses, built by reflection from the class named by the
 * M_CCLS config entry, and routes ads, payment and lifecycle calls through it. showAD picks a
 * policy per position, then tries the third-party OtherAdInterface and the subclass's showPopupAD
 * or showVideoAD in a configured order. adstep remembers which source was tried, and the
 * adCallBack wrapper moves to the other source on failure. otherAd exists only after initSdk,
 * which also runs the subclass init. doChannelPay stores the pay callback that pay and
 * getChannelPayBack use, and setHandler gives a Handler that sendPayHandlerMsg can forward payment
 * results to.
 */
package com.pelvavik.channel.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvavik.channel.util.Constants;
import com.pelvavik.channel.util.Utils;

/**
 * Cp方提供的SDK基类，CP方重载这个类 别的地方不能乱改。
 */
public class ChannelSdkInterface {

	protected final static String TAG = "ChannelSdkInterface";
	/**
	 * Created once by getInstance; it stays null when reflection fails, so the next getInstance
	 * call tries again.
	 */
	private static ChannelSdkInterface channelSdkInterface = null; 

	/**
	 * Static and reassigned on every getInstance call, so getContext returns the activity passed
	 * most recently.
	 */
	private static Activity mactivity;
	private ChannelPayCallBack channelPayCallBack;
	private ChannelAdCallBack channelAdCallBack;
	private Handler payHandler;
	private OtherAdInterface otherAd;
	private long showAdTime = 0;
	/**
	 * Which ad source the current request has reached: 0 before any, then OTHER_AD_SHOW,
	 * CHANNEL_AD_SHOW or ALL_AD_SHOW; showAD resets it for each request.
	 */
	private int adstep = 0;
	/**
	 * Policy of the current request, "1" for interstitial or "2" for video; any other value makes
	 * showAD fail at once.
	 */
	private static String sw;
	private static final int OTHER_AD_SHOW =1;
	private static final int CHANNEL_AD_SHOW =2;
	private static final int ALL_AD_SHOW =3;//渠道和第三方都展示过了，后面就不展示了
	/**
	 * Passes success straight to the caller; on failure it tries the source not yet used and
	 * reports failure only once both sources are spent.
	 */
	private ChannelAdCallBack adCallBack = new ChannelAdCallBack() {
		
		@Override
		public void onSuccess() {
			channelAdCallBack.onSuccess();
		}
		
		@Override
		public void onFailed() {
			// Example: a third-party interstitial failure arrives with adstep OTHER_AD_SHOW,
			// showIntervalAD moves to ALL_AD_SHOW and shows the channel popup, and a second
			// failure lands in the ALL_AD_SHOW case.
			if("1".equals(sw)){
				switch (adstep) {
				case OTHER_AD_SHOW:
					showIntervalAD();
					break;
				case CHANNEL_AD_SHOW:
					if(otherAd!=null){
						adstep = ALL_AD_SHOW;
						otherAd.showInterstitialAd();
					}else{
						channelAdCallBack.onFailed();
					}
					break;
				case ALL_AD_SHOW:
					channelAdCallBack.onFailed();
					break;

				default:
					channelAdCallBack.onFailed();
					break;
				}
			}
			if("2".equals(sw)){
				switch (adstep) {
				case OTHER_AD_SHOW:
					// Set before showVideoAD so that a channel failure ends in the ALL_AD_SHOW
					// case instead of looping.
					adstep = ALL_AD_SHOW;
					showVideoAD();
					break;
				case CHANNEL_AD_SHOW:
					if(otherAd!=null){
						adstep = ALL_AD_SHOW;
						otherAd.showRewardVideoAd();
					}else{
						channelAdCallBack.onFailed();
					}
					break;
				case ALL_AD_SHOW:
					channelAdCallBack.onFailed();
					break;
				default:
					channelAdCallBack.onFailed();
					break;
				}
			}
			
		}
	};

	// 业务部需要单例
	public synchronized static ChannelSdkInterface getInstance(Activity activity) {
		ChannelSdkInterface.mactivity = activity;
		if (null == channelSdkInterface) {
			try {
				// M_CCLS must name a subclass with a public no-argument constructor; any exception
				// is logged and leaves the singleton null.
				Class<? extends ChannelSdkInterface> sdkClass = (Class<? extends ChannelSdkInterface>) Class
                		.forName(Utils.getConfigMapValStr("M_CCLS"));
				channelSdkInterface = sdkClass.newInstance();
				Utils.initAdIntervalTime(mactivity);
				Utils.initRemoveAd();
			} catch (Exception e) {
				Log.e(TAG, "初始化渠道SDK失败！");
				e.printStackTrace();
			}
		}
		return channelSdkInterface;
	}

	public void setHandler(Handler handler) {
		this.payHandler = handler;
	}

	/**
	 * 向payHandler发送支付结果消息。
	 */
	public void sendPayHandlerMsg(int what, int payIdx, String chargeCode) {
		// Without setHandler the result is dropped.
		if (null == payHandler) {
			return;
		}
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();

		bundle.putInt("payIdx", payIdx);
		bundle.putString("chargeCode", chargeCode);

		msg.setData(bundle);
		payHandler.sendMessage(msg);
	}

	/**
	 * 其他广告初始化，用来显示插屏和视频 在initSdk中调用，init中进行渠道初始化
	 */
	public void initSdk() {

		// Both switches must be "1"; the third-party SDK is set up before the subclass init runs.
		if ("1".equals(Constants.IS_OPEN_AD)&&"1".equals(Constants.IS_OPEN_OTHER_AD)) {
			otherAd = getAdInterfaceInstance();
			if (otherAd != null) {
				otherAd.initOtherAd();
			}
		}
		
		init();

		
	}
	
	/**
	 * 渠道初始化逻辑，子类重写
	 */
	public void init() {
	}
	
	/**
	 * 展示广告
	 */
	public void showAD(ChannelAdCallBack adCallBack, int position) {
		//关闭所有广告
		if("0".equals(Constants.IS_OPEN_AD)&&adCallBack!=null){
			adCallBack.onFailed();
			return;
			
		}
		this.sw = Utils.getAdPolicy(position);
		this.channelAdCallBack = adCallBack;
		// Reset so that a previous request's step never carries into this one.
		adstep = 0;
		
		if("1".equals(this.sw)){//插屏
			showIntervalAD();
			
		}else if("2".equals(this.sw)){//视频
			Log.i(TAG, "IS_FIRST_OTHER_VIDEO_AD:"+Constants.IS_FIRST_OTHER_VIDEO_AD);
			if("1".equals(Constants.IS_FIRST_OTHER_VIDEO_AD)){
				adstep = OTHER_AD_SHOW;
				if(otherAd!=null){
					otherAd.showRewardVideoAd();
				}
			}else{
				if(adstep == OTHER_AD_SHOW){
					adstep = ALL_AD_SHOW;
				}else{
					adstep = CHANNEL_AD_SHOW;
				}
				
				// With REMOVE_AD set to "1" the channel video counts as failed, and the wrapper,
				// seeing CHANNEL_AD_SHOW, then tries the third-party video.
				if("1".equals(Utils.getConfigMapValStr("REMOVE_AD"))){
					getAdCallBack().onFailed();
					return;
				}
				showVideoAD();
			}
		}else{
			adCallBack.onFailed();
		}
	}
	
	private void showIntervalAD(){
		if("0".equals(Constants.IS_OPEN_INTERSTITIAL_AD)&&getAdCallBack()!=null){
			getAdCallBack().onFailed();
			return;
			
		}
		//检测时间间隔
		long nowTime = System.currentTimeMillis();
		// Skipped on the fallback step so the time just recorded does not block it. Example: with
		// a 30000 ms interval and the last show 10000 ms ago, the request fails.
		if(adstep != OTHER_AD_SHOW&&nowTime-showAdTime<Utils.getAdIntervalTime()){
			getAdCallBack().onFailed();
			return;
		}
		// Recorded before either source is tried, so a failed attempt still starts a new interval.
		showAdTime = nowTime;
		
		if("1".equals(Constants.IS_FIRST_OTHER_INTERSTITIAL_AD)&&adstep != OTHER_AD_SHOW){//如果第一次优先展示第三方
			adstep = OTHER_AD_SHOW;
			//展示插屏
			if(otherAd!=null){
				otherAd.showInterstitialAd();
			}
		}else{
			// Coming from a failed third-party ad, the channel is the last source; otherwise it is
			// the first one tried.
			if(adstep == OTHER_AD_SHOW){
				adstep = ALL_AD_SHOW;
			}else{
				adstep = CHANNEL_AD_SHOW;
			}
			if("1".equals(Utils.getConfigMapValStr("REMOVE_AD"))){
				getAdCallBack().onFailed();
				return;
			}
			//展示弹窗广告
			showPopupAD();
		}
	}

	
	/**
	 * 退出游戏，子类可重写
	 */
	public void exit(ExistCallBack exitCallBack) {
		exitCallBack.exit();
	}

	/**
	 * 回退操作，子类重写
	 */
	public void onKeyBack() {
	}

	// -- app生命周期
	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onResume() {

	}

	public void onPause() {
		
	}

	public void onRestart() {

	}
	public void pauseGame() {
	}

	public void onDestroy() {
	}

	protected static Activity getContext() {
		return mactivity;
	}

	/**
	 * Subclasses report ad results here rather than to the caller's callback, so that the fallback
	 * runs.
	 */
	public ChannelAdCallBack getAdCallBack() {
		return adCallBack;
	}

	private OtherAdInterface getAdInterfaceInstance() {
		return OtherAdInterface.getInstance(mactivity);
	}

	protected ChannelPayCallBack getChannelPayBack() {
		return channelPayCallBack;
	}

	protected void showPopupAD() {
		
	}

	protected void showVideoAD() {
	
		
	}
	

	/**
	 * 支付部分，子类重写，默认直接回调支付失败
	 */
	protected void pay(String payValue,String productName, String channelMark) {
		// channelPayCallBack has been set by doChannelPay before this runs.
		channelPayCallBack.payFail();
	}

	/**
	 * 调用渠道支付
	 */
	public void doChannelPay(int payIdx, ChannelPayCallBack callback) {
		this.channelPayCallBack = callback;
		// payIdx picks the same entry from the price, name and channel pay code arrays.
		pay(Utils.getConfigMapValStrArry("GOODS_PRICES", payIdx),Utils.getConfigMapValStrArry("GOODS_NAME", payIdx),Utils.getConfigMapValStrArry("CHANNEL_PAYCODE", payIdx));
	}
	/**
	 * 是否去除了广告 1：开，0:关
	 */
	public  String getIsRemoveAd() {
		return Utils.getIsRemoveAd();
	}
}
