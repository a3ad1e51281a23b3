/*
 * Provides the editing front end for a road's JD list. Each add or set builds a new entry of the
 * named kind and stores it; JDAlignment.compute later reads the entries in order and updates them
 * in place with stakes, points and virtual JD positions. Replacing an entry drops what was
 * computed on it, so the plan must be recomputed after any edit.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import cn.fenralio.surveyor.model.base.ModelList;

/**
 * Live list of a road's JD entries in travel order; {@code get} returns the stored element (null out of range),
 * {@code add(i, ...)} inserts before i (i == size appends) and {@code set(i, ...)} replaces the entry at i.
 * Stakes and points are computed by RoadEditor.check_Cal4JD.
 */
public class JDElementArray extends ModelList<JDElement> {
    /**
     * compute needs a begin point at index 0 and leaves the plan empty otherwise; there is no
     * indexed add, so a begin point can only be appended or set over an entry.
     */
    public void addBeginPoint(double K, double x, double y) {
        list.add(new JDBeginPoint(K, x, y));
    }

    public void setBeginPoint(int i, double K, double x, double y) {
        // At any index but 0, compute treats the new begin point like a fold point, so its K is
        // ignored there.
        list.set(i, new JDBeginPoint(K, x, y));
    }

    public void addFoldPoint(String name, double x, double y) {
        // A fold point takes no K; compute writes its stake from the legs.
        list.add(new JDFoldPoint(name, x, y));
    }

    public void addFoldPoint(int i, String name, double x, double y) {
        list.add(i, new JDFoldPoint(name, x, y));
    }

    public void setFoldPoint(int i, String name, double x, double y) {
        list.set(i, new JDFoldPoint(name, x, y));
    }

    public void addCurveElement(String name, double x, double y, double ls1, double ls2, double a1, double a2,
                                double r) {
        list.add(new JDCurveElement(JDElement.CURVE, name, x, y, ls1, ls2, a1, a2, r));
    }

    public void addCurveElement(int i, String name, double x, double y, double ls1, double ls2, double a1,
                                double a2, double r) {
        list.add(i, new JDCurveElement(JDElement.CURVE, name, x, y, ls1, ls2, a1, a2, r));
    }

    public void setCurveElement(int i, String name, double x, double y, double ls1, double ls2, double a1,
                                double a2, double r) {
        list.set(i, new JDCurveElement(JDElement.CURVE, name, x, y, ls1, ls2, a1, a2, r));
    }

    public void addFiveCurveElement(String name, double x, double y, double ls1, double ls2, double ls3, double lc1,
                                    double lc2, double r1, double r2, double a1, double a3) {
        list.add(new JDFiveCurveElement(name, x, y, ls1, ls2, ls3, lc1, lc2, r1, r2, a1, a3));
    }

    public void addFiveCurveElement(int i, String name, double x, double y, double ls1, double ls2, double ls3,
                                    double lc1, double lc2, double r1, double r2, double a1, double a3) {
        list.add(i, new JDFiveCurveElement(name, x, y, ls1, ls2, ls3, lc1, lc2, r1, r2, a1, a3));
    }

    public void setFiveCurveElement(int i, String name, double x, double y, double ls1, double ls2, double ls3,
                                    double lc1, double lc2, double r1, double r2, double a1, double a3) {
        list.set(i, new JDFiveCurveElement(name, x, y, ls1, ls2, ls3, lc1, lc2, r1, r2, a1, a3));
    }

    public void addXJDCurveElement(String name, double x1, double y1, double x2, double y2, double ls1, double ls2,
                                   double a1, double a2, double r, double correctLc) {
        // jd1 at (x1, y1) closes the leg from the previous entry, and jd2 at (x2, y2) opens the
        // leg to the next. compute places the vertex at the two legs' intersection, or midway
        // between the points when the legs are parallel or no next entry exists.
        list.add(new XJDCurveElement(name, x1, y1, x2, y2, ls1, ls2, a1, a2, r, correctLc));
    }

    public void addXJDCurveElement(int i, String name, double x1, double y1, double x2, double y2, double ls1,
                                   double ls2, double a1, double a2, double r, double correctLc) {
        list.add(i, new XJDCurveElement(name, x1, y1, x2, y2, ls1, ls2, a1, a2, r, correctLc));
    }

    public void setXJDCurveElement(int i, String name, double x1, double y1, double x2, double y2, double ls1,
                                   double ls2, double a1, double a2, double r, double correctLc) {
        list.set(i, new XJDCurveElement(name, x1, y1, x2, y2, ls1, ls2, a1, a2, r, correctLc));
    }

    public void addEndPoint(double x, double y) {
        // The end point's stake comes only from compute, and like the begin point it has no
        // indexed add.
        list.add(new JDEndPoint(x, y));
    }

    public void setEndPoint(int i, double x, double y) {
        list.set(i, new JDEndPoint(x, y));
    }
}
