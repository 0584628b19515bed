/*
 * Provides a scratch pad where the user draws freehand strokes on a surface five times the
 * viewport size in each direction, which can be panned with two fingers. One-finger touches build
 * a Path, its point list and a bounding box. A finished stroke is written into three parallel
 * lists at currentIndex, which counts the live entries; entries at or beyond it are undone strokes
 * kept for redo, and the gap button inserts a shared break marker that makes ScratchView start a
 * fresh page. ScratchView reads this state through drawSource on every draw. Saved strokes and
 * scroll position are loaded from ExerciseLocalManager after the first layout and written back on
 * back press, so a ScratchHost must be attached before onActivityCreated.
 */
package com.vallenix.android.uni.ui.question.scratch;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.ActionBar;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.question.ScratchPath;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.ColorResolver;
import unnamed.ExerciseLocalManager;

public class ScratchFragment extends FbFragment {
    /**
     * Callbacks to the embedding screen; attach stores itself in the fragment, and setupViews, the
     * back handler and submitPaths use host without a null check.
     */
    public static abstract class ScratchHost {
        public void attach(ScratchFragment fragment) {
            fragment.host = this;
        }
        public abstract int getQuestionId();
        public abstract int getSheetId();
        public abstract void reloadData();
        public abstract boolean handleBack();
        public abstract void onSubmitted();
    }
    private ScratchHost host;

    @BindView(R.id.scratch_bar) ActionBar scratchBar;
    @BindView(R.id.fake_bar) View fakeBar;
    @ViewId(R.id.scratch_scroll) private BothwayScrollView scratchScroll;

    @BindView(R.id.scratch_undo) ImageView barUndoView;
    @BindView(R.id.scratch_delete) ImageView barDeleteView;
    @BindView(R.id.scratch_redo) ImageView barRedoView;

    /**
     * Makes the global layout listener build the canvas only once, on the first layout, when the
     * scroll view's measured size is known; later layouts do nothing.
     */
    private boolean firstLayout = true;
    private boolean fakeBarEnabled = false;

    private int position;

    private LinearLayout contentLayout;
    private ScratchView scratchView;

    private Paint strokePaint;
    /**
     * Pointers currently down as counted by the touch listener: 1 means drawing, 2 means the drag
     * belongs to the scroll view.
     */
    private int touchCount = 0;
    /**
     * Minimum movement in pixels on either axis before a move extends the stroke; set to a quarter
     * of the scaled paging touch slop.
     */
    private int touchSlop;

    /**
     * Stores the flag under "fake.bar.enable", which onActivityCreated reads back to show or hide
     * fakeBar.
     */
    public static ScratchFragment applyThemeIfEnabled(boolean fakeBar) {
        ScratchFragment f = new ScratchFragment();
        Bundle args = new Bundle();
        args.putBoolean("fake.bar.enable", fakeBar);
        f.setArguments(args);
        return f;
    }

    //
    // View.
    //
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    private int getLayoutId() {
        return 2130969305;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments fakeBarEnabled keeps its default of false.
        if (getArguments() != null) {
            fakeBarEnabled = getArguments().getBoolean("fake.bar.enable");
        }
        setupViews();
        // Strokes are saved first, then the host decides whether the back press is consumed.
        lifecycleDelegate.addBackPressedCallback(new FbActivity.BackPressHandler() {
            @Override
            public boolean onBackPressed() {
                submitPaths();
                return host.handleBack();
            }
        });
    }

    private void setupViews() {
        fakeBar.setVisibility(fakeBarEnabled ? View.VISIBLE : View.GONE);
        int quizId = host.getQuestionId();
        int solutionId = host.getSheetId();
        // first holds the saved scroll x and y, second holds the saved path array and the saved
        // currentIndex; it is loaded before layout so the first-layout code can pick the starting
        // scroll.
        savedState = ExerciseLocalManager.getInstance().getScratchData(quizId,  solutionId);
        scratchScroll.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            firstLayout = false;
                            final int w = scratchScroll.getMeasuredWidth();
                            final int h = scratchScroll.getMeasuredHeight();

                            contentLayout = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            scratchView = new ScratchView(getActivity());
                            // The surface is five viewports wide and tall, e.g. 5400 by 9600 for a
                            // 1080 by 1920 viewport.
                            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(w * 5, h * 5);
                            scratchView.setLayoutParams(vlp);
                            contentLayout.addView(scratchView);
                            scratchScroll.addView(contentLayout, llp);
                            // With nothing saved, or an empty saved path array, the view scrolls
                            // one viewport in from the top-left so there is room to draw in every
                            // direction; the 300 ms delay lets the new child be laid out first.
                            if (savedState == null || (savedState != null &&savedState.second != null
                                    && savedState.second.first != null
                                    && savedState.second.first.length == 0)) {
                                scratchScroll.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scratchScroll.smoothScrollTo(w, h);
                                    }
                                }, 300);
                            }

                            contentLayout.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    final float x = event.getX();
                                    final float y = event.getY();

                                    // Every event first claims the gesture so one-finger moves
                                    // draw instead of scroll; only the two-finger move releases
                                    // it.
                                    scratchScroll.requestDisallowInterceptTouchEvent(true);

                                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_DOWN:
                                            touchCount = 1;
                                            startStroke(x, y);
                                            invalidateView();
                                            break;
                                        // A second finger drops the stroke in progress without
                                        // saving it and switches to pan mode.
                                        case MotionEvent.ACTION_POINTER_DOWN:
                                            discardStroke();
                                            touchCount += 1;
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            if (touchCount == 1) {
                                                extendStroke(x, y);
                                                invalidateView();
                                            } else if (touchCount == 2) {
                                                // Re-allowing interception and returning false hands
                                                // the two-finger drag to the scroll view.
                                                scratchScroll.requestDisallowInterceptTouchEvent(false);
                                                return false;
                                            }
                                            break;
                                        case MotionEvent.ACTION_POINTER_UP:
                                            touchCount -= 1;
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            // Only a lift with one pointer left commits the
                                            // stroke; finishStroke returns early if a second
                                            // finger already discarded it.
                                            if (touchCount == 1) {
                                                finishStroke();
                                                invalidateView();
                                            }
                                            touchCount -= 1;
                                            break;
                                        default:
                                            break;
                                    }

                                    return true;
                                }
                            });

                            scratchBar.setListener(new ActionBar.EmptyListener() {
                                @Override
                                public void onMenuItemClick(int itemId) {
                                    switch (itemId) {
                                        case R.id.scratch_undo:
                                            undo();
                                            break;
                                        case R.id.scratch_delete:
                                            // The delete button inserts a break instead of
                                            // removing anything, so the page looks cleared while
                                            // undo can still bring the strokes back.
                                            addGap();
                                            break;
                                        case R.id.scratch_redo:
                                            redo();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                            scrollListener.attach(scratchScroll);
                            drawSource.attach(scratchView);
                            getThemePlugin().applyBackgroundResource(getActivity(), contentLayout, 2131689623);
                            // Setting any click listener makes the root view clickable, so taps
                            // stop here instead of reaching views beneath.
                            getView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Override click listener on the whole view.
                                }
                            });


                            // The stroke lists exist only after the first layout; undo, redo,
                            // addGap, submitPaths and the draw source all rely on them being
                            // non-null.
                            paths = new ArrayList<Path>();
                            pointLists = new LinkedList<List<float[]>>();
                            pathBounds = new LinkedList<float[]>();

                            restoreSavedPaths();
                        }
                    }
                });

        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(
                ViewConfiguration.get(getActivity())) / 4;
        // Round caps and joins keep the quadratic segments looking continuous; the width is 4
        // pixels.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(ColorResolver.getColor(getActivity(), 2131690291));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(4);
    }

    /**
     * Undo needs a live entry, redo needs an undone entry beyond currentIndex, and delete also
     * needs the last live entry not to be a break, so two gaps are never stacked. E.g. size 3,
     * index 2: all enabled unless entry 1 is the break.
     */
    private void updateBarState(int pathSize, int index, boolean endWithGap) {
        barDeleteView.setEnabled(index > 0 && !endWithGap);
        barUndoView.setEnabled(index > 0);
        barRedoView.setEnabled(index < pathSize);

        applyTheme();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        getThemePlugin().applyBackground(fakeBar, 2131690083);
        getThemePlugin().applyBackground(scratchBar, 2131690083);

        getThemePlugin().applyImage(barUndoView, barUndoView.isEnabled() ? 2130839325 : 2130839326);
        getThemePlugin().applyImage(barDeleteView, barDeleteView.isEnabled() ? 2130839317 : 2130839318);
        getThemePlugin().applyImage(barRedoView, barRedoView.isEnabled() ? 2130839321 : 2130839322);
    }

    //
    // Scroll.
    //
    private boolean restoreScrollPending = true;
    /**
     * Culling depends on the scroll position, so every scroll redraws.
     */
    private BothwayScrollView.ScrollListener scrollListener = new BothwayScrollView.ScrollListener() {
        @Override
        public void onScrolled() {
            invalidateView();
        }
    };

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host attached earlier, as on re-attaching, is asked to reload.
        if (host != null) {
            host.reloadData();
        }
    }

    //
    // Strokes.
    //
    private Pair<Pair<Integer, Integer>, Pair<ScratchPath[], Integer>> savedState;
    /**
     * Last raw touch point accepted by extendStroke; it becomes the control point of the next
     * curve.
     */
    private float lastX, lastY;
    /**
     * Running bounding box of the stroke, stored in pathBounds as {left, top, right, bottom} for
     * culling.
     */
    private float boundLeft, boundTop, boundRight, boundBottom;
    private Path currentPath;
    private List<float[]> currentPoints;
    /**
     * Count of live entries; starts at 0.
     */
    private int currentIndex;

    /**
     * Kept parallel: the same index names the same stroke in all three lists, and every change
     * touches all three.
     */
    private List<Path> paths;
    private List<List<float[]>> pointLists;
    private List<float[]> pathBounds;

    /**
     * Shared sentinels compared by identity (==) in endsWithGap, submitPaths and ScratchView.
     */
    public static final Path breakPath = new Path();
    public static final List<float[]> breakPoints = new LinkedList<float[]>();

    /**
     * The first point is both the path start and a one-point bounding box.
     */
    private void startStroke(float x, float y) {
        currentPath = new Path();
        currentPoints = new LinkedList<float[]>();

        currentPath.moveTo(x, y);
        currentPoints.add(new float[] { x, y });

        lastX = x;
        lastY = y;
        boundLeft = x;
        boundRight = x;
        boundTop = y;
        boundBottom = y;
    }

    /**
     * Moves below the slop on both axes are ignored without updating lastX and lastY, so small
     * jitter adds up until it crosses the slop.
     */
    private void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= touchSlop || dy >= touchSlop) {
            // After a second finger discarded the stroke and one finger stays down, the next large
            // move starts a new stroke here.
            if (currentPath == null || CollectionUtil.isEmpty(currentPoints)) {
                startStroke(x, y);
                return;
            }

            // The curve runs to the midpoint of the previous and new points with the previous
            // point as control, and that midpoint is stored. E.g. last (0,0), new (10,4), slop 3:
            // quadTo(0,0,5,2) and point (5,2).
            currentPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            currentPoints.add(new float[] { (lastX + x) / 2, (lastY + y) / 2 });
            lastX = x;
            lastY = y;
            boundLeft = Math.min(boundLeft, (lastX + x) / 2);
            boundTop = Math.min(boundTop, (lastY + y) / 2);
            boundRight = Math.max(boundRight, (lastX + x) / 2);
            boundBottom = Math.max(boundBottom, (lastY + y) / 2);
        }
    }

    private void finishStroke() {
        if (currentPath == null || currentPoints == null) {
            return;
        }

        // Ends the curve at the last accepted raw point.
        currentPath.lineTo(lastX, lastY);
        currentPoints.add(new float[] { lastX, lastY });

        // A stroke with only its start and end points, such as a tap, is dropped.
        if (currentPoints.size() < 3) {
            discardStroke();
            return;
        }

        // Drawing after an undo overwrites the first undone slot and cuts the redo tail with
        // subList. E.g. 5 entries, index 3: slot 3 is replaced and the lists shrink to 4.
        if (currentIndex < paths.size()) {
            paths.set(currentIndex, currentPath);
            pointLists.set(currentIndex, currentPoints);
            pathBounds.set(currentIndex, new float[] { boundLeft, boundTop, boundRight, boundBottom });
            currentIndex += 1;
            paths = paths.subList(0, currentIndex);
            pointLists = pointLists.subList(0, currentIndex);
            pathBounds = pathBounds.subList(0, currentIndex);
        } else if (currentIndex == paths.size()) {
            paths.add(currentPath);
            pointLists.add(currentPoints);
            pathBounds.add(new float[] { boundLeft, boundTop, boundRight, boundBottom });
            currentIndex += 1;
        } else {
            // Should not happen.
            paths.add(currentPath);
            pointLists.add(currentPoints);
            pathBounds.add(new float[] { boundLeft, boundTop, boundRight, boundBottom });
            currentIndex = paths.size();
        }
        updateBarState(paths.size(), currentIndex, endsWithGap());

        // The stroke now lives in paths, so it is no longer drawn as in progress.
        discardStroke();
    }

    private boolean endsWithGap() {
        // True when the last live entry is the break sentinel.
        return currentIndex != 0 && paths.get(currentIndex - 1) == breakPath;
    }

    private void discardStroke() {
        currentPath = null;
        currentPoints = null;
    }

    /**
     * Same insertion rules as finishStroke, with the sentinels and an empty bounds array, which
     * getVisibleFlags treats as always visible.
     */
    private void addGap() {
        if (currentIndex < paths.size()) {
            paths.set(currentIndex, breakPath);
            pointLists.set(currentIndex, breakPoints);
            pathBounds.set(currentIndex, new float[0]);
            currentIndex += 1;
            paths = paths.subList(0, currentIndex);
            pointLists = pointLists.subList(0, currentIndex);
            pathBounds = pathBounds.subList(0, currentIndex);
        } else if (currentIndex == paths.size()) {
            paths.add(breakPath);
            pointLists.add(breakPoints);
            pathBounds.add(new float[0]);
            currentIndex += 1;
        } else {
            paths.add(breakPath);
            pointLists.add(breakPoints);
            pathBounds.add(new float[0]);
            currentIndex = paths.size();
        }
        invalidateView();
        updateBarState(paths.size(), currentIndex, endsWithGap());
    }

    /**
     * Only moves the index; nothing is removed, so redo can restore it.
     */
    private void undo() {
        if (currentIndex > 0) {
            currentIndex -= 1;
            updateBarState(paths.size(), currentIndex, endsWithGap());
            invalidateView();
        }
    }

    private void redo() {
        if (currentIndex < paths.size()) {
            currentIndex += 1;
            updateBarState(paths.size(), currentIndex, endsWithGap());
            invalidateView();
        }
    }

    private void invalidateView() {
        scratchView.invalidate();
    }

    /**
     * Converts every entry, undone ones included, to a ScratchPath; a break gets one on which
     * setXs is never called, and restoreSavedPaths reads a null xs back as a break.
     */
    private void submitPaths() {
        List<ScratchPath> submitPaths = new LinkedList<ScratchPath>();
        for (List<float[]> pointList : pointLists) {
            ScratchPath submitPath = new ScratchPath();
            float[] xs = new float[pointList.size()];
            float[] ys = new float[pointList.size()];
            if (pointList == breakPoints) {
                submitPath = new ScratchPath();
            } else {
                for (int i = 0; i < pointList.size(); i++) {
                    xs[i] = pointList.get(i)[0];
                    ys[i] = pointList.get(i)[1];
                }
                submitPath.setXs(xs);
                submitPath.setYs(ys);
            }
            submitPaths.add(submitPath);
        }

        int quizId = host.getQuestionId();
        int solutionId = host.getSheetId();

        // currentIndex is saved alongside so undo and redo state survive; the host is told only
        // when the save reports success.
        if (ExerciseLocalManager.getInstance().saveScratchData(
                quizId, solutionId, scratchScroll.getScrollX(), scratchScroll.getScrollY(),
                submitPaths.toArray(new ScratchPath[0]), currentIndex)) {
            host.onSubmitted();
        }
    }

    /**
     * Stored points are already the midpoints recorded while drawing, so the rebuild uses moveTo
     * for the first, quadTo with the previous point as control for middle ones, and lineTo for the
     * last. Breaks keep bounds of -1.
     */
    private void restoreSavedPaths() {
        if (savedState != null && savedState.second != null && !CollectionUtil.isEmpty(savedState.second.first)) {
            ScratchPath[] savedPaths = savedState.second.first;
            for (ScratchPath scratchPath : savedPaths) {
                Path path = new Path();
                List<float[]> points = new LinkedList<float[]>();
                float left = -1, top = -1, right = -1, bottom = -1;

                if (scratchPath.getXs() == null) {
                    // Break.
                    path = breakPath;
                    points = breakPoints;
                } else {
                    float[] xs = scratchPath.getXs();
                    float[] ys = scratchPath.getYs();

                    if (xs.length != ys.length) {
                        // Skip paths whose coordinate counts differ.
                        continue;
                    }

                    for (int i = 0; i < xs.length; i++) {
                        if (i == 0) {
                            path.moveTo(xs[i], ys[i]);
                            left = right = xs[i];
                            top = bottom = ys[i];
                        } else if (i == xs.length - 1) {
                            path.lineTo(xs[i], ys[i]);
                            left = Math.min(left, xs[i]);
                            top = Math.min(top, ys[i]);
                            right = Math.max(right, xs[i]);
                            bottom = Math.max(bottom, ys[i]);
                        } else {
                            path.quadTo(xs[i -1], ys[i -1], (xs[i -1] + xs[i]) / 2, (ys[i -1] + ys[i]) / 2);
                            left = Math.min(left, xs[i]);
                            top = Math.min(top, ys[i]);
                            right = Math.max(right, xs[i]);
                            bottom = Math.max(bottom, ys[i]);
                        }

                        points.add(new float[] { xs[i], ys[i] });
                    }
                }

                paths.add(path);
                pointLists.add(points);
                pathBounds.add(new float[] { left, top, right, bottom });
                currentIndex += 1;
            }

            // The saved index, not the rebuilt count, decides which entries are live, so undone
            // strokes return as redo history.
            currentIndex = savedState.second.second;
            final int left = savedState.first.first;
            final int top = savedState.first.second;
            // Re-armed so the first draw culls against the saved position before the delayed
            // scrollTo runs.
            restoreScrollPending = true;
            scratchScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scratchScroll.scrollTo(left, top);
                }
            }, 300);
        }

        // Also runs with nothing saved; with empty lists and index 0 all three buttons are
        // disabled.
        updateBarState(paths.size(), currentIndex, endsWithGap());
    }

    //
    // Draw source.
    //
    private ScratchView.DrawSource drawSource = new ScratchView.DrawSource() {
        @Override
        public Paint getPaint() {
            return strokePaint;
        }

        @Override
        public List<Path> getPaths() {
            return paths;
        }

        @Override
        public Path getCurrentPath() {
            return currentPath;
        }

        @Override
        public int getCurrentIndex() {
            return currentIndex;
        }

        // One flag per entry: true when its bounding box overlaps the viewport in content
        // coordinates. E.g. scroll (1080,1920) with a 1080 by 1920 viewport covers x 1080 to 2160,
        // so a stroke whose left is 2200 is hidden.
        @Override
        public List<Boolean> getVisibleFlags() {
            // Clip according to bounds.
            List<Boolean> visibleFlags = new LinkedList<Boolean>();
            float scrollLeft = scratchScroll.getScrollX();
            float scrollTop = scratchScroll.getScrollY();
            if (restoreScrollPending) {
                restoreScrollPending = false;
                if (savedState != null) {
                    scrollLeft = savedState.first.first;
                    scrollTop = savedState.first.second;
                } else {
                    // With no saved state this matches the initial smoothScrollTo(w, h) target.
                    scrollLeft = scratchScroll.getMeasuredWidth();
                    scrollTop = scratchScroll.getMeasuredHeight();
                }
            }
            float scrollRight = scrollLeft + scratchScroll.getMeasuredWidth();
            float scrollBottom = scrollTop + scratchScroll.getMeasuredHeight();
            for (int i = 0; i < paths.size(); i++) {
                if (i >= pathBounds.size() || pathBounds.get(i).length < 4) {
                    visibleFlags.add(true);
                    continue;
                }
                float pathLeft = pathBounds.get(i)[0];
                float pathTop = pathBounds.get(i)[1];
                float pathRight = pathBounds.get(i)[2];
                float pathBottom = pathBounds.get(i)[3];

                visibleFlags.add(Math.max(scrollLeft, pathLeft) <= Math.min(scrollRight, pathRight)
                        && Math.max(scrollTop, pathTop) <= Math.min(scrollBottom, pathBottom));
            }

            return visibleFlags;
        }
    };
}
