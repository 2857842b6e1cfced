package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x plug-in framework's purchase wrapper. The engine hands each result to
 * the game's native listener; this logs it, so that a run shows each result.
 */
public class IAPWrapper {
    public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
        Log.i("IAPWrapper", obj.getClass().getSimpleName() + " " + ret + " " + msg);
    }
}
