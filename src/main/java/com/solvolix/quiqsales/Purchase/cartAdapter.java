/*
 * Shows purchase cart lines in a RecyclerView and lets the user change a line's quantity or remove
 * the line, sending each change to the server as a Volley POST on the app-wide request queue.
 * onBindViewHolder fills a row from a Cartlist and wires its plus, minus and remove buttons. Plus
 * and minus update the shown quantity and total at once, send the new quantity, then either store
 * it in the Cartlist on success or roll the display back. Removal asks for confirmation in a
 * dialog, calls one of two remove endpoints depending on whether the line has a choice, and drops
 * the line on success. A name filter swaps the list the rows read from, while the full list stays
 * the source for filtering and removal.
 */
package com.solvolix.quiqsales.Purchase;

import com.solvolix.quiqsales.APP;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class cartAdapter extends RecyclerView.Adapter<cartAdapter.MyViewHolder> implements Filterable {

    /**
     * Formats to at most two decimals with no grouping and a dot separator, so Double.parseDouble
     * can read the result back. With the default half-even rounding, 9.999 becomes "10", which the
     * round trip shows as "10.0".
     */
    private DecimalFormat df2 = new DecimalFormat( "#############.##", DecimalFormatSymbols.getInstance(Locale.US) );

    private Context context;
    /**
     * Full cart list. Filtering reads from it and removal deletes from it.
     */
    private List<Cartlist> cartlist;
    /**
     * List the rows are bound from and indexed by. It starts as the same object as cartlist and is
     * replaced whenever a filter publishes results.
     */
    private List<Cartlist> CartlistFiltered;
    private CARTAdapterListener listener;

    /**
     * Scratch counter shared by every row's minus handler and the rollback after a failed plus. It
     * carries no state between clicks because each use first re-reads it from a view or the model.
     */
    private int number = 1;
    /**
     * Scratch counter shared by every row's plus handler and the rollback after a failed minus.
     */
    private int number1 = 1;
    /**
     * Holds the most recently opened remove dialog. A successful remove response dismisses
     * whatever dialog this field refers to when the response arrives.
     */
    private Dialog dialog;
    /**
     * Remove URL rebuilt on each confirm tap, with the query already percent-encoded.
     */
    String ptoURL;
    /**
     * Set inside getParams just before it is sent as the "choice" parameter.
     */
    String post_choice;
    /**
     * Pre-tax line amount (rate times quantity), overwritten by each quantity request's getParams.
     */
    private double Total = 0;
    /**
     * Five percent of Total, sent as "tax_amt". For example, a Total of 600 gives 30.
     */
    private double amt_gst = 0;

    /**
     * Both lists start as the same reference, so a removal before any filtering only needs to
     * touch one of them.
     */
    public cartAdapter(Context context, List<Cartlist> cartlist, CARTAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.cartlist = cartlist;
        this.CartlistFiltered = cartlist;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView ProName, Choice_cart, Rate, Total, QTY;
        ImageView thumbnail;
        Button ADD, MIN;
        Button btnremove;
        TextView product_id_remove;
        ProgressBar progress_cart_row;

        public MyViewHolder(View view) {
            super(view);
            progress_cart_row = view.findViewById(R.id.progress_cart_row);

            ADD = view.findViewById(R.id.ADD_cart);
            MIN = view.findViewById(R.id.MIN_cart);
            ProName = view.findViewById(R.id.ProName_cart);
            Rate = view.findViewById(R.id.Rate_cart);
            Total = view.findViewById(R.id.Total_cart);
            thumbnail = view.findViewById(R.id.thumbnail_cart);
            QTY = view.findViewById(R.id.Qty_cart);
            btnremove = view.findViewById(R.id.remove_item_cart);
            product_id_remove = view.findViewById(R.id.product_id_remove);

            // getAdapterPosition indexes the shown (filtered) list, so the callback receives the
            // item the user actually sees.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected item in callback
                    listener.onCARTSelected(CartlistFiltered.get(getAdapterPosition()));
                }
            });

        }
    }

    @Override
    public cartAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_item_row, parent, false);

        return new cartAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final cartAdapter.MyViewHolder holder, int position) {

        // Rows are bound from the shown list, so position matches what the filter currently
        // displays.
        final Cartlist cartLIST = CartlistFiltered.get(position);

        // The hidden id view is the source of product_id for the quantity and remove requests
        // below.
        holder.product_id_remove.setText(String.valueOf(cartLIST.getId()));

        String cart = cartLIST.getChoice();
        // Dashes become spaces for display only; the requests send the raw choice from the model.
        String choice = cart.replace("-", " ");

        if (!choice.isEmpty()){
            holder.ProName.setText(cartLIST.getPName()+" - "+ choice);
        } else {
            holder.ProName.setText(String.valueOf(cartLIST.getPName()));
        }

        holder.Rate.setText("Rate : " + cartLIST.getPRate() + "/" + cartLIST.getP_UOM());

        // getting encoded string from getter method
        String PImage = cartLIST.getPImage();
        // using Base64 to decode our string and store it in byte array
        byte[] decodedByteArray = Base64.decode(PImage, Base64.NO_WRAP);
        // using glide to load our byte array in imageview
        Glide.with(context).load(decodedByteArray).apply(RequestOptions.noTransformation())
                .into(holder.thumbnail);

        holder.QTY.setText(String.valueOf(cartLIST.getQty()));

        //for calculation
        String RateValue = cartLIST.getPRate();
        // An empty rate counts as 0. Any other non-numeric text would throw NumberFormatException
        // from parseDouble.
        double Rate = !RateValue.isEmpty() ? Double.parseDouble(RateValue) : 0;

        String AmtValue = cartLIST.getQty();
        double Amt = !AmtValue.isEmpty() ? Double.parseDouble(AmtValue) : 0;

        // Example: rate "12.50" and quantity "3" give 37.5, shown as "TOTAL : 37.5".
        Double Total = Rate * Amt;

        // Round-trips through df2 to cap the total at two decimals; Double.toString then always
        // shows at least one decimal digit.
        String totalTemp = Double.toString(Double.parseDouble(df2.format(Total)));
        holder.Total.setText("TOTAL : " + totalTemp);
        //calculations ends here

        holder.ADD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is read from the view, not the model, so it includes any earlier
                // change still on screen. The increment is shown before the server confirms it.
                number1 = Integer.parseInt(holder.QTY.getText().toString());
                number1++;
                holder.QTY.setText(number1 + "");
                //for calculation
                String RateValue = cartLIST.getPRate();
                double Rate = RateValue.isEmpty() ? 0 : Double.parseDouble(RateValue);

                String AmtValue = holder.QTY.getText().toString();
                double Amt = AmtValue.isEmpty() ? 0 : Double.parseDouble(AmtValue);

                Double Total = Rate * Amt;

                String totalTemp = Double.toString(Double.parseDouble(df2.format(Total)));
                holder.Total.setText("TOTAL : " + totalTemp);
                //calculations ends here

                holder.MIN.setEnabled(false);
                // Both buttons stay disabled and the spinner stays visible until a response or
                // error arrives, so a row has at most one quantity request in flight.
                holder.ADD.setEnabled(false);
                holder.progress_cart_row.setVisibility(View.VISIBLE);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, APP.URL + "admin/pur_orp/qty_cart_update.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                // Only this exact text counts as success. Any other reply is
                                // treated as a failure.
                                if(response.equals("Added Successfully")){
                                    // The model takes the new quantity only after the server
                                    // confirms it, so getQty always holds the last confirmed
                                    // value, which the minus rollback relies on.
                                    cartLIST.setQty(holder.QTY.getText().toString());

                                    Toast.makeText(context, "Quantity is changed", Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);

                                } else {

                                    // revert the increment
                                    number = Integer.parseInt(holder.QTY.getText().toString());
                                    // Steps the display back by one, with a floor of 1. Example: 3
                                    // becomes 4 on tap and returns to 3 on failure.
                                    if (number <= 1) {
                                        number = 1;
                                    } else {
                                        number--;
                                        holder.QTY.setText(number + "");
                                    }
                                    //for calculation
                                    String RateValue = cartLIST.getPRate();
                                    double Rate = RateValue.isEmpty() ? 0 : Double.parseDouble(RateValue);

                                    String AmtValue = holder.QTY.getText().toString();
                                    double Amt = AmtValue.isEmpty() ? 0 : Double.parseDouble(AmtValue);

                                    Double Total = Rate * Amt;

                                    String totalTemp = Double.toString(Double.parseDouble(df2.format(Total)));
                                    holder.Total.setText("TOTAL : " + totalTemp);
                                    //calculations ends here

                                    Toast.makeText(context, "Error changing the quantity", Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);

                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // A network or HTTP error undoes the increment in the same way as
                                // a failure reply.
                                number = Integer.parseInt(holder.QTY.getText().toString());
                                if (number <= 1) {
                                    number = 1;
                                } else {
                                    number--;
                                    holder.QTY.setText(number + "");
                                }
                                //for calculation
                                String RateValue = cartLIST.getPRate();
                                double Rate = RateValue.isEmpty() ? 0 : Double.parseDouble(RateValue);

                                String AmtValue = holder.QTY.getText().toString();
                                double Amt = AmtValue.isEmpty() ? 0 : Double.parseDouble(AmtValue);

                                Double Total = Rate * Amt;

                                String totalTemp = Double.toString(Double.parseDouble(df2.format(Total)));
                                holder.Total.setText("TOTAL : " + totalTemp);
                                //calculations ends here

                                holder.MIN.setEnabled(true);
                                holder.ADD.setEnabled(true);
                                holder.progress_cart_row.setVisibility(View.INVISIBLE);

                                Toast.makeText(context, "ERROR...Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }) {

                    // Volley calls this when it builds the request body, so the quantity is read
                    // from the view at send time.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();

                        // Sends the raw choice (dashes kept) so the server can tell apart lines of
                        // the same product.
                        if (!cartLIST.getChoice().isEmpty()) {
                            post_choice = cartLIST.getChoice();
                        } else {
                            post_choice = "";
                        }

                        // Unlike the display code, there is no empty-string guard here. The rate
                        // must parse as a number.
                        double price = Double.parseDouble(cartLIST.getPRate());
                        double qty = Double.parseDouble(holder.QTY.getText().toString());
                        cartAdapter.this.Total = price * qty;
                        // Example: price 200 and quantity 3 give Total 600 and amt_gst 30. The
                        // "amount" parameter carries the pre-tax 600.
                        amt_gst = cartAdapter.this.Total * 5 / 100;
                        double grand_total_pur = cartAdapter.this.Total;

                        // The customer is identified by the static email held in Person, not by
                        // anything stored in this adapter.
                        params.put("email", Person.customer_email);
                        params.put("product_id", holder.product_id_remove.getText().toString());
                        params.put("amount", String.valueOf(grand_total_pur));
                        params.put("Rate", String.valueOf(cartLIST.getPRate()));
                        params.put("qty", holder.QTY.getText().toString());
                        params.put("tax_amt", String.valueOf(amt_gst));
                        params.put("choice", post_choice);

                        return params;
                    }

                };

                // Add the request to the RequestQueue
                APP.getInstance().addToRequestQueue(stringRequest);

            }
        });

        holder.MIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At quantity 1 the display does not change, but the request below is still sent
                // with quantity 1.
                number = Integer.parseInt(holder.QTY.getText().toString());
                if (number <= 1) {
                    number = 1;
                } else {
                    number--;
                    holder.QTY.setText(number + "");
                }

                //for calculation
                String RateValue = cartLIST.getPRate();
                double Rate = RateValue.isEmpty() ? 0 : Double.parseDouble(RateValue);

                String AmtValue = holder.QTY.getText().toString();
                double Amt = AmtValue.isEmpty() ? 0 : Double.parseDouble(AmtValue);

                Double Total = Rate * Amt;

                String totalTemp = Double.toString(Double.parseDouble(df2.format(Total)));
                holder.Total.setText("TOTAL : " + totalTemp);
                //calculations ends here

                holder.MIN.setEnabled(false);
                holder.ADD.setEnabled(false);
                holder.progress_cart_row.setVisibility(View.VISIBLE);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, APP.URL + "admin/pur_orp/qty_cart_update.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                if(response.equals("Added Successfully")){
                                    // Confirmed quantity is stored in the model, the same as in
                                    // the plus path.
                                    cartLIST.setQty(holder.QTY.getText().toString());

                                    Toast.makeText(context, "Quantity is changed", Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);

                                } else {

                                    // back to the quantity the server holds
                                    number1 = Integer.parseInt(cartLIST.getQty());
                                    holder.QTY.setText(number1 + "");
                                    //for calculation
                                    String RateValue = cartLIST.getPRate();
                                    double Rate = RateValue.isEmpty() ? 0 : Double.parseDouble(RateValue);

                                    String AmtValue = holder.QTY.getText().toString();
                                    double Amt = AmtValue.isEmpty() ? 0 : Double.parseDouble(AmtValue);

                                    Double Total = Rate * Amt;

                                    String totalTemp = Double.toString(Double.parseDouble(df2.format(Total)));
                                    holder.Total.setText("TOTAL : " + totalTemp);
                                    //calculations ends here

                                    Toast.makeText(context, "Error changing the quantity", Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);

                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // On a network error the display returns to the last confirmed
                                // quantity stored in the model, rather than adding one back.
                                number1 = Integer.parseInt(cartLIST.getQty());
                                holder.QTY.setText(number1 + "");
                                //for calculation
                                String RateValue = cartLIST.getPRate();
                                double Rate = RateValue.isEmpty() ? 0 : Double.parseDouble(RateValue);

                                String AmtValue = holder.QTY.getText().toString();
                                double Amt = AmtValue.isEmpty() ? 0 : Double.parseDouble(AmtValue);

                                Double Total = Rate * Amt;

                                String totalTemp = Double.toString(Double.parseDouble(df2.format(Total)));
                                holder.Total.setText("TOTAL : " + totalTemp);
                                //calculations ends here

                                holder.MIN.setEnabled(true);
                                holder.ADD.setEnabled(true);
                                holder.progress_cart_row.setVisibility(View.INVISIBLE);

                                Toast.makeText(context, "ERROR...Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }) {

                    // Builds the same body as the plus request; only the quantity read from the
                    // view differs.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();

                        if (!cartLIST.getChoice().isEmpty()) {
                            post_choice = cartLIST.getChoice();
                        } else {
                            post_choice = "";
                        }

                        double price = Double.parseDouble(cartLIST.getPRate());
                        double qty = Double.parseDouble(holder.QTY.getText().toString());
                        cartAdapter.this.Total = price * qty;
                        amt_gst = cartAdapter.this.Total * 5 / 100;
                        double grand_total_pur = cartAdapter.this.Total;

                        params.put("email", Person.customer_email);
                        params.put("product_id", holder.product_id_remove.getText().toString());
                        params.put("amount", String.valueOf(grand_total_pur));
                        params.put("Rate", String.valueOf(cartLIST.getPRate()));
                        params.put("qty", holder.QTY.getText().toString());
                        params.put("tax_amt", String.valueOf(amt_gst));
                        params.put("choice", post_choice);

                        return params;
                    }

                };

                // Add the request to the RequestQueue
                APP.getInstance().addToRequestQueue(stringRequest);
            }
        });

        holder.btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog text and the remove URL read these static values, which the next
                // remove tap on any row overwrites.
                Person.Remove_ItemName = holder.ProName.getText().toString();
                Person.Remove_id = holder.product_id_remove.getText().toString();

                // A new dialog is built on every tap. The dialog field then points to it for the
                // success path to dismiss.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.fragment_question_remove);

                dialog.show();

                TextView removeTxt = dialog.findViewById(R.id.txt_question_remove);
                removeTxt.setText("Are you sure that you want to remove " + Person.Remove_ItemName + "?");

                // The confirm button sends the remove request for the line bound when the remove
                // tap was wired.
                final Button dialogButton = dialog.findViewById(R.id.frag_remove_item_cart);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // block repeated taps for five seconds
                        dialogButton.setEnabled(false);
                        // The main-thread Handler re-enables the button later; the failure paths
                        // below re-enable it sooner.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogButton.setEnabled(true);

                            }
                        }, 5000);


                        // A line without a choice uses the plain remove endpoint. Otherwise the
                        // choice is sent too, so only that variant is removed.
                        if(cartLIST.getChoice().isEmpty()){

                            ptoURL = APP.URL + "remove_order_pur.php?" +
                                    "product_id=" + Uri.encode(Person.Remove_id) +
                                    "&email=" + Uri.encode(Person.customer_email) +
                                    "&qty="+Uri.encode(holder.QTY.getText().toString());

                        } else {

                            ptoURL = APP.URL + "remove_order_1_pur.php?" +
                                    "product_id=" + Uri.encode(Person.Remove_id) +
                                    "&choice=" + Uri.encode(cartLIST.getChoice()) +
                                    "&email=" + Uri.encode(Person.customer_email) +
                                    "&qty="+Uri.encode(holder.QTY.getText().toString());

                        }

                        // The parameters travel in the query string even though the method is
                        // POST.
                        final StringRequest request =
                                new StringRequest(Request.Method.POST, ptoURL,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {

                                                // The reply is checked by substring. The "1" and "0"
                                                // checks are independent, so a reply containing both
                                                // digits runs both branches.
                                                if(response.contains("1")){

                                                    dialog.dismiss();

                                                    // remove the line itself: position indexes the shown list
                                                    cartlist.remove(cartLIST);
                                                    // Compares references. After a filter has published
                                                    // its own list, the line is in two lists and must be
                                                    // removed from both.
                                                    if (CartlistFiltered != cartlist) {
                                                        CartlistFiltered.remove(cartLIST);
                                                    }
                                                    notifyItemRemoved(position);
                                                    // Rebinds every row so each row's handlers capture
                                                    // current positions.
                                                    notifyDataSetChanged();

                                                }

                                                if(response.contains("0")){

                                                    Toast.makeText(context, "Error removing item",Toast.LENGTH_LONG).show();
                                                    // Lets the user retry at once instead of waiting for
                                                    // the five-second re-enable.
                                                    dialogButton.setEnabled(true);

                                                }

                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        Toast.makeText(context, "Error adding item",Toast.LENGTH_LONG).show();
                                        dialogButton.setEnabled(true);

                                    }
                                });


                        //Adding request to the queue
                        APP.getInstance().addToRequestQueue(request);

                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, matching the indexes used in onBindViewHolder.
        return CartlistFiltered.size();
    }
    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Android runs performFiltering off the main thread and
        // publishResults on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Cartlist> filtered;
                if (charString.isEmpty()) {
                    // An empty query shows the full list object itself, so the two lists are the
                    // same reference again.
                    filtered = cartlist;
                } else {
                    List<Cartlist> filteredList = new ArrayList<>();
                    for (Cartlist row : cartlist) {
                        // name match condition
                        if (row.getPName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and rebinds all rows; the full list is left untouched.
                CartlistFiltered = (ArrayList<Cartlist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Receives the Cartlist for a tapped row.
     */
    public interface CARTAdapterListener {
        void onCARTSelected(Cartlist contact);
    }
}
