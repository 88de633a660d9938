// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the WeChat share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

/** Content shared to a WeChat chat. */
public class WeiXinShareContent extends UMediaObject {

	public WeiXinShareContent(UMImage image) {
		setShareImage(image);
	}
}
