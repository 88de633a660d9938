/*
 * Screen for opening an IPS account. On resume it asks the server, with action 201, for the user's
 * account-opening fields and enables the open button once all four identity fields are filled. A
 * click hands those fields to IPSManager.sendIPSProcess under CREATE_ACCT. An intent delivered
 * later to this instance goes to IPSManager.getIntentFromIPS, which reports the result and
 * finishes the screen.
 */
package com.quanotix.trusteeship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.activity.AccountInfoActivity;
import com.quanotix.activity.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class OpenIpsAccountActivity extends BaseActivity implements View.OnClickListener{

	private Button btnOpen;
	private JSONObject initJson;
	
	/**
	 * Static, so it is shared by every instance. init sets it to true and onResume clears it after
	 * one request, so the fields are fetched once per creation unless other code sets it again.
	 */
	public static boolean isRefresh = true;
	
	 Response.Listener<JSONObject> _succ =new Response.Listener<JSONObject>() {
		 
		 @Override
		 public void onResponse(JSONObject response) {
			 L.v(response.toString());
			 if (JSONManager.getError(response)==-1) {
				 // optString turns a JSON null into the text null, so a null in any of these four
				 // fields sends the user to AccountInfoActivity instead of enabling the button.
				 if ("null".equals(response.optString("pIdentNo")) || "null".equals(response.optString("pRealName")) 
						 || "null".equals(response.optString("pEmail")) || "null".equals(response.optString("pMobileNo"))) {
						View.OnClickListener _lis=new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								//完善个人信息
								startActivity(new Intent(fa, AccountInfoActivity.class));
							} 
						};
						UIManager.getCommonDialog(fa, "您尚未完善个人信息，立即完善？", _lis).show();
						
					}else {
						// initJson stays null until such a reply arrives; sendIPSProcess does
						// nothing when given null.
						initJson = response;
						btnOpen.setEnabled(true);
					}
				 
			}else {
				ToastManager.showShort(fa, JSONManager.getMsg(response));
			}
		}
	 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_open_account);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "环迅开户", true, 0, R.string.tv_back, 0);
	}


	@Override
	protected void init() {
		super.init();
		isRefresh = true;
		btnOpen = (Button) $(R.id.btnOpen);
		btnOpen.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			sendRequest();
			isRefresh = false;
		}
	}
	
	void sendRequest() {
		Map<String, String> param = DataHandler.getNewParameters("201");
		param.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
		param.put("app", "1");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(param), null, _succ, DataHandler.getEor(fa));
		// 30 second timeout with no retries.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		reque.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOpen:
			IPSManager.sendIPSProcess(fa, initJson, IPSManager.CREATE_ACCT);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IPSManager.getIntentFromIPS(fa, intent, IPSManager.CREATE_ACCT, true);
	}
}
