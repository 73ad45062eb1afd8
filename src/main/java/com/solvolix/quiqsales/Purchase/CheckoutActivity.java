/*
 * Runs the purchase checkout screen: it loads the offer settings, then the cart, shows the
 * discounted totals, and posts the order. onResume calls offer(), which reads Get_Offer.php and
 * stores the discount percent in Person.Discount before it calls fetchCheck(). fetchCheck() waits
 * one second, loads the cart as Checklist rows into the adapter's list, and fills the total views
 * and the Person fields. The proceed button stays disabled until fetchCheck() has processed at
 * least one row. Its POST reads those same views and Person fields, so the order body depends on
 * that earlier load.
 */
package com.solvolix.quiqsales.Purchase;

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

import androidx.appcompat.app.ActionBar;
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

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the adapter's selection callback so the list can report taps; onCHECKSelected ignores
 * them.
 */
public class CheckoutActivity extends AppCompatActivity implements checkoutAdapter.CHECKAdapterListener{
    public static final String PAYTM_PACKAGE_NAME = "net.one97.paytm";
    public static final String GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";

    private static final String TAG = CheckoutActivity.class.getSimpleName();
    /**
     * Fixed to Locale.US so formatted amounts always use a dot as the decimal separator, because
     * some of them are parsed back with Double.parseDouble, and a comma-decimal locale would make
     * that parse throw.
     */
    public DecimalFormat formater = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private final String URL_OFF = APP.URL + "admin/pur_orp/Get_Offer.php";
    /**
     * Built once when the activity object is created, so it carries the customer email as it was
     * at that moment.
     */
    private final String URL = APP.URL + "admin/pur_orp/fetch_order_cart.php?email=" + Person.customer_email;
    public RecyclerView recyclerView1;
    public List<Checklist> CHECKlist;
    public checkoutAdapter mAdapter;
    Spinner pay_amt_check;
    TextView txt_note_calc_check, discount_amt_check, delivery_amt_check, tax_amt_check, total_amt_check, Off_txt, Del_txt;
    Context context;
    EditText tax_note_check;
    CheckBox check_box;
    ImageView img_time_check;
    ProgressBar progressBar1, progress_check_1;
    Runnable run;
    Handler handler;
    Button add_check_main;
    public TextView txt_proceed_pay;
    String amount;
    String status;
    Uri uri;
    String GPay_pick_delivery;
    int GOOGLE_PAY_REQUEST_CODE = 123;
    int PAYTM_REQUEST_CODE = 123;

    String name = "QuiqSales";
    String upiId = "payee@okexamplebank";
    String transactionNote = "Payment to QuiqSales";

    /**
     * Asks PackageManager for the package's ApplicationInfo; a NameNotFoundException means the
     * package is not installed, so false is returned instead of the exception propagating.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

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

    /**
     * Only binds views, wires the two buttons and attaches an empty list; the data itself is
     * loaded by onResume, which always runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_pur);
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
        txt_proceed_pay = findViewById(R.id.txt_proceed_pay);
        progress_check_1 = findViewById(R.id.progress_check_1);
        // Finishing here removes checkout from the back stack, so going back from the address
        // screen does not return to this screen.
        add_check_main.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), Address_check.class);
            startActivity(intent);
            finish();

        });

        txt_proceed_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty invoice-number field blocks the order and shows a toast instead of
                // sending anything.
                if (!(tax_note_check.getText().toString().isEmpty())) {
                    progress_check_1.setVisibility(View.VISIBLE);

                    String url = APP.URL + "admin/pur_orp/total_checkout.php?email=" + Person.customer_email;

                    // The customer email travels in the query string, while the order fields go in
                    // the form body built by getParams.
                    StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Any successful response, whatever its body, counts as a
                                    // placed order: the bill screen opens, this activity finishes
                                    // and the amount fields are cleared.
                                    Intent intent = new Intent(getApplicationContext(), bill_checkout.class);
                                    startActivity(intent);
                                    finish();
                                    progress_check_1.setVisibility(View.INVISIBLE);
                                    tax_note_check.setText("");
                                    total_amt_check.setText("");
                                    tax_amt_check.setText("");

                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }, 2000);

                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On failure the user stays here with the invoice number still
                                    // entered; the dialog's Ok button also hides the progress
                                    // bars.
                                    AlertDialog(error.getMessage(), "Message");
                                    progress_check_1.setVisibility(View.INVISIBLE);
                                }
                            }
                    ) {

                        // Volley calls this when it builds the request body, so every value is
                        // read from the views and Person fields at that moment. amount is the
                        // discounted total and Total the undiscounted one. Taxable_Amt is the last
                        // Person.tax_dis, which fetchCheck computes from the amt sums rather than
                        // from the displayed total.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("billout", tax_note_check.getText().toString());
                            params.put("Del", delivery_amt_check.getText().toString());
                            params.put("Offer", discount_amt_check.getText().toString());
                            params.put("amount", total_amt_check.getText().toString());
                            params.put("Payment", pay_amt_check.getSelectedItem().toString());
                            params.put("Payment_Type", "Paid");
                            params.put("Taxable_Amt", String.valueOf(Person.tax_dis));
                            params.put("Total", tax_amt_check.getText().toString());
                            params.put("GST_TOT_AMT", Person.GST_AMT);
                            params.put("total_amt", Person.total_amt);
                            params.put("Status", "Ordered");
                            params.put("RoleOut", "Purchase");
                            params.put("Salesman", Person.email);
                            // Only the Debit choice records the discounted total as Debit_Amt;
                            // every other choice sends both amounts as 0.00.
                            if (pay_amt_check.getSelectedItem().toString().equals("Debit")) {
                                params.put("Debit_Amt", total_amt_check.getText().toString());
                                params.put("Credit_Amt", "0.00");
                            }
                            else {
                                params.put("Credit_Amt", "0.00");
                                params.put("Debit_Amt", "0.00");
                            }

                            return params;
                        }
                    };
                    // Queued on the app-wide Volley queue. Volley delivers responses on the main
                    // thread, so the listeners may touch views directly.
                    APP.getInstance().addToRequestQueue(postRequest);

                } else {
                    Toast.makeText(getApplicationContext(), "Please ENTER Invoice No.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Stays shown until fetchCheck's success handler hides it.
        progressBar1 = findViewById(R.id.progress_check);
        progressBar1.setVisibility(View.VISIBLE);
        //initializing Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_check);
        setSupportActionBar(toolbar);

        //getting the actionbar
        ActionBar actionbar = getSupportActionBar();

        //set actionbar title
        actionbar.setTitle("CHECKOUT");
        recyclerView1 = findViewById(R.id.recycler_view_check);


        CHECKlist = new ArrayList<>();
        // The adapter keeps this same list instance. fetchCheck refills it in place with clear and
        // addAll, so replacing CHECKlist with a new list would leave the adapter showing the old
        // one.
        mAdapter = new checkoutAdapter(this, CHECKlist, this);

        whiteNotificationBar(recyclerView1);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager1);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

    }

    /**
     * Posts the cart request after a one-second delay. offer() relies on that delay, because its
     * own loop sets Person.Discount before this request is even sent.
     */
    private void fetchCheck() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                JsonArrayRequest ashRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray Jsonarray) {
                        // A null array shows a toast and calls fetchCheck again, which retries
                        // after another one-second wait.
                        if (Jsonarray == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the Checkout ITEMS! Please try again.", Toast.LENGTH_LONG).show();
                            fetchCheck();
                            return;
                        }
                        Log.i("SQL", "" + Jsonarray.toString());
                        Gson gson = new Gson();
                        Type listUserType = new TypeToken<List<Checklist>>() {
                        }.getType();
                        List<Checklist> items = gson.fromJson(Jsonarray.toString(), listUserType);
                        // Clearing first makes a reload replace the rows rather than add a second
                        // copy of them.
                        CHECKlist.clear();
                        CHECKlist.addAll(items);
                        double total=0.00;
                        double gst=0.00;
                        double total1=0.00;

                        try {
                            // Each pass adds one row to the running sums and rewrites the views
                            // and Person fields, so only the values left by the last row describe
                            // the whole cart. With an empty array the loop never runs: the button
                            // stays disabled from onResume, and every view and Person field keeps
                            // its earlier value.
                            for (int i = 0; i < CHECKlist.size(); i++) {
                                total += CHECKlist.get(i).gettotal();
                                Person.Total_check = total;
                                String s = String.valueOf(total);
                                gst+=CHECKlist.get(i).getGST_AMT();
                                Person.GST_AMT=String.valueOf(gst);
                                // Reads the raw gst key of this row, whose parsed value is only
                                // logged. If the key is missing, getString throws and the catch
                                // below skips every remaining row, though the list still
                                // refreshes.
                                String gstAsString = (Jsonarray.getJSONObject(i)).getString("gst");
                                Person.Gst_check="0";
                                Log.i("G",gstAsString);
                                double GST = Double.parseDouble(gstAsString);

                                txt_proceed_pay.setEnabled(true);

                                // Person.Discount is a percent of the running total. Example: rows
                                // with PGstRate_int 100 and 50 and a Discount of 10 end with total
                                // 150, dis 15 and dis_total 135, so the views show 15.00, 150.0
                                // and 135.0.
                                double dis = Double.parseDouble(String.valueOf(Person.Discount)) / 100 * total;
                                double dis_total = total - dis;
                                discount_amt_check.setText(formater.format(dis));
                                Person.tax_dis = dis_total;
                                // Formatting to two decimals and parsing the result back rounds
                                // the value, so 133.456 becomes 133.46. String.valueOf then prints
                                // it as 135.0 rather than 135.00.
                                String tax_t = formater.format(dis_total);
                                double tax_value = Double.parseDouble(tax_t);

                                Log.i("TOTAL", String.valueOf(total));
                                Log.i("T", String.valueOf(s));
                                Log.i("T_V", String.valueOf(tax_value));
                                Log.i("GST_AMT", String.valueOf((GST * dis_total) / 100));
                                tax_amt_check.setText(String.valueOf(s));
                                total_amt_check.setText(String.valueOf(tax_value));
                                // A second sum over amt, with the same discount percent, feeds the
                                // POST. Example: rows with amt 80 and 40 at 10 percent give total1
                                // 120 and dis1 108, so total_amt becomes 108.0, and tax_dis 108
                                // overwrites the value set a few lines above.
                                total1 += CHECKlist.get(i).getamt();

                                Person.Total_check = total;
                                double dis1 = total1 - Double.parseDouble(String.valueOf(Person.Discount)) / 100 * total1;
                                Person.tax_dis = dis1;
                                String tax_t1 = formater.format(dis1);
                                double tax_value1 = Double.parseDouble(tax_t1);
                                String tax_string=String.valueOf(tax_value1);
                                Person.total_amt = tax_string;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //refreshing recycler view
                        mAdapter.notifyDataSetChanged();
                        // Also reached after a JSONException, so the spinner hides even when only
                        // some rows were totalled.
                        progressBar1.setVisibility(View.GONE);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error in getting json
                        Log.e(TAG, "Error: " + error.getMessage()+error.getCause());
                        // Failures only show a toast; nothing retries here, so the cart reloads
                        // only on the next onResume.
                        Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
                    }
                });

                // Adding request to request queue
                APP.getInstance().addToRequestQueue(ashRequest);
            }

        }, 1000);//end of handler
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Inflating the Menu
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The back item opens a new CartActivity without finishing this one, then falls through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Checking the seleted menu item
        switch (item.getItemId()) {

            //In case of back
            case R.id.action_back:
                Intent i = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(i);

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * From API 23 on, ORs the light-status-bar flag into the view's current flags, keeping the
     * others, so the status icons draw dark on the white bar set next; older versions are left as
     * they are.
     */
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onCHECKSelected(Checklist item) {

    }

    /**
     * Shows a dialog that only its Ok button can close, and Ok also hides both progress bars.
     * BadTokenException, which the window manager throws when the activity's window is gone, is
     * caught so that a late error callback does not crash the app.
     */
    public void AlertDialog(String message, String title) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    progressBar1.setVisibility(View.GONE);
                    progress_check_1.setVisibility(View.GONE);
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs each time the screen comes back to the front, so offers and cart reload every time. The
     * proceed button is disabled until fetchCheck re-enables it, and the delivery row is always
     * hidden, even when an offer sets Person.Delivery.
     */
    @Override
    protected void onResume() {
        super.onResume();
        offer();
        txt_proceed_pay.setEnabled(false);
        Del_txt.setVisibility(View.GONE);
        delivery_amt_check.setVisibility(View.GONE);
    }

    /**
     * Reads the offer settings, and each row can change the discount and delivery state. With
     * several rows the last one wins; an empty array changes nothing and leaves Person.Discount as
     * it was.
     */
    public void offer() {


        JsonArrayRequest ashRequest = new JsonArrayRequest(URL_OFF, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray Jsonarray) {
                if (Jsonarray == null) {
                    Toast.makeText(getApplicationContext(), "Couldn't fetch the Checkout ITEMS! Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Called before the loop below, yet the loop finishes first, because fetchCheck
                // only sends its request after a one-second delay.
                fetchCheck();
                Log.i("SQL", Jsonarray.toString());
                try {

                    for (int i = 0; i < Jsonarray.length(); i++) {
                        if (Jsonarray.getJSONObject(i).getString("Offer_App").equals("N")) {
                            discount_amt_check.setVisibility(View.GONE);
                            discount_amt_check.setText("0");
                            Person.Discount = "0"; // a discount left from an earlier offer must not apply
                            Off_txt.setVisibility(View.GONE);
                        }
                        if (Jsonarray.getJSONObject(i).getString("Offer_App").equals("Y")) {
                            discount_amt_check.setVisibility(View.VISIBLE);
                            Off_txt.setVisibility(View.VISIBLE);
                            String Off = Jsonarray.getJSONObject(i).getString("Price_Offer");
                            Person.Discount = Off;
                        }
                        if (Jsonarray.getJSONObject(i).getString("Del_App").equals("N")) {
                            delivery_amt_check.setText("0");
                        }
                        // Y stores Price_Del in Person.Delivery without updating
                        // delivery_amt_check; N only sets that hidden view to 0.
                        if (Jsonarray.getJSONObject(i).getString("Del_App").equals("Y")) {
                            String Del = Jsonarray.getJSONObject(i).getString("Price_Del");
                            Person.Delivery = Double.parseDouble(Del);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // error in getting json
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        APP.getInstance().addToRequestQueue(ashRequest);


    }

    /**
     * The default handling finishes this activity, then a new CartActivity is started, so back
     * always lands on the cart.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), CartActivity.class));
    }
}
