/*
 * Wraps the User that the login reply carries. The user stays null if the reply had none.
 */
package com.live.puzzle.model;

/**
 * Reply of /android/user/login.
 */
public class LoginData extends BaseModel {

    private User user;

    public User getUser() {
        return user;
    }
}
