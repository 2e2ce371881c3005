/*
 * Holds one AePS history row as plain strings. ActivityAePSReport.parseResult fills it from the
 * tags of a Recharge element and passes it to GridViewAdapterAepsHis. Nothing is parsed or checked
 * here, so amounts, dates and the balance keep exactly the text the parser returned.
 */
package com.mobile.androidapprecharge;

public class GridItem10 {
    private String transMode;
    /**
     * Filled from the TransType tag, while transMode comes from the separate TransMode tag.
     */
    private String transtype;
    private String accountname;
    private String bank;
    /**
     * Filled from the AccountNo tag.
     */
    private String accountno;
    private String mobileNo;
    private String amount;
    private String TDS;
    private String GST;
    /**
     * Filled from the Comm tag.
     */
    private String commamt;
    /**
     * Filled from the Surcharge tag.
     */
    private String surchargeAmt;
    /**
     * Filled from the TotalAmt tag.
     */
    private String totalamt;
    /**
     * Filled from the Balance tag. No arithmetic here links it to amount, TDS, GST or the totals.
     */
    private String balance;
    private String status;
    /**
     * Filled from the UTR tag, despite the field's name.
     */
    private String operatorid;
    /**
     * Filled from the Id tag.
     */
    private String rechargeid;
    /**
     * Filled from the Date tag and kept as text.
     */
    private String rechargedate;

    public String getTransMode() {
        return transMode;
    }

    public void setTransMode(String transMode) {
        this.transMode = transMode;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTDS() {
        return TDS;
    }

    public void setTDS(String TDS) {
        this.TDS = TDS;
    }

    public String getGST() {
        return GST;
    }

    public void setGST(String GST) {
        this.GST = GST;
    }

    public String getCommamt() {
        return commamt;
    }

    public void setCommamt(String commamt) {
        this.commamt = commamt;
    }

    public String getSurchargeAmt() {
        return surchargeAmt;
    }

    public void setSurchargeAmt(String surchargeAmt) {
        this.surchargeAmt = surchargeAmt;
    }

    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getRechargedate() {
        return rechargedate;
    }

    public void setRechargedate(String rechargedate) {
        this.rechargedate = rechargedate;
    }
}
