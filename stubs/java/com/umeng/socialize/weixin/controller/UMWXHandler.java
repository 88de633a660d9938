// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the WeChat handler, which only records its settings.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/** WeChat (or, with setToCircle, Moments) handler; records its settings only. */
public class UMWXHandler extends UMSsoHandler {

	private final Context context;
	private final String appId;
	private final String appSecret;
	private boolean compressToast = true;
	private boolean toCircle;
	private boolean added;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void showCompressToast(boolean show) {
		compressToast = show;
	}

	/**
	 * Here this only sets a flag, whereas the Umeng SDK registers the handler so that it can be
	 * used for sharing.
	 */
	public void addToSocialSDK() {
		added = true;
	}

	public void setToCircle(boolean circle) {
		toCircle = circle;
	}
}
