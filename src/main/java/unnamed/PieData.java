package unnamed;

/**
 * One slice of a pie chart: its legend name, its value and its colour.
 */
public class PieData {
    private String name;
    private double value;
    private int color;

    public PieData(String name, double value, int color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
