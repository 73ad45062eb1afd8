/*
 * An adapter that shows a fixed array of strings as rows, each with a radio button, and allows a
 * single choice among them. A click stores the row's position in selectedPosition, rebinds every
 * row so that only that row stays checked, and writes the chosen string to Person.Choice_Submit.
 * Binding the checked row also copies its text to Person.text_amt_frag.
 */
package com.solvolix.quiqsales.Purchase;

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

public class RecyclerView_Amt_Frag extends RecyclerView.Adapter<RecyclerView_Amt_Frag.ViewHolder> {

    Context context;

    String[] SubjectValues;

    /**
     * The value -1 means nothing is chosen yet. No position equals it, so every row binds
     * unchecked until the first click.
     */
    private int selectedPosition = -1;
    View lastView;
    ViewHolder lastViewHolder;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public RadioButton radio_button;

        public ViewHolder(View v) {
            super(v);
            radio_button = v.findViewById(R.id.radio_button);

            textView = v.findViewById(R.id.textView_1);

        }

    }

    public RecyclerView_Amt_Frag(Context context, String[] SubjectValues) {
        this.SubjectValues = SubjectValues;
        this.context = context;
    }

    public RecyclerView_Amt_Frag.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // lastView and lastViewHolder hold only the most recently created row, and each call
        // overwrites them.
        lastView = LayoutInflater.from(context)
                .inflate(R.layout.amt_frag_item_row, parent, false);
        lastViewHolder = new RecyclerView_Amt_Frag.ViewHolder(lastView);

        return lastViewHolder;
    }

    public void onBindViewHolder(RecyclerView_Amt_Frag.ViewHolder holder, final int position) {
        holder.textView.setText(SubjectValues[position]);

        holder.radio_button.setOnClickListener(view -> {
            // Reads the holder's current position at click time rather than the bound one: its
            // place in the last layout, which the fixed list keeps even before the rebind that
            // notifyDataSetChanged asks for. That rebind unchecks the previous choice.
            selectedPosition = holder.getLayoutPosition();
            notifyDataSetChanged();
            Person.Choice_Submit = SubjectValues[selectedPosition];
            Log.i("radio_button", SubjectValues[selectedPosition]);

        });

        // The checked state is set explicitly on every bind because holders are reused. Without
        // this, a recycled holder would keep the check from its earlier row.
        if (selectedPosition != position) {
            holder.radio_button.setChecked(false);
        } else {
            // Person.text_amt_frag changes only when the selected row is bound. After a click,
            // that happens in the rebind that notifyDataSetChanged triggers, not in the click
            // itself.
            Person.text_amt_frag = holder.textView.getText().toString();
            holder.radio_button.setChecked(true);
        }

        Log.i("text_amt_frag", Person.text_amt_frag);
    }

    public int getItemCount() {
        return SubjectValues.length;
    }
}
