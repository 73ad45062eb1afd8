/*
 * Holds one cart line for checkout. Gson fills its private fields by matching JSON keys to field
 * names, because the class has no setters, and the getters only read them back.
 */
package com.solvolix.quiqsales.Purchase;

public class Checklist {

    private int id;
    private String PName;
    private String qty,P_UOM;
    private String PRate,email,PGst;
    private String PBase,Choice,PGstRate;
    private double PGstRate_int,amount,GST_AMT;
    private int gst;

    int getId() {
        return id;
    }

    String getPName() {
        return PName;
    }

    int getgst() {
        return gst;
    }

    /**
     * Returns PGstRate_int, which CheckoutActivity adds up as the pre-discount cart total, not a
     * GST rate.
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

    String getEmail() {
        return email;
    }

    String getQty() {
        return qty;
    }

    String getP_UOM() {
        return P_UOM;
    }

    public String getChoice() {
        return Choice;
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
