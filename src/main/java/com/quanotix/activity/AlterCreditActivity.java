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
 * 添加银行卡.
 */
public class AlterCreditActivity extends BaseActivity implements View.OnClickListener {
	private static final int[] FIELDS = { R.id.bank_name, R.id.account, R.id.account_name };
	private static final String[] PARAMS = { "bankName", "account", "accountName" };
	private static final String[] NAMES = { "开户银行", "银行卡号", "持卡人姓名" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alter_credit);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "添加银行卡", true, 0, R.string.tv_back, 0);
		$(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> map = DataHandler.getNewParameters("131");
		map.put("id", BaseApplication.getInstance().getCurrentUser().getId());
		for (int i = 0; i < FIELDS.length; i++) {
			EditText field = (EditText) $(FIELDS[i]);
			if (TextUtils.isEmpty(field.getText())) {
				field.requestFocus();
				ToastManager.showShort(this, "请输入" + NAMES[i]);
				return;
			}
			map.put(PARAMS[i], field.getText().toString());
		}
		DataHandler.sendTrueRequest(reque, map, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ToastManager.showShort(AlterCreditActivity.this, "添加成功");
				finish();
			}
		}, true);
	}
}
