/*
 * Holds one user record that Gson fills by reflection straight into the private fields, which is
 * why there are no setters or constructor. Every value is a String, read back only through the
 * getters; customer_rep_adapter uses getVendor_name and getCompany for its rows and its company
 * filter. A key absent from the JSON leaves its field null.
 */
package com.solvolix.quiqsales.Masters.Customer;

/**
 * Gson target for one user row of admin/cust_supp_edit_get.php. Field names must equal the JSON keys.
 */
public class customer_replist {
    private String id;
    private String email;
    private String password;
    private String role;
    private String vendor_name;
    /**
     * Gson's matching is case-sensitive, so capitalised names such as Add1, Add2, OpBal and
     * OpBal_Rate need the same capitals in the reply.
     */
    private String Add1;
    private String Add2;
    private String area;
    private String city;
    private String state;
    private String phone;
    private String pincode;
    private String gstNo;
    private String OpBal;
    private String company;
    private String OpBal_Rate;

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

    public String getAdd1() {
        return Add1;
    }

    public String getAdd2() {
        return Add2;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPhone() {
        return phone;
    }

    public String getPincode() {
        return pincode;
    }

    public String getGstNo() {
        return gstNo;
    }

    public String getOpBal() {
        return OpBal;
    }

    public String getCompany() {
        return company;
    }

    public String getOpBal_Rate() {
        return OpBal_Rate;
    }
}
