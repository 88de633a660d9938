package com.quanotix.activity;

import com.quanotix.manager.ActivityUtils;
import com.quanotix.utils.T;

import java.util.Map;

import org.json.JSONObject;

/**
 * 还款记录: the repayments of the bill given as "billId".
 */
public class BorrowdeslistActivity extends SimpleListActivity {

	@Override
	protected String getTitleText() {
		return "还款记录";
	}

	@Override
	protected String getOpt() {
		return "90";
	}

	@Override
	protected void putParameters(Map<String, String> map) {
		map.put("billId", getIntent().getStringExtra("billId"));
	}

	@Override
	protected String getRow(JSONObject entry) {
		return "第" + entry.optInt("period") + "期  " + T.parseDouble(entry.optDouble("amount")) + "元\n"
				+ ActivityUtils.getSimpleDate(entry.optJSONObject("repayment_time").optLong("time"))
				+ "  " + entry.optString("status");
	}
}
