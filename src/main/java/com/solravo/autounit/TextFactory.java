/*
 * Builds IText values: the factories return anonymous TextImpl objects that capture their
 * arguments and format them only when getString is called, so one object can be shown in any
 * DistanceUnit or AngleUnit the caller asks for. getDouble keeps the raw number, such as metres
 * for distance texts or radians for angles. The ValueType tells which unit kind applies. The
 * public distance overloads mostly fill in defaults and funnel into private builders that convert
 * with DistanceConverter and format with Util. with2Value, with3Value, withOther and forceShowUnit
 * wrap existing texts and ask them for their strings at render time.
 */
package com.solravo.autounit;

import androidx.annotation.Keep;

import com.solravo.road.IRoadEditor;
import com.solravo.utils.Util;
import com.solravo.waterpipeline.WaterEditor;

/**
 * Holds no state of its own; each factory call builds a new text object, and the captured
 * arguments are read again on every getString call.
 */
@Keep
public class TextFactory {
    /** For callers written as TextFactory.INSTANCE.x(...): every member is static. */
    public static final TextFactory INSTANCE = new TextFactory();

    /**
     * 坡度文本：坡度乘以100加百分号
     *
     * @return 坡度text
     */
    public static IText fixedSlopeString(final double slope) {
        // Tagged fixedDouble with the raw ratio as its number. Both overloads ignore withUnit and
        // the unit, so a slope of 0.025 always renders as the Util text for 2.5 followed by "%".
        return new TextImpl(ValueType.fixedDouble) {
            @Override
            public double getDouble() {
                return slope;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return Util.formatDouble2String(slope * 100) + "%";
            }

            @Override
            public String getString(boolean withUnit, AngleUnit unit) {
                return Util.formatDouble2String(slope * 100) + "%";
            }
        };
    }

    /**
     * 坡度文本：坡度乘以100加百分号，按notNum格式化
     *
     * @return 坡度text
     */
    public static IText fixedSlopeString(final double slope, final int notNum) {
        // Same as the one-argument form, except that notNum is handed straight to
        // Util.formatDouble2String as the formatting setting for both distance and angle units.
        return new TextImpl(ValueType.fixedDouble) {
            @Override
            public double getDouble() {
                return slope;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return Util.formatDouble2String(slope * 100, notNum) + "%";
            }

            @Override
            public String getString(boolean withUnit, AngleUnit unit) {
                return Util.formatDouble2String(slope * 100, notNum) + "%";
            }
        };
    }

    /**
     * 根据需要，初始化一个值是0的string
     *
     * @return 值为0的字符串
     */
    public static IText fixedZeroString() {
        // Reuses fixedIntString, so getDouble gives 0.0 and both overloads give "0" in every unit.
        return fixedIntString(0);
    }


    public static IText fixedIntString(final int value) {
        // The int is widened for getDouble and turned into decimal text by string concatenation,
        // so 7 renders as "7" whatever unit or withUnit is passed. It shares the fixedDouble tag
        // with the slope texts.
        return new TextImpl(ValueType.fixedDouble) {
            @Override
            public double getDouble() {
                return value;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return "" + value;
            }

            @Override
            public String getString(boolean withUnit, AngleUnit unit) {
                return "" + value;
            }
        };
    }

    /**
     * 固定字符串的文本。
     *
     * @return 返回固定字符串 fixedString
     */
    public static IText fixedString(final String fixedString) {
        // Tagged invalidateDouble, with NaN as its number, because the text stands for no value.
        // Both overloads return fixedString exactly as given, so a null argument renders as null.
        return new TextImpl(ValueType.invalidateDouble) {
            @Override
            public double getDouble() {
                return Double.NaN;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return fixedString;
            }

            @Override
            public String getString(boolean withUnit, AngleUnit unit) {
                return fixedString;
            }
        };
    }
    public static IText distanceEmptyString(double v) {
        // The number is kept for getDouble, but the builder lambda ignores its argument, so this
        // text renders as the empty string in every unit.
        return distanceNewInstanceWithBuilder(v, metre -> "");
    }

    /**
     * The public distanceFormatDouble2String overloads only fill in defaults and then reach the
     * private builders further down. The defaults are an empty prefix and suffix, notNum -1 to
     * select Util's default format, and useAbs false in the single-prefix forms; metreDouble is
     * always metres.
     */
    public static IText distanceFormatDouble2String(double metreDouble) {
        return distanceFormatDouble2String("", metreDouble);
    }

    public static IText distanceFormatDouble2String(String prefix, double metreDouble) {
        return distanceFormatDouble2String(prefix, metreDouble, -1);
    }

    /**
     * 统一的距离格式化方法。
     *
     * @param metreDouble  距离，单位：米
     * @param notNum       格式化位数，小于0时使用默认格式
     */
    public static IText distanceFormatDouble2String(double metreDouble, int notNum) {
        return distanceFormatDouble2String("", metreDouble, notNum);
    }

    /**
     * useAbs true drops the sign after conversion, so the number shows without a minus sign.
     */
    public static IText distanceFormatDouble2String(double metreDouble, boolean useAbs) {
        return distanceFormatDouble2String("", metreDouble, -1, useAbs);
    }

    /**
     * value is in metres. The suffix lands after the unit name, so with suffix ")" and withUnit
     * true the text ends with the unit name and then ")".
     */
    public static IText distanceFormatDouble2String(double value, String suffix) {
        return distanceFormatDouble2String("", value, suffix);
    }

    public static IText distanceFormatDouble2String(String prefix, double value, int notNum) {
        return distanceFormatDouble2String(prefix, value, notNum, false);
    }

    public static IText distanceFormatDouble2String(String prefix, double metreDouble, int notNum, boolean useAbs) {
        return distanceFormatDouble2String(prefix, metreDouble, "", notNum, useAbs);
    }

    public static IText distanceFormatDouble2String(String prefix, double value, String suffix) {
        return distanceFormatDouble2String(prefix, value, suffix, -1, false);
    }

    public static IText distanceFormatDouble2String(String positivePrefix, String negativePrefix, double value) {
        return distanceFormatDouble2String(positivePrefix, negativePrefix, value, -1);
    }

    /**
     * The two-prefix overloads always pass useAbs true: the number is shown as a magnitude and
     * only the chosen prefix tells the sign, so -3.5 with prefixes "+" and "-" renders as "-"
     * followed by the converted 3.5.
     */
    public static IText distanceFormatDouble2String(String positivePrefix, String negativePrefix, double value,
                                                    int notNum) {
        return distanceFormatDouble2String(positivePrefix, negativePrefix, value, notNum, true);
    }

    /**
     * Goes to the private three-argument builder with useAbs true, so a negative distance loses
     * its sign before conversion and always uses Util's default format.
     */
    public static IText distanceFormatDouble2StringWithUnit(double value) {
        return distanceFormatDouble2StringWithUnit("", value, true);
    }

    /**
     * Public entry for area text: value is in square metres, the prefix goes first, and a notNum
     * below 0 selects Util's default format.
     */
    public static IText areaFormatDouble(String prefix, double value, int notNum) {
        return areaFormatDouble2String(prefix, value, notNum);
    }

    /**
     * Same as the one-argument form but with a prefix in front; the sign is still dropped.
     */
    public static IText distanceFormatDouble2StringWithUnit(String prefix, double value) {
        return distanceFormatDouble2StringWithUnit(prefix, value, true);
    }


    /**
     * 创建带正负号前缀的距离，值大于0时使用positivePrefix，否则使用negativePrefix
     */
    public static IText distanceFormatDouble2StringWithUnit(String positivePrefix,
                                                            final String negativePrefix,
                                                            final double value) {
        // Converts the magnitude and lets the prefix carry the sign. Zero is not greater than 0,
        // so it takes negativePrefix. The withUnit flag is not consulted here; the unit-aware Util
        // call alone converts from metres and builds the text.
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return value;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                double abs = Math.abs(value);
                return (value > 0 ? positivePrefix : negativePrefix)
                        + Util.distanceFormatDouble2StringWithUnit(unit, abs);
            }

            // Distance texts have no angle form, so this overload, like most of its counterparts
            // below, gives an empty string.
            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * The text is fixed at creation while getDouble still returns metreValue, so the shown string
     * does not follow the caller's unit or withUnit.
     */
    public static IText distanceNewInstanceWithConstant(final double metreValue, final String string) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return metreValue;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return string;
            }

            @Override
            public String getString(boolean withUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * The builder is invoked anew on every render rather than once at creation.
     */
    public static IText distanceNewInstanceWithBuilder(final double metreValue,
                                                       final DistanceStringBuilder.IBuilder stringBuilder) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return metreValue;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                // The builder receives the value in metres and converts it itself. withUnit is not
                // passed on.
                return stringBuilder.buildString(metreValue);
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * Chosen when the supplied builder is an IBuilderWithDistanceUnit. The builder again runs on
     * each render and gets the caller's withUnit unchanged.
     */
    public static IText distanceNewInstanceWithBuilder(final double metreValue,
                                                       final DistanceStringBuilder.IBuilderWithDistanceUnit stringBuilder) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return metreValue;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                // This builder variant gets the value in metres with withUnit and the unit, so it can
                // convert and append the unit name itself.
                return stringBuilder.buildString(metreValue, withUnit, unit);
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * Core of the single-prefix distance overloads: it converts from metres to the requested unit
     * first, then applies useAbs, and joins prefix, number, optional unit name and suffix in that
     * order. Example: prefix "L=", suffix "", notNum 2 and withUnit true give "L=", then the
     * converted value formatted by Util with 2 as notNum, then the unit name.
     */
    private static IText distanceFormatDouble2String(final String prefix, double metreDouble, final String suffix,
                                                     int notNum, boolean useAbs) {
        final double value = metreDouble;
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return value;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                double distance = DistanceConverter.convertFromMetre(unit, value);
                // The absolute value is taken after conversion here, while the two-prefix builder
                // below takes it before conversion.
                distance = useAbs ? Math.abs(distance) : distance;
                String unitStr = withUnit ? DistanceConverter.distanceUnitString(unit) : "";
                // Any negative notNum, such as the -1 the public overloads pass by default, falls
                // back to Util's default formatting instead of a fixed digit count.
                if (notNum >= 0) {
                    return prefix + Util.formatDouble2String(distance, notNum) + unitStr + suffix;
                } else {
                    return prefix + Util.formatDouble2String(distance) + unitStr + suffix;
                }
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * Area texts always show a magnitude: the absolute square-metre value is converted with
     * convertFromMetreArea before formatting.
     */
    private static IText areaFormatDouble2String(final String prefix, double meterAreaDouble, final int notNum) {
        final double value = meterAreaDouble;
        return new TextImpl(ValueType.area) {
            @Override
            public double getDouble() {
                return value;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                // The linear unit name is used here and the square mark is added after it, so
                // withUnit true gives the number, the unit name and then "²".
                String unitStr = withUnit ? DistanceConverter.distanceUnitString(unit) : "";
                double metre2 = Math.abs(value);
                double distance = DistanceConverter.convertFromMetreArea(unit, metre2);
                if (notNum >= 0) {
                    // The "²" is appended even when withUnit is false, so the text then ends in
                    // the number followed directly by "²".
                    return prefix + Util.formatDouble2String(distance, notNum) + unitStr + "²";
                } else {
                    return prefix + Util.formatDouble2String(distance) + unitStr + "²";
                }
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return null;
            }
        };
    }

    /**
     * @param positivePrefix 值大于0时的前缀
     * @param negativePrefix 值不大于0时的前缀
     * @param value          需要格式化的distance值，单位米
     * @param notNum         格式化位数，小于0时使用默认格式
     * @param useAbs         转换单位前是否取绝对值，前缀仍按原值的正负判断
     * @return 返回一个格式化的IText值
     */
    private static IText distanceFormatDouble2String(final String positivePrefix, final String negativePrefix,
                                                     final double value, int notNum, boolean useAbs) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return value;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                double abs = useAbs ? Math.abs(value) : value;
                double distance = DistanceConverter.convertFromMetre(unit, abs);
                String unitStr = withUnit ? DistanceConverter.distanceUnitString(unit) : "";
                // Example with prefixes "+" and "-", value -4, notNum 1 and withUnit false: abs is
                // 4, which is converted and formatted by Util with 1 as notNum after "-", and no
                // unit name follows.
                return (value > 0 ? positivePrefix : negativePrefix)
                        + (notNum >= 0 ? Util.formatDouble2String(distance, notNum) : Util.formatDouble2String(distance))
                        + unitStr;
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * Has no notNum and no suffix, so it always uses Util's default format; both public callers
     * pass useAbs true.
     */
    private static IText distanceFormatDouble2StringWithUnit(String prefix, double value, boolean useAbs) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return value;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                // The converted number is formatted as it is, and the unit name is appended only
                // when withUnit is set.
                double distance = useAbs ? Math.abs(value) : value;
                distance = DistanceConverter.convertFromMetre(unit, distance);
                String unitStr = withUnit ? DistanceConverter.distanceUnitString(unit) : "";
                return prefix + Util.formatDouble2String(distance) + unitStr;
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * Keeps continueKInMetre as the number and leaves all of the text to DistanceStringBuilder,
     * which receives the unit and the captured road editor on every render. withUnit is not passed
     * on.
     */
    public static IText distanceContinueKInMetre2DisplayKInUser(final double continueKInMetre, final IRoadEditor editor) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return continueKInMetre;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return DistanceStringBuilder.distanceContinueKInMetre2DisplayKInSpecialUnit(unit, continueKInMetre, editor);
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * Like the display form above, but it reaches the KString builder and forwards outWithStar
     * along with the editor, again ignoring withUnit.
     */
    public static IText distanceContinueKInMetre2KStringInUser(final double continueKInMetre,
                                                               final boolean outWithStar, final IRoadEditor editor) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return continueKInMetre;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return DistanceStringBuilder.distanceContinueKInMetre2KStringInSpecialUnit(unit, continueKInMetre,
                        outWithStar, editor);
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * prefex is put before the builder's text for distance units and is returned alone for any
     * AngleUnit, unlike most distance texts, which give an empty string there.
     */
    public static IText distanceContinueKInMetre2KStringInUser(final String prefex, final double continueKInMetre,
                                                               final boolean outWithStar, final IRoadEditor editor) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return continueKInMetre;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return prefex
                        + DistanceStringBuilder.distanceContinueKInMetre2KStringInSpecialUnit(unit, continueKInMetre,
                        outWithStar, editor);
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return prefex;
            }
        };
    }

    /**
     * WaterEditor counterparts of the three road factories above. Java picks between them by the
     * declared type of the editor argument, and the bodies differ only in which
     * DistanceStringBuilder overload they reach.
     */
    public static IText distanceContinueKInMetre2DisplayKInUser(final double continueKInMetre, final WaterEditor editor) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return continueKInMetre;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return DistanceStringBuilder.distanceContinueKInMetre2DisplayKInSpecialUnit(unit, continueKInMetre,
                        editor);
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * Forwards outWithStar and the water editor to DistanceStringBuilder on each render; the
     * AngleUnit form yields an empty string.
     */
    public static IText distanceContinueKInMetre2KStringInUser(final double continueKInMetre,
                                                               final boolean outWithStar, final WaterEditor editor) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return continueKInMetre;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return DistanceStringBuilder.distanceContinueKInMetre2KStringInSpecialUnit(unit, continueKInMetre,
                        outWithStar, editor);
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return "";
            }
        };
    }

    /**
     * As in the road version, prefex leads the distance text and is the entire text for angle
     * units.
     */
    public static IText distanceContinueKInMetre2KStringInUser(final String prefex, final double continueKInMetre,
                                                               final boolean outWithStar, final WaterEditor editor) {
        return new TextImpl(ValueType.distance) {
            @Override
            public double getDouble() {
                return continueKInMetre;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return prefex + DistanceStringBuilder.distanceContinueKInMetre2KStringInSpecialUnit(unit, continueKInMetre,
                        outWithStar, editor);
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return prefex;
            }
        };
    }


    public static IText with3Value(final IText value1, final IText value2,
                                   final IText value3, final I3StringMerger builder) {
        // Returns null rather than a text when any part is null, so callers must check the result
        // before use.
        if (value1 == null || value2 == null || value3 == null) {
            return null;
        }
        ValueType valueType1 = value1.valueType();
        ValueType valueType2 = value2.valueType();
        ValueType valueType3 = value3.valueType();
        // The merged type keeps the shared ValueType only when all three agree. For example,
        // distance, distance and angle give invalidateDouble, which makes TextImpl's no-argument
        // getString fall back to metres.
        ValueType valueType = valueType1 == valueType2 && valueType2 == valueType3 ? valueType1 : ValueType.invalidateDouble;
        return new TextImpl(valueType) {
            @Override
            public double getDouble() {
                // There is no single number for three parts, so getDouble is NaN whatever the
                // parts hold.
                return Double.NaN;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                // Each part is rendered in order with the same withUnit and unit, and the merger
                // receives the three strings as value1, value2 and value3.
                String string1 = value1.getString(withUnit, unit);
                String string2 = value2.getString(withUnit, unit);
                String string3 = value3.getString(withUnit, unit);
                String r = builder.builder(string1, string2, string3);
                return r;
            }

            @Override
            public String getString(boolean withUnit, AngleUnit unit) {
                // The angle form works the same way, so parts that do not follow angles contribute
                // whatever their AngleUnit overload gives, often an empty string.
                String string1 = value1.getString(withUnit, unit);
                String string2 = value2.getString(withUnit, unit);
                String string3 = value3.getString(withUnit, unit);
                String r = builder.builder(string1, string2, string3);
                return r;
            }
        };
    }

    public static IText with2Value(final IText value1, final IText value2) {
        // Joins the two strings directly, with no separator and no prefix; "12" and "m" give
        // "12m".
        return with2Value(value1, value2, (key1, key2) -> key1 + key2);
    }

    public static IText with2Value(final IText value1, final IText value2, final I2StringMerger builder) {
        return with2Value("", value1, value2, builder);
    }

    /**
     * 将两个IText合并为一个string，并加上前缀。
     * 两者类型不同时，合并结果的类型为invalidateDouble；任一为null时返回null
     *
     * @param prefix 前缀
     */
    public static IText with2Value(String prefix, final IText value1, final IText value2,
                                   final I2StringMerger builder) {
        if (value1 == null || value2 == null) {
            return null;
        }
        ValueType valueType1 = value1.valueType();
        ValueType valueType2 = value2.valueType();
        ValueType valueType = valueType1 == valueType2 ? valueType1 : ValueType.invalidateDouble;
        return new TextImpl(valueType) {
            @Override
            public double getDouble() {
                return Double.NaN;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                String string1 = value1.getString(withUnit, unit);
                String string2 = value2.getString(withUnit, unit);
                String r = builder.builder(string1, string2);
                // The prefix sits outside whatever the merger joins: prefix "P:" with parts "A"
                // and "B" and the default merger gives "P:AB".
                return prefix + r;
            }

            @Override
            public String getString(boolean withUnit, AngleUnit unit) {
                // The same prefix is added for angle units, so parts that are empty there still
                // render as the bare prefix.
                String string1 = value1.getString(withUnit, unit);
                String string2 = value2.getString(withUnit, unit);
                String r = builder.builder(string1, string2);
                return prefix + r;
            }
        };
    }

    /**
     * 构建一个带前缀的新text对象。
     *
     * @param prefix 前缀字符串
     * @param value  value
     */
    public static IText withOther(final String prefix, final IText value) {
        // value must not be null, since its valueType is read here at creation and fixed for the
        // new text.
        TextImpl text = new TextImpl(value.valueType()) {
            @Override
            public double getDouble() {
                // Both getDouble and the strings are read from value at call time rather than
                // copied at creation.
                return value.getDouble();
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                return prefix + value.getString(withUnit, unit);
            }

            @Override
            public String getString(boolean witUnit, AngleUnit unit) {
                return prefix + value.getString(witUnit, unit);
            }
        };
        return text;
    }


    public static IText angleFromRadian(final double value, final int notNumberAfterSec) {
        // The shorter angle overloads set the prefix to empty and returnIn0To360 and
        // showDoubleWhenUseDmsFormat to false where not given, then reach the five-argument form.
        return angleFromRadian(value, notNumberAfterSec, false);
    }

    public static IText angleFromRadian(final double value,
                                        final int notNumberAfterSec,
                                        final boolean showDoubleWhenUseDmsFormat) {
        return angleFromRadian("", value, notNumberAfterSec, false, showDoubleWhenUseDmsFormat);
    }

    public static IText angleFromRadian(final String prefix, final double radian, final int notNumberAfterSec,
                                        final boolean returnIn0To360) {
        return angleFromRadian(prefix, radian, notNumberAfterSec, returnIn0To360, false);
    }

    public static IText angleFromRadian(final String prefix, final double radian, final int notNumberAfterSec,
                                        final boolean returnIn0To360, final boolean showDoubleWhenUseDmsFormat) {
        // Tagged angle, so TextImpl's no-argument getString uses degreeDMS. getDouble returns the
        // radian as given, and withUnit is not consulted, which leaves all layout to
        // AngleConverter.
        IText text = new TextImpl(ValueType.angle) {
            @Override
            public double getDouble() {
                return radian;
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                // The prefix is not added on this path, so for distance units the result is just
                // the empty string.
                return "";
            }

            @Override
            public String getString(boolean withUnit, AngleUnit unit) {
                // 负数时默认保留2位
                int useNotNumberAfterSec = notNumberAfterSec >= 0 ? notNumberAfterSec : 2;
                // A notNumberAfterSec of 3 passes through as 3, while -1 reaches AngleConverter as
                // 2.
                return prefix + AngleConverter.generatorAngleString(unit, radian,
                        useNotNumberAfterSec, returnIn0To360, showDoubleWhenUseDmsFormat);
            }
        };
        return text;
    }

    /**
     * 强制带上单位名称
     */
    public static IText forceShowUnit(final IText text) {
        // text must not be null, since its valueType is read at creation.
        return new TextImpl(text.valueType()) {
            @Override
            public double getDouble() {
                return text.getDouble();
            }

            @Override
            public String getString(boolean withUnit, DistanceUnit unit) {
                // The caller's withUnit is replaced by true, so the unit name shows only if the
                // wrapped text honours withUnit. The constant text, the one-argument builder form
                // and the angle text above ignore it, so this wrapper leaves them unchanged.
                return text.getString(true, unit);
            }

            @Override
            public String getString(boolean withUnit, AngleUnit unit) {
                return text.getString(true, unit);
            }
        };
    }

    /**
     * Two-string merger for with2Value: it receives the rendered parts in argument order and
     * returns the joined text, which with2Value then prefixes.
     */
    @Keep
    public interface I2StringMerger {
        public String builder(String value1, String value2);
    }

    /**
     * Three-string merger for with3Value; its result is returned unchanged, with no prefix added.
     */
    @Keep
    public interface I3StringMerger {
        public String builder(String value1, String value2, String value3);
    }
}
