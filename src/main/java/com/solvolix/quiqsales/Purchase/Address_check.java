/*
 * Displays one customer's saved contact and address details in a form of text fields, and sends
 * the user back to the checkout screen. onCreate binds the views and the back button. onResume
 * runs after onCreate and again on every return to the screen. It queues a request keyed by
 * Person.customer_email on the shared APP request queue and copies each returned JSON object into
 * the views. The back button, the system back key, the menu's back item and the Ok of the error
 * dialog each start CheckoutActivity.
 */
package com.solvolix.quiqsales.Purchase;

import com.solvolix.quiqsales.APP;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class Address_check extends AppCompatActivity {

    /**
     * These form fields are filled by onResume from the server reply. Android always runs
     * onCreate, where they are bound, before onResume, so they are set by the time the reply
     * arrives.
     */
    EditText cust_phone_address,cust_address1_address,cust_area_address,cust_city_address,cust_address2_address,cust_zipcode_address,cust_state_address,cust_gstNo_address,cust_company_address;
    TextView txt_customer_address,txt_customer_name;
    Button btn_go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_address);
        txt_customer_address = findViewById(R.id.txt_customer_address);
        txt_customer_name = findViewById(R.id.txt_customer_name);

        cust_phone_address = findViewById(R.id.cust_phone_address);
        cust_address1_address = findViewById(R.id.cust_address1_address);
        cust_address2_address = findViewById(R.id.cust_address2_address);
        cust_area_address = findViewById(R.id.cust_area_address);
        cust_city_address = findViewById(R.id.cust_city_address);
        cust_state_address = findViewById(R.id.cust_state_address);
        cust_zipcode_address = findViewById(R.id.cust_zipcode_address);
        cust_gstNo_address = findViewById(R.id.cust_gstNo_address);
        cust_company_address = findViewById(R.id.cust_company_address);

        btn_go_back = findViewById(R.id.btn_go_back);
        // Finishing after starting CheckoutActivity removes this screen from the back stack, so
        // going back from checkout does not return here.
        btn_go_back.setOnClickListener((v) -> {
            Intent intent = new Intent(getApplicationContext(), CheckoutActivity.class);
            startActivity(intent);
            finish();
        } );
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. Then CheckoutActivity is started and this screen
        // finished, so the system back key lands on checkout just like the on-screen button.
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), CheckoutActivity.class);
        startActivity(in);
        finish();
    }

    /**
     * Shows message in an untitled dialog whose only exit is Ok, which opens CheckoutActivity and
     * closes this screen. If the window token is no longer valid, the BadTokenException is printed
     * and nothing is shown.
     */
    public void AlertDialog(String message){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(), CheckoutActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            // Together with setCancelable(false), this blocks both the back key and taps outside,
            // so the Ok handler is the only way out.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }catch(WindowManager.BadTokenException e){

            e.printStackTrace();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is built on each resume, so returning to this screen always refetches. The
        // customer email from the shared Person state is the query value.
        String ADD_CUST_URL = APP.URL + "admin/get_customer_add.php?email=" + Person.customer_email;

        JsonArrayRequest arrayRequest = new JsonArrayRequest(ADD_CUST_URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // Every element writes to the same views, so with several objects the last one
                    // wins. An empty array leaves the form unchanged.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            // All ten values are read before any view is touched. A missing key
                            // therefore throws JSONException before this element changes any
                            // field, and the loop moves on to the next element.
                            String name_cust = response.getJSONObject(i).getString("name");
                            String company_cust = response.getJSONObject(i).getString("company");
                            String phone_cust = response.getJSONObject(i).getString("phone");
                            String Address1_cust = response.getJSONObject(i).getString("Add1");
                            String Address2_cust = response.getJSONObject(i).getString("Add2");
                            String Area_cust = response.getJSONObject(i).getString("area");
                            String City_cust = response.getJSONObject(i).getString("city");
                            String State_cust = response.getJSONObject(i).getString("state");
                            String Zipcode_cust = response.getJSONObject(i).getString("pincode");
                            String GstNo_cust = response.getJSONObject(i).getString("GstNo");

                            txt_customer_name.setText("Name : "+name_cust);
                            cust_company_address.setText(company_cust);
                            cust_phone_address.setText(phone_cust);
                            cust_address1_address.setText(Address1_cust);
                            cust_address2_address.setText(Address2_cust);
                            cust_area_address.setText(Area_cust);
                            cust_city_address.setText(City_cust);
                            cust_state_address.setText(State_cust);
                            cust_zipcode_address.setText(Zipcode_cust);
                            cust_gstNo_address.setText(GstNo_cust);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the dialog shows Volley's message, and its Ok
                    // leaves for checkout.
                    AlertDialog(error.getMessage());
                }
            });

          APP.getInstance().addToRequestQueue(arrayRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Unlike the other exits, this one does not call finish, so this screen stays on the back
        // stack under checkout.
        if(id == R.id.action_back ){
            Intent in = new Intent(getApplicationContext(), CheckoutActivity.class);
            startActivity(in);
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Scans the adapter items in order, compares each item's toString with myString and selects
     * the first match. With no match, or a null myString, the selection is left as it was.
     */
    private void selectSpinnerValue(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)){
                spinner.setSelection(i);
                break;
            }
        }
    }

}
