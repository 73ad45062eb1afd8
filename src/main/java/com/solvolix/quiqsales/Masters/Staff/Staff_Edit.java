/*
 * Lists staff fetched from the server and lets the user search them and pick one to edit. fetchSAC
 * requests a JSON array, parses it with Gson into staff_replist items and refills staffList in
 * place; that list is the one given to the adapter, so notifyDataSetChanged shows the new data.
 * The search field in the toolbar sends each query to the adapter's filter. Choosing a staff
 * member starts Staff_Edit_detail with that record's fields and closes this screen. The list is
 * fetched in onCreate and again in every onResume.
 */
package com.solvolix.quiqsales.Masters.Staff;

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

public class Staff_Edit extends AppCompatActivity implements staff_rep_adapter.SACAdapterListener {
    private static final String TAG = com.solvolix.quiqsales.Masters.Staff.Staff_Edit.class.getSimpleName();
    /**
     * Built from APP.URL when the activity object is created.
     */
    private final String URL = APP.URL + "admin/staff_edit_get.php";
    Toolbar toolbar1;
    private RecyclerView recyclerView1;
    /**
     * Shared by reference with mAdapter, so it is cleared and filled in place rather than
     * replaced.
     */
    private List<staff_replist> staffList;
    private staff_rep_adapter mAdapter;
    private SearchView searchView;
    ProgressBar progressBar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_edit);
        progressBar1 = findViewById(R.id.progress_replace_staff);
        // Stays visible until a non-null array arrives; the error path leaves it showing.
        progressBar1.setVisibility(View.VISIBLE);
        toolbar1 = findViewById(R.id.toolbar_replace_staff);

        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle("Staff Edit");
        recyclerView1 = findViewById(R.id.recycler_staff_replace);
        staffList = new ArrayList<>();
        mAdapter = new staff_rep_adapter(this, staffList, this);
        whiteNotificationBar(recyclerView1);
        //white background notification bar
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

        //fetching the staff list from the server
        fetchSAC();


    }

    private void fetchSAC() {
        JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A null reply shows a toast and leaves the list and progress bar as they
                        // were.
                        if(response==null)
                        {
                            Toast.makeText(getApplicationContext(), "Could not get the Staff, Please try again", Toast.LENGTH_LONG).show();

                        }
                        else {
                            // Runs 500 ms later, after the list below has been filled, so it warns
                            // only when the adapter still counts no rows, e.g. when the server
                            // returns an empty array.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(mAdapter.getItemCount()==0)
                                        AlertDialog("Could not get the Staff","Please try again");
                                }
                            }, 500);

                            // Gson maps each JSON object to staff_replist by field name; the
                            // anonymous TypeToken keeps the List element type.
                            List<staff_replist> items = new Gson().fromJson(response.toString(), new TypeToken<List<staff_replist>>() {
                            }.getType());
                            // adding staff to the staff list
                            staffList.clear();
                            staffList.addAll(items);
                            // refreshing recycler view
                            mAdapter.notifyDataSetChanged();
                            progressBar1.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage()+error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        APP.getInstance().addToRequestQueue(request);
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // setMaxWidth with Integer.MAX_VALUE lets the expanded search field use the whole toolbar
        // width.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false lets SearchView also run its default submit handling.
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

        // The search action view expands itself, so the tap is only marked as handled here.
        if (item.getItemId() == R.id.action_search) {
            return true;
        }



        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            // Back first collapses an open search field and only leaves the screen on the next
            // press.
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }


    private void whiteNotificationBar(View view) {
        // The light status bar flag and setStatusBarColor need API 23 or later; older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    public void AlertDialog(String Header, String body)
    {
        // showing a dialog after the activity's window is gone throws BadTokenException, e.g. when
        // the 500 ms check fires after the screen has closed; it is caught and only printed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(Staff_Edit.this);
            builder.setMessage(body);
            builder.setTitle(Header);
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
        catch(WindowManager.BadTokenException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh launch fetches twice; later resumes
        // reload the list.
        fetchSAC();
    }
    @Override
    public void onSACSelected(staff_replist staff) {
        // Copies the chosen record's fields into extras, then finishes so this list is not left on
        // the back stack.
        Intent i = new Intent(Staff_Edit.this, Staff_Edit_detail.class)
                .putExtra("id", staff.getId())
                .putExtra("email", staff.getEmail())
                .putExtra("password", staff.getPassword())
                .putExtra("role", staff.getRole())
                .putExtra("name", staff.getVendor_name())
                .putExtra("vh", staff.getVh());
        startActivity(i);
        Staff_Edit.this.finish();
    }
}
