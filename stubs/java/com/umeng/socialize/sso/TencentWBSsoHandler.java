// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the Tencent Weibo single sign-on handler.
package com.umeng.socialize.sso;

/** Tencent Weibo single sign-on; does nothing here. */
public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
	}
}
