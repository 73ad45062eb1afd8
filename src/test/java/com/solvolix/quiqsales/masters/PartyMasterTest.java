/*
 * Runs the same four tests once for Customer and once for Supplier through a parameterized
 * Robolectric runner. For each run the runner passes the role name, its Menu_Masters button and
 * the role's Start_Sales activity to the constructor. Each test moves through the app's screens
 * with the MastersTest helpers, then reads the role's stored rows from the server with stored() to
 * check what reached it.
 */
package com.solvolix.quiqsales.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * Customer Master and Supplier Master (separate classes doing the same steps): add, update and
 * delete, reached from Menu_Masters and the role's sub menu.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PartyMasterTest extends MastersTest {

    /**
     * "{0}" names each run after its role string.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> roles() {
        // Each row gives the constructor's three arguments in order; both activities are called
        // Start_Sales, so their full names pick the sales one or the purchase one.
        return List.of(new Object[]{"Customer", R.id.btnCustomer_Masters, com.solvolix.quiqsales.Sales.Main.Start_Sales.class},
                new Object[]{"Supplier", R.id.btnSupplier_Masters, com.solvolix.quiqsales.Purchase.Main.Start_Sales.class});
    }

    /**
     * Sent as the Role query and built into every expected title and message, such as "Customer
     * SignUp".
     */
    private final String role;
    private final int master;
    /** Where the app picks a party of this role. */
    private final Class<? extends Activity> startSales;

    public PartyMasterTest(String role, int master, Class<? extends Activity> startSales) {
        this.role = role;
        this.master = master;
        this.startSales = startSales;
    }

    private List<Map<String, Object>> stored() throws Exception {
        // The tests read get(0) as the first party added and get(1) as the second.
        return rows("admin/cust_supp_edit_get.php?Role=" + role);
    }

    private static String title(Activity a) {
        // The cast is needed because the support action bar is reached through AppCompatActivity.
        return ((AppCompatActivity) a).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void addedPartyIsStoredAndFoundByStartSales() throws Exception {
        Activity form = open(master, R.id.btnAdd_Master_sub);
        assertEquals(role + " SignUp", text(form, R.id.txt_customer_add));
        fill(form, R.id.edtCustname_add, "Ravi", R.id.edtCustEmail_add, "ravi@x.test", R.id.edtCustPassword_add, "pw",
                R.id.cust_company_check, "Acme Traders", R.id.cust_phone_check, "9876543210",
                R.id.cust_city_check, "Pune", R.id.cust_Opbal_Rate_check, "500");
        ((Spinner) form.findViewById(R.id.cust_OpBal_check)).setSelection(1); // Debit
        form.findViewById(R.id.btn_add_cust).performClick();
        savedAndBack(form, role + " Added Successfully");
        // OpBal_Rate comes back as the string "500", not a Gson Double, so the server holds it as
        // text.
        Map<String, Object> p = stored().get(0);
        assertEquals(List.of("Pune", "Debit", "500"), List.of(p.get("city"), p.get("OpBal"), p.get("OpBal_Rate")));

        Activity pick = start(startSales);
        // "acme" finds company "Acme Traders", so the search ignores case.
        fill(pick, R.id.edt_city_sales, "acme");
        pick.findViewById(R.id.btn_submit_sales_city).performClick();
        View row = row(pick.findViewById(R.id.recycler_start_sales), 0);
        assertEquals("Company : Acme Traders", text(row, R.id.CName_select));
        assertEquals("Email : ravi@x.test", text(row, R.id.CEmail_select));
    }

    @Test
    public void emptyFormSendsNothingAndTakenEmailIsRefused() throws Exception {
        // The party with the taken email is the only stored one, which the size check of 1 at the
        // end relies on.
        addUser(role, "Old", "taken@x.test", "Old Co");
        Activity form = open(master, R.id.btnAdd_Master_sub);
        form.findViewById(R.id.btn_add_cust).performClick();
        assertEquals("Please Enter All Details", alert());
        ShadowDialog.getLatestDialog().dismiss();
        fill(form, R.id.edtCustname_add, "New", R.id.edtCustEmail_add, "taken@x.test", R.id.cust_company_check, "New Co");
        // A missing password is refused with the same alert as a blank form.
        form.findViewById(R.id.btn_add_cust).performClick(); // without a password
        assertEquals("Please Enter All Details", alert());
        ShadowDialog.getLatestDialog().dismiss();
        // settle gives any request sent anyway time to return and raise an alert; finding none
        // shows nothing was sent.
        settle(); // a request sent anyway would come back and alert
        assertNull(alert());

        fill(form, R.id.edtCustPassword_add, "pw");
        form.findViewById(R.id.btn_add_cust).performClick();
        waitForAlert(role + " Email ALREADY Added !!!");
        // The duplicate email is refused, and the store still holds only the first party.
        assertEquals(1, stored().size());
    }

    @Test
    public void updateListsThemAndSavesTheFilledForm() throws Exception {
        addUser(role, "Ravi", "ravi@x.test", "Acme");
        addUser(role, "Meena", "meena@x.test", "Bolt");
        Activity list = open(master, R.id.btnUpdate_Master_sub);
        assertEquals(role + " Edit", title(list));
        // Index 1 is Meena, the second party added.
        View row = row(list.findViewById(R.id.recycler_staff_replace), 1);
        assertEquals("Name : Meena", text(row, R.id.ProName_replace_staff));
        assertEquals("Company : Bolt", text(row, R.id.ProRole_replace_staff));
        row.performClick();

        Activity form = follow(list);
        assertEquals("Update " + role, text(form, R.id.btn_add_cust));
        int[] fields = {R.id.edtCustname_add, R.id.edtCustEmail_add, R.id.edtCustPassword_add, R.id.cust_company_check, R.id.cust_phone_check};
        String[] filled = {"Meena", "meena@x.test", "pw", "Bolt", "9000000000"};
        // Every field comes back filled from the chosen record, the password included.
        for (int i = 0; i < fields.length; i++) assertEquals(filled[i], text(form, fields[i]));
        // A blank name is refused on update just as on add.
        fill(form, R.id.edtCustname_add, "");
        form.findViewById(R.id.btn_add_cust).performClick();
        assertEquals("Please Enter All Details", alert());
        ShadowDialog.getLatestDialog().dismiss();
        fill(form, R.id.edtCustname_add, "Meena", R.id.cust_company_check, "Bolt & Sons", R.id.cust_city_check, "Pune");
        form.findViewById(R.id.btn_add_cust).performClick();
        savedAndBack(form, role + " Updated Successfully");

        // The email is kept as it was, and the role does not change on update.
        Map<String, Object> p = stored().get(1);
        assertEquals(List.of("meena@x.test", "Bolt & Sons", "Pune", role),
                List.of(p.get("email"), p.get("company"), p.get("city"), p.get("role")));
        // The update list still filters by company: "acme" leaves Ravi's row alone.
        filter(list.findViewById(R.id.recycler_staff_replace), "acme", 1);
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndTheRecord() throws Exception {
        addUser(role, "Ravi", "ravi@x.test", "Acme");
        addUser(role, "Meena", "meena@x.test", "Bolt");
        Activity list = open(master, R.id.btnDelete_Master_sub);
        assertEquals("Delete " + role, title(list));
        RecyclerView parties = list.findViewById(R.id.recycler_view_delete_staff);
        View row = row(parties, 0);
        assertEquals("Company : Acme", text(row, R.id.ProCompany_delete_staff));
        // The question puts a line break before "Name : Ravi".
        confirmDelete(row, R.id.change_staff_delete, "Are you sure that you want to remove \nName : Ravi?");
        // The row goes only after the server's reply, so the test waits for the adapter to hold
        // one item.
        waitFor(() -> parties.getAdapter().getItemCount() == 1);
        assertEquals("Name : Meena", text(row(parties, 0), R.id.ProName_delete_staff));
        assertEquals(List.of("Meena"), stored().stream().map(p -> p.get("name")).toList());
        // With Ravi gone, "acme" matches no row.
        filter(parties, "acme", 0);
    }
}
