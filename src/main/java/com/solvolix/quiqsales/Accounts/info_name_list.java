package com.solvolix.quiqsales.Accounts;

/**
 * One line of an invoice as sent by admin/info_order_name_item.php.
 */
public class info_name_list {

    private String PName, Choice, qty, PRate;

    public String getPName() {
        return PName;
    }

    public String getChoice() {
        return Choice;
    }

    public String getQty() {
        return qty;
    }

    public String getPRate() {
        return PRate;
    }
}
