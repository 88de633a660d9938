/*
 * Carries the data for one investment target as a mutable bean. It holds loan terms (title,
 * amount, annual rate, term, repayment mode and time), funding progress (amount invested, amount
 * still needed, minimum bid, average investment), the user's balances, password flags, red packets
 * and a msg/error pair. Most fields are private with a getter and setter. InvestmentAmount and
 * Name are public as well, so code can change them without the setters. Several values that look
 * numeric, such as deadline, investNum, views and borrowid, are held as strings and are not parsed
 * here.
 */
package com.quanotix.entity;

import com.quanotix.entity.design.RedPacket;

import java.util.List;

/**
 * 投资bid
 */
public class InvestBid {

    //是否是天天赚
    private String isDayThe;
    //借款标题
    private String title ;
    //借款金额
    private double borrowAmount;
    //年化率
    private float annualRate;
    //投资期限
    private String deadline;
    //还款方式
    private String paymentMode;
    // 还款时间
    private String paymentTime;
    // 已经投资金额
    public double InvestmentAmount;
    private double needAmount;
    // 最低投标金额
    private double minTenderedSum;
    /**
     * Public and capitalised like InvestmentAmount; setName can assign it without this because the
     * parameter name differs only in case.
     */
    public String Name;
    //信用评级
    private String creditRating;
    private String investNum;
    //浏览量
    private String views;
    // 标ID
    private String borrowid;
    // 用户账户金额
    private double accountAmount;
    // 用户可用余额
    private double availableBalance;

    // 平均投资
    private double averageInvestAmount;

    // 需要帐号
    private int needAccount;

    /**
     * msg and error are stored independently, and this class does not check that they agree.
     */
    private String msg;
    private int error;
    private int repayType;
    private int unit;
    private int period;
    /**
     * Kept as one string; this class does not parse or validate its contents.
     */
    private String schedules;
    /**
     * These two boolean flags have differently styled accessors, isPayPassword and
     * getIsDealPassword, so JavaBeans introspection reports them as the properties payPassword and
     * isDealPassword.
     */
    private boolean payPassword;
    private boolean isDealPassword;

	/**
	 * Null until setRedPacketList is called. The getter returns the stored list itself, so changes
	 * made through that list show up here.
	 */
	private List<RedPacket> redPacketList;

    /**
     * These accessors come before the redpackCount field they use, which Java allows for instance
     * fields referenced inside methods. The count is stored separately from redPacketList and is
     * not derived from its size.
     */
    public int getRedpackCount() {
        return redpackCount;
    }

    public void setRedpackCount(int redpackCount) {
        this.redpackCount = redpackCount;
    }

    private int redpackCount;

    public List<RedPacket> getRedPacketList() {
        return redPacketList;
    }

    public void setRedPacketList(List<RedPacket> redPacketList) {
        this.redPacketList = redPacketList;
    }
    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBorrowid() {
        return borrowid;
    }

    public void setBorrowid(String borrowid) {
        this.borrowid = borrowid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreditRating() {
        return creditRating;
    }

    public void setCreditRating(String creditRating) {
        this.creditRating = creditRating;
    }

    public double getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(double accountAmount) {
        this.accountAmount = accountAmount;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getSchedules() {
        return schedules;
    }

    public void setSchedules(String schedules) {
        this.schedules = schedules;
}

    public double getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(double borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public float getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(float annualRate) {
        this.annualRate = annualRate;
    }

    public String getIsDayThe() {
        return isDayThe;
    }

    public void setIsDayThe(String isDayThe) {
        this.isDayThe = isDayThe;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    /**
     * Reads the public InvestmentAmount field, so it returns whatever a direct assignment or
     * setInvestmentAmount last stored.
     */
    public double getInvestmentAmount() {
        return InvestmentAmount;
    }

    public void setInvestmentAmount(double investmentAmount) {
        InvestmentAmount = investmentAmount;
    }

	public double getNeedAmount() {
        return needAmount;
    }

    public void setNeedAmount(double needAmount) {
        this.needAmount = needAmount;
    }

    public double getMinTenderedSum() {
        return minTenderedSum;
    }

    public void setMinTenderedSum(double minTenderedSum) {
        this.minTenderedSum = minTenderedSum;
    }

    public String getInvestNum() {
        return investNum;
    }

    public void setInvestNum(String investNum) {
        this.investNum = investNum;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public boolean isPayPassword() {
        return payPassword;
    }

    public void setPayPassword(boolean payPassword) {
        this.payPassword = payPassword;
    }

    public boolean getIsDealPassword() {
        return isDealPassword;
    }

    public void setIsDealPassword(boolean isDealPassword) {
        this.isDealPassword = isDealPassword;
    }

    public int getNeedAccount() {
        return needAccount;
    }

    public void setNeedAccount(int needAccount) {
        this.needAccount = needAccount;
    }

    public double getAverageInvestAmount() {
        return averageInvestAmount;
    }

    public void setAverageInvestAmount(double averageInvestAmount) {
        this.averageInvestAmount = averageInvestAmount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getRepayType() {
        return repayType;
    }

    public void setRepayType(int repayType) {
        this.repayType = repayType;
    }
}
