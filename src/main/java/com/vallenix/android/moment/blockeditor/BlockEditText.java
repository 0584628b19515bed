/*
 * An EditText that keeps a SegmentedText engine as the source of its content. Once setEngine
 * attaches the watcher, each user edit is handed to the interceptor, or else applied to the engine
 * as a PlainTextSegment over the edited range. The view text is then rebuilt from the engine's
 * spannable, and the cursor is placed at the engine's cursor position. Every selection change is
 * snapped to the offsets the engine maps it to.
 */
package com.vallenix.android.moment.blockeditor;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;

import unnamed.PlainTextSegment;
import unnamed.SegmentedText;

public class BlockEditText extends AppCompatEditText {

    /**
     * Return true when the edit has been applied to the engine here, so the default plain-text
     * replacement is skipped; the view is re-rendered from the engine either way.
     */
    public interface OnTextChangedInterceptor {
        boolean intercept(SegmentedText engine, CharSequence text, int start, int before, int count);
    }
    private SegmentedText engine;
    private OnTextChangedInterceptor interceptor;

    public BlockEditText(Context context) {
        super(context);
    }

    public BlockEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (engine != null) {
                if (interceptor == null || !interceptor.intercept(engine, s, start, before, count)) {
                    // The edit replaced `before` characters at `start` with `count` new ones, so
                    // the new text is s[start, start + count).
                    CharSequence newText = s.subSequence(start, start + count);
                    engine.replaceRange(start, before, new PlainTextSegment(newText));
                }
                // Rebuilds the view from the engine so spans and segment boundaries follow the
                // engine, not the raw edit; setEngine detaches this watcher during setText, so the
                // rebuild does not re-enter onTextChanged.
                setEngine(engine);
                // Clamped to the rendered length so setSelection gets an offset within the text
                // even when the engine reports a cursor past its end.
                setSelection(Math.min(
                        engine.getCursorPosition(),
                        getText().length()
                ));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setEngine(SegmentedText engine) {
        // The watcher is removed before setText and re-added after, so loading engine text is not
        // fed back into the engine as a user edit.
        removeTextChangedListener(watcher);
        this.engine = engine;
        setText(engine.toSpannable());
        addTextChangedListener(watcher);
    }

    public SegmentedText getEngine() {
        return engine;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (engine != null) {
            Pair<Integer, Integer> realOffsets = engine.mapOffsets(selStart, selEnd);
            // setSelection calls onSelectionChanged again; reselecting only when the mapped
            // offsets differ ends that cycle once the selection is already at mapped offsets.
            if (realOffsets.first != selStart || realOffsets.second != selEnd) {
                setSelection(
                        realOffsets.first,
                        realOffsets.second
                );
            }
        }
    }

    public void setOnTextChangedInterceptor(OnTextChangedInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
