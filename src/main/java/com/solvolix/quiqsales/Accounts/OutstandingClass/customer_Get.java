/*
 * Lists invoices that still have an amount due, for the sale or purchase type passed in the "type"
 * extra, and opens a detail screen for a tapped row. onCreate wires the toolbar, progress bar and
 * RecyclerView to an outAdapter that shares the outList instance. onResume then fetches the JSON
 * array through the app-wide Volley queue, so the list loads on first show and again on every
 * return to the screen. Gson turns each element into an OutList, the shared list's contents are
 * replaced and the adapter redraws. When Person.out_USER is "SALESMAN", the request is narrowed to
 * the logged-in email.
 */
package com.solvolix.quiqsales.Accounts.OutstandingClass;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Invoices of the "type" extra (sale or purchase) with an amount due; only the logged-in
 * salesman's when Person.out_USER is "SALESMAN". A row opens Outstanding_Details.
 */
public class customer_Get extends AppCompatActivity implements outAdapter.OUTAdapterListener {
    private static final String TAG = customer_Get.class.getSimpleName();
    private RecyclerView recyclerView1;
    private List<OutList> outList;
    private outAdapter mAdapter;
    ProgressBar progressBar1;
    Toolbar toolbar1;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_edit);

        type = getIntent().getStringExtra("type");
        // Outstanding_Details picks its endpoint from Person.out_type.
        Person.out_type = type;

        progressBar1 = findViewById(R.id.progress_replace_staff);
        // Shown before the first fetch; both response listeners hide it.
        progressBar1.setVisibility(View.VISIBLE);

        toolbar1 = findViewById(R.id.toolbar_replace_staff);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle("Outstanding");

        recyclerView1 = findViewById(R.id.recycler_staff_replace);

        outList = new ArrayList<>();
        // The adapter keeps this same list object, so fetchOUT fills it in place rather than
        // replacing it.
        mAdapter = new outAdapter(this, outList, this);

        whiteNotificationBar(recyclerView1);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);
    }

    /**
     * fetching the outstanding invoices from server
     */
    private void fetchOUT() {
        String URL = APP.URL + "admin/outstanding_list.php?type=" + type;
        // Person.out_USER must be non-null here, since equals is called on it.
        if (Person.out_USER.equals("SALESMAN")) {
            // Uri.encode escapes characters such as spaces and '@', so "j doe" is sent as
            // "j%20doe".
            URL += "&salesman=" + Uri.encode(Person.email);
        }

        JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Could not get the Outstanding, Please try again", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Gson fills OutList fields by matching JSON key names; keys with no
                        // matching field are ignored.
                        List<OutList> items = new Gson().fromJson(response.toString(), new TypeToken<List<OutList>>() {
                        }.getType());

                        // adding invoices to the list
                        outList.clear();
                        outList.addAll(items);

                        // refreshing recycler view
                        mAdapter.notifyDataSetChanged();
                        progressBar1.setVisibility(View.GONE);

                        // The old rows are already cleared above, so an empty reply leaves a blank
                        // list and this notice explains it.
                        if (items.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "No Outstanding Invoices", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message and the cause are logged together, while the user sees only a
                // generic connection hint.
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
                progressBar1.setVisibility(View.GONE);
            }
        });

        APP.getInstance().addToRequestQueue(request);
    }

    // give white status bar color
    private void whiteNotificationBar(View view) {
        // The light-status-bar flag exists from API 23 (M); older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            // OR-ing keeps any flags the view already had, and this flag makes the status icons
            // dark so they stay visible on the white bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override  // reload the list whenever the screen is resumed, so a settled amount shows
    protected void onResume() {
        super.onResume();
        fetchOUT();
    }

    @Override
    public void onOUTSelected(OutList outlist) {
        Intent intent = new Intent(customer_Get.this, Outstanding_Details.class);
        intent.putExtra("outInNo", outlist.getInvoice_num());
        intent.putExtra("outInDt", outlist.getInvoice_Date());
        intent.putExtra("outPart", outlist.getRoleOut());
        intent.putExtra("outCrAmt", outlist.getCredit_Amt());
        intent.putExtra("outDrAmt", outlist.getDebit_Amt());
        // Uses the same test as the adapter's amount column. Only the exact text "Credit" counts
        // as credit; any other value, including a different case, is sent as "Debit". getCredit_ok
        // must not return null.
        if (outlist.getCredit_ok().equals("Credit")) {
            intent.putExtra("outType", "Credit");
        } else {
            intent.putExtra("outType", "Debit");
        }
        startActivity(intent);
    }
}
