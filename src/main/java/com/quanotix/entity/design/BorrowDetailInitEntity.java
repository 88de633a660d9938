/*
 * Holds the initial state of one borrowing record: its bid id, status, repayment type, period,
 * audit status and two check values. Each field has a plain getter and setter.
 */
package com.quanotix.entity.design;

/**
 * The fields are package-private, so classes in com.quanotix.entity.design can use them without the
 * accessors. Every field is 0 until set.
 */
public class BorrowDetailInitEntity {
    /**
     * This is the only long field; every other value here is an int.
     */
    long bid_id;
    int  status;
    int  repayment_type_id;
    int  period;
    /**
     * Both check values are plain ints with no range enforced here, so the setters store whatever
     * they are given.
     */
    int checkEndPeriod;
    int checkRepaymentTime;
    int audit_status;

    public long getBid_id() {
        return bid_id;
    }

    public void setBid_id(long bid_id) {
        this.bid_id = bid_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRepayment_type_id() {
        return repayment_type_id;
    }

    public void setRepayment_type_id(int repayment_type_id) {
        this.repayment_type_id = repayment_type_id;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }


    public int getCheckEndPeriod() {
        return checkEndPeriod;
    }

    public void setCheckEndPeriod(int checkEndPeriod) {
        this.checkEndPeriod = checkEndPeriod;
    }

    public int getCheckRepaymentTime() {
        return checkRepaymentTime;
    }

    public void setCheckRepaymentTime(int checkRepaymentTime) {
        this.checkRepaymentTime = checkRepaymentTime;
    }
    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }
}
