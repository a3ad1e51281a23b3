/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): data classes keep what
 * is set on them; no drawing.
 */
package lecho.hellocharts.model;

public class Axis {
    private boolean hasLines;
    private boolean hasSeparationLine = true;

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasSeparationLine(boolean hasSeparationLine) {
        this.hasSeparationLine = hasSeparationLine;
        return this;
    }

    public boolean hasSeparationLine() {
        return hasSeparationLine;
    }
}
