/*
 * Drives the IPS plugin flow in two halves. sendIPSProcess takes a server JSON reply, directly or
 * through the Volley listener from getIPSListener, copies its p-prefixed fields into a Bundle and
 * starts the plugin class by reflection under a business code. getIntentFromIPS later reads the
 * extras of an intent handed back to an Activity and reports the outcome for that same code, so
 * callers must pass the same constant to both halves.
 */
package com.quanotix.trusteeship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.Response;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * [环迅第三方托管账户管理类]
 */
public class IPSManager {

	/** 创建账户 */
	public static final int CREATE_ACCT = 100;

	/** 统一充值 */
	public static final int RECHARGE = 101;

	/** 取现 */
	public static final int WITHDRAWAL = 102;

	/** 债权转让 */
	public static final int CREDIT_ASSIGNMENT = 103;
	
	/** 投标 */
	public static final int BIDDING = 104;
	
	/** 还款 */
	public static final int REPAYMENT = 105;

	/**
	 * Does nothing when json is null. The value from JSONManager.getError picks the branch: -1
	 * starts the plugin, PayManager.ERROR_OPEN offers to open an account, and any other value
	 * shows the reply's message as a toast.
	 */
	public static void sendIPSProcess(final Activity startAct, JSONObject json, int businessCode) {

		if (json != null) {
			L.d("IPSManager", "sendIPSProcess() " + json);
			switch (JSONManager.getError(json)) {
			case -1: // 返回环迅接口参数到app，并执行插件动作
				if (businessCode != 0) {
					Bundle bundle = makeBundleFromJson(json);
					// An empty Bundle means the reply held no non-blank field whose key starts
					// with p, so nothing is handed to the plugin.
					if (bundle.keySet().size() > 0) {
						startIPSPrugin(businessCode, startAct, bundle);
					} else {
						ToastManager.showShort(startAct, "环讯业务参数构造失败，请重试");
					}
				} else {
					ToastManager.showShort(startAct, "请选择正确的业务类型");
				}
				break;
			case PayManager.ERROR_OPEN: // 检测到您尚未开户，请确认是否开户？
				// Confirming opens OpenIpsAccountActivity and finishes the calling screen 500 ms
				// later.
				View.OnClickListener _lis = new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						//跳转到开户页面
						UIManager.switcher(startAct,OpenIpsAccountActivity.class);
						delayFinish(startAct);
					}
				};
				UIManager.getCommonDialog(startAct,"检测到您尚未开户，立即开户？", _lis).show();
				break;
			default:
				ToastManager.showShort(startAct, JSONManager.getMsg(json));
				break;
			}
		}
	}

	/**
	 * 开启环迅插件
	 * @param businessCode
	 *            IPS 业务代码
	 * @param startAct
	 *            启动的Activity
	 * @param bundle
	 *            参数包，以便业务处理
	 */
    private static void startIPSPrugin(Integer businessCode, Activity startAct, Bundle bundle) {
		try {
			// The plugin class and method are looked up by name at run time; if either cannot be
			// found, the catch below shows a dialog with the exception message instead of
			// crashing.
			Class<?> cla = Class.forName("com.ips.p2p.utils.IPSp2pPluginAssist");
			Method method = cla.getMethod("start2IPSp2pPlugin", int.class,
					Activity.class, Bundle.class);
			// The method is static, so invoke gets a null target; the Integer businessCode is
			// unboxed to match the int parameter.
			method.invoke(null, businessCode, startAct, bundle);
		} catch (Exception e) {
			UIManager.getCommonDialog(startAct,
					"启动环迅插件出错："+e.getMessage(), null).show();
			e.printStackTrace();
		}
	}

	/**
	 * 将json中以“p”开头的数据转化为Bundle
	 * @param json
	 * @return
	 */
	private static Bundle makeBundleFromJson(JSONObject json) {
		Bundle bundle = new Bundle();
		@SuppressWarnings("unchecked")
		Iterator<String> iterator = json.keys();
		// A field is copied only when its key starts with a lowercase p and its optString value is
		// not blank. For example, {"error":-1,"pName":"a","pNote":" ","msg":"ok"} yields a Bundle
		// holding only pName. A JSON null reads as the text null, which is not blank and is kept.
		while (iterator.hasNext()) {
			String keyName =  iterator.next();
			String value = json.optString(keyName);
			if (keyName.startsWith("p") && StringUtils.isNotBlank(value)) {
				bundle.putString(keyName, value);
			}
		}
		return bundle;
	}

	/**
	 * Lets a Volley request hand its reply straight to sendIPSProcess with the given act and
	 * businessCode.
	 */
	public static Response.Listener<JSONObject> getIPSListener(final Activity act, final int businessCode) {
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				L.v(response.toString());
				IPSManager.sendIPSProcess(act, response, businessCode);
			}
		};
	}


    /**
     * 得到从环迅收到的intent，处理一些小标签。
     * 
     * @param act [启动的Activity]
     * @param intent [从环迅收到的Intent]
     * @param businessCode [启动本页面的业务代码，如充值，投标]
     */
    public static void getIntentFromIPS(Activity act, Intent intent,
            int businessCode, boolean finishAct) {

        // Only the IPS_PNR platform is handled; for any other platform the intent is ignored.
        if (TrusteeshipMgr.platform == TrusteeshipMgr.PayPlatform.IPS_PNR) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each extra becomes text through String.valueOf. The first value that matches a
                // branch below decides the outcome and returns; if none matches, nothing is shown
                // and the screen stays open.
                for (String key : bundle.keySet()) {
                    String value = String.valueOf(bundle.get(key));
                    L.d("IPSManager",
                            "getIntentFromIPS() key:" + key + " value : "
                                    + value);
                    // Sets RESULT_OK and shows a message chosen by businessCode. Every listed code
                    // except CREATE_ACCT also sends a refresh broadcast. An unlisted code leaves
                    // msgStr empty.
                    if ("MG00000F".equals(value) || "MG00008F".equals(value)) {
                        act.setResult(Activity.RESULT_OK);
                        String msgStr = "";
                        Intent intentDealAffter = null;
                        switch (businessCode) {
                        case IPSManager.WITHDRAWAL:
                            msgStr = "提现成功";
                            intentDealAffter = new Intent("com.quanotix.refresh_user");
                            act.sendBroadcast(intentDealAffter);
                            break;
                        case IPSManager.RECHARGE:
                            msgStr = "充值成功";
                            intentDealAffter = new Intent("com.quanotix.refresh_user");
                            act.sendBroadcast(intentDealAffter);
                            break;
                        case IPSManager.CREATE_ACCT:
                            msgStr = "开通环讯账户成功";
                            break;
                        case IPSManager.CREDIT_ASSIGNMENT:
                            msgStr = "债权转让成功";
                            intentDealAffter = new Intent(
                                    "com.quanotix.refresh_trans_list");
                            act.sendBroadcast(intentDealAffter);
                            break;
                        case IPSManager.BIDDING:
                            msgStr = "投标成功";
                            intentDealAffter = new Intent("com.quanotix.refresh_index");
                            act.sendBroadcast(intentDealAffter);
                            break;
                        case IPSManager.REPAYMENT:
                            msgStr = "还款受理中";
                            intentDealAffter = new Intent("com.quanotix.refresh_user");
                            // Only repayment also sets DataHandler.update, the same flag
                            // PayManager sets before opening a web payment.
                            DataHandler.update=true;
                            act.sendBroadcast(intentDealAffter);
                            break;
                        }

                        ToastManager.showShort(act, msgStr);
                        if (finishAct) {
                            delayFinish(act);
                        }
                        return;
                    } else if (businessCode == IPSManager.CREATE_ACCT
							&& value != null && value.startsWith("MG01")) {
						// Returns without setting a result or finishing, so the user stays on the
						// screen to retry.
						ToastManager.showShort(act, "开户失败，请检查用户资料是否正确");
						return;
					} else if ("MG00008F".equals(value)) {
						act.setResult(Activity.RESULT_OK);
						String msgStr = "IPS受理中！";
						switch (businessCode) {
						case IPSManager.CREDIT_ASSIGNMENT:
							Intent intentDealAffter = new Intent(
									"com.quanotix.refresh_trans_list");
							act.sendBroadcast(intentDealAffter);
							break;
						}

						ToastManager.showShort(act, msgStr);
						if (finishAct) {
							delayFinish(act);
						}
						return;
					}
                }
            } else {
                ToastManager.showShort(act, "环讯操作失败");
            }
        }
    }

    /**
     * Finishes from after 500 ms; the Handler uses the calling thread's Looper, so call this on a
     * thread that has one.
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
}
