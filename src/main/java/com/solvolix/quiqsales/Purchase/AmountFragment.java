/*
 * Lets the user pick a quantity and, when the product has choices, one choice, then posts the item
 * to the order cart. Product data comes from static Person fields. Array_Choices feeds a
 * horizontal choice list, Array_Choices_str decides whether that list and a choice are required,
 * and Choice_Submit is what gets sent as the choice. Choice_Submit is cleared when the view is
 * built and read again on each Add To Cart click. The click computes the GST totals inside
 * getParams and sends them through the shared APP request queue; the server's reply text decides
 * whether the dialog closes or the button is enabled again.
 */
package com.solvolix.quiqsales.Purchase;

import com.solvolix.quiqsales.APP;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class AmountFragment extends DialogFragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    RecyclerView.Adapter recyclerViewAdapter;
    Context context1;
    RelativeLayout layout_rel;
    TextView border_bottom, left_right_arrow, choice_amt_frag;

    private Context context;
    private DecimalFormat df2 = new DecimalFormat("#############.##");
    private DecimalFormat df = new DecimalFormat("0.#");
    /**
     * These are separate counters for the plus and minus buttons. Both are re-read from the Qty
     * text on every click, so the shown text, not these fields, holds the real quantity.
     */
    private int number = 1;
    private int number1 = 1;
    /**
     * These are overwritten each time getParams runs, which happens when Volley builds the request
     * body.
     */
    private double Total = 0;
    private double amt_gst = 0;
    String choice;

    /**
     * context stays the host and is used for the reply toasts. context1 is swapped for the
     * application context in onCreateView.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        context1 = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_add_qty, container, false);

        Button btnAdd = rootView.findViewById(R.id.ADD);
        final TextView Qty = rootView.findViewById(R.id.Qty);
        Button btnMin = rootView.findViewById(R.id.MIN);
        // The application context serves the layout manager, the choice adapter and the
        // missing-choice toast.
        context1 = context1.getApplicationContext();

        border_bottom = rootView.findViewById(R.id.border_bottom);
        layout_rel= rootView.findViewById(R.id.layout_rel);

        left_right_arrow = rootView.findViewById(R.id.left_right_arrow);
        choice_amt_frag = rootView.findViewById(R.id.choice_amt_frag);
        recyclerView = rootView.findViewById(R.id.recyclerview1_amt_frag);
        recylerViewLayoutManager = new LinearLayoutManager(context1, LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(recylerViewLayoutManager);

        String[] Choices = Person.Array_Choices;
        Person.Choice_Submit = ""; // a choice picked for an earlier product must not count for this one

        // With no choice string, the whole choice area (list, arrow, label, border and container)
        // is hidden. The adapter is still set below.
        if(!Person.Array_Choices_str.isEmpty()){
            recyclerView.setVisibility(View.VISIBLE);
        }
        else{
            recyclerView.setVisibility(View.GONE);
            left_right_arrow.setVisibility(View.GONE);
            choice_amt_frag.setVisibility(View.GONE);
            border_bottom.setVisibility(View.GONE);
            layout_rel.setVisibility(View.GONE);
        }
        recyclerViewAdapter = new RecyclerView_Amt_Frag(context1, Choices);
        recyclerView.setAdapter(recyclerViewAdapter);

        // add button listener
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException if the Qty text is not a whole
                // number. For "5" the text becomes "6".
                number1 = Integer.parseInt(Qty.getText().toString());
                number1++;
                Qty.setText("" + number1);
            }
        });

        // subtract button listener
        btnMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = Integer.parseInt(Qty.getText().toString());
                // The quantity never goes below 1: at "1" the text is left alone, and at "3" it
                // becomes "2".
                if (number <= 1) {
                    number = 1;
                } else {
                    number--;
                    Qty.setText("" + number);
                }
            }
        });

        final Button btnAddToCart = rootView.findViewById(R.id.btnAddToCart);

        // Choice_Submit was cleared just above, so this enables the button exactly when the
        // product has no choice string. Otherwise the button keeps its layout state.
        if (Person.Choice_Submit.isEmpty() && Person.Array_Choices_str.isEmpty()) {
            btnAddToCart.setEnabled(true);
        }

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A choice is required but none is set. The button is disabled, so the isEnabled
                // check below skips sending, and it is re-enabled after 500 ms for another try.
                if(Person.Choice_Submit.isEmpty() && !Person.Array_Choices_str.isEmpty()) {
                    btnAddToCart.setEnabled(false);
                    Toast.makeText(context1, "Please Select ONE Choice to 'Add To Cart'", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnAddToCart.setEnabled(true);
                        }
                    }, 500);
                }
                if(!Person.Choice_Submit.isEmpty() && Person.Array_Choices_str.isEmpty()){
                    btnAddToCart.setEnabled(true);
                }
                Log.i("CLICK", "CLICK");
                // The enabled state doubles as an in-flight guard. It is cleared before queuing,
                // so repeated taps do nothing until a reply or error turns it back on or the
                // dialog closes.
                if(btnAddToCart.isEnabled()) {
                    btnAddToCart.setEnabled(false);
                    StringRequest request = new StringRequest(Request.Method.POST, APP.URL + "admin/pur_orp/insert_order_cart.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Replies are matched as exact strings. A reply matching none of the
                            // three leaves the button disabled and the dialog open.
                            if (response.equals("Added Successfully")) {
                                Toast.makeText(context, "Item is added to cart successfully", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                            if (response.equals("Error Adding to cart")) {
                                Toast.makeText(context, "Error adding the item", Toast.LENGTH_SHORT).show();
                                btnAddToCart.setEnabled(true);
                            }
                            if (response.equals("Cannot add more Quantity")) {
                                Toast.makeText(context, "Cannot add more Quantity", Toast.LENGTH_SHORT).show();
                                btnAddToCart.setEnabled(true);
                                dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request shows a retry message and re-enables the button so
                            // the same item can be sent again.
                            AlertDialog("Please Try Again", "Message");
                            btnAddToCart.setEnabled(true);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();


                            // The choice is sent only for products with a choice string; otherwise
                            // an empty value is posted.
                            if(!Person.Array_Choices_str.isEmpty()){
                                choice = Person.Choice_Submit;
                            }else{
                                choice = "";
                            }

                            // Each parseDouble throws on null or non-numeric text. Example:
                            // Rate_cart "100", quantity "3" and PO_GST "18" give Total 300,
                            // amt_gst 300 × 18 / 100 = 54 and Amt_Tot 354.
                            Double Rate = Double.parseDouble(Person.Rate_cart);
                            Double qty = Double.parseDouble(Qty.getText().toString());
                            Double gst = Double.parseDouble(Person.PO_GST);
                            Log.i("LOG_GST_AMT_FRAG", String.valueOf(gst));
                            Total = Rate * qty;
                            amt_gst = (Total * gst) / 100;
                            Double Amt_Tot = Total + amt_gst;


                            params.put("email", Person.customer_email);
                            params.put("product_id", String.valueOf(Person.addToCartProductID));
                            // String.valueOf on a Double keeps the decimal form, so the example
                            // above posts "354.0".
                            params.put("amount", String.valueOf(Amt_Tot));
                            // The posted Rate is Person.Rate_sac, while the totals above use
                            // Person.Rate_cart.
                            params.put("Rate", String.valueOf(Person.Rate_sac));
                            params.put("qty", Qty.getText().toString());
                            params.put("GST_Amt", String.valueOf(amt_gst));
                            // tax_amt carries the pre-GST total and GST_Amt the GST alone: "300.0"
                            // and "54.0" in the example.
                            params.put("tax_amt", String.valueOf(Total));
                            params.put("choice", choice);

                            return params;
                        }
                    };
                    APP.getInstance().addToRequestQueue(request);
                }
            }
        });
        return rootView;
    }

    //to show a message dialog with an Ok button that closes it.
    public void AlertDialog(String message, String title) {
        // getActivity() supplies the dialog window. A BadTokenException from a window that is no
        // longer valid is printed, and no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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

    /**
     * Returns false at the first non-null element and true for a zero-length or all-null array. A
     * null array throws NullPointerException.
     */
    public boolean isEmptyStringArray (String [] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] != null)
                return false;
        }
        return true;
    }

}
