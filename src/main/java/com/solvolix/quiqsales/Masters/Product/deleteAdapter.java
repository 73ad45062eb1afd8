/*
 * Shows products in a list where each row can be deleted on the server after the user confirms in
 * a pop-up dialog. Rows come from replistFiltered, which starts as the same list object as replist
 * and is swapped by the name filter, so a search narrows what is shown without touching the full
 * list. A confirmed delete sends the row's id to the server, and only a reply of "1" removes the
 * item from both lists and refreshes the rows. Tapping a row outside the delete button passes its
 * item to the listener instead.
 */
package com.solvolix.quiqsales.Masters.Product;

import com.solvolix.quiqsales.APP;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class deleteAdapter extends RecyclerView.Adapter<deleteAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * Kept by reference, so a successful delete also shrinks the caller's list.
     */
    private List<REPlist> replist;
    /**
     * The list the rows show; getItemCount and onBindViewHolder index into it, and after an empty
     * query it is replist itself.
     */
    private List<REPlist> replistFiltered;
    private DELAdapterListener listener;
    /**
     * One field shared by all rows; it holds the most recently opened confirmation dialog, and the
     * success callback dismisses whatever dialog it holds when the reply arrives.
     */
    private Dialog dialog;

    public deleteAdapter(Context context, List<REPlist> replist, DELAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.replist = replist;
        this.replistFiltered = replist;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.delete_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final deleteAdapter.MyViewHolder holder, final int position) {
        // position counts within the filtered list, so with a query active it is not an index into
        // replist.
        final REPlist replist = replistFiltered.get(position);
        holder.ProName.setText(replist.getPName());
        // This text is read back later to build the delete URL, so it must hold the plain id.
        holder.product_id_cart.setText(String.valueOf(replist.getId()));
        holder.Rate.setText("Rate : " + replist.getPRate());


        // The image arrives as Base64 text; Glide loads the decoded bytes, and noTransformation
        // shows them without cropping or scaling.
        byte[] imageString1 = Base64.decode(replist.getPImage(),
                Base64.NO_WRAP);
        Glide.with(context).load(imageString1).apply(RequestOptions.noTransformation()).into(holder.thumbnail);

        holder.button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //to get the name of the product
                Person.product = holder.ProName.getText().toString();
                //setting the pop box details
                dialog = new Dialog(context);
                // Android requires window features to be requested before setContentView, so this
                // order must be kept.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.fragment_question_remove);

                //setting up the data to be visible in the dialog box
                dialog.show();
                TextView textView = dialog.findViewById(R.id.txt_question_remove);
                textView.setText("Are you sure that you want to remove " + Person.product + "?");

                //if YES is clicked
                Button dialogButton = dialog.findViewById(R.id.frag_remove_item_cart);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // block repeated taps for five seconds
                        dialogButton.setEnabled(false);
                        // The Handler posts to the looper of the thread handling the click, and
                        // re-enables the button after 5000 ms whatever the reply.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogButton.setEnabled(true);
                            }
                        }, 5000);
                        // The id goes in the query string, e.g. id 42 gives APP.URL +
                        // "admin_delete.php?id=42"; the POST carries no body parameters.
                        String url = APP.URL + "admin_delete.php?id="
                                + holder.product_id_cart.getText().toString();

                        StringRequest UpdateRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("LOG", response);
                                // The reply is compared as exact text: "1" means deleted, "0"
                                // means failed, and anything else is only logged.
                                if (response.equals("1")) {
                                    toastMessage("Item Deleted Successfully");
                                    // remove the deleted item from the full list and from the shown list
                                    deleteAdapter.this.replist.remove(replist);
                                    // Skipped when both fields name the same list, so exactly one
                                    // element is removed.
                                    if (replistFiltered != deleteAdapter.this.replist) {
                                        replistFiltered.remove(replist);
                                    }
                                    // The whole-list refresh rebinds every row, so the positions
                                    // and items captured by click handlers match the shortened
                                    // list.
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                    // On "0" or a network error the dialog stays open.
                                    dialog.dismiss();
                                }
                                if (response.equals("0")) {
                                    toastMessage("Error Deleting Item");
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                toastMessage(error.getMessage());
                            }
                        }) {
                        };
                        APP.getInstance().addToRequestQueue(UpdateRequest);

                    }
                });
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
                // An empty query hands back replist itself rather than a copy, which is why later
                // deletes must check list identity.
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

                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                replistFiltered = (ArrayList<REPlist>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface DELAdapterListener{
        void onDELSelected(REPlist replist);
    }

    public void toastMessage(String message)
    {
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ProName, Rate, Total;
        public ImageView thumbnail;
        public TextView product_id_cart;
        public Button button_delete;

        public MyViewHolder(View view) {
            super(view);
            ProName = view.findViewById(R.id.ProName_delete);
            Rate = view.findViewById(R.id.Rate_delete);
            thumbnail = view.findViewById(R.id.thumbnail_delete);
            product_id_cart = view.findViewById(R.id.product_id_delete);
            button_delete = view.findViewById(R.id.change_item_delete);



            // getAdapterPosition reads the row's current position, so the listener gets the item
            // shown now, not the one bound first.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDELSelected(replistFiltered.get(getAdapterPosition()));

                }
            });
        }

    }
}
