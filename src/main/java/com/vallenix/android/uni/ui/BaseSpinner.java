/*
 * Abstract base for custom spinners. It holds a generic item list, a hint and its visibility, an
 * integer level, and a fixed maximum line count of 6. Subclasses supply the spinner, popup and
 * item layout ids. Every constructor creates the item list, so items is never null.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Spinner基类
 */
public abstract class BaseSpinner<T> extends LinearLayout {

    protected int level;
    protected String hint;
    /**
     * Read through getMaxLineCount, which subclasses can override to change the limit.
     */
    protected final int maxLines = 6;
    protected List<T> items;
    protected boolean hintVisible = true;
    
    public BaseSpinner(Context context) {
        super(context);
        items = new ArrayList<T>();
    }

    public BaseSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<T>();
    }

    public BaseSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        items = new ArrayList<T>();
    }

    protected abstract int getSpinnerLayoutId();
    protected abstract int getPopupLayoutId();
    protected abstract int getItemLayoutId();
    
    /**
     * 获取级别
     */
    public int getLevel() {
        return level;
    }
    
    /**
     * 设置级别
     */
    public void setLevel(int level) {
        this.level = level;
    }
    
    /**
     * 设置提示语
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * 获取提示语
     */
    public String getHint() {
        return this.hint;
    }

    /**
     * 设置提示语可见性
     */
    public void setHintVisible(boolean visible) {
        hintVisible = visible;
    }
 
    /**
     * 最大显示行数
     */
    protected int getMaxLineCount() {
        return maxLines;
    }
    
    /**
     * 设置数据,为null时保持原数据
     */
    public void setData(List<T> data) {
        // Copies the given list into the owned list, so later changes to the caller's list do not
        // affect items. An empty list clears the data, while null keeps the current items.
        if (data != null) {
            items.clear();
            items.addAll(data);
        }
    }

    public int getItemCount() {
        return items.size();
    }
}
