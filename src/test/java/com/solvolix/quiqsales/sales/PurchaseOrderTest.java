package com.solvolix.quiqsales.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.Purchase.Address_check;
import com.solvolix.quiqsales.Purchase.AmountFragment;
import com.solvolix.quiqsales.Purchase.CartActivity;
import com.solvolix.quiqsales.Purchase.CheckoutActivity;
import com.solvolix.quiqsales.Purchase.Main.Start_Sales;
import com.solvolix.quiqsales.Purchase.Menu;
import com.solvolix.quiqsales.Purchase.ProDetail;
import com.solvolix.quiqsales.Purchase.SAC;
import com.solvolix.quiqsales.Purchase.bill_checkout;
import com.solvolix.quiqsales.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The order steps with the Purchase package's screens, and the supplier's invoice number. */
public class PurchaseOrderTest extends OrderFlowTest {

    public PurchaseOrderTest() {
        super(true, Start_Sales.class, Menu.class, SAC.class, ProDetail.class, AmountFragment.class,
                CartActivity.class, CheckoutActivity.class, Address_check.class, bill_checkout.class);
    }

    @Test
    public void orderWithoutTheSuppliersInvoiceNumberIsNotPlaced() throws Exception {
        Person.customer_email = EMAIL;
        Activity pay = cartAtCheckout();
        pay.findViewById(R.id.txt_proceed_pay).performClick();
        assertEquals("Please ENTER Invoice No.", ShadowToast.getTextOfLatestToast());
        await(() -> false, 1000);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(2, cartOnServer().length());
    }
}
