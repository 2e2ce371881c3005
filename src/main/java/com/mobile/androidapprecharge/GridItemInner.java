package com.mobile.androidapprecharge;

/**
 * One Rs1 amount of a DTH plan: its title (the period) and amount.
 */
public class GridItemInner {
    /**
     * ListViewDTHAdapter shows the amount after a rupee sign. The title is added in brackets
     * unless it is null or empty.
     */
    private String title;
    private String amount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
