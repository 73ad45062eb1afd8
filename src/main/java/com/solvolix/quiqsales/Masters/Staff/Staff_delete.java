/*
 * Reuses the supplier delete screen for staff: the constructor points its URL at the staff
 * endpoint, and onCreate retitles the bar after the parent builds the screen.
 */
package com.solvolix.quiqsales.Masters.Staff;

import android.os.Bundle;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Masters.Supplier.supplier_delete;

/**
 * supplier_delete for staff: lists the Admin and Salesman users.
 */
public class Staff_delete extends supplier_delete {

    public Staff_delete() {
        URL = APP.URL + "admin/staff_edit_get.php";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Delete Staff");
    }
}
