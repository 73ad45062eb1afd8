/*
 * Wraps customer_rep_adapter for supplier rows: the parent gets no listener of its own, and the
 * select hook casts each tapped row back and hands it to a supplier-typed listener.
 */
package com.solvolix.quiqsales.Masters.Supplier;

import android.content.Context;

import com.solvolix.quiqsales.Masters.Customer.customer_rep_adapter;
import com.solvolix.quiqsales.Masters.Customer.customer_replist;

import java.util.List;

/**
 * customer_rep_adapter's rows and company filter for suppliers; only the listener's item type differs.
 */
public class supplier_rep_adapter extends customer_rep_adapter {
    private SACAdapterListener listener;

    public supplier_rep_adapter(Context context, List<supplier_replist> SACList, SACAdapterListener listener) {
        super(context, SACList, null);
        this.listener = listener;
    }

    @Override
    protected void select(customer_replist supplier) {
        // The constructor takes only supplier_replist lists, so each row handed here is one.
        listener.onSACSelected((supplier_replist) supplier);
    }

    public interface SACAdapterListener {
        void onSACSelected(supplier_replist supplier);
    }
}
