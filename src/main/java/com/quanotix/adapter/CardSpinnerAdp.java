package com.quanotix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quanotix.entity.CreditCard;

import java.util.List;

/**
 * The bank cards of a spinner: rows show the bank name, an item's id is the card's id.
 */
public class CardSpinnerAdp extends ArrayAdapter<CreditCard> {

	public CardSpinnerAdp(Context context, List<CreditCard> cards) {
		super(context, android.R.layout.simple_spinner_item, android.R.id.text1, cards);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}
}
