/*
 * Draws a circular progress ring: a full ring in one colour, then an arc in another colour that
 * starts at the top and sweeps clockwise in proportion to progress over max, with optional centred
 * text. The constructor reads colours, sizes, max, the text flag and the style from the view's
 * styled attributes, by index, with fallback defaults. onDraw reuses one Paint and reconfigures it
 * in a fixed order for ring, text and arc. Only setProgress calls postInvalidate, so changes made
 * through the other setters appear at the next redraw.
 */
package com.vallenix.truman.ui.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.live.puzzle.R;

public class RoundProgressBar extends View
{
	//文字类型：0 圆之内显示进度百分比，如 34%；1 圆之内只显示一行字 text，如 Loading...
	private int textType = 0;
	/**
	 * Shown instead of the percentage when textType is 1.
	 */
	private String text = "";
	
	private int cricleColor;		//圆环的颜色
	private int cricleProgressColor;//圆环进度条的颜色
	private int textColor;//中间字体的颜色
	private float textSize;//中间字体的大小
	private float roundWidth;//圆环的宽度
	private int max;//最大进度
	private int progress;//当前进度
	private boolean centerText;//是否显示中间的文字
	
	private int style;//0 空心圆，1 实心圆

	/**
	 * Shared by every drawing step in onDraw, so each step must set colour, style and stroke width
	 * again before it draws.
	 */
	private Paint paint = new Paint();
	
	public RoundProgressBar(Context context){
		this(context, null);
	}
	
	public RoundProgressBar(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Attributes are read by position in the styleable array, and each has a default used when
		// the attribute is absent.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		cricleColor = mTypedArray.getColor(0, 0xFFFF0000);
		cricleProgressColor = mTypedArray.getColor(1, 0xFF00ff00);
		textColor = mTypedArray.getColor(3, 0xFF00ff00);
		textSize = mTypedArray.getDimension(4, 15);
		roundWidth = mTypedArray.getDimension(2, 5);
		max = mTypedArray.getInteger(5, 100);
		centerText = mTypedArray.getBoolean(6, true);
		style = mTypedArray.getInt(7, 0);
		mTypedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// The stroke is centred on the path, so the radius is reduced by half the ring width to
		// keep the ring inside the view; for example, a width of 100 and a ring width of 10 give
		// centre 50 and radius 45. Only the width is used, so the circle is centred at (centre,
		// centre).
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径
		paint.setColor(cricleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// With max 0 and progress 0, the float division gives NaN, which the int cast turns into
		// 0.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0		
		float textWidth;
		if (textType == 1){
			textWidth = paint.measureText(text);
		} else {
			textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		}
		if (centerText && style == 0)
		{
			if (textType == 1){
				// Placing the baseline half a text size below the centre roughly centres the text
				// vertically.
				canvas.drawText(text, centre - textWidth / 2, centre + textSize / 2, paint);
			} else {
				canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
			}
		}
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(cricleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
		switch (style)
		{
			case 0:
			{
				paint.setStyle(Paint.Style.STROKE);
				if (max != 0)
					canvas.drawArc(oval, 270, 360 * progress / max, false, paint); // 根据进度画圆弧
				break;
			}
			case 1:
			{
				// The fill style draws a pie wedge (useCenter true) instead of an open arc, and
				// nothing is drawn while progress is 0.
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				if (progress != 0)
					canvas.drawArc(oval, 270, 360 * progress / max, true, paint); // 根据进度画圆弧
				break;
			}
		}
	}

	public synchronized int getMax() {
		return max;
	}


	/**
	 * Rejects negative values but does not clamp the current progress or trigger a redraw.
	 */
	public synchronized void setMax(int max) {
		if(max < 0){
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}


	public synchronized int getProgress() {
		return progress;
	}


	/**
	 * Values above max are clamped to max. postInvalidate lets this be called from a non-UI
	 * thread.
	 */
	public synchronized void setProgress(int progress) {
		if(progress < 0){
			throw new IllegalArgumentException("progress not less than 0");
		}
		if(progress > max){
			progress = max;
		}
		if(progress <= max){
			this.progress = progress;
			postInvalidate();
		}
		
	}

	public int getTextType() {
		return textType;
	}

	public void setTextType(int textType) {
		this.textType = textType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCricleColor() {
		return cricleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
}
