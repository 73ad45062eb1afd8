package com.solvolix.quiqsales.ORP.Purchase;

import com.solvolix.quiqsales.ORP.SAC_Menu;

/**
 * Order process for purchase invoices.
 */
public class SAC_Menu_Pur extends SAC_Menu {

    @Override
    protected String getType() {
        return "purchase";
    }
}
