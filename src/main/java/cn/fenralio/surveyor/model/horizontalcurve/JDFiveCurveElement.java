/*
 * Describes a five-piece curve at one JD and turns it into curvature pieces for the plan solver.
 * shape lists each piece as {length, start curvature, end curvature} in travel order: entry
 * spiral, first arc, middle spiral, second arc, exit spiral. The second arc's length is solved
 * from the deflection. After the solver calls setComputed, the stakes k(1)..k(4) and joint points
 * 1..4 are read back through the HY/YH getters, and Lc2 is overwritten with the fitted arc length.
 * The getters for the fitted values are meaningful only after that call.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/**
 * A compound (C-type) curve at one JD: entry spiral Ls1 (A1) to radius R1, arc Lc1, middle spiral Ls2 from R1 to R2,
 * arc of radius R2, exit spiral Ls3 (A3). Radii are unsigned; the side is {@link #getJ()}. Spirals follow the rules
 * of {@link JDCurveElement}. The JD deflection fixes the total turn, so the second arc takes what the other pieces
 * leave: once computed, {@link #getLc2()} is that fitted length (YHK2 - HYK2) instead of the Lc2 given.
 */
public class JDFiveCurveElement extends JDCurveBase {
    private final double ls1;
    private final double ls2;
    private final double ls3;
    private final double lc1;
    private double lc2;
    private final double r1;
    private final double r2;
    private final double a1;
    private final double a3;

    public JDFiveCurveElement(String name, double x, double y, double ls1, double ls2, double ls3, double lc1,
                              double lc2, double r1, double r2, double a1, double a3) {
        super(FIVE, name, x, y, 6);
        this.ls1 = ls1;
        this.ls2 = ls2;
        this.ls3 = ls3;
        this.lc1 = lc1;
        this.lc2 = lc2;
        this.r1 = r1;
        this.r2 = r2;
        this.a1 = a1;
        this.a3 = a3;
    }

    public static JDFiveCurveElement dynamic_cast(JDElement e) {
        return e != null && e.isFiveCurveElement() ? (JDFiveCurveElement) e : null;
    }

    public double getLs1() { return ls1; }
    /** The middle spiral, between R1 and R2. */
    public double getLs2() { return ls2; }
    public double getLs3() { return ls3; }
    public double getLc1() { return lc1; }
    public double getLc2() { return lc2; }
    public double getR1() { return r1; }
    public double getR2() { return r2; }
    public double getA1() { return a1; }
    public double getA3() { return a3; }

    /** Radius where the entry spiral starts, 0 = infinite. */
    public double getRs() {
        return JDAlignment.radius(JDAlignment.spiralOuterCurvature(ls1, a1, 1 / Math.abs(r1)));
    }

    /** Radius where the exit spiral ends, 0 = infinite. */
    public double getRe() {
        return JDAlignment.radius(JDAlignment.spiralOuterCurvature(ls3, a3, 1 / Math.abs(r2)));
    }

    @Override
    double[][] shape(double alpha) {
        // Curvatures are built from |R|, so the shape is always described as a positive turn; the
        // side is applied by the caller through j.
        double k1 = 1 / Math.abs(r1);
        double k2 = 1 / Math.abs(r2);
        double ks = JDAlignment.spiralOuterCurvature(ls1, a1, k1);
        double ke = JDAlignment.spiralOuterCurvature(ls3, a3, k2);
        // Each spiral turns by its mean curvature times its length. For example, ks = 0, k1 =
        // 1/500 and ls1 = 100 give 0.1 rad for the entry spiral; the arc turns by lc1 * k1.
        double turn = (ks + k1) * ls1 / 2 + lc1 * k1 + (k1 + k2) * ls2 / 2 + (k2 + ke) * ls3 / 2;
        // The fourth piece is the second arc; its length is whatever turn alpha still needs after
        // the other four pieces, divided by its curvature k2.
        return new double[][]{{ls1, ks, k1}, {lc1, k1, k1}, {ls2, k1, k2}, {(alpha - turn) / k2, k2, k2},
                {ls3, k2, ke}};
    }

    @Override
    void setComputed(double jdk, int j, double t1, double t2, PointElement[] joints) {
        // The base call must run first, because getYHK2 and getHYK2 read the stakes it stores.
        super.setComputed(jdk, j, t1, t2, joints);
        // Only a nonzero j replaces the given Lc2; with j == 0 the value passed to the constructor
        // is kept.
        if (j != 0) {
            lc2 = getYHK2() - getHYK2();
        }
    }

    public double getHYK1() { return k(1); }
    /**
     * The two QZ stakes are the midpoints of their arcs' chainages. For example, HYK1 = 1100 and
     * YHK1 = 1300 give 1200.
     */
    public double getQZK1() { return getHYK1() + (getYHK1() - getHYK1()) / 2; }
    public double getYHK1() { return k(2); }
    public double getHYK2() { return k(3); }
    public double getQZK2() { return getHYK2() + (getYHK2() - getHYK2()) / 2; }
    public double getYHK2() { return k(4); }

    public PointElement getHY_Point1() { return joint(1); }
    public PointElement getYH_Point1() { return joint(2); }
    public PointElement getHY_Point2() { return joint(3); }
    public PointElement getYH_Point2() { return joint(4); }
}
