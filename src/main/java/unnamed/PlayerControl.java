package unnamed;

/**
 * 媒体播放器控制接口
 */
public interface PlayerControl {

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 是否静音
     */
    boolean isMuted();

    /**
     * 设置音量
     */
    void setVolume(float volume);

    /**
     * 设置屏幕亮度
     */
    void setBrightness(float brightness);

    /**
     * 设置播放倍速
     */
    void setSpeed(float speed);

    /**
     * 释放播放器资源
     */
    void release();
}
