/*
 * Runs the cash withdrawal screen. onCreate calls initInfo(true), whose reply reaches initalHand;
 * it shows the balances, fills the card spinner and opens a dialog for the bind, open or
 * authorization error codes. On later resumes, while no pay password is known, the same request is
 * sent again and handled by handPaypass, which reveals the password field once the reply reports
 * one. doCommit checks the chosen card, the amount and the password, then sends the withdrawal;
 * comitHand shows success and closes the screen. requen is created in onCreate and shared by every
 * request and dialog here.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.adapter.CardSpinnerAdp;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditCard;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ListUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.trusteeship.PayManager;
import com.quanotix.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawCashActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	Button bindBankCard;
	private EditText amount, transPw;
	private TextView bankInfo;
	private Spinner bankCard;
	/**
	 * firstAccess marks that the first onResume has passed; hasPaypass stops the repeated password
	 * checks once it is set.
	 */
	private boolean firstAccess, hasPaypass;
	private Button button;
	private CardSpinnerAdp adp;
	private RequestQueue requen;

	private Handler initalHand = new Handler() {

		@Override
		public void handleMessage(Message m) {
			// The reply arrives as a JSONObject in m.obj.
			JSONObject job = (JSONObject) m.obj;
			try {
				
				int code = JSONManager.getError(job);
				// For the card-binding code, cancel closes the screen and confirm sends a request
				// to start card binding. Whatever the code, the balance fields below are still
				// read.
				if(code==PayManager.ERROR_BANDCARD){
				View.OnClickListener cancelListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						finish();
					}
				};
				View.OnClickListener confirmListener = new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						Map<String, String> param = DataHandler.getParameters("172");
						param.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
						param.put("user_id", BaseApplication.getInstance().getCurrentUser().getId());
						PayManager.sendProcessToPay(fa, requen, param, "绑定银行卡", true);
					}
				};
				Dialog dialog =  UIManager.getCommonDialog(fa, job.optString("msg"), cancelListener, confirmListener);
				dialog.show();
				}else if(code == PayManager.ERROR_OPEN){
					PayManager.showOpenDialog(fa);
				}else if(code == PayManager.ERROR_AUTHORIZATION){
					PayManager.showAuthDialog(fa, requen);
				}
				TextView total = (TextView) findViewById(R.id.totalAmount);
				TextView rest = (TextView) findViewById(R.id.restAmount);
				TextView maxAmount = (TextView) findViewById(R.id.available_amount);
				// getDouble throws JSONException when a key is missing, and the catch then skips
				// all remaining setup.
				total.setText(T.parseDouble(job.getDouble("userBalance")));
				rest.setText(T.parseDouble(job.getDouble("withdrawalAmount")));
				maxAmount.setText(Html.fromHtml(String.format(getString(R.string.bczgtxje),
						T.parseDouble(job.getDouble("withdrawalAmount")))));

				List<CreditCard> tempList = JSON.parseArray(job.getJSONArray(
						"bankList").toString(), CreditCard.class);
				// Appended after the "请选择" placeholder added in initView, so real cards start at
				// position 1.
				adp.addAll(tempList);
				adp.notifyDataSetChanged();
				bankCard.setOnItemSelectedListener(WithdrawCashActivity.this);

				// With no cards, withdrawing is disabled and the bind button replaces the spinner.
				if (ListUtils.isEmpty(tempList)) {
					button.setEnabled(false);
					bankCard.setVisibility(View.GONE);
					bindBankCard.setVisibility(View.VISIBLE);
				} else {
					button.setEnabled(true);
					bankCard.setVisibility(View.VISIBLE);
					bindBankCard.setVisibility(View.GONE);
				}
				// Stays hidden until handPaypass or onActivityResult reveals it.
				transPw.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private Handler handPaypass = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			try {
				// A false status changes nothing and leaves hasPaypass false, so the next onResume
				// asks again.
				if (obj.getBoolean("payPasswordStatus")) {
					findViewById(R.id.setTransPass).setVisibility(View.GONE);
					transPw.setVisibility(View.VISIBLE);
					button.setEnabled(true);
					hasPaypass = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	private Handler comitHand = new Handler() {

		public void handleMessage(Message msg) {
			// The reply is not read; any message delivered here shows the success toast and closes
			// the screen.
			ToastManager.showShort(WithdrawCashActivity.this, "提现成功！");
			finish();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash);
		TitleManager.showTitle(this, null, R.string.withdraw_cash, true, 0,
				R.string.tv_back, R.string.withraw_record);
		initView();
		// Created before initInfo, which sends its request on this queue.
		requen = Volley.newRequestQueue(this);
		initInfo(true);
	}

	@SuppressLint("NewApi")
	private void initView() {
		amount = (EditText) findViewById(R.id.withdraw_amount);
		bankInfo = (TextView) findViewById(R.id.withdraw_bk_info);
		transPw = (EditText) findViewById(R.id.withdraw_pw);
		bindBankCard = (Button) findViewById(R.id.bindBankCard);
		LinearLayout right = (LinearLayout) findViewById(R.id.top_right_ll);
		right.setOnClickListener(this);
		bankCard = (Spinner) findViewById(R.id.withdraw_spinner);
		adp = new CardSpinnerAdp(this, new ArrayList<CreditCard>());
		adp.add(new CreditCard("请选择"));
		bankCard.setAdapter(adp);
		button = (Button) findViewById(R.id.withdraw_ok);
		button.setOnClickListener(this);
		bindBankCard.setOnClickListener(this);
	}

	/**
	 * Both modes send the same request with the current user id; only the handler differs, giving
	 * full setup (true) or the pay-password check alone (false).
	 */
	private void initInfo(boolean isInitial) {
		Map<String, String> mp = DataHandler.getNewParameters("145");
		BaseApplication ba = (BaseApplication) getApplication();
		mp.put("user_id", "" + ba.getCurrentUser().getId());
		if (isInitial) {
			DataHandler.sendTrueRequest(requen, mp, this, initalHand,
					true);
		} else {
			DataHandler.sendTrueRequest(requen, mp, this, handPaypass,
					true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume follows onCreate, whose request is already running, so it only sets
		// the flag. Later resumes, such as returning from AccountSecurityActivity, check again
		// while no password is known.
		if (!firstAccess) {
			firstAccess = true;
		} else if (!hasPaypass) {
			initInfo(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_ok:
			doCommit();
			break;
		case R.id.bindBankCard:
			UIManager.switcher(this, AlterCreditActivity.class);
			break;
		case R.id.setTransPass:
			Intent it = new Intent(this, AccountSecurityActivity.class);
			it.putExtra("paypass", false);
			startActivity(it);
			break;
		case R.id.top_right_ll:
			UIManager.switcher(this, WithdrawRecordActivity.class);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 交易密码设置成功
		if (requestCode == 2056 && resultCode == RESULT_OK) {
			findViewById(R.id.setTransPass).setVisibility(View.GONE);
			transPw.setVisibility(View.VISIBLE);
			button.setEnabled(true);
		}
	}

	private void doCommit() {
		Map<String, String> mp = DataHandler.getNewParameters("144");
		mp.put("id", "" + ((BaseApplication) getApplication()).getCurrentUser().getId());
		// Position 0 is the placeholder, so a real card must be chosen first.
		if (this.bankCard.getSelectedItemPosition() != 0) {
			EditText[] ets = new EditText[] { amount, transPw };
			String[] ss = new String[] {  "提现金额", "交易密码" };
			String[] par = new String[] { "amount", "payPassword" };
			// Checks the amount first, then the password. The first empty field gets focus and a
			// toast naming it, and nothing is sent. The password is passed through
			// DataHandler.encrypt3DES before the check and stored under payPassword; the amount is
			// sent as typed.
			for (int i = 0; i < ets.length; i++) {
				String str = ets[i].getText().toString();
				if (i == 1) {
					str = DataHandler.encrypt3DES(str);
				}
				if (str.equals("")) {
					ets[i].requestFocus();
					ToastManager.showShort(this, "请输入" + ss[i]);
					return;
				} else {
					mp.put(par[i], str);
				}
			}
			if (bankCard.getSelectedItemPosition() == 0) {
				ToastManager.showShort(this, "请选择银行卡");
				return;
			}
			// bankId comes from the adapter's item id for the selected row, and type is always
			// "1".
			mp.put("bankId", "" + bankCard.getSelectedItemId());
			mp.put("type", "1");
			DataHandler.sendTrueRequest(requen, mp, this,
					comitHand, true);
		} else {
			ToastManager.showShort(this, "请选择银行卡");
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The placeholder row clears the details; any other row shows the card's bank name,
		// account and holder.
		if (position == 0) {
			bankInfo.setText("");
		} else {
			CreditCard ccd = this.adp.getItem(position);
			bankInfo.setText("银行名称：" + ccd.getBankName() + "\n账号："
					+ ccd.getAccount() + "\n收款人：" + ccd.getAccountName());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
