package com.solvolix.quiqsales.Masters.Staff;

/**
 * Gson target for one row of admin/staff_edit_get.php. Field names must equal the JSON keys.
 */
public class staff_replist {
    private String id;
    private String email;
    private String password;
    private String role;
    private String vendor_name;
    private String vh;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getRole() {
        return role;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public String getVh() {
        return vh;
    }
}
