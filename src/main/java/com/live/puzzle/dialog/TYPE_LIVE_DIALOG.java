package com.live.puzzle.dialog;

/**
 * LATE, RECORD, REVIVE, WELCOME_BACK and WIN share names with dialog classes in this package.
 */
public enum TYPE_LIVE_DIALOG {
    LATE,           // 迟到了
    OUT_SHARE,
    RECORD,         // 最高纪录
    REVIVE,         // 复活卡
    WELCOME_BACK,   // 欢迎回来
    WIN,
}
