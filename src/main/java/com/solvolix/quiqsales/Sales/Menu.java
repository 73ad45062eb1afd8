package com.solvolix.quiqsales.Sales;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;

/**
 * Lists the product types; tapping one opens SAC with that type's products, Cart opens the cart.
 */
public class Menu extends AppCompatActivity {
    ListView list_menu;
    Button btn_cart_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Toolbar toolbar = findViewById(R.id.toolbar_menu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Menu");

        final String[] types = getResources().getStringArray(R.array.ptype);
        list_menu = findViewById(R.id.list_menu);
        list_menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
        list_menu.setOnItemClickListener((parent, view, position, id) -> {
            // SAC reads both when it is created: Menu as the Ptype it fetches, Menu_Title as its title.
            Person.Menu = types[position];
            Person.Menu_Title = types[position];
            startActivity(new Intent(getApplicationContext(), sacClass()));
        });

        btn_cart_menu = findViewById(R.id.btn_cart_menu);
        btn_cart_menu.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), cartClass())));
    }

    /** The product list this menu opens; Purchase/Menu opens its own. */
    protected Class<?> sacClass() {
        return SAC.class;
    }

    /** The cart this menu opens; Purchase/Menu opens its own. */
    protected Class<?> cartClass() {
        return CartActivity.class;
    }
}
