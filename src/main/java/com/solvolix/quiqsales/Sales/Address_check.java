/*
 * Shows the saved address of the customer whose email is in Person.customer_email. Each time the
 * screen resumes it fetches a JSON array for that email and copies the fields of each element into
 * the name label and the editable fields. The go-back button, the back key and the OK button of
 * the error dialog each open CheckoutActivity and finish this screen. The action-bar back item
 * opens CheckoutActivity but leaves this screen open.
 */
package com.solvolix.quiqsales.Sales;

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

    TextView txt_customer_address,txt_customer_name;
    EditText cust_company_address, cust_phone_address, cust_address1_address, cust_address2_address,cust_area_address, cust_city_address, cust_state_address, cust_zipcode_address,cust_gstNo_address;

    Button btn_go_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_address);

        txt_customer_address=findViewById(R.id.txt_customer_address);
        txt_customer_name=findViewById(R.id.txt_customer_name);

        cust_phone_address=findViewById(R.id.cust_phone_address);
        cust_address1_address = findViewById(R.id.cust_address1_address);
        cust_address2_address = findViewById(R.id.cust_address2_address);
        cust_area_address=findViewById(R.id.cust_area_address);
        cust_city_address = findViewById(R.id.cust_city_address);
        cust_state_address = findViewById(R.id.cust_state_address);
        cust_zipcode_address=findViewById(R.id.cust_zipcode_address);
        cust_gstNo_address=findViewById(R.id.cust_gstNo_address);
        cust_company_address=findViewById(R.id.cust_company_address);
        btn_go_back = findViewById(R.id.btn_go_back);

        // A new CheckoutActivity is started and this one is finished, so this address screen is
        // not left underneath it on the back stack.
        btn_go_back.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), CheckoutActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. CheckoutActivity is then started explicitly, so
        // back always lands on checkout rather than on whatever screen opened this one.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), CheckoutActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Used for load errors. OK is the only way out and it always leads to checkout.
     * BadTokenException is caught because a response can arrive after this activity's window is
     * gone, and showing a dialog then would throw.
     */
    public void AlertDialog(String message) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(Address_check.this);
            dialog.setMessage(message);
            dialog.setCancelable(false);

            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent1= new Intent(getApplicationContext(), CheckoutActivity.class);
                    startActivity(intent1);
                    finish();
                }

            });
            AlertDialog alertDialog = dialog.create();
            // Together with setCancelable(false), a touch outside the dialog or the back key
            // cannot close it, so the user must press OK.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is built in onResume, so the fields are refreshed every time the screen
        // returns to the front, using whatever email Person holds at that moment.
        String url = APP.URL + "admin/get_customer_add.php?email="+Person.customer_email;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Every element writes into the same views, so when several addresses come back
                // the last one stays on screen, and an empty array leaves the fields unchanged.
                // All keys are read before any view is set. A missing key throws JSONException
                // before any setText, so none of that element's values are shown, and the loop
                // goes on to the next element.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        String Name = response.getJSONObject(i).getString("name");
                        String company = response.getJSONObject(i).getString("company");
                        String phone = response.getJSONObject(i).getString("phone");
                        String Add1 = response.getJSONObject(i).getString("Add1");
                        String Add2 = response.getJSONObject(i).getString("Add2");
                        String area = response.getJSONObject(i).getString("area");
                        String city = response.getJSONObject(i).getString("city");
                        String state = response.getJSONObject(i).getString("state");
                        String pincode = response.getJSONObject(i).getString("pincode");
                        String GstNo = response.getJSONObject(i).getString("GstNo");



                        // Only the name goes to a label, with a prefix. The other values go into
                        // the EditTexts unchanged.
                        txt_customer_name.setText("Name : "+Name);

                        cust_company_address.setText(company);
                        cust_phone_address.setText(phone);

                        cust_address1_address.setText(Add1);
                        cust_address2_address.setText(Add2);
                        cust_area_address.setText(area);
                        cust_city_address.setText(city);

                        cust_state_address.setText(state);
                        cust_zipcode_address.setText(pincode);
                        cust_gstNo_address.setText(GstNo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog shows Volley's error message, and its OK button sends the user back
                // to checkout.
                AlertDialog(error.getMessage());
            }
        }) {
        };

        // The request goes on the app-wide Volley queue, which delivers both callbacks on the main
        // thread, so they can touch the views directly.
        APP.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the back key, this opens checkout without finishing the current screen, and the
        // item is still passed on to super.
        if (item.getItemId() == R.id.action_back) {

            Intent intent = new Intent(getApplicationContext(), CheckoutActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * This is a linear scan that compares each item's toString() with myString and selects the
     * first exact match. When nothing matches, the spinner keeps its current selection.
     */
    private void selectSpinnerValue(Spinner spinner, String myString)
    {
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equals(myString)){
                spinner.setSelection(i);
                break;
            }
        }
    }
}
