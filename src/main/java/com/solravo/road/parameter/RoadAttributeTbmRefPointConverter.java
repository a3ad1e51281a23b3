/*
 * Converts a road's shield-machine reference data between comma-separated text and the Road model.
 * importTbmRefPoint first empties the road's reference-point list, then fills the road from the
 * text. exportTbmRefPoint writes the data back in the same layout. The import returns an empty
 * string on success, or a message naming the road and the 1-based line that failed. The export's
 * first line always has seven fields and each later line four, so its output re-imports through
 * the seven-field and four-field branches.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TbmReferencePoint;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

@Keep
public class RoadAttributeTbmRefPointConverter  {

    public static String importTbmRefPoint(String textValue, final Road road) {
        String result = "";
        road.getTbmReferencePointList().clear();

        if (StringUtil.isEmpty(textValue)) {
            return result;
        }

        int lineNumberIndex = 0;
        final String[] lineArray = textValue.split("\\r\\n|\\r|\\n", -2);
        try {
            for (String line : lineArray) {
                // Incremented before the blank check, so blank lines still count and the line
                // number in a message matches the text.
                ++lineNumberIndex;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                // Strips spaces, tabs and full-width spaces from both ends before the field split.
                line = line.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");
                // Splits on ASCII or full-width commas; the negative limit keeps trailing empty
                // fields, so "1,2,3," yields four pieces and the empty last one then fails number
                // parsing.
                final String[] pieceArray = line.split("[,，]", -2);
                // Only 4, 6 or 7 fields are accepted; any other count clears the list and stops at
                // this line.
                if (pieceArray.length != 4 && pieceArray.length != 6 && pieceArray.length != 7) {
                    road.getTbmReferencePointList().clear();
                    result = road.getName() + "，盾构机特征点，导入失败，原因：第" + lineNumberIndex + "行，元素个数必须为4";
                    break;
                }

                // Seven fields are front x, y, z, rear x, y, z and initial rotation; a later six-
                // or seven-field line overwrites these values.
                if (pieceArray.length == 7) {
                    road.setTbmFrontReferencePoint(Double.parseDouble(pieceArray[0]), Double.parseDouble(pieceArray[1]), Double.parseDouble(pieceArray[2]));
                    road.setTbmRearReferencePoint(Double.parseDouble(pieceArray[3]), Double.parseDouble(pieceArray[4]), Double.parseDouble(pieceArray[5]));
                    road.setTbmInitRotate(Double.parseDouble(pieceArray[6]));
                }else if (pieceArray.length == 6) {
                    road.setTbmFrontReferencePoint(Double.parseDouble(pieceArray[0]), Double.parseDouble(pieceArray[1]), Double.parseDouble(pieceArray[2]));
                    road.setTbmRearReferencePoint(Double.parseDouble(pieceArray[3]), Double.parseDouble(pieceArray[4]), Double.parseDouble(pieceArray[5]));
                    // Six fields set the same two points and reset rotation to 0.
                    road.setTbmInitRotate(0);
                }else{
                    // Four fields append a named point with three coordinates to the list.
                    road.getTbmReferencePointList().add(pieceArray[0], Double.parseDouble(pieceArray[1]), Double.parseDouble(pieceArray[2]), Double.parseDouble(pieceArray[3]));
                }
            }
            if ("".equals(result)) {
                return result;
            }
        } catch (NumberFormatException ex) {
            road.getTbmReferencePointList().clear();
            result = road.getName() + "，盾构机特征点，导入失败，原因：第" + lineNumberIndex + "行，发现非数字字符串";
        }
        return result;
    }

    public static String exportTbmRefPoint(Road road) {
        StringBuilder exportString = new StringBuilder();

        BasePoint frontReferencePoint = road.getTbmFrontReferencePoint();
        BasePoint rearReferencePoint = road.getTbmRearReferencePoint();
        // A missing front or rear point is written as zeros, so the first line keeps seven fields;
        // rotation is formatted separately through formatDouble2String with 8 as its second
        // argument.
        exportString.append(Util.formatDouble2StringDotAuto(frontReferencePoint == null ? 0 : frontReferencePoint.getX())).append(",")
                .append(Util.formatDouble2StringDotAuto(frontReferencePoint == null ? 0 : frontReferencePoint.getY())).append(",")
                .append(Util.formatDouble2StringDotAuto(frontReferencePoint == null ? 0 : frontReferencePoint.getZ())).append(",")
                .append(Util.formatDouble2StringDotAuto(rearReferencePoint == null ? 0 : rearReferencePoint.getX())).append(",")
                .append(Util.formatDouble2StringDotAuto(rearReferencePoint == null ? 0 : rearReferencePoint.getY())).append(",")
                .append(Util.formatDouble2StringDotAuto(rearReferencePoint == null ? 0 : rearReferencePoint.getZ())).append(",")
                .append(Util.formatDouble2String(road.getTbmInitRotate(), 8)).append("\r\n");

        for (int i = 0; i < road.getTbmReferencePointList().size(); ++i) {
            TbmReferencePoint tbmReferencePoint = road.getTbmReferencePointList().get(i);
            // Commas, full-width commas and line breaks in names become "-", so a name cannot
            // split its line or add a field on re-import.
            exportString.append(tbmReferencePoint.getName().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(Util.formatDouble2StringDotAuto(tbmReferencePoint.getX())).append(",")
                    .append(Util.formatDouble2StringDotAuto(tbmReferencePoint.getY())).append(",")
                    .append(Util.formatDouble2StringDotAuto(tbmReferencePoint.getZ())).append("\r\n");
        }
        return exportString.toString();
    }

}
