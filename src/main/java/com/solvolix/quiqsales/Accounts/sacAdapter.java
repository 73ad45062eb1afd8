/*
 * Lists invoices with number, date, time, amount and payment in a RecyclerView, narrows them by
 * invoice number, and reports taps to a SACAdapterListener. The Filter builds the matching rows
 * from the full list off the main thread. publishResults then makes them the displayed list.
 * Binding, counting and tap lookups all read that displayed list.
 */
package com.solvolix.quiqsales.Accounts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Invoice adapter. sacList holds every invoice and SACListFiltered holds the ones displayed. Both
 * start as the list instance passed in, so changes the caller makes to that list show up until a
 * non-empty filter runs.
 */
public class sacAdapter extends RecyclerView.Adapter<sacAdapter.MyViewHolder>implements Filterable {
    private Context context;
    private List<SAClist> sacList;
    private List<SAClist> SACListFiltered;
    /**
     * Receives the invoice of a tapped row, called from the item view's click listener on the main
     * thread.
     */
    private SACAdapterListener listener; // implement on Selected method

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView OD_Amt, OD_Pay, OD_num, OD_Date, OD_Time;
        ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            OD_num = view.findViewById(R.id.OD_num);
            OD_Time = view.findViewById(R.id.OD_Time);
            OD_Date = view.findViewById(R.id.OD_Date);
            OD_Amt = view.findViewById(R.id.OD_Amt);
            OD_Pay = view.findViewById(R.id.OD_Pay);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() gives the row's current index in the displayed list, so
                    // after filtering the listener gets the invoice the user actually sees.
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
    public sacAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sacmenu_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SAClist saclist = SACListFiltered.get(position);

        // Each field gets a fixed label prefix and the getter values are joined as returned;
        // string concatenation prints a null value as "null".
        holder.OD_num.setText("Invoice : " + saclist.getInvoice_num());
        holder.OD_Date.setText("Date : " + saclist.getInvoiceDate());
        holder.OD_Time.setText("Time : " + saclist.getInvoiceTime());
        holder.OD_Amt.setText("Total Amount : " + saclist.getAmount());
        holder.OD_Pay.setText("Payment : " + saclist.getPayment());
    }

    @Override
    public int getItemCount() {
        // Only displayed rows are counted, so after a filter the adapter reports the narrowed
        // size.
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

                        // invoice number match condition
                        if (row.getInvoice_num().toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the main thread; notifyDataSetChanged is used because filtering can
                // change the displayed set in any way, not only by single inserts or removals.
                SACListFiltered = (ArrayList<SAClist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface SACAdapterListener {
        void onSACSelected(SAClist saclist);
    }
}
