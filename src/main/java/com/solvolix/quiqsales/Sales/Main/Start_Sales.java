/*
 * Lets the user type a company name, asks the server for matching companies and lists them so one
 * can be picked as the customer. The button handler swaps the entry form for the list and calls
 * fetchSAC. Its Volley callbacks refill the list shared with salesAdapter and, if the list is
 * still empty half a second later, show a dialog that brings the form back. The toolbar search box
 * narrows the shown rows through the adapter's filter. Picking a row stores its email in Person
 * and moves on to the sales menu.
 */
package com.solvolix.quiqsales.Sales.Main;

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
import com.solvolix.quiqsales.R;
import com.solvolix.quiqsales.Sales.SAC;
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
     * Full request address, rebuilt from the typed company name on each fetch.
     */
    String URL;
    EditText edt_city_sales;
    Button btn_submit_sales_city;
    TextView noText_start_sales, noText_123;
    ProgressBar progress_start_sales;
    RecyclerView recycler_start_sales;
    /**
     * The same list object is handed to salesAdapter, so fetchSAC refills it in place rather than
     * replacing it, and the adapter sees the new rows.
     */
    private List<SALESlist> salesList;
    Toolbar toolbar_start_sales;
    private salesAdapter mAdapter;
    private SearchView searchView;
    private static final String TAG = SAC.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_sales);
        noText_start_sales = findViewById(R.id.noText_start_sales);
        noText_start_sales.setText("Select Customer");
        noText_123 = findViewById(R.id.noText_123);
        edt_city_sales = findViewById(R.id.edt_city_sales);
        btn_submit_sales_city = findViewById(R.id.btn_submit_sales_city);

        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/cursive.ttf");
        noText_start_sales.setTypeface(myFont);

        recycler_start_sales = findViewById(R.id.recycler_start_sales);
        toolbar_start_sales = findViewById(R.id.toolbar_start_sales);
        progress_start_sales = findViewById(R.id.progress_start_sales);
        // The spinner stays hidden until a search starts; both fetch callbacks hide it again.
        progress_start_sales.setVisibility(View.INVISIBLE);
        setSupportActionBar(toolbar_start_sales);
        getSupportActionBar().setTitle("Company Selection");

        salesList = new ArrayList<>();
        mAdapter = new salesAdapter(this, salesList, this);

        // Only the status bar is changed here; the view passed in just supplies the system UI
        // flags.
        whiteNotificationBar(recycler_start_sales);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_start_sales.setLayoutManager(mLayoutManager);
        recycler_start_sales.setItemAnimator(new DefaultItemAnimator());
        recycler_start_sales.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recycler_start_sales.setAdapter(mAdapter);

        // A non-empty name hides the entry form and shows the list area before the request goes
        // out. "GO BACK" in the empty-result dialog reverses exactly these visibility changes.
        btn_submit_sales_city.setOnClickListener(view -> {
            if (edt_city_sales.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter a company name", Toast.LENGTH_LONG).show();
            } else {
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
        // Uri.encode escapes spaces and symbols in the typed name. For example, "A & B" becomes
        // "A%20%26%20B", so it cannot break the query string.
        URL = APP.URL + "company_select.php?company="
                + Uri.encode(edt_city_sales.getText().toString());

        JsonArrayRequest req = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A null response shows a toast and sends the same request again at once.
                if( response == null ) {
                    Toast.makeText( getApplicationContext(), "Could Not Find Any Company! Please try again.", Toast.LENGTH_LONG).show();
                    fetchSAC();
                    return;
                }

                // The check is delayed 500 ms and posted to the main thread. The list below is
                // filled synchronously in this same callback, so by the time the check runs the
                // item count reflects the new response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Zero rows means the server returned an empty array, or the active filter
                        // hides every row.
                        if (mAdapter.getItemCount() == 0) {
                            try {
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Start_Sales.this);
                                alertBuilder.setTitle("Could Not Find Any Company");
                                // With both back-cancel and outside-touch cancel off, the only way
                                // out is "GO BACK", which guarantees the form is restored.
                                alertBuilder.setCancelable(false);
                                alertBuilder.setPositiveButton("GO BACK", new DialogInterface.OnClickListener() {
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
                                AlertDialog alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            } catch (WindowManager.BadTokenException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 500);

                // Gson maps each JSON object to a SALESlist by field name. The TypeToken keeps the
                // generic List type that Java erases.
                List<SALESlist> tmp = new Gson().fromJson(response.toString(), new TypeToken<List<SALESlist>>() {
                }.getType());
                // Clearing and refilling the shared list, then calling notifyDataSetChanged, is
                // what makes the adapter redraw with the new companies.
                salesList.clear();
                salesList.addAll(tmp);
                mAdapter.notifyDataSetChanged();
                progress_start_sales.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                // A failure is told once and stops the spinner; the request is not sent again.
                progress_start_sales.setVisibility(View.GONE);
                Toast.makeText( getApplicationContext(), "Make sure that you have Internet Connection",Toast.LENGTH_LONG).show();
            }
        });

        // The request runs on the app-wide queue, and both callbacks come back on the main thread,
        // so they can touch views directly.
        APP.getInstance().addToRequestQueue(req);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The max width of Integer.MAX_VALUE lets the expanded search box fill the whole toolbar.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Each keystroke and each submit re-runs the adapter filter. An empty query brings back
        // the full list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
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
            // The search item is handled by its action view, so the click is consumed here.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back first collapses an open search box. Only a second press leaves the screen.
        if( !searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }

        super.onBackPressed();
    }

    private void whiteNotificationBar(View view) {
        // The light-status-bar flag needs API 23. It turns status bar icons dark so they stay
        // visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onSALESSelected(SALESlist saleslist) {
        // The chosen customer is handed on through the static Person field, not through the
        // Intent.
        Person.customer_email = (saleslist.getEmail());
        Intent intent = new Intent(getApplicationContext(), com.solvolix.quiqsales.Sales.Menu.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from the menu does not return
        // here.
        finish();
    }
}
