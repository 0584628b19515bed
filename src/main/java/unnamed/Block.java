/*
 * Abstract base for inline layout blocks that a row places one after another. Each subclass fills
 * width and height in measure. In layout it sets its left, top, right and bottom edges and its
 * lineTop/lineBottom text-line range, given the previous block so it can share that block's line
 * bottom, and then it paints itself in draw. The edges are relative to the parent, and getBounds
 * and containsPoint read them, so they only mean something after layout.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vallenix.android.ubb.UbbView;

/**
 * 行内块元素
 *
 * 以行为单位，进行水平排列。成员一定有{@link #width}和{@link #height}宽高。
 *
 * 块元素的宽度单位默认是像素值
 *
 * 对高度来说，每个块元素占用的实际高度并不应该是它本身的高度{@link #height}，应该是那一行（所有
 * 元素构成的一行）理论上对齐后的并集的高度，如果是文本则是包含行头尾距离的极大高度fontHeight，
 * 如果是图片则是图片的height。
 */
public abstract class Block {

    /** 左边边界，相对于父元素但单位是像素值 */
    protected int left;

    /** 右边边界，相对于父元素但单位是像素值 */
    protected int right;

    /** 上边边界，相对于父元素但单位是像素值 */
    protected int top;

    /** 下边边界，相对于父元素但单位是像素值 */
    protected int bottom;

    /** 文本行的上距离，相对于父元素但单位是像素值，一般等于top */
    protected int lineTop;

    /** 文本行的下距离，相对于父元素但单位是像素值 */
    protected int lineBottom;

    /** 绘制使用的画笔 */
    protected Paint paint;

    /** 测量得到的宽度 */
    protected int width;

    /** 测量得到的高度 */
    protected int height;

    /** 布局上下文需要的引用 */
    protected UbbView view;

    /** 元素配置对象 */
    protected ElementList config;

    /** 本节点 */
    protected Element node;

    /** getBounds返回结果的缓存对象 */
    protected Rect bounds;

    /**
     * Each block owns its own anti-aliased Paint, so a subclass can change text size or color on
     * it without affecting sibling blocks.
     */
    public Block(UbbView view, ElementList config, Element node) {
        this.view = view;
        this.config = config;
        this.node = node;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        // bounds对象用来缓存getBounds返回结果，只创建一个实例
        this.bounds = new Rect(left, right, top, bottom);
    }

    /**
     * 测量内容元素的长度
     *
     * @param parentWidthSpec  父控件尺寸信息
     * @param parentHeightSpec 父控件尺寸信息
     */
    public abstract void measure(int parentWidthSpec, int parentHeightSpec);

    /**
     * 进行内容元素的布局
     *
     * @param left          左边界
     * @param top           上边界
     * @param measuredWidth {@link UbbView}自身最大长度，用来计算是否换行
     * @param prev          前一个块元素
     */
    public abstract void layout(int left, int top, int measuredWidth, Block prev);

    /**
     * 进行内容元素的绘制
     */
    public abstract void draw(Canvas canvas);

    /** 得到内容元素的水平长度 */
    public int getWidth() {
        return width;
    }

    /** 得到内容元素的垂直高度 */
    public int getHeight() {
        return height;
    }

    /** 获取当前元素的原始节点信息 */
    public Element getNode() {
        return node;
    }

    /** 获取块元素矩形区域，注意是相对于父元素的边界 */
    public Rect getBounds() {
        // The same Rect instance is overwritten and returned on every call, so a caller that keeps
        // it past the next getBounds call must copy it.
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
        return bounds;
    }

    public int getLineTop() {
        return lineTop;
    }

    public int getLineBottom() {
        return lineBottom;
    }

    public boolean containsPoint(int x, int y) {
        return getBounds().contains(x, y);
    }

    public boolean isSelectable() {
        // A block is selectable exactly when its class implements Selectable, as TextBlock and
        // ImageSpanBlock do.
        return this instanceof Selectable;
    }

    protected String getTypeName() {
        return this.getClass().getSimpleName();
    }
}
