/*
 * Lists the current day's invoices by pointing the sales-register screen at a date-filtered
 * endpoint with its own title.
 */
package com.solvolix.quiqsales.Accounts;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Accounts.SalesReg.ViewSalesReg;
import com.solvolix.quiqsales.Person;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's invoices of the type in Person.Today_type.
 */
public class DailySales extends ViewSalesReg {

    @Override
    protected String getURL() {
        // Built on every fetch, so a reload after midnight asks for the new day; Locale.US keeps
        // Western digits in the yyyy-MM-dd text.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return APP.URL + "admin/invoice_list.php?type=" + Person.Today_type + "&date=" + today;
    }

    @Override
    protected String getTitleText() {
        return "Today's Transaction";
    }
}
