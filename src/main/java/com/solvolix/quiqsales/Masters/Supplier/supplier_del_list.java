package com.solvolix.quiqsales.Masters.Supplier;

/**
 * Gson target for one user row of admin/cust_supp_edit_get.php or admin/staff_edit_get.php. Field
 * names must equal the JSON keys.
 */
public class supplier_del_list {
    private String id;
    private String name;
    private String company;
    private String email;
    private String role;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public String getRole() {
        return role;
    }
}
