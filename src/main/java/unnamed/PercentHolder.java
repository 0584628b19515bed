/*
 * Data that carries a float percentage which can be read and set.
 */
package unnamed;

/**
 * 一类可以有百分比的数据
 */
public interface PercentHolder {

    float getPercent();
    void setPercent(float percent);
}
