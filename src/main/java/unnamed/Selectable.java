package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * 可选择块
 */
public interface Selectable {

    /**
     * 获取可选择块的长度
     */
    int getLength();

    /**
     * 获取可选择块内部子串
     *
     * @param start 子串开始位置
     * @param end   子串结束位置
     */
    String getSubstring(int start, int end);

    /**
     * 获取选择区域包围位置，如果没有包围点就返回空区域，否则至少返回长度为一的区域
     */
    SelectInfo getRangeAt(int x, int y);

    /**
     * 获取当前选择块对应指定选择区域的闭合矩阵
     */
    List<Rect> getRects(int start, int end);

    /**
     * 根据坐标获取偏移位置
     */
    int getOffsetAt(int x, int y);
}
