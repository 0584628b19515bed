package unnamed;

/**
 * Mutable bundle of size, depth, scale, visibility and enabled flags plus a delay; a new instance
 * starts with zero sizes and scale, and is visible and enabled.
 */
public class LayoutState {

    private long delay;

    private int width;

    private int height;

    private int depth;

    private double scale;

    /**
     * Defaults to true so a freshly built state is shown and usable without any setter call.
     */
    private boolean visible = true;

    private boolean enabled = true;


    public LayoutState() {}

    /**
     * 复制状态（不包括 delay）
     * @param state 源状态
     */
    public LayoutState(LayoutState state) {
        // The delay is not copied, so a copy always starts with a delay of 0 whatever the source
        // holds.
        this.width = state.getWidth();
        this.height = state.getHeight();
        this.depth = state.getDepth();
        this.scale = state.getScale();
        this.visible = state.isVisible();
        this.enabled = state.isEnabled();
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(final long delay) {
        this.delay = delay;
    }

    /**
     * 获取宽度
     * @return 宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置宽度
     * @param width 宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 获取高度
     * @return 高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 设置高度
     * @param height 高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 获取深度
     * @return 深度
     */
    public int getDepth() {
        return depth;
    }

    /**
     * 设置深度
     * @param depth 深度
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * 获取缩放比例
     * @return 缩放比例
     */
    public double getScale() {
        return scale;
    }

    /**
     * 设置缩放比例
     * @param scale 缩放比例
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * 获取显示/隐藏
     * @return true：显示；false：隐藏
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 设置显示/隐藏
     * @param  visible true：显示；false：隐藏
     */
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /**
     * 设置激活/可用
     * @param  enabled true：激活/可用；false：反之
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取激活/可用
     * @return true：激活/可用；false：反之
     */
    public boolean isEnabled() {
        return enabled;
    }
}
