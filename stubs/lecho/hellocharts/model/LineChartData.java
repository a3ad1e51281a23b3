/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): data classes keep what
 * is set on them; no drawing.
 */
package lecho.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {
    private List<Line> lines = new ArrayList<>();

    public LineChartData() {
    }

    public LineChartData(List<Line> lines) {
        setLines(lines);
    }

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<>() : lines;
        return this;
    }
}
