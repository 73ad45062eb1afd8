/*
 * Exercises Add_items, which is both the Product Master's add form and, when started from the
 * update list, the update form, along with its update and delete lists. Adding picks an image
 * through an ACTION_GET_CONTENT result served by a shadow content resolver. The test then checks
 * the server's product_get rows and that the product shows in both the Sales and Purchase menus.
 * Update and delete start from products put straight on the server, and the last test removes a
 * product on the server while its form and its delete row are open.
 */
package com.solvolix.quiqsales.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolix.quiqsales.Masters.Product.Add_items;
import com.solvolix.quiqsales.Person;
import com.solvolix.quiqsales.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

/** Product Master: add (with a picked image), update and delete, reached from Menu_Masters. */
public class ProductMasterTest extends MastersTest {

    /** A 1×1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private static Add_items productMaster() throws Exception {
        // Job 0 stops at the first activity Menu_Masters starts, which here is Add_items itself,
        // with no sub menu.
        return open(R.id.btnPro_Masters, 0);
    }

    /** Replace_items or Delete_items, opened from the Product Master's button. */
    private static Activity list(Add_items master, int button) throws Exception {
        master.findViewById(button).performClick();
        return follow(master);
    }

    private static RecyclerView products(Activity list) {
        // The update and delete lists share this RecyclerView id.
        return list.findViewById(R.id.recycler_staff_replace);
    }

    @Test
    public void addedProductIsListedInSalesAndPurchaseUnderItsType() throws Exception {
        Add_items form = productMaster();
        form.findViewById(R.id.btn_pick_img_add).performClick();
        // The pick intent is only recorded, so the result is delivered by hand below, with the URI
        // whose content stream is registered first.
        Intent pick = nextStarted(form);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://gallery/tea.png");
        shadowOf(form.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(Base64.decode(PNG, Base64.NO_WRAP)));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

        fill(form, R.id.edt_PName_add, "Masala Tea", R.id.edt_PRate_add, "20", R.id.edt_Pur_Rate_add, "12",
                R.id.edt_PDesc_add, "Spiced", R.id.edt_P_UOM_add, "Cup", R.id.edt_PGst_add, "5",
                R.id.edt_PStock_add, "40", R.id.edt_PChoices_add, "Small Large");
        ((Spinner) form.findViewById(R.id.spinner_Ptype_add)).setSelection(2); // Beverages
        form.findViewById(R.id.btn_add_items).performClick();
        savedAndBack(form, "Product Added Successfully");

        Map<String, Object> stored = rows("admin/product_get.php").get(0);
        // The stored PBase equals the Base64 text the picked bytes were decoded from, so the image
        // reaches the server as Base64 of those bytes.
        assertEquals(PNG, stored.get("PBase"));
        // Gson maps JSON numbers in a Map to Double, so the GST and stock typed as text come back
        // as 5.0 and 40.0.
        assertEquals(List.of("Spiced", 5.0, 40.0), List.of(stored.get("PDesc"), stored.get("PGst"), stored.get("PStock")));

        Person.email = "admin@quiqsales.test";
        // Sales shows the sale rate 20 and Purchase the purchase rate 12, each per the unit typed,
        // Cup.
        String[] rates = {"Rate : 20/Cup", "Rate : 12/Cup"};
        Class<?>[] menus = {com.solvolix.quiqsales.Sales.Menu.class, com.solvolix.quiqsales.Purchase.Menu.class};
        for (int i = 0; i < 2; i++) {
            Activity menu = start(menus[i].asSubclass(Activity.class));
            ((ListView) menu.findViewById(R.id.list_menu)).performItemClick(null, 2, 2);
            View row = row(follow(menu).findViewById(R.id.recycler_view1), 0);
            assertEquals("Masala Tea", text(row, R.id.ProName));
            assertEquals(rates[i], text(row, R.id.Rate));
            // The choices typed apart with a space are shown split by a comma.
            assertEquals("Choices : Small, Large", text(row, R.id.Choice_sac));
        }
    }

    @Test
    public void formWithoutNameOrRateIsRefused() throws Exception {
        Add_items form = productMaster();
        // One form lacks the name and the other the rate; both must be refused with the same
        // alert.
        String[][] forms = {{"", "20"}, {"Tea", ""}};
        for (String[] nameRate : forms) {
            fill(form, R.id.edt_PName_add, nameRate[0], R.id.edt_PRate_add, nameRate[1]);
            form.findViewById(R.id.btn_add_items).performClick();
            assertEquals("Please Enter Product Name and Rate", alert());
            ShadowDialog.getLatestDialog().dismiss();
        }
        settle();
        // After settle no product is stored, so neither refused form sent a request.
        assertTrue(rows("admin/product_get.php").isEmpty());
    }

    @Test
    public void changeOpensTheFilledFormAndSavingStoresTheChange() throws Exception {
        addProduct("Tea", "20", "12", "Beverages", "5", "40", "");
        // "1" is the server's answer for a stored product; Samosa is added directly, with every
        // field and the image.
        assertEquals("1", post("admin/product_add.php", "PName", "Samosa", "PRate", "15", "Pur_Rate", "9",
                "Ptype", "Starters", "PDesc", "Fried", "P_UOM", "Pcs", "PGst", "12", "PStock", "30",
                "PChoices", "Veg", "PBase", PNG));
        Activity list = list(productMaster(), R.id.btn_replace_items);
        // Row 1 is Samosa, the second product added.
        View row = row(products(list), 1);
        assertEquals("Samosa", text(row, R.id.ProName_replace));
        assertEquals("Rate : 15", text(row, R.id.Rate_replace));
        row.findViewById(R.id.change_item_replace).performClick();

        Add_items form = follow(list);
        assertEquals("Product Update", text(form, R.id.txt_add_items));
        int[] fields = {R.id.edt_PName_add, R.id.edt_PRate_add, R.id.edt_Pur_Rate_add, R.id.edt_PDesc_add,
                R.id.edt_P_UOM_add, R.id.edt_PGst_add, R.id.edt_PStock_add, R.id.edt_PChoices_add};
        String[] filled = {"Samosa", "15", "9", "Fried", "Pcs", "12", "30", "Veg"};
        for (int i = 0; i < fields.length; i++) assertEquals(filled[i], text(form, fields[i]));
        // The spinner is set back to the stored type.
        assertEquals("Starters", ((Spinner) form.findViewById(R.id.spinner_Ptype_add)).getSelectedItem());

        fill(form, R.id.edt_PRate_add, "18", R.id.edt_PStock_add, "25");
        form.findViewById(R.id.btn_add_items).performClick();
        savedAndBack(form, "Product Updated Successfully");
        List<Map<String, Object>> stored = rows("admin/product_get.php");
        // Only Samosa changes, and its image is kept though none was picked again.
        assertEquals(List.of("Samosa", 18.0, 25.0, "Starters", PNG), List.of(stored.get(1).get("PName"),
                stored.get(1).get("PRate"), stored.get(1).get("PStock"), stored.get(1).get("Ptype"), stored.get(1).get("PBase")));
        // Tea's rate of 20.0 is left untouched.
        assertEquals(20.0, stored.get(0).get("PRate"));
        // "tea" still finds one row in the update list.
        filter(products(list), "tea", 1);
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndTheProduct() throws Exception {
        addProduct("Tea", "20", "12", "Beverages", "5", "40", "");
        addProduct("Samosa", "15", "9", "Starters", "12", "30", "");
        RecyclerView products = products(list(productMaster(), R.id.btn_delete_items));
        // Unlike a party's question, this one names the product with no "Name :" prefix.
        confirmDelete(row(products, 0), R.id.change_item_delete, "Are you sure that you want to remove Tea?");
        waitFor(() -> products.getAdapter().getItemCount() == 1);
        // A successful delete is reported in a toast.
        assertEquals("Item Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Samosa", text(row(products, 0), R.id.ProName_delete));
        assertEquals(List.of("Samosa"), rows("admin/product_get.php").stream().map(p -> p.get("PName")).toList());
        filter(products, "tea", 0);
    }

    @Test
    public void productRemovedMeanwhileIsNeitherUpdatedNorDeleted() throws Exception {
        addProduct("Tea", "20", "12", "Beverages", "5", "40", "");
        Activity list = list(productMaster(), R.id.btn_replace_items);
        row(products(list), 0).findViewById(R.id.change_item_replace).performClick();
        Add_items form = follow(list);
        RecyclerView deletions = products(list(productMaster(), R.id.btn_delete_items));
        View row = row(deletions, 0);
        // Deleting id 1 removes the only product, as the empty list at the end confirms, while its
        // form and delete row are still open.
        assertEquals("1", post("admin_delete.php", "id", "1"));

        form.findViewById(R.id.btn_add_items).performClick();
        // Saving the form for a product that is gone brings up the error alert.
        waitForAlert("An Error Occurred...Please try Again");
        confirmDelete(row, R.id.change_item_delete, "Are you sure that you want to remove Tea?");
        waitFor(() -> "Error Deleting Item".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete leaves its row in the list.
        assertEquals(1, deletions.getAdapter().getItemCount());
        assertTrue(rows("admin/product_get.php").isEmpty());
    }
}
