/*
 * Drives one side's order screens end to end against the test server, from picking a party through
 * menu, product list, quantity dialog, cart and checkout to the printed bill. The purchase flag
 * and the screen classes a subclass passes in are the only differences between the two sides. The
 * flag picks the party type, the cart's server directory, the on-account payment name, which rate
 * shows and which way stock moves. Each test seeds users, products and cart lines through the
 * server's own calls, then taps the screens and checks both their views and the server's data.
 */
package com.solvolix.quiqsales.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.solvolix.quiqsales.ServerTest;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.QuiqServer;

/**
 * The order screens of one side, from picking the party to the printed bill. SalesOrderTest
 * and PurchaseOrderTest run these same steps with their package's screens.
 */
public abstract class OrderFlowTest extends ServerTest {

    /**
     * The party's email that toCart and cartOnServer use; most tests also set it as
     * Person.customer_email, so the screens read the same cart the test seeded.
     */
    static final String EMAIL = "asha@x.test";

    /**
     * True for the purchase side; each branch below on it picks that side's party type, cart
     * directory, payment name and expected numbers.
     */
    private final boolean purchase;
    private final Class<? extends Activity> startSales, menu, sac, proDetail, cart, checkout, address, bill;
    /**
     * An android.app.Fragment class, because quantityDialog looks it up through the activity's
     * getFragmentManager and checks it with isInstance.
     */
    private final Class<? extends Fragment> amountFragment;

    /**
     * Each subclass passes its own package's screens in the order the flow reaches them.
     */
    OrderFlowTest(boolean purchase, Class<? extends Activity> startSales, Class<? extends Activity> menu,
                  Class<? extends Activity> sac, Class<? extends Activity> proDetail,
                  Class<? extends Fragment> amountFragment, Class<? extends Activity> cart,
                  Class<? extends Activity> checkout, Class<? extends Activity> address, Class<? extends Activity> bill) {
        this.purchase = purchase;
        this.startSales = startSales;
        this.menu = menu;
        this.sac = sac;
        this.proDetail = proDetail;
        this.amountFragment = amountFragment;
        this.cart = cart;
        this.checkout = checkout;
        this.address = address;
        this.bill = bill;
    }

    /**
     * JUnit runs ServerTest's startServer first, so this runs after Person's statics are reset;
     * Person.email is also the salesman that outstanding_list.php is asked about in the payment
     * test.
     */
    @Before
    public void loggedIn() {
        Person.email = "admin@quiqsales.test";
    }

    // 1. Start_Sales

    @Test
    public void companyNameListsThePartiesAndPickingOneOpensTheMenu() throws Exception {
        addUser(party(), "Asha", EMAIL, "Acme Foods");
        addUser(party(), "Ravi", "ravi@x.test", "Zen Traders");
        // Omar's company also contains "acme" but he is of the other side's type, so the single
        // row expected below shows the search lists only this side's parties.
        addUser(purchase ? "Customer" : "Supplier", "Omar", "omar@x.test", "Acme Rivals");
        Activity select = start(startSales);
        search(select, "acme");
        RecyclerView list = select.findViewById(R.id.recycler_start_sales);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The search "acme" found "Acme Foods", so the test expects matching to ignore case.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Company : Acme Foods", text(row, R.id.CName_select));
        assertEquals("Name : Asha", text(row, R.id.Cperson_select));
        assertEquals("Phone : 9000000000", text(row, R.id.CPhone_select));
        assertEquals("Email : " + EMAIL, text(row, R.id.CEmail_select));

        // Tapping a row stores the party as Person.customer_email, which the later screens use as
        // the cart's owner.
        row.performClick();
        assertEquals(EMAIL, Person.customer_email);
        follow(select, menu);
        // Zen Traders exists on the server but was not in the "acme" reply, so filtering the shown
        // rows for it gives none.
        filter(list, "zen", 0);
    }

    @Test
    public void emptyNameSendsNothingAndNoMatchLetsTheUserSearchAgain() throws Exception {
        addUser(party(), "Asha", EMAIL, "Acme Foods");
        Activity select = start(startSales);
        RecyclerView list = select.findViewById(R.id.recycler_start_sales);
        search(select, "");
        assertEquals("Please enter a company name", ShadowToast.getTextOfLatestToast());
        // Runs a second of looper time and expects still no rows, proving the empty name sent no
        // request at all.
        await(() -> false, 1000); // a request for "" would list every company
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());

        search(select, "Globex");
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog notFound = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Could Not Find Any Company", title(notFound));
        // After the not-found dialog the form is back for another try and the empty list stays
        // hidden.
        goBack(notFound);
        assertEquals(View.VISIBLE, select.findViewById(R.id.edt_city_sales).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.btn_submit_sales_city).getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void unreachableServerIsToldOnceAndTheSpinnerStops() throws Exception {
        // Port 1 refuses connections, so every request fails at once.
        APP.URL = "http://127.0.0.1:1/QuiqSales/"; // nothing listens there
        Activity select = start(startSales);
        search(select, "acme");
        settle();
        // The first failure shows exactly one toast, and the 2 checked below means the product
        // screen adds exactly one more of its own.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.GONE, select.findViewById(R.id.progress_start_sales).getVisibility());

        Activity products = openType("Starters");
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, products.findViewById(R.id.progress1).getVisibility());
    }

    // 2. Menu

    @Test
    public void menuOpensTheProductsOfATypeOrComingSoonAndTheCart() throws Exception {
        addProduct("Samosa", "100", "80", "Starters", "5", "10", "");
        addProduct("Tea", "20", "15", "Beverages", "5", "10", "");
        Activity starters = openType("Starters");
        // The title comes from Person.Menu_Title, which Menu sets from the tapped type.
        assertEquals("Starters", ((AppCompatActivity) starters).getSupportActionBar().getTitle());
        RecyclerView list = starters.findViewById(R.id.recycler_view1);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Samosa", text(row(list, 0), R.id.ProName));
        // A type that has products shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Tea is a Beverages product, so filtering the Starters list for it leaves no row.
        filter(list, "tea", 0);

        // No product has type Desserts, so the screen shows Coming Soon and its button goes back
        // to the menu.
        Activity desserts = openType("Desserts");
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog comingSoon = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Coming Soon.......", title(comingSoon));
        goBack(comingSoon);
        assertEquals(menu.getName(), nextStarted(desserts).getComponent().getClassName());

        Activity types = start(menu);
        types.findViewById(R.id.btn_cart_menu).performClick();
        assertEquals(cart.getName(), nextStarted(types).getComponent().getClassName());
    }

    // 3. SAC

    @Test
    public void productOpensItsDescriptionAndItsPlusButtonTheQuantityDialog() throws Exception {
        addProduct("Samosa", "100", "80", "Starters", "5", "10", "");
        Activity products = openType("Starters");
        RecyclerView list = products.findViewById(R.id.recycler_view1);
        await(() -> list.getAdapter().getItemCount() > 0);
        View row = row(list, 0);
        // Samosa sells at 100 and is bought at 80, so each side shows its own rate.
        assertEquals("Rate : " + (purchase ? "80" : "100") + "/Nos", text(row, R.id.Rate));

        row.performClick();
        Activity detail = follow(products, proDetail);
        assertEquals("Samosa Description", ((AppCompatActivity) detail).getSupportActionBar().getTitle());
        assertEquals("Samosa description", text(detail.getWindow().getDecorView(), R.id.desc_ProDetail));

        row.findViewById(R.id.plus_addtocart).performClick();
        Fragment dialog = quantityDialog(products);
        // The dialog opens with a quantity of 1.
        assertEquals("1", text(dialog.getView(), R.id.Qty));
    }

    // 4. AmountFragment

    @Test
    public void quantityDialogNeedsAChoiceAndPutsTheLineInTheCart() throws Exception {
        Person.customer_email = EMAIL;
        addProduct("Pizza", "100", "100", "Meals", "5", "10", "S M L");
        Activity products = openType("Meals");
        RecyclerView list = products.findViewById(R.id.recycler_view1);
        await(() -> list.getAdapter().getItemCount() > 0);
        // A stale choice from an earlier product must not count as a pick for this one, so adding
        // without a choice is refused below.
        Person.Choice_Submit = "L"; // picked for an earlier product
        row(list, 0).findViewById(R.id.plus_addtocart).performClick();
        View dialog = quantityDialog(products).getView();
        // From 1 the first MIN leaves 1, because the quantity does not go below 1; then ADD gives
        // 2, ADD gives 3 and MIN gives 2.
        for (int button : new int[]{R.id.MIN, R.id.ADD, R.id.ADD, R.id.MIN}) dialog.findViewById(button).performClick();
        assertEquals("2", text(dialog, R.id.Qty));

        dialog.findViewById(R.id.btnAddToCart).performClick();
        assertEquals("Please Select ONE Choice to 'Add To Cart'", ShadowToast.getTextOfLatestToast());
        await(() -> false, 1000);
        // The refused add posted nothing, so the server's cart stays empty.
        assertEquals(0, cartOnServer().length());

        RecyclerView choices = dialog.findViewById(R.id.recyclerview1_amt_frag);
        // The choices "S M L" split into three rows, with row 1 being M and row 2 being L.
        assertEquals(3, choices.getAdapter().getItemCount());
        View medium = row(choices, 1), large = row(choices, 2);
        large.findViewById(R.id.radio_button).performClick();
        // L is tapped first, then M without a redraw in between; the line ending as "Pizza - M"
        // shows the last tap wins.
        medium.findViewById(R.id.radio_button).performClick(); // before the list is laid out again
        dialog.findViewById(R.id.btnAddToCart).performClick();
        await(() -> "Item is added to cart successfully".equals(ShadowToast.getTextOfLatestToast()));

        products.findViewById(R.id.cartICON).performClick();
        Activity lines = follow(products, cart);
        RecyclerView cartList = lines.findViewById(R.id.recycler_view_cart);
        await(() -> cartList.getAdapter().getItemCount() > 0);
        assertEquals("Pizza - M", text(row(cartList, 0), R.id.ProName_cart));
        assertEquals("2", text(row(cartList, 0), R.id.Qty_cart));
    }

    // 5. CartActivity

    @Test
    public void cartChangesQuantitiesOnTheServerRemovesLinesAndProceeds() throws Exception {
        Person.customer_email = EMAIL;
        addProduct("Samosa", "100", "100", "Starters", "5", "10", "");
        addProduct("Pizza", "100", "100", "Meals", "5", "10", "S M L");
        toCart(1, "2", "");
        toCart(2, "1", "M");
        Activity lines = start(cart);
        RecyclerView list = lines.findViewById(R.id.recycler_view_cart);
        await(() -> list.getAdapter().getItemCount() == 2);
        await(() -> false, 600); // the screen's check of the loaded cart comes due before any filter
        View samosa = row(list, 0);
        assertEquals("Rate : 100/Nos", text(samosa, R.id.Rate_cart));
        // 2 × 100 = 200.0, with no GST in the cart's line total.
        assertEquals("TOTAL : 200.0", text(samosa, R.id.Total_cart));
        // The baseline for the check further down that the cart's buttons start no new request
        // queue.
        long dispatchers = volleyThreads();

        samosa.findViewById(R.id.ADD_cart).performClick();
        // The + button is disabled while its request runs and enabled again after the reply, so
        // its re-enabling marks the update as done.
        await(() -> samosa.findViewById(R.id.ADD_cart).isEnabled());
        assertEquals("3", text(samosa, R.id.Qty_cart));
        assertEquals("TOTAL : 300.0", text(samosa, R.id.Total_cart));
        // 2 + 1 = 3 on the server as well as on screen, with 3 × 100 = 300.0.
        assertEquals(3, cartOnServer().getJSONObject(0).getInt("qty"));

        filter(list, "pizza", 1);
        row(list, 0).findViewById(R.id.remove_item_cart).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure that you want to remove Pizza - M?", text(ask.getWindow().getDecorView(), R.id.txt_question_remove));
        ask.findViewById(R.id.frag_remove_item_cart).performClick();
        // The filtered view held only Pizza, so removing it empties the view while Samosa stays in
        // the server's cart.
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(1, cartOnServer().length());
        assertEquals("Samosa", cartOnServer().getJSONObject(0).getString("PName"));
        // Clearing the filter brings back only Samosa, so the removal also left the full list.
        filter(list, "", 1);
        View redrawn = row(list, 0); // the changed quantity outlives the redraw
        assertEquals("3", text(redrawn, R.id.Qty_cart));
        assertEquals("TOTAL : 300.0", text(redrawn, R.id.Total_cart));
        redrawn.findViewById(R.id.MIN_cart).performClick();
        await(() -> redrawn.findViewById(R.id.MIN_cart).isEnabled());
        assertEquals(2, cartOnServer().getJSONObject(0).getInt("qty"));
        assertEquals(dispatchers, volleyThreads()); // +, remove and − go through the app's one queue
        // A full redraw still reads 2, so the list's own data carries the − change and not just
        // the row's view.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("2", text(row(list, 0), R.id.Qty_cart));

        View proceed = lines.findViewById(R.id.txt_proceed_checkout);
        assertTrue(proceed.isEnabled());
        proceed.performClick();
        assertEquals(checkout.getName(), nextStarted(lines).getComponent().getClassName());
    }

    @Test
    public void emptyCartSaysSoAndCannotProceed() throws Exception {
        Person.customer_email = EMAIL;
        Activity lines = start(cart);
        await(() -> ShadowDialog.getLatestDialog() != null);
        // An empty cart shows this dialog, keeps proceed disabled, and its button goes back to the
        // menu.
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No items in the cart", title(empty));
        assertFalse(lines.findViewById(R.id.txt_proceed_checkout).isEnabled());
        goBack(empty);
        assertEquals(menu.getName(), nextStarted(lines).getComponent().getClassName());
    }

    // 6. CheckoutActivity

    @Test
    public void checkoutTotalsFollowTheCartGstAndOfferAndAddressShowsTheParty() throws Exception {
        // Posted directly rather than through addUser so that the party has the address fields the
        // address screen shows.
        assertEquals("Registered Successfully", post("cust_supp_add.php", "Type", party(), "name", "Asha",
                "email", EMAIL, "company", "Acme Foods", "phone", "9000000000", "Add1", "12 Main Road",
                "Add2", "Block B", "area", "Camp", "city", "Pune", "state", "MH", "pincode", "411001",
                "gstNo", "27ABCDE1234F1Z5"));
        Person.customer_email = EMAIL;
        Activity pay = cartAtCheckout();
        RecyclerView list = pay.findViewById(R.id.recycler_view_check);
        assertEquals(2, list.getAdapter().getItemCount());
        // Samosa 2 × 100 plus 5 % GST = 210.0.
        assertEquals("TOTAL : 210.0", text(row(list, 0), R.id.Total_check));
        assertEquals("GST : 5 %", text(row(list, 0), R.id.gst_percent_check));
        assertEquals("266.0", text(pay, R.id.tax_amt_check));      // 2 × 105 + 1 × 56
        assertEquals("26.60", text(pay, R.id.discount_amt_check)); // Price_Offer 10 %
        // 266.0 less the 26.60 offer = 239.4.
        assertEquals("239.4", text(pay, R.id.total_amt_check));

        pay.findViewById(R.id.add_check_main).performClick();
        Activity where = follow(pay, address);
        await(() -> !text(where, R.id.cust_company_address).isEmpty());
        assertEquals("Name : Asha", text(where, R.id.txt_customer_name));
        assertEquals("Acme Foods", text(where, R.id.cust_company_address));
        assertEquals("9000000000", text(where, R.id.cust_phone_address));
        assertEquals("12 Main Road", text(where, R.id.cust_address1_address));
        assertEquals("Pune", text(where, R.id.cust_city_address));
        assertEquals("411001", text(where, R.id.cust_zipcode_address));
        assertEquals("27ABCDE1234F1Z5", text(where, R.id.cust_gstNo_address));
        // Only Tea matches, leaving one of the two checkout rows.
        filter(list, "tea", 1);
    }

    @Test
    public void totalsWithPaiseShowWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // In the German locale the decimal separator is a comma, yet the totals below must still
        // read with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            Person.customer_email = EMAIL;
            addProduct("Lassi", "12.5", "12.5", "Beverages", "0", "10", "");
            toCart(1, "1", "");
            RecyclerView lines = start(cart).findViewById(R.id.recycler_view_cart);
            assertEquals("TOTAL : 12.5", text(row(lines, 0), R.id.Total_cart));
            Activity pay = start(checkout);
            await(() -> !text(pay, R.id.total_amt_check).isEmpty());
            assertEquals("TOTAL : 12.5", text(row(pay.findViewById(R.id.recycler_view_check), 0), R.id.Total_check));
            // 12.5 less 10 % (1.25) = 11.25.
            assertEquals("11.25", text(pay, R.id.total_amt_check)); // less the 10 % offer
        } finally {
            // Restores the default locale so that later tests format numbers as before.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void offerOffGivesNoDiscountEvenAfterAnEarlierOne() throws Exception {
        Path settings = Files.createTempFile("offer-off", ".properties");
        settings.toFile().deleteOnExit();
        // A copy of the server settings with Offer_App switched to N, served by a fresh server on
        // a new port that APP.URL then points to.
        Files.writeString(settings, Files.readString(Path.of("stubs/server.properties")).replace("Offer_App=Y", "Offer_App=N"));
        server.stop();
        server = QuiqServer.start(0, settings);
        APP.URL = "http://127.0.0.1:" + server.port() + "/QuiqSales/";
        Person.customer_email = EMAIL;
        Person.Discount = "10"; // left from a checkout while the offer was on
        Activity pay = cartAtCheckout();
        // The 10 left in Person.Discount must not apply: the total stays at the undiscounted 266.0
        // and the discount field is hidden.
        assertEquals("266.0", text(pay, R.id.total_amt_check));
        assertEquals(View.GONE, pay.findViewById(R.id.discount_amt_check).getVisibility());
    }

    @Test
    public void payingOnAccountMakesTheInvoiceAndOpensTheBill() throws Exception {
        addUser(party(), "Asha", EMAIL, "Acme Foods");
        Person.customer_email = EMAIL;
        Activity pay = cartAtCheckout();
        Spinner mode = pay.findViewById(R.id.pay_amt_check);
        String onAccount = purchase ? "Debit" : "Credit";
        // Selects the on-account mode, Debit for purchase and Credit for sale, so the invoice's
        // amount becomes due.
        for (int i = 0; i < mode.getCount(); i++) if (mode.getItemAtPosition(i).equals(onAccount)) mode.setSelection(i);
        ((EditText) pay.findViewById(R.id.tax_note_check)).setText("INV-7");
        pay.findViewById(R.id.txt_proceed_pay).performClick();
        // The invoice is made by a server call, so the bill starts only after its reply.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity charged = follow(pay, bill);
        await(() -> !text(charged, R.id.total_bill).isEmpty());
        assertEquals("Grand Total : 239.40", text(charged, R.id.total_bill)); // 266.00 less the 10 % offer

        // Checking out empties the party's cart on the server.
        assertEquals(0, cartOnServer().length());
        JSONArray stock = new JSONArray(post("admin/product_get.php"));
        // Product 1 (Samosa) began with stock 10 and 2 were ordered: a purchase raises it to 12
        // and a sale lowers it to 8.
        assertEquals(purchase ? 12 : 8, stock.getJSONObject(0).getInt("PStock"));
        JSONArray due = new JSONArray(post("admin/outstanding_list.php", "type", purchase ? "purchase" : "sale",
                "salesman", Person.email));
        assertEquals(1, due.length());
        // The full discounted 239.4 is due on the side's own column.
        assertEquals(239.4, due.getJSONObject(0).getDouble(purchase ? "Debit_Amt" : "Credit_Amt"), 0.001);
    }

    // 7. bill_checkout

    @Test
    public void billShowsTheInvoiceAndPrintsItToAPdf() throws Exception {
        Person.customer_email = EMAIL;
        addProduct("Samosa", "100", "100", "Starters", "5", "10", "");
        addProduct("Pizza", "50", "50", "Meals", "12", "10", "S M L");
        toCart(1, "2", "");
        toCart(2, "1", "M");
        // Makes the invoice straight through the server's checkout call, without the checkout
        // screen.
        post(cartDir() + "total_checkout.php", "email", EMAIL, "Status", "Ordered");
        Activity bill = start(this.bill);
        RecyclerView list = bill.findViewById(R.id.recycler_view_bill);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View pizza = row(list, 1);
        assertEquals("Pizza - M Choice", text(pizza, R.id.ProName_check));
        assertEquals("Qty : 1", text(pizza, R.id.Qty_check));
        // Pizza 1 × 50 plus 12 % GST = 56.0.
        assertEquals("Total : 56.0", text(pizza, R.id.Total_check));
        // 2 × 105 for Samosa plus 56 for Pizza = 266.00.
        assertEquals("Grand Total : 266.00", text(bill, R.id.total_bill));

        bill.findViewById(R.id.btn_print_bill).performClick();
        // Printing writes Bill.pdf into the app's cache directory; the test checks its %PDF header
        // and then reads page 1's text.
        File pdf = new File(bill.getCacheDir(), "Bill.pdf");
        assertTrue(pdf.exists());
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "US-ASCII"));
        String printed = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(printed, printed.contains("Pizza - M") && printed.contains("Grand Total : 266.00"));
        filter(list, "pizza", 1);
    }

    // ---------------------------------------------------------------- helpers

    String party() {
        // The user type this side's orders are made for.
        return purchase ? "Supplier" : "Customer";
    }

    String cartDir() {
        // Purchase calls live under admin/pur_orp/, while sale calls sit at the server root.
        return purchase ? "admin/pur_orp/" : "";
    }

    /**
     * Adds a cart line for EMAIL on this side's server; the Rate is sent empty.
     */
    void toCart(int productId, String qty, String choice) throws Exception {
        assertEquals("Added Successfully", post(cartDir() + "insert_order_cart.php", "email", EMAIL,
                "product_id", String.valueOf(productId), "qty", qty, "Rate", "", "choice", choice));
    }

    /** Volley's network threads now running: each request queue started has its own. */
    static long volleyThreads() {
        // Comparing this count before and after shows whether a new request queue started its own
        // dispatchers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * The party's cart lines on this side's server, as a JSON array.
     */
    JSONArray cartOnServer() throws Exception {
        return new JSONArray(post(cartDir() + "fetch_order_cart.php", "email", EMAIL));
    }

    /** Samosa 2 × 100 at 5 % GST and Tea 1 × 50 at 12 % in the cart, shown by the checkout screen. */
    Activity cartAtCheckout() throws Exception {
        addProduct("Samosa", "100", "100", "Starters", "5", "10", "");
        addProduct("Tea", "50", "50", "Beverages", "12", "10", "");
        toCart(1, "2", "");
        toCart(2, "1", "");
        Activity pay = start(checkout);
        // The checkout screen fetches after a delay, so this waits until the total is filled in.
        await(() -> !text(pay, R.id.total_amt_check).isEmpty());
        return pay;
    }

    void search(Activity select, String company) {
        ((EditText) select.findViewById(R.id.edt_city_sales)).setText(company);
        // Submits the company name through the select screen's own button, as a user would.
        select.findViewById(R.id.btn_submit_sales_city).performClick();
    }

    /** The products screen the menu opens for that type. */
    Activity openType(String type) {
        Activity types = start(menu);
        ListView list = types.findViewById(R.id.list_menu);
        // Menu lists the same string array, so the index found here is the row to tap; the
        // listener only uses the position, so no view is passed.
        int position = Arrays.asList(types.getResources().getStringArray(R.array.ptype)).indexOf(type);
        list.performItemClick(null, position, position);
        // The tap must have stored the type, which the product screen fetches by.
        assertEquals(type, Person.Menu);
        return follow(types, sac);
    }

    Fragment quantityDialog(Activity products) {
        // Runs the main looper so that the fragment transaction started by the tap has been
        // committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = products.getFragmentManager().findFragmentByTag("TAG");
        assertTrue(amountFragment.isInstance(dialog));
        return dialog;
    }

    /** Checks that {@code from} started {@code next} last and starts it with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = nextStarted(from);
        // Fails when a different screen was started, before building the expected one with that
        // intent.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return start(next, intent);
    }

    /** Like waitFor, and lets the screens' delayed steps (0.5 s list checks, 1 s checkout fetch) come due. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // Each poll moves the looper clock 100 ms, so postDelayed steps come due; waitFor's
            // ten seconds of real time still bound the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper for that many milliseconds of its clock, or until the condition holds. */
    static void await(BooleanSupplier condition, int millis) throws InterruptedException {
        // Never fails: with a condition of false it just runs, for example, 1000 ms as 20 steps of
        // 50 ms, sleeping 20 ms of real time per step so that network replies can arrive.
        for (int t = 0; t < millis && !condition.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Presses the dialog's GO BACK button. */
    static void goBack(AlertDialog dialog) {
        // The dialogs' GO BACK is their positive button; idling afterwards lets the activity it
        // starts be recorded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(AlertDialog dialog) {
        // AppCompat dialogs show their title in the view with id alertTitle.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
