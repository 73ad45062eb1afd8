/*
 * Shows the app's home screen of five image buttons, each with a label set in code, and sends each
 * tap to another activity. All the wiring happens once in onCreate, after the layout is inflated.
 * Four buttons start their activity directly. The order-process button first opens a dialog that
 * asks whether to open the sales or the purchase module.
 */
package com.solvolix.quiqsales;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvolix.quiqsales.Accounts.SAC_Menu_ACC;
import com.solvolix.quiqsales.Masters.Menu_Masters;
import com.solvolix.quiqsales.ORP.SAC_Menu;
import com.solvolix.quiqsales.ORP.Purchase.SAC_Menu_Pur;
import com.solvolix.quiqsales.Purchase.Main.Start_Sales;

public class MainActivity extends AppCompatActivity {

    /**
     * Buttons and labels pair by number: txt_main1 labels btnPurchase, txt_main2 btnSales,
     * txt_main3 btnAccounts, txt_main4 btnMasters and txt_main5 btnSales_ORP.
     */
    ImageView btnSales_ORP, btnPurchase, btnSales, btnAccounts, btnMasters;
    TextView txt_main1, txt_main2, txt_main3, txt_main4, txt_main5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Typeface Cursive = Typeface.createFromAsset(getAssets(),"fonts/cursive.ttf" );
        TextView noText = findViewById(R.id.noText_main);
        // Only the noText_main view gets this asset font; the button labels keep whatever typeface
        // the layout gives them.
        noText.setTypeface(Cursive);


        btnPurchase = findViewById(R.id.btnPurchase);
          txt_main1 = findViewById(R.id.txt_main1);
          txt_main1.setText("Purchase");

        btnSales = findViewById(R.id.btnSales);
          txt_main2 = findViewById(R.id.txt_main2);
          txt_main2.setText("Sales");


        btnAccounts = findViewById(R.id.btnAccounts);
          txt_main3 = findViewById(R.id.txt_main3);
          txt_main3.setText("Accounts");


        btnMasters = findViewById(R.id.btnMasters);
          txt_main4 = findViewById(R.id.txt_main4);
          txt_main4.setText("Masters");


        btnSales_ORP = findViewById(R.id.btnSales_ORP);
          txt_main5 = findViewById(R.id.txt_main5);
          txt_main5.setText("Order Process");

        // Purchase and Sales each start a class named Start_Sales, from different packages. The
        // import resolves to the Purchase one, so the Sales one has to be written fully qualified.
        btnPurchase.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), Start_Sales.class)));
        btnSales.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), com.solvolix.quiqsales.Sales.Main.Start_Sales.class)));

        btnAccounts.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), SAC_Menu_ACC.class)));

        btnMasters.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), Menu_Masters.class)));

        // The positive button opens the sales order menu and the negative button opens the
        // purchase order menu. Because the dialog is cancelable, back or an outside tap closes it
        // without starting either.
        btnSales_ORP.setOnClickListener(view -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("PLEASE SELECT ONE MODULE.\n");


                builder.setCancelable(true);
                builder.setPositiveButton(
                        "SALES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent orp = new Intent(getApplicationContext(), SAC_Menu.class);
                                startActivity(orp);
                            }
                        });

                builder.setNegativeButton(
                        "PURCHASE",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent orp2 = new Intent(getApplicationContext(), SAC_Menu_Pur.class);
                                startActivity(orp2);
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        });
    }
}
