/*
 * Shows the customer's order cart held on the server and leads on to checkout. onCreate sets up
 * the list and calls fetchCART. fetchCART GETs a JSON array for Person.customer_email, maps it
 * with Gson into Cartlist objects, refills cartlists in place and refreshes cartAdapter. Half a
 * second after each reply, an empty adapter disables checkout and offers a way back to the Menu
 * class. onResume sends the user to Login when Person.email is empty. Menu here is the package's
 * own Menu class, which is why the options-menu callback spells out android.view.Menu in full.
 */
package com.solvolix.quiqsales.Purchase;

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

    private static final String TAG = CartActivity.class.getSimpleName();

    public TextView txt_proceed_checkout;
    /**
     * Built once when the activity object is created, so every fetch, retries included, uses the
     * customer email current at that moment.
     */
    private final String URL = APP.URL + "admin/pur_orp/fetch_order_cart.php?email=" + Person.customer_email;
    public RecyclerView recyclerView1;
    public cartAdapter mAdapter;
    /**
     * fetchCART refills this list in place with clear and addAll, then calls notifyDataSetChanged.
     */
    public List<Cartlist> cartlists;
    ImageView img_time_cart;
    Context context;
    ProgressBar progressBar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        img_time_cart = findViewById(R.id.img_time_cart);
        txt_proceed_checkout = findViewById(R.id.txt_proceed_checkout);

        progressBar1 = findViewById(R.id.progress_cart);
        // Stays visible until fetchCART's reply or error hides it.
        progressBar1.setVisibility(View.VISIBLE);

        Toolbar toolbar1 = findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle("CART");

        recyclerView1 = findViewById(R.id.recycler_view_cart);
        cartlists = new ArrayList<>();
        mAdapter = new cartAdapter(this, cartlists,this);
        whiteNotificationBar(recyclerView1);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

        fetchCART();
    }


    private void fetchCART() {
        JsonArrayRequest request = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // On a null reply this shows a toast and calls fetchCART again at once, repeating
                // for as long as replies come back null.
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "Couldn't fetch the CART ITEMS! Please try again.", Toast.LENGTH_LONG).show();
                    fetchCART();
                    return;
                }
                // The checkout listener is attached only after a reply arrives, so on an error
                // this code never sets it.
                txt_proceed_checkout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent checkout_intent = new Intent(CartActivity.this, CheckoutActivity.class);
                        startActivity(checkout_intent);
                        finish();
                    }
                });
                // The runnable runs at least 500 ms later on this thread, after the list below has
                // been refilled, so getItemCount counts the new items. A "[]" reply gives 0, which
                // disables checkout and shows the dialog.
                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter.getItemCount() == 0) {
                                txt_proceed_checkout.setEnabled(false);
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
                                    builder.setMessage("Go back to Menu");
                                    builder.setTitle("No items in the cart");
                                    builder.setPositiveButton("GO BACK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog keeps the default cancelable setting, so
                                            // the user can also dismiss it and stay on the empty
                                            // cart with checkout disabled.
                                            Intent i = new Intent(getApplicationContext(), Menu.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                                catch (WindowManager.BadTokenException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                txt_proceed_checkout.setEnabled(true);
                            }
                        }
                    }, 500);
                Log.i("SQL", response.toString());
                // Gson matches each object's keys to Cartlist's field names, such as PName, PRate,
                // qty and id. The anonymous TypeToken keeps the List element type that erasure
                // would otherwise lose.
                List<Cartlist> items = new Gson().fromJson(response.toString(), new TypeToken<List<Cartlist>>() {
                }.getType());
                cartlists.clear();
                cartlists.addAll(items);
                mAdapter.notifyDataSetChanged();
                progressBar1.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only log, show a toast and hide the spinner. The list keeps what it had,
                // and no retry is made.
                Log.e(TAG, "Error: " + error.getMessage() +""+ error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
                progressBar1.setVisibility(View.GONE);
            }
        });

        APP.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Starts Menu without finish, so the cart stays on the back stack.
        if(id == R.id.action_back){
            Intent in = new Intent(getApplicationContext(), Menu.class);
            startActivity(in);
        }
        return super.onOptionsItemSelected(item);
    }

    //to change status bar colors
    private void whiteNotificationBar(View view) {
        // Only on API 23 and up, the light flag makes the status bar icons dark so they stay
        // visible on the white bar. Older versions keep the default colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    //to show a message dialog whose Ok button opens the SAC screen.
    public void AlertDialogINT(String message, String title) {
        // The dialog is cancelable, so only Ok leads to SAC. A BadTokenException is printed and no
        // dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    Intent intent = new Intent(CartActivity.this, SAC.class);
                    startActivity(intent);
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCARTSelected(Cartlist item) {
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then Menu is started explicitly.
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), Menu.class);
        startActivity(in);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only on create. It uses Person.email rather than the
        // customer email that keys the cart, and the non-cancelable dialog's only button leads to
        // Login and closes the cart.
        if(Person.email.isEmpty()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("You are logged out");
                builder.setMessage("Click OK to Login Again");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CartActivity.this, Login.class);
                        startActivity(intent);
                        finish();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
