/*
 * Holds string key constants, each equal to its own name, plus one integer constant, 0x2714, named
 * for external-storage sharing.
 */
package com.live.puzzle.common;

public class Constant {
    public static final String KEY_LAUCH_TIME = "KEY_LAUCH_TIME";
    public static final String KEY_USER_PUSH_ALIAS = "KEY_USER_PUSH_ALIAS";
    public static final String KEY_CONFIG_REQUESTED = "KEY_CONFIG_REQUESTED";
    public static final String KEY_CONFIG_LIVE_DELAY = "KEY_CONFIG_LIVE_DELAY";
    public static final String KEY_CONFIG_LIVE_MAX_DELAY = "KEY_CONFIG_LIVE_MAX_DELAY";

    public static final int SHARE_EXTERNAL_STORAGE = 0x2714;
}
