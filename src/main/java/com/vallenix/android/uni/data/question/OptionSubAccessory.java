/*
 * An Accessory subtype that holds an array of option strings, kept and returned as the same
 * reference.
 */
package com.vallenix.android.uni.data.question;

public class OptionSubAccessory extends Accessory {
    private String[] options;

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
}
