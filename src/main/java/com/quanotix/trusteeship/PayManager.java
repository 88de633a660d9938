/*
 * Sends a custody-platform request and routes its reply. sendProcessToPay shows a loading dialog
 * and posts the request on the caller's Volley queue. It then opens WebViewPaymentActivity with
 * the returned HTML, sends the user to login, or shows a dialog that can lead to OpenPayActivity
 * or to the authorization request. showOpenDialog and showAuthDialog offer those follow-ups
 * directly and finish the activity when their dialog closes.
 */
package com.quanotix.trusteeship;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activity.LoginActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * [接入托管平台管理器]
 */
public class PayManager {

	private final static String TAG = PayManager.class.getName();
	

	public static void sendProcessToPay(final Activity fa, final RequestQueue requen,
			final Map<String, String> params, final String operatorType, 
			final boolean isFinish) {
		final Dialog dg = UIManager.getLoadingDialog(fa, "加载中...");
		// Back can cancel the loading dialog but a touch outside cannot. Cancelling does not
		// cancel the request, whose reply is still handled.
		dg.setCancelable(true);
		dg.setCanceledOnTouchOutside(false);
		dg.show();
		Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jo) {
				L.d("sendProgceToYeepay.onResponse " + jo.toString());
				dg.dismiss(); 
				try { 
			
					// optInt returns 0 when error is absent, so such a reply falls through to the
					// msg branch.
					if (jo.optInt("error") == -1) { //请求成功 
						// isNull is true both when htmlParam is absent and when it is a JSON null.
						// The message is then shown, and the screen closes only for TYPE_REPAY
						// with isFinish.
						if(jo.isNull("htmlParam")){
							ToastManager.show(fa,jo.optString("msg"));
							if(operatorType.equals(TYPE_REPAY)  && isFinish){
								delayFinish(fa);
							}
							
						}else{
							DataHandler.update=true;
							toWebViewPay(fa,jo.getString("htmlParam"),operatorType,isFinish);
						}
					} else if (jo.optInt("error") == -2) {
						UIManager.switcher(fa, LoginActivity.class); 
					}
					else if(jo.has("msg")){
						final int errorCode = jo.optInt("error");
						// Acts only for ERROR_OPEN and ERROR_AUTHORIZATION; for other codes this
						// listener does nothing.
						View.OnClickListener _listener = new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (errorCode == ERROR_OPEN) {
									UIManager.switcher(fa,OpenPayActivity.class);
									if (isFinish) {
										delayFinish(fa);
									}
								} else if (errorCode == ERROR_AUTHORIZATION) {
									toAuthorizationWeb(fa,requen,isFinish);
								}
							}
						};
						if (errorCode == ERROR_OPEN) {
							DialogUtils.getCommonDialog(fa,
									"您未开通资金托管账号", _listener,
									"马上开通").show();
						} else if (errorCode == ERROR_AUTHORIZATION) {
							DialogUtils.getCommonDialog(fa,
									"您尚未签约授权", _listener, "马上授权").show();
						} else {
							DialogUtils.getCommonDialog(fa,
									jo.getString("msg"), _listener).show();
						} 
					}
					 
					 
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		Response.ErrorListener error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dg.dismiss();
				L.e("ErrorListener() " + error.getMessage());
				error.printStackTrace();
				DialogUtils.getCommonDialog(fa,
						DataHandler.getErrorMsg(error), null).show();
			}
		};
		// With a null body Volley sends this as a GET to the URL built from params.
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(params), null, succeedRespon,
				error);

		requen.add(request);
	}

	/**
	 * Request code for the web payment screen, so onActivityResult can tell its result apart.
	 */
	public static final int THREE_PAY=333;
	
	public static final String TYPE_WITHDRAW="提现";
	public static final String TYPE_ADD_CARD="绑定银行卡";
	public static final String TYPE_REGISTER="开户";
	public static final String TYPE_RECHARGE="充值";  
	public static final String TYPE_INVEST="投标";   
	public static final String TYPE_AUTHORIZATION="授权";
	public static final String TYPE_DEBT_AUCTION="债权竞拍";
	public static final String TYPE_DEBT_CONFIRM="债权成交";
	public static final String TYPE_REPAY="还款";
	public static final String TYPE_APPLY_VIP="申请VIP";
	
	public static final int ERROR_OPEN=-31;
	public static final int ERROR_AUTHORIZATION=-32;
	public static final int ERROR_BANDCARD=-320;
	public static final int ERROR_RECHAGE=-999;
	public static final int PROCESSED=100;
	
	/**
	 * Passes the HTML as the html extra and the TYPE_ label as the type extra; with isFinish, the
	 * starting screen is finished 500 ms later.
	 */
	public static void toWebViewPay(Activity from, String html,String type,boolean isFinish){
		Intent it=new Intent(from,WebViewPaymentActivity.class);
		it.putExtra("html",html);
		it.putExtra("type",type);
		from.startActivityForResult(it,THREE_PAY);
		if(isFinish){
			delayFinish(from);
		}
		
	}
	
	/**
	 * 跳转到授权页面
	 * @param act
	 */

	private static void toAuthorizationWeb(Activity act,RequestQueue requen,boolean isFinish) {
		// Authorization uses action "202"; with isFinish the current screen closes only once the
		// authorization page has opened.
		Map<String, String> param = DataHandler.getParameters("202");
		param.put("id", BaseApplication.getInstance().getCurrentUser().getId() + "");
		sendProcessToPay(act, requen, param, PayManager.TYPE_AUTHORIZATION, isFinish);
	}

	/**
	 * Same 500 ms delayed finish as in IPSManager; the Handler uses the calling thread's Looper.
	 */
	public static void delayFinish(final Activity from) {
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				from.finish();
			}
		}, 500);
	}
	
	/**
	 * Cancel finishes act, and so does the dismiss listener below, so act closes whenever the
	 * dialog goes away.
	 */
	public static void showOpenDialog(final Activity act){
		View.OnClickListener confirmlistener = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UIManager.switcher(act, OpenPayActivity.class);
			}
		};
		
		View.OnClickListener canceListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				act.finish();
			}
		};
		Dialog dialog = DialogUtils.getCommDialog(act, null, "您还未开通托管账户，是否开通？", canceListener, confirmlistener);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				act.finish();
			}
		});
		dialog.show();
		
	}
	
	/**
	 * isFinish is false for the authorization request; the dismiss listener finishes act instead.
	 */
	public static void showAuthDialog(final Activity act, final RequestQueue queue){
		Dialog dialog=DialogUtils.getCommonDialog(act, "您尚未签约授权",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PayManager.toAuthorizationWeb(act, queue, false);
					}
				}, "马上授权");
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				act.finish();
			}
		});
		dialog.show();
	}


}
