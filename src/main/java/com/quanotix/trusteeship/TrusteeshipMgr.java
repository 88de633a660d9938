/*
 * Routes payment operations (repayment, recharge or withdraw, bidding, debt trades) to one of two
 * paths. When platform is IPS_PNR the request goes out with an IPSManager listener. Otherwise
 * PayManager.sendProcessToPay runs with a Chinese operation label. Every method reads the static
 * platform field at call time, so changing it redirects all later calls.
 */
package com.quanotix.trusteeship;

import android.app.Activity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class TrusteeshipMgr {
	
	/**
	 * isEnable returns this constant, so callers always see true.
	 */
	private final static boolean ENABLE = true;
	
	public enum PayPlatform{
		CHINA_PNR,YEE_PAY,IPS_PNR,SHUANGQIAN
	}
	
	/**
	 * A public, mutable field. The default SHUANGQIAN sends every operation down the PayManager
	 * path.
	 */
	public static PayPlatform platform = PayPlatform.SHUANGQIAN;

	public static boolean  isEnable(){
		return ENABLE;
	}
	
	/**
	 * Only CHINA_PNR and YEE_PAY get their own names; every other platform, including the default,
	 * gets the generic label. WebViewPaymentActivity uses this as its title.
	 */
	public static String getPlatformName(){
		String name = "资金托管";
		if (platform==PayPlatform.CHINA_PNR) {
			name = "汇付资金";
		}else if (platform==PayPlatform.YEE_PAY) {
			name = "易宝支付";
		}
		return name;
	}
	
	/**
	 * 还款
	 */
	public static void repayment(Activity activity,RequestQueue queue,Map<String, String> params){
		if (platform == PayPlatform.IPS_PNR) { // 环迅还款
			sendIpsRequest(activity, queue, params, IPSManager.REPAYMENT);
		} else {
			PayManager.sendProcessToPay(activity, queue, params, "还款",true);
		}
	}
	
	/**
	 * 充值提现
	 */
	public static void rechargeOrWithdraw(Activity activity,RequestQueue queue,Map<String, String> params,boolean isRecharge){
		if (platform == PayPlatform.IPS_PNR) { // 环迅充值提现
			sendIpsRequest(activity, queue, params, isRecharge?IPSManager.RECHARGE:IPSManager.WITHDRAWAL);
		} else {
			PayManager.sendProcessToPay(activity, queue, params, isRecharge?"充值":"提现",true);
			
		}
	}
	
    /**
     * The reflective lookup throws before any request is sent if IPSManager or
     * getIPSListener(Activity, int) cannot be found. Any exception, including one from sending, is
     * shown in a dialog with its message.
     */
    private static void sendIpsRequest(Activity activity,RequestQueue queue
    		,Map<String, String> params,int businessCode){
    	try {
			Class<?> cla = Class.forName("com.quanotix.trusteeship.IPSManager");
			cla.getMethod("getIPSListener", new Class[]{
					Activity.class, int.class});
			Response.Listener<JSONObject> ipsListner = IPSManager.getIPSListener(activity,businessCode);
			DataHandler.sendRequest(queue, params, ipsListner, activity);
		} catch (Exception e) {
            UIManager.getCommonDialog(activity, "开启环迅出错："+e.getMessage(), null).show();
			e.printStackTrace();
		} 	
    }
	
	/**
	 * 投标
	 */
	public static void bidInvest(Activity activity,RequestQueue queue, Map<String, String> params){
		if (platform == PayPlatform.IPS_PNR) {
            sendIpsRequest(activity, queue, params, IPSManager.BIDDING);
         }else{
            PayManager.sendProcessToPay(activity, queue, params, "投标",true);
         }
	}
	
	/**
	 * 债权竞拍
	 */
	public static void debtTradeForAuction(Activity activity,RequestQueue queue, Map<String, String> params){
		if (platform == PayPlatform.IPS_PNR) {
            // Both debt operations use CREDIT_ASSIGNMENT on IPS. Their PayManager calls pass false
            // where the other operations pass true.
            sendIpsRequest(activity, queue, params, IPSManager.CREDIT_ASSIGNMENT);
         }else{
            PayManager.sendProcessToPay(activity, queue, params, "债权竞拍",false);
         }
	}
	
	/**
	 * 债权直接受让
	 */
	public static void debtTradeForDirect(Activity activity,RequestQueue queue, Map<String, String> params){
		if (platform == PayPlatform.IPS_PNR) {
            sendIpsRequest(activity, queue, params, IPSManager.CREDIT_ASSIGNMENT);
         }else{
            PayManager.sendProcessToPay(activity, queue, params, "债权成交",false);
         }
	}

}
