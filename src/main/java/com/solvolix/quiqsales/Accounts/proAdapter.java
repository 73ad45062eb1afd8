/*
 * Shows a product's lines, each as a name with an optional flavour and a quantity, in a
 * RecyclerView, and filters them by name. prolists keeps the full list and prolistsFiltered holds
 * the rows on screen. Both start as the caller's list instance, and the Filter replaces
 * prolistsFiltered with a new list when a query is not empty. Row taps are reported to the
 * listener with the item from the displayed list.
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

public class proAdapter extends RecyclerView.Adapter<proAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<PROlist> prolists;
    /**
     * Rows that are actually bound and counted; every position the adapter reports is an index
     * into this list.
     */
    private List<PROlist> prolistsFiltered;
    private PROAdapterListener listener; // implement on Selected method


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView total_detail_pro, Qty_detail_pro, ProName_detail_pro;
        ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            ProName_detail_pro= view.findViewById(R.id.ProName_detail_pro);
            Qty_detail_pro = view.findViewById(R.id.Qty_detail_pro);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tapped item is looked up in the displayed list, so the listener gets the
                    // filtered row at that position, not the row at the same index of the full
                    // list.
                    listener.onPROSelected(prolistsFiltered.get(getAdapterPosition()));
                }
            });

        }

    }

    public proAdapter(Context context, List<PROlist> prolists, PROAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.prolists = prolists;
        this.prolistsFiltered = prolists;
    }

    @Override
    public proAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_pro_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final PROlist prolist = prolistsFiltered.get(position);

        String choice = prolist.getChoice();
        // Hyphens in the flavour become spaces, e.g. name "Cake" with choice "dark-chocolate"
        // shows "Cake - dark chocolate Flavour". An empty choice shows the name alone.
        String p = choice.replace("-", " ");

        if (!choice.isEmpty()) {
            holder.ProName_detail_pro.setText(prolist.getPName() + " - " + p + " Flavour");
        } else {
            holder.ProName_detail_pro.setText(prolist.getPName());
        }

        holder.Qty_detail_pro.setText("QTY : " + prolist.getQty());
    }


    @Override
    public int getItemCount() {
        return prolistsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<PROlist> filtered;
                if (charString.isEmpty()) {
                    filtered = prolists;
                } else {
                    List<PROlist> filteredList = new ArrayList<>();
                    for (PROlist row : prolists) {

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
                // Runs on the main thread and replaces the displayed list before redrawing every
                // row.
                prolistsFiltered = (ArrayList<PROlist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface PROAdapterListener {
        void onPROSelected(PROlist prolist);
    }
}
