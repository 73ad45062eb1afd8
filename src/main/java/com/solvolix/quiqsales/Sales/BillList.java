/*
 * A read-only holder for one bill line: product name, image data, quantity, rate, choice and GST
 * values, exposed through getters with no setters.
 */
package com.solvolix.quiqsales.Sales;

public class BillList {

    private String PName;
    private String PBase;
    private String qty;
    private String PRate;
    private String Choice, PGst;
    private double PGstRate, PGstRate_int;

    String getPName() {
        return PName;
    }

    String getPImage() {
        // The image getter returns the PBase field.
        return PBase;
    }

    public BillList() {
    }

    String getQty() {

        return qty;
    }

    String getPRate() {

        return PRate;
    }

    public String getChoice() {
        return Choice;
    }

    public String getPGst() {
        return PGst;
    }

    public double getPGstRate() {
        return PGstRate;
    }

    public double getPGstRate_int() {
        return PGstRate_int;
    }
}
