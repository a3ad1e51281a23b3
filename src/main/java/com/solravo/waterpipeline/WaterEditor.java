/*
 * Answers chainage questions for one pipeline. XY2K projects a point onto every piece in order and
 * keeps the nearest foot, and calLongitudinalSlope reads the grade from that result's tangent. The
 * K conversions parse or format chainages through StakeFormat, and the static helpers look up
 * section matchings at a chainage in one of three stage lists. Every call reads the pipeline's
 * live lists, so edits to them take effect at once.
 */
package com.solravo.waterpipeline;

import cn.fenralio.surveyor.model.base.Unit;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;
import cn.fenralio.surveyor.model.util.CppConfig;
import cn.fenralio.surveyor.model.util.StakeFormat;

import com.solravo.base.DoubleArray;
import com.solravo.base.Vector3D;
import com.solravo.waterpipeline.model.BaseLine;
import com.solravo.waterpipeline.model.BaseLineArray;
import com.solravo.waterpipeline.model.WaterKdhResult;

/**
 * Calculations on one {@link WaterPipeline}. A pipeline has no break chains, so its display
 * chainage equals its continuous chainage. The editor keeps no state besides the pipeline.
 */
public class WaterEditor {
    /**
     * Tolerance in metres for deciding that a point lies before the first piece or beyond the
     * last.
     */
    private static final double EPS = 1e-6;

    private final WaterPipeline waterPipeline;

    public WaterEditor(WaterPipeline waterPipeline) {
        this.waterPipeline = waterPipeline;
    }

    public WaterPipeline getWaterPipeline() {
        return waterPipeline;
    }

    /**
     * Chainage, offset and height of a point against the pipe axis: the piece whose nearest point
     * is closest wins. Fails when there are no pieces or the nearest point lies before the start
     * or beyond the end of the pipeline.
     */
    public WaterKdhResult XY2K(Vector3D p) {
        BaseLineArray lines = waterPipeline.getLineList();
        // Starts as a failed result, so an empty piece list returns failure.
        WaterKdhResult best = new WaterKdhResult();
        double bestDistance = Double.POSITIVE_INFINITY;
        for (int i = 0; i < lines.size(); i++) {
            BaseLine line = lines.get(i);
            double s = line.locate(p);
            // project clamps s to the piece, so the foot, and with it the distance, is measured to
            // the nearest point on the piece itself.
            WaterKdhResult r = line.project(p, s);
            double distance = p.subtract(r.getFoot()).length();
            // The strict comparison keeps the earlier piece when two are equally near, as at the
            // shared end of two pieces.
            if (distance < bestDistance) {
                bestDistance = distance;
                // Only piece 0 can be overshot at its start and only the last piece at its end. An
                // overshoot beyond EPS stores a failed result, but a nearer later piece can still
                // replace it.
                boolean outside = (i == 0 && s < -EPS) || (i == lines.size() - 1 && s > line.getLength() + EPS);
                best = outside ? new WaterKdhResult() : r;
            }
        }
        return best;
    }

    /** Grade (rise over run, a fraction) of the pipe axis at the result's foot; NaN for a failed result. */
    public double calLongitudinalSlope(WaterKdhResult result) {
        if (result == null || !result.isValidate()) {
            return Double.NaN;
        }
        Vector3D t = result.getTangent();
        // Rise over horizontal run of the unit tangent: (0.8, 0, 0.6) gives 0.75, and a plumb
        // tangent divides by zero and gives an infinity.
        return t.getZ() / Math.hypot(t.getX(), t.getY());
    }

    public double displayKInMetre2ContinueKInMetre(String displayK) {
        // Display and continuous chainage are the same number here, so this only parses;
        // non-numeric text throws NumberFormatException.
        return Double.parseDouble(displayK.trim());
    }

    public String continueKInMetre2DisplayKInMetre(double continueK) {
        return StakeFormat.plain(continueK);
    }

    /** The display chainage in the given {@link Unit} code, with the configured decimals. */
    public String continueKInMetre2DisplayKInSpecialUnit(double continueK, int unit) {
        return StakeFormat.fixed(continueK / Unit.metresPerUnit(unit), CppConfig.getInstance().getNotNumber());
    }

    /**
     * A display chainage as a stake string such as "K1+234.500" in the given {@link Unit} code.
     * The flag marks stakes inside a repeated break-chain stretch on roads; pipelines have none.
     */
    public String displayKInMetre2KStringInSpecialUnit(String displayK, boolean replaceStar, int unit) {
        // The text is parsed to metres, divided by the unit's metres per unit, and formatted as a
        // stake with the prefix "K".
        return StakeFormat.kString("K", displayKInMetre2ContinueKInMetre(displayK) / Unit.metresPerUnit(unit),
                CppConfig.getInstance().getNotNumber());
    }

    /** The kaiwa matchings that hold k (see {@link TcsMatchingArray#getMatching(double)}). */
    public static TcsMatchingArray getKaiwaTcsMatching(double k, WaterPipeline waterPipeline) {
        return waterPipeline.getKaiwaMatchingList().getMatching(k);
    }

    public static TcsMatchingArray getChuzhiTcsMatching(double k, WaterPipeline waterPipeline) {
        return waterPipeline.getChuzhiMatchingList().getMatching(k);
    }

    public static TcsMatchingArray getErchenTcsMatching(double k, WaterPipeline waterPipeline) {
        return waterPipeline.getErchenMatchingList().getMatching(k);
    }

    /**
     * The K range around k in the matchings of stage (0 kaiwa, 1 chuzhi, 2 erchen; others kaiwa), as
     * {@link TcsMatchingArray#getKSpacing(double)} gives it (NaN = open side); empty when there are none.
     */
    public static DoubleArray getTcsMatchingKSpacing(double k, int stage, WaterPipeline waterPipeline) {
        // Any stage code other than 1 or 2 falls through to the kaiwa list.
        TcsMatchingArray list = stage == 1 ? waterPipeline.getChuzhiMatchingList()
                : stage == 2 ? waterPipeline.getErchenMatchingList() : waterPipeline.getKaiwaMatchingList();
        DoubleArray out = new DoubleArray();
        // A null spacing leaves the array empty rather than returning null, so callers need only
        // check its size.
        double[] spacing = list.getKSpacing(k);
        if (spacing != null) {
            for (double v : spacing) {
                out.add(v);
            }
        }
        return out;
    }
}
