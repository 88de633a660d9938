package com.quanotix.adapter;

import android.content.Context;

import com.quanotix.entity.NameId;

import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A wheel of NameId choices: each shows its name, and its id is the item's id.
 */
public class NameIdWheelAdapter implements WheelViewAdapter {
	private final List<NameId> list;

	public NameIdWheelAdapter(Context context, List<NameId> list) {
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index).getName();
	}

	@Override
	public int getItemId(int index) {
		return list.get(index).getId();
	}
}
