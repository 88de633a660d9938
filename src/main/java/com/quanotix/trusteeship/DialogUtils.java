/*
 * Forwards to UIManager.getCommonDialog in three forms. The two-argument form leaves out the title
 * and the cancel listener. The buttonWord form changes only the confirm text. getCommDialog passes
 * a title and both listeners with the default confirm text. All three return the dialog unshown.
 */
package com.quanotix.trusteeship;

import android.app.Dialog;
import android.content.Context;
import android.view.View.OnClickListener;

import com.quanotix.manager.UIManager;

/**
 * The common dialog of UIManager, in the forms the payment screens call.
 */
public class DialogUtils {

	public static Dialog getCommonDialog(Context context, String msg, OnClickListener confirm) {
		return UIManager.getCommonDialog(context, msg, confirm);
	}

	public static Dialog getCommonDialog(Context context, String msg, OnClickListener confirm,
			String buttonWord) {
		return UIManager.getCommonDialog(context, null, msg, buttonWord, null, confirm);
	}

	public static Dialog getCommDialog(Context context, String title, String msg,
			OnClickListener cancel, OnClickListener confirm) {
		return UIManager.getCommonDialog(context, title, msg, null, cancel, confirm);
	}
}
