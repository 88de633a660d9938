/*
 * Holds a red packet record that plugs into lists through ListItem: getItemString builds its row
 * text from name and amount. end_time holds a Time object rather than a raw long.
 */
package com.quanotix.entity.design;

import android.content.Context;
import android.support.annotation.Nullable;

import com.quanotix.entity.Time;

/**
 * A red packet: its amount is also the bid it needs ("大于amount元可使用").
 */
public class RedPacket extends BaseEntity implements ListItem {
	/**
	 * id and amount are public as well as having accessors, so callers may read or write them
	 * directly.
	 */
	public long id;
	public long amount;
	private String name;
	private int status;
	private Time end_time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Time getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Time end_time) {
		this.end_time = end_time;
	}

	@Override
	public CharSequence getItemString(@Nullable Context context) {
		// The context is never read, so null is accepted. For example, name "A" with amount 10
		// gives "A  10元" with two spaces, and a null name prints as "null".
		return name + "  " + amount + "元";
	}
}
