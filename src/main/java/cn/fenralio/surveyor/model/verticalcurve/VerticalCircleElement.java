/*
 * Stores a vertical curve's radius and, once VerticalElementArray.calculate passes in the
 * neighbouring grades, the curve's derived geometry; height and slope then read that geometry for
 * chainages on the curve. The accurate flag given at calculate time decides which model both
 * readers use, so calculate must run again after the mode changes. In exact mode the curve is a
 * circle tangent to both grade lines; otherwise it is a parabola laid symmetrically about the
 * grade-change point.
 */
package cn.fenralio.surveyor.model.verticalcurve;

/**
 * A grade-change point with a vertical curve of radius R (m). Its grades i1 (before) and i2 (after), tangent
 * length T, external distance E and the curve's start and end chainage are computed by
 * {@link VerticalElementArray#calculate(boolean)}: as an exact circle, or as the usual parabola
 * H = H_tangent + x²/(2R). Until then the curve has zero length.
 */
public class VerticalCircleElement extends VerticalElement {
    private final double r;
    private double i1;
    private double i2;
    private double t;
    private double e;
    private double startK;
    private double endK;
    private boolean accurate;
    /** Circle centre (exact mode). */
    private double centerK;
    private double centerH;

    public VerticalCircleElement(double k, double height, double r) {
        super(k, height);
        this.r = r;
        startK = endK = k;
    }

    /** The element typed, or null when it is another kind. */
    public static VerticalCircleElement dynamic_cast(VerticalElement e) {
        return e instanceof VerticalCircleElement ? (VerticalCircleElement) e : null;
    }

    @Override
    public boolean isCircleElement() {
        return true;
    }

    public double getR() {
        return r;
    }

    /** Tangent length (m). */
    public double getT() {
        return t;
    }

    /** External distance: from the grade-change point to the curve (m). */
    public double getE() {
        return e;
    }

    @Override
    public double getStartK() {
        return startK;
    }

    @Override
    public double getEndK() {
        return endK;
    }

    /** Grade before the point, as a fraction (rise/run). */
    public double i1() {
        return i1;
    }

    /** Grade after the point, as a fraction. */
    public double i2() {
        return i2;
    }

    /** True for a sag curve (grade increases), false for a crest. */
    private boolean isSag() {
        return i2 > i1;
    }

    void calculate(double grade1, double grade2, boolean isAccurate) {
        i1 = grade1;
        i2 = grade2;
        accurate = isAccurate;
        double k = getSlopeChangePoint().getK();
        double h = getSlopeChangePoint().getHeight();
        if (accurate) {
            double a1 = Math.atan(i1);
            double a2 = Math.atan(i2);
            // Half the deflection angle: grades 0.02 and -0.01 give atan values about 0.0300 rad
            // apart, so half is 0.0150, and with R 10000 the tangent length T comes to about 150
            // m.
            double half = Math.abs(a2 - a1) / 2;
            t = r * Math.tan(half);
            e = r * (1 / Math.cos(half) - 1);
            // Chainage is measured horizontally, so the tangent length is projected onto the
            // horizontal by the cosine of each grade's angle.
            startK = k - t * Math.cos(a1);
            endK = k + t * Math.cos(a2);
            // A sag curve has its centre above the grade line and a crest curve has it below; side
            // sets which way the centre lies from the curve start, along the normal to the
            // incoming grade.
            double side = isSag() ? 1 : -1;
            centerK = startK - side * r * Math.sin(a1);
            centerH = h - t * Math.sin(a1) + side * r * Math.cos(a1);
        } else {
            // Parabola: T = R·|Δi|/2, so R 10000 with grades 0.02 then -0.01 gives T = 150 m and E
            // = 150²/20000 = 1.125 m.
            t = r * Math.abs(i2 - i1) / 2;
            e = t * t / (2 * r);
            startK = k - t;
            endK = k + t;
        }
    }

    /** Elevation on the curve at chainage k, for startK &lt;= k &lt;= endK. */
    double height(double k) {
        if (accurate) {
            // Max(0, …) keeps the root real when rounding puts k just beyond the circle's
            // horizontal reach.
            double root = Math.sqrt(Math.max(0, r * r - (k - centerK) * (k - centerK)));
            return isSag() ? centerH - root : centerH + root;
        }
        double x = k - startK;
        // The incoming tangent line through the grade-change point, plus the parabolic offset
        // x²/2R measured from the curve start.
        return getSlopeChangePoint().getHeight() + i1 * (k - getSlopeChangePoint().getK())
                + (isSag() ? 1 : -1) * x * x / (2 * r);
    }

    /** Grade on the curve at chainage k, for startK &lt;= k &lt;= endK. */
    double slope(double k) {
        if (accurate) {
            double dk = k - centerK;
            double root = Math.sqrt(Math.max(0, r * r - dk * dk));
            // Slope of the circle at k: the horizontal offset from the centre divided by the
            // vertical one, with its sign chosen by sag or crest.
            return (isSag() ? dk : -dk) / root;
        }
        // The grade changes linearly, by 1/R per metre, starting from i1 at startK.
        return i1 + (isSag() ? 1 : -1) * (k - startK) / r;
    }
}
