package com.solvolix.quiqsales.Accounts;

/**
 * One product row (name, choice, quantity) of the products-sold and stock lists.
 */
public class PROlist {

    private String PName, Choice, Qty;

    public String getPName() {
        return PName;
    }

    public String getChoice() {
        return Choice;
    }

    public String getQty() {
        return Qty;
    }
}
