/*
 * A dialog for adding the product currently stored in Person to the cart, with a quantity and an
 * optional choice. The plus and minus buttons edit the quantity text directly. A horizontal list
 * built from Person.Array_Choices is shown only when Person.Array_Choices_str is non-empty. On Add
 * To Cart it computes the line total with GST from Person.Rate_cart and Person.PO_GST and posts it
 * with the customer email and product id. Success dismisses the dialog, while a failure or error
 * re-enables the button. Person.Choice_Submit is cleared when the view is built and read again at
 * click time.
 */
package com.solvolix.quiqsales.Sales;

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
    private DecimalFormat df2 = new DecimalFormat("#############.##");
    private DecimalFormat df = new DecimalFormat("0.#");
    /**
     * These hold the last quantity parsed by the minus and plus handlers. The Qty text view, not
     * these fields, is the real quantity state.
     */
    private  int number = 1, number1 = 1;
    /**
     * Both are written inside getParams and hold the pre-tax amount and the GST amount of the most
     * recently built request.
     */
    private  double Total = 0, amt_gst = 0;
    Context context1;
    RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    String choice;
    private Context context;
    TextView left_right_arrow, border_bottom, choice_amt_frag;
    RelativeLayout layout_rel;

    public AmountFragment() {

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.context1 = context;
    }
        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_qty, container, false);


        Button btnAdd = view.findViewById(R.id.ADD);
        final TextView Qty =  view.findViewById(R.id.Qty);
        Button btnMin =  view.findViewById(R.id.MIN);
        // From here on context1 is the application context, used for the layout manager, the
        // adapter and the choice warning toast.
        context1 = context1.getApplicationContext();




        border_bottom = view.findViewById(R.id.border_bottom);
        layout_rel = view.findViewById(R.id.layout_rel);
        left_right_arrow = view.findViewById(R.id.left_right_arrow);
        choice_amt_frag = view.findViewById(R.id.choice_amt_frag);

        recyclerView = view.findViewById(R.id.recyclerview1_amt_frag);

        // Setting RecyclerView type as LINEAR LAYOUT.
        recylerViewLayoutManager = new LinearLayoutManager(context1, LinearLayoutManager.HORIZONTAL, false);

        // Setting RecyclerView layout as HORIZONTAL.
        recyclerView.setLayoutManager(recylerViewLayoutManager);


        String[] Choices = Person.Array_Choices;
        Person.Choice_Submit = ""; // a choice picked for an earlier product must not count for this one

        // Visibility is decided by the string form while the adapter receives the array. When the
        // string is empty, the list, arrow, label, border and their container are all hidden.
        if (!Person.Array_Choices_str.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            left_right_arrow.setVisibility(View.GONE);
            choice_amt_frag.setVisibility(View.GONE);
            border_bottom.setVisibility(View.GONE);
            layout_rel.setVisibility(View.GONE);
        }
        // Setting RecyclerView Adapter.
        recyclerViewAdapter = new RecyclerView_Amt_Frag(context1, Choices);

        // Setting all data in Adapter.
        recyclerView.setAdapter(recyclerViewAdapter);


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed quantity is parsed on every click instead of being kept in a
                // counter, so the text is the only source of truth. For example, 3 becomes 4. Text
                // that is not an integer throws NumberFormatException.
                number1 = Integer.parseInt(Qty.getText().toString());
                number1 += 1;
                Qty.setText(number1 + "");
            }
        });
        btnMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = Integer.parseInt(Qty.getText().toString());
                // The minimum is 1. At 1 the display is left alone, and at 2 it becomes 1.
                if (number <= 1) {
                    number = 1;
                } else {
                    number -= 1;
                    Qty.setText(number + "");
                }
            }
        });

        final Button btnAddToCart = view.findViewById(R.id.btnAddToCart);

        // This only ever enables the button. In other cases it keeps whatever enabled state the
        // layout gives it.
        if ((Person.Choice_Submit.isEmpty()) && (Person.Array_Choices_str.isEmpty())) {
            btnAddToCart.setEnabled(true);
        }



        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                // If choices are offered but none is picked, the button is disabled, a toast is
                // shown, and the button is re-enabled after 500 ms. Because the button is disabled
                // at that point, the isEnabled check below skips the request for this click.
                if ((Person.Choice_Submit.isEmpty()) && !(Person.Array_Choices_str.isEmpty())) {
                    btnAddToCart.setEnabled(false);
                    Toast.makeText(context1, "Please Select ONE Choice to 'Add To Cart'", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnAddToCart.setEnabled(true);
                        }
                    }, 500);

                }
                if (!(Person.Choice_Submit.isEmpty()) && (Person.Array_Choices_str.isEmpty())) {
                    btnAddToCart.setEnabled(true);
                }


                Log.i("CLICK", "CLICK");
                // The button is disabled before the request is queued, so a second tap cannot post
                // twice while the request is pending. Each response path later either dismisses
                // the dialog or re-enables the button.
                if (btnAddToCart.isEnabled()) {
                    btnAddToCart.setEnabled(false);


                    StringRequest registerRequest = new StringRequest(Request.Method.POST, APP.URL + "insert_order_cart.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Only this exact body counts as success. Any other text, even
                                    // one differing only in whitespace, shows the failure toast.
                                    if (response.equals("Added Successfully")) {
                                        Toast.makeText(context, "Item is added to cart successfully", Toast.LENGTH_SHORT).show();
                                        dismiss();
                                    } else {
                                        Toast.makeText(context, "Error adding the item", Toast.LENGTH_SHORT).show();
                                        btnAddToCart.setEnabled(true);
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AlertDialog("Please Try Again", "Message");
                            btnAddToCart.setEnabled(true);
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            if (!(Person.Array_Choices_str.isEmpty())) {
                                choice = Person.Choice_Submit;
                            } else {
                                choice = "";
                            }

                            // For example, Rate_cart "100", qty 3 and PO_GST "18" give Total
                            // 300.0, amt_gst 54.0 and amount 354.0. A non-numeric string throws
                            // NumberFormatException.
                            double Rate = Double.parseDouble(Person.Rate_cart);
                            double qty = Double.parseDouble(Qty.getText().toString());
                            double PO_GST = Double.parseDouble(Person.PO_GST);
                            Log.i("LOG_GST_AMT_FRAG", String.valueOf(PO_GST));
                            Total = Rate * qty;
                            amt_gst = (Total * PO_GST) / 100;
                            double total_amt = Total + amt_gst;
                            params.put("email", Person.customer_email);
                            params.put("product_id", String.valueOf(Person.addToCartProductID));
                            params.put("amount", String.valueOf(total_amt));
                            // The "Rate" parameter comes from Person.Rate_sac, while the amounts
                            // above are computed from Person.Rate_cart.
                            params.put("Rate", String.valueOf(Person.Rate_sac));
                            params.put("qty", Qty.getText().toString());
                            params.put("GST_Amt",String.valueOf(amt_gst));
                            // String.valueOf on a double always includes a decimal part, so 300 is
                            // sent as "300.0".
                            params.put("tax_amt",String.valueOf(Total));
                            params.put("choice", choice);
                            return params;
                        }
                    };
                    APP.getInstance().addToRequestQueue(registerRequest);
                }
            }
        });


        return view;
    }
    /**
     * This dialog is built on the host activity and can be cancelled. OK only closes it.
     * BadTokenException is caught for the case where the activity's window is no longer valid.
     */
    public void AlertDialog(String Message, String title) {
        try {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setMessage(Message);
            alertDialog.setTitle(title);
            alertDialog.setCancelable(true);

            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public boolean isEmptyStringArray(String[] strArr){
        // True when every element of the array is null

        for(int i=0; i<strArr.length; i++){
            // A zero-length array never enters the loop and also returns true. A null array itself
            // throws NullPointerException at strArr.length.
            if(strArr[i] != null){
                return false;
            }
        }
        return true;
    }
}
