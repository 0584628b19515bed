package com.live.puzzle.model;

/**
 * Event object carrying one action name and optional answer, question and delay payloads.
 */
public class CommonEvent {

    /**
     * Each constant names one possible value for action; receivers compare action against these
     * strings.
     */
    public static final String NET_WORK_CONNECTED = "NET_WORK_CONNECTED";
    public static final String NET_WORK_DISCONNECTED = "NET_WORK_DISCONNECTED";
    public static final String QUIZ_REMOVE_FRAGMENT = "QUIZ_REMOVE_FRAGMENT";
    public static final String QUIZ_ANSWER_CLOSE = "QUIZ_ANSWER_CLOSE";
    public static final String QUIZ_ANSWER_DO_ACTION = "QUIZ_ANSWER_DO_ACTION";
    public static final String QUIZ_ANSWER_DO_SUCCESS = "QUIZ_ANSWER_DO_SUCCESS";
    public static final String QUIZ_ANSWER_DO_FAILED = "QUIZ_ANSWER_DO_FAILED";
    public static final String QUIZ_QUESTION_CLOSE = "QUIZ_QUESTION_CLOSE";
    public static final String WINNER_REMOVE_FRAGMENT = "WINNER_REMOVE_FRAGMENT";
    public static final String LIVE_QUIT_CONFIRM = "LIVE_QUIT_CONFIRM";

    /**
     * Holds one of the constants above; the payload fields are set only as a given action needs.
     */
    public String action;
    public Answer answer;
    public Question question;
    public long delay;
}
