/*
 * Shows customer rows in a RecyclerView and narrows them by company text. The adapter keeps two
 * lists: SACList, the full data, and SACListFiltered, what is displayed; both start as the same
 * list, and getFilter swaps only the displayed one. Binding, item count and taps all read
 * SACListFiltered, so a tapped position maps to the row on screen, and select passes that row to
 * the SACAdapterListener.
 */
package com.solvolix.quiqsales.Masters.Customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of customers (name and company) with a company filter. supplier_rep_adapter builds on it and
 * only changes the listener's item type through select().
 */
public class customer_rep_adapter extends RecyclerView.Adapter<customer_rep_adapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<? extends customer_replist> SACList;
    /**
     * Points at SACList itself until a non-empty query is filtered, then at the new list the
     * filter built.
     */
    private List<? extends customer_replist> SACListFiltered;
    private SACAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ProName_replace_staff, ProRole_replace_staff;

        public MyViewHolder(View view) {
            super(view);

            ProName_replace_staff = view.findViewById(R.id.ProName_replace_staff);
            ProRole_replace_staff = view.findViewById(R.id.ProRole_replace_staff);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the filtered list, not SACList, because the adapter position indexes
                    // what is shown.
                    select(SACListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    public customer_rep_adapter(Context context, List<? extends customer_replist> SACList, SACAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.SACList = SACList;
        this.SACListFiltered = SACList;
    }

    /**
     * Hands the tapped row to the listener.
     */
    protected void select(customer_replist customer) {
        listener.onSACSelected(customer);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edit_staff_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        customer_replist customer = SACListFiltered.get(position);
        holder.ProName_replace_staff.setText("Name : " + customer.getVendor_name());
        holder.ProRole_replace_staff.setText("Company : " + customer.getCompany());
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
                List<? extends customer_replist> filtered;
                // An empty query restores the full list itself, not a copy.
                if (charString.isEmpty()) {
                    filtered = SACList;
                } else {
                    List<customer_replist> filteredList = new ArrayList<>();
                    for (customer_replist row : SACList) {

                        // case-insensitive match on the company
                        if (row.getCompany().toLowerCase().contains(charString.toLowerCase())) {
                            // Example: the query "TRA" keeps a row whose company is "Tata
                            // Traders", since both sides are lower-cased before contains.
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
                // Runs on the main thread; the unchecked cast holds because performFiltering
                // always stores a list of customer_replist rows.
                SACListFiltered = (List<? extends customer_replist>) filterResults.values;
                // A full refresh, since the new list can differ from the old one at any position.
                notifyDataSetChanged();
            }
        };
    }

    public interface SACAdapterListener {
        void onSACSelected(customer_replist customer);
    }

}
