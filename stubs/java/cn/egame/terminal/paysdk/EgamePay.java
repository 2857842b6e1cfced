package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the egame pay SDK. No payment service is reached: a payment fails (unpaid) unless
 * a test's own call chose success or cancel.
 */
public class EgamePay {
    public static final int FAILED = 0;
    public static final int SUCCESS = 1;
    public static final int CANCELLED = 2;
    private static final int ERROR_UNPAID = -1;
    private static int result = FAILED;

    /** For tests: how later payments end (FAILED, SUCCESS or CANCELLED). */
    public static void setResult(int payResult) {
        result = payResult;
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.d("EgamePay", "pay " + params);
        if (result == SUCCESS) {
            listener.paySuccess(params);
        } else if (result == CANCELLED) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, ERROR_UNPAID);
        }
    }
}
