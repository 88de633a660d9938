package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

/**
 * 设置交易密码.
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {
	private EditText newPwd, againPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account_security);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "设置交易密码", true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		newPwd = (EditText) $(R.id.new_pwd);
		againPwd = (EditText) $(R.id.again_pwd);
		$(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String pwd = newPwd.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			ToastManager.showShort(this, "请输入交易密码");
			return;
		}
		if (!pwd.equals(againPwd.getText().toString())) {
			ToastManager.showShort(this, "两次输入的密码不一致");
			return;
		}
		Map<String, String> map = DataHandler.getNewParameters("25");
		map.put("id", BaseApplication.getInstance().getCurrentUser().getId());
		map.put("payPassword", DataHandler.encrypt3DES(pwd));
		DataHandler.sendTrueRequest(reque, map, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ToastManager.showShort(AccountSecurityActivity.this, "交易密码设置成功");
				setResult(RESULT_OK);
				finish();
			}
		}, true);
	}
}
