/*
 * Holds one bank account entry as five strings: id, name, bank, IFSC and account number. The
 * setters store values as given with no checks, so any field left unset stays null.
 */
package com.mobile.androidapprecharge;

public class GridItem8 {
    private String id;
    private String name;
    private String bank;
    /**
     * Kept exactly as received, with no format check.
     */
    private String ifsc;
    private String account;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
