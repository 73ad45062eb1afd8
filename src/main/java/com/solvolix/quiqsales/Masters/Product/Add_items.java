/*
 * Collects product details in a form and posts them, with an optional image, to the server, then
 * returns to the masters menu on success. The pick button launches a content chooser;
 * onActivityResult reads the chosen file, stores it as Base64 in PBase and previews it. The add
 * button checks name and rate, then posts every field plus PBase to url. The reply "1" shows
 * okMessage and leaves after a second, while "0" shows an error. url and okMessage are read only
 * when a click happens, so a subclass may change them after super.onCreate.
 */
package com.solvolix.quiqsales.Masters.Product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Masters.Menu_Masters;
import com.solvolix.quiqsales.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Product Master: a form that adds a product (with an image picked from the device, sent as Base64),
 * plus buttons to the update and delete lists. Replace_details extends it and changes only the URL
 * and the success message, after filling the form.
 */
public class Add_items extends AppCompatActivity {
    /**
     * Request code that ties the chooser launched by the pick button to the result handled in
     * onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    EditText edt_PName_add, edt_PRate_add, edt_Pur_Rate_add, edt_PDesc_add, edt_P_UOM_add, edt_PGst_add,
            edt_PStock_add, edt_PChoices_add;
    Spinner spinner_Ptype_add;
    ImageView img_add_items;
    TextView txt_add_items;
    Button btn_pick_img_add, btn_add_items, btn_replace_items, btn_delete_items;
    ProgressBar progress_add_items;

    /**
     * The picked image as Base64 (NO_WRAP), sent as PBase; empty when none was picked.
     */
    String PBase = "";
    /**
     * Protected and non-final so subclasses can replace it; the default posts a new product.
     */
    protected String url = APP.URL + "admin/product_add.php";
    protected String okMessage = "Product Added Successfully";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_items);
        txt_add_items = findViewById(R.id.txt_add_items);
        txt_add_items.setText("Product Master");
        edt_PName_add = findViewById(R.id.edt_PName_add);
        edt_PRate_add = findViewById(R.id.edt_PRate_add);
        edt_Pur_Rate_add = findViewById(R.id.edt_Pur_Rate_add);
        spinner_Ptype_add = findViewById(R.id.spinner_Ptype_add);
        edt_PDesc_add = findViewById(R.id.edt_PDesc_add);
        edt_P_UOM_add = findViewById(R.id.edt_P_UOM_add);
        edt_PGst_add = findViewById(R.id.edt_PGst_add);
        edt_PStock_add = findViewById(R.id.edt_PStock_add);
        edt_PChoices_add = findViewById(R.id.edt_PChoices_add);
        img_add_items = findViewById(R.id.img_add_items);
        btn_pick_img_add = findViewById(R.id.btn_pick_img_add);
        btn_add_items = findViewById(R.id.btn_add_items);
        btn_add_items.setText("Add Product");
        btn_replace_items = findViewById(R.id.btn_replace_items);
        btn_delete_items = findViewById(R.id.btn_delete_items);
        progress_add_items = findViewById(R.id.progress_add_items);
        // Hidden until a request starts; each handled reply or error hides it again.
        progress_add_items.setVisibility(View.INVISIBLE);

        btn_pick_img_add.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });

        btn_replace_items.setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), Replace_items.class)));

        btn_delete_items.setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), Delete_items.class)));

        btn_add_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name and rate are required; every other field may be posted empty.
                if (edt_PName_add.getText().toString().isEmpty() || edt_PRate_add.getText().toString().isEmpty()) {
                    AlertDialog("Please Enter Product Name and Rate");
                } else {
                    progress_add_items.setVisibility(View.VISIBLE);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The server replies with plain text; only the exact strings "1" and
                            // "0" are handled here.
                            if (response.equals("1")) {
                                AlertDialog(okMessage);
                                //after a short delay, go back to the masters menu
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        startActivity(new Intent(getApplicationContext(), Menu_Masters.class));
                                        // finish removes this form from the back stack, so Back
                                        // from the menu does not return to the submitted form.
                                        finish();
                                    }
                                }, 1000);
                                progress_add_items.setVisibility(View.INVISIBLE);
                            }
                            if (response.equals("0")) {
                                AlertDialog("An Error Occurred...Please try Again");
                                progress_add_items.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AlertDialog("Error! Something went wrong");
                            progress_add_items.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Called by Volley while sending, so the values are the fields'
                            // contents at that moment; the keys are the server's parameter names.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("PName", edt_PName_add.getText().toString());
                            params.put("PRate", edt_PRate_add.getText().toString());
                            params.put("Pur_Rate", edt_Pur_Rate_add.getText().toString());
                            // The spinner item's text is posted, so Replace_details must select
                            // the item whose text equals the stored type.
                            params.put("Ptype", spinner_Ptype_add.getSelectedItem().toString());
                            params.put("PDesc", edt_PDesc_add.getText().toString());
                            params.put("P_UOM", edt_P_UOM_add.getText().toString());
                            params.put("PGst", edt_PGst_add.getText().toString());
                            params.put("PStock", edt_PStock_add.getText().toString());
                            params.put("PChoices", edt_PChoices_add.getText().toString());
                            // PBase is either empty or the whole image as one Base64 string, so
                            // the POST body grows with the image size.
                            params.put("PBase", PBase);
                            return params;
                        }
                    };
                    APP.getInstance().addToRequestQueue(stringRequest);
                }
            }
        });
    }

    /**
     * Reads the picked image's bytes, keeps them as Base64 for PBase and shows the image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or a result for another request code, leaves PBase and the preview
        // unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            // try-with-resources closes the stream even when reading fails.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8192-byte chunks until read returns -1 at end of stream; a 20000-byte
                // file, for example, takes reads of 8192, 8192 and 3616 bytes.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                byte[] bytes = out.toByteArray();
                // NO_WRAP keeps the text on one line with no inserted newlines, matching the
                // decode in Replace_details.
                PBase = Base64.encodeToString(bytes, Base64.NO_WRAP);
                // Glide decodes the same bytes for the preview; noTransformation shows the image
                // without applying transformations.
                Glide.with(this).load(bytes).apply(RequestOptions.noTransformation()).into(img_add_items);
            } catch (IOException e) {
                // On failure PBase keeps its previous value, so an earlier pick, or the empty
                // string, is still what gets posted.
                Toast.makeText(getApplicationContext(), "Could not read the image", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void AlertDialog(String msg) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }
}
