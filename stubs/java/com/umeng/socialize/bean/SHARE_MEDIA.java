// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the share platforms.
package com.umeng.socialize.bean;

/** Platforms a share can go to. */
public enum SHARE_MEDIA {
	/**
	 * Only three platforms here; Umeng's own enum has many more, such as QQ.
	 */
	WEIXIN, WEIXIN_CIRCLE, SINA
}
