/*
 * Lists all purchase invoices by pointing the sales-register screen at the purchase endpoint, with
 * its own title.
 */
package com.solvolix.quiqsales.Accounts.PurchaseReg;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Accounts.SalesReg.ViewSalesReg;

/**
 * Purchase register: every purchase invoice.
 */
public class ViewPurchaseReg extends ViewSalesReg {

    @Override
    protected String getURL() {
        return APP.URL + "admin/invoice_list.php?type=purchase";
    }

    @Override
    protected String getTitleText() {
        return "Purchase Register";
    }
}
