/*
 * Settings screen with three offline-push switches: one for push as a whole, one for the alert
 * sound on one-to-one messages, and one for the sound on group messages. The current settings are
 * fetched from TIMManager asynchronously. Only on success are the switches set to match them and
 * given listeners. Each listener changes the shared pushSettings object and sends the whole object
 * back with setOfflinePushSettings. On error the callback does nothing, so no switch gets a
 * listener here.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.vallenix.android.im.ui.LineControllerView;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMValueCallBack;

import unnamed.R;

public class MessageNotifySettingActivity extends Activity {
    /**
     * Set once the fetch succeeds and shared by all three listeners. Every write sends this whole
     * object, so a change made by one switch is kept when another switch is toggled later.
     */
    TIMOfflinePushSettings pushSettings;
    private String tag = "MessageNotifySettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify_setting);
        // One sound resource from the app package, used by both the one-to-one and the group sound
        // switches.
        final Uri music = Uri.parse("android.resource://com.vallenix.android.im.timchat/" + R.raw.dingdong);
        TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                applySettings(timOfflinePushSettings);
            }

            public void applySettings(TIMOfflinePushSettings timOfflinePushSettings) {
                pushSettings = timOfflinePushSettings;
                LineControllerView messagePush = (LineControllerView) findViewById(R.id.messagePush);
                messagePush.setSwitch(pushSettings.isEnabled());
                messagePush.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        pushSettings.setEnabled(isChecked);
                        TIMManager.getInstance().setOfflinePushSettings(pushSettings);
                    }
                });

                LineControllerView c2cMusic = (LineControllerView) findViewById(R.id.c2cMusic);
                // The switch counts as on whenever a sound Uri is set. Turning it off stores null,
                // and turning it on stores the bundled sound, not any earlier custom one.
                c2cMusic.setSwitch(pushSettings.getC2cMsgRemindSound() != null);
                c2cMusic.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        pushSettings.setC2cMsgRemindSound(isChecked ? music : null);
                        TIMManager.getInstance().setOfflinePushSettings(pushSettings);
                    }
                });

                LineControllerView groupMusic = (LineControllerView) findViewById(R.id.groupMusic);
                // Same rule as the one-to-one switch, applied to the group-message sound field.
                groupMusic.setSwitch(pushSettings.getGroupMsgRemindSound() != null);
                groupMusic.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        pushSettings.setGroupMsgRemindSound(isChecked ? music : null);
                        TIMManager.getInstance().setOfflinePushSettings(pushSettings);
                    }
                });
            }
        });
    }

}
