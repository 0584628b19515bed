/*
 * A text view that, when its lines are capped, cuts the text by hand where the layout ellipsizes
 * the last line and appends "...", keeping the untruncated text in fullText. Every two-argument
 * setText stores the text and calls updateEllipsis; size changes, leftSpace changes and lifting
 * the line cap replay fullText through it. Results reach an optional listener through posted
 * callbacks, so they arrive after the current call has returned.
 */
package com.vallenix.android.ui.expandabletextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ExpandableTextView extends AppCompatTextView {
    private CharSequence fullText;

    private BufferType bufferType = BufferType.NORMAL;

    /**
     * Number of characters dropped before the appended "...", 1 by default.
     */
    private int leftSpace = 1;

    private boolean ellipsized;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet set) {
        super(context, set);
    }

    public ExpandableTextView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    public void setOnExpandedListener(OnExpandedListener listener) {
        this.expandedListener = listener;
    }

    private OnExpandedListener expandedListener;

    public void setLeftSpace(int leftSpace) {
        this.leftSpace = leftSpace;
        // Replays the full text so the new cut point takes effect.
        setText(fullText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        bufferType = type;
        super.setText(text, type);
        fullText = text;
        updateEllipsis();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Both -1 and Integer.MAX_VALUE count as no cap; setting the stored full text again
        // restores it after an earlier cut.
        if (maxLines == -1 || maxLines == Integer.MAX_VALUE) {
            setText(fullText);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes the line breaks, so truncation is recomputed from the full text.
        setText(fullText, bufferType);
    }

    private void updateEllipsis() {
        if (TextUtils.isEmpty(fullText)) {
            return;
        }
        // With no cap nothing is cut, and the callback reports the previous ellipsized flag with
        // byMaxlines true.
        if (getMaxLines() == Integer.MAX_VALUE || getMaxLines() == -1) {
            post(() -> {
                if (expandedListener != null) {
                    expandedListener.onEllipsisChanged(ellipsized, true);
                }
            });
            return;
        }
        final Layout layout = getLayout();
        // Before the first layout pass the layout is null and nothing happens; onSizeChanged runs
        // this again once a size exists.
        if (layout != null) {
            final int lineCount = layout.getLineCount();
            if (lineCount >= this.getMaxLines() && lineCount > 0) {
                // Offset in the full text where the last line gets ellipsized
                int ellipsisIndex = layout.getLineStart(lineCount - 1) + layout.getEllipsisStart(lineCount - 1);
                // For example, if the last line starts at offset 80 and its ellipsis at 15 within
                // the line, the cut is at 95, and with leftSpace 1 the text keeps 94 characters
                // before "..."; an ellipsis start of 0 or less means the layout cut nothing.
                if (layout.getEllipsisStart(lineCount - 1) <= 0) {
                    ellipsized = false;
                } else {
                    ellipsized = true;
                    CharSequence newText = fullText;
                    // When the cut point is at or past the end, the full text is shown as it is,
                    // though ellipsized is still true.
                    if (ellipsisIndex < fullText.length()) {
                        if (fullText instanceof Spanned) {
                            // Copying into a SpannableStringBuilder keeps the spans of the kept
                            // part; plain text goes through String instead.
                            SpannableStringBuilder span = new SpannableStringBuilder();
                            span.append(fullText.subSequence(0, ellipsisIndex - leftSpace));
                            span.append("...");
                            newText = span;
                        } else {
                            newText = fullText.toString().substring(0, ellipsisIndex - leftSpace).concat("...");
                        }
                    }

                    // fullText is saved and restored around the call so the stored value stays the
                    // original text and not the cut copy.
                    CharSequence fullText = this.fullText;
                    super.setText(newText, bufferType);
                    this.fullText = fullText;
                    post(() -> {
                        if (expandedListener != null) {
                            expandedListener.onEllipsisChanged(ellipsized, false);
                        }
                    });
                }
            } else {
                ellipsized = false;
            }
        }
    }

    public interface OnExpandedListener {
        void onEllipsisChanged(boolean ellipsized, boolean byMaxlines);
    }
}
