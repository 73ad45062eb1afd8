/*
 * Shows products in a searchable list where each row's replace button opens the Replace_details
 * screen for that product. Rows are read from replistFiltered, which starts as the same list
 * object as replist and is swapped for a name-filtered list when a query is typed. The replace
 * button copies every product field into Intent extras, leaves the image text in the static
 * Person.img_string, starts the new screen and closes the current one. Tapping the row body
 * outside the button passes its item to the listener instead.
 */
package com.solvolix.quiqsales.Masters.Product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class replaceAdapter extends RecyclerView.Adapter<replaceAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<REPlist> replist;
    private List<REPlist> replistFiltered;
    private REPAdapterListener listener;

    public replaceAdapter(Context context, List<REPlist> replist, REPAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.replist = replist;
        // Both fields reference one list until a non-empty query gives replistFiltered a list of
        // its own.
        this.replistFiltered = replist;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.replace_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position indexes the filtered list, so the row and its button always refer to the
        // product now on screen.
        final REPlist replist = replistFiltered.get(position);
        holder.ProName.setText(replist.getPName());
        holder.product_id_cart.setText(String.valueOf(replist.getId()));
        holder.Rate.setText("Rate : " + replist.getPRate());

        // Base64 text is decoded to raw bytes, which Glide loads without cropping or scaling.
        byte[] imageString1 = Base64.decode(replist.getPImage(),
                Base64.NO_WRAP);
        Glide.with(context).load(imageString1).apply(RequestOptions.noTransformation()).into(holder.thumbnail);

        holder.button_replace.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Every product field except the image travels as an extra under a key starting
                // with Replace.
                Intent i = new Intent(context, Replace_details.class)
                        .putExtra("ReplacePName", replist.getPName())
                        .putExtra("ReplacePRate", replist.getPRate())
                        .putExtra("ReplacePtype", replist.getPtype())
                        .putExtra("ReplacePId", replist.getId())
                        .putExtra("ReplacePDesc", replist.getPDesc())
                        .putExtra("ReplaceP_UOM", replist.getP_UOM())
                        .putExtra("ReplacePStatus", replist.getPStatus())
                        .putExtra("ReplacePChoices", replist.getPChoices())
                        .putExtra("ReplacePGST", replist.getPGst())
                        .putExtra("ReplacePGst_Rate", replist.getPGst_Rate())
                        .putExtra("ReplacePStock", replist.getPStock())
                        .putExtra("ReplacePur_GstRate", replist.getPur_GstRate())
                        .putExtra("ReplacePur_Rate", replist.getPur_Rate());
                // The image string goes through this static field rather than the Intent.
                Person.img_string = replist.getPImage();
                // The cast means the context given to the constructor has to be an Activity;
                // finishing it keeps this list off the back stack.
                context.startActivity(i);
                ((Activity) context).finish();

            }
        });
    }


    @Override
    public int getItemCount() {
        return replistFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<REPlist> filtered;
                // An empty query brings back the full list object itself.
                if (charString.isEmpty()) {
                    filtered = replist;
                } else {
                    List<REPlist> filteredList = new ArrayList<>();
                    for (REPlist row : replist) {

                        // name match condition
                        if (row.getPName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filtered= filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the shown list; the refresh that follows rebinds all rows from it.
                replistFiltered = (ArrayList<REPlist>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface REPAdapterListener{
        void onREPSelected(REPlist replist);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ProName, Rate, Total;
        public ImageView thumbnail;
        public TextView product_id_cart;
        public Button button_replace;
        public MyViewHolder(View view){
            super(view);
            ProName = view.findViewById(R.id.ProName_replace);
            Rate = view.findViewById(R.id.Rate_replace);
            Total = view.findViewById(R.id.Total_replace);
            thumbnail = view.findViewById(R.id.thumbnail_replace);
            product_id_cart = view.findViewById(R.id.product_id_replace);
            button_replace = view.findViewById(R.id.change_item_replace);



            // Sends the listener the item at the row's current position in the filtered list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onREPSelected(replistFiltered.get(getAdapterPosition()));

                }
            });
        }

    }
}
