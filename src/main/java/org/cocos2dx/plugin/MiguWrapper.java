/*
 * A static flag makes GameInterface.initializeApp run at most once per process, whichever overload
 * is called first; the version strings are fixed.
 */
package org.cocos2dx.plugin;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

public class MiguWrapper {
	/**
	 * Set only after initializeApp returns; if it throws, the flag stays false and a later call
	 * retries.
	 */
	private static boolean isInited = false;

	public static void initSDK(Activity ctx) {
			if (!isInited) {
			GameInterface.initializeApp(ctx);
			isInited = true;
		}
	}

	public static void initSDK(Activity ctx, String gameName,
			String provider, String serviceTel, String loginNo,
			GameInterface.ILoginCallback callback) {
		if (!isInited) {
			GameInterface.initializeApp(ctx, gameName, provider,
					serviceTel, loginNo, callback);
			isInited = true;
		}
	}

	public static String getSDKVersion() {
		return "v2.2.3";
	}

	public static String getPluginVersion() {
		return "0.2.0";
	}
}
