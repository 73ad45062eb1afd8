/*
 * Holds one party's company, name, phone and email; only this package can read them.
 */
package com.solvolix.quiqsales.Sales.Main;

public class SALESlist {
    private String company, name, phone, email;

    String getCompany() {
        return company;
    }

    String getName() {
        return name;
    }

    String getPhone() {
        return phone;
    }

    String getEmail() {
        return email;
    }
}
