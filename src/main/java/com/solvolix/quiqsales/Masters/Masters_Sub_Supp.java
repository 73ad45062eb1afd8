/*
 * Shows the shared master submenu layout with supplier labels and routes its add, update and
 * delete buttons to the supplier screens. Every handler finishes this activity after starting the
 * target, so the submenu is not kept on the back stack.
 */
package com.solvolix.quiqsales.Masters;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvolix.quiqsales.Masters.Supplier.Supplier_SignUp;
import com.solvolix.quiqsales.Masters.Supplier.supplier_Edit;
import com.solvolix.quiqsales.Masters.Supplier.supplier_delete;
import com.solvolix.quiqsales.R;

public class Masters_Sub_Supp extends AppCompatActivity {
    /**
     * Same field names and view ids as the customer and staff submenus; only the texts in onCreate
     * differ.
     */
    TextView noText_master_sub,txt_add_Masters_sub, txt_update_Masters_sub , txt_delete_Masters_sub;
    ImageView btnAdd_Master_sub, btnUpdate_Master_sub, btnDelete_Master_sub;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the other submenus, and the texts set below are what make this
        // the supplier screen.
        setContentView(R.layout.activity_menu_masters_sub);
        btnAdd_Master_sub = findViewById(R.id.btnAdd_Master_sub);
        txt_add_Masters_sub = findViewById(R.id.txt_add_Masters_sub);
        txt_add_Masters_sub.setText("Add Supplier");
        btnUpdate_Master_sub = findViewById(R.id.btnUpdate_Master_sub);
        txt_update_Masters_sub  = findViewById(R.id.txt_update_Masters_sub);
        txt_update_Masters_sub.setText("Update Supplier");
        btnDelete_Master_sub = findViewById(R.id.btnDelete_Master_sub);
        txt_delete_Masters_sub = findViewById(R.id.txt_delete_Masters_sub);
        txt_delete_Masters_sub.setText("Delete Supplier");
        noText_master_sub = findViewById(R.id.noText_master_sub);
        noText_master_sub.setText("Supplier Master");
        // The font is read from the assets folder on every creation and is used only for the
        // heading.
        Typeface myFont1 = Typeface.createFromAsset(getAssets(), "fonts/cursive.ttf");
        noText_master_sub.setTypeface(myFont1);

        btnAdd_Master_sub.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), Supplier_SignUp.class));
            finish();
        });

        btnUpdate_Master_sub.setOnClickListener(view -> {
            // The update button opens supplier_Edit, while the add button above opens
            // Supplier_SignUp.
            startActivity(new Intent(getApplicationContext(), supplier_Edit.class));
            finish();
        });

        btnDelete_Master_sub.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), supplier_delete.class));
            finish();
        });
    }
}
