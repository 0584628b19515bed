/*
 * Keys both sound managers use to choose which sound plays.
 */
package com.live.puzzle.sound;

public enum TYPE_SOUND {
    CORRECT, WRONG, QUESTION, RESULT, WINNER, REVIVE, TAP, OUT, OUT_TAP
}
