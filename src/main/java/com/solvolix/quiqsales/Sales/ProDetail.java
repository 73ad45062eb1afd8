/*
 * Shows one product's description screen. The title and text come from the sacPName and sacPDesc
 * intent extras, while the image comes from Person.img_base64, which must be set before this
 * activity starts. The menu's back action simply finishes it.
 */
package com.solvolix.quiqsales.Sales;

import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ProDetail extends AppCompatActivity {

    ImageView img_ProDetail;
    TextView desc_ProDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_detail);

        Toolbar toolbar = findViewById(R.id.toolbar_ProDetail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("sacPName") + " Description");

        // Decodes the string with NO_WRAP. Malformed Base64 makes Base64.decode throw
        // IllegalArgumentException, so the screen fails before any view is filled.
        byte[] decodedString = Base64.decode(Person.img_base64, Base64.NO_WRAP);
        img_ProDetail = findViewById(R.id.img_ProDetail);
        desc_ProDetail = findViewById(R.id.desc_ProDetail);

        // Glide loads the decoded bytes straight into the view, and noTransformation stops Glide
        // from applying its default crop or fit.
        Glide.with(getApplicationContext())
                    .load(decodedString)
                    .apply(RequestOptions.noTransformation())
                    .into(img_ProDetail);

            desc_ProDetail.setText(getIntent().getStringExtra("sacPDesc"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_back) {
            // Finishing returns to whichever screen started this one.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
