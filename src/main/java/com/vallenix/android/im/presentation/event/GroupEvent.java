package com.vallenix.android.im.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * Tells observers of groups joined (ADD), left (DEL) and changed (UPDATE). The data of ADD and
 * UPDATE is the group's TIMGroupCacheInfo, of DEL the group id.
 */
public class GroupEvent extends Observable {

    private static GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    public TIMUserConfig withGroupListener(TIMUserConfig config) {
        return config;
    }

    public void notify(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new Notification(type, data));
    }

    public enum NotifyType {
        ADD, DEL, UPDATE
    }

    public static class Notification {
        public NotifyType type;
        public Object data;

        Notification(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
