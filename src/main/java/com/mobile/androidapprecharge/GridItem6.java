/*
 * Holds one payment request as plain strings: balance type, id, amount, remarks, status, bank,
 * mode and date. The setters store values as given with no checks, so any field left unset stays
 * null. GridViewAdapter6 reads every field, shows "-" for null or empty ones, and colours the row
 * by status.
 */
package com.mobile.androidapprecharge;

/**
 * One payment request in SecondFragment's grid.
 */
public class GridItem6 {
    private String balancetype;
    private String id;
    private String amount;
    private String remarks;
    /**
     * GridViewAdapter6 matches this text without regard to case: values starting with "approve",
     * or exactly "success" or "yes", show green; "reject", "decline", "failure" or "no" show red;
     * anything else shows blue.
     */
    private String status;
    private String bank;
    private String mode;
    private String date;

    public String getBalancetype() {
        return balancetype;
    }

    public void setBalancetype(String balancetype) {
        this.balancetype = balancetype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
