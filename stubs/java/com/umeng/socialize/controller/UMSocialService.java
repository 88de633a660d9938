// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the share service; postShare opens the system share chooser.
package com.umeng.socialize.controller;

import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/** Holds the share contents and shares them through the system share chooser. */
public class UMSocialService {

	/** Listens to a share; the app passes none. */
	public interface SnsPostListener {
	}

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, UMediaObject> media = new EnumMap<SHARE_MEDIA, UMediaObject>(SHARE_MEDIA.class);
	private String shareContent;
	private String appWebSite;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setAppWebSite(String url) {
		appWebSite = url;
	}

	/** Keeps the content object for the platform its type belongs to. */
	public void setShareMedia(UMediaObject object) {
		if (object instanceof SinaShareContent) {
			media.put(SHARE_MEDIA.SINA, object);
		} else if (object instanceof WeiXinShareContent) {
			media.put(SHARE_MEDIA.WEIXIN, object);
		} else if (object instanceof CircleShareContent) {
			media.put(SHARE_MEDIA.WEIXIN_CIRCLE, object);
		}
	}

	/** Opens the system share chooser with the platform's title, text and link. */
	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		// The listener is never called here, while Umeng's service reports the share's start and
		// completion to it.
		UMediaObject object = media.get(platform);
		String title = object != null ? object.getTitle() : null;
		String text = object != null ? object.getShareContent() : shareContent;
		String url = object != null ? object.getTargetUrl() : appWebSite;
		if (text == null) {
			text = "";
		}
		if (!TextUtils.isEmpty(url) && !text.contains(url)) {
			text = text.length() == 0 ? url : text + " " + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (!TextUtils.isEmpty(title)) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, "分享");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
