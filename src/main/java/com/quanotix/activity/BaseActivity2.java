package com.quanotix.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.R;

/**
 * Base of the screens with the platform action bar, whose custom view holds the title and a
 * right text view.
 */
public class BaseActivity2 extends FragmentActivity {
	protected FragmentActivity fa;
	protected RequestQueue requen;
	private TextView titleView, rightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa = this;
		requen = Volley.newRequestQueue(this);
		ActionBar bar = getActionBar();
		View custom = getLayoutInflater().inflate(R.layout.action_bar, null);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(custom, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		titleView = (TextView) custom.findViewById(R.id.action_title);
		rightView = (TextView) custom.findViewById(R.id.action_right);
		onPreActionBar();
	}

	/** Called once the action bar is up. */
	protected void onPreActionBar() {
	}

	public View $(int id) {
		return findViewById(id);
	}

	public void setActivityTitle(String title) {
		titleView.setText(title);
	}

	public void setActivityTitle(int title) {
		titleView.setText(title);
	}

	public String getActivityTitle() {
		return titleView.getText().toString();
	}

	/** Non-zero shows the right view. */
	public void setRightMenuMode(int mode) {
		rightView.setVisibility(mode != 0 ? View.VISIBLE : View.GONE);
	}

	public TextView getRightView() {
		return rightView;
	}
}
