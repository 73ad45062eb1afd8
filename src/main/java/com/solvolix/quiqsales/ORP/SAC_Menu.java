/*
 * Turns the inherited invoice register into an order queue: getURL asks only for invoices of
 * getType whose status is Ordered, Kitchen or Dispatch, and a tap opens a dialog offering the next
 * status and a cancel. Either choice posts to order_status_update.php with the logged-in email. A
 * reply of "1" refetches the list through the inherited fetchSAC, so a delivered or canceled
 * invoice drops out. A subclass changes the type by overriding getType alone.
 */
package com.solvolix.quiqsales.ORP;

import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Accounts.SAClist;
import com.solvolix.quiqsales.Accounts.SalesReg.ViewSalesReg;
import com.solvolix.quiqsales.Person;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Order process: the sale invoices still Ordered, Kitchen or Dispatch. Tapping one moves it to its
 * next status or cancels it. Purchase/SAC_Menu_Pur changes only the type.
 */
public class SAC_Menu extends ViewSalesReg {
    private static final String TAG = SAC_Menu.class.getSimpleName();

    protected String getType() {
        return "sale";
    }

    @Override
    protected String getURL() {
        // The statuses go as one comma-separated value; e.g. for purchases the query reads
        // type=purchase&status=Ordered,Kitchen,Dispatch.
        return APP.URL + "admin/invoice_list.php?type=" + getType() + "&status=Ordered,Kitchen,Dispatch";
    }

    @Override
    protected String getTitleText() {
        // Any type other than "sale" gets the purchase title.
        return getType().equals("sale") ? "Sales ORP" : "Purchase ORP";
    }

    @Override
    public void onSACSelected(final SAClist saclist) {
        String status = saclist.getStatus();
        // next stays null for any other status, e.g. Delivered, and the dialog then shows only
        // Cancel Order.
        final String next;
        if (status.equals("Ordered")) {
            next = "Kitchen";
        } else if (status.equals("Kitchen")) {
            next = "Dispatch";
        } else if (status.equals("Dispatch")) {
            next = "Delivered";
        } else {
            next = null;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SAC_Menu.this);
            builder.setTitle("Invoice : " + saclist.getInvoice_num());
            builder.setMessage("Status : " + status);
            builder.setCancelable(true);
            if (next != null) {
                builder.setPositiveButton(next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updateStatus(saclist.getInvoice_num(), next);
                    }
                });
            }
            // Cancel is offered at every status, including one with no next step.
            builder.setNegativeButton("Cancel Order", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateStatus(saclist.getInvoice_num(), "Canceled");
                }
            });
            builder.create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new status with the user who set it; reply "1" reloads the list.
     */
    private void updateStatus(final String invoice_num, final String status) {
        StringRequest request = new StringRequest(Request.Method.POST, APP.URL + "admin/order_status_update.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any reply other than exactly "1", even with whitespace around it, counts
                        // as a failure and leaves the list as it was.
                        if (response.equals("1")) {
                            fetchSAC();
                        } else {
                            Toast.makeText(getApplicationContext(), "Could not update the Status, Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
                Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("invoice_num", invoice_num);
                params.put("Status", status);
                // The logged-in user is recorded with the status change.
                params.put("email", Person.email);
                return params;
            }
        };

        // Volley delivers both replies on the main thread, so the listeners can touch the UI.
        APP.getInstance().addToRequestQueue(request);
    }
}
