/*
 * Lets an existing customer record be edited and posted back to the server. onCreate copies the
 * record's values from the launching Intent's extras into the shared sign-up layout, preselects
 * the opening-balance spinner through selectSpinnerValue, and relabels the button for updating. A
 * click checks that name, email and password are filled in, then queues a Volley POST whose
 * getParams reads every widget at send time. The server's plain-text reply decides which message
 * AlertDialog shows. On success, after a one-second delay, the menu screen opens and this screen
 * closes.
 */
package com.solvolix.quiqsales.Masters.Customer;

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

public class customer_Edit_detail extends AppCompatActivity {
    EditText edtCustname_add,edtCustEmail_add,edtCustPassword_add;
    /**
     * Filled from the Intent extras in onCreate. Apart from id, which goes into the update URL,
     * these only seed the form: getParams reads the widgets, so the user's edits are what gets
     * sent.
     */
    String name,email,pass,id,phone,Add1,Add2,area,city,state,pincode,gstNo,OpBal,company,OpBal_Rate,role;
    EditText cust_phone_check,cust_address1_check,cust_address2_check,cust_area_check,cust_city_check,
            cust_state_check,cust_zipcode_check,cust_gstNo_check,cust_company_check,cust_Opbal_Rate_check;
    Spinner cust_OpBal_check;
    TextView txt_customer_add;
    Button btn_add_cust;
    ProgressBar progress_cust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_sign_up);
        // Each getString below returns null for an absent key, and setText(null) shows an empty
        // field.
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


        // these two extras are required: a missing value fails right here
        company = getIntent().getExtras().getString("company");
        Objects.requireNonNull(company);

        OpBal_Rate = getIntent().getExtras().getString("OpBal_Rate");
        Objects.requireNonNull(OpBal_Rate);

        txt_customer_add = findViewById(R.id.txt_customer_add);
        // The layout is shared with the add screen. Only the button text and the name hint are
        // changed here; the heading keeps the sign-up text.
        txt_customer_add.setText("Customer SignUp");
        edtCustPassword_add = findViewById(R.id.edtCustPassword_add);
        edtCustPassword_add.setText(pass);
        edtCustname_add = findViewById(R.id.edtCustname_add);
        edtCustname_add.setHint("Enter Customer name");
        edtCustname_add.setText(name);
        edtCustEmail_add = findViewById(R.id.edtCustEmail_add);
        edtCustEmail_add.setText(email);
        cust_phone_check = findViewById(R.id.cust_phone_check);
        cust_phone_check.setText(phone);
        cust_address1_check = findViewById(R.id.cust_address1_check);
        cust_address1_check.setText(Add1);
        cust_address2_check = findViewById(R.id.cust_address2_check);
        cust_address2_check.setText(Add2);
        cust_area_check = findViewById(R.id.cust_area_check);
        cust_area_check.setText(area);
        cust_city_check = findViewById(R.id.cust_city_check);
        cust_city_check.setText(city);
        cust_state_check = findViewById(R.id.cust_state_check);
        cust_state_check.setText(state);
        cust_zipcode_check = findViewById(R.id.cust_zipcode_check);
        cust_zipcode_check.setText(pincode);
        cust_gstNo_check = findViewById(R.id.cust_gstNo_check);
        cust_gstNo_check.setText(gstNo);
        cust_OpBal_check = findViewById(R.id.cust_OpBal_check);
        // Must run after the spinner is found. It picks the entry whose text equals OpBal, or
        // leaves the default selection when none matches.
        selectSpinnerValue(cust_OpBal_check,OpBal);
        cust_company_check = findViewById(R.id.cust_company_check);
        cust_company_check.setText(company);
        cust_Opbal_Rate_check = findViewById(R.id.cust_Opbal_Rate_check);
        cust_Opbal_Rate_check.setText(OpBal_Rate);
        btn_add_cust = findViewById(R.id.btn_add_cust);
        btn_add_cust.setText("Update Customer");
        progress_cust = findViewById(R.id.progress_cust);
        progress_cust.setVisibility(View.INVISIBLE);
        btn_add_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these three fields are required; any other blank field is posted as an
                // empty string.
                if (edtCustname_add.getText().toString().isEmpty() ||
                        edtCustEmail_add.getText().toString().isEmpty() ||
                        edtCustPassword_add.getText().toString().isEmpty()) {
                    AlertDialog("Please Enter All Details");
                } else {
                    progress_cust.setVisibility(View.VISIBLE);
                    // The record id travels in the query string, while all field values go in the
                    // POST body built by getParams.
                    String update_url = APP.URL + "admin/cust_supp_edit_post.php?id="+id;
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, update_url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this on the main thread, so the UI can be updated
                            // here. Success is signalled by the body being exactly "1". The match
                            // is exact, so a trailing newline or space would fit neither branch.
                            if (response.equals("1")) {
                                AlertDialog("Customer Updated Successfully");
                                //after a short delay, go back to the masters menu
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {

                                        // Runs one second (1 * 1000 ms) after success. Finishing
                                        // afterwards takes this form off the back stack, so Back
                                        // does not return to it.
                                        Intent i = new Intent(getApplicationContext(), Menu_Masters.class);
                                        startActivity(i);
                                        customer_Edit_detail.this.finish();


                                    }
                                }, 1 * 1000);
                                // The progress bar is hidden at once, while the redirect still
                                // waits out the 1000 ms delay.
                                progress_cust.setVisibility(View.INVISIBLE);
                            }
                            // A body other than "1" or this text matches neither check, so no
                            // dialog appears and the progress bar stays visible.
                            if (response.equals("Registration Error")) {
                                AlertDialog("An Error Occurred...Please try Again");
                                progress_cust.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Reached on network failures and HTTP error statuses. Setting GONE,
                            // unlike INVISIBLE elsewhere, also frees the bar's layout space.
                            AlertDialog("Error! Something went wrong");
                            progress_cust.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Volley calls this when it encodes the request body, so it captures
                            // the widget text at send time. The keys are the names the server
                            // script receives.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("name", edtCustname_add.getText().toString());
                            params.put("email", edtCustEmail_add.getText().toString());
                            params.put("password", edtCustPassword_add.getText().toString());
                            params.put("phone", cust_phone_check.getText().toString());
                            params.put("Add1", cust_address1_check.getText().toString());
                            params.put("Add2",cust_address2_check.getText().toString());
                            params.put("area",cust_area_check.getText().toString());
                            params.put("city",cust_city_check.getText().toString());
                            params.put("state",cust_state_check.getText().toString());
                            params.put("pincode",cust_zipcode_check.getText().toString());
                            params.put("gstNo",cust_gstNo_check.getText().toString());
                            // Sends the selected entry's display text, the same text
                            // selectSpinnerValue compared against OpBal.
                            params.put("OpBal",cust_OpBal_check.getSelectedItem().toString());
                            params.put("company", cust_company_check.getText().toString());
                            params.put("OpBal_Rate", cust_Opbal_Rate_check.getText().toString());
                            // A constant, unlike the other entries, which come from the form; the
                            // add screen sends the same value.
                            params.put("Type", "Customer");
                            return params;
                        }
                    };
                    // The request runs asynchronously on the application's shared queue, and
                    // onClick returns at once. The reply comes back later through the listeners
                    // above.
                    APP.getInstance().addToRequestQueue(stringRequest);
                }
            }
        });
    }

    /**
     * Shows msg in a dialog whose single Ok button just closes it. It is used for validation,
     * success and failure messages alike.
     */
    public void AlertDialog(String msg){
        //display dialog message
        try{
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            final AlertDialog alert = builder.create();
            alert.show();

        }catch (WindowManager.BadTokenException ex){
            // show() throws BadTokenException when the activity's window is no longer valid, for
            // example when a reply arrives after the screen has closed. Catching it keeps the app
            // from crashing.
            ex.printStackTrace();
        }
    }

    /**
     * A linear scan in which the first entry whose toString equals myString wins. Example: if the
     * wanted text is the entry at position 2, positions 0 and 1 fail, setSelection(2) runs and the
     * loop stops. A null myString never matches, because equals(null) is false, so the selection
     * stays unchanged.
     */
    private void selectSpinnerValue(Spinner spinner, String myString)
    {
        // We need to loop through spinner items
        for (int i = 0; i < spinner.getCount(); i++){

            // Compare the item's text with the wanted value
            if (spinner.getItemAtPosition(i).toString().equals(myString)){

                // We found it, Lets set it as a selected value and then stop the for Loop
                spinner.setSelection(i);
                break;
            }
        }
    }
}
