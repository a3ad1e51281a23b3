/*
 * Gathers static helpers: radians to and from degree-minute-second angles, as text like
 * 38°47'29.41" or as packed D.MMSS numbers like 38.472941, Locale.US number formatting, distance
 * text in several units, plane steps on BasePoint, bumping a trailing number in a name, Bitmap to
 * PNG bytes, and typed access to one preferences file. The DMS writers truncate degrees and
 * minutes, round the seconds with formatDouble2Double and carry a rounded 60 upward. Overloads
 * lacking a decimals count or unit read AppConfig.instance at each call.
 */
package com.solravo.utils;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import blankj.utilcode.util.SPUtils;
import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.autounit.DistanceUnit;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * 通用工具类
 *
 */
@Keep
public class Util {

    private static final String TAG = "Util";

    /**
     * 阶乘（递归）
     */
    public static int recursion(int num) {
        // Ends the recursion at 1, and 0! is 1. The result is an int, so it stays exact only up to
        // 12 (12! = 479001600); 13! no longer fits in an int.
        int sum = 1;
        if (num < 0) {
            throw new IllegalArgumentException("必须为正整数!");
        } else if (num <= 1) {
            return 1;
        }
        // recursion(4) unwinds as 4 * 3 * 2 * recursion(1) = 24; a negative argument has already
        // thrown above, before any nested call.
        sum = num * recursion(num - 1);
        return sum;
    }

    // 角度制 转为 度分秒

    /**
     * 角度制 转为 度分秒
     * 
     * @param radian 弧度
     * @param notNumberAfterSec 保留几位小数
     */
    public static String radianToDmsString(double radian, int notNumberAfterSec) {
        // Wrapping is on, so -π/2 at 2 decimals prints 270°00'00.00".
        return radianToDmsString(radian, notNumberAfterSec, true);
    }

    /**
     * 角度制 转为 度分秒
     * 
     * @param radian 弧度
     * @param notNumberAfterSec 保留几位小数
     * @param returnIn0To360 等于true返回[0,360)，false不取模并保留符号
     */
    public static String radianToDmsString(double radian, int notNumberAfterSec, boolean returnIn0To360) {
        String mString = "";
        String sString = "";
        double a;
        // The % operator keeps the dividend's sign, hence the +360; without wrapping the magnitude
        // is used and a '-' prefix is added when the text is built.
        if (returnIn0To360) {
            a = Math.toDegrees(radian);
            a = a % 360;
            if (a < 0) a += 360;
        } else {
            a = radian >= 0 ? Math.toDegrees(radian) : Math.toDegrees(-1 * radian);
        }
        int d = (int) a;
        int m = (int) ((a - d) * 60);
        double s = ((a - d) * 60 - m) * 60;
        // Degrees and minutes are truncated and only the seconds are rounded, so the seconds may
        // reach 60 and must carry: 10.999999° is 10°59'59.9964", which at 2 decimals becomes
        // 11°00'00.00".
        double s1 = formatDouble2Double(s, notNumberAfterSec);
        if (s1 >= 60) {
            s1 = s1 - 60;
            m++;
            if (m >= 60) {
                m = m - 60;
                d++;
                // A carry into 360 wraps to 0, so 359.9999999° at 2 decimals prints 0°00'00.00".
                if (d >= 360) {
                    d = d - 360;
                }
            }
        }
        if (m < 10)
            mString = "0" + m;
        else
            mString = "" + m;
        sString = Util.formatDouble2String(s1, notNumberAfterSec);
        // Seconds get two integer digits like the minutes: 5.3" at 2 decimals prints 05.30.
        if (s1 < 10) {
            sString = "0" + sString;
        }
        if (returnIn0To360) {
            return d + "°" + mString + "'" + sString + "\"";
        } else {
            // The sign comes from radian, since a holds only the magnitude in this mode.
            return (radian < 0 ? "-" : "") + d + "°" + mString + "'" + sString + "\"";
        }
    }

    /**
     * 角度制 转为 度分秒 输出double形式
     * 
     * @param radian 弧度
     * @return 例如38°47'29.41"输出38.472941
     */
    public static double radianToDmsDouble(double radian) {
        return radianToDmsDouble(radian, true);
    }

    /**
     * 角度制 转为 度分秒 输出double形式
     * 
     * @param radian 弧度
     * @param returnIn0To360 等于true返回[0,360)，false不取模并保留符号
     * @return 例如38°47'29.41"输出38.472941
     */
    public static double radianToDmsDouble(double radian, boolean returnIn0To360) {
        double a;
        if (returnIn0To360) {
            a = Math.toDegrees(radian);
            a = a % 360;
            if (a < 0) a += 360;
        } else {
            a = radian >= 0 ? Math.toDegrees(radian) : Math.toDegrees(-1 * radian);
        }
        // Splits whole seconds rounded to 1e-6", so 30° (29.999999999999996 as a double) gives
        // 30°00'00" and not 29°59'59.99...".
        double totalSeconds = Math.round(a * 3600 * 1e6) / 1e6;
        // Splitting the rounded total by integer division keeps minutes and seconds below 60, so
        // no carry step is needed here.
        int d = (int) (totalSeconds / 3600);
        int m = (int) ((totalSeconds - d * 3600) / 60);
        double s = totalSeconds - d * 3600 - m * 60;
        // Packs the angle as D.MMSS. For example, 38°47'29.41" gives 38 + 0.47 + 0.002941 =
        // 38.472941.
        double result = d + m / 100.0 + s / 10000.0;
        if (returnIn0To360) {
            return Math.abs(result);
        } else {
            // Restores the sign dropped above: -π/6 yields -30.0.
            return radian < 0 ? -result : result;
        }
    }

    /**
     * 角度制 转为 度分秒 输出字符串小数形式
     *
     * @param radian 弧度
     * @param notNumberAfterSec 保留几位小数
     * @param returnIn0To360 等于true返回[0,360)，false不取模并保留符号
     * @return 例如38°47'29.41"输出38.472941
     */
    public static String radianToDmsDoubleString(double radian, int notNumberAfterSec, boolean returnIn0To360) {
        // Uses the same normalisation, truncation, rounding and 60-second carry as
        // radianToDmsString; only the output layout differs.
        double a;
        if (returnIn0To360) {
            a = Math.toDegrees(radian);
            a = a % 360;
            if (a < 0) a += 360;
        } else {
            a = radian >= 0 ? Math.toDegrees(radian) : Math.toDegrees(-1 * radian);
        }
        int d = (int) a;
        int m = (int) ((a - d) * 60);
        double s = ((a - d) * 60 - m) * 60;
        double s1 = formatDouble2Double(s, notNumberAfterSec);
        if (s1 >= 60) {
            s1 = s1 - 60;
            m++;
            if (m >= 60) {
                m = m - 60;
                d++;
                if (d >= 360) {
                    d = d - 360;
                }
            }
        }
        String mString;
        if (m < 10)
            mString = "0" + m;
        else
            mString = "" + m;
        String sString = formatDouble2String(s1, notNumberAfterSec);
        if (s1 < 10) {
            sString = "0" + sString;
        }
        if (returnIn0To360) {
            // Dropping the point glues the seconds to the minutes: 38°47'29.41" at 2 decimals
            // gives "38." + "47" + "2941" = "38.472941", and 5.3" becomes "0530".
            return d + "." + mString + sString.replace(".", "");
        } else {
            return (radian < 0 ? "-" : "") + d + "." + mString + sString.replace(".", "");
        }
    }

    // 度分秒 转为 角度制

    /**
     * 度分秒 转为 角度制
     * 
     * @param dms 度分秒例如38°47'29.41"= 38.472941
     * @return 弧度
     */
    public static double dmsDoubleToRadian(double dms) {
        // Wrapping is on, so the result is always reduced into [0°, 360°) before conversion to
        // radians.
        return dmsDoubleToRadian(dms, true);
    }

    /**
     * 度分秒 转为 角度制
     * 
     * @param dms 度分秒例如38°47'29.41"= 38.472941
     * @return 弧度
     */
    public static double dmsStringToRadian(String dms) {
        return dmsStringToRadian(dms, true);
    }

    /**
     * 度分秒 转为 角度制
     * 
     * @param dms 度分秒例如38°47'29.41"= 38.472941
     * @param returnIn0To360 等于true返回[0,360)，false不取模并保留符号
     * @return 弧度
     */
    public static double dmsDoubleToRadian(double dms, boolean returnIn0To360) {
        // Twelve fixed decimals give the string parser stable digit positions: 38.472941 becomes
        // "38.472941000000", read as 38°, 47' and 29.41"; digits beyond the twelfth are rounded
        // away by the formatting.
        return dmsStringToRadian(formatDouble2String(dms, 12), returnIn0To360);
    }

    /**
     * 度分秒 转为 角度制
     * 
     * @param dms 度分秒例如38°47'29.41"= 38.472941
     * @param returnIn0To360 等于true返回[0,360)，false不取模并保留符号
     * @return 弧度
     */
    public static double dmsStringToRadian(String dms, boolean returnIn0To360) {
        // This first parse only validates the text and yields its sign; text that does not parse
        // prints a message and returns 0 rather than throwing.
        dms = dms.trim();
        double a1;
        try {
            a1 = Double.parseDouble(dms);
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException");
            return 0;
        }
        double result = 0;
        String d = "0";
        String m = "0";
        String s = "0";
        // Text without a point is taken as plain degrees, not DMS, so "-90" becomes 270° when
        // wrapping is on.
        if (dms.lastIndexOf(".") == -1) {
            if (returnIn0To360) {
                while (a1 < 0) {
                    a1 += 360;
                }
                while (a1 >= 360) {
                    a1 -= 360;
                }
            }
            return Math.toRadians(a1);
        }
        int index = dms.lastIndexOf(".");
        String sub_d;
        // For a negative value the first character is taken as the '-' and skipped; the sign is
        // reapplied after the parts are combined. A zero value such as "0.0000" returns 0 here.
        if (a1 > 0) {
            sub_d = dms.substring(0, index);
        } else if (a1 < 0) {
            sub_d = dms.substring(1, index);
        } else {
            return 0;
        }
        if (sub_d.length() > 0) {
            d = sub_d;
        } else {
            d = "0";
        }
        String sub_m = dms.substring(index + 1);
        // The two digits after the point are minutes; a single digit means tens of minutes, so
        // "38.5" is 38°50', and no digits count as 00.
        if (sub_m.length() >= 2) {
            m = sub_m.substring(0, 2);
        } else if (sub_m.length() == 1) {
            m = sub_m + "0";
        } else {
            m = "00";
        }
        if (sub_m.length() > 2) {
            s = sub_m.substring(2);
        }
        try {
            double d_double = Double.parseDouble(d);
            double m_double = Double.parseDouble(m);
            // Seconds carry an implied point after their first two digits: "2941000000" (length
            // 10) divided by 10^8 is 29.41, while a lone "2" divided by 10^-1 is 20.
            double s_double = Double.parseDouble(s) / Math.pow(10, s.length() - 2);
            result = d_double + m_double / 60.0 + s_double / 3600.0;
            if (a1 < 0) {
                result = -1 * result;
            }
            if (returnIn0To360) {
                // Wrapping uses repeated ±360 steps, so any finite result ends in [0, 360).
                while (result < 0) {
                    result += 360;
                }
                while (result >= 360) {
                    result -= 360;
                }
            }
        } catch (NumberFormatException e) {
            // Reached when a digit slice fails to parse although the whole text parsed, e.g.
            // "1.5e3", whose minutes slice is "5e".
            System.out.println("NumberFormatException");
            return 0;
        }
        return Math.toRadians(result);
    }

    /**
     * 把传进来的double类型的数据在后面补了number个0凑齐number个小数位输出出来 如formatDouble2String
     * (2.8,12)的结果就是这样的2.800000000000
     *
     * @param d 格式化前的double
     * @param notNumber 小数位数
     */
    public static String formatDouble2String(double d, int notNumber) {
        // Locale.US fixes '.' as the decimal point whatever the device locale is.
        String result = String.format(Locale.US, "%." + notNumber + "f", d).replaceAll(",", ".");
        // Drops the minus from values that round to zero: -0.001 at 2 decimals prints "0.00", not
        // "-0.00".
        if (result.startsWith("-") && Double.parseDouble(result) == 0) {
            return result.substring(1);
        }
        return result;
    }

    /**
     * 把传进来的double类型的数据在之前补0直到总长度为length位
     *
     * @param d 格式化前的double
     * @param notNumber 小数位数，补0之前就得把小数位数带上
     * @param length 总数值位数，包括小数点后的位数和小数点前的位数
     */
    public static String formatDouble2String(double d, int notNumber, int length) {
        // Zero-pads to the full width counting the point and the decimals: (3.5, 2, 7) gives
        // "0003.50"; a longer number is not cut.
        return String.format(Locale.US, "%0" + length + "." + notNumber + "f", d)
                .replaceAll(",", ".");
    }

    /**
     * 把传进来的double类型的数据按照配置的小数位数格式化输出
     *
     * @param d 格式化前的double
     */
    public static String formatDouble2String(double d) {
        // The decimal count comes from AppConfig.instance.notNumber() at each call.
        return formatDouble2String(d, AppConfig.instance.notNumber());
    }

    /**
     * 把传进来的double类型的数据小数位数自动按照需要的位数转换
     * 
     * @param d 格式化前的double
     */
    public static String formatDouble2StringDotAuto(double d) {
        // Picks the fewest decimals, 0 to 4, for which d scaled by 10^k lies near a whole number,
        // with a tenfold looser tolerance at each step; both ends of the remainder are tested
        // because a value just below a whole number leaves about 1, so 2.9999999 prints "3", and
        // 1.25 first passes at 2 decimals.
        if (Math.abs(d % 1) < 0.00001 || Math.abs(Math.abs(d % 1) - 1) < 0.00001) {
            return formatDouble2String(d, 0);
        } else if (Math.abs((d * 10) % 1) < 0.0001 || Math.abs(Math.abs((d * 10) % 1) - 1) < 0.0001) {
            return formatDouble2String(d, 1);
        } else if (Math.abs((d * 100) % 1) < 0.001 || Math.abs(Math.abs((d * 100) % 1) - 1) < 0.001) {
            return formatDouble2String(d, 2);
        } else if (Math.abs((d * 1000) % 1) < 0.01 || Math.abs(Math.abs((d * 1000) % 1) - 1) < 0.01) {
            return formatDouble2String(d, 3);
        } else if (Math.abs((d * 10000) % 1) < 0.1 || Math.abs(Math.abs((d * 10000) % 1) - 1) < 0.1) {
            // Anything not settled by three decimals prints with 4, whether or not this test
            // passes.
            return formatDouble2String(d, 4);
        } else {
            return formatDouble2String(d, 4);
        }
    }

    /**
     * 把传进来的double类型的数据去掉没用的0，并格式化成double类型的数据
     *
     * @param d 格式化前的double
     * @param notNumber 小数位数
     */
    public static double formatDouble2Double(double d, int notNumber) {
        // Rounds through the formatted text and parses it back, so (59.9964, 2) returns 60.0; the
        // DMS writers detect the 60-second carry this way.
        return Double.parseDouble(String.format(Locale.US, "%." + notNumber + "f", d).replaceAll(",", "."));
    }

    /**
     * 传入一个距离转化成为字符串，带单位
     * 
     * @param d 距离数值，默认是米单位
     */
    public static String distanceFormatDouble2StringWithUnit(double d) {
        // Uses the configured unit, and the next overload adds the configured decimal count.
        return distanceFormatDouble2StringWithUnit(AppConfig.instance.distanceUnit(), d);
    }

    /**
     * 传入一个距离转化成为字符串，带单位
     *
     * @param distanceUnit 需要转换后的单位，算法自动转换
     * @param d 距离数值，默认是米单位
     */
    public static String distanceFormatDouble2StringWithUnit(DistanceUnit distanceUnit, double d) {
        return distanceFormatDouble2StringWithUnit(distanceUnit, d, AppConfig.instance.notNumber());
    }

    /**
     * 传入一个距离转化成为字符串，带单位
     * 
     * @param distanceUnit 需要转换后的单位，算法自动转换
     * @param d 距离数值，默认是米单位
     * @param notNumber 保留几位小数，算法自动转换
     */
    public static String distanceFormatDouble2StringWithUnit(DistanceUnit distanceUnit, double d, int notNumber) {
        // Meters-to-unit factors; US survey feet and international feet are kept apart because
        // they differ slightly.
        double ONE_METER_2_INTERNATIONAL_FEET = 3.28083989501;
        double ONE_METER_2_US_FEET = 3.28083333333021;
        double ONE_METER_2_CENTIMETER = 100;
        double ONE_METER_2_MILLIMETER = 1000;

        String unit;
        // Input is meters. Both feet kinds print "ft"; meters and any unlisted unit keep d
        // unchanged with "m". No space precedes the unit: 1 m in US feet at 3 decimals is
        // "3.281ft".
        switch (distanceUnit) {
            case inCentimeter:
                unit = "cm";
                d *= ONE_METER_2_CENTIMETER;
                break;
            case inMillimeter:
                unit = "mm";
                d *= ONE_METER_2_MILLIMETER;
                break;
            case inUsFeet:
                unit = "ft";
                d *= ONE_METER_2_US_FEET;
                break;
            case inInternationalFeet:
                unit = "ft";
                d *= ONE_METER_2_INTERNATIONAL_FEET;
                break;
            default:
                unit = "m";
                break;
        }

        return formatDouble2String(d, notNumber) + unit;
    }

    /**
     * 判断包括两个夹角在内另一个夹角的大小
     * 
     * @param isOverPI 在左角大于180度时，返回比零大，比180度小，小于等于180度时，大小，isOverPI选择是返回哪一个夹角，true是返回大，false是返回小
     */
    public static double getIncludedAngle(double begin, double end, boolean isOverPI) {
        // Moves end into [begin, begin + 2π) so that end - begin is the counterclockwise sweep:
        // begin 10°, end 350° sweeps 340°, which isOverPI false turns into the 20° complement.
        while (end < begin) {
            end += Math.PI * 2;
        }
        while (end - begin >= Math.PI * 2) {
            end -= Math.PI * 2;
        }
        double result = 0;
        if (!isOverPI && (end - begin) > Math.PI) {
            result = Math.PI * 2 - (end - begin);
        } else {
            result = (end - begin);
        }
        double threadHold = 0.0005 / 180.0;
        double v = Math.toRadians(threadHold);
        // A result within that tolerance of a full turn, as judged by CUtil.isEqual, is returned
        // as 0.
        if (CUtil.isEqual(result, Math.PI * 2, v)) {
            return 0;
        }
        return result;

    }

    /**
     * 正算
     * 
     * @param x1
     *            X坐标
     * @param y1
     *            Y坐标
     * @param angle
     *            弧度
     */
    public static BasePoint ZhengSuan(double x1, double y1, double distance, double angle) {
        // The angle runs from the x axis toward y: distance 10 at π/2 from (0, 0) lands near (0,
        // 10).
        double x2 = x1 + distance * Math.cos(angle);
        double y2 = y1 + distance * Math.sin(angle);
        return new BasePoint(x2, y2);

    }

    /**
     * Gives the actual point minus the design point in a frame whose x axis runs from station
     * toward actPoint: x = l2 - l1·cos(Δ) and y = -l1·sin(Δ), where Δ is the difference of the two
     * PointUtils.getDirectionDegrees values, passed straight to cos and sin. Same direction with
     * the design point 10 and the actual point 12 away gives (2, 0).
     */
    public static BasePoint moveDistance(BasePoint station, BasePoint designPoint, BasePoint actPoint) {
        double dir_design = PointUtils.getDirectionDegrees(station, designPoint);

        double dir_act = PointUtils.getDirectionDegrees(station, actPoint);

        double l1 = PointUtils.getDistance2D(station, designPoint);
        BasePoint p1 = new BasePoint(l1 * Math.cos(dir_design - dir_act), l1 * Math.sin(dir_design - dir_act));

        double l2 = PointUtils.getDistance2D(station, actPoint);
        BasePoint p2 = new BasePoint(l2, 0);
        BasePoint result = new BasePoint(p2.getX() - p1.getX(), p2.getY() - p1.getY());
        return result;
    }

    /**
     * 获取字符串中最后一组连续数字加一，注意是连续
     */
    public static String lastOfStringPlusOne(String original) {
        // Step of 1: "P009" becomes "P010".
        return lastOfStringPlusStep(original, 1);
    }

    /**
     * 获取字符串中最后一组连续数字加步长，注意是连续
     * 
     * @param add
     *            整型
     */
    public static String lastOfStringPlusStep(String original, int add) {
        // Walks back over trailing ASCII digits; numberIndex ends at the start of that run, or at
        // the length if there is none.
        int numberIndex = original.length();
        for (int i = original.length() - 1; i >= 0; i--) {
            char lastChar = original.charAt(i);
            if (lastChar >= '0' && lastChar <= '9') {
                numberIndex = i;
                continue;
            }
            break;
        }
        String lastNumberString = original.substring(numberIndex);
        if ("".equals(lastNumberString)) {
            // No trailing digits counts as 2, so "PT" plus 1 gives "PT3".
            lastNumberString = "2";
        }
        try {
            int lastNumber = Integer.parseInt(lastNumberString);
            // A leading zero keeps the width: "A009" plus 1 gives "A010", and "A0999" plus 1 grows
            // to "A1000"; without one the sum is appended as is.
            if (lastNumberString.startsWith("0")) {
                return original.substring(0, numberIndex) + String.format(Locale.US,
                        "%0" + lastNumberString.length() + "d", lastNumber + add);
            } else {
                return original.substring(0, numberIndex) + (lastNumber + add);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();

        }
        // A digit run too long for int fails to parse, and the input is returned unchanged.
        return original;
    }

    /**
     * 获取字符串中最后一组连续数字
     */
    public static String getNumberLastOfString(String original) {
        int numberIndex = original.length();
        for (int i = original.length() - 1; i >= 0; i--) {
            char lastChar = original.charAt(i);
            if (lastChar >= '0' && lastChar <= '9') {
                numberIndex = i;
                continue;
            }
            break;
        }
        // The result is empty when the text does not end in a digit, e.g. "A12B".
        return original.substring(numberIndex);
    }

    /**
     * Bitmap转字节数组
     * 
     * @param needRecycle 是否需要释放bmp对象
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect; recycling after compress leaves the
        // buffered bytes intact, but bmp cannot be drawn afterwards.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    /**
     * 把double不是float的类型转化成chart需要的float类型，可能double的值大于float的最大值，
     * 解决超出数值范围导致绘图错误的bug
     */
    public static float convertChartFloat(double d) {
        // At six decimals the text without the minus exceeds 12 characters from a magnitude of
        // about 100000 up; those values are parsed from its last 12 characters, keeping the minus,
        // while smaller ones are plain casts.
        String dStr = formatDouble2String(d, 6);
        String noMinusStr = dStr.replace("-", "");
        if (noMinusStr.length() > 12) {
            return Float.parseFloat((dStr.startsWith("-") ? "-" : "") + noMinusStr.substring(noMinusStr.length() - 12));
        } else {
            return (float) d;
        }
    }

    /**
     * Every preference helper uses SPUtils on "<package>_preferences", the file name Android gives
     * the default shared preferences, so these keys share that store.
     */
    public static void putPreference(@NonNull String key, String value) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value);
    }

    public static void putPreference(@NonNull String key, int value) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value);
    }

    public static void putPreference(@NonNull String key, long value) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value);
    }

    public static void putPreference(@NonNull String key, float value) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value);
    }

    public static void putPreference(@NonNull String key, boolean value) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value);
    }

    public static void putPreference(@NonNull String key, String value, boolean isCommit) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value, isCommit);
    }

    public static void putPreference(@NonNull String key, int value, boolean isCommit) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value, isCommit);
    }

    public static void putPreference(@NonNull String key, long value, boolean isCommit) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value, isCommit);
    }

    public static void putPreference(@NonNull String key, float value, boolean isCommit) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value, isCommit);
    }

    public static void putPreference(@NonNull String key, boolean value, boolean isCommit) {
        SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").put(key, value, isCommit);
    }

    /**
     * Getters without a default return SPUtils's own value for a missing key; pass a default to
     * control that case.
     */
    public static String getStringPreference(@NonNull String key) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getString(key);
    }

    public static String getStringPreference(@NonNull String key, String defaultValue) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getString(key, defaultValue);
    }

    public static int getIntPreference(@NonNull String key) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getInt(key);
    }

    public static int getIntPreference(@NonNull String key, int defaultValue) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getInt(key, defaultValue);
    }

    public static long getLongPreference(@NonNull String key) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getLong(key);
    }

    public static long getLongPreference(@NonNull String key, long defaultValue) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getLong(key, defaultValue);
    }

    public static float getFloatPreference(@NonNull String key) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getFloat(key);
    }

    public static float getFloatPreference(@NonNull String key, float defaultValue) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getFloat(key, defaultValue);
    }

    public static boolean getBooleanPreference(@NonNull String key) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getBoolean(key);
    }

    public static boolean getBooleanPreference(@NonNull String key, boolean defaultValue) {
        return SPUtils.getInstance(Utils.getApp().getPackageName() + "_preferences").getBoolean(key, defaultValue);
    }
}
