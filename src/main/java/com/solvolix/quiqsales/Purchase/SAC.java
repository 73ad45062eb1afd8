/*
 * An activity that fetches a product list as a JSON array with Volley, parses it with Gson into
 * SAClist objects and shows it in a RecyclerView through sacAdapter, which the toolbar SearchView
 * filters. sacList is shared with the adapter: a fetch clears and refills that same object, then
 * notifies the adapter. Tapping a row opens ProDetail with the item's name, rate and description
 * as extras, and puts the image string in Person.img_base64. The cart icon opens CartActivity and
 * finishes this activity. On every resume, an empty Person.email brings up a non-cancelable dialog
 * that leads to Login.
 */
package com.solvolix.quiqsales.Purchase;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import com.solvolix.quiqsales.Login;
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

public class SAC extends AppCompatActivity implements sacAdapter.SACAdapterListener  {

    private static final String TAG = SAC.class.getSimpleName();
    private RecyclerView recyclerView1;
    TextView cartIcon;

    ProgressBar progressBar1;
    private List<SAClist> sacList;
    private sacAdapter mAdapter;
    private SearchView searchView;
    Context context;
    /**
     * The URL is built when the field is initialised, so it takes Person.Menu as it stood when
     * this instance was created. A later change to Person.Menu does not affect this instance.
     */
    private final String URL = APP.URL + "porder_active_pur.php?Ptype=" + Person.Menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sac);

        progressBar1 = findViewById(R.id.progress1);
        // The spinner stays visible until a response is parsed or an error arrives.
        progressBar1.setVisibility(View.VISIBLE);

        cartIcon = findViewById(R.id.cartICON);

        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(Person.Menu_Title);

        recyclerView1 = findViewById(R.id.recycler_view1);
        sacList = new ArrayList<>();
        // The adapter is given this list object, and fetchSAC fills this same object rather than
        // assigning a new list.
        mAdapter = new sacAdapter(this, sacList, this);
        whiteNotificationBar(recyclerView1);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(i);
                // Calling finish removes this activity from the back stack, so going back from the
                // cart does not return here.
                finish();
            }
        });
        Log.e(TAG, "URL : " + URL);
        fetchSAC();
    }
    /**
     * The null-response path calls this again; an error is told once and ends the spinner.
     */
    private void fetchSAC() {

            // make a jsonarray request
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {

                    if(response==null) {
                        Toast.makeText(getApplicationContext(), "Couldn't fetch the MENU! Please try again.", Toast.LENGTH_LONG).show();
                        fetchSAC();
                        return;
                    }

                    // The empty check runs 500 ms later on this thread's looper, after the code
                    // below has filled and notified the adapter. It therefore sees the parsed
                    // count, and an empty array from the server leads to the "Coming Soon" dialog.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if(mAdapter.getItemCount()== 0){

                                try {

                                    AlertDialog.Builder alertadd = new AlertDialog.Builder(SAC.this);
                                    alertadd.setTitle("Coming Soon.......");
                                    alertadd.setPositiveButton("GO BACK", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {

                                            // GO BACK starts Menu without finishing this activity,
                                            // so this activity stays beneath it on the back stack.
                                            Intent intent = new Intent(getApplicationContext(), Menu.class);
                                            startActivity(intent);

                                        }
                                    });
                                    alertadd.create().show();
                                } catch (WindowManager.BadTokenException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 500);

                    // Gson fills each SAClist by matching JSON keys to the class's field names.
                    List<SAClist> items = new Gson().fromJson(response.toString(), new TypeToken<List<SAClist>>() {
                    }.getType());

                    // adding items to the list
                    sacList.clear();
                    // Clearing and then adding keeps the list object the adapter was given, so
                    // notifyDataSetChanged shows the new rows.
                    sacList.addAll(items);
                    mAdapter.notifyDataSetChanged();
                    // The spinner is hidden only here and in the error path.
                    progressBar1.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error: " + error.getMessage()+ error.getCause());
                    // The error path makes no retry. The list stays empty until the activity is
                    // created again.
                    progressBar1.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection" , Toast.LENGTH_LONG).show();

                }

            });
            // Adding request to request queue
            APP.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // This links the SearchView to the searchable configuration the system holds for this
        // activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Setting the maximum width lets the expanded search field fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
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

        // The search item is consumed here because its action view expands by itself.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }
    private void whiteNotificationBar(View view) {
        // Before API 23 nothing changes. From API 23 the light-status-bar flag makes the status
        // bar icons dark so they stay visible on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onSACSelected(SAClist saclist) {
       Intent intent = new Intent(SAC.this, ProDetail.class).putExtra("sacPName", saclist.getPName())
                                                            .putExtra("sacPRate", saclist.getPRate())
                                                            .putExtra("sacPDesc", saclist.getPDesc());

       // The image string reaches ProDetail through the static Person.img_base64, not as an intent
       // extra.
       Person.img_base64 = saclist.getPImage();
        startActivity(intent);
    }

    /**
     * This shows a cancelable dialog with the given title and message, whose Ok button only
     * dismisses it.
     */
    public void AlertDialog(String message, String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(SAC.this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every resume, including the first one after onCreate.
        if(Person.email.isEmpty()) {
            try {

            AlertDialog.Builder alertadd = new AlertDialog.Builder(SAC.this);
            alertadd.setTitle("You are logged out");
            alertadd.setMessage("Click OK to Login Again");
            // The dialog cannot be dismissed, so OK is the only way out of it. OK starts Login and
            // does not finish this activity.
            alertadd.setCancelable(false);
            alertadd.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(SAC.this, Login.class);
                    startActivity(intent);

                }
            });
            alertadd.create().show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
    }
    }
}
