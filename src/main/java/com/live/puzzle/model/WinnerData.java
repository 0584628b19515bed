package com.live.puzzle.model;

import java.util.List;

/**
 * Winner list for a live: the player's own win, the list of wins, a win count, a prize amount and
 * a show time.
 */
public class WinnerData extends BaseModel {

    private long showTime;
    /**
     * May be null when the player has no win; getMyWin returns the field as it is.
     */
    private Winner myWin;
    private List<Winner> wins;
    /**
     * Stored separately from wins, so it is not derived from the list size and may differ from it.
     */
    private int winCount;
    private int prize;

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public Winner getMyWin() {
        return myWin;
    }

    public void setMyWin(Winner myWin) {
        this.myWin = myWin;
    }

    public List<Winner> getWins() {
        return wins;
    }

    public void setWins(List<Winner> wins) {
        this.wins = wins;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }
}
