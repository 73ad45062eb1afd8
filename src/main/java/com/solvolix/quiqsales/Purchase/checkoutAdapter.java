/*
 * Shows checkout lines as read-only RecyclerView rows, each with name, optional choice, rate per
 * unit of measure, image, GST percent, quantity and a line total. onBindViewHolder computes the
 * total as the Checklist's getPGstRate value times its quantity. A name filter swaps the list the
 * rows read from, while the full list stays the filtering source. Tapping a row passes the
 * Checklist at that position in the shown list to the CHECKAdapterListener.
 */
package com.solvolix.quiqsales.Purchase;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class checkoutAdapter extends RecyclerView.Adapter<checkoutAdapter.MyViewHolder> implements Filterable {

    /**
     * Caps totals at two decimals with a dot separator, so the text can be parsed back by
     * Double.parseDouble.
     */
    private DecimalFormat df2 = new DecimalFormat( "#############.##", DecimalFormatSymbols.getInstance(Locale.US) );

    private Context context;
    private List<Checklist> checklists;
    /**
     * Rows are bound from this list; it starts as the same reference as checklists.
     */
    private List<Checklist> checklistsFiltered;
    private CHECKAdapterListener listener;
    private Dialog dialog;
    private CartActivity cartActivity;

    public checkoutAdapter(Context context, List<Checklist> checklists, CHECKAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.checklists = checklists;
        this.checklistsFiltered = checklists;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView ProName, Rate, Total, QTY, gst_percent_check;
        ImageView thumbnail;
        Button btnremove;
        TextView product_id_check;

        public MyViewHolder(View view) {
            super(view);

            gst_percent_check = view.findViewById(R.id.gst_percent_check);
            ProName = view.findViewById(R.id.ProName_check);
            Rate = view.findViewById(R.id.Rate_check);
            Total = view.findViewById(R.id.Total_check);
            thumbnail = view.findViewById(R.id.thumbnail_check);
            QTY = view.findViewById(R.id.Qty_check);
            product_id_check = view.findViewById(R.id.product_id_check);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected item in callback
                    listener.onCHECKSelected(checklistsFiltered.get(getAdapterPosition()));
                }
            });

        }
    }

    @Override
    public checkoutAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkout_item_row, parent, false);

        return new checkoutAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final checkoutAdapter.MyViewHolder holder, int position) {

        // Position indexes the shown list, not the full one.
        final Checklist checklist = checklistsFiltered.get(position);

        holder.product_id_check.setText(String.valueOf(checklist.getId()));

        String cart = checklist.getChoice();
        // Dashes become spaces only for the label, which also gets a " Choice" suffix.
        String choice = cart.replace("-", " ");

        if (!choice.isEmpty()){
            holder.ProName.setText(checklist.getPName()+" - "+ choice + " Choice");
        } else {
            holder.ProName.setText(String.valueOf(checklist.getPName()));
        }

        holder.Rate.setText("Rate : " + checklist.getPRate() + "/" + checklist.getP_UOM());

        // getting encoded string from getter method
        String PImage = checklist.getPImage();
        // using Base64 to decode our string and store it in byte array
        byte[] decodedByteArray = Base64.decode(PImage, Base64.NO_WRAP);
        // using glide to load our byte array in imageview
        Glide.with(context).load(decodedByteArray).apply(RequestOptions.noTransformation())
                .into(holder.thumbnail);

        holder.gst_percent_check.setText("GST : " + checklist.getPGst() + " %");
        holder.QTY.setText("Quantity : " + checklist.getQty());

        //for calculation
        String GST_Value = checklist.getPGstRate();
        // An empty value counts as 0. Other non-numeric text would throw NumberFormatException.
        double GSTRATE = GST_Value.isEmpty() ? 0 : Double.parseDouble(GST_Value);

        String AmtValue = checklist.getQty();
        double checkAmt = AmtValue.isEmpty() ? 0 : Double.parseDouble(AmtValue);

        // The line total uses getPGstRate, not getPRate. Example: 105 times quantity 2 gives
        // "TOTAL : 210.0".
        Double check_Total = GSTRATE * checkAmt;

        String check_Temp = Double.toString(Double.parseDouble(df2.format(check_Total)));
        holder.Total.setText("TOTAL : " + check_Temp);
        //calculations ends here

    }

    @Override
    public int getItemCount() {
        return checklistsFiltered.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Checklist> filtered;
                // An empty query shows the full list object itself.
                if (charString.isEmpty()) {
                    filtered = checklists;
                } else {
                    List<Checklist> filteredList = new ArrayList<>();
                    for (Checklist row : checklists) {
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
                // Replaces the shown list and redraws every row.
                checklistsFiltered = (ArrayList<Checklist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Receives the Checklist for a tapped row.
     */
    public interface CHECKAdapterListener {
        void onCHECKSelected(Checklist contact);
    }
}
