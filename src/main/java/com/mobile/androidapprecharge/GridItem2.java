/*
 * Plain string holder for one recent recharge. DataAdapter reads it both to fill a row and to
 * build the extras it sends to RechargeDetails. No field is checked or converted.
 */
package com.mobile.androidapprecharge;

/**
 * One of the last recharges shown on the home screen.
 */
public class GridItem2 {
    /**
     * Sent to RechargeDetails as the service extra.
     */
    private String servicetype;
    /**
     * The logo URL that Picasso loads. A null or blank value shows the gallery placeholder
     * instead.
     */
    private String image;
    /**
     * Sent as the txnid extra.
     */
    private String rechargeid;
    private String opname;
    private String number;
    private String cost;
    private String amount;
    /**
     * DataAdapter gives Success and Failure, compared ignoring case, colors that differ from those
     * of every other value.
     */
    private String status;
    private String rechargedate;
    /**
     * Sent as the Opref extra.
     */
    private String operatorid;

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRechargedate() {
        return rechargedate;
    }

    public void setRechargedate(String rechargedate) {
        this.rechargedate = rechargedate;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }
}
