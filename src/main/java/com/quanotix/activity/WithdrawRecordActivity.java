package com.quanotix.activity;

import com.quanotix.manager.ActivityUtils;
import com.quanotix.utils.T;

import org.json.JSONObject;

/**
 * 提现记录: the user's withdrawals.
 */
public class WithdrawRecordActivity extends SimpleListActivity {

	@Override
	protected String getTitleText() {
		return "提现记录";
	}

	@Override
	protected String getOpt() {
		return "146";
	}

	@Override
	protected String getRow(JSONObject entry) {
		return "提现金额：" + T.parseDouble(entry.optDouble("amount")) + "元\n时间："
				+ ActivityUtils.getSimpleDate(entry.optJSONObject("time").optLong("time"))
				+ "  状态：" + entry.optString("status");
	}
}
