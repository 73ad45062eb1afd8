/*
 * Reuses supplier_delete for customers: the constructor sets the inherited URL to the
 * Role=Customer query before onCreate runs, and the title is replaced after the parent's setup.
 */
package com.solvolix.quiqsales.Masters.Customer;

import android.os.Bundle;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Masters.Supplier.supplier_delete;

/**
 * supplier_delete for customers: lists users with Role=Customer.
 */
public class customer_delete extends supplier_delete {

    public customer_delete() {
        URL = APP.URL + "admin/cust_supp_edit_get.php?Role=Customer";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Delete Customer");
    }
}
