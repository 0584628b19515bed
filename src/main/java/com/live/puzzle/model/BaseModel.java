/*
 * Serializable base for the models, with a yuan-sign money formatter.
 */
package com.live.puzzle.model;

import com.live.puzzle.utils.PuzzleUtils;

import java.io.Serializable;

public class BaseModel implements Serializable {

    /**
     * Prefixes the yuan sign to PuzzleUtils' formatting of the amount.
     */
    public String getMoneyStr(int amount) {
        return "¥" + PuzzleUtils.getMoneyStr(amount);
    }
}
