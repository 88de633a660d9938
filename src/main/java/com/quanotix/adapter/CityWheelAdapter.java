package com.quanotix.adapter;

import android.content.Context;

import com.quanotix.entity.City;
import com.quanotix.entity.NameId;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of cities: each shows its name, and its id is the item's id.
 */
public class CityWheelAdapter extends NameIdWheelAdapter {

	public CityWheelAdapter(Context context, List<City> cities) {
		super(context, toNameIds(cities));
	}

	private static List<NameId> toNameIds(List<City> cities) {
		List<NameId> list = new ArrayList<NameId>();
		for (City city : cities) {
			list.add(new NameId(city.getName(), city.getId()));
		}
		return list;
	}
}
