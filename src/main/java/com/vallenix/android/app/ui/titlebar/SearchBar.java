/*
 * Search title bar with an editable field over a rounded background, a clear button and a cancel
 * button. The constructor reads the hint and a flag that lets the hint stand in as the search
 * term, inflates and binds the layout, and wires touch, focus, key and click handlers that show or
 * hide the keyboard and call the SearchListener. A search fires on Enter or the search key, using
 * getSearchText so that it can fall back to the hint. Cancel hides the keyboard and goes back
 * unless onCancel returns true.
 */
package com.vallenix.android.app.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import unnamed.R;
import unnamed.RoundRectDrawable;

public class SearchBar extends BackBar {
    @BindView(R.id.search_bar_edit_bg)
    View editBgView;
    @BindView(R.id.search_bar_edit)
    EditText editView;
    @BindView(R.id.search_bar_edit_delete)
    View deleteView;

    @BindView(R.id.search_bar_cancel)
    View cancelView;

    private String hint;
    /**
     * When true, an empty field searches for the hint text instead.
     */
    private boolean searchHintEnabled = false;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SearchBar, defStyleAttr, 0);
        hint = ta.getString(R.styleable.SearchBar_SearchBar_hint);
        searchHintEnabled = ta.getBoolean(R.styleable.SearchBar_SearchBar_search_hint, false);
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.title_bar_search, this);
        ButterKnife.bind(this);

        editBgView.setBackground(new RoundRectDrawable(getResources().getColor(R.color.search_bar_bg), 0, 0, SizeUtils.dp2px(15)));

        editView.setHint(hint);
        // Returns false so the EditText still handles the touch itself, for example to place the
        // cursor.
        editView.setOnTouchListener((v, event) -> {
            showKeyboard();
            return false;
        });

        editView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Moving the selection to the end puts the cursor after any existing text when
                // focus arrives.
                editView.setSelection(editView.getText().length());
            }
        });

        editView.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Enter or the search key acts. The key-down falls through and
            // returns false.
            if (KeyEvent.ACTION_UP == event.getAction() && (KeyEvent.KEYCODE_SEARCH == keyCode || KeyEvent.KEYCODE_ENTER == keyCode)) {
                String keyword = getSearchText();
                if (StringUtils.isEmpty(keyword)) {
                    ToastUtils.showShort("请输入要查询的关键词");
                } else {
                    // An empty field here means the keyword came from the hint, so the hint is
                    // copied into the field to show what was searched.
                    if (StringUtils.isEmpty(editView.getText().toString().trim())) {
                        setSearchText(keyword);
                    }
                    hideKeyboard();
                    if (listener != null) {
                        listener.onSearch(keyword);
                    }
                }
                // Returns true even after the toast, so the key-up is not handled any further.
                return true;
            }
            return false;
        });

        deleteView.setOnClickListener(view -> {
            // Clearing also reopens the keyboard, which calls onFocus again.
            editView.setText("");
            showKeyboard();
        });

        cancelView.setOnClickListener(view -> {
            hideKeyboard();
            if (listener == null || !listener.onCancel()) {
                goBack();
            }
        });
    }

    /**
     * Declared below the constructor but only read inside handlers when an event arrives, so
     * setting it after construction works.
     */
    private SearchListener listener;

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Trims the field text. If that is empty, the hint flag is on and a hint exists, the trimmed
     * hint is returned instead. For example, a field of "  " with the hint "news" and the flag on
     * yields "news"; with the flag off it yields an empty string.
     */
    public String getSearchText() {
        String keyword = editView.getText().toString().trim();
        if (StringUtils.isEmpty(keyword) && searchHintEnabled && editView.getHint() != null) {
            keyword = editView.getHint().toString().trim();
        }
        return keyword;
    }

    public void setEnalbeSearchHint(boolean enable) {
        this.searchHintEnabled = enable;
    }

    /**
     * searchText must not be null, because its length is used to place the cursor at the end.
     */
    public void setSearchText(String searchText) {
        editView.setText(searchText);
        editView.setSelection(searchText.length());
    }

    public void setSearchHint(String hint) {
        editView.setHint(hint);
    }

    /**
     * Undoes showKeyboard, but unlike it does not notify the listener.
     */
    public void hideKeyboard() {
        editView.clearFocus();
        editView.setCursorVisible(false);
        KeyboardUtils.hideSoftInput(editView);
    }

    /**
     * Every call notifies onFocus, including the calls made by touches and by the clear button.
     */
    public void showKeyboard() {
        editView.requestFocus();
        editView.setCursorVisible(true);
        KeyboardUtils.showSoftInput(editView);
        if (listener != null) {
            listener.onFocus();
        }
    }

    public interface SearchListener {
        void onSearch(String searchText);

        void onFocus();

        boolean onCancel();
    }

    /**
     * No-op listener. Its onCancel returns false, so cancel still goes back.
     */
    public static class EmptyListener implements SearchListener {
        @Override
        public void onSearch(String searchText) {

        }

        @Override
        public void onFocus() {

        }

        @Override
        public boolean onCancel() {
            return false;
        }
    }
}
