package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.uni.data.question.Accessory;

public class TranslationAccessory extends Accessory {
    private String translation;

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
