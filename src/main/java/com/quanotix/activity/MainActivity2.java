package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
import com.quanotix.trusteeship.TrusteeshipMgr;

/**
 * The launcher: asks for a login or the gesture lock, then lists the entries to the screens.
 */
public class MainActivity2 extends BaseActivity implements View.OnClickListener {
	private static final int[] ENTRIES = { R.id.entry_account, R.id.entry_recharge,
			R.id.entry_withdraw, R.id.entry_red_packet, R.id.entry_open_pay };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.app_name, true, 0, 0, 0);
		BaseApplication app = BaseApplication.getInstance();
		if (app.getCurrentUser() == null) {
			UIManager.switcher(this, LoginActivity.class);
		} else if (app.isLockScreen()) {
			Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
			intent.putExtra(UnlockGesturePasswordActivity.STARTMODE, 0);
			startActivity(intent);
		}
	}

	@Override
	protected void setListener() {
		for (int id : ENTRIES) {
			$(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (BaseApplication.getInstance().getCurrentUser() == null) {
			UIManager.switcher(this, LoginActivity.class);
			return;
		}
		switch (v.getId()) {
		case R.id.entry_account:
			UIManager.switcher(this, AccountInfoActivity.class);
			break;
		case R.id.entry_recharge:
			UIManager.switch2Recharge(this);
			break;
		case R.id.entry_withdraw:
			UIManager.switcher(this, TrusteeshipMgr.isEnable() ? RechargeWithdrawActivity.class
					: WithdrawCashActivity.class);
			break;
		case R.id.entry_red_packet:
			UIManager.switcher(this, RedPacketActivity.class);
			break;
		case R.id.entry_open_pay:
			UIManager.switcher(this, OpenPayActivity.class);
			break;
		}
	}
}
