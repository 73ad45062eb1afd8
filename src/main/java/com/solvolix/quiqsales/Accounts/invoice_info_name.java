/*
 * Looks up one invoice by the number typed into the text field and shows its status details and
 * its item rows. A tap on the button builds two query URLs from the encoded number, then sends two
 * independent Volley requests through the shared APP queue. fetchSAC fills the header text views,
 * while fetchURL replaces the contents of LISTING, which the info_name_Adapter shows in the
 * RecyclerView. Each request hides its own progress bar when its data arrives, so the two can
 * finish in either order. The RecyclerView and adapter are set up once in onCreate and reused for
 * every lookup.
 */
package com.solvolix.quiqsales.Accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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
import com.solvolix.quiqsales.ORP.SAC_Menu;
import com.solvolix.quiqsales.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class invoice_info_name extends AppCompatActivity implements info_name_Adapter.INFOAdapterListener{

    /**
     * Query URLs for the status header and the item list; both are rebuilt on every button tap and
     * read by fetchSAC and fetchURL, so they must be assigned before those calls run.
     */
    String URL, URL_item;
    /**
     * Header views filled from the status response; txt_1 is hidden once the first lookup starts.
     */
    TextView txt_1, total_amt_invoice_info_name, num_invoice_info_name, approve_invoice_info_name, dispatch_invoice_info_name, deliver_invoice_info_name,
            phone_invoice_info_name, sold_invoice_info_name;
    private RecyclerView recyclerView1;
    /**
     * invoice_name_progress tracks the status request and invoice_recycler_progress_name tracks
     * the item request; both start invisible and are shown together on each lookup.
     */
    private ProgressBar invoice_recycler_progress_name, invoice_name_progress;
    private info_name_Adapter mAdapter;
    /**
     * Backing list shared with mAdapter by reference; fetchURL clears and refills this same
     * instance, so the adapter keeps seeing the current rows.
     */
    private List<info_name_list> LISTING;
    Button btn_invoice_info_name;
    EditText edt_invoice_num;
    Toolbar toolbar1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_info_name);



        txt_1 = findViewById(R.id.txt_1);
        total_amt_invoice_info_name = findViewById(R.id.total_amt_invoice_info_name);
        invoice_recycler_progress_name = findViewById(R.id.invoice_recycler_progress_name);
        phone_invoice_info_name = findViewById(R.id.phone_invoice_info_name);
        sold_invoice_info_name = findViewById(R.id.sold_invoice_info_name);
        invoice_name_progress = findViewById(R.id.invoice_name_progress);
        num_invoice_info_name = findViewById(R.id.num_invoice_info_name);
        approve_invoice_info_name = findViewById(R.id.approve_invoice_info_name);
        dispatch_invoice_info_name = findViewById(R.id.dispatch_invoice_info_name);
        deliver_invoice_info_name = findViewById(R.id.deliver_invoice_info_name);
        edt_invoice_num = findViewById(R.id.edt_invoice_num);
        btn_invoice_info_name = findViewById(R.id.btn_invoice_info_name);

        invoice_name_progress.setVisibility(View.INVISIBLE);
        invoice_recycler_progress_name.setVisibility(View.INVISIBLE);

        btn_invoice_info_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and sends nothing; text made only of spaces is not
                // empty and passes this check.
                if (edt_invoice_num.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter an invoice number", Toast.LENGTH_SHORT).show();
                } else {
                    invoice_name_progress.setVisibility(View.VISIBLE);
                    invoice_recycler_progress_name.setVisibility(View.VISIBLE);
                    // Uri.encode escapes the typed number so characters such as spaces or an
                    // ampersand cannot break the query string, e.g. "A 12" is sent as "A%2012".
                    URL = APP.URL + "admin/order_status_name.php?invoice_num="+ Uri.encode(edt_invoice_num.getText().toString());
                    URL_item = APP.URL + "admin/info_order_name_item.php?invoice_num="+ Uri.encode(edt_invoice_num.getText().toString());
                    txt_1.setVisibility(View.GONE);
                    // Both requests are queued back to back without waiting for each other; their
                    // responses update separate views.
                    fetchSAC();
                    fetchURL();
                    // getCurrentFocus() can return null when no view holds focus, and the catch
                    // swallows the resulting exception so hiding the keyboard can never abort a
                    // lookup.
                    try {
                        InputMethodManager lManager = (InputMethodManager) getSystemService(
                                INPUT_METHOD_SERVICE);
                        lManager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ignored) { }
                }
            }
        });

        toolbar1 =  findViewById(R.id.toolbar_view_info_name);
        setSupportActionBar(toolbar1);


        recyclerView1 =  findViewById(R.id.recycler_view_info_name);
        LISTING = new ArrayList<>();
        // The activity passes itself as the row listener, which is why onINFOSelected has to be
        // implemented.
        mAdapter = new info_name_Adapter(this, LISTING, this);

        // The list view is passed only to reach its system UI flags; the visible effect is on the
        // status bar.
        whiteNotificationBar(recyclerView1);

        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);
    }

    /**
     * Row taps are accepted and ignored.
     */
    @Override
    public void onINFOSelected(info_name_list info_name_list) { }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return true;
    }

    /**
     * Every menu item is reported as handled, but only action_back acts, opening SAC_Menu as a new
     * activity on top of this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_back) {
            startActivity(new Intent(getApplicationContext(), SAC_Menu.class));
        }
        return true;
    }


    /**
     * Requests the status record for the invoice and copies its fields into the header views. A
     * null response shows a toast and stops. An empty array means no status exists yet, so an
     * alert asks the user to complete the order process. Each element of a non-empty array writes
     * to the same views, so with several elements only the last one stays on screen.
     */
    private void fetchSAC() {


        JsonArrayRequest sacReq = new JsonArrayRequest(URL, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                if (response == null) {
                    Toast.makeText(getApplicationContext(), "Couldn't fetch Status! Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (response.length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(invoice_info_name.this);
                    alert.setTitle("Alert");
                    alert.setMessage("Please Complete the Order Process to see the invoice tracker");
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                    // Only the header spinner is hidden here; the item spinner is handled by
                    // fetchURL.
                    invoice_name_progress.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < response.length(); i++) {

                        try {
                            // getString throws JSONException when a key is absent, which jumps to
                            // the catch and leaves the remaining fields of that element unchanged.
                            num_invoice_info_name.setText(response.getJSONObject(i).getString("invoice_num"));
                            approve_invoice_info_name.setText(response.getJSONObject(i).getString("approveby"));
                            dispatch_invoice_info_name.setText(response.getJSONObject(i).getString("dispatchby"));
                            deliver_invoice_info_name.setText(response.getJSONObject(i).getString("deliverby"));
                            phone_invoice_info_name.setText(response.getJSONObject(i).getString("phone"));
                            sold_invoice_info_name.setText(response.getJSONObject(i).getString("sold_to"));
                            total_amt_invoice_info_name.setText(response.getJSONObject(i).getString("amount"));
                            invoice_name_progress.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged with message and cause, and the user is told to check the
                // connection.
                Log.e("TAG", "Error: " + error.getMessage()
                        + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();

            }
        });
        // Adding request to request queue
        APP.getInstance().addToRequestQueue(sacReq);
    }

    /**
     * Requests the item rows for the invoice, parses the JSON array with Gson into info_name_list
     * objects and swaps them into LISTING. The adapter is told that the whole data set changed,
     * since every row may differ, and the item spinner is then hidden.
     */
    private void fetchURL() {

        JsonArrayRequest itemReq = new JsonArrayRequest(URL_item, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "Couldn't fetch Orders! Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The check runs 500 ms later on the main thread, after this same callback has
                // already refilled the list below, so it reflects the new result: a response of []
                // gives an empty list, getItemCount() returns 0 and the toast appears.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mAdapter.getItemCount() == 0) {
                                    Toast.makeText(getApplicationContext(), "Could not get the Items", Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        500
                );
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds info_name_list objects rather than plain maps.
                List<info_name_list> ordlist = new Gson().fromJson(response.toString(), new TypeToken<List<info_name_list>>() {
                }.getType());



                // Clearing and adding keeps the list instance that the adapter holds; assigning a
                // new list to LISTING would leave the adapter showing the old one.
                LISTING.clear();
                LISTING.addAll(ordlist);
                mAdapter.notifyDataSetChanged();
                invoice_recycler_progress_name.setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Error: " + error.getMessage()
                        + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();

            }
        });
        APP.getInstance().addToRequestQueue(itemReq);



    }
    /**
     * On API 23 and above, adds the light-status-bar flag to the view's existing flags so status
     * bar icons turn dark, then paints the status bar white so those icons stay readable. Older
     * versions are left as they are.
     */
    private void whiteNotificationBar(View view) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
