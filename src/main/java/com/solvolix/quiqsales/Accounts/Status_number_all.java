/*
 * Shows five order-status counters (ordered, kitchen, dispatch, delivered, canceled) fetched from
 * a server. onCreate binds the text views and shows a progress spinner. onResume then calls
 * fetchSAC, which queues a Volley JSON-array request through the APP singleton. The response
 * callback writes each counter into its text view and hides the spinner, while the error callback
 * logs the error and shows a toast.
 */
package com.solvolix.quiqsales.Accounts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class Status_number_all extends AppCompatActivity {
    /**
     * Endpoint built from the app-wide base URL in APP plus this path.
     */
    private final String URL=APP.URL + "admin/all_main_status_num.php";
    private ProgressBar status_number_all_progress;
    TextView Ordered_status_num,Kitchen_status_num, Dispatch_status_num,Delivered_status_num,Canceled_status_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_number_all);
        status_number_all_progress =findViewById(R.id.status_number_all_progress);
        Ordered_status_num =findViewById(R.id.Ordered_status_num);
        Kitchen_status_num =findViewById(R.id.Kitchen_status_num);
        Dispatch_status_num=findViewById(R.id.Dispatch_status_num);
        Delivered_status_num=findViewById(R.id.Delivered_status_num);
        Canceled_status_num=findViewById(R.id.Canceled_status_num);

        // The spinner stays visible until a response element has been parsed fully.
        status_number_all_progress.setVisibility(View.VISIBLE);

    }

    private void fetchSAC() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                // Guards against a null array: the user gets a retry message and no text view
                // changes.
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "Couldn't fetch Status! Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Each element overwrites all five counters, so only the last object's values stay
                // on screen. An empty array changes nothing and leaves the spinner showing.
                for (int i = 0; i < response.length(); i++) {
                    try {

                        Ordered_status_num.setText(response.getJSONObject(i).getString("Ordered"));
                        Kitchen_status_num.setText(response.getJSONObject(i).getString("Kitchen"));
                        Dispatch_status_num.setText(response.getJSONObject(i).getString("Dispatch"));
                        Delivered_status_num.setText(response.getJSONObject(i).getString("Delivered"));
                        Canceled_status_num.setText(response.getJSONObject(i).getString("Canceled"));
                        // Reached only after all five keys were read; if any key is missing,
                        // getString throws JSONException first, so that element leaves the spinner
                        // up.
                        status_number_all_progress.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the message and the cause together, then tells the user to check the
                // connection; the spinner is not hidden on this path.
                Log.e("TAG", "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();

            }
        });

        //Add request to request q to perform
        APP.getInstance().addToRequestQueue(jsonArrayRequest);

    }


    /**
     * Refetches every time the screen returns to the foreground, including the first start right
     * after onCreate, so the counts refresh on each return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchSAC();
    }

}
