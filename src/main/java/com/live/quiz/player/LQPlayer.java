/*
 * Plays a stream URL through native libraries, drawing video onto this SurfaceView's surface and
 * sending audio to an AudioTrack built once in the constructor. play() marks the status as playing
 * and starts decoding, either at once if the surface already exists or later from surfaceCreated;
 * stop() resets the status, detaches that surface callback and signals the native side. Decoding
 * runs inside the native play call on a worker thread, and its progress and event callbacks are
 * reposted to the Handler's thread before reaching the caller's listener. init() has to run before
 * play() so that the URL, delay and listener are set.
 */
package com.live.quiz.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class LQPlayer extends SurfaceView {
	/**
	 * Codes delivered through LQListener.onEvent; the native side produces them and the Java
	 * wrapper passes the int through unchanged.
	 */
	public static final int EVENT_TRY_CONNECT = 0;
	public static final int EVENT_CONNECT_SUSCCEES = 1;
	public static final int EVENT_CONNECT_FAILED = 2;
	public static final int EVENT_FIRST_FRAME = 3;
	public static final int EVENT_STOP = 4;
	/**
	 * Values held in mPlayerStatu, which starts at STOP_STATUS so that the first play() call goes
	 * ahead.
	 */
	public static final int PLAY_STATUS = 5;
	public static final int STOP_STATUS = 6;

	/**
	 * Created on the thread that constructs the view, so posted listener calls run on that
	 * thread's looper.
	 */
	private Handler handler = new Handler();

	private String url;
	private long delay;
	private LQListener listener;

	/**
	 * Worker thread running the native play call; start() creates a new one only when none exists
	 * or the previous one has finished.
	 */
	Thread thread;
	private int mPlayerStatu = STOP_STATUS;
	private SurfaceHolder.Callback mCallback;

	private AudioTrack audioTrack;

	static {
		// The codec libraries load first and the player library last, before any native method of
		// this class can be called.
		System.loadLibrary("avcodec");
		System.loadLibrary("avformat");
		System.loadLibrary("avutil");
		System.loadLibrary("swresample");
		System.loadLibrary("swscale");
		System.loadLibrary("lqplayer");
	}

	/**
	 * Called only from the worker thread in start(), with the wrapper listener built there rather
	 * than the caller's listener.
	 */
	private native void play(String url, long delaytime, Surface surface, AudioTrack audiooutput,
							 LQListener handler);

	private native void setState(int state);

	public int getPlayerStatus()
	{
		return mPlayerStatu;
	}
	public LQPlayer(Context context) {
		super(context);
		audioTrack = createAudioTrack();

	}

	public LQPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		audioTrack = createAudioTrack();
	}

	/**
	 * Only stores the arguments and sets full volume; nothing plays until play().
	 */
	public void init(String url, long delaytime, LQListener listener) {
		this.url = url;
		this.delay = delaytime;
		this.listener = listener;
		setVolume(1);
	}

    /*
    * 开启WINDOW Palyer
    *
    * 在获取到holder后再开启播放控制
    * */

	public synchronized void play() {
		// Repeated calls while playing are ignored, and the status is set before any surface work
		// so a second call cannot start again.
		if (mPlayerStatu != PLAY_STATUS) {
			mPlayerStatu = PLAY_STATUS;
			final SurfaceHolder sh = getHolder();
			// While the surface is still being created, starting waits for surfaceCreated;
			// otherwise it starts now on the current surface, and the callback only reacts to the
			// surface being destroyed.
			if (getHolder().isCreating()) {
				getHolder().addCallback(mCallback = new SurfaceHolder.Callback() {
					@Override
					public void surfaceCreated(final SurfaceHolder holder) {
						start(url, delay, listener, holder);
					}

					@Override
					public void surfaceChanged(SurfaceHolder holder, int format,
											   int width, int height) {

					}

					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
						// The surface was handed to native play, so losing it stops playback.
						stop();
					}
				});
			} else {
				start(url, delay, listener, sh);
				getHolder().addCallback(mCallback = new SurfaceHolder.Callback() {

					@Override
					public void surfaceChanged(SurfaceHolder holder, int format,
											   int width, int height) {

					}

					@Override
					public void surfaceCreated(SurfaceHolder holder) {


					}

					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
						stop();
					}
				});
			}
		}
	}

	private void start(final String filePath, final long delay,
					   final LQListener listener, final SurfaceHolder surfaceHolder) {
		// Blocks a second worker while the previous native call is still alive; setState(0) and
		// audioTrack.play() happen before the thread starts, so the track is already playing when
		// decoding begins.
		if (thread == null || thread.isAlive() == false) {
			setState(0);
			/*
			* 开启AUDIO Palyer
			* */
			audioTrack.play();

			thread = new Thread(new Runnable() {
				public void run() {
					play(filePath, delay, surfaceHolder.getSurface(),
							audioTrack, new LQListener() {
								// Runs on the worker thread; each call is posted to handler so the
								// caller's listener runs on the handler's thread, and a null
								// listener drops updates.
								public void updateTime(final long pos,
													   final long duration) {
									if (listener != null) {
										handler.post(new Runnable() {
											@Override
											public void run() {
												listener.updateTime(pos,
														duration);
											}
										});
									}
								}

								public void onEvent(final int event) {
									if (listener != null) {
										handler.post(new Runnable() {
											@Override
											public void run() {
												listener.onEvent(event);
											}
										});
									}
								}

							});
				}
			});
			thread.start();
		}
	}

	private static AudioTrack createAudioTrack() {
		// 44100 Hz stereo 16-bit PCM in streaming mode with the smallest buffer the platform
		// reports for that format, so samples written to it must match this format.
		int buffsize = AudioTrack.getMinBufferSize(44100,
				AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				44100, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, buffsize,
				AudioTrack.MODE_STREAM);
		return audioTrack;
	}

    /*停止WINDOW Palyer*/

	public synchronized void stop() {
		// Acts only while playing; removing mCallback detaches the surface listener added by
		// play(), then setState(2) is sent before the AudioTrack stops.
		if (mPlayerStatu != STOP_STATUS) {
			mPlayerStatu = STOP_STATUS;
			if (mCallback != null) {
				getHolder().removeCallback(mCallback);
				mCallback = null;
			}

			setState(2);

			/*停止AUDIO PLAYER*/
			audioTrack.stop();
		}
	}


    /*音量调节
    * @param volume  范围 0～1(0为静音,1为最大音量)
    *
    * */

	public void setVolume(float volume) {
		// Applies the same gain to both channels; init() resets it to 1.
		audioTrack.setStereoVolume(volume, volume);
	}

	public interface LQListener {
		void updateTime(long pos, long duration);

		void onEvent(int event);
	}

	public void doOnResume() {
		// Only changes visibility; neither play() nor stop() is called here.
		setVisibility(View.VISIBLE);
	}

	public void doOnPause() {
		setVisibility(View.INVISIBLE);
	}
}
