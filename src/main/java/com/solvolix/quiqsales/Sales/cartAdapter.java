/*
 * Shows the items of a shopping cart in a RecyclerView and lets the user raise or lower a line's
 * quantity, remove a line, and filter lines by product name. Each quantity change is shown at
 * once, then posted to the server through the request queue of APP. The server's reply either
 * commits the new quantity into the Cartlist item or rolls the shown value back. Two list fields
 * hold the full cart and the shown subset, and the filter replaces the subset. Binding, counting
 * and click handling all index the shown subset, so a published filter changes what each position
 * means.
 */
package com.solvolix.quiqsales.Sales;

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

/**
 * Filterable lets a search box narrow the rows; getFilter builds a new Filter on each call, and
 * every Filter it returns replaces the same CartlistFiltered field.
 */
public class cartAdapter extends RecyclerView.Adapter<cartAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * The full cart; removals are applied here so that a later empty filter query brings back only
     * the remaining items.
     */
    private List<Cartlist> cartlist;
    /**
     * The rows actually shown; it starts as the same list object as cartlist and is replaced only
     * by publishResults.
     */
    private List<Cartlist> CartlistFiltered;
    private CARTAdapterListener listener;
    /**
     * Keeps at most two decimals, with no grouping separators, and always uses a dot whatever the
     * device locale, so the formatted text can be parsed back by Double.parseDouble.
     */
    private DecimalFormat df2 = new DecimalFormat("#############.##", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Scratch counters shared by every row; each click handler or callback reads the shown
     * quantity into one of them before changing it, so neither holds a value between events.
     */
    private int number = 1 ;
    private int number1 = 1 ;
    /**
     * Also shared by all rows and rewritten in each getParams call just before it is sent.
     */
    String post_choice ;
    /**
     * Line amount and 5 percent of it, recomputed by each quantity request; they hold the most
     * recent request's values, not a cart total.
     */
    private double Total = 0.0;
    private double amt_gst=0.0;
    /**
     * Holds only the most recently opened remove dialog, and the removal callback dismisses
     * whatever dialog this field holds when the reply arrives.
     */
    private Dialog dialog;
    String ptoURL ;

    /**
     * Lets the host screen react when a whole row is tapped; the row's buttons do not pass through
     * this listener.
     */
    public interface CARTAdapterListener{
        void onCARTSelected(Cartlist cartlist);
    }

    /**
     * Both list fields are set to the caller's list object, so until a filter is published, a
     * removal from one is seen through the other.
     */
    public cartAdapter(Context context, List<Cartlist> cartlist, CARTAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.cartlist = cartlist;
        this.CartlistFiltered = cartlist;
    }

    /**
     * Holds the row's views, looked up once per inflated row and then reused as RecyclerView
     * recycles the row for other positions.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ProName, Rate,Total , QTY, product_id_remove, Choice_cart;
        Button ADD,MIN,btnremove;
        ImageView thumbnail;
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

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the item given to the listener
                    // matches the row's current place in the shown list, not the position it was
                    // first bound at.
                    listener.onCARTSelected(CartlistFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the
        // parent's layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.cart_item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every handler set below captures this item and this holder, so the callbacks write back
        // to the Cartlist that was bound here.
        final Cartlist cartLIST = CartlistFiltered.get(position);
        // The product id is kept in a view so that the request bodies and the remove dialog can
        // read it back from the row.
        holder.product_id_remove.setText(String.valueOf(cartLIST.getId()));
        // Hyphens in the choice are shown as spaces, e.g. a choice of "Large-Red" shows as "Name -
        // Large Red"; the raw choice is still what the requests send.
        String repl = cartLIST.getChoice();
        String repl1 = repl.replace("-"," ");
        if(!cartLIST.getChoice().isEmpty()){
            holder.ProName.setText(cartLIST.getPName()+ " - "+ repl1);
        }else{
            holder.ProName.setText(String.valueOf(cartLIST.getPName()));
        }

        holder.Rate.setText( "Rate : " + cartLIST.getPRate()+ "/"+cartLIST.getP_UOM());
        // The image arrives as Base64 text, which is decoded to raw bytes that Glide loads
        // directly with no resizing transformation.
        byte[] decodedString = Base64.decode(cartLIST.getPImage(), Base64.NO_WRAP);
        Glide.with(context).load(decodedString).apply(RequestOptions.noTransformation()).into(holder.thumbnail);
        holder.QTY.setText(String.valueOf(cartLIST.getQty()));

        String pRate = cartLIST.getPRate();
        // An empty rate or quantity counts as 0, so a line with no rate shows a total of 0.0
        // instead of failing to parse.
        double Rate = pRate.isEmpty() ? 0 : Double.parseDouble(pRate);
        String qty = cartLIST.getQty();
        double Qty = qty.isEmpty() ? 0 : Double.parseDouble(qty);
        double total = Rate * Qty;

        // Formatting and parsing back yields a double with at most two decimals, and
        // Double.toString always adds a fractional part: 10 × 2 gives "20" and then "20.0", and
        // 3.333 × 3 = 9.999 rounds to "10" and shows as "10.0".
        String tot = Double.toString(Double.parseDouble(df2.format(total)));
        holder.Total.setText("TOTAL : " + tot);

        // The increase is shown at once, before the server answers; only the "Added Successfully"
        // reply stores the new quantity in the Cartlist item.
        holder.ADD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from the quantity on screen, not from the stored one, so a value shown
                // but not yet committed is raised further.
                number1 = Integer.parseInt(holder.QTY.getText().toString());
                number1++;
                holder.QTY.setText(""+ number1 );
                String pRate = cartLIST.getPRate();
                double Rate = pRate.isEmpty() ? 0 : Double.parseDouble(pRate);
                String qty = holder.QTY.getText().toString();
                double Qty = qty.isEmpty() ? 0 : Double.parseDouble(qty);
                double total = Rate * Qty;

                String tot = Double.toString(Double.parseDouble(df2.format(total)));
                holder.Total.setText("TOTAL : " + tot);

                // Both buttons stay disabled and the spinner shows while the request is pending,
                // which keeps a second change on the row from starting until a reply arrives.
                holder.MIN.setEnabled(false);
                holder.ADD.setEnabled(false);
                holder.progress_cart_row.setVisibility(View.VISIBLE);
                // The server reply is compared as exact text against three fixed messages, and the
                // same qty_cart_update.php endpoint serves both increase and decrease, told apart
                // by the add parameter.
                APP.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, APP.URL + "qty_cart_update.php",

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Server rejected the increase: step the shown quantity back down
                                if(response.equals("Cannot add more Quantity")){
                                    // Steps the shown value down by one but never below 1; at 1
                                    // the text is left as it is, e.g. a rejected increase from 4
                                    // to 5 shows 4 again.
                                    number = Integer.parseInt(holder.QTY.getText().toString());
                                    if(number <= 1 ){
                                        number = 1 ;
                                    }else{
                                        number--;
                                        holder.QTY.setText(""+ number );
                                    }

                                    String pRate = cartLIST.getPRate();
                                    double Rate = pRate.isEmpty() ? 0 : Double.parseDouble(pRate);
                                    String qty = holder.QTY.getText().toString();
                                    double Qty = qty.isEmpty() ? 0 : Double.parseDouble(qty);
                                    double total = Rate * Qty;

                                    String tot = Double.toString(Double.parseDouble(df2.format(total)));
                                    holder.Total.setText("TOTAL : " + tot);

                                    Toast.makeText(context, "Cannot add more Quantity",Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);
                                }
                                if(response.equals("Added Successfully")){
                                    // Only here does the shown quantity become the stored one,
                                    // which the decrease handler later uses to roll back.
                                    cartLIST.setQty(holder.QTY.getText().toString());
                                    Toast.makeText(context, "Quantity is changed",Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);
                                }
                                if (response.equals("Error Adding to cart")){
                                    // Same roll-back as the rejection branch: the shown quantity
                                    // drops by one, with a floor of 1, and the total is recomputed
                                    // from it.
                                    number = Integer.parseInt(holder.QTY.getText().toString());

                                    if(number <= 1 ){
                                        number = 1 ;
                                    }else{
                                        number--;
                                        holder.QTY.setText(""+ number );
                                    }

                                    String pRate = cartLIST.getPRate();
                                    double Rate = pRate.isEmpty() ? 0 : Double.parseDouble(pRate);
                                    String qty = holder.QTY.getText().toString();
                                    double Qty = qty.isEmpty() ? 0 : Double.parseDouble(qty);
                                    double total = Rate * Qty;

                                    String tot = Double.toString(Double.parseDouble(df2.format(total)));
                                    holder.Total.setText("TOTAL : " + tot);

                                    Toast.makeText(context, "Error changing the quantity",Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure rolls the shown quantity back one step, the
                        // same way as a rejected reply, and then re-enables the row.
                        number = Integer.parseInt(holder.QTY.getText().toString());

                        if(number <= 1 ){
                            number = 1 ;
                        }else{
                            number--;
                            holder.QTY.setText(""+ number );
                        }

                        String pRate = cartLIST.getPRate();
                        double Rate = pRate.isEmpty() ? 0 : Double.parseDouble(pRate);
                        String qty = holder.QTY.getText().toString();
                        double Qty = qty.isEmpty() ? 0 : Double.parseDouble(qty);
                        double total = Rate * Qty;

                        String tot = Double.toString(Double.parseDouble(df2.format(total)));
                        holder.Total.setText("TOTAL : " + tot);

                        holder.MIN.setEnabled(true);
                        holder.ADD.setEnabled(true);
                        holder.progress_cart_row.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, "ERROR...Please try again", Toast.LENGTH_SHORT).show();
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params = new HashMap<>();

                        if(!cartLIST.getChoice().isEmpty()) {
                            post_choice = cartLIST.getChoice();
                        }else {
                            post_choice = "";
                        }

                        // Unlike the display code, this parses the rate with no empty check, and
                        // the amount is rate times the shown quantity, e.g. rate 40 and quantity 3
                        // give amount 120.0.
                        double rate = Double.parseDouble(cartLIST.getPRate());
                        double qty = Double.parseDouble(holder.QTY.getText().toString());
                        Total = (rate * qty);
                        // Five percent of the amount, sent as tax_amt: for an amount of 120.0 this
                        // is 6.0.
                        amt_gst = ((Total * 5)/100);
                        double total = Total ;

                        // The customer is identified by the email held in Person's static field,
                        // so that field must be set before any quantity change.
                        params.put("email", Person.customer_email);
                        params.put("product_id", holder.product_id_remove.getText().toString());
                        params.put("amount", String.valueOf(total));
                        params.put("Rate", String.valueOf(cartLIST.getPRate()));
                        params.put("qty",holder.QTY.getText().toString());
                        params.put("tax_amt", String.valueOf(amt_gst));
                        params.put("choice", post_choice);
                        // "ok" marks the request as an increase; the decrease handler sends the
                        // same fields with "no".
                        params.put("add","ok");
                        return params;
                    }
                });
            }
        });

        // A decrease is shown at once like an increase, but its roll-back restores the stored
        // quantity instead of stepping by one.
        holder.MIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At 1 the shown quantity stays 1, yet the request is still sent with quantity 1.
                number = Integer.parseInt(holder.QTY.getText().toString());
                if(number <= 1 ){
                    number = 1 ;
                }else{
                    number--;
                    holder.QTY.setText(""+ number );
                }
                String pRate = cartLIST.getPRate();
                double Rate = pRate.isEmpty() ? 0 : Double.parseDouble(pRate);
                String qty = holder.QTY.getText().toString();
                double Qty = qty.isEmpty() ? 0 : Double.parseDouble(qty);
                double total = Rate * Qty;

                String tot = Double.toString(Double.parseDouble(df2.format(total)));
                holder.Total.setText("TOTAL : " + tot);

                // Locks the row's buttons and shows the spinner until one of the callbacks below
                // re-enables them.
                holder.MIN.setEnabled(false);
                holder.ADD.setEnabled(false);
                holder.progress_cart_row.setVisibility(View.VISIBLE);
                // Posts to the same endpoint as the increase, with add set to "no".
                APP.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, APP.URL + "qty_cart_update.php",

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Server rejected the decrease: show again the quantity it holds
                                if(response.equals("Cannot add more Quantity")){
                                    // Shows the last committed quantity again, e.g. a stored 3
                                    // lowered to 2 on screen goes back to 3 when the server
                                    // refuses.
                                    number1 = Integer.parseInt(cartLIST.getQty());
                                    holder.QTY.setText(""+ number1 );
                                    String pRate = cartLIST.getPRate();
                                    double Rate = pRate.isEmpty() ? 0 : Double.parseDouble(pRate);
                                    String qty = holder.QTY.getText().toString();
                                    double Qty = qty.isEmpty() ? 0 : Double.parseDouble(qty);
                                    double total = Rate * Qty;

                                    String tot = Double.toString(Double.parseDouble(df2.format(total)));
                                    holder.Total.setText("TOTAL : " + tot);

                                    Toast.makeText(context, "Cannot add more Quantity",Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);
                                }
                                // Stores the lowered quantity as the committed value for later
                                // roll-backs.
                                if(response.equals("Added Successfully")){
                                    cartLIST.setQty(holder.QTY.getText().toString());
                                    Toast.makeText(context, "Quantity is changed",Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);
                                }
                                if (response.equals("Error Adding to cart")){
                                    // Rolls the shown quantity back to the stored value and
                                    // recomputes the line total from it.
                                    number1 = Integer.parseInt(cartLIST.getQty());

                                    holder.QTY.setText(""+ number1 );
                                    String pRate = cartLIST.getPRate();
                                    double Rate = pRate.isEmpty() ? 0 : Double.parseDouble(pRate);
                                    String qty = holder.QTY.getText().toString();
                                    double Qty = qty.isEmpty() ? 0 : Double.parseDouble(qty);
                                    double total = Rate * Qty;

                                    String tot = Double.toString(Double.parseDouble(df2.format(total)));
                                    holder.Total.setText("TOTAL : " + tot);

                                    Toast.makeText(context, "Error changing the quantity",Toast.LENGTH_SHORT).show();
                                    holder.MIN.setEnabled(true);
                                    holder.ADD.setEnabled(true);
                                    holder.progress_cart_row.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request the row shows the stored quantity again and becomes
                        // usable once more.
                        number1 = Integer.parseInt(cartLIST.getQty());
                        holder.QTY.setText(""+ number1 );
                        String pRate = cartLIST.getPRate();
                        double Rate = pRate.isEmpty() ? 0 : Double.parseDouble(pRate);
                        String qty = holder.QTY.getText().toString();
                        double Qty = qty.isEmpty() ? 0 : Double.parseDouble(qty);
                        double total = Rate * Qty;

                        String tot = Double.toString(Double.parseDouble(df2.format(total)));
                        holder.Total.setText("TOTAL : " + tot);

                        holder.MIN.setEnabled(true);
                        holder.ADD.setEnabled(true);
                        holder.progress_cart_row.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, "ERROR...Please try again", Toast.LENGTH_SHORT).show();
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params = new HashMap<>();
                        if(!cartLIST.getChoice().isEmpty()) {
                            post_choice = cartLIST.getChoice();
                        }else {
                            post_choice = "";
                        }

                        // Builds the same amount and 5 percent tax from the lowered quantity, e.g.
                        // rate 40 and quantity 2 give 80.0 and 4.0.
                        double rate = Double.parseDouble(cartLIST.getPRate());
                        double qty = Double.parseDouble(holder.QTY.getText().toString());
                        Total = (rate * qty);
                        amt_gst = ((Total * 5)/100);
                        double total = Total ;

                        params.put("email", Person.customer_email);
                        params.put("product_id", holder.product_id_remove.getText().toString());
                        params.put("amount", String.valueOf(total));
                        params.put("Rate", String.valueOf(cartLIST.getPRate()));
                        params.put("qty",holder.QTY.getText().toString());
                        params.put("tax_amt", String.valueOf(amt_gst));
                        params.put("choice", post_choice);
                        // "no" tells the endpoint that this request lowers the quantity.
                        params.put("add","no");
                        return params;
                    }
                });
            }
        });

        // Removal asks for confirmation in a dialog before anything is sent.
        holder.btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name and id are copied into Person's static fields, and the confirm handler
                // reads the id back from there when it builds the URL.
                Person.Remove_ItemName = holder.ProName.getText().toString();
                Person.Remove_id = holder.product_id_remove.getText().toString();
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.fragment_question_remove);
                dialog.show();
                TextView removeTxt = dialog.findViewById(R.id.txt_question_remove);
                removeTxt.setText("Are you sure that you want to remove "+Person.Remove_ItemName + "?");

                final Button dialogButton = dialog.findViewById(R.id.frag_remove_item_cart);
                dialogButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // The confirm button is disabled for 5000 ms after each tap, and sooner
                        // again on an error reply, which blocks quick repeat taps from sending
                        // several remove requests.
                        dialogButton.setEnabled(false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogButton.setEnabled(true);
                            }
                        },5000);

                        // Lines with no choice go to remove_order.php; lines with a choice use
                        // remove_order_1.php and also send the choice. The id, choice and email
                        // are URL-encoded, and the quantity is appended as shown.
                        if(cartLIST.getChoice().isEmpty()){
                            ptoURL = APP.URL + "remove_order.php?product_id="+ Uri.encode(Person.Remove_id) + "&email="+ Uri.encode(Person.customer_email)+"&qty="+holder.QTY.getText().toString();
                        }else{
                            ptoURL = APP.URL + "remove_order_1.php?product_id="+ Uri.encode(Person.Remove_id) + "&choice="+ Uri.encode(cartLIST.getChoice())+"&email="+ Uri.encode(Person.customer_email)+"&qty="+holder.QTY.getText().toString();
                        }

                        // The values travel in the query string even though the method is POST,
                        // since this request defines no body parameters.
                        APP.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, ptoURL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The reply is checked for the substrings "1" and "0" in
                                        // two separate if blocks, so a reply containing both runs
                                        // both blocks.
                                        if(response.contains("1")){
                                            dialog.dismiss();
                                            // remove the line itself: position indexes the shown list
                                            cartlist.remove(cartLIST);
                                            if (CartlistFiltered != cartlist) {
                                                CartlistFiltered.remove(cartLIST);
                                            }
                                            // The position captured at bind time is reported as
                                            // removed, and then the whole data set is redrawn.
                                            notifyItemRemoved(position);
                                            notifyDataSetChanged();
                                        }
                                        // Keeps the dialog open and re-enables its button so the
                                        // user can confirm again.
                                        if(response.contains("0")){
                                            Toast.makeText(context,"Error removing item",Toast.LENGTH_LONG).show();
                                            dialogButton.setEnabled(true);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed request shows a message and re-enables the confirm
                                // button while the dialog stays open.
                                Toast.makeText(context,"Error adding item",Toast.LENGTH_LONG).show();
                                dialogButton.setEnabled(true);
                            }
                        }));
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so RecyclerView sees only the rows that match the current filter.
        return CartlistFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and then publishResults on the main
        // thread, so the shown list is swapped only on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Cartlist> filtered;
                // An empty query returns the full list object itself, which makes the two fields
                // share one list again.
                if(charString.isEmpty()){
                    filtered = cartlist;
                }
                else{
                    // A case-insensitive substring match on product name only; e.g. "tea" matches
                    // "Green Tea" but not a line whose tea is only in its choice.
                    List<Cartlist> filteredList = new ArrayList<>();
                    for(Cartlist row : cartlist){
                        if(row.getPName().toLowerCase().contains(charString.toLowerCase())){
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
                // Replacing the shown list changes what every position means, so the whole adapter
                // is refreshed instead of single rows.
                CartlistFiltered = (ArrayList<Cartlist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
