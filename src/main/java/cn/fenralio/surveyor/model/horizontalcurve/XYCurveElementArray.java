/*
 * A list of plan elements built through XYCurveElement.create, so each entry's type always matches
 * its radii. Callers must keep the entries in chainage order.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import cn.fenralio.surveyor.model.base.ModelList;

/**
 * Live, K-ordered list of plan elements; {@code get} out of range gives null. The element kind follows from the
 * radii: (0,0) line, (0,R) spiral in, (R,R) circle, (R,0) spiral out, else ovate.
 */
public class XYCurveElementArray extends ModelList<XYCurveElement> {
    /** Appends an element; azimuth in radians, radii signed (0 = infinite). */
    public void add(double startK, double endK, double x, double y, double azimuth, double startR, double endR,
                    boolean useCoordinate) {
        // Each entry is created from its start point and direction; the end point is derived, not
        // checked against the next element's start.
        list.add(XYCurveElement.create(startK, endK, x, y, azimuth, startR, endR, useCoordinate));
    }

    /** Inserts before index i (i == size appends). */
    public void add(int i, double startK, double endK, double x, double y, double azimuth, double startR,
                    double endR, boolean useCoordinate) {
        // Existing entries are not shifted or recomputed, so the caller must keep K order and
        // joins consistent.
        list.add(i, XYCurveElement.create(startK, endK, x, y, azimuth, startR, endR, useCoordinate));
    }

    /** Replaces the element at index i. */
    public void set(int i, double startK, double endK, double x, double y, double azimuth, double startR,
                    double endR, boolean useCoordinate) {
        // Only the element at i is rebuilt; neighbours keep their old start points.
        list.set(i, XYCurveElement.create(startK, endK, x, y, azimuth, startR, endR, useCoordinate));
    }

    public void addLineElement(double startK, double endK, double x, double y, double azimuth) {
        // The line is added with useCoordinate false.
        add(startK, endK, x, y, azimuth, 0, 0, false);
    }
}
