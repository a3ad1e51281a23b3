/*
 * Converts lengths and areas between metres and DistanceUnit values, and maps units to integer
 * codes and display labels. Metres, or square metres, are the pivot: convertFromMetre and
 * convertFromMetreArea multiply by per-unit factors, and convertToMetre divides by the same linear
 * factors. A NaN input short-circuits to NaN in each of them. int2DistanceUnit reads this class's
 * own codes while distanceUnit2Int returns Unit constants, and distanceUnitString gives a short
 * label, optionally for the unit set in AppConfig.
 */
package com.solravo.autounit;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.model.base.Unit;

/**
 * 长度转换器
 */
@Keep
public class DistanceConverter {

    /**
     * The international foot is 0.3048 m, hence 1/0.3048 ≈ 3.2808399 feet per metre.
     */
    private static final double ONE_METRE_2_INTERNATIONAL_FEET = 3.28083989501;// 1米 = 3.28083989501国际英尺
    /**
     * The US survey foot is 1200/3937 m, so a metre is 3937/1200 ≈ 3.2808333 feet, slightly fewer
     * than in international feet.
     */
    private static final double ONE_METRE_2_US_FEET = 3.28083333333021;// 1米 = 3.28083333333021美国英尺

    private static final double ONE_METRE_2_CENTIMETER = 100;// 1米 = 100厘米
    private static final double ONE_METRE_2_MILLIMETER = 1000;// 1米 = 1000毫米

    /**
     * Area factors are the squares of the linear ones, e.g. 3.28083989501² ≈ 10.7639104.
     */
    private static final double ONE_AREA_METRE_2_INTERNATIONAL_FEET = 10.763910416689228;// 1平方米 = 10.763910416689228国际英尺^2
    private static final double ONE_AREA_METRE_2_US_FEET = 10.763867361090616;// 1平方米 = 10.763867361090616 美国英尺^2

    private static final double ONE_AREA_METRE_2_CENTIMETER = 10000;// 1平方米 = 10000平方厘米
    private static final double ONE_AREA_METRE_2_MILLIMETER = 1000000;// 1平方米 = 1000000平方毫米

    /**
     * Private codes read only by int2DistanceUnit; they are not the Unit.UNIT_* values that
     * distanceUnit2Int returns, so the two methods act as inverses only where those values
     * coincide.
     */
    private static final int METRE = 0;
    private static final int INTERNATIONAL_FEET = 1;
    private static final int US_FEET = 2;
    private static final int CENTIMETER = 3;
    private static final int MILLIMETER = 4;

    /**
     * 系统指定长度单位
     *
     * @param iUnit int 长度单位
     * @return DistanceUnit 长度单位信息
     */
    public static DistanceUnit int2DistanceUnit(int iUnit) {
        // Codes outside 0..4 fall back to metres, e.g. 9 yields inMetres.
        switch (iUnit) {
            case METRE:
                return DistanceUnit.inMetres;
            case INTERNATIONAL_FEET:
                return DistanceUnit.inInternationalFeet;
            case US_FEET:
                return DistanceUnit.inUsFeet;
            case CENTIMETER:
                return DistanceUnit.inCentimeter;
            case MILLIMETER:
                return DistanceUnit.inMillimeter;
            default:
                return DistanceUnit.inMetres;
        }
    }

    public static int distanceUnit2Int(DistanceUnit distanceUnit) {
        // Metres is the starting value, so inMetres needs no assignment; a null argument throws
        // NullPointerException at the switch.
        int unit = Unit.UNIT_METER;
        switch (distanceUnit) {
            case inInternationalFeet:
                unit = Unit.UNIT_INTERNATIONAL_FEET;
                break;
            case inUsFeet:
                unit = Unit.UNIT_US_FEET;
                break;
            case inCentimeter:
                unit = Unit.UNIT_CENTIMETER;
                break;
            case inMillimeter:
                unit = Unit.UNIT_MILLIMETER;
                break;
            case inMetres:
                break;
        }
        return unit;
    }

    /**
     * 以米为单位指标使用转换单位提供
     *
     * @param targetUnit DistanceUnit 目标米单位信息
     * @param meter      double 距离米
     * @return 转换后的距离
     */
    public static double convertFromMetre(DistanceUnit targetUnit, double meter) {

        if (Double.isNaN(meter)) {
            return Double.NaN;
        }
        double v = meter;
        switch (targetUnit) {
            case inInternationalFeet:
                // E.g. 10 m gives 32.8083989501 international feet, and 1.5 m gives 150 cm through
                // the branch below.
                v = meter * ONE_METRE_2_INTERNATIONAL_FEET;
                break;
            case inUsFeet:
                v = meter * ONE_METRE_2_US_FEET;
                break;
            case inCentimeter:
                v = meter * ONE_METRE_2_CENTIMETER;
                break;
            case inMillimeter:
                v = meter * ONE_METRE_2_MILLIMETER;
                break;
            case inMetres:
                // do nothing
                break;
        }
        return v;
    }

    /**
     * 以平方米为单位指标使用转换单位提供
     *
     * @param targetUnit  DistanceUnit 目标平方米单位信息
     * @param areaMeter double 面积(平方米)
     * @return 转换后的面积
     */
    public static double convertFromMetreArea(DistanceUnit targetUnit, double areaMeter) {

        if (Double.isNaN(areaMeter)) {
            return Double.NaN;
        }
        double v = areaMeter;
        switch (targetUnit) {
            case inInternationalFeet:
                // Here DistanceUnit names the side unit of a square: 2 m² gives 20000 cm² or
                // 2000000 mm².
                v = areaMeter * ONE_AREA_METRE_2_INTERNATIONAL_FEET;
                break;
            case inUsFeet:
                v = areaMeter * ONE_AREA_METRE_2_US_FEET;
                break;
            case inCentimeter:
                v = areaMeter * ONE_AREA_METRE_2_CENTIMETER;
                break;
            case inMillimeter:
                v = areaMeter * ONE_AREA_METRE_2_MILLIMETER;
                break;
            case inMetres:
                // do nothing
                break;
        }
        return v;
    }

    /**
     * 将指定单位长度转换为米单位
     *
     * @param sourceUnit DistanceUnit
     * @param distance  double 指定单位度数
     * @return double 米单位的长度距离
     */
    public static double convertToMetre(DistanceUnit sourceUnit, double distance) {

        if (Double.isNaN(distance)) {
            return Double.NaN;
        }
        double v = distance;
        switch (sourceUnit) {
            case inInternationalFeet:
                // Dividing by the same factors undoes convertFromMetre up to floating-point
                // rounding, e.g. 32.8083989501 ift gives 10 m.
                v = distance / ONE_METRE_2_INTERNATIONAL_FEET;
                break;
            case inUsFeet:
                v = distance / ONE_METRE_2_US_FEET;
                break;
            case inCentimeter:
                v = distance / ONE_METRE_2_CENTIMETER;
                break;
            case inMillimeter:
                v = distance / ONE_METRE_2_MILLIMETER;
                break;
            case inMetres:
                // do nothing
                break;
        }
        return v;
    }

    /**
     * 返回全局配置的长度单位名称
     *
     * @return 长度单位名称
     */
    public static String distanceUnitString() {
        // Reads the global setting on each call, so the label follows changes to AppConfig's
        // distance unit.
        DistanceUnit distanceUnit = AppConfig.instance.distanceUnit();
        return distanceUnitString(distanceUnit);
    }

    public static String distanceUnitString(DistanceUnit distanceUnit) {
        String unit = "m";
        switch (distanceUnit) {
            case inInternationalFeet:
                // These labels tell the two feet apart: ift for international and uft for US
                // survey feet.
                unit = "ift";
                break;
            case inUsFeet:
                unit = "uft";
                break;
            case inCentimeter:
                unit = "cm";
                break;
            case inMillimeter:
                unit = "mm";
                break;
            case inMetres:
                // do nothing
                break;
        }
        return unit;
    }
}
