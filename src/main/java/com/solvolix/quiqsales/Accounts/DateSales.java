/*
 * Asks for a date before loading, then lists that day's invoices of the type held in
 * Person.Date_type through the inherited sales-register request.
 */
package com.solvolix.quiqsales.Accounts;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Accounts.SalesReg.ViewSalesReg;
import com.solvolix.quiqsales.Person;

import java.util.Calendar;
import java.util.Locale;

/**
 * The invoices of the type in Person.Date_type on a date picked first.
 */
public class DateSales extends ViewSalesReg {

    /**
     * Set only when the user picks a date, and getURL reads it, so no request is sent before the
     * pick.
     */
    String date;

    @Override
    protected String getURL() {
        return APP.URL + "admin/invoice_list.php?type=" + Person.Date_type + "&date=" + date;
    }

    @Override
    protected String getTitleText() {
        return "DateWise Transaction";
    }

    /**
     * Asks for the date, then loads that date's invoices.
     */
    @Override
    protected void fetchSAC() {
        // The picker opens on the current year, month and day.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1. For example, month index 0 and
                // day 5 give "-01-05".
                date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                DateSales.super.fetchSAC();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
