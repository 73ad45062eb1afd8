/*
 * Shows the products of the current menu type, fetched from the server, lets the user narrow them
 * through the adapter's filter from the toolbar search, and opens a detail screen for a tapped
 * item. onCreate wires the list, its adapter and the cart button, then calls fetchSAC, which
 * queues a Volley request and refills the shared sacList on success. A delayed check after each
 * response offers a way back when the adapter is still empty. onResume asks the user to log in
 * again whenever the stored email is empty. Image data reaches the detail screen through
 * Person.img_base64 rather than the intent.
 */
package com.solvolix.quiqsales.Sales;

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

public class SAC extends AppCompatActivity implements sacAdapter.SACAdapterListener {
    private static final String TAG = SAC.class.getSimpleName();
    /**
     * Field initialisers run when the instance is constructed, before onCreate, so Person.Menu is
     * read once per activity instance and later changes to it do not alter this URL.
     */
    private final String URL = APP.URL + "porder_active.php?Ptype=" + Person.Menu;
    private List<SAClist> sacList;
    private SearchView searchView;
    private sacAdapter mAdapter;
    private RecyclerView recyclerView1;
    ProgressBar progressBar1;
    TextView cartIcon;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sac);

        progressBar1 = findViewById(R.id.progress1);
        // The spinner is shown at the start and stays until the success or error handler of a
        // request hides it.
        progressBar1.setVisibility(View.VISIBLE);
        cartIcon = findViewById(R.id.cartICON);

        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, so the title shown is the static
        // Person.Menu_Title.
        getSupportActionBar().setTitle(Person.Menu_Title);


        recyclerView1 = findViewById(R.id.recycler_view1);

        sacList = new ArrayList<>();
        // This activity is passed both as context and as the listener, so row taps inside the
        // adapter arrive at onSACSelected.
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
                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
                // Finishing here takes this screen off the back stack, so Back from the cart does
                // not return to it.
                SAC.this.finish();
            }
        });
        Log.e(TAG, "URL : " + URL);

        // The list is fetched only at creation; onResume does not request it again.
        fetchSAC();
    }

    /**
     * fetch the SAC details from the URL and post it to the recycler view
     */
    private void fetchSAC() {
        // Creating volley request obj
        JsonArrayRequest SACReq = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // On a null array a toast is shown and fetchSAC is called again at once;
                        // the spinner stays visible until a later response or error.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the MENU! Please try again.", Toast.LENGTH_LONG).show();
                            fetchSAC();
                            return;
                        }

                        // The empty check is posted 500 ms ahead so it runs after the code below
                        // has refilled the list and notified the adapter; it counts what the
                        // adapter reports at that moment.
                        new Handler().postDelayed(new Runnable() {

                            public void run() {
                                if (mAdapter.getItemCount() == 0) {
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SAC.this);
                                        builder.setTitle("Coming Soon.......");
                                        builder.setPositiveButton("GO BACK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // GO BACK starts the Menu screen without finishing
                                                // this one, so it stays on the back stack beneath.
                                                Intent intent = new Intent(getApplicationContext(), Menu.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.create().show();
                                    } catch (WindowManager.BadTokenException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 500);

                        // Gson matches JSON keys to SAClist field names exactly, so a key such as
                        // "PName" fills PName while "pname" would be left null.
                        List<SAClist> items = new Gson().fromJson(response.toString(), new TypeToken<List<SAClist>>() {
                        }.getType());

                        // adding SAC data to Array List
                        sacList.clear();
                        // sacList is cleared and refilled in place, not replaced, because mAdapter
                        // was constructed with this list.
                        sacList.addAll(items);

                        // refreshing recycler view
                        mAdapter.notifyDataSetChanged();
                        // The error handler hides the progress bar too.
                        progressBar1.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                // An error is told once and stops the spinner; the request is not sent again.
                progressBar1.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),
                        "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();

            }
        });


        // Adding request to request queue
        APP.getInstance().addToRequestQueue(SACReq);


    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // searchView is assigned only here, and onBackPressed reads it.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the search box widen to the whole toolbar instead of its default
        // width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default handling in place after the
                // filter is started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                // Each keystroke starts a new filter pass, so the list follows the text as it is
                // typed.
                return false;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // The search item is consumed here; opening the box is handled by its action view.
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
        // The light status bar flag exists from API 23, so older versions keep their status bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                                             //set the status bar text color
            int flags = view.getSystemUiVisibility();
            // The flag is ORed onto the current flags so the other visibility flags on the view
            // are kept.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);//set window status bar color
        }
    }


    @Override
    public void onSACSelected(SAClist item) {
        Intent intent = new Intent(SAC.this, ProDetail.class);
        // Name, rate and description go as extras, while the image goes through static
        // Person.img_base64, which each selection overwrites.
        intent.putExtra("sacPName",item.getPName());
        intent.putExtra("sacPRate",item.getPRate());
        intent.putExtra("sacPDesc",item.getPDesc());
        Person.img_base64 = item.getPImage();
        startActivity(intent);
    }

    /**
     * Shows a cancellable dialog with the given message and title whose Ok button only closes it.
     */
    public void AlertDialog(String message, String Title) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SAC.this);
                    builder.setMessage(message);
                    builder.setTitle(Title);
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return to this screen, so the check repeats
        // each time; Person.email must be non-null for isEmpty.
        if (Person.email.isEmpty()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(SAC.this);
                builder.setTitle("You are logged out");
                builder.setMessage("Click OK to Login Again");
                // The dialog cannot be cancelled, so leaving it means pressing OK, which starts
                // Login without finishing this screen.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SAC.this, Login.class);
                        startActivity(intent);
                    }
                });
                builder.create().show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
