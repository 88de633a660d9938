package com.quanotix.activity;

import com.quanotix.manager.ActivityUtils;
import com.quanotix.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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
	protected List<String> getRows(JSONObject reply) {
		List<String> rows = new ArrayList<String>();
		JSONArray list = reply.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			rows.add("提现金额：" + T.parseDouble(o.optDouble("amount")) + "元\n时间："
					+ ActivityUtils.getSimpleDate(o.optJSONObject("time").optLong("time"))
					+ "  状态：" + o.optString("status"));
		}
		return rows;
	}
}
