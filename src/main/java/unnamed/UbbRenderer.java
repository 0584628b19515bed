/*
 * Keeps the laid-out lines of a UBB view, draws them, and maps screen points and ranges onto one
 * shared offset space. Offsets count the getLength() of every selectable block in line order, and
 * non-selectable blocks take no positions. getOffsetAt and getRangeAt turn a point into an offset
 * or a range. getRects and getTextInRange turn a range [start, end) back into rectangles or text.
 * Marks, scores and the selection are drawn as shapes over those rectangles. A score's getWidth
 * and getHeight are used as its start and end offsets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vallenix.android.ubb.UbbView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UbbRenderer {
	private static final int PADDING_SMALL = UiUtils.dpToPx(8);
    private static final int PADDING_LARGE = UiUtils.dpToPx(14);

    private static final int LINE_WIDTH = UiUtils.dpToPx(1);
	/**
	 * Offsets follow the order of this list, so lines must be added top to bottom.
	 */
	private List<RowBlock> lines = new ArrayList<RowBlock>();
	private Paint paint = new Paint();
	private UbbView ubbView;

	public UbbRenderer(UbbView ubbView) {
		this.ubbView = ubbView;
	}
	
	public void drawLines(final Canvas canvas) {
		for (RowBlock line : lines) {
			line.draw(canvas);
		}
	}
	
	public void drawMarks(final Canvas canvas, final List<IntRange> markList) {
		for (IntRange mark : markList) {
			drawMark(canvas, mark);
		}
	}



    public void drawScores(final Canvas canvas, final List<LayoutState> scores) {
        List<LayoutState> subRanges = splitScoreRanges(scores);
        for (LayoutState subRange : subRanges) {
            drawScore(canvas, subRange);
        }
    }

	/**
	 * Returns the input unchanged unless there are at least two ranges and at least two of them
	 * have depth 3. Ranges of other depths pass through unchanged. Overlapping depth-3 ranges
	 * merge into one enabled range that spans all of them and takes the scale of the last range
	 * that extended it, and each covered piece is kept as a disabled copy. For example, A[0,10)
	 * with scale 3 and B[5,15) with scale 4 give disabled copies of A and one enabled [0,15) with
	 * scale 4.
	 */
	public List<LayoutState> splitScoreRanges(List<LayoutState> ranges) {
        List<LayoutState> uSplittedRanges = ranges;
        List<LayoutState> splittedRanges = new ArrayList<LayoutState>();
        if (ranges != null && ranges.size() > 1) {
            List<LayoutState> analyzeRanges = new ArrayList<LayoutState>();
            for (LayoutState UbbView : ranges) {
                if (UbbView.getDepth() != 3) {
                    splittedRanges.add(UbbView);
                } else {
                    analyzeRanges.add(UbbView);
                }
            }

            if (analyzeRanges.size() > 1) {
                // sort by start position.
                Collections.sort(analyzeRanges, new Comparator<LayoutState>() {
                    @Override
                    public int compare(LayoutState lhs, LayoutState rhs) {
                        return compareStart(lhs, rhs);
                    }

                    public int compareStart(LayoutState lhs, LayoutState rhs) {
                        return lhs.getWidth() - rhs.getWidth();
                    }
                });

                // current is the caller's object, so extending it below also changes that entry in
                // the input list. In the first pass m is current itself, which adds a disabled
                // copy of current.
                LayoutState current = analyzeRanges.get(0);
                for (LayoutState m : analyzeRanges) {
                    // have overlap
                    if (m.getWidth() <= current.getHeight()) {
                        if (current.getHeight() <= m.getHeight()) {
                            LayoutState copy = new LayoutState(current);
                            copy.setEnabled(false);
                            splittedRanges.add(copy);

                            // extend current to the end of m
                            current.setWidth(current.getWidth());
                            current.setHeight(m.getHeight());
                            current.setScale(m.getScale());
                        } else {
                            // m lies inside current
                            LayoutState copy = new LayoutState(m);
                            copy.setEnabled(false);
                            splittedRanges.add(copy);
                        }
                    } else {
                        // split. use m.start as the cutting point
                        splittedRanges.add(new LayoutState(current));
                        current = m;
                    }
                }
                // add the last merged range
                splittedRanges.add(new LayoutState(current));
                uSplittedRanges = splittedRanges;
            }
        }
        return uSplittedRanges;
	}

    public void drawSelection(final Canvas canvas, final SelectInfo selectInfo) {
        // row and col are the selection's start and end offsets. Equal values mean an empty
        // selection, which draws nothing.
        if (selectInfo.row != selectInfo.col) {
            // draw selection rects
            List<Rect> rects = getSelectionRects(selectInfo);
            if (rects.size() != 0) {
                paint.setStyle(Paint.Style.FILL);

                paint.setColor(ubbView.getSelectColor());
                for (Rect rect : rects) {
                    canvas.drawRect(rect, paint);
                }

                // draw selection cursors
                paint.setColor(ubbView.getSelectCursorColor());
                // The left handle goes on the first rectangle and the right handle on the last, so
                // the handles sit at the selection's two ends.
                drawLeftCursor(canvas, rects.get(0));
                drawRightCursor(canvas, rects.get(rects.size() - 1));
            }
        }
    }

	public List<RowBlock> getLines() {
		return lines;
	}

	public void addLine(RowBlock line) {
		lines.add(line);
	}
	
	public boolean isLastLine(RowBlock line) {
		// Compares by identity, not equality.
		return getLastLine() != null && line == getLastLine();
	}

	/**
	 * Returns the first block under the point, searching only lines that contain it. Returns null
	 * when no block is there.
	 */
	public Block findElementAt(int x, int y) {
	    for (RowBlock line : lines) {
            if (line.containsPoint(x, y)) {
                for (Block block : line.getChildren()) {
                    if (block.containsPoint(x, y)) {
                        return block;
                    }
                }
            }
        }
	    return null;
	}
	

	/**
	 * 获取点击(x,y)点处需要选择的区域。
	 */
	public SelectInfo getRangeAt(int x, int y) {
		// A point over no selectable block gives -1, and the method returns NONE.
		int offset = getOffsetAt(x, y);
		if (-1 == offset) {
			return SelectInfo.NONE;
		}

		// 如果offset在某个mark内，只返回这个 mark 的 range
		IntRange mark = findMarkByOffset(offset);
        // A tap inside a mark selects the whole mark.
        if (mark != null) {
            return new SelectInfo(mark.start, mark.end);
        }

		SelectInfo selectInfo = SelectInfo.NONE;
		// Running offset: every selectable block before the hit block adds its length.
		int row = 0;
		for (RowBlock line : lines) {
			if (!line.containsPoint(x, y)) {
			    for (Block block : line.getChildren()) {
			        if (block.isSelectable()) {
			            row += ((Selectable) block).getLength();
			        }
			    }
				continue;
			}
			for (Block block : line.getChildren()) {
                if (!block.containsPoint(x, y)) {
                    if (block.isSelectable()) {
                        row += ((Selectable) block).getLength();
                    }
                    continue;
                }

                if (block.isSelectable()) {
                    selectInfo = ((Selectable) block).getRangeAt(x, y);
                    // Turns the block-local range into a global one. For example, if earlier
                    // blocks total 12 and an image returns (0,1), the result is (12,13).
                    selectInfo.row += row;
                    selectInfo.col = row + selectInfo.col;
                }
                return selectInfo;
            }
		}
		
		return selectInfo;
	}

    public int getOffsetAt(int x, int y) {
        // Unlike getRangeAt, this checks each selectable block directly and does not first find
        // the line.
        int offset = -1;

        int row = 0;
        for (RowBlock line : getLines()) {
            for (Block block : line.getChildren()) {
                if (!block.isSelectable()) {
                    continue;
                }

                if (!block.containsPoint(x, y)) {
                    row += ((Selectable) block).getLength();
                    continue;
                }

                // The block's local offset plus the lengths of all earlier selectable blocks gives
                // the global offset.
                offset = ((Selectable) block).getOffsetAt(x, y);
                if (offset != -1) {
                    offset += row;
                    return offset;
                }
            }
        }

        return offset;
    }

	
	public List<Rect> getSelectionRects(SelectInfo selectInfo) {
		return getRects(selectInfo.row, selectInfo.col);
	}

	/**
	 * 获取指定范围的 Text 对应的矩形。
	 */
	public List<Rect> getRects(int start, int end) {
		// An empty range gives an empty list.
		List<Rect> rects = new ArrayList<Rect>();
		if (start == end) {
			return rects;
		}
		
		int row = 0;
		for (RowBlock line : getLines()) {
			for (Block block : line.getChildren()) {
                if (!block.isSelectable()) {
                    continue;
                }
                
                Selectable selectable = (Selectable) block;
                int lastRow = row + selectable.getLength();
                // Each selectable block covers [row, lastRow). Blocks that end before start add
                // nothing, and the others are clipped to the range. For example, blocks of length
                // 5, 3 and 4 with range [6,10) give (1,3) in the second block and (0,2) in the
                // third.
                if (start < lastRow) {
                    int startInBlock = (start < row ? 0 : start - row);
                    int endInBlock = (end < lastRow ? end - row : selectable.getLength());
                    rects.addAll(selectable.getRects(startInBlock, endInBlock));
                }
                // Stops at the first block that reaches end, so later lines are not visited.
                if (lastRow >= end) {
                    return rects;
                }
                row = lastRow;
            }
		}
		
		return rects;
	}

    /**
     * 获取给定范围所在的矩形。如果区间中有连续的 block，例如一大段文字，则会合并这一段文字所在的矩形
     */
    public List<Rect> getMergedRects(int start, int end) {
        List<Rect> rects = getRects(start, end);

        if (rects.size() <= 1) {
            return rects;
        }

        // Each rect is compared only with the current merged rect, so rects must arrive in line
        // order. The first rect is compared with itself, which changes nothing. Each run that
        // overlaps vertically becomes one bounding rect, giving one rect per visual line. A rect
        // from getRects is changed in place here.
        List<Rect> merged = new ArrayList<Rect>();
        Rect rect = rects.get(0);
        merged.add(rect);
        for (Rect next : rects) {
            if (overlapsVertically(rect, next)) {
                rect.set(Math.min(rect.left, next.left), Math.min(rect.top, next.top),
                        Math.max(rect.right, next.right), Math.max(rect.bottom, next.bottom));
            } else {
                rect = new Rect(next);
                merged.add(rect);
            }
        }
        return merged;
    }

    private boolean overlapsVertically(final Rect rect, final Rect next) {
        // True if next starts inside rect's vertical span, if rect lies inside next, or if rect
        // starts inside next. Shared edges count as overlap.
        return (rect.top <= next.top && rect.bottom >= next.top)
                || (rect.top >= next.top && rect.bottom <= next.bottom)
                || (rect.top >= next.top && rect.top <= next.bottom);
    }

	/**
	 * 获取指定范围的 Text。
	 */
	public String getTextInRange(int start, int end) {
		String result = "";

		int row = 0;
		for (RowBlock line : getLines()) {
            for (Block block : line.getChildren()) {
                if (!block.isSelectable()) {
                    continue;
                }

                Selectable selectable = (Selectable) block;
                int lastRow = row + selectable.getLength();

                // Blocks that end at or before start are skipped. Each other block adds the
                // substring clipped to [start, end), and an image adds "".
                if (lastRow <= start) {
                    row = lastRow;
                    continue;
                }

                int startInBlock = (row > start ? 0 : start - row);
                int endInBlock = (lastRow < end ? lastRow - row : end - row);
                result += selectable.getSubstring(startInBlock, endInBlock);

                if (lastRow >= end) {
                    return result;
                }
                row = lastRow;
            }
		}

		return result;
	}

    public IntRange getMarkAt(int x, int y) {
        int pos = getOffsetAt(x, y);
        return pos == -1 ? null : findMarkByOffset(pos);
    }

    public IntRange findMarkByOffset(int pos) {
        // Returns the first mark in the view's list that contains the offset, so the list order
        // decides between overlapping marks.
        for (IntRange m : ubbView.getMarkList()) {
            if (m.contains(pos)) {
                return m;
            }
        }
        return null;
    }

    private void drawScore(final Canvas canvas, LayoutState score) {
        // getWidth and getHeight are the score's start and end offsets, and an empty range draws
        // nothing.
        if (score.getWidth() == score.getHeight()) {
            return;
        }

        List<Rect> rects =  new ArrayList<Rect>();
        // Depth 3 uses merged rects, so it gets one underline per visual line instead of one per
        // block.
        if (score.getDepth() == 3) {
            rects = getMergedRects(score.getWidth(), score.getHeight());
        } else {
            rects = getRects(score.getWidth(), score.getHeight());
        }

        if (rects.size() == 0) {
            return;
        }

        int depth = score.getDepth();
        if (depth == 1) {
            paint.setColor(0xffb9e3ff);
        } else if (depth == 2) {
            paint.setColor(0xffffc2c2);
        }

        // The label shows the scale with at most one decimal place plus "分", so 4.56 becomes
        // "4.6分" and 3.0 becomes "3分". It sits 8 dp left of the last rect's right edge and 9 dp
        // below its bottom.
        if ((depth == 1 || depth == 3) && score
                .isVisible()) {

            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(UiUtils.spToPx(11));
            textPaint.setColor(Color.parseColor("#FF430F"));
            Rect last = rects.get(rects.size() - 1);

            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String text = decimalFormat.format(score.getScale()) + "分";

            canvas.drawText(text, last.right - UiUtils.dpToPx(8), last.bottom + UiUtils.dpToPx(9),
                    textPaint);
        }

        for (int i = 0, size = rects.size(); i < size; i++) {
            Rect rect = rects.get(i);
            // Only enabled depth-3 scores draw the underline. The disabled copies from
            // splitScoreRanges draw none, but if visible they can still draw a label.
            if (depth == 3 && score.isEnabled()) {
                Drawable drawable = ubbView.getContext().getResources()
                        .getDrawable(R.drawable.shape_score_analysis_line);
                drawable.setBounds(new Rect(rect.left, rect.bottom - UiUtils.dpToPx(6),
                        rect.right, rect.bottom));
                drawable.draw(canvas);
            }
        }
    }
    
    private void drawMark(final Canvas canvas, IntRange mark) {
        if (mark.start == mark.end) {
            return;
        }

        List<Rect> rects = getRects(mark.start, mark.end);
        if (rects.size() == 0) {
            return;
        }
        
        // mutate() gives this drawable its own state, so setColor does not change other drawables
        // loaded from the same resource.
        GradientDrawable drawable = (GradientDrawable) ubbView.getContext().getResources().getDrawable(R.drawable.shape_mark_line).mutate();
        // A nonzero count is used as the fill colour. Zero keeps the drawable's own colour.
        if (mark.count != 0) {
            drawable.setColor(mark.count);
        }
                
        for (Rect rect : rects) {
            // Each rect gets a 6 dp strip along its bottom edge.
            drawable.setBounds(new Rect(rect.left, rect.bottom - UiUtils.dpToPx(6), rect.right, rect.bottom));
            drawable.draw(canvas);
        }
    }

    private RowBlock getLastLine() {
        return lines.size() == 0 ? null : lines.get(lines.size() - 1);
    }

    private void drawLeftCursor(Canvas canvas, Rect rect) {
        int cursorWidth = ubbView.getSelectCursorWidth();
        int radius = ubbView.getSelectCursorCircleRadius();
        // The left handle is a bar just left of the first rect with a circle above its top.
        canvas.drawCircle(rect.left - cursorWidth / 2, rect.top - radius, radius, paint);
        canvas.drawRect(rect.left - cursorWidth, rect.top, rect.left, rect.bottom, paint);
    }

    private void drawRightCursor(Canvas canvas, Rect rect) {
        int cursorWidth = ubbView.getSelectCursorWidth();
        int radius = ubbView.getSelectCursorCircleRadius();
        // The right handle is a bar just right of the last rect with a circle below its bottom.
        canvas.drawRect(rect.right, rect.top, rect.right + cursorWidth, rect.bottom, paint);
        canvas.drawCircle(rect.right + cursorWidth / 2, rect.bottom + radius, radius, paint);
    }
}
