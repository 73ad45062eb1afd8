/*
 * Reuses the sales bill screen and swaps three hooks: the bill comes from the purchase order
 * endpoint, and the rows and printing use this package's BillList, billAdapter and
 * PdfDocumentAdapter.
 */
package com.solvolix.quiqsales.Purchase;

import android.net.Uri;
import android.print.PrintDocumentAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Person;

import java.util.List;

import org.json.JSONArray;

/**
 * The purchase bill: the sales bill screen with the purchase URL and this package's adapters.
 */
public class bill_checkout extends com.solvolix.quiqsales.Sales.bill_checkout {

    @Override
    protected String billUrl() {
        // The email is URL-encoded, so characters such as + or & cannot break the query.
        return APP.URL + "admin/pur_orp/bill.php?email=" + Uri.encode(Person.customer_email);
    }

    @Override
    protected RecyclerView.Adapter<?> makeAdapter(JSONArray response) {
        List<BillList> items = new Gson().fromJson(response.toString(), new TypeToken<List<BillList>>() {
        }.getType());
        // The row listener ignores taps.
        return new billAdapter(this, items, item -> { });
    }

    @Override
    protected PrintDocumentAdapter printAdapter(String path) {
        return new PdfDocumentAdapter(this, path);
    }
}
