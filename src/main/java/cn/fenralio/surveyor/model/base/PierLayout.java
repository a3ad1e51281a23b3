/*
 * Holds an immutable version-1 pier placement. Its calcMethod chooses whether the skew angle moves
 * the centre or only turns the template.
 */
package cn.fenralio.surveyor.model.base;

/**
 * One pier of a version-1 bridge: continuous chainage K, skew angle as a DMS double, centre offset D (right positive),
 * design height, how the centre is placed, and its template.
 */
public class PierLayout {
    /** The centre lies square to the road at offset D; the skew only turns the template. */
    public static final int CALC_METHOD_OFFSET_FIRST = 0;
    /** The centre lies at D along a ray at the skew angle. */
    public static final int CALC_METHOD_ROTATE_FIRST = 1;

    private final String name;
    private final double k;
    /**
     * The angle is kept in degrees-minutes-seconds form; any conversion is left to the code that
     * places the pier.
     */
    private final double angleDms;
    private final double dOffset;
    private final double height;
    /**
     * Compared against CALC_METHOD_OFFSET_FIRST or CALC_METHOD_ROTATE_FIRST; the constructor does
     * not check the value.
     */
    private final int calcMethod;
    /**
     * The constructor stores the reference given, so piers passed the same template share it.
     */
    private final PierTemplate pierTemplate;

    public PierLayout(String name, double k, double angleDms, double dOffset, double height, int calcMethod,
                      PierTemplate pierTemplate) {
        this.name = name;
        this.k = k;
        this.angleDms = angleDms;
        this.dOffset = dOffset;
        this.height = height;
        this.calcMethod = calcMethod;
        this.pierTemplate = pierTemplate;
    }

    public String getName() {
        return name;
    }

    public double getK() {
        return k;
    }

    public double getAngleDms() {
        return angleDms;
    }

    public double getDOffset() {
        return dOffset;
    }

    public double getHeight() {
        return height;
    }

    public int getCalcMethod() {
        return calcMethod;
    }

    public PierTemplate getPierTemplate() {
        return pierTemplate;
    }
}
