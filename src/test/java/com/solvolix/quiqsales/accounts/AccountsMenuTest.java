/*
 * Tests each report reached from the Accounts drawer. Every test first seeds users, products and
 * invoices through the AccountsBase helpers, which post to the server as the checkout screens
 * would. It then opens the report with drawer, optionally pressing a button of the dialog the
 * drawer item shows, waits for the list or counters to load, and compares column texts against
 * values worked out from the seeded data. Invoice lists are expected newest first.
 */
package com.solvolix.quiqsales.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Accounts.DailySales;
import com.solvolix.quiqsales.Accounts.DateSales;
import com.solvolix.quiqsales.Accounts.Products_sold;
import com.solvolix.quiqsales.Accounts.PurchaseReg.ViewPurchaseReg;
import com.solvolix.quiqsales.Accounts.SalesReg.Staff_Edit;
import com.solvolix.quiqsales.Accounts.SalesReg.ViewSalesReg;
import com.solvolix.quiqsales.Accounts.Status_number_all;
import com.solvolix.quiqsales.Accounts.Stock.ViewStock;
import com.solvolix.quiqsales.Accounts.delivery_info;
import com.solvolix.quiqsales.Accounts.invoice_info_name;
import com.solvolix.quiqsales.MainActivity;
import com.solvolix.quiqsales.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/** The reports of the Accounts drawer (Outstanding is in OutstandingTest). */
public class AccountsMenuTest extends AccountsBase {

    @Test
    public void statusCountsTheInvoicesOfEachStatus() throws Exception {
        parties();
        // Index 0 is a purchase from Sue that stays Ordered. The six sales take the other
        // statuses, which gives Ordered 1, Kitchen 2, Dispatch 1, Delivered 1 and Canceled 2,
        // hence "1 2 1 1 2".
        String[] statuses = {"Ordered", "Kitchen", "Kitchen", "Dispatch", "Delivered", "Canceled", "Canceled"};
        for (int i = 0; i < statuses.length; i++) {
            String n = invoice(i == 0, i == 0 ? "sue@x.test" : "carl@x.test", "Cash", "10.0", "1");
            if (i > 0) setStatus(n, statuses[i]);
        }
        Status_number_all status = drawer(R.id.status_drawer, 0, Status_number_all.class);
        View progress = status.findViewById(R.id.status_number_all_progress);
        // The counters are read only once the screen's progress view is GONE, after its reply has
        // been applied.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("1 2 1 1 2", String.join(" ", text(status, R.id.Ordered_status_num),
                text(status, R.id.Kitchen_status_num), text(status, R.id.Dispatch_status_num),
                text(status, R.id.Delivered_status_num), text(status, R.id.Canceled_status_num)));
    }

    @Test
    public void todaysTransactionListsTodaysInvoicesOfTheChosenType() throws Exception {
        parties();
        String sale1 = invoice(false, "carl@x.test", "Cash", "10.0", "1");
        String bought = invoice(true, "sue@x.test", "Cash", "6.0", "1");
        String sale2 = invoice(false, "carl@x.test", "Cash", "20.0", "2");

        RecyclerView sales = loaded(drawer(R.id.daily_drawer, NEGATIVE, DailySales.class));
        // NEGATIVE in the Today's Transaction dialog selects sales and POSITIVE selects purchases.
        // The purchase between the two sales is absent here, and sale2, the later sale, comes
        // first.
        assertEquals(List.of("Invoice : " + sale2, "Invoice : " + sale1), column(sales, R.id.OD_num));
        RecyclerView purchases = loaded(drawer(R.id.daily_drawer, POSITIVE, DailySales.class));
        assertEquals(List.of("Invoice : " + bought), column(purchases, R.id.OD_num));
    }

    @Test
    public void productsSoldSumsEachProductAndChoiceOverSalesNotCanceled() throws Exception {
        parties();
        cart(false, "carl@x.test", 2, "2", "Mango-Lime");
        cart(false, "carl@x.test", 1, "1", "");
        checkout(false, "carl@x.test", "admin@quiqsales.test", "Cash", "90.0");
        cart(false, "carl@x.test", 2, "3", "Mango-Lime");
        checkout(false, "carl@x.test", "admin@quiqsales.test", "Cash", "120.0");
        cart(false, "carl@x.test", 2, "1", "Vanilla");
        setStatus(checkout(false, "carl@x.test", "admin@quiqsales.test", "Cash", "40.0"), "Canceled");
        cart(true, "sue@x.test", 2, "4", "Vanilla");
        checkout(true, "sue@x.test", "admin@quiqsales.test", "Cash", "100.0");

        RecyclerView list = loaded(drawer(R.id.sold_drawer, 0, Products_sold.class));
        // Shake with Mango-Lime is 2 + 3 = 5. The canceled Vanilla sale and the Vanilla purchase
        // of 4 are not counted, so no Vanilla row appears, and Tea shows its single unit.
        assertEquals(List.of("Shake - Mango Lime Flavour", "Tea"), column(list, R.id.ProName_detail_pro));
        assertEquals(List.of("QTY : 5", "QTY : 1"), column(list, R.id.Qty_detail_pro));
        filter(list, "tea", 1);
    }

    /** Opens DateWise Transaction with the given button and picks the date in its date picker. */
    private static RecyclerView dateWise(int button, LocalDate date) throws InterruptedException {
        DateSales screen = drawer(R.id.date_drawer, button, DateSales.class);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so LocalDate's month 1 to 12 is lowered by one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        return loaded(screen);
    }

    @Test
    public void dateWiseTransactionListsTheInvoicesOfThePickedDate() throws Exception {
        parties();
        String sale = invoice(false, "carl@x.test", "Cash", "10.0", "1");
        String bought = invoice(true, "sue@x.test", "Cash", "6.0", "1");

        assertEquals(List.of("Invoice : " + sale), column(dateWise(NEGATIVE, LocalDate.now()), R.id.OD_num));
        assertEquals(List.of("Invoice : " + bought), column(dateWise(POSITIVE, LocalDate.now()), R.id.OD_num));
        // Nothing was made yesterday, so the list stays empty and the screen toasts instead.
        assertEquals(List.of(), column(dateWise(NEGATIVE, LocalDate.now().minusDays(1)), R.id.OD_num));
        assertEquals("No Invoices Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackingShowsAKnownInvoiceWithItsLines() throws Exception {
        parties();
        cart(false, "carl@x.test", 2, "2", "Mango-Lime");
        cart(false, "carl@x.test", 1, "3", "");
        addProduct("Lassi", "12.5", "10", "Beverages", "0", "20", "");
        cart(false, "carl@x.test", 3, "3", "");
        // 2 Shakes at 40 make 80.0, 3 Teas at 10 make 30.0 and 3 Lassis at 12.5 make 37.5, for
        // 147.5 in all. Lassi is product 3 because it was added third.
        String n = checkout(false, "carl@x.test", "admin@quiqsales.test", "Cash", "147.5");
        setStatus(n, "Kitchen");

        invoice_info_name tracker = drawer(R.id.tracking_drawer, 0, invoice_info_name.class);
        ((EditText) tracker.findViewById(R.id.edt_invoice_num)).setText(n);
        tracker.findViewById(R.id.btn_invoice_info_name).performClick();
        RecyclerView lines = tracker.findViewById(R.id.recycler_view_info_name);
        // The header and the item lines load separately, each with its own progress view, so the
        // test waits until both are gone.
        waitFor(() -> tracker.findViewById(R.id.invoice_name_progress).getVisibility() == View.GONE
                && tracker.findViewById(R.id.invoice_recycler_progress_name).getVisibility() == View.GONE);
        // The order was sold to Carl, and the admin's Kitchen step fills the approve field. The
        // dispatch and deliver fields are still empty, which leaves the two trailing spaces in the
        // joined text.
        assertEquals(n + " 147.5 9000000000 Carl Admin  ", String.join(" ", text(tracker, R.id.num_invoice_info_name),
                text(tracker, R.id.total_amt_invoice_info_name), text(tracker, R.id.phone_invoice_info_name),
                text(tracker, R.id.sold_invoice_info_name), text(tracker, R.id.approve_invoice_info_name),
                text(tracker, R.id.dispatch_invoice_info_name), text(tracker, R.id.deliver_invoice_info_name)));
        assertEquals(List.of("Shake - Mango Lime Flavour", "Tea", "Lassi"), column(lines, R.id.PName_bill));
        assertEquals(List.of("2", "3", "3"), column(lines, R.id.PQTY_bill));
        assertEquals(List.of("80.0", "30.0", "37.5"), column(lines, R.id.PTotal_bill)); // a rate with paise too
        filter(lines, "tea", 1);
    }

    @Test
    public void trackingAsksForANumberAndAlertsOnAnUnknownOne() throws Exception {
        invoice_info_name tracker = drawer(R.id.tracking_drawer, 0, invoice_info_name.class);
        tracker.findViewById(R.id.btn_invoice_info_name).performClick();
        assertEquals("Please enter an invoice number", ShadowToast.getTextOfLatestToast());
        // Settling first lets any work queued by the empty click run, so the null check shows that
        // no dialog appeared.
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) tracker.findViewById(R.id.edt_invoice_num)).setText("7");
        tracker.findViewById(R.id.btn_invoice_info_name).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Please Complete the Order Process to see the invoice tracker", dialogText(android.R.id.message));
        waitFor(() -> tracker.findViewById(R.id.invoice_recycler_progress_name).getVisibility() == View.GONE);
        // Advances the main looper clock by 500 ms so that delayed main-thread work has run before
        // the latest toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Could not get the Items", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliveryInfoListsTheDeliveredSaleInvoices() throws Exception {
        parties();
        String delivered = invoice(false, "carl@x.test", "Cash", "10.0", "1");
        setStatus(delivered, "Delivered");
        // The second sale only reaches Dispatch, and the delivered invoice is a purchase, so
        // neither belongs in delivery info.
        setStatus(invoice(false, "carl@x.test", "Cash", "10.0", "1"), "Dispatch");
        setStatus(invoice(true, "sue@x.test", "Cash", "6.0", "1"), "Delivered");

        RecyclerView list = loaded(drawer(R.id.deliver_info_drawer, 0, delivery_info.class));
        assertEquals(List.of("Invoice : " + delivered), column(list, R.id.OD_num));
    }

    @Test
    public void backReturnsToTheHomeScreen() {
        // follow asserts that the started screen is MainActivity, so the test needs no other
        // check.
        drawer(R.id.back_info_drawer, 0, MainActivity.class);
    }

    @Test
    public void purchaseRegisterListsEveryPurchaseInvoice() throws Exception {
        parties();
        String first = invoice(true, "sue@x.test", "Cash", "6.0", "1");
        invoice(false, "carl@x.test", "Cash", "10.0", "1");
        String second = invoice(true, "sue@x.test", "Debit", "12.0", "2");
        setStatus(second, "Canceled");

        RecyclerView list = loaded(drawer(R.id.purchase_admin, 0, ViewPurchaseReg.class));
        // Both purchases are listed, the canceled one included, newest first. The sale between
        // them is not.
        assertEquals(List.of("Invoice : " + second, "Invoice : " + first), column(list, R.id.OD_num));
    }

    @Test
    public void stockFallsWithASaleAndRisesWithAPurchase() throws Exception {
        parties();
        cart(false, "carl@x.test", 1, "2", "");
        checkout(false, "carl@x.test", "admin@quiqsales.test", "Cash", "20.0");
        cart(true, "sue@x.test", 2, "5", "Vanilla");
        checkout(true, "sue@x.test", "admin@quiqsales.test", "Cash", "125.0");

        RecyclerView list = loaded(drawer(R.id.stock_admin, 0, ViewStock.class));
        assertEquals(List.of("Tea", "Shake"), column(list, R.id.ProName_detail_pro));
        // Tea falls from 50 by the 2 sold to 48. Shake rises from 20 by the 5 bought to 25. The
        // order of stock rows matches the order the products were added.
        assertEquals(List.of("QTY : 48", "QTY : 25"), column(list, R.id.Qty_detail_pro));
    }

    @Test
    public void salesRegisterListsAllSalesOrOneSalesmansSales() throws Exception {
        parties();
        addUser("Salesman", "Sam", "sam@x.test", "");
        String byAdmin = invoice(false, "carl@x.test", "Cash", "10.0", "1");
        invoice(true, "sue@x.test", "Cash", "6.0", "1");
        cart(false, "carl@x.test", 1, "2", "");
        String bySam = checkout(false, "carl@x.test", "sam@x.test", "Cash", "20.0");
        setStatus(bySam, "Canceled");

        // POSITIVE lists every sale, Sam's canceled one included, newest first. The purchase is
        // not listed.
        RecyclerView all = loaded(drawer(R.id.sale_admin, POSITIVE, ViewSalesReg.class));
        assertEquals(List.of("Invoice : " + bySam, "Invoice : " + byAdmin), column(all, R.id.OD_num));
        filter(all, bySam, 1);

        // NEGATIVE opens the staff list instead. Picking a name there starts ViewSalesReg
        // restricted to that person's sales, so only Sam's invoice shows.
        Staff_Edit staff = drawer(R.id.sale_admin, NEGATIVE, Staff_Edit.class);
        RecyclerView people = loaded(staff);
        List<String> names = column(people, R.id.ProName_replace_staff);
        assertEquals(List.of("Name : Admin", "Name : Sam"), names);
        people.getChildAt(names.indexOf("Name : Sam")).performClick();
        RecyclerView sams = loaded(follow(staff, ViewSalesReg.class));
        assertEquals(List.of("Invoice : " + bySam), column(sams, R.id.OD_num));
    }
}
