/*
 * Holds the argument key under which a balance is passed.
 */
package com.live.puzzle;

public class PuzzleConst {

    public static final String ARGUMENT_BALANCE = "balance";

}
