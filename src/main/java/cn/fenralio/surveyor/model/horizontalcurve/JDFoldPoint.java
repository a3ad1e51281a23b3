/*
 * A plain JD with no curve, carrying its name and coordinates. Its chainage K stays NaN until
 * computed, and dynamic_cast returns null for any other element kind.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** A JD without a curve: the plan turns sharply there. Its stake K is computed by check_Cal4JD. */
public class JDFoldPoint extends JDElement {
    double k = Double.NaN;

    public JDFoldPoint(String name, double x, double y) {
        super(FOLD, name, x, y);
    }

    public static JDFoldPoint dynamic_cast(JDElement e) {
        return e != null && e.isFoldPoint() ? (JDFoldPoint) e : null;
    }

    public double getK() {
        return k;
    }
}
