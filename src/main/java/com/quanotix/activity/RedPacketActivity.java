package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quanotix.R;
import com.quanotix.adapter.design.ViewPagerFragmentManager;
import com.quanotix.fragment.design.RedPacketListFragment;
import com.quanotix.manager.TitleManager;

/**
 * 我的红包: a page for each kind of red packet.
 */
public class RedPacketActivity extends BaseActivity {
	private final ViewPagerFragmentManager pages = new ViewPagerFragmentManager(
			new String[] { "未使用", "已使用", "已过期" });

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_red_packet);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "我的红包", true, 0, R.string.tv_back, 0);
		((ViewPager) $(R.id.pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return RedPacketListFragment.getInstance(position);
			}

			@Override
			public int getCount() {
				return pages.getCONTENT().length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return pages.getCONTENT()[position];
			}
		});
	}
}
