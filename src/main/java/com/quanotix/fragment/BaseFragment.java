/*
 * Gives fragments a fixed start-up order: once its activity exists, the activity is stored in fa,
 * then findViews runs, then init. A subclass's init can therefore use the views findViews looked
 * up. Both hooks are empty by default, and they run again each time onActivityCreated does.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base fragment: sets fa, then calls findViews and init once its activity is created.
 */
public class BaseFragment extends Fragment {
	protected FragmentActivity fa;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fa = getActivity();
		findViews();
		init();
	}

	protected void findViews() {
	}

	public void init() {
	}
}
