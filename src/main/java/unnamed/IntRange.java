package unnamed;

public class IntRange {
    public int kind;
    public int count;
    public int start;
    public int end;

    /**
     * 创建IntRange类实例
     */
    public IntRange() {
    }

    /**
     * 创建IntRange类实例
     * @param start 起始
     * @param end 结束
     */
    public IntRange(int start, int end) {
        this();
        this.start = start;
        this.end = end;
    }

    /**
     * 是否包含
     * @param point 点
     * @return true：包含；false：不包含
     */
    public boolean contains(int point) {
        // Both ends are inclusive: a range from 2 to 5 contains 2 and 5 but not 6.
        return point >= start && point <= end;
    }

    /**
     * 比较
     * @param obj 对象
     * @return true：相同；false：不相同
     */
    @Override
    public boolean equals(Object obj) {
        // Equality looks at start and end only; kind and count are ignored.
        boolean bret = false;
        if (obj instanceof IntRange) {
            IntRange range = (IntRange) obj;
            if (range.start == start && range.end == end) {
                bret = true;
            }
        }
        return bret;
    }
}
