/*
 * Reuses the product form to edit an existing product. After super.onCreate builds the form and
 * its click handler, it points url at the edit endpoint for the passed id, swaps the success
 * message, fills each field from the intent extras and hides the navigation buttons. PBase starts
 * as the stored image, so saving without picking a new one sends it again.
 */
package com.solvolix.quiqsales.Masters.Product;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Spinner;

import com.solvolix.quiqsales.APP;
import com.solvolix.quiqsales.Person;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Add_items' form filled with the product replaceAdapter sends (Replace* extras, image in
 * Person.img_string); saving posts to the edit endpoint for that id.
 */
public class Replace_details extends Add_items {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        url = APP.URL + "admin/product_edit_post.php?id=" + extras.getString("ReplacePId");
        okMessage = "Product Updated Successfully";
        txt_add_items.setText("Product Update");
        edt_PName_add.setText(extras.getString("ReplacePName"));
        edt_PRate_add.setText(extras.getString("ReplacePRate"));
        edt_Pur_Rate_add.setText(extras.getString("ReplacePur_Rate"));
        selectSpinnerValue(spinner_Ptype_add, extras.getString("ReplacePtype"));
        edt_PDesc_add.setText(extras.getString("ReplacePDesc"));
        edt_P_UOM_add.setText(extras.getString("ReplaceP_UOM"));
        edt_PGst_add.setText(extras.getString("ReplacePGST"));
        edt_PStock_add.setText(extras.getString("ReplacePStock"));
        edt_PChoices_add.setText(extras.getString("ReplacePChoices"));
        PBase = Person.img_string;
        // Decodes the Base64 text back to bytes for the preview; the flag matches the NO_WRAP
        // encoding used when an image is picked.
        Glide.with(this).load(Base64.decode(PBase, Base64.NO_WRAP)).apply(RequestOptions.noTransformation()).into(img_add_items);
        btn_add_items.setText("Update Product");
        btn_replace_items.setVisibility(View.GONE);
        btn_delete_items.setVisibility(View.GONE);
    }

    /**
     * Selects the first item whose text equals myString; for items ["A", "B"] and "B" it calls
     * setSelection(1), and with no match the spinner keeps its current selection.
     */
    private void selectSpinnerValue(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                spinner.setSelection(i);
                break;
            }
        }
    }
}
