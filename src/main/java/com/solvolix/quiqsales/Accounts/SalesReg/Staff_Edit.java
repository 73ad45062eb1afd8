/*
 * Reuses the Masters staff list under a new title. Picking a salesman opens ViewSalesReg filtered
 * to that salesman.
 */
package com.solvolix.quiqsales.Accounts.SalesReg;

import android.content.Intent;
import android.os.Bundle;

import com.solvolix.quiqsales.Masters.Staff.staff_replist;

/**
 * Sales register by salesman: Masters' staff list, where picking one opens that salesman's
 * invoices.
 */
public class Staff_Edit extends com.solvolix.quiqsales.Masters.Staff.Staff_Edit {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Select Salesman");
    }

    @Override
    public void onSACSelected(staff_replist staff) {
        Intent intent = new Intent(Staff_Edit.this, ViewSalesReg.class);
        intent.putExtra("type", "SALESMAN");
        intent.putExtra("salesman", "YES");
        // ViewSalesReg.getURL reads "email" and adds it as the salesman filter unless it equals
        // "NO".
        intent.putExtra("email", staff.getEmail());
        startActivity(intent);
    }
}
