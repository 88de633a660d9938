/*
 * Runs a screen that either recharges or withdraws funds through the custodial payment flow. The
 * "isRechange" extra picks the mode. On every resume, initInfo sends request "145", and initalHand
 * handles the reply: it fills the balance labels, stores the withdrawable limit in withDrawals and
 * reacts to account-state error codes. The confirm button calls doCommit, which checks the amount
 * and passes the parameters to TrusteeshipMgr. Results that come back in a new intent go to
 * IPSManager.
 */
package com.quanotix.trusteeship;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.utils.L;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.activity.BaseActivity;
import com.quanotix.activity.WithdrawRecordActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.T;

import java.util.Map;

import org.json.JSONObject;

/**
 * 托管充值、提现页面
 * 
 */
public class RechargeWithdrawActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * The only input that doCommit reads and sends as "amount".
	 */
	private EditText amount;
	private Button button;
	/**
	 * True means recharge and false means withdraw; it is fixed in onCreate and read by every
	 * later step.
	 */
	private boolean isReChange;
	/**
	 * Shared by the balance query, the commit and the bind-card dialog.
	 */
	private RequestQueue requen;
	/**
	 * Withdrawable limit taken from the latest balance reply. Until that reply arrives it stays
	 * 0.0, so any positive withdrawal such as "10" fails the check in doCommit.
	 */
	double withDrawals;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_withdraw);
		// A missing extra defaults to false, so the screen opens in withdraw mode.
		isReChange = getIntent().getBooleanExtra("isRechange", false);
		L.d("isRechage = " + isReChange);
		if (isReChange)
			TitleManager.showTitle(this, null, R.string.recharge, true, 0,
					R.string.tv_back, 0);
		else
			TitleManager.showTitle(this, null, R.string.withdraw_cash, true, 0,
					R.string.tv_back, R.string.withraw_record);
		initView();
		// onResume always runs after onCreate, so initInfo always finds this queue already
		// created.
		requen = Volley.newRequestQueue(this);
	}

	@SuppressLint("NewApi")
	private void initView() {
		// Recharge mode relabels the fields and hides available_amount, which only withdraw mode
		// fills with the maximum amount.
		if (isReChange) {
			((TextView) findViewById(R.id.tv_txOrCj)).setText("充值金额");
			((TextView) findViewById(R.id.title_usableAmount)).setText("其中可用余额为");			
			findViewById(R.id.available_amount).setVisibility(View.GONE);
		}
		amount = (EditText) findViewById(R.id.withdraw_amount);
		LinearLayout right = (LinearLayout) findViewById(R.id.top_right_ll);
		right.setOnClickListener(this);
		button = (Button) findViewById(R.id.withdraw_ok);
		button.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is fetched again on each resume, so labels and withDrawals reflect changes
		// made on payment pages.
		initInfo();
	}

	// 获取账户余额信息
	private void initInfo() {
		Map<String, String> mp;
		mp = DataHandler.getNewParameters("145");
		BaseApplication ba = BaseApplication.getInstance();
		// Both key spellings carry the same user id.
		mp.put("userId", ba.getCurrentUser().getId() + "");
		mp.put("user_id", ba.getCurrentUser().getId() + "");
		DataHandler.sendPostRequest(requen, mp, this, initalHand, true, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_ok:
			doCommit();
			break;
		case R.id.top_right_ll:
			UIManager.switcher(this,WithdrawRecordActivity.class);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("WithdrawCashActivity.onActivityResult()"+"resultCode =" +resultCode);
		// Re-enables the confirm button only for this request code with RESULT_OK.
		if (requestCode == 0x808 && resultCode == RESULT_OK) {
			button.setEnabled(true);
		}
	}
 
	private void doCommit() {
		Map<String, String> mp = DataHandler.getNewParameters("144");
		if(isReChange)mp.put("OPT", "203"); 
		if (TrusteeshipMgr.platform == TrusteeshipMgr.PayPlatform.IPS_PNR) {
			mp.put("app", "1");
		}
		
		mp.put("id", ((BaseApplication) getApplication()).getCurrentUser().getId()
				+ "");
		// An empty amount focuses the field, shows "请输入" plus its label and returns before any
		// request is built.
		final EditText[] ets = { amount };
		String[] ss = { "提现金额", "交易密码" };
		if (isReChange)
			ss[0] = "充值金额";
		String[] par = { "amount" };
		for (int i = 0; i < ets.length; i++) {
			String text = ets[i].getText().toString();
			if (i == 1)
				text = DataHandler.encrypt3DES(text);
			if (text.equals("")) {
				ets[i].requestFocus();
				ToastManager.showShort(this, "请输入" + ss[i]);
				return;
			}
			mp.put(par[i], text);
		}
		// Withdraw mode only. Text that does not parse shows an error. With withDrawals 500.0,
		// "600" is rejected, while "500" passes because the test is strictly greater-than.
		if (!isReChange) {
			double money;
			try {
				money = Double.valueOf(amount.getText().toString());
			} catch (NumberFormatException e) {
				ToastManager.showShort(this, "请输入正确的提现金额");
				return;
			}
			if (money>withDrawals) {
				ToastManager.showShort(this, "提现金额超出可提金额，请重新输入");
				return;
			}
		}
		
		if (!isReChange)
			mp.put("type", "1");
		// Overwrites "amount" with the same raw text that the loop already stored.
		mp.put("amount", amount.getText().toString());
		// ENABLE is a true constant, so this branch is always taken.
		if (TrusteeshipMgr.isEnable()) {
			TrusteeshipMgr.rechargeOrWithdraw(fa, requen, mp, isReChange);
		} else {
			DataHandler.sendRequest(requen, mp, mListener, fa);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The business code passed on follows the current mode.
		IPSManager.getIntentFromIPS(fa, intent, isReChange ? IPSManager.RECHARGE : IPSManager.WITHDRAWAL, true);
	}
	
    private Handler initalHand = new Handler() {
		public void handleMessage(android.os.Message msg) {
            // msg.obj is taken to be the JSON reply. The error dialogs below do not stop the
            // balance fields from being filled afterwards.
            JSONObject job = (JSONObject) msg.obj;    
                 
            try {
            	System.out.println("msg.what=" + msg.what + " ,obj = " + msg.obj);
                TextView total = (TextView) findViewById(R.id.totalAmount);
                TextView rest = (TextView) findViewById(R.id.restAmount);
                TextView maxAmount = (TextView) findViewById(R.id.available_amount);
                int what = JSONManager.getError(job);
                if (what== PayManager.ERROR_BANDCARD) {  // 未绑定银行卡
					OnClickListener cancelListener = new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					};
					OnClickListener confirmListener = new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							 Map<String, String> param = DataHandler.getParameters("172");
							 param.put("userId",BaseApplication.getInstance().getCurrentUser().getId());
							 param.put("user_id",BaseApplication.getInstance().getCurrentUser().getId());
				             PayManager.sendProcessToPay(fa, requen, 
				            		 param, "绑定银行卡", true);
						}
					};
					// Cancel closes this screen. Confirm starts the bind-card payment flow with
					// request "172".
					Dialog dialog = UIManager.getCommonDialog(fa, job.optString("msg"), cancelListener,confirmListener);
					dialog.show();
				}else if (what == PayManager.ERROR_OPEN) { // 尚未开通账户
					PayManager.showOpenDialog(fa);
				} else if (what == PayManager.ERROR_AUTHORIZATION) { // 尚未授权
					PayManager.showAuthDialog(fa,requen);
				}
				
                if(isReChange){
                	// The rest label shows "balance". When that key is null or absent, isNull is
                	// true and "withdrawalAmount" is shown instead.
                	total.setText(T.parseDouble(job.getDouble("userBalance")));
                    rest.setText(T.parseDouble(
                    		job.optDouble(job.isNull("balance")?"withdrawalAmount":"balance")));
                }else{
                	 // If "withdrawalAmount" is missing, getDouble throws first, so the previous
                	 // limit is kept.
                	 withDrawals = job.getDouble("withdrawalAmount");
                     total.setText(T.parseDouble(job.getDouble("userBalance")));
                     rest.setText(T.parseDouble(job.getDouble("withdrawalAmount")));
                     maxAmount.setText(Html.fromHtml(String.format(getString(R.string.bczgtxje), T.parseDouble(job
                     		.getDouble("withdrawalAmount")))));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A toast appears only for error -1. Failures with other codes show nothing here.
                if (JSONManager.getError(job) == -1)
                	ToastManager.showShort(fa, "获取账户余额失败");
            }
		};
	};
	
	/**
	 * Shows the server's "msg", or a fallback text when the reply has no "msg" or is null.
	 */
	private Response.Listener<JSONObject> mListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
        	if(response!= null) {
        		ToastManager.showShort(fa,
        				response.has("msg")?response.optString("msg"):"服务器异常");
        	} else {
        		ToastManager.showShort(fa,"不支持此操作");
            }
           
        }
    };
    
}
