/*
 * Lists customers fetched from the server in a searchable RecyclerView and opens the detail editor
 * for the row that is tapped. onCreate builds the list, adapter and layout, then calls fetchSAC,
 * and onResume calls it again, so the list is reloaded whenever the screen comes to the
 * foreground. fetchSAC replaces the contents of customerList, the list object handed to the
 * adapter, and then tells the adapter to redraw. Search text from the toolbar goes to the
 * adapter's filter. A tap arrives in onSACSelected, which copies the customer's fields into Intent
 * extras, starts customer_Edit_detail and closes this screen.
 */
package com.solvolix.quiqsales.Masters.Customer;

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

public class customer_Edit extends AppCompatActivity implements customer_rep_adapter.SACAdapterListener {
    private static final String TAG = customer_Edit.class.getSimpleName();
    /**
     * The query string fixes the role to Customer; the endpoint is expected to answer with a JSON
     * array whose objects Gson can map onto customer_replist.
     */
    private final String URL = APP.URL + "admin/cust_supp_edit_get.php?Role=Customer";
    private RecyclerView recyclerView1;
    /**
     * The same list object is given to the adapter in onCreate, so fetchSAC refills it with clear
     * and addAll instead of assigning a new list.
     */
    private List<customer_replist> customerList;
    private customer_rep_adapter mAdapter;
    /**
     * Assigned only in onCreateOptionsMenu; onBackPressed reads it, so it relies on the options
     * menu having been created.
     */
    private SearchView searchView;
    /**
     * Made visible in onCreate and hidden only after a successful parse; the error listener leaves
     * it showing.
     */
    ProgressBar progressBar1;
    Toolbar toolbar1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the staff edit layout, which is why the view ids below carry staff names.
        setContentView(R.layout.activity_staff_edit);

        progressBar1 = findViewById(R.id.progress_replace_staff);
        progressBar1.setVisibility(View.VISIBLE);

        toolbar1 = findViewById(R.id.toolbar_replace_staff);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle("Customer Edit");

        recyclerView1 = findViewById(R.id.recycler_staff_replace);

        customerList = new ArrayList<>();
        // The activity is passed twice; because it implements
        // customer_rep_adapter.SACAdapterListener, it can also act as the listener that receives
        // onSACSelected.
        mAdapter = new customer_rep_adapter(this, customerList, this);

        // The recycler view is only the view whose system UI flags are changed; any view attached
        // to this window would work.
        whiteNotificationBar(recyclerView1);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);


        /*
         * fetching the customers from server.
         * */
        fetchSAC();


    }

    /**
     * fetching the customers from server
     */
    private void fetchSAC() {

        // A JsonArrayRequest built with only a URL is sent as a GET, and Volley delivers both
        // callbacks on the main thread.
        JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // A null body is reported with a toast, and the method returns before the
                        // progress bar is hidden or the list is touched.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Could not get the Customers, Please try again", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The check runs 500 ms later, after the parse below has filled the list.
                        // An empty JSON array therefore gives an empty list and then the "Could
                        // not get the Customers" dialog.
                        new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          // The count comes from the adapter, not from
                                                          // customerList, so it is whatever the adapter
                                                          // reports at that moment.
                                                          if (mAdapter.getItemCount() == 0) {
                                                              AlertDialog("Could not get the Customers", "Please try again");
                                                          }
                                                      }
                                                  }

                                , 500);

                        // The anonymous TypeToken subclass keeps the generic type
                        // List<customer_replist>, which Gson needs to build typed elements instead
                        // of plain maps.
                        List<customer_replist> items = new Gson().fromJson(response.toString(), new TypeToken<List<customer_replist>>() {
                        }.getType());


                        // adding customers to the list
                        customerList.clear();
                        customerList.addAll(items);

                        // refreshing recycler view
                        mAdapter.notifyDataSetChanged();
                        // Reached only on the success path, after the adapter has been notified.
                        progressBar1.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message and the cause are joined with no separator, so a null message
                // appears as "null" in the log.
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
            }
        });

        // The request goes onto the application-wide queue held by the APP singleton, not a queue
        // owned by this activity.
        APP.getInstance().addToRequestQueue(request);
    }

    /**
     * menu_main.xml menu implementation
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_main resource must contain the action_search item, or findItem returns null and
        // the next lines fail.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // The searchable configuration is looked up for this activity's component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this, SearchView is held to its default width and will not stretch across the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false lets SearchView also carry out its default submit handling after
                // the filter call.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_search) {
            // The click is consumed here because the expandable action view opens itself; the
            // superclass never sees it.
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            // The first back press only collapses an open search box; a second press reaches super
            // and leaves the screen.
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    // give white status bar color
    private void whiteNotificationBar(View view) {
        // The light status bar flag needs API 23, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            // The white background relies on the flag set above, which switches the status bar
            // icons to dark so they stay visible.
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }


    /**
     * The method shares its name with the dialog class. The first argument becomes the message and
     * the second the title, so the call in fetchSAC shows "Please try again" as the title.
     */
    public void AlertDialog(String Alert,String title) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(customer_Edit.this);
            builder.setMessage(Alert);
            builder.setTitle(title);
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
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

    @Override  // reload the customer list whenever the screen is resumed
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate when the activity first starts.
        fetchSAC();
    }

    @Override
    public void onSACSelected(customer_replist customer) {

        // The extra keys are the only link to customer_Edit_detail. A key renamed here must also
        // be renamed where the extras are read.
        Intent intent = new Intent(customer_Edit.this, customer_Edit_detail.class);

        intent.putExtra("id", customer.getId());

        intent.putExtra("email", customer.getEmail());

        intent.putExtra("password", customer.getPassword());

        // The role is passed under the key "type", not "role".
        intent.putExtra("type", customer.getRole());

        // The vendor name is passed under the key "name".
        intent.putExtra("name", customer.getVendor_name());

        intent.putExtra("Add1", customer.getAdd1());

        intent.putExtra("Add2", customer.getAdd2());

        intent.putExtra("area", customer.getArea());

        intent.putExtra("city", customer.getCity());

        intent.putExtra("state", customer.getState());

        intent.putExtra("phone", customer.getPhone());

        intent.putExtra("pincode", customer.getPincode());

        intent.putExtra("gstNo", customer.getGstNo());

        intent.putExtra("OpBal", customer.getOpBal());

        intent.putExtra("company", customer.getCompany());

        intent.putExtra("OpBal_Rate", customer.getOpBal_Rate());

        startActivity(intent);
        // Closing this screen means that going back from the detail screen does not return here.
        // The list is opened again through Masters_Sub_Cust, which starts a fresh fetch.
        finish();

    }
}
