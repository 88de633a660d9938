package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base of the screens with the shared title bar. Screens that use the hooks set their content
 * view before calling super.onCreate.
 */
public class BaseActivity extends FragmentActivity {
	protected FragmentActivity fa;
	protected RequestQueue reque;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa = this;
		reque = Volley.newRequestQueue(this);
		findViews();
		init();
		setListener();
	}

	public View $(int id) {
		return findViewById(id);
	}

	protected void findViews() {
	}

	protected void init() {
	}

	protected void setListener() {
	}
}
