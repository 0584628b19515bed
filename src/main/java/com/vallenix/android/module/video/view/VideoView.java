/*
 * Shows a live video feed on a SurfaceView, together with a not-open placeholder, a loading
 * indicator, a nickname label and a countdown. Frames arrive as RotationBitmap objects in a
 * LinkedBlockingQueue supplied by setDataQueue. startRendering starts a RenderThread that takes
 * frames from the queue, draws each one aspect-fitted and rotated onto the surface, and recycles
 * its bitmap. The surface callbacks and the render thread share surfaceHolder. The render thread
 * changes no views itself: it sends message 1 or 2 to handler, which shows or hides the loading
 * view. The order is setDataQueue, then setVideoOpened(true), then startRendering, which throws
 * without a queue.
 */
package com.vallenix.android.module.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.video.data.RotationBitmap;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.R;

public class VideoView extends FbLinearLayout {
    @BindView(R.id.video_view_surface)
    SurfaceView surfaceView;
    @BindView(R.id.video_view_not_open)
    View notOpenView;
    @BindView(R.id.video_view_loading)
    View loadingView;
    @BindView(R.id.video_view_nick_area)
    ViewGroup nickArea;
    @BindView(R.id.video_view_nick)
    TextView nickView;
    @BindView(R.id.video_view_countdown)
    VideoMicTimeView countDownView;
    /**
     * Set by the surface callbacks and read by the render thread. It is null while no surface
     * exists.
     */
    private SurfaceHolder surfaceHolder;
    private LinkedBlockingQueue<RotationBitmap> dataQueue;
    private RenderThread renderThread;
    private boolean videoOpened;
    /**
     * Bound to the looper of the thread that runs init, so loading-view changes requested by the
     * render thread run on that thread.
     */
    private Handler handler;

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.video_view, this);
        ButterKnife.bind(this);
        handler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 1 shows the loading view and message 2 hides it. Other codes are
                // ignored.
                switch (msg.what) {
                    case 1:
                        showLoading();
                        break;
                    case 2:
                        hideLoading();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Each resize paints the surface with the same light grey that drawFrame uses as
                // background.
                Canvas canvas = holder.lockCanvas();
                canvas.drawColor(0xfff0f0f0);
                holder.unlockCanvasAndPost(canvas);
                surfaceHolder = holder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
            }
        });
        refreshViewState();
    }

    public void setDataQueue(LinkedBlockingQueue<RotationBitmap> dataQueue) {
        this.dataQueue = dataQueue;
        if (renderThread != null) {
            renderThread.setDataQueue(dataQueue);
        }
    }

    /**
     * Any change stops the current render thread, so startRendering must be called again after
     * reopening. The surfaceView check covers calls made before views are bound.
     */
    public void setVideoOpened(boolean videoOpened) {
        this.videoOpened = videoOpened;
        stopRendering();
        if (surfaceView != null) {
            refreshViewState();
        }
    }

    public void refreshViewState() {
        // Opening only switches to the loading view. The surface itself is made visible by
        // startRendering.
        if (videoOpened) {
            showLoading();
        } else {
            surfaceView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            notOpenView.setVisibility(VISIBLE);
        }
    }

    public void startRendering() {
        if (dataQueue == null) {
            throw new RuntimeException("Illegal call");
        }
        // Drops frames queued before this start so that old images are not drawn.
        dataQueue.clear();
        // A running thread is reused, so repeated calls start at most one thread.
        if (renderThread == null) {
            renderThread = new RenderThread(dataQueue, "VideoView-" + hashCode());
            renderThread.start();
        }
        surfaceView.setVisibility(VISIBLE);
    }

    public void stopRendering() {
        // Only raises the stop flag. The thread exits after its current sleep, poll or frame, so
        // it may still draw once after isRendering turns false.
        if (renderThread != null) {
            renderThread.requestStop();
            renderThread = null;
        }
    }

    public boolean isRendering() {
        return renderThread != null;
    }

    public void setNickname(String nickname) {
        nickView.setText(nickname);
    }

    public void setCountDown(boolean visible, int remainingSeconds) {
        if (visible) {
            countDownView.setRemainingTime(remainingSeconds);
            countDownView.setVisibility(VISIBLE);
        } else {
            countDownView.setVisibility(GONE);
        }
    }

    public void hideNickArea() {
        nickArea.setVisibility(GONE);
    }

    /**
     * Consumes frames from the queue and owns each bitmap it draws.
     */
    class RenderThread extends Thread {
        private boolean stopped;
        private LinkedBlockingQueue<RotationBitmap> dataQueue;
        private Paint paint;
        private long lastFrameTime = 0;
        private boolean idle = true;

        public RenderThread(LinkedBlockingQueue<RotationBitmap> dataQueue, String threadName) {
            super(threadName);
            this.dataQueue = dataQueue;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }

        @Override
        public void run() {
            super.run();

            while (!stopped) {
                // Without a surface, the thread checks again every 100 ms and leaves the queue
                // untouched.
                if (surfaceHolder == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                try {
                    // The timeout in case the render thread has already stopped.
                    RotationBitmap rotationBitmap = dataQueue.poll(100, TimeUnit.MILLISECONDS);
                    if (rotationBitmap == null) {
                        // After more than 1000 ms without a frame, the loading view is requested
                        // once, and idle then blocks repeats until a frame arrives. With the last
                        // frame at 5000 ms, the first empty poll after 6000 ms sends message 1.
                        if (!idle && System.currentTimeMillis() - lastFrameTime > 1000L) {
                            idle = true;
                            handler.sendEmptyMessage(1);
                        }
                        continue;
                    }
                    // idle starts true, so the first frame after a start or after a stall hides
                    // the loading view.
                    if (idle) {
                        idle = false;
                        handler.sendEmptyMessage(2);
                    }
                    // The flag is checked again because stop may be requested during the poll. The
                    // bitmap is recycled right after drawing, so producers must not reuse it.
                    if (!stopped) {
                        drawFrame(rotationBitmap);
                        rotationBitmap.bitmap.recycle();
                        lastFrameTime = System.currentTimeMillis();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void drawFrame(RotationBitmap rb) {
            // Read into a local once, so the check and the later calls use the same holder even if
            // surfaceDestroyed clears the field in between.
            SurfaceHolder holder = surfaceHolder;
            if (holder == null) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(0xfff0f0f0);
            canvas.save();
            if (rb.rotation != 0) {
                // Rotates the canvas by 360 minus the frame's rotation, around its centre. A
                // rotation of 90 turns it 270 degrees clockwise, which is 90 degrees
                // counterclockwise.
                canvas.rotate(360 - rb.rotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
            }

            Bitmap bitmap = rb.bitmap;
            float bitmapRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
            float canvasRatio = canvas.getWidth() * 1.0f / canvas.getHeight();

            int fitWidth, fitHeight, startX, startY;
            // Fits against the unrotated canvas. A 640×480 bitmap (ratio 1.33) on a 1080×1920
            // canvas (ratio 0.56) takes width 1080 and height 480/640×1080 = 810, and is centred
            // with startY (1920−810)/2 = 555.
            if (bitmapRatio > canvasRatio) {
                fitWidth = canvas.getWidth();
                fitHeight = (int) (bitmap.getHeight() * 1.0f / bitmap.getWidth() * fitWidth);
            } else {
                fitHeight = canvas.getHeight();
                fitWidth = (int) (bitmap.getWidth() * 1.0f / bitmap.getHeight() * fitHeight);
            }
            startX = (canvas.getWidth() - fitWidth) / 2;
            startY = (canvas.getHeight() - fitHeight) / 2;

            canvas.drawBitmap(rb.bitmap, null, new Rect(startX, startY, startX + fitWidth, startY + fitHeight), paint);
            // restore undoes the rotation before the canvas is posted.
            canvas.restore();
            holder.unlockCanvasAndPost(canvas);
        }

        public void requestStop() {
            stopped = true;
        }

        public void setDataQueue(LinkedBlockingQueue<RotationBitmap> dataQueue) {
            this.dataQueue = dataQueue;
        }
    }

    private void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    private void showLoading() {
        notOpenView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }
}
