// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the Sina Weibo share content.
package com.umeng.socialize.media;

/** Content shared to Sina Weibo. */
public class SinaShareContent extends UMediaObject {

	public SinaShareContent() {
	}
}
