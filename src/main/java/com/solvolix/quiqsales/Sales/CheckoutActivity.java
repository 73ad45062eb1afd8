/*
 * Shows the customer's cart at checkout, works out the discounted total and sends the order. Each
 * onResume calls offer(), which reads the offer and delivery settings into Person.Discount and
 * Person.Delivery and then starts fetchCheck. fetchCheck waits one second, loads the cart rows
 * into CHECKlist, adds them up and writes the totals both to the screen and to static Person
 * fields. Tapping proceed posts those screen values and Person fields to the server and, on
 * success, moves on to bill_checkout. The proceed button stays disabled from onResume until at
 * least one cart row has been added up.
 */
package com.solvolix.quiqsales.Sales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.MyDividerItemDecoration;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckoutActivity extends AppCompatActivity implements checkoutAdapter.CHECKAdapterListener {
    private static final String TAG = CheckoutActivity.class.getSimpleName();
    public List<Checklist> CHECKlist;
    public checkoutAdapter mAdapter;
    public RecyclerView recyclerView1;
    public TextView txt_proceed_pay;
    /**
     * Locale.US keeps the decimal separator a dot, so the formatted strings parse back with
     * Double.parseDouble on any device. For example, 135 formats as "135.00".
     */
    public DecimalFormat formater = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    ProgressBar progressBar1;
    Handler handler;
    Runnable run;
    TextView total_amt_check;
    CheckBox check_box;
    Button add_check_main;
    ProgressBar progress_check_1;
    TextView delivery_amt_check, Del_txt;
    TextView txt_note_calc_check;
    TextView tax_amt_check, discount_amt_check, Off_txt;
    EditText tax_note_check;
    ImageView img_time_check;
    Context context;
    Spinner pay_amt_check;
    Uri uri;
    String status;
    /**
     * Built once when the activity object is created, so the query carries whatever
     * Person.customer_email held at that moment.
     */
    private final String URL = APP.URL + "fetch_order_cart.php?email=" + Person.customer_email;
    private final String URL_OFF = APP.URL + "Get_Offer.php";
    String GPay_pick_delivery;


    public static final String GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    public static final String PAYTM_PACKAGE_NAME = "net.one97.paytm";

    String amount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        img_time_check = findViewById(R.id.img_time_check);
        pay_amt_check = findViewById(R.id.pay_amt_check);
        Off_txt = findViewById(R.id.Off_txt);
        discount_amt_check = findViewById(R.id.discount_amt_check);
        add_check_main = findViewById(R.id.add_check_main);
        delivery_amt_check = findViewById(R.id.delivery_amt_check);
        Del_txt = findViewById(R.id.Del_txt);
        tax_note_check = findViewById(R.id.tax_note_check);
        tax_amt_check = findViewById(R.id.tax_amt_check);
        total_amt_check = findViewById(R.id.total_amt_check);

        // Leaves checkout for the address screen and finishes this one, so coming back runs a
        // fresh onCreate and onResume.
        add_check_main.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), Address_check.class);
            startActivity(intent);
            finish();
        });


        txt_proceed_pay = findViewById(R.id.txt_proceed_pay);
        progress_check_1 = findViewById(R.id.progress_check_1);
        txt_proceed_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_check_1.setVisibility(View.VISIBLE);
                // The email travels in the query string, while the order details go in the POST
                // body from getParams.
                String URL = APP.URL + "total_checkout.php?email=" + Person.customer_email;
                StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Any successful reply opens the bill screen; the reply text is not
                        // inspected.
                        Intent intent = new Intent(getApplicationContext(), bill_checkout.class);
                        startActivity(intent);
                        finish();
                        progress_check_1.setVisibility(View.INVISIBLE);
                        tax_note_check.setText("");
                        total_amt_check.setText("");
                        tax_amt_check.setText("");


                        // Refreshes the adapter two seconds later through the main thread's
                        // message queue.
                        Handler handler = new Handler();
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        };

                        handler.postDelayed(run, 2000);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows Volley's error message in a dialog whose OK button also hides this
                        // spinner.
                        AlertDialog(error.getMessage(), "Message");
                        progress_check_1.setVisibility(View.INVISIBLE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("Notes", tax_note_check.getText().toString());
                        params.put("Del", delivery_amt_check.getText().toString());
                        params.put("Offer", discount_amt_check.getText().toString());
                        params.put("amount", total_amt_check.getText().toString());

                        // getSelectedItem returns null if the spinner has no items, and calling
                        // toString on it would then throw.
                        params.put("Payment", pay_amt_check.getSelectedItem().toString());
                        params.put("Payment_Type", "Paid");
                        params.put("Taxable_Amt", String.valueOf(Person.tax_dis));
                        params.put("Total", tax_amt_check.getText().toString());
                        params.put("GST_TOT_AMT", Person.GST_AMT);
                        params.put("total_amt", Person. total_amt);
                        params.put("Status", "Ordered");
                        params.put("RoleOut", "Sale");
                        params.put("Salesman", Person.email);

                        // Only the "Credit" payment choice records the total as a credit amount;
                        // every other choice sends 0.00 for both credit and debit. For example,
                        // with total_amt_check showing "135.0" and Credit selected, Credit_Amt is
                        // sent as "135.0".
                        if (pay_amt_check.getSelectedItem().toString().equals("Credit")) {
                            params.put("Credit_Amt", total_amt_check.getText().toString());
                            params.put("Debit_Amt", "0.00");
                        } else {
                            params.put("Credit_Amt", "0.00");
                            params.put("Debit_Amt", "0.00");
                        }

                        return params;
                    }
                };
                APP.getInstance().addToRequestQueue(stringRequest);
            }
        });

        progressBar1 = findViewById(R.id.progress_check);
        // The spinner stays visible until fetchCheck has handled a non-null cart reply.
        progressBar1.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar_check);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("CHECKOUT");

        recyclerView1 = findViewById(R.id.recycler_view_check);


        // The adapter is given this list object. fetchCheck refills this same object in place
        // rather than replacing it, then calls notifyDataSetChanged.
        CHECKlist = new ArrayList<>();
        mAdapter = new checkoutAdapter(this, CHECKlist, this);


        whiteNotificationBar(recyclerView1);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());

        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

    }

    /**
     * Returns true when the package manager knows the package name, and false when the lookup
     * throws NameNotFoundException.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }

    }

    int GOOGLE_PAY_REQUEST_CODE = 123;
    int PAYTM_REQUEST_CODE = 123;
    private static Uri getUpiPaymentUri(String name, String upiId, String transactionNote, String amount) {
        return new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", name)
                .appendQueryParameter("tn", transactionNote)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", "INR")
                .build();
    }

    String name = "QuiqSales";
    String upiId = "merchant@examplebank";
    String transactionNote = "Payment to QuiqSales";


    /**
     * Waits one second, then requests the cart as a JSON array and rebuilds every total from it.
     */
    private void fetchCheck() {

        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                JsonArrayRequest request = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // A null reply shows a toast and schedules another fetch after the same
                        // one-second delay, with no limit on retries.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the Checkout ITEMS! Please try again.", Toast.LENGTH_LONG).show();
                            fetchCheck();
                            return;
                        } else {

                            Log.i("SQL", response.toString());

                            // Gson maps each JSON object to a Checklist by field name. An empty
                            // array gives an empty list, so the loop never runs, the totals keep
                            // their earlier values and the proceed button stays disabled.
                            List<Checklist> items = new Gson().fromJson(response.toString(), new TypeToken<List<Checklist>>() {
                            }.getType());


                            CHECKlist.clear();
                            CHECKlist.addAll(items);

                            // Running sums over the rows: total_final from gettotal, GST_TOT_AMT
                            // from getGST_AMT and Total_Check_amt from getamt.
                            double total_final = 0d;
                            double GST_TOT_AMT = 0d;
                            double Total_Check_amt = 0d;

                            try {
                                for (int i = 0; i < CHECKlist.size(); i++) {
                                    total_final += CHECKlist.get(i).gettotal();
                                    Person.Total_check = total_final;

                                    String total_final_val = String.valueOf(total_final);


                                    GST_TOT_AMT += CHECKlist.get(i).getGST_AMT();
                                    Person.GST_AMT = String.valueOf(GST_TOT_AMT);

                                    // Reads the gst key again from the raw JSON rather than from
                                    // Checklist. A row without that key throws JSONException,
                                    // which ends the loop with the totals of the rows already
                                    // done.
                                    String payable_amt = response.getJSONObject(i).getString("gst");
                                    Person.Gst_check = "0";

                                    Log.i("G", payable_amt);
                                    double gst = Double.parseDouble(payable_amt);

                                    // This is the only place the button is enabled, so it becomes
                                    // usable only once a row has been added up.
                                    txt_proceed_pay.setEnabled(true);
                                    // Person.Discount is a percentage. With Discount "10" and row
                                    // totals 100 and 50, after the second row total_final is 150,
                                    // offer_amt is 15.0 and updated_Total is 135.0, and the
                                    // discount shows as "15.00".
                                    double offer_amt = (Double.parseDouble(String.valueOf(Person.Discount)) / 100.0) * total_final;
                                    double updated_Total = total_final - offer_amt;
                                    discount_amt_check.setText(formater.format(offer_amt));

                                    Person.tax_dis = updated_Total;


                                    // Rounds to two places by way of the US-format string.
                                    // total_amt_check then shows String.valueOf of the double, for
                                    // example "135.0" rather than "135.00".
                                    double updated_total = Double.parseDouble(formater.format(updated_Total));
                                    Log.i("TOTAL", String.valueOf(total_final));
                                    Log.i("T", String.valueOf(total_final_val));
                                    Log.i("T_V", String.valueOf(updated_total));

                                    double amt = 0d;
                                    double Gen_amt = 0d;

                                    amt = gst * updated_Total;
                                    Gen_amt = amt / 100.0;
                                    Log.i("GST_AMT", String.valueOf(Gen_amt));
                                    // The tax field shows the undiscounted sum, for example
                                    // "150.0", and the proceed request later sends it as Total.
                                    tax_amt_check.setText(String.valueOf(total_final_val));
                                    total_amt_check.setText(String.valueOf(updated_total));

                                    Total_Check_amt += CHECKlist.get(i).getamt();
                                    Person.Total_check = total_final;

                                    // Recomputes Person.tax_dis from the getamt sum with the same
                                    // discount percentage, replacing the value set above from
                                    // gettotal. The proceed request sends it as Taxable_Amt and
                                    // its two-place form as total_amt.
                                    Person.tax_dis = Total_Check_amt - ((Double.parseDouble(String.valueOf(Person.Discount)) / 100.0) * Total_Check_amt);

                                    Person.total_amt = String.valueOf(Double.parseDouble(formater.format(Person.tax_dis)));
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the loop even when a JSONException cut it short, so the
                            // list shows every row Gson parsed.
                            mAdapter.notifyDataSetChanged();

                            progressBar1.setVisibility(View.GONE);

                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                        Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();

                    }
                });


                APP.getInstance().addToRequestQueue(request);
            }


        };

        // Only posts the request, so code that follows a call to fetchCheck runs before the cart
        // is requested.
        handler.postDelayed(run, 1000);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The back action opens the cart screen without finishing this one.
        if (id == R.id.action_back) {
            Intent intent = new Intent(getApplicationContext(), CartActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On API 23 and later, sets the light-status-bar flag so the icons are drawn dark and paints
     * the status bar white. Older versions are left unchanged.
     */
    private void whiteNotificationBar(View view) {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Shows a dialog that can only be closed with OK, which also hides both progress bars. It
     * catches BadTokenException, thrown when the window is no longer valid, so an error that
     * arrives after the activity has gone does not crash the app.
     */
    public void AlertDialog(String msg, String title){
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CheckoutActivity.this);
            builder.setMessage(msg);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    progressBar1.setVisibility(View.GONE);
                    progress_check_1.setVisibility(View.GONE);
                    dialog.cancel();
                }
            });


            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // offer is asynchronous, so the button is disabled before any reply arrives and stays
        // disabled until fetchCheck adds up a row. The delivery views are hidden on every resume.
        offer();
        txt_proceed_pay.setEnabled(false);
        Del_txt.setVisibility(View.GONE);
        delivery_amt_check.setVisibility(View.GONE);
    }

    /**
     * Reads the offer and delivery settings. For each row a Y or N flag sets or clears the
     * matching state, so with several rows the last row's flags win, and values other than Y or N
     * change nothing.
     */
    public void offer() {
        JsonArrayRequest request = new JsonArrayRequest(URL_OFF, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "Couldn't fetch the Checkout ITEMS! Please try again.", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // fetchCheck only posts a delayed runnable, so the loop below finishes setting
                    // Person.Discount before the cart request is made.
                    fetchCheck();
                    Log.i("SQL", response.toString());

                    try {

                        for (int i = 0; i < response.length(); i++) {
                            if (response.getJSONObject(i).getString("Offer_App").equals("N")) {
                                discount_amt_check.setVisibility(View.GONE);
                                discount_amt_check.setText("0");
                                Person.Discount = "0"; // a discount left from an earlier offer must not apply
                                Off_txt.setVisibility(View.GONE);
                            }

                            if (response.getJSONObject(i).getString("Offer_App").equals("Y")) {
                                discount_amt_check.setVisibility(View.VISIBLE);
                                Off_txt.setVisibility(View.VISIBLE);
                                // Stored as text; fetchCheck later parses it as a percentage of
                                // the cart sum.
                                String Del_Offer = response.getJSONObject(i).getString("Price_Offer");
                                Person.Discount = Del_Offer;
                            }

                            if (response.getJSONObject(i).getString("Del_App").equals("N")) {
                                // Zeroes only the delivery text; Person.Delivery keeps any earlier
                                // value.
                                delivery_amt_check.setText("0");
                            }

                            if (response.getJSONObject(i).getString("Del_App").equals("Y")) {
                                String Del_Amt = response.getJSONObject(i).getString("Price_Del");
                                Person.Delivery = Double.parseDouble(Del_Amt);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
            }
        });


        APP.getInstance().addToRequestQueue(request);

    }

    @Override
    public void onCHECKSelected(Checklist checklist) {

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the cart screen is then started in its place.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), CartActivity.class);
        startActivity(intent);


    }
}
