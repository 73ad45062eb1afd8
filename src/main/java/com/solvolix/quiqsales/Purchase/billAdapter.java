/*
 * An adapter that lists bill lines, showing for each row its name, optional choice, GST percent,
 * quantity, rate, a computed total and a thumbnail decoded from Base64, and that filters the rows
 * by name. It keeps two lists. BILLlist is the full list given at construction, and
 * BILLlistFiltered is what the rows actually show. Filtering builds the result in performFiltering
 * and swaps it in publishResults, then rebinds every row. A click passes the item from the shown
 * list to the listener.
 */
package com.solvolix.quiqsales.Purchase;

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

public class billAdapter extends RecyclerView.Adapter<billAdapter.MyViewHolder> implements Filterable{

    private Context context;
    private List<BillList> BILLlist;
    private List<BillList> BILLlistFiltered;
    private BillAdapterListener listener;

    public interface  BillAdapterListener{
        void onBillSelected(BillList bill);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView gst_percent_check, ProName, Rate, Total, QTY;
        ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);

            gst_percent_check = view.findViewById(R.id.gst_percent_check);
            ProName = view.findViewById(R.id.ProName_check);
            Rate = view.findViewById(R.id.Rate_check);
            Total = view.findViewById(R.id.Total_check);
            thumbnail = view.findViewById(R.id.thumbnail_check);
            QTY = view.findViewById(R.id.Qty_check);

            // click on the view will be done here
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position indexes BILLlistFiltered, the same list that
                    // onBindViewHolder reads, so the item reported matches the row that was
                    // tapped.
                    listener.onBillSelected(BILLlistFiltered.get(getAdapterPosition()));
                }
            });

        }
    }


    public billAdapter(Context context, List<BillList> sacList, BillAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.BILLlist = sacList;
        // Both fields start as the caller's list object. Until a filter runs, rows reflect that
        // object directly once the adapter is notified.
        this.BILLlistFiltered = sacList;
    }

    @Override

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkout_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final BillList bill = BILLlistFiltered.get(position);
        String text_Choice = bill.getChoice();
        // Hyphens in the choice become spaces. For example, name "Pizza" with choice
        // "Extra-Cheese" shows "Pizza - Extra Cheese Choice", while an empty choice shows just the
        // name.
        String P_Choice= text_Choice.replace("-"," ");

        if(!text_Choice.isEmpty()) {
            holder.ProName.setText(bill.getPName() + " - " +P_Choice+" Choice");
                   }else{
            holder.ProName.setText(bill.getPName());
        }

        holder.gst_percent_check.setText("GST : "+bill.getPGst()+" %");
        holder.QTY.setText("Qty : "+bill.getQty());
        holder.Rate.setText("Rate : "+bill.getPRate());
        // The Base64 image string is decoded to raw bytes, and Glide loads those bytes with no
        // transformation applied.
        byte[] imageAsBytes = Base64.decode(bill.getPImage(), Base64.NO_WRAP);

        // The total is getPGstRate multiplied by the quantity parsed as an int. For example, 105.0
        // with quantity "2" shows "Total : 210.0", and a quantity that is not an integer string
        // throws NumberFormatException.
        Double total = bill.getPGstRate() * Integer.parseInt(bill.getQty());
        holder.Total.setText("Total : "+String.valueOf(total));
        Glide.with(context)
                .load(imageAsBytes)
                .apply(RequestOptions.noTransformation())
                .into(holder.thumbnail);

    }

    @Override
    public int getItemCount() {
        // The count follows the shown list, so it shrinks while a filter is active.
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
                    // An empty query restores the full list object itself.
                    filtered = BILLlist;
                } else {
                    List<BillList> filteredList = new ArrayList<>();
                    for (BillList row : BILLlist) {

                            // name match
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
                // The filtered list reaches the rows only here, on the UI thread, and they are
                // rebound.
                BILLlistFiltered = (ArrayList<BillList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
