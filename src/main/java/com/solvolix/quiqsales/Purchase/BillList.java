/*
 * Holds one bill line's values behind read-only accessors, with getPImage returning PBase. The
 * fields are private, with no setters and only an empty constructor, so only reflection-based
 * filling, such as a JSON mapper, can give them values.
 */
package com.solvolix.quiqsales.Purchase;

public class BillList  {

    private String PName,PBase;
    private String PRate;
    private String qty;
    private String Choice;
    private String PGst;
    private double PGstRate;
    private double PGstRate_int;


    public BillList() {
    }

    String getPName() {
        return PName;
    }

    String getPImage() {
        return PBase;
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
