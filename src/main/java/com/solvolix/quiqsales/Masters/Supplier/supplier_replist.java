package com.solvolix.quiqsales.Masters.Supplier;

import com.solvolix.quiqsales.Masters.Customer.customer_replist;

/**
 * A supplier row of admin/cust_supp_edit_get.php; the keys are the same as a customer's.
 */
public class supplier_replist extends customer_replist {
}
