package com.quanotix.adapter;

import android.content.Context;

import com.quanotix.entity.City;

import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A wheel of cities: each shows its name, and its id is the item's id.
 */
public class CityWheelAdapter implements WheelViewAdapter {
	private final List<City> list;

	public CityWheelAdapter(Context context, List<City> list) {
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
