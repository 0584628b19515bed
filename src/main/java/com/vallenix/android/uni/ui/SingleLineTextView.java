/*
 * A single-line TextView that shortens only the middle part of its text when it is too wide,
 * keeping the prefix and suffix whole. The setText overloads store the pieces. onMeasure first
 * runs the normal measure, then compares the full text width with the measured width and, if
 * needed, replaces the shown text with the prefix, a fitted body and the suffix.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.StringUtils2;

public class SingleLineTextView extends TextView {
  
  private String prefix;
  private String body;
  private String suffix;

  public SingleLineTextView(Context context) {
    super(context);
    setupSingleLine();
  }
  
  public SingleLineTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupSingleLine();
  }

  public SingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setupSingleLine();
  }
  
  private void setupSingleLine() {
    setSingleLine(true);
  }
  
  public void setText(String text) {
    super.setText(text);
    body = text;
  }
  
  public void setText(String prefix, String body, String suffix) {
    super.setText(prefix + body + suffix);
    this.prefix = prefix;
    this.body = body;
    this.suffix = suffix;
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int maxWidth = getMeasuredWidth();
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // Only bounded widths are fitted, so with an UNSPECIFIED mode the text is left whole.
    if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
      Paint paint = getPaint();
      float textWidth = paint.measureText(getText().toString());
      if (textWidth > maxWidth) {
        prefix = prefix == null ? "" : prefix;
        suffix = suffix == null ? "" : suffix;
        float prefixWidth = paint.measureText(prefix);
        float suffixWidth = paint.measureText(suffix);
        // The text size serves as an estimate of one character's width, so at least that much room
        // must remain beside the prefix and suffix, otherwise the text is cleared. For example, a
        // width of 200 with a prefix of 40, a suffix of 30 and a size of 14 leaves 130, so the
        // body is fitted into 130.
        float wordWidth = paint.getTextSize();
        if (Float.compare(maxWidth - prefixWidth - suffixWidth, wordWidth) >= 0) {
          String newBody = StringUtils2.fitToWidth(body, maxWidth - prefixWidth - suffixWidth,
              wordWidth);
          // super.setText leaves body untouched, so a later measure fits again from the full body
          // rather than the shortened one.
          super.setText(prefix + newBody + suffix);
        } else {
          super.setText("");
        }
      }
   }
  }

}
