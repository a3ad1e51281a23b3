/*
 * Builds a section's element list through typed add methods, each wrapping a constructor or a
 * TcsArcElement factory. Elements are stored exactly as given, with no check that they meet, and
 * TcsOutline later reads them back by index to chain them. The indexed overloads allow insertion
 * at any position up to size().
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.base.ModelList;

/** The live element list of a section; {@code get} out of range gives null. Inserting at i == size() appends. */
public class TcsElementArray extends ModelList<TcsElement> {
    public void addCircleElement(double centerX, double centerY, double r) {
        list.add(new TcsCircleElement(centerX, centerY, r));
    }

    /** Arc from begin to end turning by rotate (radians, positive = clockwise as drawn). */
    public void addArcElement(double beginX, double beginY, double endX, double endY, double rotate) {
        // Passes the current size to the indexed overload, so appending and inserting share one
        // construction path.
        addArcElement(list.size(), beginX, beginY, endX, endY, rotate);
    }

    public void addArcElement(int i, double beginX, double beginY, double endX, double endY, double rotate) {
        // The two trailing arguments to byChord are fixed for every arc added this way.
        list.add(i, TcsArcElement.byChord(beginX, beginY, endX, endY, rotate, Double.NaN, 2));
    }

    /** Arc from begin to end of radius r, the major or minor one, turning right (clockwise) or left. */
    public void addArcElement(double beginX, double beginY, double endX, double endY, double r, boolean isMajorArc, boolean isRight) {
        list.add(TcsArcElement.byRadius(beginX, beginY, endX, endY, r, isMajorArc, isRight));
    }

    /**
     * Arc from begin about the centre, turning by rotate. The flag is false at every call site and changes
     * nothing.
     */
    public void addArcElement(double beginX, double beginY, double centerX, double centerY, double rotate, boolean flag) {
        list.add(TcsArcElement.byCentre(beginX, beginY, centerX, centerY, rotate));
    }

    public void addLineElement(double beginX, double beginY, double endX, double endY) {
        addLineElement(list.size(), beginX, beginY, endX, endY);
    }

    public void addLineElement(int i, double beginX, double beginY, double endX, double endY) {
        list.add(i, new TcsLineElement(beginX, beginY, endX, endY));
    }

    /**
     * Package-private; appends an already built element object as it is, without copying it.
     */
    void add(TcsElement element) {
        list.add(element);
    }
}
