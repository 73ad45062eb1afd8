/*
 * Shows product rows with name, rate per unit, GST, product id, choices and a thumbnail decoded
 * from Base64, and filters them by a case-insensitive match on part of the product name. Like the
 * supplier adapter, it keeps a full list and a filtered list, and binding, counting and row taps
 * all read the filtered one. A row tap passes the product to the listener. The plus button instead
 * copies that row's choices, GST, rate and id into static Person fields and then opens
 * AmountFragment as a dialog.
 */
package com.solvolix.quiqsales.Purchase;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class sacAdapter extends RecyclerView.Adapter<sacAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<SAClist> sacList;
    /**
     * The rows on screen; it starts as the same reference as sacList and is replaced by each
     * published filter result.
     */
    private List<SAClist> SACListFiltered;
    private SACAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView Choice_sac, ProName, Rate, Total, product_id_cart, PO_gst;
        ImageView thumbnail;
        Button btnplus;

        public MyViewHolder(final View view) {
            super(view);
            Choice_sac = view.findViewById(R.id.Choice_sac);
            ProName = view.findViewById(R.id.ProName);
            Rate = view.findViewById(R.id.Rate);
            Total = view.findViewById(R.id.Total);
            thumbnail = view.findViewById(R.id.thumbnail);
            btnplus = view.findViewById(R.id.plus_addtocart);
            product_id_cart = view.findViewById(R.id.product_id_cart);
            PO_gst = view.findViewById(R.id.PO_gst);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected product in callback
                    listener.onSACSelected(SACListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


    public sacAdapter(Context context, List<SAClist> sacList, SACAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.sacList = sacList;
        this.SACListFiltered = sacList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sac_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SAClist saclist = SACListFiltered.get(position);

        // Each space becomes ", ", so "Small Large" shows as "Small, Large"; an empty string stays
        // empty.
        String Choices = saclist.getPChoices().replace(" ", ", ");


        if (!Choices.isEmpty()) {
            holder.Choice_sac.setText("Choices : " + Choices);
        }
        else
        {
            // Clearing explicitly stops a recycled holder from keeping the choices text of a
            // product bound earlier.
            holder.Choice_sac.setText("");
        }
        // The GST text stored in this view is what the plus button reads back below.
        holder.PO_gst.setText(saclist.getPGst());
        Log.i("GST_AMT_NEW", saclist.getPGst());
        holder.ProName.setText(saclist.getPName());
        // The id is kept as text in the row so the click handler can parse it back into an int.
        holder.product_id_cart.setText(String.valueOf(saclist.getId()));
        holder.Rate.setText("Rate : " + saclist.getPRate() + "/" + saclist.getP_UOM());

        // NO_WRAP decoding expects the image data without line breaks; text that is not valid
        // Base64 makes decode throw IllegalArgumentException.
        final byte[] imageBytes = Base64.decode(saclist.getPImage(), Base64.NO_WRAP);

        // Loading into the holder's thumbnail replaces any image left from a recycled row;
        // noTransformation applies no crop or scaling transform.
        Glide.with(context).load(imageBytes).apply(RequestOptions.noTransformation()).into(holder.thumbnail);

        // The listener is set again on every bind so it captures this row's saclist and not that of an
        // earlier row using the same recycled holder.
        holder.btnplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Person.Array_Choices_str = saclist.getPChoices();
                // The character class splits on any single space, '*', '|', '/' or '.', so "S M/L"
                // gives [S, M, L]; two delimiters in a row leave an empty entry between them.
                Person.Array_Choices = Person.Array_Choices_str.split("[[ ]*|[//.]]");
                Log.i("array", Arrays.toString(Person.Array_Choices));

                // Reads back the GST shown in this row, which equals this product's getPGst.
                Person.PO_GST = holder.PO_gst.getText().toString();
                // The same rate goes into both Rate_sac and Rate_cart.
                Person.Rate_sac = saclist.getPRate();
                Person.Rate_cart = saclist.getPRate();
                Person.addToCartProductID = Integer.parseInt(holder.product_id_cart.getText().toString());
                // The context must be an AppCompatActivity or the cast throws; the framework
                // getFragmentManager is used, so AmountFragment is shown through the platform
                // fragment manager.
                new AmountFragment().show(((AppCompatActivity) context).getFragmentManager(), "TAG");
            }
        });
    }

    @Override
    public int getItemCount() {
        return SACListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<SAClist> filtered;
                if (charString.isEmpty()) {
                    filtered = sacList;
                } else {
                    List<SAClist> filteredList = new ArrayList<>();
                    for (SAClist row : sacList) {
                        // Matches on the product name only, lowercasing both sides, so "tea"
                        // matches "Green Tea".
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
                // The cast holds because the full list and the list built above are both
                // ArrayLists here.
                SACListFiltered = (ArrayList<SAClist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface SACAdapterListener {
        void onSACSelected(SAClist sac);
    }


    /**
     * Splits a string into one-character strings, so "abc" becomes ["a", "b", "c"] and an empty
     * string gives an empty array.
     */
    public String[] explode(String ch) {

        String[] str1 = new String[ch.length()];
        for (int i = 0; i < ch.length(); i++) {
            str1[i] = String.valueOf(ch.charAt(i));
        }
        return str1;
    }
}
