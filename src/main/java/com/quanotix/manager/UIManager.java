/*
 * Builds dialogs and starts activities. Most dialogs start from createDialog with the
 * base_shove_dialog style and wire their buttons through bind, so every such button dismisses the
 * dialog after its listener runs. The getCommonDialog overloads all funnel into the six-argument
 * one. Only getLoginDialog shows its dialog; every other builder returns it unshown, so the caller
 * must call show().
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.activity.LoginActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * Dialogs and screen changes. Each dialog button runs its listener, if any, then dismisses the
 * dialog.
 */
public class UIManager {

	public static Dialog getCommonDialog(Context context, String msg, OnClickListener confirm) {
		// Short form with no title and no cancel listener, so the cancel button only dismisses.
		return getCommonDialog(context, null, msg, null, null, confirm);
	}

	public static Dialog getCommonDialog(Context context, String msg, OnClickListener cancel,
			OnClickListener confirm) {
		return getCommonDialog(context, null, msg, null, cancel, confirm);
	}

	/** The common dialog: an optional title, the message, cancel and confirm (okWord, or 确定). */
	public static Dialog getCommonDialog(Context context, String title, String msg, String okWord,
			OnClickListener cancel, OnClickListener confirm) {
		Dialog dialog = createDialog(context, R.layout.dialog_common);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		// A null title hides the title view, and setText(null) then leaves it empty.
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		titleView.setText(title);
		((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
		// Only a non-null okWord replaces the layout's own confirm text.
		if (okWord != null) {
			((TextView) dialog.findViewById(R.id.dialog_ok)).setText(okWord);
		}
		// Both buttons are always bound, even with null listeners, so either one closes the
		// dialog.
		bind(dialog, R.id.dialog_ok, confirm);
		bind(dialog, R.id.dialog_cancel, cancel);
		return dialog;
	}

	/**
	 * Has no buttons and is not bound to anything, so the caller must show and dismiss it.
	 */
	public static Dialog getLoadingDialog(Context context, String msg) {
		Dialog dialog = createDialog(context, R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.loading_text)).setText(msg);
		return dialog;
	}

	/** A login-expired notice, shown at once; its confirm opens the login. */
	public static Dialog getLoginDialog(final Activity activity, int msg) {
		// msg is a string resource id resolved here. No cancel listener is given, so cancel only
		// closes the notice.
		Dialog dialog = getCommonDialog(activity, activity.getString(msg), new OnClickListener() {
			@Override
			public void onClick(View v) {
				switcher(activity, LoginActivity.class);
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * layout must contain dialog_title, dialog_ok and dialog_cancel, or findViewById returns null
	 * and setText throws. ok and cancel are string resource ids.
	 */
	public static Dialog gethuankuanDialog(Context context, int layout, String title, int ok,
			int cancel, OnClickListener okListener) {
		Dialog dialog = createDialog(context, layout);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_ok)).setText(ok);
		((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
		bind(dialog, R.id.dialog_ok, okListener);
		// Cancel has no listener of its own, so it only dismisses.
		bind(dialog, R.id.dialog_cancel, null);
		return dialog;
	}

	/** A dialog holding the view at the bottom of the screen. */
	public static Dialog getBottomShowDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.base_shove_dialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity, full width and wrap-content height make the view sit as a sheet along
		// the screen's bottom edge.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/** The photo sheet: take and pick go to the context when it listens to clicks. */
	public static Dialog getActionSheet(Context context, View view) {
		final Dialog dialog = getBottomShowDialog(context, view);
		// Only a context that implements OnClickListener gets the take and pick clicks. Those
		// clicks do not dismiss the sheet, since only cancel goes through bind.
		if (context instanceof OnClickListener) {
			view.findViewById(R.id.action_take).setOnClickListener((OnClickListener) context);
			view.findViewById(R.id.action_pick).setOnClickListener((OnClickListener) context);
		}
		bind(dialog, R.id.cancel, null);
		return dialog;
	}

	public static void switcher(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/** Starts cls with the map's entries as extras. */
	public static void switcher(Context context, Class<?> cls, Map<String, Object> extras) {
		Intent intent = new Intent(context, cls);
		// Every value is cast to Serializable, so a value that is not Serializable throws
		// ClassCastException, and a null map throws at entrySet.
		for (Map.Entry<String, Object> e : extras.entrySet()) {
			intent.putExtra(e.getKey(), (Serializable) e.getValue());
		}
		context.startActivity(intent);
	}

	public static void switch2Recharge(Activity activity) {
		Intent intent = new Intent(activity, RechargeWithdrawActivity.class);
		// Unlike switcher, this also puts the boolean extra KEY_IS_RECHANGE set to true.
		intent.putExtra(Constant.KEY_IS_RECHANGE, true);
		activity.startActivity(intent);
	}

	private static Dialog createDialog(Context context, int layout) {
		Dialog dialog = new Dialog(context, R.style.base_shove_dialog);
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * Replaces any click listener already on the view. The dialog is dismissed even when listener
	 * is null.
	 */
	private static void bind(final Dialog dialog, int id, final OnClickListener listener) {
		dialog.findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
	}
}
