/*
 * Static helpers set up a title bar layout already present in an Activity or View, finding its
 * parts by id and changing their visibility, text and click handlers. The full showTitle first
 * chooses between a text title (isShow) and one of two search boxes (what), then applies the
 * optional left and right labels, then the flags in array order. A title argument is used only
 * when it is a positive Integer string resource id or a String; any other value leaves the title
 * text unchanged.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.view.SearchEditText;

public class TitleManager {
	/**
	 * Codes for the flags array and for what; only INVESTSEARCH and TRANSFERSEARCH are checked as
	 * what, and as flags those two do nothing.
	 */
	public static final int USER_CENTER = 1;
	public static final int FILTRATE = 2;
	public static final int NOFILTRATE = 3;
	public static final int INVESTSEARCH = 4;
	public static final int TRANSFERSEARCH = 5;
	public static final int MESSAGE = 6;
	public static final int Screen = 7;
	public static final int HOME = 8;

	public static void showTitle(final Activity from, int[] flags,
			Object title, boolean isShow, int what, int left, int right) {
		TextView tv_title = (TextView) from.findViewById(R.id.top_title_tv);
		SearchEditText top_search_edit = (SearchEditText) from
				.findViewById(R.id.top_search_edit);
		SearchEditText top_transfer_search_edit = (SearchEditText) from
				.findViewById(R.id.top_transfer_search_edit);
		// With isShow the search boxes are always hidden, but the title becomes visible only when
		// a usable title was given.
		if (isShow) {
			top_search_edit.setVisibility(View.GONE);
			top_transfer_search_edit.setVisibility(View.GONE);
			if (title instanceof Integer) {
				int title2 = (Integer) title;
				if (title2 > 0) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(title2);
				}
			} else if (title instanceof String) {
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText((String) title);
			}
		} else {
			// When isShow is false and what is neither 4 nor 5, this block changes nothing.
			if (what == TitleManager.INVESTSEARCH) {
				top_search_edit.setVisibility(View.VISIBLE);
				top_transfer_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			} else if(what == TitleManager.TRANSFERSEARCH){
				top_transfer_search_edit.setVisibility(View.VISIBLE);
				top_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			}
		}
		// left is used as a string resource id; a positive value also makes the left area finish
		// the Activity when tapped.
		if (left > 0) {
			LinearLayout ll = (LinearLayout) from
					.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					from.finish();
				}
			});
			TextView tv = (TextView) from.findViewById(R.id.top_left_tv);
			tv.setText(left);
		}

		// The right area gets its text here, but no click handler.
		if (right > 0) {
			LinearLayout ll = (LinearLayout) from
					.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView) from.findViewById(R.id.top_right_tv);
			tv.setText(right);
		}

		if (flags != null) {
			// Flags are applied in order, so a later flag can undo an earlier one: {FILTRATE,
			// HOME} ends with all three right icons hidden.
			for (int flag : flags) {
				switch (flag) {
				// Shows the left icon and hides the third right icon; the other right icons are
				// left as they are.
				case USER_CENTER:
					ImageView top_left_icon = (ImageView) from
							.findViewById(R.id.top_left_icon);
					top_left_icon.setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				case FILTRATE:
					from.findViewById(R.id.top_right_icon2).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon).setVisibility(
							View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				case NOFILTRATE:
					from.findViewById(R.id.top_right_icon).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;

				case INVESTSEARCH:
					break;
				case TRANSFERSEARCH:
					break;
				// Reuses top_right_icon with a different image instead of using a separate view.
				case MESSAGE:
					ImageView iv = (ImageView) from
							.findViewById(R.id.top_right_icon);
					iv.setImageResource(R.drawable.menu_collection_02);
					iv.setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				// Shows the second right icon in place of the first.
				case Screen:
					from.findViewById(R.id.top_right_icon).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(
							View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				case HOME:
					from.findViewById(R.id.top_right_icon).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Forwards with what set to 0 and no left or right labels, so no search box is shown and no
	 * labels are set.
	 */
	public static void showTitle(Activity activity, int[] flags, int title) {
		showTitle(activity, flags, title, false, 0, 0, 0);
	}

	/**
	 * Uses the back and edit ids, not the top_left and top_right ones; title visibility is not
	 * changed here.
	 */
	public static void showTitle(final Activity act, Object title,
			boolean showEdit) {
		TextView tv_title = (TextView) act.findViewById(R.id.top_title_tv);
		if (title instanceof Integer) {
			int title2 = (Integer) title;
			if (title2 > 0)
				tv_title.setText(title2);
		} else if (title instanceof String) {
			tv_title.setText((String) title);
		}
		act.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		// The edit view is only ever shown here, never hidden.
		if (showEdit) {
			act.findViewById(R.id.edit).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * View-based variant for layouts that are not an Activity's own; no click handlers are
	 * attached, unlike the left area in showTitle.
	 */
	public static void showSlidFragTitle(View view, int title,
			boolean leftIcon, boolean rightIcon, int left, int right) {
		LinearLayout ll;

		if (leftIcon) {
			ll = (LinearLayout) view.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
		}
		if (rightIcon) {
			ll = (LinearLayout) view.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
		}
		// A positive left shows the left area even when leftIcon is false.
		if (left > 0) {
			ll = (LinearLayout) view.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView) view.findViewById(R.id.top_left_tv);
			tv.setText(left);
		}

		if (right > 0) {
			ll = (LinearLayout) view.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView) view.findViewById(R.id.top_right_tv);
			tv.setText(right);
		}
	}



	/**
	 * Same title handling as the isShow branch of showTitle, without touching the search boxes.
	 */
	public static void setTitle(Activity act, Object title) {
		TextView tv_title = (TextView) act.findViewById(R.id.top_title_tv);
		if(title instanceof Integer){
			int title2=(Integer)title;
			if(title2>0){
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(title2);
			}
		}else if(title instanceof  String){
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText((String)title);
		}
	}
}
