/*
 * Converts angles between radians and the AngleUnit values and formats them for display. Radians
 * are the pivot: every other unit is converted to or from radians, and DMS is handed to Util in
 * its packed DD.MMSS double form. int2AngleUnit turns stored integer codes into an AngleUnit, and
 * the conversion methods work on numbers. generatorAngleString builds text on top of
 * convertFromRadian, and angleUnitString gives the label, optionally for the unit set in
 * AppConfig.
 */
package com.solravo.autounit;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.AppConfig;

import com.solravo.utils.Util;

/**
 * 角度转换器
 */
@Keep
public class AngleConverter {

    /**
     * Private integer codes read only by int2AngleUnit; they decide which AngleUnit a stored
     * setting maps to.
     */
    private static final int DMS = 0;
    private static final int DEGREE = 1;
    private static final int RADIAN = 2;
    private static final int GRAD = 3;
    private static final int MIL = 4;

    /**
     * 角度单位信息
     *
     * @param iUnit int
     * @return AngleUnit
     */
    public static AngleUnit int2AngleUnit(int iUnit) {
        // Codes outside 0..4 fall back to radian, e.g. 7 yields AngleUnit.radian.
        switch (iUnit) {
            case DMS:
                return AngleUnit.degreeDMS;
            case DEGREE:
                return AngleUnit.degreeDecimal;
            case RADIAN:
                return AngleUnit.radian;
            case GRAD:
                return AngleUnit.gradian;
            case MIL:
                return AngleUnit.mil;
            default:
                return AngleUnit.radian;
        }
    }


    /**
     * 它假定源角度单位为弧度，参数value为弧度double值
     *
     * @param targetUnit AngleUnit 指定数据类型
     * @param radian     double 弧度
     * @return 转换后角度数据
     */
    public static double convertFromRadian(AngleUnit targetUnit,
                                           double radian) {
        // NaN is returned before the switch, so a NaN input comes back as NaN even for a null
        // unit, while a null unit with a real value throws NullPointerException at the switch.
        if (Double.isNaN(radian)) {
            return Double.NaN;
        }
        double v = radian;
        switch (targetUnit) {
            case degreeDMS:
                v = Util.radianToDmsDouble(radian);
                break;
            case degreeDecimal:
                v = Math.toDegrees(radian);
                break;
            case gradian:
                // Gradians count 400 per circle and mils 6400 per circle, so π/2 rad gives 100
                // grad here and 1600 mil below; the radian case leaves v equal to the input.
                v = radian * 200.0 / Math.PI;
                break;
            case mil:
                v = radian * 3200 / Math.PI;
                break;
            case radian:
                // do nothing
                break;
        }
        return v;
    }

    /**
     * 将弧度转换为指定角度单位的字符串
     *
     * @param targetUnit      AngleUnit 指定数据类型
     * @param radian          double 弧度
     * @param notNumberAfterSec 秒后面小数点位数
     * @param returnIn0To360 是否返回0到360度之间的角度
     * @param useDmsDouble  是否用DMS Double，否则以DMS字符串
     * @return 转换后角度字符串
     */
    public static String generatorAngleString(AngleUnit targetUnit,
                                              double radian,
                                              int notNumberAfterSec,
                                              boolean returnIn0To360,
                                              boolean useDmsDouble){

        String strUnit;
        switch (targetUnit) {
            case degreeDMS:
                // Only the DMS branch receives returnIn0To360; the other units are formatted from
                // the raw radian value without wrapping.
                strUnit = useDmsDouble?Util.radianToDmsDoubleString(radian, notNumberAfterSec,returnIn0To360):Util.radianToDmsString(radian,notNumberAfterSec,returnIn0To360);
                break;
            case degreeDecimal:
                // Decimal places are notNumberAfterSec + 4, e.g. 2 gives 6 places, so non-DMS
                // output carries more digits than the seconds field would.
                strUnit = Util.formatDouble2String(convertFromRadian(AngleUnit.degreeDecimal, radian),notNumberAfterSec+4);
                break;
            case gradian:
                strUnit = Util.formatDouble2String(convertFromRadian(AngleUnit.gradian, radian),notNumberAfterSec+4);
                break;
            case mil:
                strUnit = Util.formatDouble2String(convertFromRadian(AngleUnit.mil, radian),notNumberAfterSec+4);
                break;
            case radian:
            default:
                strUnit = Util.formatDouble2String(radian,notNumberAfterSec+4);
                break;
        }
        return strUnit;
    }


    /**
     * 将指定单位角度转换为弧度
     *
     * @param sourceUnit AngleUnit
     * @param angle      double
     * @return double 转换后角度弧度
     */
    public static double convertToRadian(AngleUnit sourceUnit,
                                         double angle) {
        if (Double.isNaN(angle)) {
            return Double.NaN;
        }
        double v = angle;
        switch (sourceUnit) {
            case degreeDMS:
                // Expects the packed DD.MMSS double, as in AngleUnit's example 10.391234, not
                // decimal degrees.
                v = Util.dmsDoubleToRadian(angle);
                break;
            case degreeDecimal:
                v = Math.toRadians(angle);
                break;
            case gradian:
                // Inverse of convertFromRadian's factors: 100 grad gives π/2, and so does 1600 mil
                // below.
                v = angle * Math.PI / 200.0;
                break;
            case mil:
                v = angle * Math.PI / 3200;
                break;
            case radian:
                // do nothing
                break;
        }
        return v;
    }

    /**
     * 返回全局配置的角度单位名称
     *
     * @return 角度单位名称
     */
    public static String angleUnitString() {
        // Reads the global setting on each call, so the label follows changes to AppConfig's angle
        // unit.
        AngleUnit angleUnit = AppConfig.instance.angleUnit();
        return angleUnitString(angleUnit);
    }

    public static String angleUnitString(AngleUnit angleUnit) {
        // Starts from the radian label, so the radian case needs no assignment.
        String unit = "Radian"; // 弧度
        switch (angleUnit) {
            case degreeDMS:
                unit = "DD.MMSS";// 度分秒
                break;
            case degreeDecimal:
                unit = "DD.DD";// 十进制度
                break;
            case gradian:
                unit = "Grad";// 梯度
                break;
            case mil:
                unit = "Mil";// 密位
                break;
            case radian:
                // do nothing
                break;
        }
        return unit;
    }
}
