/*
 * Shows the version strings reported by the IM, QAL and TLS SDKs, and lets the user pick the IM
 * environment and a log level from list dialogs. A new environment is passed straight to
 * TIMManager.setEnv. A new log level is only saved as an int under "loglvl" in the private "data"
 * preferences. Both choices update their row and show the about_set_effect toast.
 */
package com.vallenix.android.im.timchat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.vallenix.android.im.ui.LineControllerView;
import com.vallenix.android.im.ui.ListPickerDialog;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.qalsdk.QALSDKManager;

import tencent.tls.platform.TLSHelper;

import unnamed.R;
public class AboutActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        LineControllerView imsdk = (LineControllerView) findViewById(R.id.imsdk);
        imsdk.setContent(TIMManager.getInstance().getVersion());

        LineControllerView qalsdk = (LineControllerView) findViewById(R.id.qalsdk);
        qalsdk.setContent(QALSDKManager.getInstance().getSdkVersion());

        LineControllerView tlssdk = (LineControllerView) findViewById(R.id.tlssdk);
        tlssdk.setContent(TLSHelper.getInstance().getSDKVersion());


        final LineControllerView envView = (LineControllerView) findViewById(R.id.env);
        // An environment value of 0 is shown as the normal label, and any other value as the test
        // label.
        envView.setContent(getString(TIMManager.getInstance().getEnv() == 0?
                R.string.about_env_normal : R.string.about_env_test));

        // The order matters: index 0 is normal and index 1 is test, so the picked index can go
        // straight to setEnv and agree with the getEnv check above.
        final String[] envNames = {getString(R.string.about_env_normal), getString(R.string.about_env_test)};
        envView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListPickerDialog dialog = new ListPickerDialog();
                dialog.show(envNames, getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        envView.setContent(envNames[which]);
                        // The picked position is used as the environment value, so picking the
                        // test label calls setEnv(1).
                        TIMManager.getInstance().setEnv(which);
                        Toast.makeText(AboutActivity.this, getString(R.string.about_set_effect), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        final LineControllerView logLevelView = (LineControllerView) findViewById(R.id.logLevel);
        // The names follow the enum's declaration order, so the picked position equals the level's
        // ordinal.
        TIMLogLevel[] levels = TIMLogLevel.values();
        final String[] levelNames = new String[levels.length];
        for (int i = 0; i < levels.length; ++i)
            levelNames[i] = levels[i].name();

        // The row starts with the level from the SDK config, not the value saved under "loglvl",
        // so the two can differ.
        logLevelView.setContent(TIMManager.getInstance().getSdkConfig().getLogLevel().name());
        logLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListPickerDialog dialog = new ListPickerDialog();
                dialog.show(levelNames, getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logLevelView.setContent(levelNames[which]);
                        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The position in TIMLogLevel.values() is stored, not the name. For
                        // example, picking the third entry stores 2.
                        editor.putInt("loglvl", which);
                        // apply() writes to disk in the background and does not report failure.
                        editor.apply();
                        Toast.makeText(AboutActivity.this, getString(R.string.about_set_effect), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
