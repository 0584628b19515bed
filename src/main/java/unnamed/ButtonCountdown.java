/*
 * Counts a button down in whole seconds: start() disables it, each tick shows beforeText with the
 * seconds left in parentheses, and at the end it is re-enabled, shows finishText and calls the
 * listener if one is set.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时
 */
public class ButtonCountdown {
	private CountDownTimer timer;
	private Button button;
	private OnFinishListener finishListener;

	public ButtonCountdown(final Button button, String finishText, final String beforeText, int duration, int interval) {
		this.button = button;
		this.timer = new CountDownTimer(duration * 1000, interval * 1000 + -10) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 15 ms before integer division keeps a value just under a whole second
				// from dropping a digit: 58995 ms gives 59010 / 1000 = 59.
				button.setText(beforeText + "(" + (millisUntilFinished + 15) / 1000 + ")");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(finishText);
				if (finishListener != null) finishListener.onFinish();
			}
		};
	}
	
	/**
	 * 开始倒计时
	 */
	public void start() {
		button.setEnabled(false);
		timer.start();
	}
	
	/**
	 * 设置倒计时结束的监听器
	 * @param finishListener
	 */
	public void setFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}
	
	/**
	 * 倒计时结束的监听器
	 */
	public interface OnFinishListener {
		/**
		 * 倒计时结束
		 */
		public void onFinish();
	}
}
