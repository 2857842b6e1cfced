/*
 * Connects a game's in-app-purchase requests to the EgamePay SDK and CheckTool, choosing the
 * action by the interFaceName key of each request map. The constructor stores the activity and
 * this instance in static fields that every callback reuses, so it must run before
 * configDeveloperInfo or payForProduct. Most non-payment requests report at once through
 * IAPWrapper.onPayResult with status 2 and a label. The payment request posts to the main thread
 * and reports 0, 1 or 2 from the SDK listener. configDeveloperInfo saves the AppId and
 * cpprivatekey values and marks the SDK initialised.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class IAPEgame implements InterfaceIAP {
    
    private static final String LOG_TAG = "IAPEgame";
    
    /**
     * This is static, so the activity of the most recently constructed instance is the one that
     * all static and callback code uses.
     */
    private static Activity mContext = null;
    
    private static IAPEgame mIAPEgame = null;
    
    private static boolean bDebug = false;
    
    private static Hashtable<String, String> curProductInfo = null;
    
    private static String mappid = "";
    private static String mcpprivatekey = "";

    
    /**
     * Logs whatever the value of bDebug, unlike LogD.
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }
    
    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
    
    public IAPEgame(Context context) {
        mContext = (Activity) context;
        mIAPEgame = this;
    }
    
    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("initDeveloperInfo invoked " + cpInfo.toString());
        
        // A final copy lets the anonymous runnable capture the map. The lookups run later on the
        // main thread, and a missing key leaves the field null.
        final Hashtable<String, String> curCPInfo = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    mappid = curCPInfo.get("AppId");
                    mcpprivatekey = curCPInfo.get("cpprivatekey");
                    EgameWrapper.initSDK(mContext);
                    
                } catch (Exception e) {
                    LogE("Developer info is wrong!", e);
      
                }
            }
        });
    }
    
    @Override
    public void payForProduct(Hashtable<String, String> info) {
        LogD("payForProduct invoked " + info);
        
        // Stored in a static field; the payment branch hands this call's map on to its runnable,
        // so a second call before that runnable runs does not change what it bills.
        curProductInfo = info;
        
        // A null request is reported with status 1, the same code the SDK failure callback uses.
        if (curProductInfo == null) {
            IAPWrapper.onPayResult(mIAPEgame, 1, "error");
        } else {
        	String interFaceName = curProductInfo.get("interFaceName");
        	// The CheckTool action is posted to the UI thread, and status 2 is reported at once
        	// without waiting for that action to run.
        	if (interFaceName.equals("viewMoreGames")) {
        		mContext.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                    	CheckTool.more(mContext);
                    }
                });
        		IAPWrapper.onPayResult(mIAPEgame, 2, "viewMoreGames");
        		return;
        	}
        	if (interFaceName.equals("isMusicEnabled")) {
        		// Returns without any onPayResult call, so the caller gets no result for this
        		// name.
        		return;
        	}
        	if (interFaceName.equals("doScreenShotShare")) {
       		    IAPWrapper.onPayResult(mIAPEgame, 2, "doScreenShotShare");
       		    return;
        	}
        	if (interFaceName.equals("getSIM")) {
        		// Here status 2 carries the label from GetMobileType rather than an outcome.
        		String simName = GetMobileType();
        		IAPWrapper.onPayResult(mIAPEgame, 2, simName);
        		return;
        	}
        	if (interFaceName.equals("exitGame")) {
           		// CheckTool.exit makes the decision. Only its exit callback finishes the activity
           		// and ends the process, and cancel does nothing. The exitGame result below is sent
           		// right away, so the caller receives it whether or not the user confirms.
           		mContext.runOnUiThread(new Runnable() {
                   
                   @Override
                   public void run() {
        		       CheckTool.exit(mContext, new ExitCallBack() {
					        @Override
					        public void exit() {
					  	 	      mContext.finish();
					  	 	      System.exit(0);
				        }
					    @Override
					    public void cancel() {
					    }
					   });
        	       }
              });
           	IAPWrapper.onPayResult(mIAPEgame, 2, "exitGame");
        	return;
        	}
        	if (interFaceName.equals("payment")) {
        		final Hashtable<String, String> productInfo = curProductInfo;
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // A missing billingIndex puts null in as toolsAlias. billingDesc falls back to
                    // a default label when it is null or empty.
                    String billingIndex = productInfo.get("billingIndex");
                    String billingDesc = productInfo.get("billingDesc");
                    	
		      		HashMap<String, String> payParam = new HashMap<String, String>();
		      		// 根据商品信息填写别名信息
		      		payParam.put("toolsAlias", billingIndex);
		      		// 买的东西名称描述
		      		if (billingDesc == null || billingDesc.equals("")) {
		      			billingDesc = "礼包";
		      		}
		      		payParam.put("toolsDesc", billingDesc);
		      		// Each listener branch shows a toast with the returned toolsDesc and then maps
		      		// the outcome: success to 0, failure to 1, and cancel to 2. The failure error
		      		// code appears only in the toast.
		      		EgamePay.pay(mContext, payParam, new EgamePayListener() {
		      					@Override
		      					public void paySuccess(Map<String, String> params) {
		      						Toast.makeText(mContext, "道具"+params.get("toolsDesc")+"支付成功", Toast.LENGTH_SHORT).show();
						            IAPWrapper.onPayResult(mIAPEgame, 0, "successful");
		      					}
		      					@Override
		      					public void payFailed(Map<String, String> params, int errorInt) {
		      						Toast.makeText(mContext, "道具"+params.get("toolsDesc")+"支付失败：错误代码："+errorInt, Toast.LENGTH_SHORT).show();
		      						IAPWrapper.onPayResult(mIAPEgame, 1, "error");
		      					}
		      					@Override
		      					public void payCancel(Map<String, String> params) {
		      						Toast.makeText(mContext, "道具"+params.get("toolsDesc")+"支付已取消", Toast.LENGTH_SHORT).show();
		      						IAPWrapper.onPayResult(mIAPEgame, 2, "cancel");
		      					}
		      		});
		       }});
         }
        }
    }
    
    public String GetMobileType() {
    	 TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
         //取出IMSI
         String IMSI = telMgr.getSubscriberId();
         LogD(String.valueOf(IMSI));
 		 
         // A null or empty subscriber id, and any prefix not listed below, fall through to migu.
         // The method therefore always returns one of three labels.
         if (IMSI != null && !IMSI.equals("")){
         if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
 			return "migu";
         } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
 			return "unicom"; 			
         } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
 			return "egame"; 			
         } else {
 			return "migu";
         }
         } else {
        	 return "migu";
         }
    }
    
    @Override
    public void setDebugMode(boolean debug) {
        // Only affects LogD; LogE output is unchanged.
        bDebug = debug;
    }
    
    @Override
    public String getSDKVersion() {
        // Both version getters delegate to EgameWrapper's fixed strings.
        return EgameWrapper.getSDKVersion();
    }
    
    @Override
    public String getPluginVersion() {
       return EgameWrapper.getPluginVersion();
    }
}
