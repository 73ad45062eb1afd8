/*
 * Lists the current customer's cart. onCreate wires a RecyclerView to cartAdapter over the
 * cartlists list and calls fetchCART. That method loads a JSON array, converts it into Cartlist
 * objects with Gson, refills the list in place and refreshes the adapter. The proceed-to-checkout
 * listener is attached only after a non-null response. Half a second later, an empty cart disables
 * proceeding and offers a dialog back to Menu. onResume treats an empty Person.email as logged out
 * and sends the user to Login.
 */
package com.solvolix.quiqsales.Sales;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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

public class CartActivity extends AppCompatActivity implements cartAdapter.CARTAdapterListener {

    // log tag
    private static final String TAG = CartActivity.class.getSimpleName();

    /**
     * The adapter holds this same list instance, so it must be cleared and refilled in place,
     * followed by notifyDataSetChanged. Replacing the reference would leave the adapter showing
     * the old list.
     */
    public List<Cartlist> cartlists;
    public cartAdapter mAdapter;
    ImageView img_time_cart;
    public TextView  txt_proceed_checkout;
    Context context;
    ProgressBar progressBar1;
    public RecyclerView recyclerView1;

    /**
     * This is a field initialiser, so the URL uses Person.customer_email as it was when the
     * activity was created. A later change to that email is not seen by this instance.
     */
    private final String URL = APP.URL + "fetch_order_cart.php?email=" + Person.customer_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);

        img_time_cart = findViewById(R.id.img_time_cart);
        txt_proceed_checkout = findViewById(R.id.txt_proceed_checkout);
        progressBar1 = findViewById(R.id.progress_cart);
        // The progress bar stays visible until either the response callback or the error callback
        // hides it.
        progressBar1.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("CART");

        recyclerView1 = findViewById(R.id.recycler_view_cart);
        cartlists = new ArrayList<>();
        // The activity is passed both as context and as the selection listener.
        mAdapter = new cartAdapter(this, cartlists,this);



        // white background notification bar
        whiteNotificationBar(recyclerView1);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

        fetchCART();
    }

    private void fetchCART() {
        JsonArrayRequest req = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // On a null response it shows a toast and issues the same request again,
                        // returning before the list or the checkout button is touched.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the CART ITEMS! Please try again.", Toast.LENGTH_LONG).show();
                            fetchCART();
                            return;
                        }

                        else {
                            // The checkout click listener is set only here, so proceeding is not
                            // wired by this class until a non-null response has arrived.
                            txt_proceed_checkout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(CartActivity.this, CheckoutActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                        // The rest of this callback runs synchronously before the delayed
                        // Runnable, so the item count checked here already includes this response.
                        // For example, an empty array gives a count of 0, which disables
                        // proceeding and shows the "No items in the cart" dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ((mAdapter.getItemCount()) == 0) {

                                    txt_proceed_checkout.setEnabled(false);

                                    try {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(CartActivity.this);
                                        dialog.setMessage("Go back to Menu");
                                        dialog.setTitle("No items in the cart");

                                        dialog.setPositiveButton("GO BACK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Menu here is this package's activity class. The
                                                // options-menu methods name android.view.Menu with
                                                // its full name to avoid the clash.
                                                Intent i = new Intent(getApplicationContext(),
                                                        Menu.class);
                                                startActivity(i);
                                                finish();
                                            }
                                        });
                                        AlertDialog alertDialog = dialog.create();
                                        alertDialog.show();
                                    } catch (WindowManager.BadTokenException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    txt_proceed_checkout.setEnabled(true);
                                }
                            }
                        }, 500);



                        Log.i("SQL", response.toString());

                        Gson gson = new Gson();
                        // Gson fills each Cartlist by matching JSON keys to field names such as
                        // PName, PBase, PRate, qty and id. Keys with no matching field are
                        // ignored.
                        List<Cartlist> items = gson.fromJson(response.toString(),  new TypeToken<List<Cartlist>>() {}.getType());

                        cartlists.clear();
                        cartlists.addAll(items);

                        mAdapter.notifyDataSetChanged();
                        progressBar1.setVisibility(View.GONE);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network failure the list stays empty, the checkout listener is never
                // set, and no retry is made.
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
                progressBar1.setVisibility(View.GONE);
            }
        });

        // Adding request to request queue
        APP.getInstance().addToRequestQueue(req);

    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This opens Menu without finishing the cart screen, and the item is still passed on to
        // super.
        if (item.getItemId() == R.id.action_back) {

            Intent intent = new Intent(getApplicationContext(), Menu.class);
            startActivity(intent);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCARTSelected(Cartlist cartlist) {

    }

    private void whiteNotificationBar(View view) {
        // The light status bar flag is applied only on API 23 and above. Older versions keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * OK closes this dialog, then opens SAC and finishes the cart screen.
     */
    public void AlertDialogINT(String Message, String title) {
        try {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(Message);
            alertDialog.setTitle(title);
            alertDialog.setCancelable(true);

            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    Intent intent = new Intent(CartActivity.this, SAC.class);
                    startActivity(intent);
                    finish();
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and Menu is then started explicitly.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), Menu.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty Person.email counts as logged out. The dialog cannot be cancelled, so OK, which
        // opens Login and finishes this screen, is the only way out.
        if (Person.email.isEmpty()) {
            try {
                AlertDialog.Builder dialog = new AlertDialog.Builder(CartActivity.this);
                dialog.setTitle("You are logged out");
                dialog.setMessage("Click OK to Login Again");
                dialog.setCancelable(false);

                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CartActivity.this, Login.class);
                        startActivity(intent);
                        finish();
                    }
                });

                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

    }

}
