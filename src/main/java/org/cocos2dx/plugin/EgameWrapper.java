/*
 * Holds a one-way initialised flag and returns fixed version strings for the payment plugin;
 * initSDK only sets the flag and ignores its activity.
 */
package org.cocos2dx.plugin;

import android.app.Activity;

public class EgameWrapper {
    
    private static boolean isInited = false;
    
    public static void initSDK(Activity ctx) {
        if (!isInited) {
            isInited = true;
        }
    }
    
    public static String getSDKVersion() {
        return "v4.0.6.0";
    }
    
    public static String getPluginVersion() {
        return "0.2.0";
    }
}
