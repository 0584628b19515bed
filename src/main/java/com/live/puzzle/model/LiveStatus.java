package com.live.puzzle.model;

/**
 * Server view of a live's progress for the player: the current question id and whether they are
 * still in it.
 */
public class LiveStatus extends BaseModel {

    private int currentQuestionId;
    /**
     * Read through isAlive; a plain boolean, so it defaults to false when absent.
     */
    private boolean alive;

    public int getCurrentQuestionId() {
        return currentQuestionId;
    }

    public void setCurrentQuestionId(int currentQuestionId) {
        this.currentQuestionId = currentQuestionId;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }
}
