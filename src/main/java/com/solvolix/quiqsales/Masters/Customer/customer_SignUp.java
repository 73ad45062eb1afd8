/*
 * Collects a new customer's details and registers them on the server. onCreate binds the widgets
 * of the sign-up layout, which start empty, and labels the button for adding. A click requires
 * name, email and password, then queues a Volley POST whose getParams copies every field and the
 * spinner choice into the form body. The plain-text reply is matched against three known messages
 * to choose what AlertDialog shows. On success, after one second, the masters menu opens and this
 * screen finishes.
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

public class customer_SignUp extends AppCompatActivity {

    /**
     * Bound once in onCreate and read again later inside getParams, when the request body is
     * built.
     */
    EditText edtCustname_add,edtCustEmail_add,edtCustPassword_add;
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
        txt_customer_add = findViewById(R.id.txt_customer_add);
        txt_customer_add.setText("Customer SignUp");
        edtCustPassword_add = findViewById(R.id.edtCustPassword_add);
        edtCustname_add = findViewById(R.id.edtCustname_add);
        edtCustname_add.setHint("Enter Customer name");
        edtCustEmail_add = findViewById(R.id.edtCustEmail_add);
        cust_phone_check = findViewById(R.id.cust_phone_check);
        cust_address1_check = findViewById(R.id.cust_address1_check);
        cust_address2_check = findViewById(R.id.cust_address2_check);
        cust_area_check = findViewById(R.id.cust_area_check);
        cust_city_check = findViewById(R.id.cust_city_check);
        cust_state_check = findViewById(R.id.cust_state_check);
        cust_zipcode_check = findViewById(R.id.cust_zipcode_check);
        cust_gstNo_check = findViewById(R.id.cust_gstNo_check);
        // No selection is set here, so OpBal is sent as the spinner's default entry unless the
        // user changes it.
        cust_OpBal_check = findViewById(R.id.cust_OpBal_check);
        cust_company_check = findViewById(R.id.cust_company_check);
        cust_Opbal_Rate_check = findViewById(R.id.cust_Opbal_Rate_check);
        btn_add_cust = findViewById(R.id.btn_add_cust);
        btn_add_cust.setText("Add Customer");
        progress_cust = findViewById(R.id.progress_cust);
        progress_cust.setVisibility(View.INVISIBLE);
        btn_add_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these three fields are checked; the others may be blank and are posted as
                // empty strings.
                if (edtCustname_add.getText().toString().isEmpty() ||
                        edtCustEmail_add.getText().toString().isEmpty() ||
                        edtCustPassword_add.getText().toString().isEmpty()) {
                    AlertDialog("Please Enter All Details");
                } else {
                    progress_cust.setVisibility(View.VISIBLE);
                    // Unlike the edit screen, no id goes in the URL; every value travels in the
                    // POST body.
                    String myurl = APP.URL + "cust_supp_add.php";
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, myurl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Replies are compared exactly against fixed texts. A body with extra
                            // whitespace or other wording triggers none of the three branches, and
                            // the progress bar stays on screen.
                            if (response.equals("Registered Successfully")) {
                                AlertDialog("Customer Added Successfully");
                                //after a short delay, go back to the masters menu
                                new Handler().postDelayed(new Runnable() {
                                    // Runs after 1000 ms, opening Menu_Masters. Finishing removes
                                    // this form from the back stack, so Back does not reopen it.
                                    public void run() {

                                        Intent i = new Intent(getApplicationContext(), Menu_Masters.class);
                                        startActivity(i);
                                        customer_SignUp.this.finish();


                                    }
                                }, 1 * 1000);
                                progress_cust.setVisibility(View.INVISIBLE);
                            }
                            if (response.equals("Registration Error")) {
                                AlertDialog("An Error Occurred...Please try Again");
                                progress_cust.setVisibility(View.INVISIBLE);
                            }
                            // The entered fields are left as typed, so the user can change the
                            // email and submit again.
                            if (response.equals("User is Already Registered")) {
                                AlertDialog("Customer Email ALREADY Added !!!");
                                progress_cust.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and HTTP error statuses land here; the bar is set
                            // to GONE rather than INVISIBLE.
                            AlertDialog("Error! Something went wrong");
                            progress_cust.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Volley calls this while building the body, so values are read at
                            // send time. The keys and the fixed Type value are the same as those
                            // the edit screen sends.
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
                            params.put("OpBal",cust_OpBal_check.getSelectedItem().toString());
                            params.put("company", cust_company_check.getText().toString());
                            params.put("OpBal_Rate", cust_Opbal_Rate_check.getText().toString());
                            params.put("Type", "Customer");
                            return params;
                        }
                    };
                    // Queued asynchronously on the app-wide queue; the reply arrives later on the
                    // main thread through the listeners above.
                    APP.getInstance().addToRequestQueue(stringRequest);
                }
            }
        });
    }


    /**
     * One Ok button dismisses the dialog. BadTokenException is caught for the case where the
     * window is gone, such as a reply arriving after finish.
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
            ex.printStackTrace();
        }
    }


}
