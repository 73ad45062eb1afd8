/*
 * Binds customer records to rows showing company, name, phone and email, and reports a tapped row
 * to the listener. It keeps two list references. The full list is the caller's own object, so the
 * caller's in-place updates appear after notifyDataSetChanged. The shown list is what the filter
 * swaps for the subset whose company contains the query, ignoring case. Row count, binding and
 * clicks all index the shown list.
 */
package com.solvolix.quiqsales.Sales.Main;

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

public class salesAdapter extends RecyclerView.Adapter<salesAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<SALESlist> SALESlist;
    /**
     * Starts as the same object as the full list. After any filter run it may be a separate list.
     */
    private List<SALESlist> SALESlistFiltered;
    private SALESAdapterListener listener;

    public salesAdapter(Context context, List<SALESlist> SALESlist, SALESAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.SALESlist = SALESlist;
        this.SALESlistFiltered = SALESlist;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView company, name, phone, email;

        public MyViewHolder(View view) {
            super(view);

            company = view.findViewById(R.id.CName_select);
            name = view.findViewById(R.id.Cperson_select);
            email = view.findViewById(R.id.CEmail_select);
            phone = view.findViewById(R.id.CPhone_select);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is taken from the shown list, so a tap on a filtered view picks the
                    // right record. With query "ac", rows "Acme" and "Pacific" are kept, and a tap
                    // on position 1 gives "Pacific".
                    listener.onSALESSelected(SALESlistFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.company_select_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final SALESlist saleslist = SALESlistFiltered.get(position);

        holder.company.setText("Company : " + saleslist.getCompany());
        holder.name.setText("Name : " + saleslist.getName());
        holder.phone.setText("Phone : " + saleslist.getPhone());
        holder.email.setText("Email : " + saleslist.getEmail());
    }

    @Override
    public int getItemCount() {

        return SALESlistFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<SALESlist> filtered;
                // An empty query returns the full list itself, not a copy, so later in-place
                // updates to it show again.
                if (charString.isEmpty()) {
                    filtered = SALESlist;
                } else {
                    List<SALESlist> filteredList = new ArrayList<>();
                    for (SALESlist row : SALESlist) {
                        // Both sides are lowercased, so "acme" matches "ACME Traders". A null
                        // company would throw here.
                        if (row.getCompany().toLowerCase().contains(charString.toLowerCase()) ) {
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
                // Runs on the main thread after performFiltering. It replaces the shown list and
                // redraws every row.
                SALESlistFiltered = (ArrayList<SALESlist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface SALESAdapterListener {
        void onSALESSelected(SALESlist saleslist);
    }
}
