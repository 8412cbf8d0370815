/*
 * Holds a pension ID string, exposed read-only through its getter.
 */
package com.evrolia.ysrpk_verification.online.adapter;

public class ExampleItem {
    private String pensionID;

    public String getPensionID() {
        return pensionID;
    }
}
