/*
 * Hosts a question's material in a scroll view whose height the user can change by dragging a
 * handle, and keeps that height in step with an attached HeightController. Once the panel, the
 * handle and the controller all report non-zero sizes, onMeasure runs measure(true) a single time.
 * That call sizes the area from the controller's available height and panel limit and reports back
 * through updateLayout. Touches that start on the handle are intercepted, and each move resizes
 * the scroll view between minHeight and maxHeight. After a drag, a tap at either extreme, or the
 * end of a fling, the final height and clamped scroll offset go back to the controller.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.ui.UniUbbView;

import java.util.Random;

import unnamed.AppRuntime;
import unnamed.CurrentViewHolder;
import unnamed.FontScalable;
import unnamed.AppLogger;
import unnamed.UiUtils;

public class MaterialWrapper extends FbLinearLayout implements FontScalable {
    private MaterialPanel materialPanel;
    /**
     * Upper bound for dragging, set by measure to the smaller of the panel height and the
     * controller's available height.
     */
    private int maxHeight;
    /**
     * Lower bound for any height passed to setContentHeight; also the collapsed height, so the
     * handle stays reachable.
     */
    private int minHeight = AppRuntime.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.question_view_material_dragger_height);
    private int contentHeight;
    /**
     * Height restored when the handle is tapped near either extreme; it is only updated when
     * applyLayout changes the height.
     */
    private int snapHeight;

    private boolean dragging;
    /**
     * Once set, onMeasure stops calling measure automatically; a touch-down on the handle also
     * sets it, so the user's size survives later layout passes.
     */
    private boolean measured;
    private int touchSlop;
    private float lastY;
    @ViewId(R.id.material_dragger)
    private TextView materialDragger;
    @ViewId(R.id.material_dragger_container)
    private ViewGroup draggerContainer;
    @ViewId(R.id.material_scroll)
    private UniQuestionScrollView materialScroll;
    private final int edgeMargin = 10;
    /**
     * Used both to extend the handle's hit area upward and as the tolerance for treating a tap as
     * being at the minimum or maximum height.
     */
    private static final int dragThreshold = UiUtils.dpToPx(10);
    private HeightController heightController;
    /**
     * Reused buffer for getLocationOnScreen, so hit tests allocate nothing.
     */
    private int[] location = new int[2];
    /**
     * Only used in the debug log; stays -1 until bindQuestion runs.
     */
    private int questionIndex = -1;

    /**
     * Callback the wrapper uses unguarded from measure, the scroll handler and settle, so attach
     * must run before the first measure or touch.
     */
    public static abstract class HeightController {

        public HeightController() {
        }

        public void attach(MaterialWrapper wrapper) {
            // A wrapper holds a single controller; attaching another replaces it.
            wrapper.heightController = this;
        }

        // {contentHeight, scrollY}
        public abstract int[] getHeightRange();

        /**
         * measure reads this value, and onMeasure waits until it is non-zero.
         */
        public abstract int getAvailableHeight();

        public abstract int getPanelHeightLimit();

        /**
         * Receives the body height and scroll offset; fromDrag is true after user interaction and
         * false when the change comes from measure.
         */
        public abstract void updateLayout(int bodyHeight, int scrollTop, boolean fromDrag);
    }

    public MaterialWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaterialWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialWrapper(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.question_material_wrapper, this);
        Injector.inject(this, this);

        ViewConfiguration vc = ViewConfiguration.get(context);
        // Paging slop is the platform's scaled threshold; updateDragState uses a quarter of it to
        // start a drag.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);

        materialScroll.setOnTouchListener(new OnTouchListener() {

            // Scroll position seen at the previous poll, used to detect when a fling has come to
            // rest.
            private int lastScrollY = 0;
            // Random what-code that separates this listener's messages from any others on the
            // handler.
            private int messageToken = new Random().nextInt();

            // Polls every 10 ms after the finger lifts. If two polls see the same scrollY, the
            // scroll has stopped and the controller is told; otherwise it records the new value
            // and polls again. Example: after lift the poll sees 300 against 0 and reschedules,
            // and the next poll sees 300 again and reports.
            Handler handler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == messageToken) {
                        int scrollY = materialScroll.getScrollY();
                        if (lastScrollY == scrollY) {
                            heightController.updateLayout(getHeight(), getScrollOffset(), true);
                        } else {
                            handler.sendMessageDelayed(createMessage(), 10);
                            lastScrollY = scrollY;
                        }
                    }
                }
                ;
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(createMessage(), 10);
                }
                // Returns false so the scroll view still handles the touch itself; this listener
                // only observes the lift.
                return false;
            }

            private Message createMessage() {
                return handler.obtainMessage(messageToken);
            }
        });

        materialScroll.setScrollChangedListener(new UniQuestionScrollView.ScrollChangedListener() {
            @Override
            public void onScrollStopped() {
                // Re-enables the selection popup that a drag on the handle turns off, and drops
                // the current text selection.
                UbbSelectorPair.getInstance(getContext()).setPopupDisabled(false);
                CurrentViewHolder.getInstance().releaseUbb();
            }
        });
    }

    public int getContentHeight() {
        return contentHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measured is tested first, and materialPanel is checked before getPanelHeight, so nothing
        // runs before bindQuestion or after the first successful measure.
        if (!measured
                && materialPanel != null
                && getPanelHeight() != 0
                && getDraggerHeight() != 0
                && heightController.getAvailableHeight() != 0
                && heightController.getPanelHeightLimit() != 0) {
            measure(true);
        }
    }

    public void remeasure() {
        measure(false);
    }

    /**
     * Example with available 800, panel 1000 and limit 300: maxHeight becomes 800. Since 1000+300
     * > 800, the body becomes min(1000, 400) = 400, which is also used as the ideal height when
     * range[0] is 0. With panel 200, the sum 500 fits, so body and maxHeight are both 200.
     */
    private void measure(boolean notify) {
        // Set before any work, so a failing measure does not get retried from onMeasure.
        measured = true;
        AppLogger.debug(this, "do measure: " + questionIndex);

        int height = heightController.getAvailableHeight();
        int optionHeight = getPanelHeight();

        if (optionHeight > height) {
            setMaxHeight(height);
        } else {
            setMaxHeight(optionHeight);
        }

        int bodyHeight = optionHeight;
        if (optionHeight + heightController.getPanelHeightLimit() > height) {
            bodyHeight = Math.min(optionHeight, height / 2);
        }

        int[] range = heightController.getHeightRange();
        // This local shadows the field: it is the ideal height taken from the controller's range,
        // while the field was set just above.
        int maxHeight = range[0];
        if (maxHeight == 0) {
            maxHeight = bodyHeight;
        }

        // notify is true only on the onMeasure path; remeasure recomputes sizes without calling
        // back into the controller.
        applyLayout(notify, maxHeight, bodyHeight, range[1]);
    }

    public void bindQuestion(int questionId, int sheetType, Question question, QuestionPanel.Mode mode, int questionIndex) {
        // The panel is created once and reused, so binding another question only replaces its
        // data.
        materialPanel = getOrCreateMaterialPanel();
        materialPanel.setData(questionId, sheetType, question, mode);
        this.questionIndex = questionIndex;
    }

    private MaterialPanel getOrCreateMaterialPanel() {
        if (materialPanel == null) {
            materialPanel = new MaterialPanel(getContext());
            // Added inside the scroll view, and the panel gets a reference to it so its text views
            // can work with that scroll view.
            materialScroll.addView(materialPanel);
            materialPanel.setScrollView(materialScroll);
        }
        return materialPanel;
    }

    private void setMaxHeight(int height) {
        maxHeight = height;
    }

    private void applyLayout(boolean notify, int idealHeight, int snapHeight, final int scrollY) {
        int measureHeight = getMeasuredHeight();
        int scrollHeight = materialScroll.getScrollY();
        boolean changed = false;
        // Compares against this wrapper's measured height, not the scroll view's, to decide
        // whether the height must be applied.
        if (idealHeight != measureHeight) {
            this.snapHeight = snapHeight;
            setContentHeight(idealHeight);
            changed = true;
        }
        if (scrollY != scrollHeight) {
            changed = true;
            // Scrolling is posted so it runs after the new layout params have taken effect;
            // scrolling now could be clamped to the old height.
            post(new Runnable() {
                @Override
                public void run() {
                    materialScroll.scrollTo(0, scrollY);
                }
            });
        }

        if (notify && changed) {
            heightController.updateLayout(idealHeight, scrollY, false);
        }
    }

    /**
     * Can only shrink the area or collapse it. Example: with lp.height 500, an input of 300
     * applies, 600 is ignored, and 0 or less collapses to minHeight via setContentHeight.
     */
    public void updateHeight(int height) {
        ViewGroup.LayoutParams lp = materialScroll.getLayoutParams();
        if (height <= 0) {
            setContentHeight(0);
        } else if (height < lp.height) {
            setContentHeight(height);
        }
    }

    /**
     * Every height change goes through here, so clamping to minHeight, the selector offset and
     * releasing the selection always happen together. setLayoutParams comes last so layout is
     * requested once the fields are final.
     */
    private void setContentHeight(int height) {
        ViewGroup.LayoutParams lp = materialScroll.getLayoutParams();
        if (height < minHeight) {
            height = minHeight;
        }
        lp.height = height;
        contentHeight = height;

        UbbSelectorPair ubbSelectorPair = UbbSelectorPair.getInstance(AppRuntime.getInstance().getApplication().getApplicationContext());
        ubbSelectorPair.setScrollOffset(height);
        CurrentViewHolder.getInstance().releaseUbb();

        materialScroll.setLayoutParams(lp);
    }

    private int getScrollLayoutHeight() {
        return materialScroll.getLayoutParams().height;
    }

    private int getPanelHeight() {
        return materialPanel.getMeasuredHeight();
    }

    private int getDraggerHeight() {
        return draggerContainer.getMeasuredHeight();
    }

    /**
     * Clamps the raw scroll position to 0 from below and to panel height minus viewport height
     * from above. Example: panel 1000 and viewport 400 cap the offset at 600.
     */
    private int getScrollOffset() {
        int scrollY = materialScroll.getScrollY();
        int maxScroll = getPanelHeight() - getScrollLayoutHeight();
        if (scrollY < 0) {
            scrollY = 0;
        } else if (scrollY > maxScroll) {
            scrollY = maxScroll;
        }
        return scrollY;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Only a down on the handle is intercepted; after that the rest of the gesture comes to
        // onTouchEvent, and other touches pass through to the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ret = this.isTouchOnDragger(ev);
                break;
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        float h;

        // Checked before the handle test, so a cancel re-enables the popup even when the finger
        // has left the handle.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            UbbSelectorPair.getInstance(getContext()).setPopupDisabled(false);
        }
        // While dragging, events keep being handled even when the finger is off the handle, so
        // fast moves do not drop the drag.
        if (dragging || isTouchOnDragger(ev)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Disables the text selection popup for the gesture; ACTION_UP or
                    // ACTION_CANCEL enables it again.
                    UbbSelectorPair.getInstance(getContext()).setPopupDisabled(true);
                    // Marks the wrapper as user-sized so onMeasure no longer resizes it.
                    measured = true;
                    if (!dragging) {
                        lastY = ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    UbbSelectorPair.getInstance(getContext()).setPopupDisabled(false);
                    CurrentViewHolder.getInstance().releaseUbb();
                    // A lift without a drag counts as a tap. Example: with minHeight 48 and
                    // threshold 30, any height up to 78, or within 30 of maxHeight, snaps to
                    // snapHeight; otherwise a hint toast is shown.
                    if (dragging) {
                        stopDrag();
                        settle();
                    } else {
                        if (getScrollLayoutHeight() <= minHeight + dragThreshold) {
                            setContentHeight(snapHeight);
                            settle();
                        } else if (getScrollLayoutHeight() >= maxHeight - dragThreshold) {
                            setContentHeight(snapHeight);
                            settle();
                        } else {
                            UiUtils.showToast("拖动试试~");
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        this.updateDragState(ev);
                    }
                    if (dragging) {
                        final float y = ev.getY();
                        final float diff = y - lastY;
                        lastY = y;
                        // Applies the finger's movement to the current height and clamps it
                        // between minHeight and maxHeight.
                        h = getScrollLayoutHeight() + diff;
                        if (h < minHeight) {
                            h = minHeight;
                        } else if (h > maxHeight) {
                            h = maxHeight;
                        }
                        final int height = Math.round(h);
                        // Carries the rounding remainder into lastY so the edge does not drift
                        // from the finger. Example: 200 + 12.6 = 212.6 rounds to 213, and lastY
                        // gains 0.4.
                        lastY += (height - h);
                        setContentHeight(height);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        stopDrag();
                    }
                    break;
            }
            ret = true;
        }

        return ret;
    }

    private void updateDragState(MotionEvent ev) {
        float y = ev.getY();
        // Integer division: with a slop of 32 px, a move of more than 8 px from the down point
        // starts the drag, and lastY is reset so that jump is not applied.
        if (Math.abs(y - lastY) > touchSlop / 4) {
            startDrag();
            lastY = y;
        }
    }

    private void startDrag() {
        this.dragging = true;
    }

    private void stopDrag() {
        this.dragging = false;
    }

    /**
     * Posted so getHeight and the scroll offset are read after the layout pass that the new params
     * trigger.
     */
    private void settle() {
        post(new Runnable() {
            @Override
            public void run() {
                heightController.updateLayout(getHeight(), getScrollOffset(), true);
            }
        });
    }

    private boolean isTouchOnDragger(MotionEvent ev) {
        return hitTestDragger(ev);
    }

    /**
     * Tests screen coordinates, because the handle lies in a nested container and raw coordinates
     * avoid converting between views. The box reaches dragThreshold above the handle's top.
     */
    private boolean hitTestDragger(MotionEvent ev) {
        materialDragger.getLocationOnScreen(location);
        return ev.getRawX() >= location[0]
                && ev.getRawX() <= location[0] + materialDragger.getWidth()
                && ev.getRawY() >= (location[1] - dragThreshold)
                && ev.getRawY() <= (location[1] + materialDragger.getHeight());
    }

    public UniUbbView getUbbView() {
        // Requires bindQuestion first; materialPanel is null until then.
        return materialPanel.getMaterialView();
    }

    public QuestionAudioView getAudioView() {
        return materialPanel.getAudioView();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackground(this, R.color.bg_card);
        getThemePlugin().applyBackground(materialDragger, R.drawable.bg_question_material_dragger);
    }

    @Override
    public void setFontScale(int scale) {
        // Font changes made before binding are ignored, not stored.
        if (materialPanel != null) {
            materialPanel.setFontScale(scale);
        }
    }
}
