/*
 * One shared Observable for friendship changes, created when the class loads and reached only
 * through getInstance.
 */
package com.vallenix.android.im.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * Friendship changes for observers.
 */
public class FriendshipEvent extends Observable {

    private static FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    /**
     * Hands the config back unchanged; no listener is attached here.
     */
    public TIMUserConfig withFriendListener(TIMUserConfig config) {
        return config;
    }
}
