/*
 * Binds staff_replist rows into a RecyclerView of "Name" and "Role" lines and filters them by
 * email. The constructor makes the full list and the shown list the same object. The filter builds
 * a new shown list from the full one and publishes it. A tap on a row hands the shown row at that
 * position to the listener.
 */
package com.solvolix.quiqsales.Masters.Staff;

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

public class staff_rep_adapter extends RecyclerView.Adapter<staff_rep_adapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Full unfiltered source; every filter pass scans this list, so a filtered result must never
     * be stored here.
     */
    private List<staff_replist> SACList;
    /**
     * Rows actually displayed; count, binding and clicks all index into this list so positions
     * match what the user sees. It starts as the same object as SACList.
     */
    private List<staff_replist> SACListFiltered;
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
                    // Reads from the filtered list because adapter positions refer to displayed
                    // rows; after a search, position 0 is the first match, not the first staff
                    // member.
                    listener.onSACSelected(SACListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


    public staff_rep_adapter(Context context, List<staff_replist> SACList, SACAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.SACList = SACList;
        this.SACListFiltered = SACList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edit_staff_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

   @Override
    public void onBindViewHolder(@NonNull staff_rep_adapter.MyViewHolder holder, int position) {
        staff_replist staff = SACListFiltered.get(position);
        holder.ProName_replace_staff.setText("Name : "+staff.getVendor_name());
        holder.ProRole_replace_staff.setText("Role : "+staff.getRole());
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
                List<staff_replist> filtered;
                // An empty query restores the full list object itself rather than a copy, so
                // clearing the search box shows every row again.
                if (charString.isEmpty()) {
                    filtered = SACList;
                } else {
                    List<staff_replist> filteredList = new ArrayList<>();
                    // Every row is tested against the whole query as a substring; for example, the
                    // query "Sa" keeps a row whose email contains "sa" anywhere.
                    for (staff_replist row : SACList) {

                        // case-insensitive match on the email
                        if (row.getEmail().toLowerCase().contains(charString.toLowerCase())) {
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
                // publishResults runs on the UI thread after performFiltering ran on a worker
                // thread. Swapping the reference here and then notifying redraws all rows from the
                // new list.
                SACListFiltered = (ArrayList<staff_replist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the hosting screen to receive the tapped row.
     */
    public interface SACAdapterListener {
        void onSACSelected(staff_replist staff);
    }

}
