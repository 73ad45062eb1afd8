/*
 * One cart row, filled by Gson from the cart response. The getters are package-private except
 * getChoice, and qty is the only field with a setter, so it is the only value other code can
 * change after loading.
 */
package com.solvolix.quiqsales.Sales;

public class Cartlist {
    private String PName, PBase;
    private String PRate;
    private String email, P_UOM, Choice, qty;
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
    /**
     * The image getter returns the PBase field.
     */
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
    String getP_UOM() {
        return P_UOM;
    }
    public String getChoice() {
        return Choice;
    }


}
