/*
 * Decides whether a newer build exists by comparing a version code supplied by the caller with the
 * installed versionCode. When it is newer and no running download already targets the same file
 * name, it stores the time in preferences and shows a dialog that cannot be cancelled. Confirming
 * enqueues a DownloadManager request that saves the APK in the public Downloads folder and posts a
 * completion notification.
 */
package com.quanotix.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.quanotix.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.Utils;

public class UpdateManager {
	public static final String ACTION_CLICK = "com.quanotix.click.notification";

	public static final String ACTION_DOWNLOAD = "com.quanotix.download.complete";
	private Context mContext;
	private String downPath;
	private DownloadManager dm; // 下载管理器
	private String loadAppName; // 下载的apk文件名

	public UpdateManager(Context context, String downPath) {
		mContext = context;
		this.downPath = downPath;
	}

	// 检测更新
	public boolean checkUpdate(int code) {
		if (isUpdate(code)) {
			showNoticeDialog();
			return true;
		}
		return false;
	}

	// 检测apk更新版本
	private boolean isUpdate(int code) {
		String appName = mContext.getPackageName(); // 获取应用程序包名
		PackageInfo packageInfo = null;
		// If the package lookup fails, the installed code stays 0, so any positive code counts as
		// newer.
		int versionCode = 0;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(appName, 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// For example, code 12 against an installed 11 returns true, while 11 against 11 returns
		// false.
		if (code > versionCode) {
			return true;
		} else {
			return false;
		}
	}

	// 弹出下载更新提示
	private void showNoticeDialog() {

		// Keeps the text after the last slash, so ".../files/app.apk" gives "app.apk"; with no
		// slash, lastIndexOf is -1 and the whole string is kept.
		loadAppName = DataHandler.URL_DOWNURL.substring(DataHandler.URL_DOWNURL.lastIndexOf("/") + 1);
		dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		// 判断是否已经在下载
		DownloadManager.Query q = new DownloadManager.Query();
		DownloadManager.Query myQuery = q.setFilterByStatus(DownloadManager.STATUS_RUNNING);
		Cursor c = dm.query(myQuery);
		// If a running download's URI contains the same file name, the method returns without
		// showing a second dialog.
		if (c.moveToFirst()) {
			do {
				String tar = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
				if (tar.contains(loadAppName)) {
					c.close();
					return;
				}
			} while (c.moveToNext());
		}
		c.close();

		// 本次显示更新的时间
		SharedPreferences.Editor editSt = mContext.getSharedPreferences("updatetime", Context.MODE_PRIVATE).edit();
		// The time is stored before the user answers, so it is recorded even if they cancel.
		editSt.putLong("lastAppeared", System.currentTimeMillis()).apply();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("更新").setMessage("检测到新版本，是否进行更新？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 创建一个请求
						DownloadManager.Request req = new DownloadManager.Request(Uri.parse(Utils.getImageUrl(downPath)));
						req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, loadAppName);
						req.setTitle("SPSP7");
						req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						// 设置描述
						req.setDescription(mContext.getResources().getString(R.string.app_name));
						req.setMimeType("application/vnd.android.package-archive");
						// 将该请求加入队列，并返回一个下载ID
						dm.enqueue(req);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false).create().show();

	}

}
