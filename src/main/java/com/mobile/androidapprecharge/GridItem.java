package com.mobile.androidapprecharge;

import java.util.ArrayList;

/**
 * A general row holder shared by several screens. Title and opcode carry each screen's own pair
 * (operator name and number, mode name and id, plan description and validity, DTH plan name and
 * description); the other fields are used by the mobile plan, DTH plan and payout surcharge rows.
 */
public class GridItem {
    private String title;
    private String opcode;
    private String image;
    /**
     * Amounts are kept as text. Nothing here parses or checks them.
     */
    private String amount;
    private String planType;
    private String data;
    /**
     * Until a screen sets them, collapsed is false and lines is 0.
     */
    private boolean collapsed;
    private int lines;
    /**
     * Starts null; callers must check it before iterating.
     */
    private ArrayList<GridItemInner> gridItemInners;
    /**
     * The slab bounds are strings, so they must be parsed before comparing. As text, "100" sorts
     * before "20".
     */
    private String API1;
    private String API2;
    private String charge;
    private String tranType;

    /**
     * What title and opcode mean depends on the screen that fills them; no setter checks for null.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Whether a plan description is shown cut to getLines() lines.
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * How many lines a collapsed description shows.
     */
    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    /**
     * The Rs1 amounts of a DTH plan; null when the plan has none.
     */
    public ArrayList<GridItemInner> getGridItemInners() {
        return gridItemInners;
    }

    public void setGridItemInners(ArrayList<GridItemInner> gridItemInners) {
        this.gridItemInners = gridItemInners;
    }

    /**
     * The "from" amount of a payout surcharge slab.
     */
    public String getAPI1() {
        return API1;
    }

    public void setAPI1(String API1) {
        this.API1 = API1;
    }

    /**
     * The "to" amount of a payout surcharge slab.
     */
    public String getAPI2() {
        return API2;
    }

    public void setAPI2(String API2) {
        this.API2 = API2;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }
}
