/*
 * Drives the login screen and both home screens on Robolectric against the per-test server that
 * ServerTest starts. login fills the two fields and taps the button. Because the login reply comes
 * back asynchronously, waitForStart runs the main looper until the screen under test starts
 * another activity. The home-screen tests tap each module button and compare the started
 * activity's class. For the order-process button, they answer the dialog it shows with its
 * positive or negative button.
 */
package com.solvolix.quiqsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvolix.quiqsales.Accounts.OutstandingClass.customer_Get;
import com.solvolix.quiqsales.Accounts.SAC_Menu_ACC;
import com.solvolix.quiqsales.Masters.Menu_Masters;
import com.solvolix.quiqsales.ORP.Purchase.SAC_Menu_Pur;
import com.solvolix.quiqsales.ORP.SAC_Menu;
import com.solvolix.quiqsales.SalesMan.SalesmanMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and the two home screens. */
public class HomeTest extends ServerTest {

    /**
     * Returns the login screen, so the caller can check the toast, dialog or started activity it
     * led to.
     */
    private Login login(String email, String password) {
        Login login = start(Login.class);
        ((EditText) login.findViewById(R.id.edtEmail_login)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static Intent waitForStart(android.app.Activity from) throws InterruptedException {
        // A one-slot array lets the lambda record the intent it found, since a local variable
        // cannot be assigned from inside a lambda.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void adminAndSalesmanOpenTheirHomeScreens() throws Exception {
        Intent admin = waitForStart(login("admin@quiqsales.test", "admin123"));
        assertEquals(MainActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals("admin@quiqsales.test", Person.email_admin);

        // Seeded through the server's own add call, which sets the password to "pw".
        addUser("Salesman", "Sam", "sam@x.test", "");
        Intent salesman = waitForStart(login("sam@x.test", "pw"));
        assertEquals(SalesmanMainActivity.class.getName(), salesman.getComponent().getClassName());
        assertEquals("sam@x.test", Person.email);
        assertEquals("sam@x.test", Person.email_salesMan);
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordAlerts() throws Exception {
        Login empty = login("admin@quiqsales.test", "");
        assertEquals("Please Enter Email and Password", ShadowToast.getTextOfLatestToast());
        settle(); // a request sent anyway would come back "Invalid" and show the alert
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(empty).getNextStartedActivity());

        Login login = login("admin@quiqsales.test", "wrong");
        // The wrong-password reply arrives asynchronously, so the test waits for the alert before
        // reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Invalid Email or Password", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void adminHomeOpensEachModule() throws Exception {
        MainActivity home = start(MainActivity.class);
        int[] buttons = {R.id.btnPurchase, R.id.btnSales, R.id.btnAccounts, R.id.btnMasters};
        // The screens line up with the buttons by index; e.g. the admin's Purchase opens the
        // purchase Start_Sales and Accounts opens SAC_Menu_ACC.
        Class<?>[] screens = {com.solvolix.quiqsales.Purchase.Main.Start_Sales.class,
                com.solvolix.quiqsales.Sales.Main.Start_Sales.class, SAC_Menu_ACC.class, Menu_Masters.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        // On the admin home, the order dialog's positive button opens the sales queue and its
        // negative button the purchase queue.
        assertEquals(SAC_Menu.class.getName(), orderProcess(home, DialogInterface.BUTTON_POSITIVE));
        assertEquals(SAC_Menu_Pur.class.getName(), orderProcess(home, DialogInterface.BUTTON_NEGATIVE));
    }

    /**
     * Taps the order-process button and answers its dialog with which. It then idles the looper so
     * the click the dialog posts is handled, and returns the class the home screen started.
     */
    private static String orderProcess(MainActivity home, int which) {
        home.findViewById(R.id.btnSales_ORP).performClick();
        Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return nextStarted(home).getComponent().getClassName();
    }

    @Test
    public void salesmanHomeShowsVehicleAndOpensItsScreens() throws Exception {
        // The salesman is added with a vehicle number, which the home screen should show.
        assertEquals("Registered Successfully", post("cust_supp_add.php", "Type", "Salesman", "name", "Sam",
                "email", "sam@x.test", "password", "pw", "vh", "KA01AB1234"));
        // Sets the logged-in salesman directly instead of going through Login.
        Person.email = Person.email_salesMan = "sam@x.test";
        SalesmanMainActivity home = start(SalesmanMainActivity.class);
        TextView vehicle = home.findViewById(R.id.noText_main1);
        waitFor(() -> vehicle.getVisibility() == View.VISIBLE);
        assertEquals("Vehicle No : KA01AB1234", vehicle.getText().toString());

        int[] buttons = {R.id.btnPurchase, R.id.btnSales, R.id.btnAccounts, R.id.btnMasters};
        // The salesman home maps the same button ids to other screens: Sales opens the purchase
        // order queue, Accounts the sales Start_Sales, and Masters the sales order queue.
        Class<?>[] screens = {com.solvolix.quiqsales.Purchase.Main.Start_Sales.class, SAC_Menu_Pur.class,
                com.solvolix.quiqsales.Sales.Main.Start_Sales.class, SAC_Menu.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        // Here the order-process dialog leads to the outstanding screen instead: positive passes
        // type purchase, negative type sale, and each sets Person.out_USER to SALESMAN.
        String[] types = {"purchase", "sale"};
        int[] choices = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.btnSales_ORP).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(choices[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent outstanding = nextStarted(home);
            assertEquals(customer_Get.class.getName(), outstanding.getComponent().getClassName());
            assertEquals(types[i], outstanding.getStringExtra("type"));
            assertTrue(Person.out_USER.equals("SALESMAN"));
        }
    }
}
