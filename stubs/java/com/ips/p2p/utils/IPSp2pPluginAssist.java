// Stand-in for the IPS (环迅) p2p payment plugin's entry class, which cannot be had: it only starts the plugin's intent.
package com.ips.p2p.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Entry the app calls (by reflection) to hand a business request to the IPS plugin. */
public class IPSp2pPluginAssist {

	// Action of the plugin's business screen
	private static final String ACTION_BUSINESS = "com.ips.p2p.action.BUSINESS";
	// Package of the plugin
	private static final String PLUGIN_PACKAGE = "com.ips.p2p";
	// Extra holding the business code
	private static final String EXTRA_BUSINESS_CODE = "businessCode";

	private IPSp2pPluginAssist() {
	}

	/** Starts the plugin with the bundle as extras plus the business code; answers nothing itself. */
	public static void start2IPSp2pPlugin(int businessCode, Activity activity, Bundle bundle) {
		Intent intent = new Intent(ACTION_BUSINESS);
		intent.setPackage(PLUGIN_PACKAGE);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra(EXTRA_BUSINESS_CODE, businessCode);
		activity.startActivity(intent);
	}
}
