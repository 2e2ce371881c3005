/*
 * Carries seven strings for one user row through plain getters and setters. Values are stored
 * exactly as given, nulls included, and no field is parsed.
 */
package com.mobile.androidapprecharge;

/**
 * One downline user in the SdList grid.
 */
public class GridItem5 {
    private String name;
    private String id;
    private String username;
    private String number;
    private String creditid;
    /**
     * Kept as text, so any sum or comparison has to parse it first.
     */
    private String balance;
    private String dmr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreditid() {
        return creditid;
    }

    public void setCreditid(String creditid) {
        this.creditid = creditid;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDmr() {
        return dmr;
    }

    public void setDmr(String dmr) {
        this.dmr = dmr;
    }
}
