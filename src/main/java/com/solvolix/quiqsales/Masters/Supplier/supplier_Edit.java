/*
 * Lists suppliers fetched from the server as a JSON array and lets the user narrow them with a
 * toolbar search box. Tapping a row opens the detail editor. fetchSAC runs from onCreate and again
 * from every onResume, refilling the shared supplierList in place and refreshing the adapter.
 * Search text goes to the adapter's filter on each change and on submit. Selecting a row copies
 * all of its fields into Intent extras for supplier_Edit_detail and closes this list.
 */
package com.solvolix.quiqsales.Masters.Supplier;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class supplier_Edit extends AppCompatActivity implements supplier_rep_adapter.SACAdapterListener {
    Toolbar toolbar1;
    private static final String TAG = supplier_Edit.class.getSimpleName();
    /**
     * The Role=Supplier query asks the endpoint for supplier rows.
     */
    private final String URL =APP.URL + "admin/cust_supp_edit_get.php?Role=Supplier";
    private RecyclerView recyclerView1;
    /**
     * Same list object handed to the adapter. fetchSAC clears and refills it rather than
     * reassigning, so the adapter's reference stays valid.
     */
    private List<supplier_replist> supplierList;
    private supplier_rep_adapter mAdapter;
    ProgressBar progressBar1;
    private SearchView searchView;

    @Override
    protected void onCreate( Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reuses the staff edit layout, so view ids keep their staff names.
        setContentView(R.layout.activity_staff_edit);

        progressBar1 = findViewById(R.id.progress_replace_staff);
        // Stays visible until the first successful reply hides it.
        progressBar1.setVisibility(View.VISIBLE);

        toolbar1 = findViewById(R.id.toolbar_replace_staff);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle("Supplier Edit");

        recyclerView1 = findViewById(R.id.recycler_staff_replace);

        supplierList = new ArrayList<>();
        // This activity is both the context and the row-click listener, through
        // SACAdapterListener.
        mAdapter = new supplier_rep_adapter(this, supplierList, this);

        whiteNotificationBar(recyclerView1);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(linearLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

        fetchSAC();
    }
    private void fetchSAC() {
        JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Could not get the Supplier, Please try again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        else{
                            // The check runs 500 ms later, after the items below have been added
                            // in this same callback. The alert therefore appears only if the
                            // adapter still reports no rows, for example when the server returned
                            // an empty array.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mAdapter.getItemCount() == 0){
                                        AlertDialog("Could not get the Supplier","Please try again");
                                    }
                                }
                            }, 500);
                        }

                        // Gson maps each JSON object onto a supplier_replist; the TypeToken keeps
                        // the List element type that erasure would otherwise drop.
                        List<supplier_replist> items = new Gson()
                                .fromJson(response.toString(), new TypeToken<List<supplier_replist>>() {}.getType());

                        // adding suppliers to the list
                        supplierList.clear();
                        // Clearing first keeps repeated fetches from onResume from stacking
                        // duplicate rows.
                        supplierList.addAll(items);
                        mAdapter.notifyDataSetChanged();
                        progressBar1.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs and toasts; the progress bar is not touched, so it stays shown after a
                // failed load.
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();

            }
        });

        APP.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search box is tied to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // MAX_VALUE lets the expanded search view span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default submit handling in place after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                // Filtering on every change updates the list as each character is typed.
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
            // Consumes the search item tap; the action view handles its own expansion.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Clears the search operation on back press
     */
    @Override
    public void onBackPressed() {
        // The first Back collapses an open search box; only a second Back leaves the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Makes the status bar white with dark icons
     */
    private void whiteNotificationBar(View view) {
        // The light status bar flag exists from API 23; on older versions the status bar is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    public void AlertDialog(String mess,String from) {

        try {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setMessage(mess);
            adb.setTitle(from);
            // Lets Back or an outside tap dismiss the dialog as well as the Ok button.
            adb.setCancelable(true);
            adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            adb.create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Fetches again each time the screen comes to the foreground. On first start this follows
        // the fetch queued in onCreate, so two requests are sent.
        fetchSAC();
    }

    @Override
    public void onSACSelected(supplier_replist supplier) {
        Intent intent_rep = new Intent(supplier_Edit.this, supplier_Edit_detail.class);
        // Every supplier field travels as its own extra; the role goes under the key "type".
        intent_rep.putExtra("id",supplier.getId());
        intent_rep.putExtra("email",supplier.getEmail());
        intent_rep.putExtra("password",supplier.getPassword());
        intent_rep.putExtra("type",supplier.getRole());
        intent_rep.putExtra("name",supplier.getVendor_name());
        intent_rep.putExtra("Add1",supplier.getAdd1());
        intent_rep.putExtra("Add2",supplier.getAdd2());
        intent_rep.putExtra("area",supplier.getArea());
        intent_rep.putExtra("city",supplier.getCity());
        intent_rep.putExtra("phone",supplier.getPhone());
        intent_rep.putExtra("state",supplier.getState());
        intent_rep.putExtra("pincode",supplier.getPincode());
        intent_rep.putExtra("gstNo",supplier.getGstNo());
        intent_rep.putExtra("OpBal",supplier.getOpBal());
        intent_rep.putExtra("company",supplier.getCompany());
        intent_rep.putExtra("OpBal_Rate",supplier.getOpBal_Rate());
        startActivity(intent_rep);
        // finish closes this list, so it is not kept on the back stack beneath the detail screen.
        finish();
    }
}
