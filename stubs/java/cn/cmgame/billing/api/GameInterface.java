package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Migu billing SDK. No billing service is reached: a billing answers 2 (failed,
 * unpaid) unless a test's own call chose another code, and only a billing point paid that way
 * counts as activated.
 */
public class GameInterface {
    private static final String TAG = "GameInterface";
    private static boolean musicEnabled = true;
    private static int billingResult = 2;
    private static final Set<String> activated = new HashSet<String>();

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public interface ILoginCallback {
    }

    /** For tests: the code that later billings answer (1 paid, 2 failed, 3 cancelled). */
    public static void setBillingResult(int resultCode) {
        billingResult = resultCode;
    }

    /** For tests: the player's music setting. */
    public static void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
    }

    public static void initializeApp(Activity activity) {
        Log.d(TAG, "initializeApp");
    }

    public static void initializeApp(Activity activity, String gameName, String provider,
            String serviceTel, String loginNo, ILoginCallback callback) {
        Log.d(TAG, "initializeApp " + gameName);
    }

    public static void viewMoreGames(Context context) {
        Log.d(TAG, "viewMoreGames");
    }

    public static void doScreenShotShare(Context context, Object shareContent) {
        Log.d(TAG, "doScreenShotShare");
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static boolean getActivateFlag(String billingIndex) {
        return activated.contains(billingIndex);
    }

    public static void doBilling(Context context, boolean confirm, boolean repeated,
            String billingIndex, String cpParam, IPayCallback callback) {
        if (billingResult == 1) {
            activated.add(billingIndex);
        }
        callback.onResult(billingResult, billingIndex, null);
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context).setMessage("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> callback.onConfirmExit())
                .setNegativeButton("取消", (dialog, which) -> callback.onCancelExit()).show();
    }
}
