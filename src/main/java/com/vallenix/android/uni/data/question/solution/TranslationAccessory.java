/*
 * An Accessory subtype that carries a translation string and an array of NameDesc keywords; the
 * translation can be set, while keywords are only read back.
 */
package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.NameDesc;

public class TranslationAccessory extends Accessory {
    private String translation;
    private NameDesc[] keywords;

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public NameDesc[] getKeywords() {
        return keywords;
    }
}
