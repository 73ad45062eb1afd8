/*
 * Shows an existing supplier's record in the shared customer sign-up form and sends edits to the
 * server. onCreate reads every field from the launching Intent's extras, fills the form and
 * relabels the screen for suppliers. Tapping the button checks name, email and password, then
 * posts the form contents, with the supplier id in the query string, through the app-wide Volley
 * queue. On a "1" reply it shows a success dialog and returns to Menu_Masters after one second; a
 * duplicate-email reply shows a warning instead.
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
import java.util.Objects;

public class supplier_Edit_detail extends AppCompatActivity {

    /**
     * Views of the reused sign-up layout; the button and title are relabeled for updating a
     * supplier.
     */
    Button btn_add_cust;
    TextView txt_customer_add;
    /**
     * Form fields, filled from the extras in onCreate and read back when the update request builds
     * its body, so whatever the user has typed by then is what gets sent.
     */
    EditText edtCustPassword_add, edtCustname_add, edtCustEmail_add, cust_phone_check, cust_address1_check,cust_company_check,cust_Opbal_Rate_check,
            cust_address2_check, cust_area_check, cust_city_check, cust_state_check, cust_zipcode_check, cust_gstNo_check;
    /**
     * Its selection is set by matching text in selectSpinnerValue, and the selected item's text is
     * sent as OpBal.
     */
    Spinner cust_OpBal_check;
    ProgressBar progress_cust;

    /**
     * Values passed in by the launching screen; after onCreate only id is used, to pick the record
     * in the update URL.
     */
    String id, name, email, pass, phone, role, Add1, Add2, area, city, state, pincode, gstNo , OpBal,company,OpBal_Rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_sign_up);

        // getExtras returns null when the Intent carries no extras, so this screen must be started
        // with the supplier's data attached or the next line throws.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        name = extras.getString("name");
        email = extras.getString("email");
        pass = extras.getString("password");
        role = extras.getString("type");
        phone = extras.getString("phone");
        Add1 = extras.getString("Add1");
        Add2 = extras.getString("Add2");
        area = extras.getString("area");
        city = extras.getString("city");
        state = extras.getString("state");
        pincode = extras.getString("pincode");
        gstNo = extras.getString("gstNo");
        OpBal = extras.getString("OpBal");
        // company and OpBal_Rate must be present because requireNonNull throws a
        // NullPointerException and stops onCreate if either extra is missing, while the other
        // extras may be null and simply leave their fields empty.
        company = getIntent().getExtras().getString("company");
        Objects.requireNonNull(company);

        OpBal_Rate = getIntent().getExtras().getString("OpBal_Rate");
        Objects.requireNonNull(OpBal_Rate);

        //init
        txt_customer_add = findViewById(R.id.txt_customer_add);
        edtCustPassword_add = findViewById(R.id.edtCustPassword_add);
        edtCustname_add = findViewById(R.id.edtCustname_add);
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
        cust_Opbal_Rate_check=findViewById(R.id.cust_Opbal_Rate_check);
        btn_add_cust = findViewById(R.id.btn_add_cust);
        progress_cust = findViewById(R.id.progress_cust);

        // The layout is shared with customer sign-up, so its texts are replaced here to describe a
        // supplier update.
        txt_customer_add.setText("Supplier SignUp");
        edtCustPassword_add.setText(pass);
        edtCustname_add.setHint("Enter Supplier name");
        edtCustname_add.setText(name);
        edtCustEmail_add.setText(email);
        cust_phone_check.setText(phone);
        cust_address1_check.setText(Add1);
        cust_address2_check.setText(Add2);
        cust_area_check.setText(area);
        cust_city_check.setText(city);
        cust_state_check.setText(state);
        cust_zipcode_check.setText(pincode);
        cust_gstNo_check.setText(gstNo);
        // Chooses the spinner entry whose text equals OpBal; if none matches, the spinner keeps
        // its default selection.
        selectSpinnerValue(cust_OpBal_check,OpBal);
        cust_company_check.setText(company);
        cust_Opbal_Rate_check.setText(OpBal_Rate);
        btn_add_cust.setText("Update Supplier");

        // Hidden until a request is in flight.
        progress_cust.setVisibility(View.INVISIBLE);

        btn_add_cust.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only name, email and password are required; every other field may be sent empty.
                if (edtCustname_add.getText().toString().isEmpty() ||
                        edtCustEmail_add.getText().toString().isEmpty() ||
                        edtCustPassword_add.getText().toString().isEmpty()) {
                    AlertDialog("Please Enter All Details");
                }
                else {
                    progress_cust.setVisibility(View.VISIBLE);
                    // The record id travels in the query string, while the edited fields travel in
                    // the POST body built by getParams.
                    String url_update = APP.URL + "admin/cust_supp_edit_post.php?id="+id;
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url_update, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The reply is compared as exact text, so "1" with surrounding
                            // whitespace or a newline does not count as success.
                            if (response.equals("1")) {

                                AlertDialog("Supplier Updated Successfully");
                                // The one-second delay leaves the success dialog visible briefly
                                // before this activity is replaced by Menu_Masters and finished.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(getApplicationContext(), Menu_Masters.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }, 1000);
                                progress_cust.setVisibility(View.INVISIBLE);
                            }
                            if (response.equals("User is Already Registered")) {
                                AlertDialog("Supplier Email ALREADY Added !!!");
                                progress_cust.setVisibility(View.INVISIBLE);
                            }

                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Reached on network failures and on error HTTP status codes, which
                            // Volley routes here rather than to onResponse.
                            AlertDialog("Error! Something went wrong");
                            progress_cust.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("name", edtCustname_add.getText().toString());
                            params.put("email", edtCustEmail_add.getText().toString());
                            params.put("password", edtCustPassword_add.getText().toString());
                            params.put("phone", cust_phone_check.getText().toString());
                            params.put("Add1", cust_address1_check.getText().toString());
                            params.put("Add2", cust_address2_check.getText().toString());
                            params.put("area", cust_area_check.getText().toString());
                            params.put("city", cust_city_check.getText().toString());
                            params.put("state", cust_state_check.getText().toString());
                            params.put("pincode", cust_zipcode_check.getText().toString());
                            params.put("gstNo", cust_gstNo_check.getText().toString());
                            // Sends the visible text of the chosen spinner entry, the same text
                            // that selectSpinnerValue matched against.
                            params.put("OpBal", cust_OpBal_check.getSelectedItem().toString());
                            params.put("company",cust_company_check.getText().toString());
                            params.put("OpBal_Rate",cust_Opbal_Rate_check.getText().toString());
                            // Fixed value so the shared customer and supplier endpoint treats this
                            // record as a supplier.
                            params.put("Type", "Supplier");
                            return params;
                        }

                    };

                    APP.getInstance().addToRequestQueue(stringRequest);

                }
            }
        });
    }

    /**
     * Shows message in a dialog whose single Ok button closes it. BadTokenException is thrown when
     * the dialog's window can no longer be attached, such as when the activity is already
     * finishing, and it is caught and logged so the app does not crash.
     */
    public void AlertDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the first spinner item whose toString equals myString; for example, with items A, B
     * and C and myString "B", the loop stops at i = 1. A null or unmatched myString selects
     * nothing and leaves the current selection.
     */
    private void selectSpinnerValue(Spinner spinner, String myString)
    {
        for (int i=0; i<spinner.getCount(); i++){
            if (spinner.getItemAtPosition(i).toString().equals(myString)){
                spinner.setSelection(i);
                break;
            }
        }
    }


}
