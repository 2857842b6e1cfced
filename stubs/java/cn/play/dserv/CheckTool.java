package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * Stand-in for egame's more-games and exit screens: more-games is logged, exit asks in a plain
 * two-button dialog.
 */
public class CheckTool {
    public static void more(Activity activity) {
        Log.d("CheckTool", "more");
    }

    public static void exit(Activity activity, final ExitCallBack callback) {
        new AlertDialog.Builder(activity).setMessage("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> callback.exit())
                .setNegativeButton("取消", (dialog, which) -> callback.cancel()).show();
    }
}
