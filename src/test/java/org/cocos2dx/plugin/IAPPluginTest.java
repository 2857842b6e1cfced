/*
 * Drives the Migu and egame purchase plug-ins with command hashtables, as the engine would, and
 * reads their answers back from the log. Each answer goes through IAPWrapper.onPayResult, which
 * logs the plug-in's class name, the code and the message under the IAPWrapper tag, and lastResult
 * reads the newest such line. In the answers seen here, 0 means success, 1 means failure, and 2
 * means cancel or an informational answer. Static setters on the SDK classes choose the next
 * billing or payment outcome and the music setting. Work that a plug-in posts to the main thread
 * runs only when runMainLooper idles it, which send does after each command.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IAPPluginTest {
    private Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void miguSetupInitializesTheSdk() {
        new IAPMigu(activity).configDeveloperInfo(map("AppId", "300008", "cpprivatekey", "key"));
        runMainLooper();

        // The SDK class logs initializeApp, so finding it shows that the posted setup reached the
        // SDK.
        assertTrue(logs("GameInterface").contains("initializeApp"));
    }

    @Test
    public void miguPaymentAnswersTheBillingAndRemembersAPaidPoint() {
        IAPMigu migu = new IAPMigu(activity);
        // Billing codes here: 1 pays and marks the point activated, 2 fails, 3 cancels.
        GameInterface.setBillingResult(2);
        send(migu, "payment", "billingIndex", "M01");
        assertEquals("IAPMigu 1 购买失败！", lastResult());

        GameInterface.setBillingResult(1);
        send(migu, "payment", "billingIndex", "M01");
        assertEquals("IAPMigu 0 successful", lastResult());

        GameInterface.setBillingResult(2);
        // M01 was activated by the paid billing above, so the failing code no longer matters. The
        // answer is success, and a toast says the point was already bought.
        send(migu, "payment", "billingIndex", "M01");
        assertEquals("IAPMigu 0 successful", lastResult());
        assertEquals("M01已购买过", ShadowToast.getTextOfLatestToast());

        GameInterface.setBillingResult(3);
        send(migu, "payment", "billingIndex", "M02");
        assertEquals("IAPMigu 2 cancel", lastResult());
    }

    @Test
    public void miguCommandsAnswerTheGame() {
        IAPMigu migu = new IAPMigu(activity);
        GameInterface.setMusicEnabled(true);
        send(migu, "isMusicEnabled");
        assertEquals("IAPMigu 0 musicOn", lastResult());
        GameInterface.setMusicEnabled(false);
        send(migu, "isMusicEnabled");
        assertEquals("IAPMigu 2 musicOff", lastResult());
        // Restores the class's starting value for anything that runs afterward.
        GameInterface.setMusicEnabled(true);

        send(migu, "doScreenShotShare");
        assertEquals("IAPMigu 2 doScreenShotShare", lastResult());

        // viewMoreGames must reach the SDK yet send no answer, so the count of IAPWrapper lines
        // must stay the same.
        int answered = logs("IAPWrapper").size();
        send(migu, "viewMoreGames");
        assertTrue(logs("GameInterface").contains("viewMoreGames"));
        assertEquals(answered, logs("IAPWrapper").size());

        send(migu, "exitGame");
        assertEquals("IAPMigu 2 exitGame", lastResult());
        // Cancelling must keep the activity running, and for Migu it also shows a toast.
        cancelExitDialog();
        assertEquals("取消退出", ShadowToast.getTextOfLatestToast());

        // A null command answers 1 error instead of throwing.
        migu.payForProduct(null);
        assertEquals("IAPMigu 1 error", lastResult());
    }

    @Test
    public void egamePaymentHandsTheProductToTheSdkAndAnswersItsResult() {
        IAPEgame egame = new IAPEgame(activity);
        EgamePay.setResult(EgamePay.SUCCESS);
        send(egame, "payment", "billingIndex", "E01", "billingDesc", "金币");
        assertEquals("IAPEgame 0 successful", lastResult());
        // EgamePay logs its params map, and the billingIndex must appear there as toolsAlias.
        assertTrue(logs("EgamePay").get(0).contains("toolsAlias=E01"));
        assertEquals("道具金币支付成功", ShadowToast.getTextOfLatestToast());

        EgamePay.setResult(EgamePay.FAILED);
        // An empty billingDesc gives the same 礼包 wording that the cancel case below shows with no
        // billingDesc at all.
        send(egame, "payment", "billingIndex", "E01", "billingDesc", "");
        assertEquals("IAPEgame 1 error", lastResult());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("道具礼包支付失败"));

        EgamePay.setResult(EgamePay.CANCELLED);
        send(egame, "payment", "billingIndex", "E01");
        assertEquals("IAPEgame 2 cancel", lastResult());
        assertEquals("道具礼包支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void egameGetSimNamesTheOperatorByImsiPrefix() {
        IAPEgame egame = new IAPEgame(activity);
        // Expected operator for each subscriber ID: 46000, 46002 and 46007 give migu; 46001 and
        // 46006 give unicom; 46003 and 46005 give egame. Any other prefix, such as 310260, and a
        // missing ID (null) also give migu.
        String[][] answers = {{"460001", "migu"}, {"460021", "migu"}, {"460071", "migu"},
                {"460011", "unicom"}, {"460061", "unicom"}, {"460031", "egame"}, {"460051", "egame"},
                {"310260", "migu"}, {null, "migu"}};
        for (String[] answer : answers) {
            shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(answer[0]);
            send(egame, "getSIM");
            // The subscriber ID is the assertion message, so a failure names the prefix that
            // broke.
            assertEquals(answer[0], "IAPEgame 2 " + answer[1], lastResult());
        }
    }

    @Test
    public void egameCommandsAnswerTheGame() {
        IAPEgame egame = new IAPEgame(activity);
        send(egame, "viewMoreGames");
        assertEquals("IAPEgame 2 viewMoreGames", lastResult());
        assertTrue(logs("CheckTool").contains("more"));

        send(egame, "doScreenShotShare");
        assertEquals("IAPEgame 2 doScreenShotShare", lastResult());

        int answered = logs("IAPWrapper").size();
        send(egame, "isMusicEnabled");
        // egame sends no answer to isMusicEnabled.
        assertEquals(answered, logs("IAPWrapper").size());

        send(egame, "exitGame");
        assertEquals("IAPEgame 2 exitGame", lastResult());
        cancelExitDialog();

        egame.payForProduct(null);
        assertEquals("IAPEgame 1 error", lastResult());
    }

    private void cancelExitDialog() {
        // The latest alert dialog is the one that exit showed. Its negative button runs the cancel
        // callback, and the looper is idled after the click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runMainLooper();
        assertFalse(activity.isFinishing());
    }

    private static void send(InterfaceIAP plugin, String command, String... info) {
        Hashtable<String, String> product = map(info);
        // The command goes under interFaceName and replaces any value an info pair gave that key.
        product.put("interFaceName", command);
        plugin.payForProduct(product);
        runMainLooper();
    }

    private static Hashtable<String, String> map(String... keysAndValues) {
        Hashtable<String, String> map = new Hashtable<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static String lastResult() {
        List<String> results = logs("IAPWrapper");
        // Throws if no answer has been logged yet.
        return results.get(results.size() - 1);
    }
}
