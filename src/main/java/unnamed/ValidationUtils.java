package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import tencent.tls.platform.TLSErrInfo;

/**
 * 工具类
 *
 */
public class ValidationUtils {
	
	/**
	 * 拼接字符串
	 * @param first
	 * @param second
	 * @return
	 */
	public static String join(String first, String second) {
		// For example, "86" and "13800000000" give "86-13800000000".
		return first + "-" + second;
	}
	
	/**
	 * 验证手机号是否合法
	 * @param countryCode
	 * @param phone
	 * @return
	 */
	public static boolean isValid(String countryCode, String phone) {
		boolean valid = false;
		// countryCode must not be null. For "86" the phone must be exactly 11 digits; other codes
		// accept any non-empty run of digits.
		if (countryCode.equals("86")) {
			valid = phone.length() == 11 && phone.matches("[0-9]{1,}");
		} else {
			valid = phone.matches("[0-9]{1,}");
		}
		return valid;
	}
	
	/**
	 * 开始倒计时任务
	 * @param button 作为倒计时的按钮
	 * @param finishText 倒计时结束时，按钮的文字
	 * @param beforeText 倒计时期间，按钮的文字
	 * @param duration 倒计时时长，秒
	 * @param interval 间隔时长，秒
	 */
	public static void startCountdown(Button button, String finishText, String beforeText, int duration, int interval) {
		ButtonCountdown countdown = new ButtonCountdown(button, finishText, beforeText, duration, interval);
		// This listener does nothing; ButtonCountdown already re-enables the button and sets its
		// text.
		countdown.setFinishListener(new ButtonCountdown.OnFinishListener() {
			@Override
			public void onFinish() {
			}
		});
		countdown.start();
	}
	
	/**
	 * 显示一个Toast
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
	    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 错误弹框
	 * @param context
	 * @param errInfo
	 */
	public static void showError(Context context, TLSErrInfo errInfo) {
		// Code -1000 is shown as a network timeout; any other code as a plain error, followed by
		// the message.
		String errCode = errInfo.ErrCode == -1000 ? "网络超时" : "错误";
		showToast(context, String.format("%s: %s", errCode, errInfo.Msg));
	}
}
