/*
 * Models one crop frame. cropRect holds the frame in image coordinates; mapping it through a copy
 * of the host's image matrix gives displayRect in view pixels, which hit tests, drawing and
 * invalidation use. initialize must run before any other method, because it sets the matrix and
 * the rectangles. applyMotion takes touch deltas in view pixels and scales them to image units.
 * moveBy or resize then change cropRect, keep it inside imageRect, recompute displayRect and
 * invalidate the host. draw dims the image outside the frame and adds an outline, corner handles
 * and a thirds grid.
 */
package com.vallenix.android.essay.feature.input.ui.crop;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;

public class HighlightView {

    /**
     * Bit flags: hitTest ORs edge bits onto GROW_NONE, so a bare 1 means no hit, and MOVE is only
     * ever returned alone.
     */
    final static int GROW_NONE = 1;
    final static int GROW_LEFT_EDGE = (1 << 1);
    final static int GROW_RIGHT_EDGE = (1 << 2);
    final static int GROW_TOP_EDGE = (1 << 3);
    final static int GROW_BOTTOM_EDGE = (1 << 4);
    final static int MOVE = (1 << 5);
    private final int strokeColor = Color.WHITE;

    private final float strokeWidth = 1F;
    private final int handleColor = 0xFF0099FF;
    private final float handleSize = 2F;
    private final float handleLength = 20F;
    private final boolean resizable = true;
    private final boolean movable = true;
    private final boolean circleCrop = false;
    private final int minSize = 200;
    private final Paint outsidePaint;
    private final Paint outlinePaint;
    private final Paint handlePaint;
    Matrix matrix;
    /**
     * The whole image in image coordinates; every move and resize keeps cropRect within it.
     */
    RectF imageRect;
    /**
     * Mapped to view pixels once in initialize; updateDisplayRect does not refresh it.
     */
    Rect mappedImageRect;
    /**
     * The same RectF object that was passed to initialize, so the caller sees every change made
     * here.
     */
    RectF cropRect;
    Rect displayRect;
    private View hostView;
    private boolean visible;
    private float aspectRatio;
    private ModifyMode modifyMode = ModifyMode.None;

    public HighlightView(View hostView) {
        outsidePaint = new Paint();
        outlinePaint = new Paint();
        handlePaint = new Paint();

        this.hostView = hostView;

        initPaints();
    }

    public void initialize(Matrix m, Rect imageRect, RectF cropRect) {
        // The host's matrix is copied, so later host changes only reach this frame when the host
        // sets or posts them explicitly.
        this.matrix = new Matrix(m);

        this.cropRect = cropRect;
        // Order matters: computeDisplayRect needs matrix and cropRect, and computeImageRect needs
        // imageRect, so each is computed after its inputs are assigned.
        displayRect = computeDisplayRect();
        this.imageRect = new RectF(imageRect);
        mappedImageRect = computeImageRect();

        aspectRatio = this.cropRect.width() / this.cropRect.height();
        modifyMode = ModifyMode.None;
    }

    private void initPaints() {
        outsidePaint.setARGB(0x7D, 0x32, 0x32, 0x32);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(1F);
        outlinePaint.setColor(Color.WHITE);

        handlePaint.setColor(0xFF0099FF);

    }

    protected void draw(Canvas canvas) {
        canvas.save();

        Path path = new Path();

        if (!isVisible()) {
            outlinePaint.setColor(Color.BLACK);
            canvas.drawRect(displayRect, outlinePaint);

        } else {
            Rect viewDrawingRect = new Rect();
            hostView.getDrawingRect(viewDrawingRect);

            path.addRect(new RectF(displayRect), Path.Direction.CW);

            // With clipping, everything outside the frame path is dimmed in one draw limited to
            // the mapped image; without it, four strips around the frame cover the whole canvas.
            if (supportsClipping(canvas)) {
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawRect(mappedImageRect, outsidePaint);
            } else {
                drawOutside(canvas);
            }

            // Restoring the save made at the top removes the clip, so the outline and handles can
            // draw over the frame itself.
            canvas.restore();
            canvas.drawPath(path, outlinePaint);
            Path p = new Path();
            path.addRect(new RectF(cropRect), Path.Direction.CW);
            canvas.drawPath(p, handlePaint);

            drawHandles(canvas);
            drawGrid(canvas);
        }

    }

    public void drawHandles(Canvas canvas) {
        // Corner arms are 20 dp long but never longer than the frame's shorter side; at density 2
        // a 30 px tall frame gives min(30, 40) = 30.
        int handleLength = Math.min(Math.min(displayRect.width(), displayRect.height()), (int) dpToPx(20F));
        float handleThickness = dpToPx(handleSize);

        // Each corner is an upright bar plus a flat bar that starts after the thickness, so the
        // two bars do not overlap.
        canvas.drawRect(displayRect.left, displayRect.top, displayRect.left + handleThickness, displayRect.top + handleLength, handlePaint);
        canvas.drawRect(displayRect.left + handleThickness, displayRect.top, displayRect.left + handleLength, displayRect.top + handleThickness, handlePaint);
        canvas.drawRect(displayRect.right - handleThickness, displayRect.top, displayRect.right, displayRect.top + handleLength, handlePaint);
        canvas.drawRect(displayRect.right - handleLength, displayRect.top, displayRect.right - handleThickness, displayRect.top + handleThickness, handlePaint);
        canvas.drawRect(displayRect.left, displayRect.bottom - handleLength, displayRect.left + handleThickness, displayRect.bottom, handlePaint);
        canvas.drawRect(displayRect.left + handleThickness, displayRect.bottom - handleThickness, displayRect.left + handleLength, displayRect.bottom, handlePaint);
        canvas.drawRect(displayRect.right - handleLength, displayRect.bottom - handleThickness, displayRect.right, displayRect.bottom, handlePaint);
        canvas.drawRect(displayRect.right - handleThickness, displayRect.bottom - handleLength, displayRect.right, displayRect.bottom - handleThickness, handlePaint);
    }

    private void drawGrid(Canvas canvas) {
        // The int subtraction is divided by 3 before conversion to float, so a frame 100 px wide
        // puts its lines at offsets 33 and 66.
        float width = (displayRect.right - displayRect.left) / 3;
        float height = (displayRect.bottom - displayRect.top) / 3;

        canvas.drawLine(displayRect.left + width, displayRect.top, displayRect.left + width, displayRect.bottom, outlinePaint);
        canvas.drawLine(displayRect.left + width * 2, displayRect.top, displayRect.left + width * 2, displayRect.bottom, outlinePaint);
        canvas.drawLine(displayRect.left, displayRect.top + height, displayRect.right, displayRect.top + height, outlinePaint);
        canvas.drawLine(displayRect.left, displayRect.top + height * 2, displayRect.right, displayRect.top + height * 2, outlinePaint);
    }

    private void drawOutside(Canvas canvas) {
        canvas.drawRect(0, 0, canvas.getWidth(), displayRect.top, outsidePaint);
        canvas.drawRect(0, displayRect.bottom, canvas.getWidth(), canvas.getHeight(), outsidePaint);
        canvas.drawRect(0, displayRect.top, displayRect.left, displayRect.bottom, outsidePaint);
        canvas.drawRect(displayRect.right, displayRect.top, canvas.getWidth(), displayRect.bottom, outsidePaint);
    }

    @SuppressLint("NewApi")
    private boolean supportsClipping(Canvas canvas) {
        // Clipping counts as unavailable on API 17, and on API 14–15 only when the canvas is
        // hardware accelerated.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            return !canvas.isHardwareAccelerated();
        return true;
    }


    public void setModifyMode(ModifyMode mode) {
        // The host is invalidated only on a real change, so repeated moves in the same mode add no
        // redraws.
        if (mode != modifyMode) {
            modifyMode = mode;
            hostView.invalidate();
        }
    }


    public int hitTest(float x, float y) {
        final Rect r = computeDisplayRect();
        // An edge counts when the touch is within 50 px of it and inside a band reaching 50 px
        // past the frame along that edge. For a frame spanning 100–400 on both axes, a touch at
        // (130, 410) hits left and bottom, giving 1|2|16 = 19.
        boolean verticalCheck = (y >= r.top - 50) && (y < r.bottom + 50);
        boolean horizCheck = (x >= r.left - 50) && (x < r.right + 50);

        int retval = GROW_NONE;
        if (Math.abs(r.left - x) < 50 && verticalCheck) {
            retval |= GROW_LEFT_EDGE;
        }
        if (Math.abs(r.right - x) < 50 && verticalCheck) {
            retval |= GROW_RIGHT_EDGE;
        }
        if (Math.abs(r.top - y) < 50 && horizCheck) {
            retval |= GROW_TOP_EDGE;
        }
        if (Math.abs(r.bottom - y) < 50 && horizCheck) {
            retval |= GROW_BOTTOM_EDGE;
        }
        return retval == GROW_NONE && r.contains((int) x, (int) y) ? MOVE : retval;
    }


    void applyMotion(int motion, float dx, float dy) {
        if (motion == GROW_NONE) {
            return;
        }
        Rect rect = computeDisplayRect();
        if (motion == MOVE) {
            // View deltas are scaled by image units per view pixel: for a crop 800 units wide
            // shown 400 px wide, a 10 px drag moves it 20 units.
            moveBy(dx * (cropRect.width() / rect.width()),
                    dy * (cropRect.height() / rect.height()));
        } else {
            // An axis with no grabbed edge is zeroed, so dragging a side edge changes only one
            // dimension.
            dy = (motion & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0 ? 0 : dy;
            dx = (motion & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0 ? 0 : dx;
            // The sign flips for the left and top edges, so dragging outward gives a positive
            // value; dragging the left edge -10 px at ratio 2 gives +20.
            resize(dx * (cropRect.width() / rect.width()) * ((motion & GROW_LEFT_EDGE) != 0 ? -1 : 1),
                    dy * (cropRect.height() / rect.height()) * ((motion & GROW_TOP_EDGE) != 0 ? -1 : 1), motion);
        }
    }


    void moveBy(float dx, float dy) {
        Rect invalRect = new Rect(displayRect);

        cropRect.offset(dx, dy);
        // The frame is first pushed right or down by any overshoot past the left or top side, then
        // left or up by any overshoot past the right or bottom side.
        cropRect
                .offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));

        displayRect = computeDisplayRect();
        // The union covers both the old and the new position, so the area the frame left is
        // repainted too.
        invalRect.union(displayRect);

        hostView.invalidate(invalRect);
    }


    void resize(float dx, float dy, int edge) {
        // The step is ignored when it shrinks the width below 1400 units, or when it leaves the
        // height under 200. For example, width 1450 with dx -60 gives 1390, so nothing changes.
        if (dx < 0 && cropRect.width() + dx < 1400) {
            return;
        }
        if (cropRect.height() + dy < 200) {
            return;
        }

        RectF tempRect = new RectF(cropRect);

        // Growth is capped as if both sides grew: with an image 1000 wide, a crop 900 wide and dx
        // 80, 900 + 160 exceeds 1000, so dx becomes 50.
        if (dx > 0 && tempRect.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - tempRect.width()) / 2;
        }
        if (dy > 0 && tempRect.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - tempRect.height()) / 2;
        }
        // Left takes precedence over right, and top over bottom; a positive value moves the chosen
        // edge outward, and the edge is then clamped to imageRect.
        if ((edge & GROW_LEFT_EDGE) != 0) {
            tempRect.left += -dx;
            if (tempRect.left < imageRect.left) {
                tempRect.left = imageRect.left;
            }
        } else if ((edge & GROW_RIGHT_EDGE) != 0) {
            tempRect.right -= -dx;
            if (tempRect.right > imageRect.right) {
                tempRect.right = imageRect.right;
            }
        }
        if ((edge & GROW_TOP_EDGE) != 0) {
            tempRect.top += -dy;
            if (tempRect.top < imageRect.top) {
                tempRect.top = imageRect.top;
            }
        } else if ((edge & GROW_BOTTOM_EDGE) != 0) {
            tempRect.bottom -= -dy;
            if (tempRect.bottom > imageRect.bottom) {
                tempRect.bottom = imageRect.bottom;
            }
        }

        // A frame narrower than 25 units is widened evenly to 25; a width of 15 is inset by -5 on
        // each side.
        if (tempRect.width() < 25) {
            tempRect.inset(-(25 - tempRect.width()) / 2, 0);
        }
        if (tempRect.height() < 25) {
            tempRect.inset(0, -(25 - tempRect.height()) / 2);
        }
        // Widening can push the frame past the image, so it is shifted back inside rather than
        // shrunk.
        if (tempRect.left < imageRect.left) {
            tempRect.offset(imageRect.left - tempRect.left, 0);
        } else if (tempRect.right > imageRect.right) {
            tempRect.offset(-(tempRect.right - imageRect.right), 0);
        }
        if (tempRect.top < imageRect.top) {
            tempRect.offset(0, imageRect.top - tempRect.top);
        } else if (tempRect.bottom > imageRect.bottom) {
            tempRect.offset(0, -(tempRect.bottom - imageRect.bottom));
        }

        cropRect.set(tempRect);
        displayRect = computeDisplayRect();
        hostView.invalidate();
    }


    /**
     * Scales the image-space crop and truncates each side: (100.7, 50, 300, 200) at scale 2 gives
     * (201, 100, 600, 400).
     */
    public Rect getScaledRect(float scale) {
        return new Rect(
                (int) (cropRect.left * scale),
                (int) (cropRect.top * scale),
                (int) (cropRect.right * scale),
                (int) (cropRect.bottom * scale)
        );
    }

    /**
     * Rounds outward, flooring left and top and taking the ceiling of right and bottom, so the
     * pixel rect covers the float one; 10.4..20.2 becomes 10..21.
     */
    private Rect computeDisplayRect() {
        RectF r = new RectF(cropRect.left,
                cropRect.top,
                cropRect.right,
                cropRect.bottom);
        matrix.mapRect(r);
        return new Rect((int) Math.floor(r.left),
                (int) Math.floor(r.top),
                (int) Math.ceil(r.right),
                (int) Math.ceil(r.bottom));
    }

    private Rect computeImageRect() {
        RectF r = new RectF(imageRect.left,
                imageRect.top,
                imageRect.right,
                imageRect.bottom);
        matrix.mapRect(r);
        return new Rect(
                (int) Math.floor(r.left),
                (int) Math.floor(r.top),
                (int) Math.ceil(r.right),
                (int) Math.ceil(r.bottom)
        );
    }

    public void updateDisplayRect() {
        displayRect = computeDisplayRect();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private float dpToPx(float dp) {
        // 20 dp at density 2.0 gives 40 px.
        return dp * hostView.getResources().getDisplayMetrics().density;
    }

    enum ModifyMode {None, Move, Grow}
}
