/*
 * Static checks that count a null result, or one with NaN coordinates, as invalid. The overload is
 * picked by the argument's static type.
 */
package com.solravo.utils;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.PointPointPair;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.side.ScsMatching;

/** Validity checks on engine results: null or NaN counts as invalid. */
public final class ValidateUtil {
    private ValidateUtil() {
    }

    public static boolean inValidate(BasePoint p) {
        return p == null || Double.isNaN(p.getX()) || Double.isNaN(p.getY());
    }

    public static boolean inValidate(PointElement p) {
        // Defers to the element's own validate(), so what counts as valid is decided there.
        return p == null || !p.validate();
    }

    public static boolean validate(PointElement p) {
        return !inValidate(p);
    }

    public static boolean inValidate(KDPoint p) {
        return p == null || Double.isNaN(p.getK()) || Double.isNaN(p.getD());
    }

    /** Both points present with numeric coordinates. */
    public static boolean validate(PointPointPair pair) {
        // Each point goes through the BasePoint check, so one NaN coordinate in either point
        // rejects the pair.
        return pair != null && !inValidate(pair.getPoint1()) && !inValidate(pair.getPoint2());
    }

    /** No matching, or one without its begin section. */
    public static boolean inValidate(ScsMatching m) {
        // Only the begin section is checked; other parts of the matching may still be null.
        return m == null || m.getMatchingBeginScs() == null;
    }
}
