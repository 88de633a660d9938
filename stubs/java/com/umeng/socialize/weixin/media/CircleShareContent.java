// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the WeChat Moments share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMediaObject;

/** Content shared to WeChat Moments. */
public class CircleShareContent extends UMediaObject {

	public CircleShareContent() {
	}
}
