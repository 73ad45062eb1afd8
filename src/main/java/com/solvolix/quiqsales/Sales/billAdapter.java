/*
 * Shows bill rows from a list of BillList items, each with name and chosen option, GST percent,
 * quantity, rate, line total and a thumbnail decoded from Base64. Rows are bound from
 * BILLlistFiltered, which starts as the constructor's list and is swapped by the filter for a
 * name-matched sublist, or that full list again on an empty query. Taps report the filtered item
 * to the given BillAdapterListener.
 */
package com.solvolix.quiqsales.Sales;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class billAdapter extends RecyclerView.Adapter<billAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<BillList> BILLlist;
    private billAdapter.BillAdapterListener listener;
    private List<BillList> BILLlistFiltered;


    /**
     * The holder is an inner class, not static, so its click handler can reach the adapter's
     * listener and current filtered list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView gst_percent_check, ProName, Rate, Total, QTY;
        ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            gst_percent_check = view.findViewById(R.id.gst_percent_check);
            ProName = view.findViewById(R.id.ProName_check);
            Rate =  view.findViewById(R.id.Rate_check);
            Total = view.findViewById(R.id.Total_check);
            thumbnail =  view.findViewById(R.id.thumbnail_check);
            QTY =  view.findViewById(R.id.Qty_check);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the reported item is the one at the
                    // row's current place in the filtered list.
                    listener.onBillSelected(BILLlistFiltered.get(getAdapterPosition()));
                }
            });
        }

    }
    public billAdapter(Context context, List<BillList> BILLlist, BillAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.BILLlist = BILLlist;
        // Both references point at the same list at first, so changes to the caller's list show
        // until a filter result replaces the filtered one.
        this.BILLlistFiltered = BILLlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkout_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final BillList bill = BILLlistFiltered.get(position);
        String choice = bill.getChoice();
        // Hyphens in the choice become spaces, so a choice of "Extra-Cheese" for "Pizza" shows as
        // "Pizza - Extra Cheese Choice"; getChoice must be non-null.
        choice = choice.replace("-"," ");

        if (!choice.isEmpty()) {
            holder.ProName.setText(bill.getPName( ) + " - " + choice + " Choice");
        } else {
            holder.ProName.setText(bill.getPName());
        }
        holder.gst_percent_check.setText("GST : " + bill.getPGst() + " %");
        holder.QTY.setText("Qty : " + bill.getQty());
        holder.Rate.setText( "Rate : " + bill.getPRate());

        // The image string is decoded without line wrapping and the raw bytes are handed to Glide
        // below.
        byte[] decodedString = Base64.decode(bill.getPImage(), Base64.NO_WRAP);
        double Rate = bill.getPGstRate();
        // Quantity is stored as text and parsed here, so a non-numeric value throws
        // NumberFormatException during binding.
        int qty = Integer.parseInt(bill.getQty());
        // The total is GST rate times quantity, so a rate of 105.0 with Qty "2" shows "Total :
        // 210.0".
        double billTotal = Rate * qty;
        holder.Total.setText("Total : "+String.valueOf(billTotal));
        // loading cart bill cover using Glide library
        Glide.with(context).load(decodedString).apply(RequestOptions.noTransformation()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return BILLlistFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<BillList> filtered;
                if (charString.isEmpty()) {
                    // An empty query brings back the whole list.
                    filtered = BILLlist;
                } else {
                    List<BillList> filteredList = new ArrayList<>();
                    for (BillList row : BILLlist) {
                        // name match condition
                        if (row.getPName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    // performFiltering runs on a background thread, so the field is set only in
                    // publishResults, on the UI thread.
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty query passes the constructor's list through unchanged, so this cast
                // needs that list to be an ArrayList.
                BILLlistFiltered = (ArrayList<BillList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    public interface BillAdapterListener {
        void onBillSelected(BillList bill);
    }
}
