/*
 * Process-wide singleton for the customer-service side. It keeps the application context, the
 * current user name and password, and a list of open screens with the most recent at the front.
 * pushActivity and popActivity maintain that list, and logout hands straight off to EMChatManager.
 */
package com.easemob.helpdeskdemo;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服 SDK 帮助类
 */
public class DemoHelper {

    private static DemoHelper instance;
    private Context appContext;
    private String currentUserName;
    private String currentPassword;
    private List<Activity> activities = new ArrayList<>();

    private DemoHelper() {
    }

    /**
     * Synchronized so two threads calling it at the same time cannot each create their own
     * instance.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context instead of the one passed in, so a passed-in activity is
        // not held for the life of the process.
        appContext = context.getApplicationContext();
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    /** The customer-service screen in front, while it is. */
    public void pushActivity(Activity activity) {
        // A screen already in the list is not added again, so pushing it twice leaves a single
        // entry.
        if (!activities.contains(activity)) {
            // Index 0 always holds the latest pushed screen.
            activities.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        // Removing a screen that was never pushed leaves the list unchanged.
        activities.remove(activity);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The outcome arrives later through the callback, not as a return value.
        EMChatManager.getInstance().logout(unbindDeviceToken, callback);
    }
}
