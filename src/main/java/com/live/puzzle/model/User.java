/*
 * Player model read from the server. It holds the identity, the balance and revive cards, invite
 * codes, session token and push alias. The three-argument constructor fills only name, id and
 * avatar. prizeInfo is the only field with a setter, so it is the only one changed after creation.
 */
package com.live.puzzle.model;

/**
 * The signed-in player: balance in fen, lifePoints are the revive cards, shareCode is the user's
 * own invite code and inviteCode the friend's code once one is bound.
 */
public class User extends BaseModel {

    private int userId;
    private String username;
    private String avatarUrl;
    /**
     * In fen, so 150 means 1.5 yuan, as PuzzleUtils.getMoneyStr shows it.
     */
    private int balance;
    private int lifePoints;
    private String shareCode;
    private String inviteCode;
    /**
     * Null on users built with the three-argument constructor.
     */
    private String sessionToken;
    private String pushAlias;
    private PrizeInfo prizeInfo;

    public User() {
    }

    /**
     * The argument order is username, userId, avatarUrl. Every other field keeps its default:
     * balance and lifePoints 0, the strings and prizeInfo null.
     */
    public User(String username, int userId, String avatarUrl) {
        this.username = username;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getBalance() {
        return balance;
    }

    public int getLifePoints() {
        return lifePoints;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getPushAlias() {
        return pushAlias;
    }

    public PrizeInfo getPrizeInfo() {
        return prizeInfo;
    }

    public void setPrizeInfo(PrizeInfo prizeInfo) {
        this.prizeInfo = prizeInfo;
    }
}
