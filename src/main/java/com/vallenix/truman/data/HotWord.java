package com.vallenix.truman.data;

public class HotWord extends BaseWord {
    /**
     * Adds an ordinal to the fields inherited from BaseWord.
     */
    private int ordinal;

    public int getOrdinal() {
        return ordinal;
    }
}
