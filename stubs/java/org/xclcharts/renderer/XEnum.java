// Stand-in for XCL-Charts' XEnum (chart widget, not served).
package org.xclcharts.renderer;

public class XEnum {
    public enum SliceLabelStyle {
        INSIDE, OUTSIDE
    }
}
