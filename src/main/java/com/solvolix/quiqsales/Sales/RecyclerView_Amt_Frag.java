package com.solvolix.quiqsales.Sales;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;

/**
 * Adapter showing one radio button per string. Only one row is checked at a time, tracked by
 * selectedPosition.
 */
public class RecyclerView_Amt_Frag extends RecyclerView.Adapter<RecyclerView_Amt_Frag.ViewHolder> {

    String[] SubjectValues; // arrays cannot grow or shrink

    View lastView;
    ViewHolder lastViewHolder;
    Context context;

    /**
     * -1 means nothing is selected yet, so no row matches in onBindViewHolder.
     */
    private int selectedPosition = -1;

    public RecyclerView_Amt_Frag(Context context, String[] SubjectValues) {
        this.SubjectValues = SubjectValues;
        this.context = context;
    }

    @Override
    public RecyclerView_Amt_Frag.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        lastView = inflater.inflate(R.layout.amt_frag_item_row, parent, false);
        lastViewHolder = new RecyclerView_Amt_Frag.ViewHolder(lastView);
        return lastViewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.textView.setText(SubjectValues[position]);

        holder.radio_button.setOnClickListener(view -> {
            // The position is read from the holder at click time because a recycled holder may now
            // show a different row than when it was bound. Its place in the last layout still holds
            // for this fixed list while a previous tap's rebind is pending.
            selectedPosition = holder.getLayoutPosition();
            // All rows are rebound so each one re-evaluates its checked state, which clears the
            // previously checked row.
            notifyDataSetChanged();
            Person.Choice_Submit = SubjectValues[selectedPosition]; // the value of the selected item
            Log.i("radio_button", SubjectValues[selectedPosition]);
        });
        // Both branches set the checked state because a recycled holder keeps the previous row's
        // state.
        if (selectedPosition == position) {
            holder.radio_button.setChecked(true);
            // Person.text_amt_frag is updated only when the selected row is rebound, which happens
            // after the notifyDataSetChanged above.
            Person.text_amt_frag = holder.textView.getText().toString(); //This is the String that holds the selected ITEM to be Submitted
        } else {
            holder.radio_button.setChecked(false);
        }
        Log.i("text_amt_frag", Person.text_amt_frag);

    }


    @Override
    public int getItemCount() {
        return SubjectValues.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radio_button;
        public TextView textView;

       public ViewHolder(View itemView) {
            super(itemView);
            radio_button = itemView.findViewById(R.id.radio_button);
            textView = itemView.findViewById(R.id.textView_1);
        }
    }
}
