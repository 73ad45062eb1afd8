/*
 * Registers a new supplier by sending a form to the server as a POST. The customer sign-up layout
 * is reused and relabelled. Name, email and password must be non-empty before anything is sent;
 * the remaining fields go as typed. The server's plain-text reply picks which dialog is shown, and
 * on success the screen returns to the masters menu after one second. The progress bar is shown
 * while the request is in flight and hidden again by each handled reply.
 */
package com.solvolix.quiqsales.Masters.Supplier;

import com.solvolix.quiqsales.APP;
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

import com.solvolix.quiqsales.Masters.Menu_Masters;
import com.solvolix.quiqsales.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class Supplier_SignUp extends AppCompatActivity  {
    /**
     * Fields keep the customer-style ids of the shared sign-up layout; only the visible texts set
     * in onCreate make the form read as a supplier form.
     */
    EditText edtCustname_add,edtCustPassword_add,edtCustEmail_add,cust_phone_check,cust_address1_check,
    cust_address2_check,cust_area_check,cust_city_check,cust_state_check,cust_zipcode_check,
    cust_gstNo_check,cust_company_check,cust_Opbal_Rate_check;
    /**
     * Opening balance choice; its selected entry is sent as OpBal.
     */
    Spinner cust_OpBal_check;
    Button btn_add_cust;
    TextView txt_customer_add;
    ProgressBar progress_cust;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the customer sign-up layout; the title, name hint and button text are overwritten
        // below so the screen reads as supplier sign-up.
        setContentView(R.layout.activity_customer_sign_up);

        txt_customer_add = findViewById(R.id.txt_customer_add);
        txt_customer_add.setText("Supplier SignUp");

        edtCustPassword_add = findViewById(R.id.edtCustPassword_add);
        edtCustname_add = findViewById(R.id.edtCustname_add);
        edtCustname_add.setHint("Enter Supplier name");
        edtCustEmail_add = findViewById(R.id.edtCustEmail_add);

        cust_phone_check = findViewById(R.id.cust_phone_check);
        cust_address1_check = findViewById(R.id.cust_address1_check);
        cust_address2_check = findViewById(R.id.cust_address2_check);
        cust_area_check = findViewById(R.id.cust_area_check);
        cust_city_check = findViewById(R.id.cust_city_check);
        cust_state_check = findViewById(R.id.cust_state_check);
        cust_zipcode_check = findViewById(R.id.cust_zipcode_check);
        cust_gstNo_check = findViewById(R.id.cust_gstNo_check);
        cust_OpBal_check = findViewById(R.id.cust_OpBal_check);
        cust_company_check = findViewById(R.id.cust_company_check);
        cust_Opbal_Rate_check = findViewById(R.id.cust_Opbal_Rate_check);
        btn_add_cust = findViewById(R.id.btn_add_cust);

        btn_add_cust.setText("Add Supplier");



        progress_cust = findViewById(R.id.progress_cust);
        // Hidden until a request is sent; INVISIBLE keeps the bar's space in the layout.
        progress_cust.setVisibility(View.INVISIBLE);

        btn_add_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these three fields are required. For example, a form with a name and email
                // but an empty password shows the alert and sends nothing.
                if (edtCustname_add.getText().toString().isEmpty() ||
                        edtCustEmail_add.getText().toString().isEmpty() ||
                        edtCustPassword_add.getText().toString().isEmpty()) {
                    AlertDialog("Please Enter All Details");
                }
                else {

                    progress_cust.setVisibility(View.VISIBLE);

                    // Volley queues this POST to APP.URL plus the endpoint name, and the listeners
                    // below run on the main thread, so they can update views directly.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, APP.URL + "cust_supp_add.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The reply is compared as exact text. Any other wording or
                                    // extra whitespace matches no branch, so no dialog appears and
                                    // the progress bar stays visible.
                                    if (response.equals("Registered Successfully")) {


                                        AlertDialog("Supplier Added Successfully");

                                        // The one-second delay lets the success dialog be seen
                                        // before the menu opens; finish then removes this form so
                                        // Back does not return to it.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent log = new Intent(getApplicationContext(), Menu_Masters.class);
                                                startActivity(log);
                                                finish();
                                            }
                                        }, 1000);
                                        progress_cust.setVisibility(View.INVISIBLE);
                                    } else if (response.equals("Registration Error")) {

                                        AlertDialog("An Error Occurred...Please try Again");

                                        progress_cust.setVisibility(View.INVISIBLE);
                                    }
                                    else if (response.equals("User is Already Registered")) {
                                        // The server answers with this text for a duplicate
                                        // registration, and the message points the user at the
                                        // email.
                                        AlertDialog("Supplier Email ALREADY Added !!!");
                                        progress_cust.setVisibility(View.INVISIBLE);
                                    }
                                }

                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AlertDialog("Error! Something went wrong");
                            // GONE here, unlike the INVISIBLE used elsewhere, also removes the
                            // bar's space from the layout.
                            progress_cust.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Volley calls getParams when it builds the request body, so the field
                            // texts are read at that point, after the tap.
                            Map<String,String>map = new HashMap<>();
                            map.put("name",edtCustname_add.getText().toString());
                            map.put("email",edtCustEmail_add.getText().toString());
                            map.put("password",edtCustPassword_add.getText().toString());
                            map.put("phone",cust_phone_check.getText().toString());
                            map.put("Add1",cust_address1_check.getText().toString());
                            map.put("Add2",cust_address2_check.getText().toString());
                            map.put("area",cust_area_check.getText().toString());
                            map.put("city",cust_city_check.getText().toString());
                            map.put("state",cust_state_check.getText().toString());
                            map.put("pincode",cust_zipcode_check.getText().toString());
                            map.put("gstNo",cust_gstNo_check.getText().toString());
                            // The spinner entry is sent by its text, not by its position.
                            map.put("OpBal", cust_OpBal_check.getSelectedItem().toString());
                            map.put("company",cust_company_check.getText().toString());
                            map.put("OpBal_Rate",cust_Opbal_Rate_check.getText().toString());
                            // Fixed Type value marks the record as a supplier for the endpoint.
                            map.put("Type","Supplier");
                            return map;
                        }

                    };
                    // Requests go through the app-wide queue held by the APP singleton.
                    APP.getInstance().addToRequestQueue(stringRequest);
                }
            }
        });

    }

    /**
     * Shows a one-button message dialog. WindowManager.BadTokenException is caught and printed
     * because the window can be gone, for example when a reply arrives after the activity has
     * finished.
     */
    public void AlertDialog(String mess) {

        try {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setMessage(mess);
            adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            adb.create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
