/*
 * Binds OutList rows to the sacmenu_item_row views and reports taps to an OUTAdapterListener. It
 * holds the caller's list by reference, so the activity updates rows by changing that list and
 * calling notifyDataSetChanged.
 */
package com.solvolix.quiqsales.Accounts.OutstandingClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.R;

import java.util.List;

/**
 * Outstanding invoices on the sacmenu_item_row layout: invoice, date, amount due and RoleOut.
 */
public class outAdapter extends RecyclerView.Adapter<outAdapter.MyViewHolder> {
    private Context context;
    private List<OutList> outList;
    private OUTAdapterListener listener;

    /**
     * Caches each row's TextViews and sets its click handler. The layout's time field is hidden,
     * leaving four lines per row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView OD_Amt, OD_Pay, OD_num, OD_Date, OD_Time;

        public MyViewHolder(View view) {
            super(view);
            OD_num = view.findViewById(R.id.OD_num);
            OD_Time = view.findViewById(R.id.OD_Time);
            OD_Date = view.findViewById(R.id.OD_Date);
            OD_Amt = view.findViewById(R.id.OD_Amt);
            OD_Pay = view.findViewById(R.id.OD_Pay);
            OD_Time.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the row reported is the one now
                    // shown at that position.
                    listener.onOUTSelected(outList.get(getAdapterPosition()));
                }
            });
        }
    }

    public outAdapter(Context context, List<OutList> outList, OUTAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.outList = outList;
    }

    @Override
    public outAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sacmenu_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OutList outlist = outList.get(position);

        holder.OD_num.setText("Invoice : " + outlist.getInvoice_num());
        holder.OD_Date.setText("Date : " + outlist.getInvoice_Date());
        // The amount column follows Credit_ok: the exact text "Credit" shows the credit amount,
        // and anything else shows the debit amount. For example, a row with Credit_ok "Debit" and
        // a debit of 250 shows "Amount Due : 250".
        if (outlist.getCredit_ok().equals("Credit")) {
            holder.OD_Amt.setText("Amount Due : " + outlist.getCredit_Amt());
        } else {
            holder.OD_Amt.setText("Amount Due : " + outlist.getDebit_Amt());
        }
        // RoleOut is shown under the label "Type".
        holder.OD_Pay.setText("Type : " + outlist.getRoleOut());
    }

    @Override
    public int getItemCount() {
        return outList.size();
    }

    /**
     * Receives the outstanding invoice the user tapped.
     */
    public interface OUTAdapterListener {
        void onOUTSelected(OutList outlist);
    }
}
