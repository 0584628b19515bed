// Stand-in for XCL-Charts' pie slice data (chart library, not served; the app names it ebb):
// a slice's label, its share in percent, its colour and whether it is the selected one.
package unnamed;

public class ebb {
    final String label;
    final double percent;
    final int color;
    final boolean selected;

    public ebb(String label, double percent, int color, boolean selected) {
        this.label = label;
        this.percent = percent;
        this.color = color;
        this.selected = selected;
    }
}
