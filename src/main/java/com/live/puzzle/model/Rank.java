package com.live.puzzle.model;

/**
 * One row of the weekly or total board: the user and the prize in fen.
 */
public class Rank extends BaseModel {

    private User user;
    private int prize;

    public User getUser() {
        return user;
    }

    public int getPrize() {
        return prize;
    }
}
