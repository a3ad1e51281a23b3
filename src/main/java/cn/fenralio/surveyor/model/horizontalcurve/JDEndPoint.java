/*
 * Holds the road's final plan point under the fixed label "ZD"; its chainage K stays NaN until it
 * is computed, and dynamic_cast gives null for any other element.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** The last entry of a JD plan; its stake K (the end of the road) is computed by check_Cal4JD. */
public class JDEndPoint extends JDElement {
    double k = Double.NaN;

    public JDEndPoint(double x, double y) {
        super(END, "ZD", x, y);
    }

    public static JDEndPoint dynamic_cast(JDElement e) {
        return e != null && e.isEndPoint() ? (JDEndPoint) e : null;
    }

    public double getK() {
        return k;
    }
}
