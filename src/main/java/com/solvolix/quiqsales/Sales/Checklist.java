/*
 * Holds one cart row as Gson fills it from the checkout JSON array. With a plain Gson instance
 * each field is filled from the JSON key of the same name, so renaming a field stops it being
 * filled. CheckoutActivity adds up gettotal, getGST_AMT and getamt across all rows to get its
 * totals.
 */
package com.solvolix.quiqsales.Sales;

public class Checklist {

    private String PName;
    private String PGstRate;
    private String email;
    private String qty;
    private String PBase;
    private String PRate;
    private String P_UOM;
    private String PGst;
    private double GST_AMT;
    private int gst;
    private int id;
    private double PGstRate_int;
    private double amount;
    private String Choice;

    String getPName() {
        return PName;
    }
    public String getChoice() {
        return Choice;
    }
    int getgst() {
        return gst;
    }

    /**
     * Returns PGstRate_int, not a field named total. CheckoutActivity adds this value up as the
     * undiscounted cart sum.
     */
    double gettotal() {
        return PGstRate_int;
    }

    String getPRate() {
        return PRate;
    }

    String getPImage() {
        return PBase;
    }

    int getId() {
        return id;
    }

    String getEmail() {
        return email;
    }

    String getQty() {
        return qty;
    }

    String getP_UOM() {
        return P_UOM;
    }

    public String getPGstRate() {
        return PGstRate;
    }

    public double getamt() {
        return amount;
    }

    public String getPGst() {
        return PGst;
    }

    public double getGST_AMT() {
        return GST_AMT;
    }
}
