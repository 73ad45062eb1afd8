/*
 * Lets the user type a company name, fetches the matching suppliers from the server as a JSON
 * array, and shows them in a searchable list. Tapping a supplier stores its email in
 * Person.customer_email, opens the purchase Menu activity and closes this one. The submit button
 * swaps the entry form for the toolbar, list and spinner. The response handler fills the list
 * shared with the adapter, and 500 ms later, if the adapter still reports no rows, a dialog brings
 * the form back. The toolbar SearchView filters the loaded rows by company name, and a back press
 * first collapses an open search.
 */
package com.solvolix.quiqsales.Purchase.Main;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.MyDividerItemDecoration;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.Purchase.SAC;
import com.solvolix.quiqsales.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Start_Sales extends AppCompatActivity implements salesAdapter.SALESAdapterListener {
    /**
     * Log tag used only by the error listener; it takes SAC's simple name, so those errors are
     * logged under that name and not this activity's.
     */
    private static final String TAG = SAC.class.getSimpleName();
    RecyclerView recycler_start_sales;
    /**
     * Owned by the activity and handed to the adapter, which reads this same instance as its full
     * list.
     */
    private List<SALESlist> salesList;
    private salesAdapter mAdapter;
    private SearchView searchView;
    EditText edt_city_sales;
    TextView noText_start_sales, noText_123;
    Button btn_submit_sales_city;
    /**
     * Rebuilt from the entered text on every fetchSAC call, including the repeat request made when
     * the response is null.
     */
    String URL;
    Toolbar toolbar_start_sales;
    ProgressBar progress_start_sales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_sales);
        noText_start_sales = findViewById(R.id.noText_start_sales);
        noText_start_sales.setText("Select Supplier");
        noText_123 = findViewById(R.id.noText_123);
        edt_city_sales = findViewById(R.id.edt_city_sales);
        btn_submit_sales_city = findViewById(R.id.btn_submit_sales_city);

        Typeface myfontOne = Typeface.createFromAsset(getAssets(), "fonts/cursive.ttf");
        noText_start_sales.setTypeface(myfontOne);

        recycler_start_sales = findViewById(R.id.recycler_start_sales);
        toolbar_start_sales = findViewById(R.id.toolbar_start_sales);
        progress_start_sales = findViewById(R.id.progress_start_sales);
        // Hidden until a search is submitted; the response and error handlers hide it again with
        // GONE.
        progress_start_sales.setVisibility(View.INVISIBLE);

        setSupportActionBar(toolbar_start_sales);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // calls must stay in this order.
        getSupportActionBar().setTitle("Company Selection");

        salesList = new ArrayList<>();
        // The adapter shares the salesList instance, so the clear/addAll in fetchSAC updates it in
        // place before notifyDataSetChanged.
        mAdapter = new salesAdapter(this, salesList, this);

        // The recycler view is only a handle for reading and writing system UI flags; the white
        // status bar applies to the whole window.
        whiteNotificationBar(recycler_start_sales);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        recycler_start_sales.setLayoutManager(mLayoutManager1);
        recycler_start_sales.setItemAnimator(new DefaultItemAnimator());
        recycler_start_sales.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recycler_start_sales.setAdapter(mAdapter);

        btn_submit_sales_city.setOnClickListener(view -> {

            // Only an empty field is rejected; text made only of spaces passes and is sent to the
            // server.
            if (edt_city_sales.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter a company name", Toast.LENGTH_LONG).show();
            } else {
                // The form is hidden and the list shown before the request returns, so the spinner
                // is visible while it loads; the dialog's GO BACK button reverses these calls.
                progress_start_sales.setVisibility(View.VISIBLE);

                noText_start_sales.setVisibility(View.GONE);
                noText_123.setVisibility(View.GONE);
                edt_city_sales.setVisibility(View.INVISIBLE);
                btn_submit_sales_city.setVisibility(View.GONE);
                toolbar_start_sales.setVisibility(View.VISIBLE);
                recycler_start_sales.setVisibility(View.VISIBLE);

                fetchSAC();
            }
        });
    }

    private void fetchSAC() {
        // Uri.encode percent-encodes the company name, so "A & B" is sent as "A%20%26%20B" and the
        // ampersand can't start a new query parameter.
        URL = APP.URL + "supplier_select.php?company="+ Uri.encode(edt_city_sales.getText().toString());
        JsonArrayRequest req = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        if (response != null) {

                            // The delayed check runs after the list has been refilled below on the
                            // same thread, so an empty JSON array leaves the count at 0 and shows
                            // the dialog.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (mAdapter.getItemCount() == 0) {
                                        try {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Start_Sales.this);
                                            builder.setTitle("Could Not Find Any Company");
                                            // With cancel and outside touch both disabled, GO BACK
                                            // is the only way to close the dialog and get the form
                                            // back.
                                            builder.setCancelable(false);
                                            // add a button
                                            builder.setPositiveButton("GO BACK", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    noText_start_sales.setVisibility(View.VISIBLE);
                                                    noText_123.setVisibility(View.VISIBLE);
                                                    edt_city_sales.setVisibility(View.VISIBLE);
                                                    btn_submit_sales_city.setVisibility(View.VISIBLE);
                                                    toolbar_start_sales.setVisibility(View.INVISIBLE);
                                                    recycler_start_sales.setVisibility(View.INVISIBLE);
                                                }
                                            });

                                            // create and show the alert dialog
                                            AlertDialog dialog = builder.create();
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        } catch (WindowManager.BadTokenException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, 500);

                            // Parsing json array response
                            List<SALESlist> items = new Gson().fromJson(response.toString(), new TypeToken<List<SALESlist>>() {
                            }.getType());

                            // Clearing before addAll makes each search replace the earlier results
                            // instead of adding to them.
                            salesList.clear();

                            salesList.addAll(items);

                            // refreshing recycler view
                            mAdapter.notifyDataSetChanged();

                            progress_start_sales.setVisibility(View.GONE);

                        }
                        else
                        {

                                 Toast.makeText(getApplicationContext(), "Could Not Find Any Company! Please try again.", Toast.LENGTH_LONG).show();

                                // Sends the same request again, rereading the current text of the
                                // company field.
                                fetchSAC();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "Error: " + error.getMessage()+error.getCause());
                // A network or parse error is told once and stops the spinner; the request is not
                // sent again.
                progress_start_sales.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        APP.getInstance().addToRequestQueue(req);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The action_search item's action view must be an androidx SearchView, or this cast
        // throws.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this the expanded search field would be held to its default width instead of
        // spanning the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false leaves the submit to SearchView's default handling, which uses
                // the searchable info set above.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item is consumed here because its action view handles expanding itself.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // searchView is set in onCreateOptionsMenu; an open search is collapsed first, so back
        // only leaves the screen once the search is closed.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Method to make white notification bar
     */
    private void whiteNotificationBar(View v) {
        // The light status bar flag and setStatusBarColor are applied only from API 23 (M); older
        // versions keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = v.getSystemUiVisibility();
            // OR-ing keeps the flags already set on the view and adds only the light status bar
            // one.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            v.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onSALESSelected(SALESlist saleslist) {
        // The chosen supplier's email is kept in a static field before Menu starts.
        Person.customer_email = saleslist.getEmail();
        startActivity(new Intent(getApplicationContext(), com.solvolix.quiqsales.Purchase.Menu.class));
        // Finishing removes this screen from the back stack, so back from Menu does not return to
        // the supplier list.
        finish();
    }
}
