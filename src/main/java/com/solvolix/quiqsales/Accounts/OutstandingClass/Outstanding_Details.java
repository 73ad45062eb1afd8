/*
 * Shows one outstanding invoice handed over through the launching Intent, lets the user settle it
 * in full or in part, and posts the balance left to the server. onCreate reads the extras, and the
 * type extra decides whether the credit or the debit side is shown and parsed into cr or dr. The
 * spinner listener and the text watchers it attaches write the remaining balances fincr and findr.
 * The submit button's request reads them when Volley builds the form body. So the spinner choice
 * and any typed amount must come before submit, and a balance never written is sent as 0.00.
 */
package com.solvolix.quiqsales.Accounts.OutstandingClass;

import com.solvolix.quiqsales.APP;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvolix.quiqsales.Accounts.SAC_Menu_ACC;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Outstanding_Details extends AppCompatActivity
{
    TextView invoice_out,date_out,part_out,receive_out,Pay_out,receive_out_txt,Pay_out_txt;
    EditText edt_amt_full_cr,edt_amt_full_dr;
    Button btn_submit_out;
    Spinner Spinner_out;
    String in,dt,pt,re,py;
    String ty;
    ProgressBar progress_out;
    String submitURL;
    /**
     * cr and dr hold the invoice amount for the active side and stay null for the other. fincr and
     * findr are the balances submitted. The fields mincr and mindr serve only the full-settlement
     * case, since the watchers declare locals of the same names.
     */
    Double cr,dr, mincr,mindr,fincr,findr;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstanding_details);

        // Both balances start at zero, so the side not in use is submitted as 0.00, as is a side
        // whose option has not yet run.
        fincr=findr=0.0;
        invoice_out = findViewById(R.id.invoice_out);
        date_out= findViewById(R.id.date_out);
        part_out = findViewById(R.id.part_out);
        receive_out = findViewById(R.id.receive_out);
        Pay_out = findViewById(R.id.Pay_out);

        btn_submit_out = findViewById(R.id.btn_submit_out);
        Spinner_out = findViewById(R.id.Spinner_out);
        progress_out = findViewById(R.id.progress_out);
        progress_out.setVisibility(View.INVISIBLE);

        receive_out_txt = findViewById(R.id.receive_out_txt);
        Pay_out_txt=findViewById(R.id.Pay_out_txt);

        edt_amt_full_dr = findViewById(R.id.edt_amt_full_dr);
        edt_amt_full_cr = findViewById(R.id.edt_amt_full_cr);

        //Getting values from Passed Intent

        in=getIntent().getStringExtra("outInNo");
        invoice_out.setText(in);

        dt=getIntent().getStringExtra("outInDt");
        date_out.setText(dt);

        pt=getIntent().getStringExtra("outPart");
        part_out.setText(pt);

        re=getIntent().getStringExtra("outCrAmt");
        receive_out.setText(re);

        py=getIntent().getStringExtra("outDrAmt");
        Pay_out.setText(py);

        ty=getIntent().getStringExtra("outType");
        // Only "Debit" and "Credit" are handled: each hides the other side's views and parses its
        // own amount. A null type throws NullPointerException here. Any other value leaves cr and
        // dr null and matches no spinner branch.
        if(ty.equals("Debit"))
        {
            receive_out.setVisibility(View.GONE);
            receive_out_txt.setVisibility(View.GONE);
            // The amount comes back from the view's text, which is the outDrAmt extra. Text that
            // is not a number throws NumberFormatException out of onCreate.
            dr=Double.parseDouble(Pay_out.getText().toString());
        }
        if(ty.equals("Credit"))
        {
            Pay_out.setVisibility(View.GONE);
            Pay_out_txt.setVisibility(View.GONE);
            // Same for the outCrAmt extra, stored in cr.
            cr=Double.parseDouble(receive_out.getText().toString());
        }

        //Spinner Click Functionality

        Spinner_out.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                    //Full Credit Option

                if (Spinner_out.getSelectedItemPosition() == 0 && ty.equals("Credit"))
                {
                    edt_amt_full_cr.setVisibility(View.GONE);
                    edt_amt_full_dr.setVisibility(View.GONE);
                    mincr = cr;
                    fincr = (cr - mincr);
                }
                    //Full Debit Option

                if (Spinner_out.getSelectedItemPosition() == 0 && ty.equals("Debit"))
                {
                    // Full debit works the same way, leaving findr at dr − dr = 0.
                    edt_amt_full_dr.setVisibility(View.GONE);
                    edt_amt_full_cr.setVisibility(View.GONE);
                    mindr = dr;
                    findr = (dr - mindr);
                }

                //Partial Credit Option

                if (Spinner_out.getSelectedItemPosition() == 1 && ty.equals("Credit"))
                {
                        // Position 1 lets the user enter the amount paid now, and the watcher
                        // below turns each change of the field into a new fincr.
                        edt_amt_full_cr.setVisibility(View.VISIBLE);
                        edt_amt_full_dr.setVisibility(View.GONE);

                        edt_amt_full_cr.addTextChangedListener(new TextWatcher()
                        {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {
                                    try
                                    {
                                        // This local mincr shadows the field. Text that doesn't
                                        // parse, such as empty or a lone ".", pays nothing, so
                                        // the catch below leaves the whole of cr outstanding.
                                        double mincr = Double.parseDouble(edt_amt_full_cr.getText().toString());
                                        if (edt_amt_full_cr.length() > 0)
                                        {
                                            // An amount above cr is refused: the dialog shows and
                                            // the field is cleared. Clearing fires this watcher
                                            // again with empty text, so the catch resets fincr to
                                            // cr. For example, with cr 500, typing 600 ends with
                                            // 500 outstanding.
                                            if (mincr > cr)
                                            {
                                                AlertDialog("Credit Amount Excceds the Limit", " ");
                                                edt_amt_full_cr.getText().clear();
                                            } else
                                                {
                                                    // For example, cr 500 with 120 typed gives fincr
                                                    // 380.
                                                    fincr = (cr - mincr);
                                                }
                                        }
                                    } catch (NumberFormatException nfe)
                                    {
                                        fincr = cr;
                                    }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        // The balance follows the amount the field already shows, or none.
                        edt_amt_full_cr.setText(edt_amt_full_cr.getText().toString());
                    }

                    //Partial Debit Option

                    if (Spinner_out.getSelectedItemPosition() == 1 && ty.equals("Debit"))
                    {
                        // Partial debit follows the credit rules with dr and findr. With dr 300,
                        // typing 300 gives findr 0, while 350 is refused and cleared, leaving
                        // findr at 300.
                        edt_amt_full_dr.setVisibility(View.VISIBLE);
                        edt_amt_full_cr.setVisibility(View.GONE);
                        edt_amt_full_dr.addTextChangedListener(new TextWatcher()
                        {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {
                                try
                                {
                                    // This mirrors the credit watcher: the local mindr shadows the
                                    // field, and unparsable text leaves the whole of dr outstanding.
                                    double mindr = Double.parseDouble(edt_amt_full_dr.getText().toString());
                                    if (edt_amt_full_dr.length() > 0)
                                    {
                                        if (mindr > dr)
                                        {
                                            AlertDialog("Debit Amount Excceds the Limit", " ");
                                            edt_amt_full_dr.getText().clear();
                                        } else
                                            {
                                                findr = (dr - mindr);
                                            }

                                    }
                                } catch (NumberFormatException nfe) {
                                    findr = dr;
                                }

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {
                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                            }
                        });
                        // Setting the field to its own text fires the watcher once. That way findr
                        // follows the amount already shown instead of a value left by an earlier
                        // choice, and an empty field makes findr equal dr.
                        edt_amt_full_dr.setText(edt_amt_full_dr.getText().toString());
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Submit Button Functionality

        btn_submit_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Log.i("CREDIT", String.valueOf(fincr));
                Log.i("DEBIT", String.valueOf(findr));

                // The progress bar stays visible until one of the callbacks below hides it again.
                progress_out.setVisibility(View.VISIBLE);

                // Person.out_type selects the endpoint: "sale" posts to the script at the URL
                // root, and any other value posts to the one under admin/pur_orp. A null value
                // throws here. The invoice number goes in the query string, the balances in the
                // POST body.
                if(Person.out_type.equals("sale"))
                    {
                        submitURL = APP.URL + "outstanding_detail.php?invoice_num=" + in;
                    }
                else
                    {
                        submitURL = APP.URL + "admin/pur_orp/outstanding_detail.php?invoice_num=" + in;
                    }


                // Volley delivers both callbacks on the main thread, so they may touch views
                // directly.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, submitURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response)

                            {
                                // The body is compared as plain text. "1" means saved, so the menu
                                // opens and this activity finishes, while "0" shows a retry
                                // dialog.
                                if (response.equals("1")) {

                                    Intent it = new Intent(Outstanding_Details.this, SAC_Menu_ACC.class);
                                    startActivity(it);
                                    finish();
                                    progress_out.setVisibility(View.GONE);


                                }
                                if (response.equals("0")) {
                                    AlertDialog("Could Not Submit", "Please try Again");
                                    progress_out.setVisibility(View.GONE);
                                }
                            }
                        },
                        new Response.ErrorListener()

                        {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network and HTTP failures land here. The error text is only
                                // logged, and the user sees a generic connection prompt.
                                AlertDialog("Error! Something went wrong", "Kindly Check your Internet Connection");
                                Log.i("LoginError", "" + error.getMessage());
                                progress_out.setVisibility(View.GONE);

                            }
                        })

                {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError
                    {

                        // Volley calls getParams when it encodes the request body, so fincr and
                        // findr are read then, not when this request object is created.
                        Map<String, String> params = new HashMap<String, String>();
                        // The remaining balance is sent, not the amount paid, at two decimals. For
                        // example, a limit of 500 with 120 entered sends 380.00, with a decimal
                        // point whatever the device's locale.
                        params.put("credit",String.format(Locale.US, "%.2f",fincr));
                        params.put("debit",String.format(Locale.US, "%.2f",findr));

                        return params;
                    }
                };
                // The request runs on the shared queue from APP.getInstance(), after this click
                // handler has returned.
                APP.getInstance().addToRequestQueue(stringRequest);
            }
        });
    }

    /**
     * BadTokenException is caught because a network callback can arrive after this activity's
     * window is gone.
     */
    public void AlertDialog(String title,String message)
    {
        try
        {
            // The builder is bound to this activity, whose window the dialog needs.
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setTitle(title);


            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Ok only dismisses the dialog, and no caller waits on the result.
                            dialog.cancel();

                        }
                    });


            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        } catch(WindowManager.BadTokenException e){
            e.printStackTrace();}
    }

}
