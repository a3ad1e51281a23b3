/*
 * Measures a point against one tunnel-like section outline. Each call builds a fresh outline from
 * the section's current element list, so edits are seen on the next call. calResult gets the
 * nearest outline point and signs its distance by whether the point lies inside. It also asks for
 * the crossings along X and along Y. The feature overload reuses that result for the element
 * index, the inside sign and the vertical flag.
 */
package cn.fenralio.surveyor.controller;

import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsCalResult;
import cn.fenralio.surveyor.model.tcs.TcsOutline;

/**
 * Measures points against one section, in the section frame: X is the height difference to the design point,
 * Y the offset from the section's centre line (positive right).
 */
public class TcsEditor {
    private final TCS tcs;

    public TcsEditor(TCS tcs) {
        this.tcs = tcs;
    }

    public TCS getTcs() {
        return tcs;
    }

    /**
     * The measured point (hDiff, d) against the outline: the nearest outline point is the design point, the
     * over-break is the distance to it (positive outside the outline, negative inside), and the moves are the
     * signed distances along X (up/down) and along Y (right/left) to the nearest crossing of the outline
     * (invalid when that line misses it). Invalid throughout for a section without elements.
     */
    public TcsCalResult calResult(double hDiff, double d) {
        TcsOutline outline = new TcsOutline(tcs.getTCSElementList());
        double[] p = outline.nearest(hDiff, d);
        // A null nearest point means the outline has no elements; the element index is then -1 and
        // every value is NaN.
        if (p == null) {
            return new TcsCalResult(hDiff, d, Double.NaN, Double.NaN, -1, Double.NaN, false, Double.NaN, Double.NaN);
        }
        // p[4] is the distance; it is negated inside the outline.
        double backBreak = outline.contains(hDiff, d) ? -p[4] : p[4];
        // In the nearest-point array, p[0] and p[1] are the design point, p[2] is the element
        // index, and p[3] equal to 1 flags the vertical case.
        return new TcsCalResult(hDiff, d, p[0], p[1], (int) p[2], backBreak, p[3] == 1,
                outline.hit(hDiff, d, 1, 0), outline.hit(hDiff, d, 0, 1));
    }

    /**
     * The measured point against a feature point (featureX height, featureY offset): the feature point is the
     * design point, the moves lead to it, and the over-break is the distance to it, negative when the measured
     * point lies inside the outline. The element index is that of the nearest outline point.
     */
    public TcsCalResult calResult(double hDiff, double d, double featureX, double featureY) {
        TcsCalResult outline = calResult(hDiff, d);
        double distance = Math.hypot(featureX - hDiff, featureY - d);
        // The feature distance is negative exactly when the outline result's over-break was
        // negative, that is, when the point lies inside.
        return new TcsCalResult(hDiff, d, featureX, featureY, outline.getCurrentElementIndex(),
                outline.getBackBreak() < 0 ? -distance : distance, outline.isBackBreakVertical(), featureX - hDiff, featureY - d);
    }

    /** Length along the outline from the point of element index nearest to (hDiff, d) to the crown (its highest point). */
    public double calLength2Top(double hDiff, double d, int index) {
        // The outline is rebuilt from the current element list each time, like calResult.
        return new TcsOutline(tcs.getTCSElementList()).length2Top(hDiff, d, index);
    }
}
