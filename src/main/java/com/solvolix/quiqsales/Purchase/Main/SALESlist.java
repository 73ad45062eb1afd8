/*
 * Holds one party's company, name, phone and email; the getters are visible only within this
 * package.
 */
package com.solvolix.quiqsales.Purchase.Main;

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
