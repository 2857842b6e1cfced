/*
 * Connects the cocos2dx IAP plugin interface to the China Mobile GameInterface SDK. The
 * constructor must run first: it stores the Activity and instance in static fields that every
 * later call uses. configDeveloperInfo stores the app id and key, then starts the SDK once on the
 * main thread. payForProduct routes on the map's interFaceName value to billing or to other SDK
 * features, and each branch reports through IAPWrapper.onPayResult.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import java.util.Hashtable;

/* Interface for migu iap.
 * It is used for in app purchase.
 * */
public class IAPMigu implements InterfaceIAP {
	private static final String LOG_TAG = "IAPMigu";
	/**
	 * Used for every SDK call and Toast here, so it must be set before any of them runs.
	 */
	private static Activity mContext = null;
	/**
	 * Passed as the reporting plugin in each onPayResult call.
	 */
	private static IAPMigu mIAPMigu = null;
	private static boolean bDebug = false;
	private static Hashtable<String, String> curProductInfo = null;
	private static String mappid = "";
	private static String mcpprivatekey = "";

	/**
	 * Errors are logged whatever the debug setting is.
	 */
	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	/**
	 * Prints only after setDebugMode(true).
	 */
	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	public IAPMigu(Context context) {
		// Throws ClassCastException unless the context is an Activity.
		mContext = (Activity) context;
		mIAPMigu = this;
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.keySet());
		final Hashtable<String, String> curCPInfo = cpInfo;
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// An exception thrown here is logged instead of propagated, so the caller never
				// learns that configuration failed.
				try {
					mappid = curCPInfo.get("AppId");
					mcpprivatekey = curCPInfo.get("cpprivatekey");
					// After the first successful init this does nothing, so a repeated config only
					// replaces the two fields.
					MiguWrapper.initSDK(mContext);
				} catch (Exception e) {
					LogE("Developer info is wrong!", e);
				}
			}
		});
	}

	@Override
	public void payForProduct(Hashtable<String, String> info) {
		LogD("payForProduct invoked " + info);

		// Kept in a static field. The payment branch hands this call's map on to the main thread,
		// so a newer call made before then does not change what it bills.
		curProductInfo = info;

		// 支付结果码：0 成功，1 失败，2 取消
		if (null == curProductInfo) {
			// A null map is reported at once as a failure.
			IAPWrapper.onPayResult(mIAPMigu, 1,
					"error");
			return;
		} else {
			String interFaceName = curProductInfo.get("interFaceName");
			
			// The map must carry interFaceName; a name matching no branch produces no result
			// callback.
			if(interFaceName.equals("viewMoreGames")){
				viewMoreGames();
			} else if(interFaceName.equals("isMusicEnabled")){
				// The music state is encoded in the result code: on gives 0 with "musicOn", off
				// gives 2 with "musicOff".
				if(isMusicEnabled()){
					IAPWrapper.onPayResult(mIAPMigu, 0,
							"musicOn");
				}else{
					IAPWrapper.onPayResult(mIAPMigu, 2,
							"musicOff");
				}
			}else if(interFaceName.equals("doScreenShotShare")){
				doScreenShotShare();
				// Code 2 is reported right after the call returns, without waiting for the share
				// outcome.
				IAPWrapper.onPayResult(mIAPMigu, 2,
						"doScreenShotShare");
			}else if(interFaceName.equals("exitGame")){
				exitGame();
				// This only opens the exit dialog, so code 2 is sent whether or not the player
				// later confirms.
				IAPWrapper.onPayResult(mIAPMigu, 2,
						"exitGame");
			}else if(interFaceName.equals("payment")){
				final Hashtable<String, String> productInfo = curProductInfo;
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// Null if the key is absent; the value is used both for the activation
						// check and for billing.
						String billingIndex = productInfo.get("billingIndex");
						// 设置匿名计费点通知接口，得到计费结果
						GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

							@Override
							public void onResult(int resultCode,
									String billingIndex, Object obj) {
								String result = "";
								// SDK codes map to plugin codes as follows: 1 becomes 0, 2 becomes
								// 1, and any other value becomes 2.
								switch (resultCode) {
								case 1: // 计费成功
									result = "购买成功！";
									IAPWrapper.onPayResult(mIAPMigu, 0,
											"successful");
									break;
								case 2: // 计费失败
									result = "购买失败！";
									// result was just set to a non-empty text, so the message sent
									// is always that text and never "error".
									IAPWrapper.onPayResult(mIAPMigu, 1,
											TextUtils.isEmpty(result) ? "error"
													: result);
									break;
								default:
									result = "取消购买！";
									IAPWrapper.onPayResult(mIAPMigu, 2,
											"cancel");
									break;
								}
								Toast.makeText(mContext, result,
										Toast.LENGTH_SHORT).show();
								Log.d("GoodsActivity", "requestCode:"
										+ resultCode + ",signvalue:"
										+ billingIndex + ",resultInfo:" + obj);
							}
						};
						// 计费点已激活时直接按成功处理，否则调用计费接口
						if (GameInterface.getActivateFlag(billingIndex)) {
							Toast.makeText(mContext,
									billingIndex + "已购买过", Toast.LENGTH_SHORT)
									.show();
							IAPWrapper.onPayResult(mIAPMigu, 0,
									"successful");
						} else {
							// The outcome arrives later through payCallback, which reports it and
							// shows a toast.
							GameInterface.doBilling(mContext, true, false,
									billingIndex, null, payCallback);
						}
					}
				});
			}
		}
	}
	
	public void viewMoreGames(){
		GameInterface.viewMoreGames(mContext);
	}
	
	public boolean isMusicEnabled(){
		return GameInterface.isMusicEnabled();
	}
	
	public void doScreenShotShare(){
		GameInterface.doScreenShotShare(mContext, null);
	}
	
	public void exitGame(){
		// On confirm, the Activity is finished and the process terminated; on cancel, only a toast
		// appears.
		GameInterface.exit(mContext, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				mContext.finish();
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
				Toast.makeText(mContext, "取消退出", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		// Both version strings are fixed constants in MiguWrapper.
		return MiguWrapper.getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		return MiguWrapper.getPluginVersion();
	}

}
