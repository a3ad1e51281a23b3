/*
 * Holds an immutable version-2 pier placement. It takes its angle in radians instead of the DMS
 * form of PierLayout, and its height is left to its template.
 */
package cn.fenralio.surveyor.model.base;

/**
 * One pier of a version-2 bridge: continuous chainage K, centre offset D (right positive), include angle in radians
 * (π/2 = square), how the centre is placed ({@link PierLayout#CALC_METHOD_OFFSET_FIRST} or rotate first) and its template.
 */
public class PierLayout2 {
    private final String name;
    private final double k;
    private final double dOffset;
    /**
     * A value of π/2 places the pier square to the road; anything else skews it.
     */
    private final double includeAngle;
    private final int calcMethod;
    /**
     * The constructor stores the reference given, so one template can serve many piers.
     */
    private final PierTemplate2 pierTemplate;

    public PierLayout2(String name, double k, double dOffset, double includeAngle, int calcMethod,
                       PierTemplate2 pierTemplate) {
        this.name = name;
        this.k = k;
        this.dOffset = dOffset;
        this.includeAngle = includeAngle;
        this.calcMethod = calcMethod;
        this.pierTemplate = pierTemplate;
    }

    public String getName() {
        return name;
    }

    public double getK() {
        return k;
    }

    public double getDOffset() {
        return dOffset;
    }

    public double getIncludeAngle() {
        return includeAngle;
    }

    public int getCalcMethod() {
        return calcMethod;
    }

    public PierTemplate2 getPierTemplate() {
        return pierTemplate;
    }
}
