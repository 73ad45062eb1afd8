/*
 * Lists only the sale invoices with status Delivered, reusing the sales-register screen with a
 * filtered endpoint and its own title.
 */
package com.solvolix.quiqsales.Accounts;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Accounts.SalesReg.ViewSalesReg;

/**
 * The delivered sale invoices.
 */
public class delivery_info extends ViewSalesReg {

    @Override
    protected String getURL() {
        return APP.URL + "admin/invoice_list.php?type=sale&status=Delivered";
    }

    @Override
    protected String getTitleText() {
        return "Delivery Info";
    }
}
