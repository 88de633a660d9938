/*
 * Sets up the Umeng share controller once in its constructor, giving WeChat, WeChat Moments and
 * Sina Weibo the same content, link, title and image, and then offers a chooser dialog on share.
 * The dialog is built on the first call and reused after that. Tapping row i posts to
 * platformMap[i], so the icon and label arrays in createDialog have to stay in the same order as
 * platformMap.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.SimpleAdapter;

import com.quanotix.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 友盟社会化分享
 */
public class ShareManager {
	private Context  context;
	/**平台*/
	private SHARE_MEDIA []platformMap;
	private String title,content,url;
	private UMSocialService mController;
	private UMImage uiImage;
	private AlertDialog shareAlert;
	/**
	 * 分享微信需要提供图标和链接以及标题内容
	 * @param context
	 * @param uiImage
	 * @param tilte
	 * @param content
	 * @param url
	 */
	public ShareManager(Context context,UMImage uiImage,String tilte,String content,String url){
		// Every instance asks the factory for the controller under the same descriptor string.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		this.context=context;
		this.uiImage =uiImage;
		this.title=tilte;
		this.content=content;
		this.url=url;

		// 移除烦人的“正在获取平台数据”
		mController.getConfig().closeToast();
		// 设置分享内容
		mController.setShareContent(content);
		mController.setAppWebSite(url);
		SinaShareContent mediaContent = new SinaShareContent();
		// The Weibo content holds the link inside its text: content followed directly by url, with
		// no separator.
		mediaContent.setShareContent(content+url);
		mController.setShareMedia(mediaContent);
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		//分享到微信相关
		String wxAppId="YOUR_WX_APP_ID";
		String wxAppSecret="YOUR_WX_APP_SECRET";
		// This handler serves WeChat friends; a second handler created below with
		// setToCircle(true) serves Moments.
		UMWXHandler wxHandler = new UMWXHandler(context, wxAppId, wxAppSecret);
        wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent(uiImage);
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(url);
		weixinContent.setTitle(title);
		mController.setShareMedia(weixinContent);

		UMWXHandler wxCircleHandler = new UMWXHandler(context, wxAppId, wxAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		//支持微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(uiImage);
		mController.setShareMedia(circleMedia);
		
		// Enabled platforms and their order match the three entries in platformMap.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);

		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA);

		// Index order matches the dialog rows: 0 is WeChat, 1 is Moments, 2 is Weibo.
		platformMap=new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};

	}
	public void share(Activity activity){
		createDialog();
		// The dialog is shown only when it is not already up, so repeated calls never stack
		// copies.
		if(!shareAlert.isShowing()){
			shareAlert.show();
		}

	}
	private void createDialog() {
		// Built only once, using the context given to the constructor.
		if(shareAlert==null){
			AlertDialog.Builder ab=new AlertDialog.Builder(context);
			ab.setTitle("分享");
			List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
			// imageRes and platform are parallel arrays; entry i of each fills row i.
			int[] imageRes=new int[]{R.drawable.umeng_socialize_wechat,R.drawable.umeng_socialize_wxcircle,R.drawable.umeng_socialize_sina_on};
			String[] platform=new String[]{"微信","朋友圈","微博"};
			Map<String,Object> mp;
			for(int i=0;i<platform.length;i++){
				mp = new HashMap<String, Object>();
				mp.put("image", imageRes[i]);
				mp.put("platform", platform[i]);
				data.add(mp);
			}

			// The "image" and "platform" keys fill R.id.image and R.id.platform in the
			// share_dialog row layout.
			SimpleAdapter adp=new SimpleAdapter(context, data, R.layout.share_dialog, new String[]{"image","platform"}, new int[]{R.id.image,R.id.platform});

			ab.setAdapter(adp,new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row index from 0 to 2 and selects the platform; no
						// post-share listener is passed.
						mController.postShare(context, platformMap[which], null);
				}
			});

			shareAlert=ab.create();
			shareAlert.setCanceledOnTouchOutside(true);
		}

	}
	
	
	
	

}
