/*
 * Holds one product row that Gson fills from the server's JSON by matching its private field
 * names, with no setters. getPImage returns PBase, which SAC stores in Person.img_base64 for the
 * detail screen.
 */
package com.solvolix.quiqsales.Sales;

public class SAClist {
    private int id;
    private String PBase;
    private String PName;
    private String PRate;
    private String PDesc;
    private String P_UOM;
    private String PGst;
    private String PChoices;
    private String PVeg;

    int getId() {
        return id;
    }

    String getPImage() {
        return this.PBase;
    }

    String getPName() {
        return this.PName;
    }

    String getPRate() {
        return this.PRate;
    }

    String getPDesc() {
        return this.PDesc;
    }

    String getP_UOM() {
        return P_UOM;
    }

    public String getPGst() {
        return PGst;
    }
    public String getPChoices() {
        return PChoices;
    }
    public String getPVeg() {
        return PVeg;
    }
}
