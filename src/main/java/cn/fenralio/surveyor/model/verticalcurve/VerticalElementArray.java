/*
 * Keeps the profile's elements and turns them into elevations and grades. Edits go through put,
 * clear or remove, and each one resets the calculated flag. calculate walks the list once and
 * gives each inner circle element the grades arriving at it and leaving it. height and slope then
 * look first for a curve span that holds k, and otherwise fall back to the straight grade line
 * between neighbouring points. Grades are computed from neighbouring points' K and height, so two
 * points at the same K give an infinite or NaN grade.
 */
package cn.fenralio.surveyor.model.verticalcurve;

import cn.fenralio.surveyor.model.base.ModelList;

/**
 * The vertical profile: a live list of elements ordered by K (callers keep it so). {@link #calculate(boolean)} computes
 * the grades and vertical curves and keeps them on the elements; any edit marks the profile as not calculated.
 * Heights and grades beyond the first or last point follow the first or last grade.
 */
public class VerticalElementArray extends ModelList<VerticalElement> {
    private boolean calculated;

    @Override
    public void clear() {
        super.clear();
        calculated = false;
    }

    @Override
    public void remove(int i) {
        super.remove(i);
        calculated = false;
    }

    /** Puts the begin point first: replaces a begin point already there, or else inserts one at 0. */
    public void addBeginPoint(double k, double h) {
        // Replacing keeps the list length the same, so calling this twice never leaves two begin
        // points.
        if (!list.isEmpty() && list.get(0).isBeginPoint()) {
            put(0, new VerticalBeginPoint(k, h), false);
        } else {
            put(0, new VerticalBeginPoint(k, h), true);
        }
    }

    /** Replaces element 0 by a begin point (adds it to an empty list). */
    public void setBeginPoint(double k, double h) {
        // Unlike addBeginPoint, this overwrites whatever is at index 0, even when it is not a
        // begin point.
        put(0, new VerticalBeginPoint(k, h), list.isEmpty());
    }

    public void addEndPoint(double k, double h) {
        // Always appends after the current last element.
        put(list.size(), new VerticalEndPoint(k, h), true);
    }

    public void setEndPoint(int i, double k, double h) {
        put(i, new VerticalEndPoint(k, h), false);
    }

    /** Inserts before i; i == size appends. */
    public void addFoldPoint(int i, double k, double h) {
        put(i, new VerticalFoldPoint(k, h), true);
    }

    public void setFoldPoint(int i, double k, double h) {
        put(i, new VerticalFoldPoint(k, h), false);
    }

    /** Inserts before i; i == size appends. */
    public void addCircleElement(int i, double k, double h, double r) {
        put(i, new VerticalCircleElement(k, h, r), true);
    }

    public void setCircleElement(int i, double k, double h, double r) {
        put(i, new VerticalCircleElement(k, h, r), false);
    }

    private void put(int i, VerticalElement e, boolean insert) {
        if (insert) {
            list.add(i, e);
        } else {
            list.set(i, e);
        }
        calculated = false;
    }

    public boolean isCalculated() {
        return calculated;
    }

    /**
     * Computes the grades on both sides of every inner circle element and its vertical curve: an exact circle when
     * {@code accurate}, else the parabola. A circle element at either end gets no curve.
     */
    public void calculate(boolean accurate) {
        for (int i = 0; i < list.size(); i++) {
            VerticalCircleElement c = VerticalCircleElement.dynamic_cast(list.get(i));
            if (c != null) {
                // A circle element at either end has only one neighbour, so 0 is passed for both
                // grades; equal grades make T and E zero and startK equal to endK, so curveAt
                // skips that element.
                boolean inner = i > 0 && i < list.size() - 1;
                // grade(i - 1) is the line arriving at the element and grade(i) is the line
                // leaving it, each measured between grade-change points rather than between curve
                // ends.
                c.calculate(inner ? grade(i - 1) : 0, inner ? grade(i) : 0, accurate);
            }
        }
        calculated = true;
    }

    /** Grade from point i to point i + 1. */
    private double grade(int i) {
        SlopeChangePoint a = list.get(i).getSlopeChangePoint();
        SlopeChangePoint b = list.get(i + 1).getSlopeChangePoint();
        return (b.getHeight() - a.getHeight()) / (b.getK() - a.getK());
    }

    /** The circle element whose curve holds k, or null. */
    private VerticalCircleElement curveAt(double k) {
        for (VerticalElement e : list) {
            // The strict startK < endK test skips circle elements that have no curve, including
            // ones never calculated, whose start and end both equal their K. If spans overlap, the
            // first match in list order wins.
            if (e.isCircleElement() && e.getStartK() < e.getEndK() && k >= e.getStartK() && k <= e.getEndK()) {
                return (VerticalCircleElement) e;
            }
        }
        return null;
    }

    /** Index i of the grade line (point i to i + 1) that holds k, the end lines extended. */
    private int lineAt(double k) {
        int i = 0;
        // Stopping at size - 2 lets the last line serve chainage beyond the end, and starting at 0
        // lets the first line serve chainage before the start. With points at K 0, 100 and 300, k
        // 150 gives 1, k 500 also gives 1, and k -20 gives 0.
        while (i < list.size() - 2 && k >= list.get(i + 1).getSlopeChangePoint().getK()) {
            i++;
        }
        return i;
    }

    /** Design elevation at chainage k; NaN for an empty profile. */
    public double height(double k) {
        if (list.isEmpty()) {
            return Double.NaN;
        }
        if (list.size() == 1) {
            // A single point has no grade, so its height applies at every chainage.
            return list.get(0).getSlopeChangePoint().getHeight();
        }
        VerticalCircleElement c = curveAt(k);
        if (c != null) {
            return c.height(k);
        }
        int i = lineAt(k);
        SlopeChangePoint a = list.get(i).getSlopeChangePoint();
        // Straight-line interpolation or extrapolation from point i: with points (0, 10) and (100,
        // 12) the grade is 0.02, so k 150 gives a height of 13.
        return a.getHeight() + grade(i) * (k - a.getK());
    }

    /** Longitudinal grade (fraction) at chainage k; NaN for an empty profile. */
    public double slope(double k) {
        if (list.isEmpty()) {
            return Double.NaN;
        }
        if (list.size() == 1) {
            // A single point gives a flat grade of 0.
            return 0;
        }
        VerticalCircleElement c = curveAt(k);
        // Neither height nor slope checks isCalculated. Before calculate, no circle element has a
        // span, so the plain grade lines are used.
        return c != null ? c.slope(k) : grade(lineAt(k));
    }
}
