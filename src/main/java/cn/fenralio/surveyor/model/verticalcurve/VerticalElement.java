/*
 * A base type that holds the grade-change point and the kind flags. Each subclass overrides one
 * flag, and only the circle element overrides the start and end chainage, which is how
 * VerticalElementArray finds curve spans. Every flag is false here.
 */
package cn.fenralio.surveyor.model.verticalcurve;

/**
 * One element of the vertical profile, placed at its grade-change point. Only a {@link VerticalCircleElement} spans
 * a stretch of chainage (its vertical curve); every other element starts and ends at its own K.
 */
public abstract class VerticalElement {
    private final SlopeChangePoint slopeChangePoint;

    protected VerticalElement(double k, double height) {
        slopeChangePoint = new SlopeChangePoint(k, height);
    }

    public SlopeChangePoint getSlopeChangePoint() {
        return slopeChangePoint;
    }

    /** Chainage where this element's curve starts (its own K when it has none). */
    public double getStartK() {
        return slopeChangePoint.getK();
    }

    /** Chainage where this element's curve ends (its own K when it has none). */
    public double getEndK() {
        return slopeChangePoint.getK();
    }

    public boolean isBeginPoint() {
        return false;
    }

    public boolean isFoldPoint() {
        return false;
    }

    public boolean isCircleElement() {
        return false;
    }

    public boolean isEndPoint() {
        return false;
    }
}
