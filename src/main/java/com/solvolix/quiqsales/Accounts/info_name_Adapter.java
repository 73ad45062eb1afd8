/*
 * Binds a list of bill items to rows that show the product name, quantity and line total. The
 * adapter keeps the full list plus a filtered list, and the rows always draw from the filtered
 * one. getFilter swaps the filtered list for the rows whose product name contains the search text,
 * ignoring case. Tapping a row passes its item from the filtered list to the listener supplied in
 * the constructor.
 */
package com.solvolix.quiqsales.Accounts;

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

public class info_name_Adapter extends RecyclerView.Adapter<info_name_Adapter.MyViewHolder> implements Filterable {

    /**
     * The list the rows are drawn from; it starts as the same list object as BILLlist and is
     * replaced whenever a filter result is published.
     */
    private List<info_name_list> BILLlistFiltered;

    private Context context;
    private INFOAdapterListener listener;

    /**
     * Full, unfiltered source list; filtering always searches this list, never the current
     * filtered one.
     */
    private List<info_name_list> BILLlist;




    /**
     * Callback the owner supplies to learn which bill item was tapped.
     */
    public interface INFOAdapterListener {
        void onINFOSelected(info_name_list billList);

    }

    public info_name_Adapter(Context context, List<info_name_list> BILLlist, INFOAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.BILLlist = BILLlist;
        this.BILLlistFiltered = BILLlist;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item_row, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final info_name_list b_list = BILLlistFiltered.get(position);
        String choices = b_list.getChoice();
        String New;
        // Hyphens in the choice become spaces, so "Dark-Choc" displays as "Name - Dark Choc
        // Flavour". An empty choice shows just the name, and a null choice throws at replace.
        New = choices.replace("-", " ");
        if (!choices.isEmpty()) {
            holder.ProName.setText(b_list.getPName()+ " - " + New +" Flavour");
        } else {
            holder.ProName.setText(b_list.getPName());
        }

        holder.QTY.setText(b_list.getQty());
        // Rate and quantity may have decimals. For example, rate "12.5" and quantity "3" show
        // 37.5. A blank value throws NumberFormatException.
        double Item_total = Double.parseDouble(b_list.getPRate()) * Double.parseDouble(b_list.getQty());
        // String.valueOf on a double always includes a decimal part, so quantity 3 at rate 4 shows
        // "12.0".
        holder.Total.setText(String.valueOf(Item_total));

    }

    @Override
    public int getItemCount() {
        return BILLlistFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<info_name_list> filtered;
                if (charString.isEmpty()) {
                    filtered = BILLlist;
                } else {
                    List<info_name_list> filteredList = new ArrayList<>();
                    for (info_name_list row : BILLlist) {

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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread: it swaps in the new result and redraws every row, since
                // positions may all have shifted.
                BILLlistFiltered = (ArrayList<info_name_list>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ProName, Total, QTY;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ProName = itemView.findViewById(R.id.PName_bill);
            Total = itemView.findViewById(R.id.PTotal_bill);
            QTY = itemView.findViewById(R.id.PQTY_bill);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position indexes the filtered list, so the item passed on is the
                    // one shown in the tapped row, even after filtering.
                    listener.onINFOSelected(BILLlistFiltered.get(getAdapterPosition()));
                }
                                        }

            );

        }

    }
}
