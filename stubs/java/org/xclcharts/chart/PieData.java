// Stand-in for XCL-Charts' pie slice data (chart library, not served): a slice's label, its share
// in percent, its colour and whether it is the selected one.
package org.xclcharts.chart;

public class PieData {
    final String label;
    final double percent;
    final int color;
    final boolean selected;

    public PieData(String label, double percent, int color, boolean selected) {
        this.label = label;
        this.percent = percent;
        this.color = color;
        this.selected = selected;
    }
}
