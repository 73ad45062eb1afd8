/*
 * Shows supplier rows (company, name, phone, email) in a RecyclerView and filters them by a
 * case-insensitive match on part of the company name. It keeps the full list and a filtered list.
 * Binding, the item count and row taps all read the filtered list, and the Filter swaps a new
 * filtered list in and redraws. A tapped row's supplier is passed to the listener, which the
 * activity implements.
 */
package com.solvolix.quiqsales.Purchase.Main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.R;

import java.util.ArrayList;
import java.util.List;

public class salesAdapter extends RecyclerView.Adapter<salesAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * The caller's own list instance, so the caller's changes to it show up here once it calls
     * notifyDataSetChanged.
     */
    private List<SALESlist> SALESlist;
    /**
     * The rows on screen; it starts as the same reference as the full list and is replaced
     * whenever a filter publishes.
     */
    private List<SALESlist> SALESlistFiltered;
    private SALESAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView company, name, phone, email;

        public MyViewHolder(final View view) {
            super(view);

            company = view.findViewById(R.id.CName_select);
            name = view.findViewById(R.id.Cperson_select);
            email = view.findViewById(R.id.CEmail_select);
            phone = view.findViewById(R.id.CPhone_select);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected contact in callback
                    listener.onSALESSelected(SALESlistFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


    public salesAdapter(Context context, List<SALESlist> SALESlist, SALESAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.SALESlist = SALESlist;
        this.SALESlistFiltered = SALESlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.company_select_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SALESlist SALESlist = SALESlistFiltered.get(position);
        holder.company.setText("Company : " + SALESlist.getCompany());
        holder.name.setText("Name : " + SALESlist.getName());
        holder.phone.setText("Phone : " + SALESlist.getPhone());
        holder.email.setText("Email : " + SALESlist.getEmail());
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
                if (charString.isEmpty()) {
                    // An empty query puts the full list back, as the same reference and not a
                    // copy.
                    filtered = SALESlist;
                } else {
                    List<SALESlist> filteredList = new ArrayList<>();
                    for (SALESlist row : SALESlist) {
                        // Both sides are lowercased, so the query "mart" matches a company named
                        // "QuickMart".
                        if (row.getCompany().toLowerCase().contains(charString.toLowerCase())) {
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
                // The cast holds because the full list passed in by the activity and the list
                // built above are both ArrayLists.
                SALESlistFiltered = (ArrayList<SALESlist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface SALESAdapterListener {
        void onSALESSelected(SALESlist SALESlist);
    }
}
