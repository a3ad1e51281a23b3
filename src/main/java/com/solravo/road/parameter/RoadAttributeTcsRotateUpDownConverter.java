/*
 * Reads and writes a road's tunnel-section rotate/lift setting: a type from 0 to 3, plus a minimum
 * and maximum slope for type 2. The import checks each non-blank line's field count against its
 * leading type and then sets the type on the road, so a later line overwrites an earlier one.
 * Nothing is cleared first, so a failure leaves values set by earlier lines in place. It returns
 * an empty string on success, or a message with the road name and 1-based line number. The export
 * writes a single line for types 0 to 3.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.Road;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

@Keep
public class RoadAttributeTcsRotateUpDownConverter  {

    public static String importTcsRotateUpDown(String textValue, final Road road) {
        String result = "";

        if (StringUtil.isEmpty(textValue)) {
            return result;
        }

        int lineNumberIndex = 0;
        final String[] lineArray = textValue.split("\\r\\n|\\r|\\n", -2);
        try {
            for (String line : lineArray) {
                // Counted before the blank check, so messages report the line's position in the
                // text.
                ++lineNumberIndex;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                line = line.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");
                // Fields are split on ASCII or full-width commas after trimming spaces, tabs and
                // full-width spaces; the negative limit keeps trailing empty fields.
                final String[] pieceArray = line.split("[,，]", -2);
                // The first field must be an integer type. Types 0, 1 and 3 need exactly one field
                // and type 2 exactly three, for example "2,-0.02,0.02"; other integers pass these
                // checks with any field count.
                if (Integer.parseInt(pieceArray[0]) == 0 && pieceArray.length != 1) {
                    result = road.getName() + "，隧道断面旋转抬降参数，导入失败，原因：第" + lineNumberIndex + "行，应该只有一个0";
                    break;
                }else if(Integer.parseInt(pieceArray[0]) == 1 && pieceArray.length != 1) {
                    result = road.getName() + "，隧道断面旋转抬降参数，导入失败，原因：第" + lineNumberIndex + "行，应该只有一个1";
                    break;
                }else if(Integer.parseInt(pieceArray[0]) == 2 && pieceArray.length != 3) {
                    result = road.getName() + "，隧道断面旋转抬降参数，导入失败，原因：第" + lineNumberIndex + "行，应该是2，最小横坡，最大横坡";
                    break;
                }else if(Integer.parseInt(pieceArray[0]) == 3 && pieceArray.length != 1) {
                    result = road.getName() + "，隧道断面旋转抬降参数，导入失败，原因：第" + lineNumberIndex + "行，应该只有一个3";
                    break;
                }
                switch (Integer.parseInt(pieceArray[0])){
                    case 0:
                    // Any type outside 0 to 3 is stored as 0.
                    default:
                        road.setTcsRotateUpDownType(0);
                        break;
                    case 1:
                        road.setTcsRotateUpDownType(1);
                        break;
                    case 2:
                        road.setTcsRotateUpDownType(2);
                        // Slopes are set only for type 2; the other types leave any earlier slope
                        // values on the road.
                        road.setMinTcsRotateSlope(Double.parseDouble(pieceArray[1]));
                        road.setMaxTcsRotateSlope(Double.parseDouble(pieceArray[2]));
                        break;
                    case 3:
                        road.setTcsRotateUpDownType(3);
                        break;
                }

            }

            if ("".equals(result)) {
                return result;
            }
        } catch (NumberFormatException ex) {
            // Non-integer type text or non-numeric slopes end here, keeping whatever earlier lines
            // already set.
            result = road.getName() + "，隧道断面旋转抬降参数，导入失败，原因：第" + lineNumberIndex + "行，发现非数字字符串";
        }
        return result;
    }

    public static String exportTcsRotateUpDown(final Road road) {
        StringBuilder exportString = new StringBuilder();

        // A stored type outside 0 to 3 matches no case and yields an empty string.
        switch (road.getTcsRotateUpDownType()){
            case 0:
                exportString.append("0").append("\r\n");
                break;
            case 1:
                exportString.append("1").append("\r\n");
                break;
            case 2:
                exportString.append("2").append(",")
                        .append(Util.formatDouble2StringDotAuto(road.getMinTcsRotateSlope())).append(",")
                        .append(Util.formatDouble2StringDotAuto(road.getMaxTcsRotateSlope())).append("\r\n");
                break;
            case 3:
                exportString.append("3").append("\r\n");
                break;
        }

        return exportString.toString();
    }

}
