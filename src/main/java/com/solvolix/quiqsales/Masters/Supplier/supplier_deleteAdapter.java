/*
 * Binds supplier rows to a RecyclerView and deletes suppliers on the server from a confirmation
 * dialog. replist is the caller's list and replistFiltered is what is shown; they are the same
 * object until a non-empty search makes the filter build a separate list of matches. Pressing a
 * row's delete button stores the row's name and id in static Person fields, opens the dialog, and
 * on confirmation posts to the delete endpoint; a "1" reply removes the item from both lists and
 * refreshes the view. Row taps outside the button go to DELAdapterListener.
 */
package com.solvolix.quiqsales.Masters.Supplier;

import com.solvolix.quiqsales.APP;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class supplier_deleteAdapter extends RecyclerView.Adapter<supplier_deleteAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * The activity's own list, held by reference, so items removed here also disappear from
     * supplierList.
     */
    private List<supplier_del_list> replist;
    /**
     * Rows actually shown; positions in onBindViewHolder and getAdapterPosition index into this
     * list.
     */
    private List<supplier_del_list> replistFiltered;
    private supplier_deleteAdapter.DELAdapterListener listener;
    /**
     * Latest confirmation dialog; each delete tap replaces it, and a successful delete dismisses
     * whatever it holds at that moment.
     */
    private Dialog dialog;

    public supplier_deleteAdapter(Context context, List<supplier_del_list> replist, supplier_deleteAdapter.DELAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.replist = replist;
        // Starts as the same list, so with no filter applied every row is shown.
        this.replistFiltered = replist;
    }

    @Override
    public supplier_deleteAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.delete_staff_row, parent, false);

        return new supplier_deleteAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final supplier_deleteAdapter.MyViewHolder holder, final int position) {
        // position indexes the filtered list, which is why the row's item is looked up there.
        final supplier_del_list staff = replistFiltered.get(position);

        holder.ProName.setText("Name : "+staff.getName());
        holder.Company.setText("Company : "+staff.getCompany());
        holder.Email.setText("Email : "+staff.getEmail());
        holder.ProRole_delete_staff.setText("Role : "+staff.getRole());
        // The raw id is kept in a TextView so the delete handler can read it back from the view.
        holder.id.setText(staff.getId());

        holder.button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Person.product receives the displayed text including its prefix, so the question
                // reads, for example, "Are you sure that you want to remove \nName : Acme?".
                Person.product = holder.ProName.getText().toString();
                Person.id_staff = holder.id.getText().toString();
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                // requestWindowFeature must come before setContentView, as Android requires, so
                // the dialog shows without a title bar.
                dialog.setContentView(R.layout.fragment_question_remove);
                dialog.show();
                // The dialog's views can only be found after setContentView, so these lookups come
                // after it.
                TextView txt_question = (TextView)dialog. findViewById(R.id.txt_question_remove);
                txt_question.setText("Are you sure that you want to remove \n"+ Person.product+"?");

                Button dialogButton = (Button)dialog. findViewById(R.id.frag_remove_item_cart);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // block repeated taps for five seconds
                        dialogButton.setEnabled(false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogButton.setEnabled(true);
                            }
                        }, 5000);

                        // The id comes from Person.id_staff, set by this tap, and is sent in the
                        // query string of a POST that carries no body parameters.
                        String url_delete = APP.URL + "admin/staff_delete.php?id="+ Person.id_staff;

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_delete, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("LOG", response+"");
                                if (response.equals("1")) {
                                    toastMessage("Item Deleted Successfully");
                                    // position refers to the filtered list, so remove the item itself
                                    replist.remove(staff);
                                    // With no filter active both fields refer to one list, so the
                                    // item is already gone; a filter result is a separate list and
                                    // needs its own removal.
                                    if (replistFiltered != replist) {
                                        replistFiltered.remove(staff);
                                    }
                                    // position was captured when this row was bound; the full
                                    // notifyDataSetChanged that follows rebinds every row, so rows
                                    // after the removed one get fresh positions.
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                    // The dialog closes only on success; on "0" or an error it
                                    // stays open so the user can retry once the button re-enables.
                                    dialog.dismiss();

                                }

                                // Any other reply is only logged above.
                                if (response.equals("0")) {
                                    toastMessage("Error Deleting Item");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Shows Volley's error message to the user as a toast.
                                toastMessage(error.getMessage());

                            }
                        }) {

                        };
                        APP.getInstance().addToRequestQueue(stringRequest);

                    }
                });

            }

        });

    }

    @Override
    public int getItemCount() {
        // Counts only shown rows, so a search with no matches leaves the list empty.
        return replistFiltered.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<supplier_del_list> filtered;
                if (charString.isEmpty()) {

                    filtered = replist;
                } else {
                    List<supplier_del_list> filteredList = new ArrayList<>();
                    for (supplier_del_list row : replist) {

                        // company name match condition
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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread with the list from performFiltering; for an empty query
                // this is replist itself.
                replistFiltered = (ArrayList<supplier_del_list>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds one row's views; Company and Email are forced visible for supplier rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView ProName,Email,Company;
        ImageView thumbnail;
        Button button_delete;
        TextView id;
        TextView ProRole_delete_staff;

        public MyViewHolder(View view) {
            super(view);
            ProName = view.findViewById(R.id.ProName_delete_staff);
            button_delete = view.findViewById(R.id.change_staff_delete);
            id = view.findViewById(R.id.product_id_delete_staff);
            Company = view.findViewById(R.id.ProCompany_delete_staff);
            Email = view.findViewById(R.id.ProEmail_delete_staff);
            Company.setVisibility(View.VISIBLE);
            Email.setVisibility(View.VISIBLE);
            ProRole_delete_staff=view.findViewById(R.id.ProRole_delete_staff);

            // getAdapterPosition gives the row's current place in replistFiltered, which can
            // differ from the position it was bound with.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected supplier in callback
                    listener.onDELSelected(replistFiltered.get(getAdapterPosition()));

                }
            });

        }
    }

    /**
     * Callback for taps on a row, receiving the tapped item from the filtered list.
     */
    public interface DELAdapterListener {
        void onDELSelected(supplier_del_list replist);
    }
    /**
     * Short toast in the adapter's context, used for delete results.
     */
    public void toastMessage(String message){
        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
    }
}
