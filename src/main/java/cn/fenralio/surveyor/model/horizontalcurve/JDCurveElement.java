/*
 * Holds a plain curve JD's spiral, arc and radius inputs and turns them into three pieces for
 * JDAlignment to lay out. It reads the HY, QZ and YH stakes from the joints compute stores. The
 * setters change inputs only, so stakes stay as last computed until compute runs again.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/**
 * A curve JD: entry spiral (Ls1, A1), circular arc of radius R, exit spiral (Ls2, A2), tangent to the legs before and
 * after the JD. R is unsigned; the turn side is {@link #getJ()}. Ls = 0 means no spiral. A spiral runs over its
 * length Ls to the arc with curvature changing by Ls/A²: with A² = R·Ls it starts from the straight, otherwise it is
 * an incomplete spiral starting at radius {@link #getR1()} (ending at {@link #getR2()} for the exit spiral). A = 0
 * means A² = R·Ls. The arc takes the rest of the deflection.
 */
public class JDCurveElement extends JDCurveBase {
    private double ls1;
    private double ls2;
    private double a1;
    private double a2;
    private double r;

    public JDCurveElement() {
        this(CURVE, "", 0, 0, 0, 0, 0, 0, 0);
    }

    JDCurveElement(int kind, String name, double x, double y, double ls1, double ls2, double a1, double a2, double r) {
        super(kind, name, x, y, 4);
        this.ls1 = ls1;
        this.ls2 = ls2;
        this.a1 = a1;
        this.a2 = a2;
        this.r = r;
    }

    public static JDCurveElement dynamic_cast(JDElement e) {
        return e != null && e.isCurveElement() ? (JDCurveElement) e : null;
    }

    public double getLs1() { return ls1; }
    public void setLs1(double ls1) { this.ls1 = ls1; }
    public double getLs2() { return ls2; }
    public void setLs2(double ls2) { this.ls2 = ls2; }
    public double getA1() { return a1; }
    public void setA1(double a1) { this.a1 = a1; }
    public double getA2() { return a2; }
    public void setA2(double a2) { this.a2 = a2; }
    public double getR() { return r; }
    public void setR(double r) { this.r = r; }

    /** Radius where the entry spiral starts, 0 = infinite (from the straight). */
    public double getR1() {
        // Example: R = 200 and Ls1 = 100 with A1 = 200 give an outer curvature of 0.005 −
        // 100/40000 = 0.0025, so the spiral starts at radius 400. With A1 = √20000 (A² = R·Ls) the
        // result is 0, a start from the straight.
        return JDAlignment.radius(JDAlignment.spiralOuterCurvature(ls1, a1, 1 / Math.abs(r)));
    }

    /** Radius where the exit spiral ends, 0 = infinite (onto the straight). */
    public double getR2() {
        return JDAlignment.radius(JDAlignment.spiralOuterCurvature(ls2, a2, 1 / Math.abs(r)));
    }

    @Override
    double[][] shape(double alpha) {
        double kr = 1 / Math.abs(r);
        double ks = JDAlignment.spiralOuterCurvature(ls1, a1, kr);
        double ke = JDAlignment.spiralOuterCurvature(ls2, a2, kr);
        // Each spiral turns by its mean curvature times its length, and the arc takes what is left
        // of alpha at curvature 1/R. For R = 100, full spirals of 50 m and alpha = 1 rad, each
        // spiral turns 0.25 rad, so lc = 0.5 / 0.01 = 50 m.
        double lc = (alpha - (ks + kr) * ls1 / 2 - (kr + ke) * ls2 / 2) / kr;
        return new double[][]{{ls1, ks, kr}, {lc, kr, kr}, {ls2, kr, ke}};
    }

    /** Length of the circular arc (HY to YH). */
    public double getLc() { return getYHK() - getHYK(); }

    /**
     * The joint indices are 0 ZH, 1 HY, 2 YH and 3 HZ; with Ls1 = 0 the HY stake equals the ZH
     * stake.
     */
    public double getHYK() { return k(1); }
    /** Middle of the circular arc. */
    public double getQZK() { return getHYK() + (getYHK() - getHYK()) / 2; }
    public double getYHK() { return k(2); }

    public PointElement getHY_Point() { return joint(1); }
    public PointElement getYH_Point() { return joint(2); }
}
