/*
 * Shows a searchable list of invoices fetched as a JSON array. It is the base for the other
 * invoice screens, which change only getURL and getTitleText or, as DateSales does, delay
 * fetchSAC. onCreate builds the toolbar, progress bar and RecyclerView, hands the sacList instance
 * to a sacAdapter, then calls fetchSAC. fetchSAC sends the request through the app's shared Volley
 * queue. On success, Gson rows replace the list's contents, the adapter redraws and any typed
 * search is applied again. Back first collapses an open search.
 */
package com.solvolix.quiqsales.Accounts.SalesReg;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Accounts.SAClist;
import com.solvolix.quiqsales.Accounts.sacAdapter;
import com.solvolix.quiqsales.MyDividerItemDecoration;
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
 * Sales register: the sale invoices, or one salesman's when the "email" extra is not "NO".
 * The other invoice lists extend this screen and override getURL and getTitleText.
 */
public class ViewSalesReg extends AppCompatActivity implements sacAdapter.SACAdapterListener {
    private static final String TAG = ViewSalesReg.class.getSimpleName();
    private RecyclerView recyclerView1;
    private List<SAClist> sacList;
    private sacAdapter mAdapter;
    private SearchView searchView;
    ProgressBar progressBar1;
    Toolbar toolbar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_edit);

        progressBar1 = findViewById(R.id.progress_replace_staff);
        // Left hidden until fetchSAC runs, so a subclass that delays fetching, such as DateSales
        // waiting for its date, shows no spinner in the meantime.
        progressBar1.setVisibility(View.INVISIBLE);

        toolbar1 = findViewById(R.id.toolbar_replace_staff);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle(getTitleText());

        recyclerView1 = findViewById(R.id.recycler_staff_replace);

        sacList = new ArrayList<>();
        // The adapter holds this same list object, and fetchSAC refills it in place rather than
        // swapping it.
        mAdapter = new sacAdapter(this, sacList, this);

        whiteNotificationBar(recyclerView1);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

        // Calls the possibly overridden fetchSAC; the base version starts the request right away.
        fetchSAC();
    }

    /**
     * Base endpoint for sale invoices. The subclasses that override it never read the "email"
     * extra.
     */
    protected String getURL() {
        String url = APP.URL + "admin/invoice_list.php?type=sale";
        String email = getIntent().getStringExtra("email");
        // The "email" extra must be present, because a missing extra gives null and equals would
        // throw. "NO" means all salesmen; any other value filters to that salesman. For example,
        // "j doe" is sent as "&salesman=j%20doe".
        if (!email.equals("NO")) {
            url += "&salesman=" + Uri.encode(email);
        }
        return url;
    }

    protected String getTitleText() {
        return "Sales Register";
    }

    /**
     * fetching the invoices from server
     */
    protected void fetchSAC() {
        // Shown at the start of every request; both listeners hide it again.
        progressBar1.setVisibility(View.VISIBLE);

        JsonArrayRequest request = new JsonArrayRequest(getURL(),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Could not get the Invoices, Please try again", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Gson maps JSON keys to SAClist fields by name and ignores keys that have
                        // no matching field.
                        List<SAClist> items = new Gson().fromJson(response.toString(), new TypeToken<List<SAClist>>() {
                        }.getType());

                        // adding invoices to the list
                        sacList.clear();
                        sacList.addAll(items);

                        // refreshing recycler view, keeping a search the user has typed
                        mAdapter.notifyDataSetChanged();
                        // searchView is null until the options menu is created, so a reply that
                        // arrives first skips the re-filter. Otherwise the current query is
                        // applied again to the fresh rows.
                        if (searchView != null) {
                            mAdapter.getFilter().filter(searchView.getQuery());
                        }
                        progressBar1.setVisibility(View.GONE);

                        // The old rows are already cleared, so an empty reply shows a blank list
                        // with this notice.
                        if (items.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "No Invoices Found", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message and the cause are logged together; the user sees only a generic
                // connection hint.
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
                progressBar1.setVisibility(View.GONE);
            }
        });

        APP.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting and each keystroke run the same filter; returning false keeps the
                // SearchView's default handling.
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (searchView != null && !searchView.isIconified()) {
            // Collapsing the search consumes the back press, so a second press leaves the screen.
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    // give white status bar color
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag needs API 23 or later; OR-ing keeps the view's other
            // flags.
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Taps on an invoice row do nothing on this screen or on the subclasses shown.
     */
    @Override
    public void onSACSelected(SAClist saclist) { }
}
