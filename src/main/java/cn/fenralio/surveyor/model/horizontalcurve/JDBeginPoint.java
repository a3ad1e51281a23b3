/*
 * Holds the begin point, whose stake is given rather than computed; JDAlignment starts the stake
 * walk and the first straight from it, and its name is always QD.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** The first entry of a JD plan: its stake K (continuous, as given) and position. */
public class JDBeginPoint extends JDElement {
    private final double k;

    public JDBeginPoint(double K, double x, double y) {
        super(BEGIN, "QD", x, y);
        this.k = K;
    }

    public static JDBeginPoint dynamic_cast(JDElement e) {
        return e != null && e.isBeginPoint() ? (JDBeginPoint) e : null;
    }

    public double getK() {
        return k;
    }
}
