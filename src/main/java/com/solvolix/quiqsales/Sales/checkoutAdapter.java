/*
 * Shows cart lines with product name and chosen option, rate per unit, tax percent, quantity,
 * decoded picture and a computed line total. A tapped line is passed to the listener. The adapter
 * holds the caller's list as both full and shown list until the filter swaps the shown one for
 * lines whose product name contains the query. The line total is the value from getPGstRate times
 * the quantity, rounded to at most two decimals.
 */
package com.solvolix.quiqsales.Sales;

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

import androidx.annotation.NonNull;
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

    private Dialog dialog;
    private Context context;
    private List<Checklist> checklists;
    private List<Checklist> checklistsFiltered;
    private CartActivity cartActivity;
    private CHECKAdapterListener listener;
    /**
     * The US symbols force a '.' decimal separator. Double.parseDouble in onBindViewHolder can
     * then read the formatted text back; a comma separator would make that parse fail.
     */
    private DecimalFormat df2 = new DecimalFormat("#############.##", DecimalFormatSymbols.getInstance(Locale.US));

    public checkoutAdapter(Context context, List<Checklist> checklists, CHECKAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.checklists = checklists;
        this.checklistsFiltered = checklists;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView gst_percent_check, ProName, Rate, Total, QTY, product_id_check;
        public ImageView thumbnail;
        Button btnremove;

        public MyViewHolder(View view) {
            super(view);

            gst_percent_check=view.findViewById(R.id.gst_percent_check);
            ProName = view.findViewById(R.id.ProName_check);
            Rate = view.findViewById(R.id.Rate_check);
            Total = view.findViewById(R.id.Total_check);
            thumbnail = view.findViewById(R.id.thumbnail_check);
            QTY = view.findViewById(R.id.Qty_check);
            product_id_check = view.findViewById(R.id.product_id_check);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped line is looked up in the shown list, so it matches what is on
                    // screen after filtering.
                    listener.onCHECKSelected(checklistsFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkout_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position){
        final Checklist checklist = checklistsFiltered.get(position);

       holder.product_id_check.setText(String.valueOf(checklist.getId()));

        String choice=checklist.getChoice();
        // Hyphens in the stored choice become spaces for display. For example, "Extra-Large" on
        // product "Shirt" shows as "Shirt - Extra Large Choice".
        String P_Choice=choice.replace("-"," ");

        // The empty test uses the raw choice. A line with no choice shows the bare product name.
        if(!choice.isEmpty()){
            holder.ProName.setText(checklist.getPName()+" - "+P_Choice+" Choice");
        }else{
            holder.ProName.setText(String.valueOf(checklist.getPName()));

        }

        holder.Rate.setText("Rate : "+String.valueOf(checklist.getPRate())+"/"+checklist.getP_UOM());

        // The picture arrives as Base64 text. It is decoded to raw bytes, and Glide loads those
        // bytes. noTransformation shows the image without cropping or scaling changes.
        byte[] decodedString = Base64.decode(checklist.getPImage(), Base64.NO_WRAP);

        Glide.with(context).load(decodedString).apply(RequestOptions.noTransformation()).into(holder.thumbnail);
        holder.gst_percent_check.setText("GST : "+checklist.getPGst()+" %");

        holder.QTY.setText("Quantity : "+checklist.getQty());

        // An empty rate or quantity counts as 0, so the total becomes 0 instead of throwing.
        // Non-numeric text would still throw NumberFormatException.
        double tamt = 0;
        String pGstRate = checklist.getPGstRate();
        if ( !pGstRate.isEmpty())
            tamt = Double.parseDouble( pGstRate );

        String sCntAmt = checklist.getQty();
        double nCntAmt = 0;
        if ( !sCntAmt.isEmpty())
            nCntAmt = Double.parseDouble( sCntAmt );

        // For example, rate 33.333 and quantity 3 give 99.999.
        Double d_Total_Amt  =  tamt * nCntAmt;
        // Formatting keeps at most two decimals, and parsing back then Double.toString gives the
        // display form. So 99.999 becomes "100" then "100.0", and 12.345 becomes "12.34" by
        // DecimalFormat's default half-even rounding.
        String TOTAL= Double.toString( Double.parseDouble(df2.format(d_Total_Amt))) ;
        holder.Total.setText("TOTAL : "+TOTAL);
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
                if (charString.isEmpty()) {
                    // An empty query restores the full list object itself.
                    filtered = checklists;
                } else {
                    ArrayList<Checklist> filteredList = new ArrayList<>();
                    for (Checklist row : checklists) {

                        // case-insensitive product name match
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
                // Replaces the shown list and redraws all rows; getItemCount and clicks follow it
                // from now on.
                checklistsFiltered = (ArrayList<Checklist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    public interface CHECKAdapterListener {
        void onCHECKSelected(Checklist checklist);
    }
}
