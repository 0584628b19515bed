/*
 * Process-wide handler for uncaught exceptions, installed by register(). Only crashes on the main
 * thread are acted on; crashes on other threads are only logged. When the main activity is not in
 * front, the user sees a restart toast, and an alarm relaunches the login activity before the
 * process exits. Otherwise the process is killed, after a toast if an activity is resumed.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.vallenix.android.common.FbAppConfig;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	public static CrashHandler getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}
	
	private CrashHandler() {
		
	}

	public void register() {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, final Throwable e) {
		Log.e(getClass().getSimpleName(), "", e);
		final Application app = AppRuntime.getInstance().getApplication();
		if (t.getId() == Looper.getMainLooper().getThread().getId()) {
			if (FbAppConfig.getInstance().isDebugEnabled()
					|| !FbAppConfig.getInstance().isOnline()) {
				// Crash logs are saved only in debug mode or when the config reports not online.
				ExceptionUtils.saveCrashLog(e);
			}
			if (!AppRuntime.getInstance().isMainActivity()) {
				// The toast needs its own Looper thread because the main thread is blocked inside
				// this handler.
				new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						Toast.makeText(app,
								R.string.application_error_restart,
								Toast.LENGTH_SHORT).show();
						Looper.loop();
					}
				}.start();
				try {
					// Gives the toast two seconds to show before the process ends.
					Thread.sleep(2000);
				} catch (InterruptedException e2) {
				}
				// restart the app shortly after the process exits
				AlarmManager mgr = (AlarmManager) app
						.getSystemService(Context.ALARM_SERVICE);
				// The RTC alarm fires 10 ms from now, after System.exit, and starts the login
				// activity in a new process.
				mgr.set(
						AlarmManager.RTC,
						System.currentTimeMillis() + 10,
						PendingIntent.getActivity(AppRuntime.getInstance()
								.getApplication().getBaseContext(), 0,
								new Intent(app, FbAppConfig.getInstance().getLoginActivityClass()), 0));
				System.exit(2);
			} else {
				if (AppRuntime.getInstance().isActivityResumed()) {
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							Toast.makeText(app,
									R.string.application_error_exit,
									Toast.LENGTH_SHORT).show();
							Looper.loop();
						}
					}.start();
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
					}
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		}
	}
}
