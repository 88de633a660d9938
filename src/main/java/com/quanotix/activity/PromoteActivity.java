package com.quanotix.activity;

import com.alibaba.fastjson.JSON;
import com.quanotix.entity.PromoteMember;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.utils.T;

import org.json.JSONObject;

/**
 * 我的推广: the members the user invited.
 */
public class PromoteActivity extends SimpleListActivity {

	@Override
	protected String getTitleText() {
		return "我的推广";
	}

	@Override
	protected String getOpt() {
		return "30";
	}

	@Override
	protected String getRow(JSONObject entry) {
		PromoteMember m = JSON.parseObject(entry.toString(), PromoteMember.class);
		return m.getName() + "  注册时间：" + (m.getRegister_time() == null ? ""
				: ActivityUtils.getSimpleDate(m.getRegister_time().getTime()))
				+ "\n投标总额：" + T.parseDouble(m.getBid_amount()) + "  投资总额："
				+ T.parseDouble(m.getInvest_amount()) + "\n充值总额："
				+ T.parseDouble(m.getRecharge_amount()) + "  奖励：" + T.parseDouble(m.getCps_reward());
	}
}
