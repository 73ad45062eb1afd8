/*
 * Serves as the salesman's home screen: five image tiles each open another module, and a banner
 * shows a vehicle number fetched for the salesman's email. onCreate builds the request URL once
 * from Person.email_salesMan, labels the tiles and wires their click listeners. onResume then
 * calls fetchCheck on every return to the foreground, so the banner is refreshed each time. The
 * request goes through the app-wide Volley queue from APP, whose callbacks update noText_main1 on
 * the main thread. The fifth tile opens a dialog that sets the shared Person.out_USER flag and
 * passes a "type" extra to customer_Get.
 */
package com.solvolix.quiqsales.SalesMan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Accounts.OutstandingClass.customer_Get;
import com.solvolix.quiqsales.ORP.Purchase.SAC_Menu_Pur;
import com.solvolix.quiqsales.ORP.SAC_Menu;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.Purchase.Main.Start_Sales;
import com.solvolix.quiqsales.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesmanMainActivity extends AppCompatActivity {
    TextView noText_main1, txt_main1, txt_main2, txt_main3, txt_main4, txt_main5;
    ImageView btnPurchase,btnSales,btnAccounts,btnMasters,btnSales_ORP;
    /**
     * URL is built once in onCreate, so a later change to Person.email_salesMan is not picked up
     * until the activity is recreated.
     */
    String URL, okay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The email is appended as is, without URL encoding.
        URL = APP.URL + "admin/pur_orp/get_vehicle.php?email="+Person.email_salesMan;

        TextView noText_main = findViewById(R.id.noText_main);
        // Only this title view gets the cursive font loaded from the app's assets.
        noText_main.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cursive.ttf") );



         noText_main1 = findViewById(R.id.noText_main1);
         btnPurchase = findViewById(R.id.btnPurchase);
         txt_main1 = findViewById(R.id.txt_main1);
         txt_main1.setText("Purchase");
         btnSales = findViewById(R.id.btnSales);
        txt_main2 = findViewById(R.id.txt_main2);
        txt_main2.setText("Purchase ORP");
        btnAccounts = findViewById(R.id.btnAccounts);
        txt_main3 = findViewById(R.id.txt_main3);
        txt_main3.setText("Sales");
        btnMasters = findViewById(R.id.btnMasters);
        txt_main4 = findViewById(R.id.txt_main4);
        txt_main4.setText("Sales ORP");
         btnSales_ORP = findViewById(R.id.btnSales_ORP);
        txt_main5 = findViewById(R.id.txt_main5);
        txt_main5.setText("Outstanding");



        // Each tile starts its target activity with the application context and passes no extras.
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        Start_Sales.class);
                startActivity(intent);
            }
        });


        btnSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),SAC_Menu_Pur.class));
            }
        });


        // Uses the fully qualified Start_Sales from the Sales.Main package, a different class from
        // the imported Purchase.Main Start_Sales used by btnPurchase.
        btnAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        com.solvolix.quiqsales.Sales.Main.Start_Sales.class);
                startActivity(intent);

            }
        });



        btnMasters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        SAC_Menu.class);
                startActivity(intent);
            }
        });

        // This tile, labelled by txt_main5, does not navigate directly; it asks which module's
        // outstanding list to open.
        btnSales_ORP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SalesmanMainActivity.this);
                    dialog.setTitle("Outstanding");
                    dialog.setMessage("PLEASE SELECT ONE MODULE." + "\n");
                    // Cancelable, so back or an outside tap closes the dialog without launching
                    // anything.
                    dialog.setCancelable(true);
                    // The positive button sends "purchase" and the negative button sends "sale" as
                    // the "type" extra; both open the same customer_Get screen.
                    dialog.setPositiveButton("Purchase",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(SalesmanMainActivity.this,
                                            customer_Get.class);
                                    intent.putExtra("type", "purchase");
                                    // The shared flag is set before startActivity so it is already
                                    // in place when customer_Get starts.
                                    Person.out_USER = "SALESMAN";
                                    startActivity(intent);

                                }
                            });

                    dialog.setNegativeButton("Sales",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(SalesmanMainActivity.this,
                                            customer_Get.class);

                                    intent.putExtra("type", "sale");
                                    Person.out_USER = "SALESMAN";
                                    startActivity(intent);
                                }
                            });


                    AlertDialog alert = dialog.create();
                    alert.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs asynchronously: it only queues the request and returns, and the banner changes later in
     * the callbacks.
     */
    private void fetchCheck() {
        JsonArrayRequest myReq = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each element overwrites the banner, so with several rows the last one
                        // wins; an empty array leaves the banner as it was.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject items = null;
                            try {
                                items = response.getJSONObject(i);
                                // A row missing "VhNo" throws JSONException, which is caught per
                                // row so the loop moves on to the next element. An empty string
                                // hides the banner, while a value like "AB12" shows "Vehicle No :
                                // AB12".
                                if(items.getString("VhNo").isEmpty()){
                                    noText_main1.setVisibility(View.GONE);
                                }
                                else{
                                    noText_main1.setVisibility(View.VISIBLE);
                                    noText_main1.setText("Vehicle No : "+items.getString("VhNo"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, including a server error, is reported to the user as
                        // a connectivity problem, and the banner is left unchanged.
                        Log.e("TAG","Error: " + error.getMessage() + error.getCause());
                        Toast.makeText(getApplicationContext(),"Make sure that you have Internet Connection",Toast.LENGTH_LONG).show();
                    }
                }
        );
        // The request only runs once it is added to the shared queue from APP.
        APP.getInstance().addToRequestQueue(myReq);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here instead of in onCreate refreshes the vehicle number whenever the user
        // returns from any module.
        fetchCheck();
    }
}
