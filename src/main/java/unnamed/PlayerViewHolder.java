package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 播放器视图持有者接口
 * 用于提供播放器UI的各个组件
 */
public interface PlayerViewHolder {
    /**
     * 获取控制面板视图
     */
    View getControlsView();

    /**
     * 设置控制面板可见性
     * @param visible true显示控制面板，false隐藏
     */
    void setControlsVisible(boolean visible);

    /**
     * 获取加载动画视图
     */
    View getLoadingView();

    /**
     * 设置加载动画可见性
     * @param visible true显示加载动画，false隐藏
     */
    void setLoadingVisible(boolean visible);

    /**
     * 获取错误提示视图
     */
    View getErrorView();

    /**
     * 设置错误提示可见性
     * @param visible true显示错误提示，false隐藏
     */
    void setErrorVisible(boolean visible);

    /**
     * 获取标题文本视图
     */
    TextView getTitleView();

    /**
     * 设置标题可见性
     * @param visible true显示标题，false隐藏
     */
    void setTitleVisible(boolean visible);

    /**
     * 获取时间显示视图
     */
    TextView getTimeView();

    /**
     * 获取进度条视图
     */
    ProgressBar getProgressBar();

    /**
     * 获取播放器布局资源ID
     */
    int getLayoutResId();
}
