/*
 * Turns the staff sign-up form into an edit form. After super.onCreate it posts to the edit
 * endpoint for the given id, expects the reply "1" instead of the sign-up text, and fills the
 * fields from the extras.
 */
package com.solvolix.quiqsales.Masters.Staff;

import android.os.Bundle;
import android.widget.Spinner;

import com.solvolix.quiqsales.APP;

/**
 * Staff_SignUp's form filled from Staff_Edit's extras (id, email, password, role, name, vh); saving
 * posts to the edit endpoint for that id.
 */
public class Staff_Edit_detail extends Staff_SignUp {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        url = APP.URL + "admin/cust_supp_edit_post.php?id=" + extras.getString("id");
        okReply = "1";
        okMessage = "Staff Updated Successfully";
        edtStaffname_add.setText(extras.getString("name"));
        edtStaffEmail_add.setText(extras.getString("email"));
        edtStaffPassword_add.setText(extras.getString("password"));
        selectSpinnerValue(staff_role_add, extras.getString("role"));
        staff_vh_add.setText(extras.getString("vh"));
        btn_add_staff.setText("Update Staff");
    }

    /**
     * Picks the first item whose text equals myString; with no match the role spinner keeps its
     * current item.
     */
    private void selectSpinnerValue(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                spinner.setSelection(i);
                break;
            }
        }
    }
}
