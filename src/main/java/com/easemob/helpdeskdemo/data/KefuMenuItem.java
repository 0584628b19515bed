package com.easemob.helpdeskdemo.data;

/**
 * An entry of the customer-service menu, shown by its name.
 */
public class KefuMenuItem {
    private String name;

    public String getName() {
        return name;
    }
}
