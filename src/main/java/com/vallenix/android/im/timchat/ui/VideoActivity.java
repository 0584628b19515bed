/*
 * Plays a video file, given as the path extra, full screen and looping on a SurfaceView. A new
 * MediaPlayer is set up in onStart. Once the surface exists, the player is attached to it and
 * prepared asynchronously, and onPrepared starts playback. Any touch closes the screen.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

import unnamed.R;

public class VideoActivity extends Activity implements
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	MediaPlayer player;
	private SurfaceView surfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video);

		surfaceView = (SurfaceView) findViewById(R.id.video);

		// 获得SurfaceHolder对象
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 创建MediaPlayer对象
		player = new MediaPlayer();
		// 设置播放器的监听器
		player.setOnPreparedListener(this);
		player.setLooping(true);
		try {
			// 设置视频文件
			player.setDataSource(getIntent().getStringExtra("path"));
		} catch (IOException e) {
			e.printStackTrace();
			// A path the player cannot open ends the activity instead of leaving a blank screen.
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The player is released on every stop, and onStart creates a new one.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The display must be set before prepareAsync; playback then begins in onPrepared.
		player.setDisplay(holder);
		player.prepareAsync();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		player.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		// Any touch closes the screen, and returning false leaves the event unconsumed.
		return false;
	}
}
