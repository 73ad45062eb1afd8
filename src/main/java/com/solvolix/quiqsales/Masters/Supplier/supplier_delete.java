/*
 * Lists suppliers fetched from the server so they can be searched and deleted. onCreate wires a
 * RecyclerView to a supplier_deleteAdapter that shares supplierList, then fetchSAC downloads a
 * JSON array, parses it with Gson and refills that same list before notifying the adapter. The
 * search box in the options menu hands every query change to the adapter's filter, and the back
 * button first collapses an open search. Deleting rows happens in the adapter, which reports row
 * taps back through onDELSelected.
 */
package com.solvolix.quiqsales.Masters.Supplier;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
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

public class supplier_delete extends AppCompatActivity implements supplier_deleteAdapter.DELAdapterListener {
    /**
     * Endpoint returning suppliers as a JSON array; the Role query parameter asks for the Supplier
     * role.
     */
    protected String URL = APP.URL + "admin/cust_supp_edit_get.php?Role=Supplier";
    /**
     * Tag used for the error log in fetchSAC.
     */
    private static final String TAG = SAC.class.getSimpleName();
    ProgressBar progressBar1;
    private SearchView searchView;
    private RecyclerView recyclerView1;
    /**
     * Backing list shared with mAdapter and refilled in place by fetchSAC.
     */
    private List<supplier_del_list> supplierList;
    private supplier_deleteAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_staff);

        progressBar1 = findViewById(R.id.progress_delete_staff);
        // The bar stays visible until a list has been parsed or the request has failed.
        progressBar1.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar_delete_staff);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setTitle("Delete Supplier");


        recyclerView1 = findViewById(R.id.recycler_view_delete_staff);



        supplierList = new ArrayList<>();
        // The adapter keeps a reference to supplierList itself, so the list must be updated in place
        // and never reassigned.
        mAdapter = new supplier_deleteAdapter(this, supplierList, this);


        // A light status bar with dark icons can only be requested from API 23 (M) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            whiteNotificationBar(recyclerView1);
        }
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager1);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

        // Starts the asynchronous download; the list stays empty, with the progress bar showing,
        // until the reply arrives.
        fetchSAC();
    }

    /**
     * Requests the supplier array with Volley, as a GET since no body is given, and on success
     * replaces supplierList's contents so the adapter shows the new rows. On network or server
     * errors it logs the cause, toasts a connectivity hint and hides the progress bar.
     */
    private void fetchSAC() {
        JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A null reply leaves the current list unchanged.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Could not get the Supplier, Please try again",
                                    Toast.LENGTH_LONG).show();

                            return;
                        }
                        // Posted before parsing but run half a second later, after the list below
                        // has been filled, so it warns only when no rows are shown; for example a
                        // reply of [] leaves getItemCount at 0 and the dialog appears.
                        Handler handler = new Handler();
                        handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAdapter.getItemCount() == 0){
                                            AlertDialog("Could not get the Supplier", "Please try again");
                                        }
                                    }
                                }, 500);
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<supplier_del_list>, which Gson needs to build typed elements rather
                        // than generic maps; each JSON object's keys are matched to
                        // supplier_del_list's field names.
                        List<supplier_del_list> items = new Gson().fromJson(response.toString(), new TypeToken<List<supplier_del_list>>() {
                        }.getType());

                        // adding suppliers to the list
                        supplierList.clear();
                        supplierList.addAll(items);

                        // refreshing recycler view
                        mAdapter.notifyDataSetChanged();
                        progressBar1.setVisibility(View.GONE);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection",
                        Toast.LENGTH_LONG).show();
                progressBar1.setVisibility(View.GONE);
            }
        });

        // Adding request to volley request queue
        APP.getInstance().addToRequestQueue(request);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        // The SearchView is the action view of menu_main's action_search item and is kept in a
        // field for onBackPressed.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search box take the full toolbar width instead of the default limit.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false lets the SearchView also run its default submit handling.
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


        if (id == R.id.action_search) {
            // Consumes the tap on the search item; the SearchView expands itself.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * searchView is assigned only in onCreateOptionsMenu, so this relies on the options menu
     * having been created before back is pressed.
     */
    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }

        super.onBackPressed();
    }

    /**
     * Sets the light-status-bar flag on the view so status bar icons draw dark, then paints the
     * status bar white; the API check inside means it does nothing below API 23.
     */
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }


    /**
     * Shows a titled dialog that can also be dismissed by tapping outside or pressing back; a
     * BadTokenException from a window that is gone is caught and logged.
     */
    public void AlertDialog(String message,String title) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the adapter when a row, not its delete button, is tapped, with the item at that
     * position of the filtered list.
     */
    @Override
    public void onDELSelected(supplier_del_list contact) {

    }
}
