/*
 * Adds a salesman through the Staff form and checks that he can log in, edits a staff record
 * opened from the update list, and deletes one from the delete list. Each test then checks the
 * server's staff rows. Both lists hold the admin account first, so the person a test adds sits at
 * index 1.
 */
package com.solvolix.quiqsales.masters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Login;
import com.solvolix.quiqsales.R;
import com.solvolix.quiqsales.SalesMan.SalesmanMainActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Staff Master: add a salesman who then logs in, update and delete, reached from Menu_Masters. */
public class StaffMasterTest extends MastersTest {

    private List<Map<String, Object>> staff() throws Exception {
        return rows("admin/staff_edit_get.php");
    }

    @Test
    public void addedSalesmanLogsInAndHisHomeShowsTheVehicle() throws Exception {
        Activity form = open(R.id.btnStaff_Masters, R.id.btnAdd_Master_sub);
        fill(form, R.id.edtStaffname_add, "Sam", R.id.edtStaffEmail_add, "sam@x.test",
                R.id.edtStaffPassword_add, "secret", R.id.staff_vh_add, "KA05MN4321");
        // Salesman is the role already selected, so adding a salesman needs no spinner change.
        assertEquals("Salesman", ((Spinner) form.findViewById(R.id.staff_role_add)).getSelectedItem());
        form.findViewById(R.id.btn_add_staff).performClick();
        savedAndBack(form, "Staff Added Successfully");

        Login login = start(Login.class);
        fill(login, R.id.edtEmail_login, "sam@x.test", R.id.edtPassword_login, "secret");
        login.findViewById(R.id.btn_login).performClick();
        // The login reply comes back later, so the test waits until an activity has been started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = follow(login);
        // The Salesman role leads to SalesmanMainActivity.
        assertEquals(SalesmanMainActivity.class, home.getClass());
        TextView vehicle = home.findViewById(R.id.noText_main1);
        // The vehicle line shows only once the home screen has loaded it.
        waitFor(() -> vehicle.getVisibility() == View.VISIBLE);
        assertEquals("Vehicle No : KA05MN4321", vehicle.getText().toString());
    }

    @Test
    public void updateOpensTheFilledFormAndStoresTheChange() throws Exception {
        // A salesman is registered straight through cust_supp_add.php, which answers "Registered
        // Successfully".
        assertEquals("Registered Successfully", post("cust_supp_add.php", "Type", "Salesman", "name", "Sam",
                "email", "sam@x.test", "password", "pw", "vh", "KA01AB1234"));
        Activity list = open(R.id.btnStaff_Masters, R.id.btnUpdate_Master_sub);
        View row = row(list.findViewById(R.id.recycler_staff_replace), 1);
        assertEquals("Role : Salesman", text(row, R.id.ProRole_replace_staff));
        row.performClick();

        Activity form = follow(list);
        int[] fields = {R.id.edtStaffname_add, R.id.edtStaffEmail_add, R.id.edtStaffPassword_add, R.id.staff_vh_add};
        String[] filled = {"Sam", "sam@x.test", "pw", "KA01AB1234"};
        for (int i = 0; i < fields.length; i++) assertEquals(filled[i], text(form, fields[i]));
        fill(form, R.id.edtStaffname_add, "Samuel", R.id.staff_vh_add, "KA09ZZ0001");
        ((Spinner) form.findViewById(R.id.staff_role_add)).setSelection(1); // Admin
        form.findViewById(R.id.btn_add_staff).performClick();
        savedAndBack(form, "Staff Updated Successfully");

        Map<String, Object> s = staff().get(1);
        // The email is kept, while name, role and vehicle take the new values.
        assertEquals(List.of("Samuel", "sam@x.test", "Admin", "KA09ZZ0001"),
                List.of(s.get("name"), s.get("email"), s.get("role"), s.get("vh")));
        // "sam" still finds one row in the update list.
        filter(list.findViewById(R.id.recycler_staff_replace), "sam", 1);
    }

    @Test
    public void deleteRemovesThePerson() throws Exception {
        addUser("Salesman", "Sam", "sam@x.test", "");
        Activity list = open(R.id.btnStaff_Masters, R.id.btnDelete_Master_sub);
        RecyclerView people = list.findViewById(R.id.recycler_view_delete_staff);
        View row = row(people, 1);
        assertEquals("Role : Salesman", text(row, R.id.ProRole_delete_staff));
        confirmDelete(row, R.id.change_staff_delete, "Are you sure that you want to remove \nName : Sam?");
        waitFor(() -> people.getAdapter().getItemCount() == 1);
        // Only the admin account is left after the delete.
        assertEquals(List.of("admin@quiqsales.test"), staff().stream().map(s -> s.get("email")).toList());
    }
}
