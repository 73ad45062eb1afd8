/*
 * Drives the Outstanding screens under Robolectric against the test server. Invoices are made
 * through the base class, and the Outstanding list is opened from the drawer. A row is tapped to
 * reach Outstanding_Details, Full or Partial is picked and submitted, and the list is reopened to
 * read the new amount due. pay must run before submit, since submit expects the details screen it
 * fills. NEGATIVE lists the sale invoices and POSITIVE the purchase one; the salesman test reaches
 * the list from SalesmanMainActivity instead.
 */
package com.solvolix.quiqsales.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Accounts.OutstandingClass.Outstanding_Details;
import com.solvolix.quiqsales.Accounts.OutstandingClass.customer_Get;
import com.solvolix.quiqsales.Accounts.SAC_Menu_ACC;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.solvolix.quiqsales.SalesMan.SalesmanMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** Outstanding: invoices with an amount due, and settling them in full or in part. */
public class OutstandingTest extends AccountsBase {

    /** Opens the invoice's row of the list, picks Full (0) or Partial (1) and, for Partial, types the amount. */
    private static Outstanding_Details pay(customer_Get list, String invoice, int choice, String amount,
                                              int field) throws InterruptedException {
        // The tap on the invoice's row starts the details activity, which follow hands back typed
        // as Outstanding_Details.
        tap(loaded(list), invoice);
        Outstanding_Details details = follow(list, Outstanding_Details.class);
        ((Spinner) details.findViewById(R.id.Spinner_out)).setSelection(choice);
        // Lets the spinner's selection listener run, so the screen has reacted to Full or Partial
        // before any amount is typed.
        shadowOf(Looper.getMainLooper()).idle();
        // A null amount, as for Full, touches no field, so field is then never looked up and
        // callers pass 0 for it.
        if (amount != null) ((EditText) details.findViewById(field)).setText(amount);
        return details;
    }

    /** Submits and checks that the reply returns to Accounts, closing the details. */
    private static void submit(Outstanding_Details details) throws InterruptedException {
        details.findViewById(R.id.btn_submit_out).performClick();
        // The details activity finishes once the reply has come back; waiting for that keeps the
        // next check from reading before the next screen has been started.
        waitFor(details::isFinishing);
        assertEquals(SAC_Menu_ACC.class.getName(), nextStarted(details).getComponent().getClassName());
    }

    @Test
    public void saleInvoiceIsSettledInPartThenInFull() throws Exception {
        parties();
        // Only carl's Credit sale of 500.0 has an amount due; the Cash sale and sue's purchase
        // must stay out of this sale list.
        String due = invoice(false, "carl@x.test", "Credit", "500.0", "5");
        invoice(false, "carl@x.test", "Cash", "10.0", "1");
        invoice(true, "sue@x.test", "Debit", "6.0", "1");

        customer_Get list = drawer(R.id.outstanding_admin, NEGATIVE, customer_Get.class);
        RecyclerView rows = loaded(list);
        // Each expected list has one element, so any second row, such as the Cash sale, fails
        // these checks.
        assertEquals(List.of("Invoice : " + due), column(rows, R.id.OD_num));
        assertEquals(List.of("Amount Due : 500.0"), column(rows, R.id.OD_Amt));
        assertEquals(List.of("Type : Sale"), column(rows, R.id.OD_Pay));

        Outstanding_Details details = pay(list, due, 1, "120", R.id.edt_amt_full_cr);
        Intent extras = details.getIntent();
        // The payment type of the invoice reaches the details screen as the outType extra.
        assertEquals("Credit", extras.getStringExtra("outType"));
        assertEquals(View.GONE, details.findViewById(R.id.Pay_out).getVisibility());
        // For a credit invoice Pay_out is hidden, and receive_out shows the whole amount due.
        assertEquals("500.0", ((TextView) details.findViewById(R.id.receive_out)).getText().toString());
        submit(details);

        list = drawer(R.id.outstanding_admin, NEGATIVE, customer_Get.class);
        // 500.0 less the partial 120 leaves 380, shown without a decimal part.
        assertEquals(List.of("Amount Due : 380"), column(loaded(list), R.id.OD_Amt));
        submit(pay(list, due, 0, null, 0));

        // A fully paid invoice leaves the list empty, and the screen reports that in a toast.
        assertEquals(List.of(), column(loaded(drawer(R.id.outstanding_admin, NEGATIVE, customer_Get.class)), R.id.OD_num));
        assertEquals("No Outstanding Invoices", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceFollowsThePartialAmountShownAndIsSentWithADecimalPoint() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is saved first and restored in finally, so no later test runs under
        // German formatting.
        Locale.setDefault(Locale.GERMANY); // writes 380,00
        try {
            parties();
            String due = invoice(false, "carl@x.test", "Credit", "500.0", "5");
            customer_Get list = drawer(R.id.outstanding_admin, NEGATIVE, customer_Get.class);
            Outstanding_Details details = pay(list, due, 1, "120", R.id.edt_amt_full_cr);
            Spinner choice = details.findViewById(R.id.Spinner_out);
            // Switching to Full and back to Partial leaves 120 in the field, and the balance must
            // follow that amount as shown.
            choice.setSelection(0); // Full
            shadowOf(Looper.getMainLooper()).idle();
            choice.setSelection(1); // Partial again, with 120 still in the field
            shadowOf(Looper.getMainLooper()).idle();
            submit(details);
            list = drawer(R.id.outstanding_admin, NEGATIVE, customer_Get.class);
            // 500 less 120 gives 380 even under a locale that writes a decimal comma, so the
            // amount was sent once and in a form the server could subtract.
            assertEquals(List.of("Amount Due : 380"), column(loaded(list), R.id.OD_Amt));

            details = pay(list, due, 1, "50", R.id.edt_amt_full_cr);
            ((EditText) details.findViewById(R.id.edt_amt_full_cr)).setText(""); // typed, then deleted
            // A Partial amount typed and then deleted must not change the balance, so the due
            // stays at 380.
            submit(details);
            list = drawer(R.id.outstanding_admin, NEGATIVE, customer_Get.class);
            assertEquals(List.of("Amount Due : 380"), column(loaded(list), R.id.OD_Amt));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void purchaseAmountOverTheLimitIsRefusedThenAPartIsPaid() throws Exception {
        parties();
        invoice(false, "carl@x.test", "Credit", "500.0", "5");
        String due = invoice(true, "sue@x.test", "Debit", "250.0", "5");

        // POSITIVE opens the purchase list, where only sue's Debit invoice of 250.0 appears.
        customer_Get list = drawer(R.id.outstanding_admin, POSITIVE, customer_Get.class);
        assertEquals(List.of("Invoice : " + due), column(loaded(list), R.id.OD_num));
        // 300 is more than the 250.0 due, so the limit alert opens as soon as the amount is typed.
        Outstanding_Details details = pay(list, due, 1, "300", R.id.edt_amt_full_dr);
        assertEquals("Debit Amount Excceds the Limit", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.alertTitle)).getText().toString());
        EditText paid = details.findViewById(R.id.edt_amt_full_dr);
        // The refused amount is cleared from the field.
        assertEquals("", paid.getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.receive_out).getVisibility());

        paid.setText("100");
        submit(details);
        list = drawer(R.id.outstanding_admin, POSITIVE, customer_Get.class);
        // 250 less the 100 now paid leaves 150.
        assertEquals(List.of("Amount Due : 150"), column(loaded(list), R.id.OD_Amt));
    }

    @Test
    public void salesmanSeesOnlyTheInvoicesHeMade() throws Exception {
        parties();
        addUser("Salesman", "Sam", "sam@x.test", "");
        invoice(false, "carl@x.test", "Credit", "500.0", "5");
        // Sam's own credit sale to carl goes through cart and checkout; the 500.0 invoice is for
        // the same customer but was not made by Sam.
        cart(false, "carl@x.test", 1, "2", "");
        String sams = checkout(false, "carl@x.test", "sam@x.test", "Credit", "20.0");

        // Both static Person fields are set, so the salesman screens run as Sam.
        Person.email = Person.email_salesMan = "sam@x.test";
        SalesmanMainActivity home = start(SalesmanMainActivity.class);
        home.findViewById(R.id.btnSales_ORP).performClick();
        click(NEGATIVE);
        // Only the invoice Sam checked out is listed, though carl also owes on the other one.
        assertEquals(List.of("Invoice : " + sams), column(loaded(follow(home, customer_Get.class)), R.id.OD_num));
    }
}
