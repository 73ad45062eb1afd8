/*
 * Holds one invoice record's values (number, date, time, amount, status, unit, payment and
 * choices) and exposes each through a getter; the class declares no setters or constructor.
 */
package com.solvolix.quiqsales.Accounts;

public class SAClist {

    /**
     * Every value, including amount, is a String, so callers must parse it before doing any
     * arithmetic.
     */
    private String Status, amount, invoice_num,InvoiceDate,P_UOM,Payment,PChoices,InvoiceTime;

    public String getInvoice_num() {
        return invoice_num;
    }
    public String getInvoiceDate() {
        return InvoiceDate;
    }
    public String getInvoiceTime() {
        return InvoiceTime;
    }

    public String getAmount() {
        return amount;
    }
    public String getStatus() {
        return Status;
    }

    public String getP_UOM() {
        return P_UOM;
    }
    public String getPayment() {
        return Payment;
    }
    public String getPChoices() {
        return PChoices;
    }
}
