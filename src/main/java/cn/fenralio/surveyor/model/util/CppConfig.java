/*
 * Keeps one shared, mutable settings object that every caller reaches through getInstance, so a
 * change made anywhere applies to all later calculations and displays. Fields start at the
 * defaults given below. This class does not save them and does not validate them, so a setter
 * accepts any value, including an int code that matches none of the constants above. The int
 * choices are plain codes that are compared against those constants.
 */
package cn.fenralio.surveyor.model.util;

import cn.fenralio.surveyor.model.base.Unit;

/** Process-wide calculation and display settings. */
public final class CppConfig {
    /** {@link #getXy2KDRangeChoose()}: accept any offset. */
    public static final int XY2K_D_RANGE_ANY = 0;
    /** {@link #getXy2KDRangeChoose()}: accept only |D| within {@link #getXy2KDRangeAllowD()}. */
    public static final int XY2K_D_RANGE_LIMITED = 1;
    /** {@link #getMultiXy2KResultChoose()}: of several feet, the one nearest the point (smallest |D|). */
    public static final int MULTI_XY2K_NEAREST_POINT = 0;
    /** {@link #getMultiXy2KResultChoose()}: the one with the smallest K. */
    public static final int MULTI_XY2K_SMALLEST_K = 1;
    /** {@link #getMultiXy2KResultChoose()}: the one nearest the display stake {@link #getMultiXy2KResultNearestMileage()}. */
    public static final int MULTI_XY2K_NEAREST_MILEAGE = 2;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * lazy-creation check.
     */
    private static final CppConfig INSTANCE = new CppConfig();

    private int notNumber = 3;
    private int displayUnit = Unit.UNIT_METER;
    /**
     * Starts at 0; no constants in this class name its codes.
     */
    private int horCalcMethod;
    private boolean isVerAccurate = true;
    private boolean stopCalcOutOfPlate;
    private boolean hasSideDLabel = true;
    private boolean hasSideHeightLabel = true;
    private boolean hasSideLabelsOnlyForSelected;
    private boolean hasSideHillsopleLabel = true;
    private int xy2KDRangeChoose = XY2K_D_RANGE_ANY;
    /**
     * The |D| limit that goes with XY2K_D_RANGE_LIMITED. The default mode is XY2K_D_RANGE_ANY,
     * which accepts any offset, so this 100 matters only after the mode is changed.
     */
    private double xy2KDRangeAllowD = 100;
    private int multiXy2KResultChoose = MULTI_XY2K_NEAREST_POINT;
    /**
     * A stake in text form, used with MULTI_XY2K_NEAREST_MILEAGE rather than stored as a number.
     */
    private String multiXy2KResultNearestMileage = "";
    private boolean isCalcOutOfRoadMileage;

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private CppConfig() {
    }

    /**
     * Returns the same object on every call, so settings read here and settings changed elsewhere
     * are always the same ones.
     */
    public static CppConfig getInstance() {
        return INSTANCE;
    }

    /** Decimals shown for distances and stakes. */
    public int getNotNumber() { return notNumber; }
    public void setNotNumber(int v) { notNumber = v; }
    /** A {@link Unit} code: the unit of the "…InUser" stake conversions. */
    public int getDisplayUnit() { return displayUnit; }
    public void setDisplayUnit(int v) { displayUnit = v; }
    public int getHorCalcMethod() { return horCalcMethod; }
    public void setHorCalcMethod(int v) { horCalcMethod = v; }
    public boolean getIsVerAccurate() { return isVerAccurate; }
    public void setIsVerAccurate(boolean v) { isVerAccurate = v; }
    public boolean isStopCalcOutOfPlate() { return stopCalcOutOfPlate; }
    public void setStopCalcOutOfPlate(boolean v) { stopCalcOutOfPlate = v; }
    public boolean hasSideDLabel() { return hasSideDLabel; }
    public void setIsHasSideDLabel(boolean v) { hasSideDLabel = v; }
    public boolean hasSideHeightLabel() { return hasSideHeightLabel; }
    public void setIsHasSideHeightLabel(boolean v) { hasSideHeightLabel = v; }
    public boolean hasSideLabelsOnlyForSelected() { return hasSideLabelsOnlyForSelected; }
    public void setIsHasSideLabelsOnlyForSelected(boolean v) { hasSideLabelsOnlyForSelected = v; }
    public boolean hasSideHillsopleLabel() { return hasSideHillsopleLabel; }
    public void setIsHasSideHillsopleLabel(boolean v) { hasSideHillsopleLabel = v; }
    public int getXy2KDRangeChoose() { return xy2KDRangeChoose; }
    public void setXy2KDRangeChoose(int v) { xy2KDRangeChoose = v; }
    public double getXy2KDRangeAllowD() { return xy2KDRangeAllowD; }
    public void setXy2KDRangeAllowD(double v) { xy2KDRangeAllowD = v; }
    public int getMultiXy2KResultChoose() { return multiXy2KResultChoose; }
    public void setMultiXy2KResultChoose(int v) { multiXy2KResultChoose = v; }
    public String getMultiXy2KResultNearestMileage() { return multiXy2KResultNearestMileage; }
    public void setMultiXy2KResultNearestMileage(String v) { multiXy2KResultNearestMileage = v; }
    /** When true, XY->K also projects onto the tangents extended beyond the road's first and last stake. */
    public boolean getIsCalcOutOfRoadMileage() { return isCalcOutOfRoadMileage; }
    public void setIsCalcOutOfRoadMileage(boolean v) { isCalcOutOfRoadMileage = v; }
}
