/*
 * Tests the order process screens that move an invoice through Ordered, Kitchen, Dispatch and
 * Delivered, or cancel it. Invoices are seeded through the AccountsBase helpers. The sale or
 * purchase list is opened from a home screen, each row is tapped, and its status dialog's buttons
 * are pressed. Because list refreshes arrive asynchronously, each step registers refreshOf before
 * clicking and waits for it. The Accounts reports then confirm the stored statuses and the users
 * who made each step.
 */
package com.solvolix.quiqsales.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Accounts.Status_number_all;
import com.solvolix.quiqsales.Accounts.invoice_info_name;
import com.solvolix.quiqsales.MainActivity;
import com.solvolix.quiqsales.ORP.Purchase.SAC_Menu_Pur;
import com.solvolix.quiqsales.ORP.SAC_Menu;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.solvolix.quiqsales.SalesMan.SalesmanMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The order process of sale and purchase invoices. */
public class OrderProcessTest extends AccountsBase {

    /** MainActivity's Order Process, then SALES (positive) or PURCHASE (negative). */
    private static <T extends SAC_Menu> T orderProcess(int button, Class<T> expected) {
        MainActivity home = start(MainActivity.class);
        // The Order Process button shows a dialog whose POSITIVE button leads to sales and whose
        // NEGATIVE button leads to purchases.
        home.findViewById(R.id.btnSales_ORP).performClick();
        click(button);
        return follow(home, expected);
    }

    @Test
    public void salesOrderProcessListsTheOpenSaleInvoices() throws Exception {
        parties();
        String ordered = invoice(false, "carl@x.test", "Cash", "20.0", "2");
        String kitchen = invoice(false, "carl@x.test", "Credit", "30.0", "3");
        String dispatch = invoice(false, "carl@x.test", "UPI", "10.0", "1");
        String delivered = invoice(false, "carl@x.test", "Cash", "10.0", "1");
        String canceled = invoice(false, "carl@x.test", "Cash", "10.0", "1");
        setStatus(kitchen, "Kitchen");
        setStatus(dispatch, "Dispatch");
        setStatus(delivered, "Delivered");
        setStatus(canceled, "Canceled");
        invoice(true, "sue@x.test", "Cash", "6.0", "1");

        RecyclerView list = loaded(orderProcess(POSITIVE, SAC_Menu.class));

        // Only open sales are listed, newest first. Delivered and canceled sales and the purchase
        // drop out.
        assertEquals(List.of("Invoice : " + dispatch, "Invoice : " + kitchen, "Invoice : " + ordered),
                column(list, R.id.OD_num));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Row 1 is the kitchen invoice, made today for 30.0 with Credit.
        assertEquals("Date : " + today, column(list, R.id.OD_Date).get(1));
        assertTrue(column(list, R.id.OD_Time).get(1).matches("Time : \\d\\d:\\d\\d"));
        assertEquals("Total Amount : 30.0", column(list, R.id.OD_Amt).get(1));
        assertEquals("Payment : Credit", column(list, R.id.OD_Pay).get(1));
    }

    @Test
    public void eachStepIsStoredWithItsUserUntilDeliveredOrCanceled() throws Exception {
        parties();
        addUser("Salesman", "Sam", "sam@x.test", "");
        String one = invoice(false, "carl@x.test", "Cash", "20.0", "2");
        String two = invoice(false, "carl@x.test", "Cash", "10.0", "1");
        // Both static fields are set to Sam, so the steps taken below are stored as his, which the
        // tracker checks at the end.
        Person.email = Person.email_salesMan = "sam@x.test";
        SalesmanMainActivity home = start(SalesmanMainActivity.class);
        home.findViewById(R.id.btnMasters).performClick();
        RecyclerView list = loaded(follow(home, SAC_Menu.class));

        // Each pair is the status the dialog shows and the label of its positive button, which
        // moves the invoice to the next status.
        for (String[] step : new String[][]{{"Ordered", "Kitchen"}, {"Kitchen", "Dispatch"}, {"Dispatch", "Delivered"}}) {
            tap(list, one);
            assertEquals("Invoice : " + one, dialogText(R.id.alertTitle));
            assertEquals("Status : " + step[0], dialogText(android.R.id.message));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(step[1], dialog.getButton(POSITIVE).getText().toString());
            assertEquals("Cancel Order", dialog.getButton(NEGATIVE).getText().toString());
            // The observer is registered before the click so that a refresh arriving quickly is
            // not missed.
            BooleanSupplier refreshed = refreshOf(list);
            click(POSITIVE);
            waitFor(refreshed);
        }
        // After Delivered, invoice one leaves the list and only two remains. NEGATIVE then cancels
        // two, which leaves the list empty.
        assertEquals(List.of("Invoice : " + two), column(list, R.id.OD_num));
        tap(list, two);
        BooleanSupplier refreshed = refreshOf(list);
        click(NEGATIVE);
        waitFor(refreshed);
        assertEquals(List.of(), column(list, R.id.OD_num));

        Status_number_all status = drawer(R.id.status_drawer, 0, Status_number_all.class);
        TextView delivered = status.findViewById(R.id.Delivered_status_num);
        // The counters load asynchronously, so the test waits for the Delivered text before
        // reading all three.
        waitFor(() -> delivered.getText().length() > 0);
        assertEquals("1", delivered.getText().toString());
        assertEquals("1", ((TextView) status.findViewById(R.id.Canceled_status_num)).getText().toString());
        assertEquals("0", ((TextView) status.findViewById(R.id.Ordered_status_num)).getText().toString());

        invoice_info_name tracker = drawer(R.id.tracking_drawer, 0, invoice_info_name.class);
        ((EditText) tracker.findViewById(R.id.edt_invoice_num)).setText(one);
        tracker.findViewById(R.id.btn_invoice_info_name).performClick();
        TextView deliveredBy = tracker.findViewById(R.id.deliver_invoice_info_name);
        waitFor(() -> deliveredBy.getText().length() > 0);
        assertEquals("Sam", deliveredBy.getText().toString());
        assertEquals("Sam", ((TextView) tracker.findViewById(R.id.approve_invoice_info_name)).getText().toString());
        assertEquals("Sam", ((TextView) tracker.findViewById(R.id.dispatch_invoice_info_name)).getText().toString());
    }

    @Test
    public void purchaseOrderProcessDoesTheSameForPurchaseInvoices() throws Exception {
        parties();
        invoice(false, "carl@x.test", "Cash", "10.0", "1");
        String bought = invoice(true, "sue@x.test", "Cash", "6.0", "1");
        // Sets the acting user to the admin for the purchase steps.
        Person.email = "admin@quiqsales.test";
        RecyclerView list = loaded(orderProcess(NEGATIVE, SAC_Menu_Pur.class));
        assertEquals(List.of("Invoice : " + bought), column(list, R.id.OD_num));

        tap(list, bought);
        BooleanSupplier refreshed = refreshOf(list);
        click(POSITIVE);
        waitFor(refreshed);
        tap(list, bought);
        // The first POSITIVE press moved the purchase from Ordered to Kitchen, and the NEGATIVE
        // press that follows cancels it.
        assertEquals("Status : Kitchen", dialogText(android.R.id.message));
        refreshed = refreshOf(list);
        click(NEGATIVE);
        waitFor(refreshed);
        assertEquals(List.of(), column(list, R.id.OD_num));
    }

    @Test
    public void aStepThatCannotBeSentSaysSoAndKeepsTheInvoice() throws Exception {
        parties();
        String one = invoice(false, "carl@x.test", "Cash", "10.0", "1");
        RecyclerView list = loaded(orderProcess(POSITIVE, SAC_Menu.class));

        // Stopping the server makes the cancel request fail. The screen must then toast and keep
        // the invoice in its list.
        server.stop();
        tap(list, one);
        click(NEGATIVE);
        waitFor(() -> "Make sure that you have Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Invoice : " + one), column(list, R.id.OD_num));
    }
}
