/*
 * Loads and saves a road's subway parameters as text lines. Import handles two forms: lines ending
 * in ";" carry a named key and value, and other lines carry two, six or seven bare numbers. Import
 * changes only the fields a line names and clears nothing. Lines applied before an error stay
 * applied. Export writes only the ten named keys, so the reference-point and rotation values that
 * bare-number lines set are not part of its output.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.Road;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

@Keep
public class RoadAttributeSubwayConverter {
    /**
     * Returns "" on success or empty input, and otherwise a message naming the road and the
     * 1-based line that failed.
     */
    public static String importSubwayParameters(String inputText, Road road) {
        String message = "";
        if (StringUtil.isEmpty(inputText)) {
            return message;
        }
        int lineNo = 0;
        try {
            String[] lines = inputText.split("\r\n|\r|\n", -2);
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                lineNo++;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                //去除首尾空格和制表符
                line = line.replaceAll("(^[ \t\u3000]*)|([ \t\u3000]*$)", "");
                // Named rows look like "SegmentWidth,1.2;". Splitting also on ";" leaves an empty
                // third column, which makes the expected count 3.
                if (line.endsWith(";")) {
                    String[] columns = line.split("[,，;]", -2);
                    if (columns.length != 3) {
                        message = road.getName() + "，导入失败，原因：第" + lineNo + "行，" + line;
                        break;
                    }
                    // Keys must match exactly, including case. Unknown keys are ignored, so files
                    // carrying extra keys still import.
                    switch (columns[0]) {
                        case "CenterVerHd":
                            road.setSubwayCenterVerHd(StringUtil.parse2Double(columns[1]));
                            break;
                        case "CenterRulerHd":
                            road.setSubwayCenterRulerHd(StringUtil.parse2Double(columns[1]));
                            break;
                        case "MileageThreshold":
                            road.setSubwayMileageThreshold(StringUtil.parse2Double(columns[1]));
                            break;
                        case "SegmentWidth":
                            road.setSubwaySegmentWidth(StringUtil.parse2Double(columns[1]));
                            break;
                        case "SegmentInnerDiameter":
                            road.setSubwaySegmentInnerDiameter(StringUtil.parse2Double(columns[1]));
                            break;
                        case "SegmentThickness":
                            road.setSubwaySegmentThickness(StringUtil.parse2Double(columns[1]));
                            break;
                        case "FeatureOptimize":
                            // Optimisation is on only when the parsed value equals 1. Export
                            // writes 1 or 0 for this key.
                            road.setSubwayFeatureOptimize(StringUtil.parse2Int(columns[1], 1) == 1);
                            break;
                        case "FeatureOptimizeThreshold":
                            road.setSubwayFeatureOptimizeThreshold(StringUtil.parse2Double(columns[1]));
                            break;
                        case "SubwayScanMiddleBase":
                            road.setSubwayScanMiddleBase(StringUtil.parse2Int(columns[1], 0));
                            break;
                        case "SubwayScanHeightBase":
                            road.setSubwayScanHeightBase(StringUtil.parse2Int(columns[1], 0));
                            break;
                        default:
                            break;
                    }
                } else {
                    String[] columns = line.split("[,，]", -2);
                    // A whitespace-only line becomes empty after trimming, splits into one column
                    // and is rejected here.
                    if ((columns.length != 7) && (columns.length != 6) && (columns.length != 2)) {
                        message = road.getName() + "，地铁常用参数，导入失败，原因：第" + lineNo + "行，元素个数必须为7,6或2。" + line;
                        break;
                    }
                    // Seven numbers set the front and rear reference points from three values
                    // each, and then the initial rotation.
                    if (columns.length == 7) {
                        road.setTbmFrontReferencePoint(Double.parseDouble(columns[0]), Double.parseDouble(columns[1]), Double.parseDouble(columns[2]));
                        road.setTbmRearReferencePoint(Double.parseDouble(columns[3]), Double.parseDouble(columns[4]), Double.parseDouble(columns[5]));
                        road.setTbmInitRotate(Double.parseDouble(columns[6]));
                    } else if (columns.length == 6) {
                        road.setTbmFrontReferencePoint(Double.parseDouble(columns[0]), Double.parseDouble(columns[1]), Double.parseDouble(columns[2]));
                        road.setTbmRearReferencePoint(Double.parseDouble(columns[3]), Double.parseDouble(columns[4]), Double.parseDouble(columns[5]));
                        // The six-number form sets the same two points and resets the rotation to
                        // 0 instead of leaving the previous value.
                        road.setTbmInitRotate(0);
                    } else {
                        // The two-number form sets the same two fields as the CenterVerHd and
                        // CenterRulerHd keys.
                        road.setSubwayCenterVerHd(Double.parseDouble(columns[0]));
                        road.setSubwayCenterRulerHd(Double.parseDouble(columns[1]));
                    }
                }
            }
            if ("".equals(message)) {
                return message;
            }
        } catch (NumberFormatException e) {
            // Only Double.parseDouble failures in the bare-number branch are caught here. Values
            // in keyed rows go through StringUtil's parse helpers.
            message = road.getName() + "，地铁常用参数，导入失败，原因：第" + lineNo + "行，发现非数字字符串";
        }
        return message;
    }

    /**
     * Every line ends in ";", so re-importing this text always takes the keyed branch and sets all
     * ten fields.
     */
    public static String exportSubwayParameters(Road road) {
        return "CenterVerHd," + Util.formatDouble2StringDotAuto(road.getSubwayCenterVerHd()) + ";\r\n" +
                "CenterRulerHd," + Util.formatDouble2StringDotAuto(road.getSubwayCenterRulerHd()) + ";\r\n" +
                "MileageThreshold," + Util.formatDouble2StringDotAuto(road.getSubwayMileageThreshold()) + ";\r\n" +
                "SegmentWidth," + Util.formatDouble2StringDotAuto(road.getSubwaySegmentWidth()) + ";\r\n" +
                "SegmentInnerDiameter," + Util.formatDouble2StringDotAuto(road.getSubwaySegmentInnerDiameter()) + ";\r\n" +
                "SegmentThickness," + Util.formatDouble2StringDotAuto(road.getSubwaySegmentThickness()) + ";\r\n" +
                "FeatureOptimize," + (road.isSubwayFeatureOptimize() ? "1" : "0") + ";\r\n" +
                "FeatureOptimizeThreshold," + Util.formatDouble2StringDotAuto(road.getSubwayFeatureOptimizeThreshold()) + ";\r\n" +
                "SubwayScanMiddleBase," + road.getSubwayScanMiddleBase() + ";\r\n" +
                "SubwayScanHeightBase," + road.getSubwayScanHeightBase() + ";\r\n";
    }
}
