/*
 * A plain data holder that Gson fills from each object of the product JSON array by field name;
 * its getters only read, and getPImage returns the PBase field.
 */
package com.solvolix.quiqsales.Purchase;

public class SAClist {

    public SAClist() {
    }

    private int id;
    private String PName, PDesc, PRate, P_UOM, PBase, PGst, PChoices, PVeg;

    int getId() {
        return id;
    }

    String getPImage(){
        return PBase;
    }

    String getPName() {
        return PName;
    }

    String getPRate() {
        return PRate;
    }

    String getPDesc() {
        return PDesc;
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
