/*
 * Holds one outstanding entry entirely as text (invoice number and date, credit and debit amounts,
 * Credit_ok, Debit_ok and RoleOut), each read through its own getter.
 */
package com.solvolix.quiqsales.Accounts.OutstandingClass;

public class OutList {

    //Model Class

    private  String Invoice_Date;
    /**
     * Amounts are kept as strings, so a caller must parse them before any arithmetic.
     */
    private String Credit_Amt;
    private String Debit_Amt;
    private String Credit_ok;
    private String Debit_ok;
    private String RoleOut;
    private String invoice_num;

    public String getCredit_Amt() {
        return Credit_Amt;
    }

    public String getDebit_Amt() {
        return Debit_Amt;
    }

    public String getCredit_ok() {
        return Credit_ok;
    }

    public String getDebit_ok() {
        return Debit_ok;
    }

    public String getInvoice_Date() {
        return Invoice_Date;
    }

    public String getInvoice_num() {
        return invoice_num;
    }
    public String getRoleOut() {
        return RoleOut;
    }

}
