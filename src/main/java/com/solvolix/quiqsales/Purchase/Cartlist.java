/*
 * Row model for one cart item, filled by Gson in CartActivity from the cart JSON, so field names
 * must match the reply's keys. setQty is its only setter, letting the quantity change after
 * loading, and getPImage returns PBase.
 */
package com.solvolix.quiqsales.Purchase;

public class Cartlist {

    private String PName, PBase,P_UOM;
    private String PRate;
    private String qty;
    private String Choice;
    private String email;
    private int id;


    public Cartlist() {
    }

    int getId() {
        return id;
    }

    String getPName() {
        return PName;
    }

    String getPRate() {
        return PRate;
    }

    String getPImage() {
        return PBase;
    }

    String getEmail() {
        return email;
    }

    String getQty() {
        return qty;
    }

    void setQty(String qty) {
        this.qty = qty;
    }

    String getP_UOM() {   return P_UOM;  }

    public String getChoice() {
        return Choice;
    }
}
