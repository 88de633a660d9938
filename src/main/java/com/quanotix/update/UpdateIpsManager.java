/*
 * Copies an APK bundled in assets to a fixed folder on external storage, then offers to install it
 * when its version name differs from the installed com.ips.p2p package. checkIpsUpdate is the
 * entry point: if the copy is missing or differs byte for byte from the asset, write() replaces it
 * and calls checkIpsUpdate again. The version read from the copied archive is compared against
 * every non-system installed package with that name. The dialog and its listener share the dialog
 * field, and the listener opens the copied file in the system installer.
 */
package com.quanotix.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UpdateIpsManager {

	/**
	 * Both paths are fixed at class load, so every instance reads and writes the same file.
	 */
	private static String filePath = Environment.getExternalStorageDirectory() + "/ips1";
	private static String apkFilePath = filePath + "/ips_p2plugin.apk";

	Context context;

	Dialog dialog;
	Activity activity;

	String pkgName = "com.ips.p2p";

	class AppInfo {
		public AppInfo() {
			appName = "";
			packageName = "";
			versionName = "";
			versionCode = 0;
		}

		public String appName;
		public String packageName;
		public String versionName;
		public int versionCode;

		public void print() {
			L.e("app", "Name:" + appName + " Package:" + packageName);
			L.e("app", "Name:" + appName + " versionName:" + versionName);
			L.e("app", "Name:" + appName + " versionCode:" + versionCode);
		}
	};

	public UpdateIpsManager(Context context) {
		this.context = context;
		// The context must be an Activity; any other Context throws ClassCastException here.
		this.activity = (Activity) context;
	}

	/**
	 * 检查更新版本
	 */
	public void checkIpsUpdate() {
		L.e("是否存在", "" + isExist());
		// A missing copy or one that differs from the asset falls to write(), which recopies and
		// then re-enters this method.
		if (isExist() && isSameAsAsset()) {

			PackageManager pm = context.getPackageManager();
			PackageInfo packInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
			if (packInfo != null) {

				L.e("111111", "1111111111111111111111111");
				int code = packInfo.versionCode;
				String name = packInfo.versionName;

				L.e("新生成的版本信息", "版本号versionCode=" + code + ",版本名versionName＝" + name);

				ArrayList<AppInfo> list = getAllAppInfo();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).packageName.equals(pkgName)) {
						L.e("发现相同包名", "22222222222222");
						list.get(i).print();
						// Only versionName is compared, so a differing name in either direction
						// shows the dialog.
						if (!name.equals(list.get(i).versionName)) {
							L.e("发现版本名不一样", "33333333333333333333333333");
							dialog = UIManager.getCommonDialog(context, "ips控件有新的更新，点击确认安装，避免交易出现异常", listener);
							dialog.show();
						}
					}
				}
			}

		} else {
			write();
		}

	}

	/**
	 * 获取所有的安装应用程序信息
	 */
	public ArrayList<AppInfo> getAllAppInfo() {
		ArrayList<AppInfo> installedApps = new ArrayList<AppInfo>();
		PackageManager packManager = context.getPackageManager();// 获得PackageManager对象
		// 获取系统中安装的所有软件信息
		List<PackageInfo> installedPackages = packManager.getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo installedPackage = installedPackages.get(i);
			AppInfo tmpInfo = new AppInfo();
			tmpInfo.appName = installedPackage.applicationInfo.loadLabel(context.getPackageManager()).toString();
			tmpInfo.packageName = installedPackage.packageName;
			tmpInfo.versionName = installedPackage.versionName;
			tmpInfo.versionCode = installedPackage.versionCode;
			// FLAG_SYSTEM is a single bit, so a result of zero means the bit is clear and the app
			// was user-installed.
			if ((installedPackage.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				installedApps.add(tmpInfo);
				tmpInfo.print();
			}
		}

		return installedApps;
	}


	 // 点击立即更新的查看监听事件
	 View.OnClickListener listener = new View.OnClickListener() {
	
	 @Override
	 public void onClick(View v) {
	
	 Intent intent = new Intent(Intent.ACTION_VIEW);
	 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 File file = new File(apkFilePath);
	 intent.setDataAndType(Uri.fromFile(file),
	 "application/vnd.android.package-archive");
	 context.startActivity(intent);
	 // Relies on dialog having been set by checkIpsUpdate, the only place this listener is
	 // attached.
	 dialog.dismiss();
	 }
	 };

	/**
	 * 是否存在该文件
	 */
	private boolean isExist() {
		File file = new File(apkFilePath);
		return file.exists();
	}

	/**
	 * 该文件是否与assets下面的APK一致
	 */
	private boolean isSameAsAsset() {
		// Reads both streams one byte at a time until the asset ends; with a 3-byte asset and a
		// 4-byte file, the fourth read gives -1 against a real byte and returns false. An
		// IOException, such as a missing file or asset, also counts as different.
		try (InputStream asset = new BufferedInputStream(context.getResources().getAssets().open("ips_p2plugin.apk"));
				InputStream file = new BufferedInputStream(new FileInputStream(apkFilePath))) {
			int b;
			do {
				b = asset.read();
				if (b != file.read()) {
					return false;
				}
			} while (b != -1);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 拷贝assets下面的APK文件
	 */
	private void write() {
		// 要复制的文件
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getResources().getAssets().open("ips_p2plugin.apk");
			File fdir = new File(filePath);
			if (!fdir.exists()) {
				fdir.mkdirs();
			} else {
				// An existing copy is deleted before writing, so a shorter asset leaves no
				// trailing bytes behind.
				L.d(apkFilePath + " 删除结果 = " + new File(apkFilePath).delete());
			}
			// 复制到其他文件夹的文件目录
			String filename = apkFilePath;
			L.e("文件路径, ", filename);
			// 生成一个输出流类，其对象代表的文件的名字是filename
			fos = new FileOutputStream(filename);
			// 是一个缓冲区
			byte[] buffer = new byte[1024];
			int count = 0;
			L.e("开始写, ", "-------------------------");
			// read returns -1 at end of stream, so the loop stops once the asset is fully copied.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			fos.close();
			is.close();
			L.e("复制完成", "-------------------------");
			// Called only after a successful copy, so the new file is now checked against the
			// asset.
			checkIpsUpdate();
			System.out.println("success");
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException ignored) {
			}
			// On failure the partial file is removed, so isExist() is false on the next check.
			L.d(apkFilePath + " 删除结果 = " + new File(apkFilePath).delete());
		}
	}

}
