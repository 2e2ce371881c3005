/*
 * Holds one commission slab row as strings, and GridViewAdapterUsercommSlab shows each of them.
 * That adapter shows "-" for null or empty fields and puts a rupee sign before both amount bounds.
 * The setters store values as given: minAmt and maxAmt are never parsed as numbers here, and
 * nothing checks that min is no larger than max.
 */
package com.mobile.androidapprecharge;

/**
 * One commission slab row: operator, service, charge type, amount range and commission.
 */
public class GridItemUsercomm {
    private String operator;
    private String service;
    private String chargeType;
    private String minAmt;
    private String maxAmt;
    private String commission;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getMinAmt() {
        return minAmt;
    }

    public void setMinAmt(String minAmt) {
        this.minAmt = minAmt;
    }

    public String getMaxAmt() {
        return maxAmt;
    }

    public void setMaxAmt(String maxAmt) {
        this.maxAmt = maxAmt;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
