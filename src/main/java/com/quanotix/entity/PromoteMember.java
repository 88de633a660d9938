/*
 * Holds one invited member's record: name, registration time, activation state, bid total,
 * investment total, recharge total and reward. Each value sits in a private field with a plain
 * getter and setter, and nothing is computed or checked here.
 */
package com.quanotix.entity;

public class PromoteMember {
	/** 邀请会员 */
	private String name;
	/** 注册时间 */
	private Time register_time;
	/** 邮箱认证及真实认证状态 */
	private boolean is_active;
	/** 投标总额 */
	private double bid_amount;
	/** 投资总额 */
	private double invest_amount;
	/** 奖励 */
	private double cps_reward;
	
	/**
	 * Defaults to 0.0 until setRecharge_amount is called, like the other amounts.
	 */
	private double recharge_amount;



	/**
	 * @return the recharge_amount
	 */
	public double getRecharge_amount() {
		return recharge_amount;
	}
	/**
	 * @param recharge_amount the recharge_amount to set
	 */
	public void setRecharge_amount(double recharge_amount) {
		this.recharge_amount = recharge_amount;
	}
	public Time getRegister_time() {
		return register_time;
	}
	public void setRegister_time(Time register_time) {
		this.register_time = register_time;
	}


	public double getCps_reward() {
		return cps_reward;
	}
	public void setCps_reward(double cps_reward) {
		this.cps_reward = cps_reward;
	}
	public double getBid_amount() {
		return bid_amount;
	}
	public void setBid_amount(double bid_amount) {
		this.bid_amount = bid_amount;
	}
	public double getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(double invest_amount) {
		this.invest_amount = invest_amount;
	}
	/**
	 * Uses a get prefix rather than is for this boolean, so JavaBeans introspection reports the
	 * property as is_active.
	 */
	public boolean getIs_active() {
		return is_active;
	}
	public void setIs_active(boolean is_active) {
		this.is_active = is_active;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
