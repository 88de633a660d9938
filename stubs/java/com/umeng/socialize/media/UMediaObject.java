// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the base of the share content objects.
package com.umeng.socialize.media;

/** Content shared to one platform: text, title, link and image. */
public class UMediaObject {

	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareImage;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}
}
