/*
 * Shows a single image from a URL full screen, using the ImageLoader memory cache when the bitmap
 * is there and otherwise downloading it behind a loading dialog. Options arrive as intent extras.
 * The activity keeps a running total of the time it spent in the foreground and returns it to the
 * caller as the life_time result extra on every finish. A fetched bitmap is put into the
 * ImageLoader cache and written to internal storage. The save button appears only when the savable
 * extra is set, and it copies the cached bitmap to the gallery. Cancelling the loading dialog
 * closes the activity through the DIALOG_CANCELED broadcast.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.TouchImageView;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;

import java.io.IOException;
import java.net.HttpURLConnection;

import unnamed.R;
import unnamed.BaseImRequest;
import unnamed.BroadcastRegistry;
import unnamed.DialogCanceledIntent;
import unnamed.ExceptionUtils;
import unnamed.HttpStatusException;
import unnamed.ApiCallException;
import unnamed.ImageLoader;
import unnamed.AppLogger;
import unnamed.StorageManager;
import unnamed.UiUtils;

public class UrlImageViewActivity extends BaseActivity {

	private String url;
	private TouchImageView imageView;
	protected View coverView;
	private boolean savable;
	private TextView saveText;

	/**
	 * Milliseconds spent resumed, summed over each resume-to-pause stretch and carried across
	 * recreation through the saved instance state.
	 */
	private long lifeTime;
	private long resumeTime;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_url_image;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		imageView = (TouchImageView) findViewById(R.id.view_touch_image);
		coverView = findViewById(R.id.image_cover);
		saveText = (TextView) findViewById(R.id.text_save);

		url = getIntent().getStringExtra("url");
		// Zero means no colour was given, which leaves the layout's own cover background.
		int coverColor = getIntent().getIntExtra("cover_color", 0);
		if (coverColor != 0) {
			coverView.setBackgroundColor(coverColor);
		}
		// Unless the rotatable extra is true, the screen is locked to portrait.
		if (!getIntent().getBooleanExtra("rotatable", false)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		savable = getIntent().getBooleanExtra("savable", false);

		if (savedInstanceState != null) {
			lifeTime = savedInstanceState.getLong("life_time", 0);
		}

		setupListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("life_time", lifeTime);
	}

	private void setupListeners() {
		saveText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage();
			}
		});
		loadImage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Adds the time since the last onResume. For example, resumed at 1000 ms and paused at
		// 4000 ms adds 3000.
		lifeTime += (System.currentTimeMillis() - resumeTime);
	}

	private void loadImage() {
		// Without a URL there is nothing to load, so the screen closes at once.
		if (url == null) {
			finish();
			return;
		}

		Bitmap bitmap = ImageLoader.getInstance().getBitmap(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			showSaveButton();
		} else {
			mContextDelegate.showDialog(LoadingImageDialog.class);
			new BaseImRequest(url) {
				@Override
				protected void onSuccess(Object bitmap) {
					onBitmapLoaded((Bitmap) bitmap);
				}

				protected void onBitmapLoaded(final Bitmap bitmap) {
					// A successful call that yields no bitmap is treated like a server failure: it
					// is logged, reported by toast, and the screen is closed.
					if (bitmap == null) {
						AppLogger.error(UrlImageViewActivity.this.getActivity(), "GetImageApi null, url=" + url);
						UiUtils.showToast(R.string.tip_load_failed_server_error);
						UrlImageViewActivity.this.finish();
					} else {
						imageView.setImageBitmap(bitmap);
						ImageLoader.getInstance().putBitmap(url, bitmap);
						showSaveButton();
						// Writing to internal storage is best effort. An IOException is only
						// logged, and the image stays displayed.
						try {
							StorageManager.getInternalDir().saveBitmap(url,
									bitmap);
						} catch (IOException e) {
							AppLogger.error(UrlImageViewActivity.this.getActivity(), e);
						}
					}
				}

				@Override
				protected boolean onHttpStatusException(
						HttpStatusException exception) {
					// A 404 shows the image-missing message and returns true to mark the error as
					// handled. Other status codes go to the default handling.
					if (ExceptionUtils.getHttpErrorCode(exception) == HttpURLConnection.HTTP_NOT_FOUND) {
						UiUtils.showToast(R.string.error_image_not_exists);
						UrlImageViewActivity.this.finish();
						return true;
					} else {
						return super.onHttpStatusException(exception);
					}
				}

				@Override
				protected void onFailed(ApiCallException exception) {
					AppLogger.error(UrlImageViewActivity.this.getActivity(), "GetImageApi failed, url=" + url, exception);
					UiUtils.showToast(R.string.tip_load_failed_server_error);
					UrlImageViewActivity.this.finish();
				}

				@Override
				protected void onFinish() {
					// Dismisses the loading dialog that was shown before the request started.
					mContextDelegate.dismissDialog(LoadingImageDialog.class);
				}
			}.call(this);
		}
	}

	private void showSaveButton() {
		if (savable) {
			saveText.setVisibility(View.VISIBLE);
		}
	}

	private void saveImage() {
		// Reads the bitmap from the ImageLoader cache, where both loading paths found or put it,
		// rather than from the view.
		Bitmap bitmap = ImageLoader.getInstance().getBitmap(url);
		ImageUtils.saveToGallery(getActivity(), bitmap);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// Counts the current foreground stretch before reporting the total as the result.
		lifeTime += (System.currentTimeMillis() - resumeTime);
		intent.putExtra("life_time", lifeTime);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	@Override
	public BroadcastRegistry onCreateBroadcastConfig() {
		return super.onCreateBroadcastConfig().addReceiver("DIALOG_CANCELED", this);
	}

	@Override
	public void onBroadcast(Intent intentReceived) {
		if (intentReceived.getAction().equals("DIALOG_CANCELED")) {
			DialogCanceledIntent intent = new DialogCanceledIntent(intentReceived);
			// Only a cancel of this activity's own LoadingImageDialog closes it. Cancels of other
			// dialogs are ignored.
			if (intent.isShownBy(this, LoadingImageDialog.class)) {
				finish();
			}
		} else {
			super.onBroadcast(intentReceived);
		}
	}

	public static class LoadingImageDialog extends ProgressDialogFragment {
		@Override
		protected String getLoadingMessage() {
			return getString(R.string.loading_image);
		}
	}
	
}
