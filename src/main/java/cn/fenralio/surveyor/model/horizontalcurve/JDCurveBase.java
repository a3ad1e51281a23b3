/*
 * Holds the results JDAlignment.compute writes through setComputed and derives every stake getter
 * from the stored joints, so nothing here is valid until compute has run.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/**
 * What {@link JDAlignment} computes for a curve JD: its JD stake, turn side, tangent lengths and the joints of its
 * pieces (ZH first, HZ last, with their stakes).
 */
abstract class JDCurveBase extends JDElement {
    private int j;
    private double t1;
    private double t2;
    private double jdk = Double.NaN;
    private PointElement[] joints;

    JDCurveBase(int kind, String name, double x, double y, int jointCount) {
        super(kind, name, x, y);
        // Until compute runs, the JD stake is NaN and joints holds jointCount nulls, so every
        // stake getter returns NaN and the point getters return null.
        joints = new PointElement[jointCount];
    }

    @Override
    void setComputed(double jdk, int j, double t1, double t2, PointElement[] joints) {
        this.jdk = jdk;
        this.j = j;
        this.t1 = t1;
        this.t2 = t2;
        // The joints array is stored as given. Its length is the piece count plus one, which for a
        // plain curve's three pieces matches the four allocated.
        this.joints = joints;
    }

    /** 1 = turns right, -1 = left, 0 = no turn. */
    public int getJ() { return j; }
    /** Tangent length from ZH to the JD. */
    public double getT1() { return t1; }
    /** Tangent length from the JD to HZ. */
    public double getT2() { return t2; }
    /** Stake of the JD along the legs: the previous end stake plus the leg, less the previous T2. */
    public double getJDK() { return jdk; }

    public double getZHK() { return k(0); }
    public double getHZK() { return k(joints.length - 1); }
    public PointElement getZH_Point() { return joints[0]; }
    public PointElement getHZ_Point() { return joints[joints.length - 1]; }

    PointElement joint(int i) {
        return joints[i];
    }

    double k(int i) {
        return joints[i] == null ? Double.NaN : joints[i].getK();
    }
}
