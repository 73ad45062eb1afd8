package com.solvolix.quiqsales.Purchase;

/**
 * The purchase menu: the sales menu opening the purchase product list and cart.
 */
public class Menu extends com.solvolix.quiqsales.Sales.Menu {

    @Override
    protected Class<?> sacClass() {
        return SAC.class;
    }

    @Override
    protected Class<?> cartClass() {
        return CartActivity.class;
    }
}
