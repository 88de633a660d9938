package com.quanotix.activity;

import com.quanotix.manager.ActivityUtils;
import com.quanotix.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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
	protected List<String> getRows(JSONObject reply) {
		List<String> rows = new ArrayList<String>();
		JSONArray list = reply.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			rows.add("第" + o.optInt("period") + "期  " + T.parseDouble(o.optDouble("amount")) + "元\n"
					+ ActivityUtils.getSimpleDate(o.optJSONObject("repayment_time").optLong("time"))
					+ "  " + o.optString("status"));
		}
		return rows;
	}
}
