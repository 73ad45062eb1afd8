/*
 * Loads all products from product_get.php and shows them in a RecyclerView. onCreate sets up the
 * toolbar and list, creating repList before asking createAdapter for an adapter, so the adapter
 * and this activity share one list. fetchProducts then fills that list when the JSON array
 * arrives. Subclasses change the screen by overriding title and createAdapter, which onCreate
 * calls in that order.
 */
package com.solvolix.quiqsales.Masters.Product;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

/**
 * Lists the products with replaceAdapter, whose Change button opens Replace_details. Delete_items
 * extends it and changes only the title and the adapter.
 */
public class Replace_items extends AppCompatActivity implements replaceAdapter.REPAdapterListener {
    private static final String TAG = Replace_items.class.getSimpleName();
    private final String URL = APP.URL + "admin/product_get.php";
    /**
     * Protected so createAdapter overrides can hand the same list to their adapter; it is null
     * until onCreate creates it.
     */
    protected List<REPlist> repList;
    private RecyclerView.Adapter<?> mAdapter;
    ProgressBar progressBar1;
    Toolbar toolbar1;
    private RecyclerView recyclerView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_edit);

        progressBar1 = findViewById(R.id.progress_replace_staff);
        // Shown from the start and hidden once the products are loaded.
        progressBar1.setVisibility(View.VISIBLE);

        toolbar1 = findViewById(R.id.toolbar_replace_staff);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle(title());

        recyclerView1 = findViewById(R.id.recycler_staff_replace);
        repList = new ArrayList<>();
        // Must follow the repList assignment; otherwise the adapter would receive null instead of
        // the shared list.
        mAdapter = createAdapter();

        recyclerView1.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
        recyclerView1.setAdapter(mAdapter);

        fetchProducts();
    }

    protected String title() {
        return "Product Edit";
    }

    protected RecyclerView.Adapter<?> createAdapter() {
        return new replaceAdapter(this, repList, this);
    }

    private void fetchProducts() {
        // A GET request that expects a JSON array; a reply that is not one goes to the error
        // listener.
        JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The TypeToken keeps the List<REPlist> element type that erasure would
                        // otherwise lose, so Gson builds REPlist objects instead of maps.
                        List<REPlist> items = new Gson().fromJson(response.toString(), new TypeToken<List<REPlist>>() {
                        }.getType());

                        // the adapter shares repList, so it is refilled in place
                        repList.clear();
                        repList.addAll(items);
                        // Redraws every row, since the whole list content was replaced.
                        mAdapter.notifyDataSetChanged();
                        progressBar1.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
            }
        });

        APP.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onREPSelected(REPlist replist) {

    }
}
