/*
 * Shows every product's stock quantity by reusing the products-sold screen with the stock endpoint
 * and title.
 */
package com.solvolix.quiqsales.Accounts.Stock;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Accounts.Products_sold;

/**
 * The stock quantity of every product.
 */
public class ViewStock extends Products_sold {

    @Override
    protected String getURL() {
        return APP.URL + "admin/stock.php";
    }

    @Override
    protected String getTitleText() {
        return "Stock";
    }
}
