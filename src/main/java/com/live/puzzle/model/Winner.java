package com.live.puzzle.model;

import unnamed.MultiItemAdapter;

/**
 * One winner of a live and the prize in fen. itemType picks the row layout of WinnerAdapter.
 */
public class Winner extends BaseModel implements MultiItemAdapter.MultiItemEntity {

    private int itemType;
    private int prize;
    private User user;

    public Winner(int itemType, int prize, User user) {
        this.itemType = itemType;
        this.prize = prize;
        this.user = user;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPrize() {
        return prize;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
