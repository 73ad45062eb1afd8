/*
 * Lists products with their choices, tax, rate per unit and picture. Each row's plus button starts
 * adding that product to the cart through an AmountFragment dialog. Before showing the dialog, the
 * button copies the product's choices, tax, rate and id into static fields of Person. Tapping the
 * row itself goes to the listener instead. The filter narrows the shown rows to product names that
 * contain the query, ignoring case.
 */
package com.solvolix.quiqsales.Sales;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class sacAdapter extends RecyclerView.Adapter<sacAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<SAClist> sacList;
    private List<SAClist> SACListFiltered;
    private SACAdapterListener listener;

    public sacAdapter(Context context, List<SAClist> sacList, SACAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.sacList = sacList;
        // Full and shown lists start as the same object; only the filter makes them differ.
        this.SACListFiltered = sacList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Choice_sac, ProName, Total, Rate;
        public TextView product_id_cart, PO_gst;
        Button btnplus;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);

            Choice_sac = view.findViewById(R.id.Choice_sac);
            ProName = view.findViewById(R.id.ProName);
            Rate = view.findViewById(R.id.Rate);
            Total = view.findViewById(R.id.Total);
            thumbnail = view.findViewById(R.id.thumbnail);
            btnplus = view.findViewById(R.id.plus_addtocart);
            product_id_cart = view.findViewById(R.id.product_id_cart);
            PO_gst = view.findViewById(R.id.PO_gst);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row tap uses the shown list's position, so it stays correct while
                    // filtered.
                    listener.onSACSelected(SACListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sac_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final SAClist saclist = SACListFiltered.get(position);

        String PC = saclist.getPChoices();
        // Each single space becomes ", ". So "Red Blue Green" shows as "Choices : Red, Blue,
        // Green".
        String choice = PC.replace(" ", ", ");

        if (!choice.isEmpty()) {
            holder.Choice_sac.setText("Choices : " + choice);
        } else {
            // The text is reset on empty choices because recycled rows would otherwise keep a
            // previous product's choices.
            holder.Choice_sac.setText("");
        }

        // The tax value is written into a row view. The plus button later reads it back from this
        // view, not from the record.
        holder.PO_gst.setText(saclist.getPGst());
        Log.i("GST_AMT_NEW", saclist.getPGst());
        holder.ProName.setText(saclist.getPName());
        // The id is kept as text in the row and parsed back to an int on click. This works because
        // it was written with String.valueOf.
        holder.product_id_cart.setText(String.valueOf(saclist.getId()));
        holder.Rate.setText("Rate : "+String.valueOf(saclist.getPRate())+"/"+saclist.getP_UOM());
        byte[] decodedString = Base64.decode(saclist.getPImage(), Base64.NO_WRAP);
        Glide.with(context).load(decodedString).apply(RequestOptions.noTransformation()).into(holder.thumbnail);

        // The listener is replaced on every bind because holders are recycled. Each closure
        // captures the product bound to this row at that moment.
        holder.btnplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String array_choice = saclist.getPChoices();
                Person.Array_Choices_str = array_choice;
                // The regex is one character class, so every single space, '*', '|', '/' or '.' is
                // a separator. Adjacent separators leave empty entries; "Red  Blue" gives ["Red",
                // "", "Blue"].
                Person.Array_Choices = array_choice.split("[[ ]*|[//.]]");
                Log.i("array",Arrays.toString(Person.Array_Choices));
                Person.PO_GST = (holder.PO_gst.getText().toString());
                Person.Rate_sac =saclist.getPRate();
                // The same rate is stored in two Person fields before the dialog opens.
                Person.Rate_cart=saclist.getPRate();

                Person.addToCartProductID = Integer.parseInt(holder.product_id_cart.getText().toString());
                AmountFragment amountFragment=new AmountFragment();
                // The cast requires the adapter's context to be an AppCompatActivity. The dialog
                // is shown with the platform fragment manager from getFragmentManager.
                amountFragment.show(((AppCompatActivity)context).getFragmentManager(),"TAG");
            }
        });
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
                List<SAClist> filtered;
                if (charString.isEmpty()) {
                    // An empty query restores the full list object itself, not a copy.
                    filtered = sacList;
                } else {
                    List<SAClist> filteredList = new ArrayList<>();
                    for (SAClist row : sacList) {

                        // case-insensitive product name match
                        if (row.getPName().toLowerCase().contains(charString.toLowerCase()) ) {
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
                // Swaps in the filter result and redraws every row; row count and clicks follow
                // this list afterward.
                SACListFiltered = (ArrayList<SAClist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface SACAdapterListener {
        void onSACSelected(SAClist saclist);
    }

    /**
     * Splits a string into one-character strings. "abc" gives ["a","b","c"], and an empty string
     * gives an empty array.
     */
    public String[] explode(String s){
        String list[] = new String[s.length()];
        for(int i =0; i<s.length(); i++){
            list[i] =String.valueOf(s.charAt(i));
        }
        return list;
    }
}
