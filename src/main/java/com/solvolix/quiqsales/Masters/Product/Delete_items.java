package com.solvolix.quiqsales.Masters.Product;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Replace_items' product list with deleteAdapter, whose button asks and then deletes the product.
 */
public class Delete_items extends Replace_items implements deleteAdapter.DELAdapterListener {

    @Override
    protected String title() {
        return "Delete Product";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new deleteAdapter(this, repList, this);
    }

    @Override
    public void onDELSelected(REPlist replist) {

    }
}
