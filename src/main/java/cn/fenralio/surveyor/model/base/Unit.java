/*
 * Converts length unit codes to metres: a length in the coded unit times metresPerUnit gives
 * metres.
 */
package cn.fenralio.surveyor.model.base;

/** Length unit codes and their size in metres. */
public final class Unit {
    public static final int UNIT_METER = 0;
    public static final int UNIT_INTERNATIONAL_FEET = 1;
    public static final int UNIT_US_FEET = 2;
    public static final int UNIT_CENTIMETER = 3;
    public static final int UNIT_MILLIMETER = 4;

    private Unit() {
    }

    /** Metres per one of the given unit; unknown codes count as metres. */
    public static double metresPerUnit(int unit) {
        switch (unit) {
            case UNIT_INTERNATIONAL_FEET:
                return 0.3048;
            case UNIT_US_FEET:
                // The US survey foot is defined as exactly 1200/3937 m, slightly longer than the
                // international foot of 0.3048 m.
                return 1200.0 / 3937.0;
            case UNIT_CENTIMETER:
                return 0.01;
            case UNIT_MILLIMETER:
                return 0.001;
            default:
                return 1.0;
        }
    }
}
