/*
 * Registers a staff member by posting name, email, password, role and vh to url, then reacts to
 * the server's text reply. onCreate binds the views and installs one click handler. That handler
 * reads url, okReply and okMessage only when pressed, so a subclass can replace them after
 * super.onCreate. A reply equal to okReply shows okMessage and returns to the masters menu after a
 * second; the two known failure texts each show their own dialog.
 */
package com.solvolix.quiqsales.Masters.Staff;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Masters.Menu_Masters;
import com.solvolix.quiqsales.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for adding a staff member (Salesman or Admin). Staff_Edit_detail extends it and changes
 * only the URL, the success reply and its message, after filling the form.
 */
public class Staff_SignUp extends AppCompatActivity {

    EditText edtStaffname_add, edtStaffEmail_add, edtStaffPassword_add, staff_vh_add;
    Spinner staff_role_add;
    TextView txt_staff_add;
    Button btn_add_staff;
    ProgressBar progress_staff;

    /**
     * The sign-up endpoint; unlike the edit endpoint, it sits directly under APP.URL and not under
     * admin/.
     */
    protected String url = APP.URL + "cust_supp_add.php";
    /**
     * The exact text this endpoint sends on success; a subclass whose endpoint replies differently
     * must change it.
     */
    protected String okReply = "Registered Successfully";
    protected String okMessage = "Staff Added Successfully";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_sign_up);
        txt_staff_add = findViewById(R.id.txt_staff_add);
        txt_staff_add.setText("Staff SignUp");
        edtStaffname_add = findViewById(R.id.edtStaffname_add);
        edtStaffEmail_add = findViewById(R.id.edtStaffEmail_add);
        edtStaffPassword_add = findViewById(R.id.edtStaffPassword_add);
        staff_role_add = findViewById(R.id.staff_role_add);
        staff_vh_add = findViewById(R.id.staff_vh_add);
        btn_add_staff = findViewById(R.id.btn_add_staff);
        btn_add_staff.setText("Add Staff");
        progress_staff = findViewById(R.id.progress_staff);
        // Hidden until a request starts; each handled reply, or the error listener, hides it
        // again.
        progress_staff.setVisibility(View.INVISIBLE);
        btn_add_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtStaffname_add.getText().toString().isEmpty() &&
                        edtStaffEmail_add.getText().toString().isEmpty() &&
                        edtStaffPassword_add.getText().toString().isEmpty() &&
                        staff_vh_add.getText().toString().isEmpty()) {
                    AlertDialog("Please Enter All Details");
                } else {
                    progress_staff.setVisibility(View.VISIBLE);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Compared exactly, so replies that differ only in case or whitespace
                            // match none of the branches.
                            if (response.equals(okReply)) {
                                AlertDialog(okMessage);
                                //after a short delay, go back to the masters menu
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        startActivity(new Intent(getApplicationContext(), Menu_Masters.class));
                                        // finish drops this form, so Back from Menu_Masters does
                                        // not return to it.
                                        finish();
                                    }
                                }, 1000);
                                progress_staff.setVisibility(View.INVISIBLE);
                            }
                            // Separate if statements, not else-if; at most one matches as long as
                            // okReply differs from both failure texts.
                            if (response.equals("Registration Error")) {
                                AlertDialog("An Error Occurred...Please try Again");
                                progress_staff.setVisibility(View.INVISIBLE);
                            }
                            // The server reports an email already in use with this text; the form
                            // stays filled so the email can be changed.
                            if (response.equals("User is Already Registered")) {
                                AlertDialog("Staff Email ALREADY Added !!!");
                                progress_staff.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Covers network failures and error status codes reported by Volley;
                            // the dialog text does not tell them apart.
                            AlertDialog("Error! Something went wrong");
                            progress_staff.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("name", edtStaffname_add.getText().toString());
                            params.put("email", edtStaffEmail_add.getText().toString());
                            params.put("password", edtStaffPassword_add.getText().toString());
                            // The role travels under the key "Type", taken from the spinner's
                            // displayed text.
                            params.put("Type", staff_role_add.getSelectedItem().toString());
                            params.put("vh", staff_vh_add.getText().toString());
                            return params;
                        }
                    };
                    APP.getInstance().addToRequestQueue(stringRequest);
                }
            }
        });
    }

    public void AlertDialog(String msg) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        } catch (WindowManager.BadTokenException ex) {
            // Reached when the window is no longer valid, for example when a reply arrives after
            // the screen closed; the dialog is then skipped.
            ex.printStackTrace();
        }
    }
}
