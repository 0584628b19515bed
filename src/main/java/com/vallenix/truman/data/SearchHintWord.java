/*
 * A word entry that adds an int type to BaseWord's id, text and creation time.
 */
package com.vallenix.truman.data;

public class SearchHintWord extends BaseWord {
    private int type;

    public int getType() {
        return type;
    }
}
