package com.solvolix.quiqsales.sales;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.solvolix.quiqsales.Sales.Address_check;
import com.solvolix.quiqsales.Sales.AmountFragment;
import com.solvolix.quiqsales.Sales.CartActivity;
import com.solvolix.quiqsales.Sales.CheckoutActivity;
import com.solvolix.quiqsales.Sales.Main.Start_Sales;
import com.solvolix.quiqsales.Sales.Menu;
import com.solvolix.quiqsales.Sales.ProDetail;
import com.solvolix.quiqsales.Sales.SAC;
import com.solvolix.quiqsales.Sales.bill_checkout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The order steps with the Sales package's screens, and the sale's stock limit in the quantity dialog and the cart. */
public class SalesOrderTest extends OrderFlowTest {

    public SalesOrderTest() {
        super(false, Start_Sales.class, Menu.class, SAC.class, ProDetail.class, AmountFragment.class,
                CartActivity.class, CheckoutActivity.class, Address_check.class, bill_checkout.class);
    }

    @Test
    public void quantityDialogAndCartRefuseMoreThanTheStock() throws Exception {
        Person.customer_email = EMAIL;
        addProduct("Samosa", "100", "100", "Starters", "5", "2", "");
        Activity products = openType("Starters");
        row(products.findViewById(R.id.recycler_view1), 0).findViewById(R.id.plus_addtocart).performClick();
        View dialog = quantityDialog(products).getView();
        dialog.findViewById(R.id.ADD).performClick();
        dialog.findViewById(R.id.ADD).performClick();
        dialog.findViewById(R.id.btnAddToCart).performClick();
        await(() -> "Error adding the item".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, cartOnServer().length());

        toCart(1, "2", "");
        Activity lines = start(CartActivity.class);
        RecyclerView list = lines.findViewById(R.id.recycler_view_cart);
        await(() -> list.getAdapter().getItemCount() > 0);
        View samosa = row(list, 0);
        samosa.findViewById(R.id.ADD_cart).performClick();
        await(() -> samosa.findViewById(R.id.ADD_cart).isEnabled());
        assertEquals("Cannot add more Quantity", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(samosa, R.id.Qty_cart));
        assertEquals("TOTAL : 200.0", text(samosa, R.id.Total_cart));
        assertEquals(2, cartOnServer().getJSONObject(0).getInt("qty"));
    }
}
