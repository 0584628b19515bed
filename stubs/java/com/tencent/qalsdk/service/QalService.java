// Stand-in for the Tencent IM transport's QalService (QAL SDK, not served): holds the application
// context, set when the IM SDK stand-in is initialised (TIMManager.init).
package com.tencent.qalsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class QalService extends Service {
    public static Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
