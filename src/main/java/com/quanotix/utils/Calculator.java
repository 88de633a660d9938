/*
 * Estimates the interest earned on an amount for a repayment type, annual percentage rate and
 * period in days, months or years. It then formats that interest to two decimals between a fixed
 * label and a currency suffix.
 */
package com.quanotix.utils;

/**
 * Expected earnings of a bid.
 */
public class Calculator {
	/** Repay types: equal monthly instalments, monthly interest with the principal at the end,
	 * principal and interest at once. */
	public static final int REPAY_EQUAL_INSTALMENT = 1;
	public static final int REPAY_INTEREST_MONTHLY = 2;
	public static final int REPAY_ONCE = 3;
	/** Period units. */
	public static final int UNIT_YEAR = -1;
	public static final int UNIT_DAY = 1;
	public static final int UNIT_MONTH = 0;

	/** The earnings of the amount at the annual rate (percent) over the period, as text. */
	public static String getFormattedRate(int amount, int repayType, float annualRate, int period,
			int unit) {
		return "预期收益：" + T.parseDouble(getInterest(amount, repayType, annualRate, period, unit))
				+ "元";
	}

	private static double getInterest(int amount, int repayType, float annualRate, int period,
			int unit) {
		double monthRate = annualRate / 100d / 12;
		if (repayType == REPAY_EQUAL_INSTALMENT && unit == UNIT_MONTH && period > 0 && monthRate > 0) {
			double pow = Math.pow(1 + monthRate, period);
			// The monthly payment is amount·r·(1+r)^n/((1+r)^n−1); it is multiplied by n and the
			// principal is subtracted. E.g. 12000 at 12% over 12 months: r = 0.01, payment ≈
			// 1066.19, total ≈ 12794.23, interest ≈ 794.23.
			return amount * monthRate * pow / (pow - 1) * period - amount;
		}
		// Uses a 360-day year, e.g. 10000 at 3.6% for 30 days gives 30.
		if (unit == UNIT_DAY) {
			return amount * annualRate / 100d / 360 * period;
		}
		// All remaining cases are simple monthly interest, including equal instalments in years or
		// at a zero rate. Years count as 12 months, and any other unit value counts as months.
		int months = unit == UNIT_YEAR ? period * 12 : period;
		return amount * monthRate * months;
	}
}
