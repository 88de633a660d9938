package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.R;
import com.quanotix.entity.CreditCard;
import com.quanotix.manager.UIManager;

import org.json.JSONObject;

/**
 * 我的银行卡: the user's cards, with an entry to add one.
 */
public class CreditSetActivity extends SimpleListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View right = $(R.id.top_right_ll);
		right.setVisibility(View.VISIBLE);
		((TextView) $(R.id.top_right_tv)).setText("添加银行卡");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.switcher(CreditSetActivity.this, AlterCreditActivity.class);
			}
		});
	}

	@Override
	protected String getTitleText() {
		return "我的银行卡";
	}

	@Override
	protected String getOpt() {
		return "130";
	}

	@Override
	protected String getRow(JSONObject entry) {
		CreditCard c = JSON.parseObject(entry.toString(), CreditCard.class);
		return c.getBankName() + "\n账号：" + c.getAccount() + "\n收款人：" + c.getAccountName();
	}
}
