/*
 * Turns editing calls and queries into calls on the lists the road owns: plan elements, the JD
 * list, the vertical profile, left and right plates, tunnel sections and their matchings, and
 * side-slope sections and matchings. Geometry always works in continuous chainage K. Display
 * stakes pass through the road's break-chain list on the way in and out, and the chain gaps are in
 * metres, so that mapping always comes before any unit conversion. Query methods read the
 * CppConfig singleton on every call, so a changed setting applies from the next call. Heights
 * combine the vertical profile, calculated lazily after an edit, with the plate surface on the
 * side where the offset lies.
 */
package cn.fenralio.surveyor.controller;

import cn.fenralio.surveyor.model.base.BreakChainArray;
import cn.fenralio.surveyor.model.base.CDoubleArray;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.PlateArray;
import cn.fenralio.surveyor.model.base.Point;
import cn.fenralio.surveyor.model.base.PointArray;
import cn.fenralio.surveyor.model.base.PointPointPair;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.base.Unit;
import cn.fenralio.surveyor.model.horizontalcurve.JDAlignment;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResultEx;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.PointElementArray;
import cn.fenralio.surveyor.model.horizontalcurve.XYAlignment;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElementArray;
import cn.fenralio.surveyor.model.side.ScsMatching;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;
import cn.fenralio.surveyor.model.util.CUtil;
import cn.fenralio.surveyor.model.util.CppConfig;
import cn.fenralio.surveyor.model.util.StakeFormat;
import cn.fenralio.surveyor.model.verticalcurve.VerticalElementArray;

import com.solravo.utils.SdkUtils;

/**
 * Edits and computes one {@link Road}. It keeps no computed state of its own: everything it computes is stored on
 * the road and its elements, so any number of editors over one road agree.
 */
public class RoadEditor {
    /**
     * Must be non-null: every method dereferences it without a check.
     */
    private final Road road;

    public RoadEditor(Road road) {
        this.road = road;
    }

    public Road getRoad() {
        return road;
    }

    /** Nothing to release: the editor holds only its road. */
    public void delete() {
    }

    // ---- Chainage, XY alignment, K<->XY ----

    /** Continuous chainage (m) of a display stake in metres (plain number text); NaN inside a short chain's gap. */
    public double displayKInMetre2ContinueKInMetre(String displayK) {
        // Parses with Double.parseDouble after trimming, so text that is not a number throws
        // NumberFormatException and null throws NullPointerException. The string-form methods
        // below parse through CUtil instead.
        return road.getBreakChainList().toContinuous(Double.parseDouble(displayK.trim()));
    }

    /** As {@link #displayKInMetre2ContinueKInMetre}, in the display unit. */
    public double displayKInMetre2ContinueKInUser(String displayK) {
        // The metre result is divided by the unit's size. If metresPerUnit gives 0.3048, 100 m
        // becomes about 328.084.
        return displayKInMetre2ContinueKInMetre(displayK) / Unit.metresPerUnit(CppConfig.getInstance().getDisplayUnit());
    }

    /** Display stake in metres of a continuous chainage, as a plain number that re-imports exactly. */
    public String continueKInMetre2DisplayKInMetre(double K) {
        return StakeFormat.plain(road.getBreakChainList().toDisplay(K));
    }

    /** Display stake in the display unit, with the display decimals. */
    public String continueKInMetre2DisplayKInUser(double K) {
        return continueKInMetre2DisplayKInSpecialUnit(K, CppConfig.getInstance().getDisplayUnit());
    }

    /** Display stake in the given {@link Unit} code, with the display decimals. */
    public String continueKInMetre2DisplayKInSpecialUnit(double K, int unit) {
        // toDisplay runs before the division because the chain offsets are in metres. Dividing
        // first would shift the stake by a chain offset expressed in the wrong unit. getNotNumber
        // supplies the decimal count.
        return StakeFormat.fixed(road.getBreakChainList().toDisplay(K) / Unit.metresPerUnit(unit),
                CppConfig.getInstance().getNotNumber());
    }

    /** The stake form ("K1+234.567") of a display stake in metres; see the SpecialUnit form. */
    public String displayKInMetre2KStringInMetre(String displayK, boolean outWithStar) {
        return displayKInMetre2KStringInSpecialUnit(displayK, outWithStar, Unit.UNIT_METER);
    }

    public String displayKInMetre2KStringInUser(String displayK, boolean outWithStar) {
        return displayKInMetre2KStringInSpecialUnit(displayK, outWithStar, CppConfig.getInstance().getDisplayUnit());
    }

    /**
     * The stake form of a display stake in metres, converted to the given {@link Unit} code, with the road's prefix
     * and the display decimals ("" when the text is not a number). With {@code outWithStar} a stake beyond the road's
     * plan ends gets a trailing "*".
     */
    public String displayKInMetre2KStringInSpecialUnit(String displayK, boolean outWithStar, int unit) {
        // The value stays in metres for the break-chain mapping below; only the text passed to
        // kString is divided into the target unit.
        double display = CUtil.parseDouble(displayK);
        String s = StakeFormat.kString(road.getPrefix(), display / Unit.metresPerUnit(unit),
                CppConfig.getInstance().getNotNumber());
        XYCurveElementArray plan = road.getPlanElements();
        double K = road.getBreakChainList().toContinuous(display);
        // The comparison uses continuous K because the plan ends are stored that way. The 1e-6
        // slack keeps a stake lying exactly on an end from being starred. An empty plan never
        // stars, and a NaN K fails both comparisons, so it is not starred either.
        if (outWithStar && !plan.isEmpty() && (K < plan.get(0).getStartPoint().getK() - 1e-6
                || K > plan.get(plan.size() - 1).getEndPoint().getK() + 1e-6)) {
            s += "*";
        }
        return s;
    }

    /** Appends an XY element: chainages, start point, start azimuth (rad), signed radii (0 = infinite). */
    public void addCurveElement(double startK, double endK, double x, double y, double azimuth, double startR,
                                double endR, boolean useCoordinate) {
        road.getHorList().add(startK, endK, x, y, azimuth, startR, endR, useCoordinate);
    }

    public void setCurveElement(int i, double startK, double endK, double x, double y, double azimuth, double startR,
                                double endR, boolean useCoordinate) {
        // Replaces element i of the horizontal list with these values.
        road.getHorList().set(i, startK, endK, x, y, azimuth, startR, endR, useCoordinate);
    }

    /** Inserts before index i; i == size appends. */
    public void insertCurveElement(int i, double startK, double endK, double x, double y, double azimuth,
                                   double startR, double endR, boolean useCoordinate) {
        road.getHorList().add(i, startK, endK, x, y, azimuth, startR, endR, useCoordinate);
    }

    /**
     * The point at continuous chainage K, {@code offset} along a ray at {@code angle} (rad, clockwise from the
     * tangent; π/2 = square, positive offset to the right). Off the road it is invalid unless out-of-road
     * calculation is on, which extends the end tangents.
     */
    public PointElement continueKInMetre2XY(double K, double offset, double angle) {
        // The out-of-road flag is read from the config on each call rather than kept with the
        // road.
        return XYAlignment.calXY(road.getPlanElements(), K, offset, angle,
                CppConfig.getInstance().getIsCalcOutOfRoadMileage());
    }

    /**
     * Chainage and offset of (x, y): the foot of the ray at the included angle (DMS text, "90" or blank = square),
     * D measured along that ray. Of several feet, CppConfig chooses (D range, then nearest point / smallest K /
     * nearest to a display stake); none gives an invalid result.
     */
    public KDPointResult XY2K(double x, double y, String angleDms) {
        CppConfig cfg = CppConfig.getInstance();
        // A null or blank angle means π/2, a square ray; any other text is read as DMS, and text
        // it cannot read gives NaN, which is caught just below.
        double beta = angleDms == null || angleDms.trim().isEmpty() ? Math.PI / 2 : StakeFormat.dmsToRadian(angleDms);
        // A NaN angle or coordinate gives a result holding a null point, not an exception.
        if (Double.isNaN(beta) || Double.isNaN(x) || Double.isNaN(y)) {
            return new KDPointResult(null);
        }
        double nearK = Double.NaN;
        // Only the nearest-mileage mode needs a target. The target stake is converted to
        // continuous K so it compares directly with each foot's f[0]. An unparsable stake leaves
        // nearK NaN, and the choice then falls back to the smallest |D|.
        if (cfg.getMultiXy2KResultChoose() == CppConfig.MULTI_XY2K_NEAREST_MILEAGE) {
            double m = CUtil.parseDouble(cfg.getMultiXy2KResultNearestMileage());
            nearK = Double.isNaN(m) ? Double.NaN : road.getBreakChainList().toContinuous(m);
        }
        double[] best = null;
        // Each foot is {K, D}: continuous chainage and the distance along the ray.
        for (double[] f : XYAlignment.feet(road.getPlanElements(), x, y, beta, cfg.getIsCalcOutOfRoadMileage())) {
            // With the D range limited, feet farther than the allowed D are dropped before the
            // choice, so every foot can be dropped and the result comes back invalid.
            if (cfg.getXy2KDRangeChoose() == CppConfig.XY2K_D_RANGE_LIMITED
                    && Math.abs(f[1]) > cfg.getXy2KDRangeAllowD()) {
                continue;
            }
            // Strict < keeps the earlier foot on a tie. Feet (120, 5) and (300, −2): smallest K
            // picks 120, nearest point picks 300 because |−2| < 5, and nearest to stake 250 picks
            // 300 because |300 − 250| = 50 < 130.
            if (best == null
                    || (cfg.getMultiXy2KResultChoose() == CppConfig.MULTI_XY2K_SMALLEST_K ? f[0] < best[0]
                    : !Double.isNaN(nearK) ? Math.abs(f[0] - nearK) < Math.abs(best[0] - nearK)
                    : Math.abs(f[1]) < Math.abs(best[1]))) {
                best = f;
            }
        }
        return new KDPointResult(best == null ? null : new KDPoint(best[0], best[1]));
    }

    /** As {@link #XY2K}; the error code is 1 (the membership limit) unless the membership check passes, else 0. */
    public KDPointResultEx XY2KEx(double x, double y, String angleDms) {
        // The conversion is computed in full either way; the membership check only sets the error
        // code and is evaluated on every call.
        return new KDPointResultEx(XY2K(x, y, angleDms).kdPoint(), SdkUtils.isCodeOrVipValidate() ? 0 : 1);
    }

    /** Centreline points every {@code step} m of chainage, with every element's ends, in K order. */
    public PointElementArray getPolyLinePoints(double step) {
        // The step is in metres of continuous chainage.
        return XYAlignment.polyLine(road.getPlanElements(), step);
    }

    /**
     * The plan's key points (start, element joints, end), named QD/ZD or by the joint ("ZH", "HY", "YH", "HZ", "ZY",
     * "YZ", else "GQ"); the code holds the display stake.
     */
    public PointArray getMainPoints() {
        XYCurveElementArray plan = road.getPlanElements();
        PointArray out = new PointArray();
        // The loop runs size + 1 times, so two elements give three points: QD, one joint and ZD.
        // It depends on plan.get returning null for index −1 and for index size. The isEmpty test
        // keeps an empty plan from producing a point with both neighbours null.
        for (int i = 0; i <= plan.size() && !plan.isEmpty(); i++) {
            XYCurveElement before = plan.get(i - 1);
            XYCurveElement after = plan.get(i);
            // At a joint the point is the following element's start, so the name and the
            // coordinates come from the same side.
            PointElement p = after != null ? after.getStartPoint() : before.getEndPoint();
            String name = before == null ? "QD" : after == null ? "ZD" : jointName(before, after);
            // The elevation is 0 because plan points carry no height; the code field holds the
            // display stake, not the continuous K.
            out.add(new Point(Point.RECORD, name, continueKInMetre2DisplayKInMetre(p.getK()), p.getX(), p.getY(), 0,
                    "", ""));
        }
        return out;
    }

    /**
     * Straight to spiral gives ZH, straight to circle ZY, spiral to straight HZ, circle to
     * straight YZ, spiral to circle HY and circle to spiral YH. Any other pair, such as straight
     * to straight or circle to circle, gives GQ.
     */
    private static String jointName(XYCurveElement before, XYCurveElement after) {
        if (before.isLineElement()) {
            return after.isInTransCurveElement() ? "ZH" : after.isCircleCurveElement() ? "ZY" : "GQ";
        } else if (after.isLineElement()) {
            return before.isOutTransCurveElement() ? "HZ" : before.isCircleCurveElement() ? "YZ" : "GQ";
        } else if (before.isInTransCurveElement() && after.isCircleCurveElement()) {
            return "HY";
        } else if (before.isCircleCurveElement() && after.isOutTransCurveElement()) {
            return "YH";
        }
        return "GQ";
    }

    /** Plan points at every whole 100 m of display stake, named by their stake. */
    public PointArray getHundredK() {
        XYCurveElementArray plan = road.getPlanElements();
        PointArray out = new PointArray();
        if (plan.isEmpty()) {
            return out;
        }
        double k0 = plan.get(0).getStartPoint().getK();
        double k1 = plan.get(plan.size() - 1).getEndPoint().getK();
        BreakChainArray chains = road.getBreakChainList();
        // Stretch c runs from chain point c-1 to chain point c; on it the display stake is K + shift.
        double shift = 0;
        double lo = k0;
        for (int c = 0; c <= chains.size(); c++) {
            // beforeK is a display stake, so subtracting the current shift turns it into the
            // continuous K where this stretch ends. After the last chain the stretch runs on to
            // the plan end.
            double hi = c < chains.size() ? chains.get(c).getBeforeK() - shift : Double.POSITIVE_INFINITY;
            double to = Math.min(hi, k1) + shift + 1e-9;
            // The −1e-9 inside ceil keeps a value such as 5.0000000001 hundreds from rounding up
            // to 6, and the +1e-9 on the upper bound keeps the end stake. Example: plan 0–1000
            // with one chain from 500 to 520. Stretch 0 gives 0…500. Stretch 1 has shift 20 and
            // starts at ceil(520 / 100) × 100 = 600, so it gives 600…1000 at continuous K 580…980.
            for (double d = Math.ceil((Math.max(lo, k0) + shift) / 100 - 1e-9) * 100; d <= to; d += 100) {
                // No out-of-road extension, so stakes outside the plan come back invalid and are
                // skipped by the validate test. The display stake d maps back to continuous K as d
                // − shift.
                PointElement p = XYAlignment.calXY(plan, d - shift, 0, 0, false);
                if (p.validate()) {
                    // With a chain whose afterK is below its beforeK, a stake can fall in two
                    // stretches, and it is then listed once for each.
                    out.add(new Point(Point.RECORD, StakeFormat.kString(road.getPrefix(), d, 0),
                            StakeFormat.plain(d), p.getX(), p.getY(), 0, "", ""));
                }
            }
            if (c < chains.size()) {
                // The shift accumulates across chains, so each later stretch carries the sum of
                // all earlier jumps.
                shift += chains.get(c).getAfterK() - chains.get(c).getBeforeK();
                lo = hi;
            }
        }
        return out;
    }

    /** 1 where the plan turns right at K, 2 where it turns left, 0 on a straight or off the plan. */
    public int getTurnTO(double K) {
        return XYAlignment.turnTo(road.getPlanElements(), K);
    }

    // ---- JD alignment ----

    public void addJDEndPoint(double x, double y) {
        road.getJdHorList().addEndPoint(x, y);
    }

    public void setJDEndPoint(int i, double x, double y) {
        road.getJdHorList().setEndPoint(i, x, y);
    }

    /** A curve JD with spiral lengths Ls1, Ls2 and radius R; A = √(R·Ls). */
    public void addJDCurveElement(String name, double x, double y, double Ls1, double Ls2, double R) {
        // A is derived as √|R·Ls|. R = 500 and Ls = 80 give A1 = 200; Ls = 0 gives A = 0. Taking
        // the absolute value keeps the root real when R is negative.
        road.getJdHorList().addCurveElement(name, x, y, Ls1, Ls2, Math.sqrt(Math.abs(R * Ls1)),
                Math.sqrt(Math.abs(R * Ls2)), R);
    }

    public void addJDCurveElement(String name, double x, double y, double Ls1, double Ls2, double A1, double A2,
                                  double R) {
        road.getJdHorList().addCurveElement(name, x, y, Ls1, Ls2, A1, A2, R);
    }

    /** As {@link #addJDCurveElement(String, double, double, double, double, double, double, double)}, R before A. */
    public void addOldJDCurveElement(String name, double x, double y, double Ls1, double Ls2, double R, double A1,
                                     double A2) {
        // The same call as the eight-argument form, with R and the A values reordered to fit the
        // older argument order.
        road.getJdHorList().addCurveElement(name, x, y, Ls1, Ls2, A1, A2, R);
    }

    public void addJDFiveCurveElement(String name, double x, double y, double Ls1, double Ls2, double Ls3, double Lc1,
                                      double Lc2, double R1, double R2, double A1, double A3) {
        road.getJdHorList().addFiveCurveElement(name, x, y, Ls1, Ls2, Ls3, Lc1, Lc2, R1, R2, A1, A3);
    }

    public void addXJDCurveElement(String name, double x1, double y1, double x2, double y2, double Ls1, double Ls2,
                                   double A1, double A2, double R, double correctLc) {
        road.getJdHorList().addXJDCurveElement(name, x1, y1, x2, y2, Ls1, Ls2, A1, A2, R, correctLc);
    }

    /**
     * Computes the JD list's stakes and points and stores on the road the XY elements it resolves to, which K&lt;-&gt;XY
     * and XY-&gt;K use on a JD road. An empty JD list (an XY road) gives an empty JD plan.
     */
    public void check_Cal4JD() {
        // The JD list becomes XY elements only when this runs; JD edits made after it are not in
        // the stored elements until it runs again.
        JDAlignment.compute(road.getJdHorList(), road.getJdPlanElements());
    }

    // ---- Vertical profile, plates, heights ----

    /** Adds the begin point first (replacing one already there). */
    public void addV_BeginPoint(double K, double H) {
        road.getVerList().addBeginPoint(K, H);
    }

    /** Replaces element 0 by a begin point. */
    public void setV_BeginPoint(double K, double H) {
        road.getVerList().setBeginPoint(K, H);
    }

    public void addV_EndPoint(double K, double H) {
        road.getVerList().addEndPoint(K, H);
    }

    public void setV_EndPoint(int i, double K, double H) {
        road.getVerList().setEndPoint(i, K, H);
    }

    public void addV_FoldPoint(double K, double H) {
        // Inserting at size appends, so the fold point goes after every existing element.
        road.getVerList().addFoldPoint(road.getVerList().size(), K, H);
    }

    public void setV_FoldPoint(int i, double K, double H) {
        road.getVerList().setFoldPoint(i, K, H);
    }

    public void addV_CurveElement(double K, double H, double R) {
        // Appends, like addV_FoldPoint.
        road.getVerList().addCircleElement(road.getVerList().size(), K, H, R);
    }

    public void setV_CurveElement(int i, double K, double H, double R) {
        road.getVerList().setCircleElement(i, K, H, R);
    }

    /** Computes the profile's grades and vertical curves: exact circles when isVerAccurate, else parabolas. */
    public void check_Cal_V(boolean isVerAccurate) {
        road.getVerList().calculate(isVerAccurate);
    }

    /** The profile, computed with CppConfig's accuracy setting if it was edited since the last check_Cal_V. */
    private VerticalElementArray ver() {
        VerticalElementArray ver = road.getVerList();
        if (!ver.isCalculated()) {
            // Uses the config's accuracy flag, not the flag given to the last check_Cal_V. A
            // profile that needs recalculating after an edit can therefore switch between circles
            // and parabolas.
            ver.calculate(CppConfig.getInstance().getIsVerAccurate());
        }
        return ver;
    }

    /** Profile elevation at K (the first and last grades extended beyond the profile); NaN with no profile. */
    public double calVerDesignH(double K) {
        return ver().height(K);
    }

    /** Longitudinal grade at K as a fraction. */
    public double calLongitudinalSlope(double K) {
        return ver().slope(K);
    }

    /**
     * Offset of the line where the profile elevation applies (Road verPosition): 0 centre, 1 the edge on D's side,
     * 2/3 the edge chosen by getTurnTO(K), 4 left (−verOffset), 5 right (+verOffset). K NaN (no chainage) puts
     * positions 2 and 3 on D's side too.
     */
    public double calVerOffset(double K, double D) {
        double off = road.getVerOffset();
        int position = road.getVerPosition();
        // && binds tighter than ||, so this reads position 1, or position 2 or 3 with K NaN. D = 0
        // counts as the right side. With verOffset 5 and D = −3 the result is −5.
        if (position == 1 || (position == 2 || position == 3) && Double.isNaN(K)) {
            return D < 0 ? -off : off;
        }
        switch (position) {
            case 2:
                // Only a left turn (2) puts the line on the left; a right turn or a straight (0)
                // puts it on the right.
                return getTurnTO(K) == 2 ? -off : off;
            case 3:
                // The mirror of case 2: a right turn puts the line on the left, and a left turn or
                // a straight puts it on the right.
                return getTurnTO(K) == 1 ? -off : off;
            case 4:
                return -off;
            case 5:
                return off;
            default:
                return 0;
        }
    }

    /** Surface at offset d relative to the centreline (K NaN: default plates), or the main plate's line. */
    private double surface(double K, double d, boolean byMainPlate) {
        // d = 0 reads the right-hand plates at distance 0. The stop-outside-plates flag is read
        // from the config on each call.
        PlateArray side = d < 0 ? road.getLeftPlateList() : road.getRightPlateList();
        boolean stop = CppConfig.getInstance().isStopCalcOutOfPlate();
        return byMainPlate ? side.mainPlateHeight(K, Math.abs(d), stop) : side.height(K, Math.abs(d), stop);
    }

    /** Design surface elevation at K and offset d. */
    public double calHeight(double K, double d) {
        // The profile elevation belongs to the verOffset line, so that line's surface is
        // subtracted out. Profile 100, surface at d −0.12 and surface at the line −0.15 give 100 −
        // 0.12 + 0.15 = 100.03; with the line at the centre (surface 0) the result is 99.88.
        return calVerDesignH(K) + surface(K, d, false) - surface(K, calVerOffset(K, d), false);
    }

    /** Design surface elevation at K and offset d, lowered by thickness. */
    public double calHeight(double K, double d, double thickness) {
        return calHeight(K, d) - thickness;
    }

    /** Elevation at K and offset d on the line of d's side's main plate carried across the side, less thickness. */
    public double calMainPlateHeight(double K, double d, double thickness) {
        // Only the d term follows the main plate's line; the reference line still uses the
        // ordinary surface, so both heights share the same profile reference.
        return calVerDesignH(K) + surface(K, d, true) - surface(K, calVerOffset(K, d), false) - thickness;
    }

    /** Height at offset d above the profile line on the standard section (default widths and slopes). */
    public double calHeightDiff2Ver(double d) {
        // K NaN selects the default plates and also puts verPosition 2 and 3 on d's side, because
        // no turn direction can be found without a chainage.
        return surface(Double.NaN, d, false) - surface(Double.NaN, calVerOffset(Double.NaN, d), false);
    }

    /** Height at K and offset d above the profile elevation. */
    public double calHeightDiff2Ver(double K, double d) {
        return calHeight(K, d) - calVerDesignH(K);
    }

    /** Height at K and offset d above the centreline's. */
    public double calHeightDiff2Middle(double K, double d) {
        // Measured against the height at d = 0 rather than against the profile, so a verOffset
        // away from the centre cancels out.
        return calHeight(K, d) - calHeight(K, 0);
    }

    /** Height at offset d above the centreline's, on the standard section. */
    public double calHeightDiff2Middle(double d) {
        return calHeightDiff2Ver(d) - calHeightDiff2Ver(0);
    }

    /**
     * A point at chainage K and elevation H against the profile (in the K-H plane). point1: the perpendicular foot's
     * K, minus the point's distance from the profile along the normal (positive above), the foot's elevation. point2:
     * the K where the profile reaches H (K itself on a level grade), the foot's elevation, K (the plumb foot).
     */
    public PointPointPair HK2SlopeKDH(double H, double K) {
        VerticalElementArray ver = ver();
        double footK = K;
        // Each step is the exact foot of the perpendicular on the tangent line with slope s, so a
        // straight grade converges in one step. Grade 0.02 through (0, 100) with the point at K =
        // 100, H = 104: h(100) = 102 and step = 0.04 / 1.0004 ≈ 0.039984. The foot lands near K
        // 100.04, and the normal distance is ≈ 1.9996.
        for (int i = 0; i < 50; i++) {
            double s = ver.slope(footK);
            double step = (K - footK + s * (H - ver.height(footK))) / (1 + s * s);
            footK += step;
            // Written as !(>) so that a NaN step, for example when there is no profile, also ends
            // the loop instead of running all 50 iterations.
            if (!(Math.abs(step) > 1.0E-9)) {
                break;
            }
        }
        double footH = ver.height(footK);
        // The sign comes from the height difference alone: positive above the profile, negative
        // below, and 0 on it.
        double normal = Math.signum(H - footH) * Math.hypot(K - footK, H - footH);
        double levelK = K;
        for (int i = 0; i < 50; i++) {
            double s = ver.slope(levelK);
            // A Newton step towards height H. On a level grade the step is 0, so levelK stays at
            // K. In the grade-0.02 example, H = 104 at K = 100 gives a step of 2 / 0.02 = 100,
            // landing on K = 200 where the profile is exactly 104.
            double step = s == 0 ? 0 : (H - ver.height(levelK)) / s;
            levelK += step;
            if (!(Math.abs(step) > 1.0E-9)) {
                break;
            }
        }
        PointPointPair pair = new PointPointPair();
        // The distance is stored negated, so a point above the profile gets a negative second
        // value.
        pair.setPoint1(footK, -normal, footH);
        // The third value is the input K itself, the plumb foot, not a computed K.
        pair.setPoint2(levelK, footH, K);
        return pair;
    }

    /** Appends a left plate; slope as a fraction. */
    public void addLeftPlate(String name, double widen, double slope, double heightDiff, boolean isMainPlate) {
        road.getLeftPlateList().add(name, widen, slope, heightDiff, isMainPlate);
    }

    public void setLeftPlate(int i, String name, double widen, double slope, double heightDiff, boolean isMainPlate) {
        road.getLeftPlateList().set(i, name, widen, slope, heightDiff, isMainPlate);
    }

    /** Appends a right plate; slope as a fraction. */
    public void addRightPlate(String name, double widen, double slope, double heightDiff, boolean isMainPlate) {
        road.getRightPlateList().add(name, widen, slope, heightDiff, isMainPlate);
    }

    public void setRightPlate(int i, String name, double widen, double slope, double heightDiff, boolean isMainPlate) {
        road.getRightPlateList().set(i, name, widen, slope, heightDiff, isMainPlate);
    }

    /** The plate that holds offset d at K (left for d &lt; 0); null on the centreline and beyond the plates. */
    public Plate getPlate(double K, double d) {
        return (d < 0 ? road.getLeftPlateList() : road.getRightPlateList()).find(K, Math.abs(d));
    }

    /** The main plate of d's side when some plate holds d at K, else null. */
    public Plate getMainPlate(double K, double d) {
        PlateArray side = d < 0 ? road.getLeftPlateList() : road.getRightPlateList();
        // The main plate is looked up only after d's own plate is found, so an offset beyond the
        // plates gives null even when the side has a main plate.
        return side.find(K, Math.abs(d)) == null ? null : side.mainPlate(K);
    }

    // ---- Tunnel sections ----

    public void addKaiwaTcs(String id, String name, double defaultMiddleOffset) {
        road.getKaiwaTcsList().add(id, name, defaultMiddleOffset);
    }

    public void setKaiwaTcs(int i, String id, String name, double defaultMiddleOffset) {
        road.getKaiwaTcsList().set(i, id, name, defaultMiddleOffset);
    }

    public void addChuzhiTcs(String id, String name, double defaultMiddleOffset) {
        road.getChuzhiTcsList().add(id, name, defaultMiddleOffset);
    }

    public void setChuzhiTcs(int i, String id, String name, double defaultMiddleOffset) {
        road.getChuzhiTcsList().set(i, id, name, defaultMiddleOffset);
    }

    public void addErchenTcs(String id, String name, double defaultMiddleOffset) {
        road.getErchenTcsList().add(id, name, defaultMiddleOffset);
    }

    public void setErchenTcs(int i, String id, String name, double defaultMiddleOffset) {
        road.getErchenTcsList().set(i, id, name, defaultMiddleOffset);
    }

    /** endTcs null with isSudden true for a sudden change; gradualType is {@code TcsMatching.GRADUAL_BY_*}. */
    public void addKaiwaTcsMatching(double beginK, TCS beginTcs, double endK,
                                    TCS endTcs, boolean isSudden, int gradualType) {
        road.getKaiwaMatchingList().add(beginK, endK, beginTcs, endTcs, isSudden, gradualType);
    }

    public void setKaiwaTcsMatching(int i, double beginK, TCS beginTcs, double endK,
                                    TCS endTcs, boolean isSudden, int gradualType) {
        road.getKaiwaMatchingList().set(i, beginK, endK, beginTcs, endTcs, isSudden, gradualType);
    }

    public void addChuzhiTcsMatching(double beginK, TCS beginTcs, double endK,
                                     TCS endTcs, boolean isSudden, int gradualType) {
        road.getChuzhiMatchingList().add(beginK, endK, beginTcs, endTcs, isSudden, gradualType);
    }

    public void setChuzhiTcsMatching(int i, double beginK, TCS beginTcs, double endK,
                                     TCS endTcs, boolean isSudden, int gradualType) {
        road.getChuzhiMatchingList().set(i, beginK, endK, beginTcs, endTcs, isSudden, gradualType);
    }

    public void addErchenTcsMatching(double beginK, TCS beginTcs, double endK,
                                     TCS endTcs, boolean isSudden, int gradualType) {
        road.getErchenMatchingList().add(beginK, endK, beginTcs, endTcs, isSudden, gradualType);
    }

    public void setErchenTcsMatching(int i, double beginK, TCS beginTcs, double endK,
                                     TCS endTcs, boolean isSudden, int gradualType) {
        road.getErchenMatchingList().set(i, beginK, endK, beginTcs, endTcs, isSudden, gradualType);
    }

    /** The kaiwa matchings at K (one normally; none outside every range). */
    public TcsMatchingArray getKaiwaTcsMatching(double K) {
        return road.getKaiwaMatchingList().getMatching(K);
    }

    public TcsMatchingArray getChuzhiTcsMatching(double K) {
        return road.getChuzhiMatchingList().getMatching(K);
    }

    public TcsMatchingArray getErchenTcsMatching(double K) {
        return road.getErchenMatchingList().getMatching(K);
    }

    /** [begin, end] of the matching range (or gap) around K for stage 0 kaiwa, 1 chuzhi, 2 erchen; NaN = open; empty without matchings. */
    public CDoubleArray getTcsMatchingKSpacing(double K, int stage) {
        // A stage other than 1 or 2 reads the kaiwa list. A null spacing leaves the array empty
        // rather than holding two NaNs.
        double[] spacing = tcsMatchingList(stage).getKSpacing(K);
        CDoubleArray result = new CDoubleArray();
        if (spacing != null) {
            result.add(spacing[0]);
            result.add(spacing[1]);
        }
        return result;
    }

    /** The tunnel centre's offset from the road line at K, by the kaiwa matching where no offset list is set. */
    public double calMiddleLineOffset(double K) {
        return calMiddleLineOffset(K, false, 0, 0);
    }

    /**
     * The tunnel centre's offset from the road line at K: from the middle-line offset list when it has entries,
     * else the default middle offset of the section of the stage (0 kaiwa, 1 chuzhi, 2 erchen): the one at
     * tcsIndex when chosen by hand, else the one matched at K (interpolated across a gradual change); 0 when
     * there is none.
     */
    public double calMiddleLineOffset(double K, boolean isManualSelectTcs, int stage, int tcsIndex) {
        // A non-empty offset list overrides everything, including a section chosen by hand.
        if (!road.getMiddleLineOffsetList().isEmpty()) {
            return road.getMiddleLineOffsetList().calOffset(K);
        }
        if (isManualSelectTcs) {
            // A stage other than 1 or 2 selects the kaiwa list here too. A null section gives 0.
            TCS tcs = (stage == 1 ? road.getChuzhiTcsList()
                    : stage == 2 ? road.getErchenTcsList() : road.getKaiwaTcsList()).get(tcsIndex);
            return tcs == null ? 0 : tcs.getDefaultMiddleOffset();
        }
        TcsMatchingArray matching = tcsMatchingList(stage).getMatching(K);
        // Zero matchings, or several overlapping ones at K, give 0; only a single matching
        // supplies the offset.
        return matching.size() == 1 ? matching.get(0).calDefaultMiddleOffset(K) : 0;
    }

    /** Design height of the tunnel centre above the profile at K: the road's centre height plus the raise at K. */
    public double getTcsCenterDesignHd(double K) {
        return road.getSubwayCenterVerHd() + road.getSubwayCenterUpDownList().calUpDown(K);
    }

    private TcsMatchingArray tcsMatchingList(int stage) {
        // Shared by the spacing and offset lookups; any stage other than 1 or 2, including a
        // negative one, means kaiwa.
        return stage == 1 ? road.getChuzhiMatchingList() : stage == 2 ? road.getErchenMatchingList() : road.getKaiwaMatchingList();
    }

    // ---- Side slopes ----

    public void addFillScs(String id, String name, double sideBeginDOffset, double sideBeginHOffset) {
        // The boolean marks the list as fill, true here and false for cut. set does not take it,
        // so a section's kind is fixed when it is added.
        road.getFillScsList().add(id, name, true, sideBeginDOffset, sideBeginHOffset);
    }

    /** Changes the fill section at i in place; its objects and matchings stay. */
    public void setFillScs(int i, String id, String name, double sideBeginDOffset, double sideBeginHOffset) {
        road.getFillScsList().set(i, id, name, sideBeginDOffset, sideBeginHOffset);
    }

    public void addCutScs(String id, String name, double sideBeginDOffset, double sideBeginHOffset) {
        road.getCutScsList().add(id, name, false, sideBeginDOffset, sideBeginHOffset);
    }

    public void setCutScs(int i, String id, String name, double sideBeginDOffset, double sideBeginHOffset) {
        road.getCutScsList().set(i, id, name, sideBeginDOffset, sideBeginHOffset);
    }

    /** The left fill matching whose range holds K, or null. */
    public ScsMatching getLeftFillScsMatching(double K) {
        // Each of the four side and kind combinations has its own matching list; they are searched
        // independently.
        return road.getLeftFillMatchingList().find(K);
    }

    public ScsMatching getLeftCutScsMatching(double K) {
        return road.getLeftCutMatchingList().find(K);
    }

    public ScsMatching getRightFillScsMatching(double K) {
        return road.getRightFillMatchingList().find(K);
    }

    public ScsMatching getRightCutScsMatching(double K) {
        return road.getRightCutMatchingList().find(K);
    }
}
