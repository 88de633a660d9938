package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

/**
 * 登录: the reply of a right login is the user.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText name, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "登录", true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		name = (EditText) $(R.id.login_name);
		pwd = (EditText) $(R.id.login_pwd);
		$(R.id.login_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(name.getText())) {
			ToastManager.showShort(this, "请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(pwd.getText())) {
			ToastManager.showShort(this, "请输入密码");
			return;
		}
		Map<String, String> map = DataHandler.getNewParameters("1");
		map.put("name", name.getText().toString());
		map.put("pwd", DataHandler.encrypt3DES(pwd.getText().toString()));
		DataHandler.sendTrueRequest(reque, map, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				BaseApplication.getInstance().setUser(JSON.parseObject(msg.obj.toString(), User.class));
				finish();
			}
		}, true);
	}
}
