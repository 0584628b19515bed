package unnamed;

public class SelectInfo {

    /**
     * Shared marker with row and col -1, the same values reset() writes.
     */
    public static final SelectInfo NONE = new SelectInfo(-1, -1);

    public int row;

    public int col;

    /**
     * 创建SelectInfo类实例
     */
    public SelectInfo() {
    }

    /**
     * 创建SelectInfo类实例
     * @param row
     * @param col
     */
    public SelectInfo(int row, int col) {
        this.row = row;
        this.col = col;
    }

    @Override
    public String toString() {
        return String.format("SelectInfo: %s, %s", row, col);
    }

    /**
     * Resets the row and col to -1
     */
    public void reset() {

        this.row = -1;
        this.col = -1;
    }

    /**
     * Test to see if the given SelectInfo
     * indicates no selection active
     * @return true if this equals NONE or row equals col
     */
    public boolean isNone() {

        // Any equal pair counts as no selection, so (3, 3) is none just like (-1, -1).
        return NONE.equals(this) || row == col;
    }

    /**
     * Test for equality of the row/col values
     * @param obj - Object to test
     * @return - true if obj is a SelectInfo with the same row and col
     */
    @Override
    public boolean equals(Object obj){

        boolean bret = false;

        if (obj instanceof SelectInfo) {
            SelectInfo antr = (SelectInfo) obj;

            if (antr.row == row && antr.col == col) {
                bret = true;
            }
        }

        return bret;
    }
}
