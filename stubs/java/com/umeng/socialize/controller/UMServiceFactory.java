// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: hands out the share service.
package com.umeng.socialize.controller;

/** Gives a share service. */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
