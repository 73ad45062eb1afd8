/*
 * Shows an accounts menu screen whose navigation drawer opens on launch and routes each drawer
 * item to another screen. onCreate wires the toolbar, the drawer toggle and a single drawer
 * listener. That listener either starts an activity directly or first shows a two-button dialog
 * whose buttons pick a purchase or sales variant. The chosen variant travels as an intent extra, a
 * static field on Person, or both, and some paths also finish this activity. Every drawer tap ends
 * by closing the drawer, and two helpers set a white status bar and show a simple message dialog.
 */
package com.solvolix.quiqsales.Accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Accounts.OutstandingClass.customer_Get;
import com.solvolix.quiqsales.Accounts.PurchaseReg.ViewPurchaseReg;
import com.solvolix.quiqsales.Accounts.SalesReg.Staff_Edit;
import com.solvolix.quiqsales.Accounts.SalesReg.ViewSalesReg;
import com.solvolix.quiqsales.Accounts.Stock.ViewStock;
import com.solvolix.quiqsales.MainActivity;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

public class SAC_Menu_ACC extends AppCompatActivity {
    private static final String TAG = SAC_Menu_ACC.class.getSimpleName();

    TextView txt_sac;
    Toolbar toolbar1;

    private RecyclerView recyclerView1;
    private sacAdapter mAdapter;
    private List<SAClist> sacList;
    private SearchView searchView;
    TextView HeadName;
    /**
     * Assigned after the drawer listener is registered; the listener reads it only when an item is
     * tapped, and by then onCreate has already set it.
     */
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * Created in onCreate and handed toolbar taps in onOptionsItemSelected, so both methods share
     * this one toggle.
     */
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, otherwise they find no views and return
        // null.
        setContentView(R.layout.activity_sacmenu_acc);

        txt_sac = findViewById(R.id.txt_sac);

        toolbar1 = findViewById(R.id.toolbar1);
        // Registering the toolbar first is what lets getSupportActionBar further down return this
        // toolbar instead of null.
        setSupportActionBar(toolbar1);

        navigationView = findViewById(R.id.navView);
        // Raises the navigation view above its sibling views in the parent, so taps reach its menu
        // items rather than the content behind it.
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The checks below are separate ifs rather than else-ifs, but a menu item carries
                // one id, so at most one branch runs per tap.
                int id = item.getItemId();

                if (id == R.id.status_drawer) {
                    Intent intent = new Intent(SAC_Menu_ACC.this, Status_number_all.class);
                    startActivity(intent);
                }

                // Today's transactions: Purchase is the positive button and Sales the negative
                // one, and the choice is stored in Person.Today_type as "purchase" or "sale"
                // before DailySales starts; neither button finishes this screen.
                if (id == R.id.daily_drawer) {
                    // show() throws BadTokenException when the window token is no longer valid,
                    // for example while the activity is going away; the exception is only printed
                    // and no dialog appears.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SAC_Menu_ACC.this);
                        builder.setTitle("Today's Transaction");
                        builder.setMessage("PLEASE SELECT ONE MODULE.\n");
                        builder.setCancelable(true);

                        builder.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(SAC_Menu_ACC.this, DailySales.class);
                                Person.Today_type = "purchase";
                                startActivity(intent);

                            }
                        });

                        builder.setNegativeButton("Sales", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(SAC_Menu_ACC.this, DailySales.class);
                                Person.Today_type = "sale";
                                startActivity(intent);
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }

                if (id == R.id.sold_drawer) {
                    Intent intent = new Intent(SAC_Menu_ACC.this, Products_sold.class);
                    startActivity(intent);
                }
                // Same dialog pattern as the daily branch, but the choice goes into
                // Person.Date_type and DateSales opens instead.
                if (id == R.id.date_drawer) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SAC_Menu_ACC.this);
                        builder.setTitle("DateWise Transaction");

                        builder.setMessage("PLEASE SELECT ONE MODULE.\n");

                        builder.setCancelable(true);

                        builder.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(SAC_Menu_ACC.this, DateSales.class);
                                Person.Date_type = "purchase";
                                startActivity(intent);

                            }
                        });

                        builder.setNegativeButton("Sales", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(SAC_Menu_ACC.this, DateSales.class);
                                Person.Date_type = "sale";
                                startActivity(intent);
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }

                if (id == R.id.tracking_drawer) {
                    Intent intent = new Intent(SAC_Menu_ACC.this, invoice_info_name.class);
                    startActivity(intent);
                }

                if (id == R.id.deliver_info_drawer) {
                    Intent intent = new Intent(SAC_Menu_ACC.this, delivery_info.class);
                    startActivity(intent);
                }

                if (id == R.id.back_info_drawer) {
                    Intent intent = new Intent(SAC_Menu_ACC.this, MainActivity.class);
                    startActivity(intent);
                }
                // Both buttons open customer_Get with a "type" extra and set Person.out_USER to
                // "NOT"; only the Sales button also finishes this activity, so Back from the
                // purchase path returns to this menu.
                if (id == R.id.outstanding_admin) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SAC_Menu_ACC.this);
                        builder.setTitle("Outstanding");

                        builder.setMessage("PLEASE SELECT ONE MODULE.\n");

                        builder.setCancelable(true);



                        builder.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(SAC_Menu_ACC.this, customer_Get.class);
                                intent.putExtra("type","purchase");
                                Person.out_USER = "NOT";
                                startActivity(intent);

                            }
                        });

                        builder.setNegativeButton("Sales", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(SAC_Menu_ACC.this, customer_Get.class);
                                intent.putExtra("type","sale");
                                Person.out_USER = "NOT";
                                startActivity(intent);
                                finish();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
                // Purchase register and stock open directly and finish this menu, which removes it
                // from the back stack.
                if (id == R.id.purchase_admin) {
                    Intent intent = new Intent(SAC_Menu_ACC.this, ViewPurchaseReg.class);
                    startActivity(intent);
                    finish();
                }
                if (id == R.id.stock_admin) {
                    Intent intent = new Intent(SAC_Menu_ACC.this, ViewStock.class);
                    startActivity(intent);
                    finish();
                }
                // The SALES button opens ViewSalesReg with type "SALES" and salesman and email
                // extras of "NO"; SALESMAN opens Staff_Edit with type "SALESMAN". Each also
                // records the type in Person.salesreg_type and finishes this menu.
                if (id == R.id.sale_admin) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SAC_Menu_ACC.this);
                        builder.setTitle("Sales Register");

                        builder.setMessage("PLEASE SELECT ONE MODULE.\n");

                        builder.setCancelable(true);

                        builder.setPositiveButton("SALES", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(SAC_Menu_ACC.this, ViewSalesReg.class);
                                Person.salesreg_type = "SALES";
                                intent.putExtra("type","SALES");
                                intent.putExtra("salesman","NO");
                                intent.putExtra("email","NO");
                                startActivity(intent);
                                finish();
                            }
                        });

                        builder.setNegativeButton("SALESMAN", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(SAC_Menu_ACC.this, Staff_Edit.class);
                                Person.salesreg_type = "SALESMAN";
                                intent.putExtra("type","SALESMAN");
                                startActivity(intent);
                                finish();

                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every item, including those that just opened a dialog, so the drawer
                // closes behind the dialog; returning true marks the item as handled.
                drawerLayout.closeDrawer(GravityCompat.START);

                return true;
            }
        });
        // Index 0 is the drawer's first header layout; HeadName sits inside that header, not in
        // the activity layout, so it has to be found through the header view.
        View view = navigationView.getHeaderView(0);
        HeadName = view.findViewById(R.id.HeadName);

        drawerLayout = findViewById(R.id.drawer);
        // Opens the drawer as soon as the screen starts, so the menu is visible without a tap.
        drawerLayout.openDrawer(Gravity.LEFT);
        // The two string resources are accessibility descriptions for the toggle icon; adding the
        // toggle as a drawer listener keeps the icon in step when the drawer is dragged.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        // Matches the icon to the drawer's current open state, which was just set to open above.
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Accounts");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon and opens or closes the drawer; every other
        // item falls through to the default handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On API 23 and later, sets a white status bar with the light-status-bar flag so its icons
     * draw dark; on older versions it does nothing.
     */
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            // OR-ing keeps any visibility flags already set on the view and only adds the light
            // status bar one.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Shows ALERT as the message and TITLE as the title with one OK button that cancels the
     * dialog; as with the menu dialogs, a BadTokenException is printed instead of propagating.
     */
    public void  AlertDialog(String ALERT,String TITLE){

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SAC_Menu_ACC.this);
            builder.setMessage(ALERT)
                    .setTitle(TITLE)

                    .setCancelable(true)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
        catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }
}
