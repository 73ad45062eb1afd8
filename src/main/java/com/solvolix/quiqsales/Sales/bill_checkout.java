/*
 * onCreate sets up the list and starts fetchBill. Its reply is kept in bill, summed into
 * grand_total less Person.Discount percent, and handed to makeAdapter for the rows. Print later
 * writes those same kept lines and total into Bill.pdf in the cache directory with iText, then
 * gives the file to the print service through printAdapter. billUrl, makeAdapter and printAdapter
 * are the hooks a subclass overrides; the fetch and the PDF layout stay here.
 */
package com.solvolix.quiqsales.Sales;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.MyDividerItemDecoration;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the lines and grand total of the party's newest invoice, and prints them as a PDF.
 * Purchase/bill_checkout extends it and changes the URL and the package's adapters.
 */
public class bill_checkout extends AppCompatActivity {
    private static final String TAG = bill_checkout.class.getSimpleName();
    /**
     * Two decimals, e.g. 12.5 shows as 12.50.
     */
    public DecimalFormat formater = new DecimalFormat("0.00");
    RecyclerView recycler_view_bill;
    ProgressBar progress_bill;
    TextView total_bill;
    Button btn_print_bill;
    /** The lines last fetched, written into the PDF by Print. */
    JSONArray bill = new JSONArray();
    /**
     * The discounted total of the last fetch; it is zero until the first reply, so printing
     * earlier writes an empty bill with total 0.00.
     */
    double grand_total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_checkout);

        Toolbar toolbar = findViewById(R.id.toolbar_bill);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("BILL");

        progress_bill = findViewById(R.id.progress_bill);
        total_bill = findViewById(R.id.total_bill);
        btn_print_bill = findViewById(R.id.btn_print_bill);
        recycler_view_bill = findViewById(R.id.recycler_view_bill);
        recycler_view_bill.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycler_view_bill.setItemAnimator(new DefaultItemAnimator());
        // 36 is the divider's left inset in pixels.
        recycler_view_bill.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));

        btn_print_bill.setOnClickListener(view -> printBill());

        // The fetch starts as the screen opens; the progress bar stays until a reply or an error
        // hides it.
        fetchBill();
    }

    /** The bill of the party in Person.customer_email. */
    protected String billUrl() {
        return APP.URL + "bill.php?email=" + Uri.encode(Person.customer_email);
    }

    /** This package's billAdapter over the fetched lines. */
    protected RecyclerView.Adapter<?> makeAdapter(JSONArray response) {
        List<BillList> items = new Gson().fromJson(response.toString(), new TypeToken<List<BillList>>() {
        }.getType());
        return new billAdapter(this, items, item -> { });
    }

    /** This package's PdfDocumentAdapter over the written file. */
    protected PrintDocumentAdapter printAdapter(String path) {
        return new PdfDocumentAdapter(this, path);
    }

    private void fetchBill() {
        // No request method is given, so the array is fetched with GET.
        JsonArrayRequest req = new JsonArrayRequest(billUrl(), response -> {
            bill = response;
            // Reset before summing, so a repeated fetch does not add to the old total.
            grand_total = 0;
            for (int i = 0; i < response.length(); i++) {
                JSONObject line = response.optJSONObject(i);
                // Each line adds PGstRate times qty, a missing key counting as 0; e.g. PGstRate
                // 105 and qty 2 add 210.
                grand_total += line.optDouble("PGstRate", 0) * line.optDouble("qty", 0);
            }
            // Discount is a percentage taken off the whole sum: 210 with Discount "10" becomes 210
            // - 21 = 189. Person.Discount must parse as a number, or this throws.
            grand_total -= Double.parseDouble(Person.Discount) / 100.0 * grand_total;
            recycler_view_bill.setAdapter(makeAdapter(response));
            total_bill.setText("Grand Total : " + formater.format(grand_total));
            progress_bill.setVisibility(View.GONE);
        }, error -> {
            Log.e(TAG, "Error: " + error.getMessage() + error.getCause());
            progress_bill.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
        });

        APP.getInstance().addToRequestQueue(req);
    }

    private void printBill() {
        // The file is rewritten in the cache directory on each print.
        String path = new File(getCacheDir(), "Bill.pdf").getPath();
        try {
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(path));
            document.open();
            document.add(new Paragraph("Bill"));
            for (int i = 0; i < bill.length(); i++) {
                JSONObject line = bill.getJSONObject(i);
                String choice = line.optString("Choice");
                // Each line's total uses the same PGstRate times qty as the fetch, so before the
                // discount the lines add up to the total.
                double total = line.optDouble("PGstRate", 0) * line.optDouble("qty", 0);
                // The Choice part is added only when the line has one, e.g. "Tea - Large   Qty : 2
                // ...".
                document.add(new Paragraph(line.optString("PName") + (choice.isEmpty() ? "" : " - " + choice)
                        + "   Qty : " + line.optString("qty") + "   Rate : " + line.optString("PRate")
                        + "   GST : " + line.optString("PGst") + " %   Total : " + formater.format(total)));
            }
            // The total printed is the one computed at fetch time, with the discount already taken
            // off.
            document.add(new Paragraph("Grand Total : " + formater.format(grand_total)));
            // Closing flushes the PDF, which must happen before the file is handed to the print
            // service.
            document.close();
        } catch (DocumentException | IOException | JSONException e) {
            Log.e(TAG, "PDF: " + e.getMessage());
            Toast.makeText(getApplicationContext(), "Could not create the bill", Toast.LENGTH_LONG).show();
            return;
        }

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        printManager.print("Bill", printAdapter(path), null);
    }
}
