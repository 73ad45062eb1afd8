/*
 * Top Masters menu. It labels four image buttons and sends them to the product, customer, supplier
 * and staff master screens, finishing itself after each launch. Product goes straight to
 * Add_items, while the other three open the submenus that offer add, update and delete.
 */
package com.solvolix.quiqsales.Masters;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvolix.quiqsales.Masters.Product.Add_items;
import com.solvolix.quiqsales.R;

public class Menu_Masters extends AppCompatActivity {
    /**
     * Labels 1 to 4 follow the button order below: product, customer, supplier, staff.
     */
    TextView txt_master_1, txt_master_2, txt_master_3, txt_master_4;
    ImageView btnPro_Masters, btnCustomer_Masters, btnSupplier_Masters, btnStaff_Masters;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The heading id here is noText_master, not the noText_master_sub id used by the submenus.
        setContentView(R.layout.activity_main_menu);
        TextView noText_master = findViewById(R.id.noText_master);
        noText_master.setText("Masters");
        Typeface myFont1 = Typeface.createFromAsset(getAssets(), "fonts/cursive.ttf");
        noText_master.setTypeface(myFont1);

        btnPro_Masters = findViewById(R.id.btnPro_Masters);
        btnCustomer_Masters = findViewById(R.id.btnCustomer_Masters);
        btnSupplier_Masters = findViewById(R.id.btnSupplier_Masters);
        btnStaff_Masters = findViewById(R.id.btnStaff_Masters);
        txt_master_1 = findViewById(R.id.txt_master_1);
        txt_master_1.setText("Product Master");
        txt_master_2 = findViewById(R.id.txt_master_2);
        txt_master_2.setText("Customer Master");
        txt_master_3 = findViewById(R.id.txt_master_3);
        txt_master_3.setText("Supplier Master");
        txt_master_4 = findViewById(R.id.txt_master_4);
        txt_master_4.setText("Staff Master");

        // Product has no submenu and opens Add_items directly.
        btnPro_Masters.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), Add_items.class));
            finish();
        });

        // The three master buttons each open a submenu, and every handler finishes this menu
        // first, so back from a submenu does not return here.
        btnCustomer_Masters.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), Masters_Sub_Cust.class));
            finish();
        });

        btnSupplier_Masters.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), Masters_Sub_Supp.class));
            finish();
        });

        btnStaff_Masters.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), Masters_Sub_Staff.class));
            finish();
        });
    }
}
