/*
 * Holds one debt-transfer listing as a mutable data bean: each private field has a matching getter
 * and setter, except the public status field, which callers read and write directly. Price,
 * principal, maximum price and rate are float values. Times use mixed types: issue_time and
 * rest_time are long, while time, end_time and repayment_time are Time objects. toString gives a
 * short space-separated summary.
 */
package com.quanotix.entity;

/**
 * 债权bid
 */
public class DebtRight {

	private long id;
	private String title;
	//转让价格：
	private float transfer_price;
	//转让理由: 
	private String transfer_reason;
	//是否是优质债转
	private boolean is_quality_debt;
	//剩余期限：
	private long rest_time;
	private float debt_amount;//债转本金
	private float max_price;//最高转让价格
	private float apr;//债转利率
	private Time time;
	/**
	 * Unlike end_time and repayment_time, the publish time is a plain long, and this class offers
	 * no conversion between the two forms.
	 */
	private long issue_time;//发布时间
	private Time end_time;//转让截止日期
	private Time repayment_time;
	private int join_times;

	public int getJoin_times() {
		return join_times;
	}

	public void setJoin_times(int join_times) {
		this.join_times = join_times;
	}

	/**
	 * Public with no accessors, so it is only set and read by direct field access, and JavaBeans
	 * introspection will not report it as a property.
	 */
	public int status;
	private int order;

	public Time getRepayment_time() {
		return repayment_time;
	}

	public void setRepayment_time(Time repayment_time) {
		this.repayment_time = repayment_time;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Time getTime() {
		return time;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	public Time getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Time end_time) {
		this.end_time = end_time;
	}

	public long getIssue_time() {
		return issue_time;
	}

	public void setIssue_time(long issue_time) {
		this.issue_time = issue_time;
	}

	public float getApr() {
		return apr;
	}

	public void setApr(float apr) {
		this.apr = apr;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTransfer_reason() {
		return transfer_reason;
	}

	public void setTransfer_reason(String transfer_reason) {
		this.transfer_reason = transfer_reason;
	}

	public boolean isIs_quality_debt() {
		return is_quality_debt;
	}

	public void setIs_quality_debt(boolean is_quality_debt) {
		this.is_quality_debt = is_quality_debt;
	}

	public long getRest_time() {
		return rest_time;
	}

	public void setRest_time(long rest_time) {
		this.rest_time = rest_time;
	}

	public float getDebt_amount() {
		return debt_amount;
	}

	public void setDebt_amount(float debt_amount) {
		this.debt_amount = debt_amount;
	}

	public float getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(float transfer_price) {
		this.transfer_price = transfer_price;
	}

	public float getMax_price() {
		return max_price;
	}

	public void setMax_price(float max_price) {
		this.max_price = max_price;
	}

	@Override
	public String toString() {
		// Joins title, transfer price, reason and remaining term with single spaces and ends with
		// the literal " xx". A null title or reason prints as "null", so a listing titled A at
		// price 100 with no reason and rest_time 30 gives "A 100.0 null 30 xx".
		return title + " " + transfer_price + " " +
				transfer_reason + " " + rest_time + " xx" ;
	}

}
