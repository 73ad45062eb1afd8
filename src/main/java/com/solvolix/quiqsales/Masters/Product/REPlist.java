/*
 * Holds one product row as Gson parses it, with every value, rates, GST and stock included, kept
 * as a String that callers must parse themselves. There are no setters or constructor, so the
 * fields only ever get values from parsing.
 */
package com.solvolix.quiqsales.Masters.Product;

/**
 * Gson target for one row of admin/product_get.php. Field names must equal the JSON keys; the id
 * is kept as a String because Replace_details reads it with getString.
 */
public class REPlist {
    /**
     * A field stays null when its key is missing from the reply.
     */
    private String id;
    private String PName;
    private String PRate;
    private String PBase;
    private String Ptype;
    private String PDesc;
    private String P_UOM;
    private String PStatus;
    private String PChoices;
    private String PGst;
    private String PGst_Rate;
    private String PStock;
    private String Pur_GstRate;
    private String Pur_Rate;

    public String getId() {
        return id;
    }

    public String getPName() {
        return PName;
    }

    public String getPRate() {
        return PRate;
    }

    /**
     * Returns the PBase field: there is no PImage field, so this value comes from the JSON key
     * PBase.
     */
    public String getPImage() {
        return PBase;
    }

    public String getPtype() {
        return Ptype;
    }

    public String getPDesc() {
        return PDesc;
    }

    public String getP_UOM() {
        return P_UOM;
    }

    public String getPStatus() {
        return PStatus;
    }

    public String getPChoices() {
        return PChoices;
    }

    public String getPGst() {
        return PGst;
    }

    public String getPGst_Rate() {
        return PGst_Rate;
    }

    public String getPStock() {
        return PStock;
    }

    public String getPur_GstRate() {
        return Pur_GstRate;
    }

    public String getPur_Rate() {
        return Pur_Rate;
    }
}
