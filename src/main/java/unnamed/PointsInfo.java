/*
 * Payload type for POINTS socket messages, filled in by Gson field names.
 */
package unnamed;

public class PointsInfo {
    public String label;
    public String detail;
    public int count;
}
