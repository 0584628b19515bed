/*
 * Accessory of type 183 that carries two arrays of Law entries, a primary group and a second
 * group, each set and read as a whole array.
 */
package com.vallenix.android.uni.data.sikao;

import com.vallenix.android.uni.data.question.Accessory;

public class LawAccessory extends Accessory {
    private Law[] primary;
    private Law[] second;

    public Law[] getPrimary() {
        return primary;
    }

    public void setPrimary(Law[] primary) {
        this.primary = primary;
    }

    public Law[] getSecond() {
        return second;
    }

    public void setSecond(Law[] second) {
        this.second = second;
    }

    @Override
    public int getType() {
        return 183;
    }
}
