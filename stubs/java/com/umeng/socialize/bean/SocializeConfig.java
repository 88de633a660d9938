// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the share configuration, which only records its settings.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/** Share settings; recorded only. */
public class SocializeConfig {

	private boolean showToast = true;
	private UMSsoHandler ssoHandler;
	private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
	private SHARE_MEDIA[] platformOrder = SHARE_MEDIA.values();

	/** No "getting platform data" toast. */
	public void closeToast() {
		// Only stored here and read by nothing; in Umeng's config this turns off the SDK's toasts.
		showToast = false;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	public void setPlatforms(SHARE_MEDIA... media) {
		platforms = media;
	}

	public void setPlatformOrder(SHARE_MEDIA... media) {
		platformOrder = media;
	}
}
