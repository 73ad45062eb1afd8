package com.solvolix.quiqsales.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solvolix.quiqsales.Accounts.SAC_Menu_ACC;
import com.solvolix.quiqsales.R;
import com.solvolix.quiqsales.ServerTest;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Seeds invoices the way the checkout screens make them and walks the Accounts and order-process
 * screens: the drawer, its dialogs and the invoice lists.
 */
abstract class AccountsBase extends ServerTest {

    /** Carl (customer) and Sue (supplier); products Tea (1, stock 50) and Shake (2, with choices, stock 20). */
    void parties() throws Exception {
        addUser("Customer", "Carl", "carl@x.test", "Carl Co");
        addUser("Supplier", "Sue", "sue@x.test", "Sue Co");
        addProduct("Tea", "10", "6", "Beverages", "0", "50", "");
        addProduct("Shake", "40", "25", "Beverages", "0", "20", "Mango-Lime Vanilla");
    }

    /** Puts qty of product (1, 2, ... in the order added) with choice into party's sale or purchase cart. */
    void cart(boolean pur, String party, int product, String qty, String choice) throws Exception {
        assertEquals("Added Successfully", post((pur ? "admin/pur_orp/" : "") + "insert_order_cart.php", "email", party,
                "product_id", String.valueOf(product), "qty", qty, "Rate", "", "choice", choice));
    }

    /** Checks party's cart out with the fields Sales/Purchase CheckoutActivity post; answers the invoice number. */
    String checkout(boolean pur, String party, String salesman, String payment, String amount) throws Exception {
        boolean due = payment.equals(pur ? "Debit" : "Credit");
        return post((pur ? "admin/pur_orp/" : "") + "total_checkout.php?email=" + party, pur ? "billout" : "Notes", "",
                "Del", "0", "Offer", "0", "amount", amount, "Payment", payment, "Payment_Type", "Paid",
                "Taxable_Amt", amount, "Total", amount, "GST_TOT_AMT", "0", "total_amt", amount, "Status", "Ordered",
                "RoleOut", pur ? "Purchase" : "Sale", "Salesman", salesman,
                "Credit_Amt", due && !pur ? amount : "0.00", "Debit_Amt", due && pur ? amount : "0.00");
    }

    /** A one-line invoice of qty of product 1 for party, made by the admin. */
    String invoice(boolean pur, String party, String payment, String amount, String qty) throws Exception {
        cart(pur, party, 1, qty, "");
        return checkout(pur, party, "admin@quiqsales.test", payment, amount);
    }

    void setStatus(String invoice, String status) throws Exception {
        assertEquals("1", post("admin/order_status_update.php", "invoice_num", invoice, "Status", status,
                "email", "admin@quiqsales.test"));
    }

    /** Opens Accounts, taps a drawer item and, when given, a button of the dialog it shows; answers the started screen. */
    static <T extends Activity> T drawer(int item, int button, Class<T> expected) {
        SAC_Menu_ACC acc = start(SAC_Menu_ACC.class);
        ((NavigationView) acc.findViewById(R.id.navView)).getMenu().performIdentifierAction(item, 0);
        if (button != 0) click(button);
        return follow(acc, expected);
    }

    /** Clicks a button of the dialog showing last. */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Starts the screen that from started, after checking it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** Waits until the list screen (layout activity_staff_edit) has its reply and answers its list. */
    static RecyclerView loaded(Activity list) throws InterruptedException {
        View progress = list.findViewById(R.id.progress_replace_staff);
        waitFor(() -> progress.getVisibility() == View.GONE);
        return list.findViewById(R.id.recycler_staff_replace);
    }

    /** The text of the view id in each row of the list, laid out on a large screen. */
    static List<String> column(RecyclerView list, int id) {
        layOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Taps the row of the list whose invoice column reads "Invoice : n". */
    static void tap(RecyclerView list, String invoice) {
        int row = column(list, R.id.OD_num).indexOf("Invoice : " + invoice);
        assertTrue("no row of invoice " + invoice, row >= 0);
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Becomes true once the list's data has been replaced after this call. */
    static BooleanSupplier refreshOf(RecyclerView list) {
        boolean[] changed = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        return () -> changed[0];
    }

    static final int POSITIVE = DialogInterface.BUTTON_POSITIVE, NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
}
