/*
 * Form for opening a third-party custody account. init fetches the current user's profile, with
 * action 3, into four fields, and requestCommit checks that none is empty. gotoOpen then sends
 * them with action 201 through PayManager.sendProcessToPay as TYPE_REGISTER. The screen owns a
 * Volley queue, created in onCreate and stopped in onDestroy.
 */
package com.quanotix.trusteeship;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.activity.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

public class OpenPayActivity extends BaseActivity implements View.OnClickListener {
	
	private RequestQueue requen;
	private Button bnOK;



	private EditText edtRealname;
	private EditText edtIdNo;
	private EditText edtEmail;
	private EditText edtPhone1;
	private FragmentActivity act=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_open_pay);
		requen=Volley.newRequestQueue(act);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "开通第三方托管账户", true, 0, R.string.tv_back, 0);
		LinearLayout ll=(LinearLayout) findViewById(R.id.top_left_ll);
		// The title bar's left area calls onBackPressed, so it acts like the back key.
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenPayActivity.this.onBackPressed();
			}
		});

	}

	@Override
	public void findViews() {
		bnOK=(Button) findViewById(R.id.bn_ok);
		edtRealname = (EditText) findViewById(R.id.edt_realname);
		edtIdNo = (EditText) findViewById(R.id.edt_idNo);
		edtEmail = (EditText) findViewById(R.id.edt_email);
		edtPhone1 = (EditText) findViewById(R.id.edt_phone1);		
		bnOK.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Map<String, String> param=DataHandler.getParameters("3");
		param.put("id", BaseApplication.getInstance().getCurrentUser().getId());	

		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					// Fields are filled in the order email, real name, ID number, phone. If any
					// lookup throws, the catch stops filling at that point. For example, if idNo
					// fails, email and real name are set while ID number and phone keep their old
					// text.
					JSONObject jo = new JSONObjectForNull(msg.obj.toString());
					edtEmail.setText(jo.getString("email"));
					edtRealname.setText(jo.getString("realName"));
					edtIdNo.setText(jo.getString("idNo"));
					edtPhone1.setText(jo.getString("cellPhone1"));
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		};
		DataHandler.sendPostRequest(requen, param, act, handler, true, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this screen's own queue dispatchers once it is destroyed.
		requen.stop();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_ok:
			requestCommit();
			break;
		default:
			break;
		}

	}


	/**
	 * 提交开户信息
	 */
	private void requestCommit() {		
		// Fields are checked in screen order. Only the first empty one gets a toast and focus, and
		// nothing is sent until all four hold text. Whitespace-only input counts as filled,
		// because TextUtils.isEmpty checks only length.
		if (TextUtils.isEmpty(edtRealname.getText())) {
			ToastManager.showShort(act,"请输入真实姓名");
			edtRealname.requestFocus();
		} 
		else if (TextUtils.isEmpty(edtIdNo.getText())) {
			ToastManager.showShort(act,"请输入身份证号");
			edtIdNo.requestFocus();
		} 
		else if (TextUtils.isEmpty(edtEmail.getText())) {
			ToastManager.showShort(act,"请输入邮箱");
			edtEmail.requestFocus();
		} 
		else if (TextUtils.isEmpty(edtPhone1.getText())) {
			ToastManager.showShort(act,"请输入手机号码");
			edtPhone1.requestFocus();
		} 
		else {
			gotoOpen();
		}

	}


	private void gotoOpen(){
		// isFinish is true, so this screen closes 500 ms after the payment page opens, after the
		// open dialog action, or after the authorization page opens.
		Map<String, String> param = DataHandler.getParameters("201");
		param.put("id", BaseApplication.getInstance().getCurrentUser().getId());	
		try{
			param.put("realName", edtRealname.getText().toString());	
			param.put("idNo", edtIdNo.getText().toString());	
			param.put("cellPhone1", edtPhone1.getText().toString());		
			param.put("email", edtEmail.getText().toString());		
		}catch(Exception e){
			e.printStackTrace();
		}
		// With TYPE_REGISTER, a success reply without htmlParam only shows its message and leaves
		// this screen open. The TYPE_REPAY check is the only case that closes it there.
		PayManager.sendProcessToPay(act,requen,param,PayManager.TYPE_REGISTER,true);
	}


}
