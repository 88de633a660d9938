/*
 * Holds a bank card record with id, bank name, account and holder name. toString returns only
 * bankName, so any adapter that renders items through toString lists each card by its bank name.
 */
package com.quanotix.entity;

/**
 * A bank card of the user.
 */
public class CreditCard {
	private long id;
	private String bankName;
	private String account;
	private String accountName;

	public CreditCard() {
	}

	/**
	 * Sets only bankName, leaving id at 0 and account and accountName null, while toString still
	 * gives the name.
	 */
	public CreditCard(String bankName) {
		this.bankName = bankName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/** A spinner row shows the bank name. */
	@Override
	public String toString() {
		return bankName;
	}
}
