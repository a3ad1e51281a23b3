/*
 * Reads and writes point lists as comma-separated lines of six, seven or eight fields, where the
 * first field is a point type 0, 1 or 2. Both import entry points lead to the four-argument
 * readControlPoint. It can clear the target PointArray first, then checks each line and adds only
 * rows whose type equals Point.CONTROL. exportPoints writes every point back as an eight-field
 * row. Parsing stops at the first bad line and returns a message, or an empty string on success.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.Point;
import cn.fenralio.surveyor.model.base.PointArray;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.utils.StringUtil;

@Keep
public class RoadAttributeControlPointConverter {

    /**
     * 导入点数据
     */
    public static String importControlPoint(String ptString, Road road) {
        // Replaces the road's control points, because the three-argument overload passes clear as
        // true.
        return readControlPoint(ptString, road.getName(), road.getControlPointList());
    }

    /**
     * 读取点数据
     *
     * @param ptString 点字符串
     * @param roadName 线路名
     * @param ptArray  点数组
     */
    public static String readControlPoint(String ptString, String roadName, PointArray ptArray) {
        return readControlPoint(ptString, roadName, ptArray, true);
    }

    /**
     * 读取点数据
     *
     * @param ptString 点字符串
     * @param roadName 线路名
     * @param ptArray  点数组
     * @param clear    添加前是否清除
     */
    public static String readControlPoint(String ptString, String roadName, PointArray ptArray, boolean clear) {
        if (clear) {
            // Clearing comes before the empty-input check, so empty text with clear set empties
            // the array; rows added before a failing line stay.
            ptArray.clear();
        }

        int lineNum = 0;
        String errorString = "";

        if (StringUtil.isEmpty(ptString))
            return errorString;

        try {
            String[] lines = ptString.split("\r\n|\r|\n", -2);
            for (String line : lines) {
                lineNum++;

                if (StringUtil.isEmpty(line))
                    continue;

                // Lines whose first non-blank character is # are skipped as comments; they still
                // count toward lineNum.
                if (line.trim().startsWith("#"))
                    continue;

                line = line.replaceAll("(^[ \t\u3000]*)|([ \t\u3000]*$)", "");

                String[] tokens = line.split("[,，]", -2);
                if (tokens.length != 6 && tokens.length != 7 && tokens.length != 8) {
                    errorString = roadName + "，点数据，导入失败，原因：第" + lineNum + "行，元素个数必须为6,7或8";
                    break;
                }

                // A non-integer first field throws here and is reported as a non-numeric string
                // rather than as a bad type.
                if (Integer.parseInt(tokens[0]) != 0 && Integer.parseInt(tokens[0]) != 1
                        && Integer.parseInt(tokens[0]) != 2) {
                    errorString = roadName + "，点数据，导入失败，原因：第" + lineNum + "行，第一个元素必须是0或1或2";
                    break;
                }

                // 只导入控制点，其他类型跳过
                if (tokens.length == 6) {
                    // Six-field rows have no code column: an empty string fills the slot that
                    // longer rows take from tokens[2], and the coordinates start at tokens[2].
                    if (Integer.parseInt(tokens[0]) == Point.CONTROL)
                        ptArray.add(Integer.parseInt(tokens[0]), tokens[1], "", Double.parseDouble(tokens[2]),
                                Double.parseDouble(tokens[3]), Double.parseDouble(tokens[4]),
                                tokens[5]);
                } else if (tokens.length == 7) {
                    if (Integer.parseInt(tokens[0]) == Point.CONTROL)
                        ptArray.add(Integer.parseInt(tokens[0]), tokens[1], tokens[2], Double.parseDouble(tokens[3]),
                                Double.parseDouble(tokens[4]), Double.parseDouble(tokens[5]),
                                tokens[6]);
                } else {
                    // Eight-field rows also pass tokens[7], the column that export fills from
                    // getTime().
                    if (Integer.parseInt(tokens[0]) == Point.CONTROL)
                        ptArray.add(Integer.parseInt(tokens[0]), tokens[1], tokens[2], Double.parseDouble(tokens[3]),
                                Double.parseDouble(tokens[4]), Double.parseDouble(tokens[5]),
                                tokens[6], tokens[7]);

                }
            }
        } catch (NumberFormatException e) {
            errorString = roadName + "，点数据，导入失败，原因：第" + lineNum + "行，发现非数字字符串";
        }

        return errorString;
    }


    /**
     * 导出控制点
     *
     * @param road 路线
     */
    public static String exportControlPoint(Road road) {
        return exportPoints(road.getControlPointList());
    }

    /**
     * 导出点数据
     *
     * @param pa 点数组
     */
    public static String exportPoints(PointArray pa) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < pa.size(); i++) {
            Point p = pa.get(i);
            // Every point is written with type Point.CONTROL whatever its own type, and always
            // with eight fields, so exported text re-imports through the eight-field branch.
            // Commas and line breaks in text fields become hyphens.
            sb.append(Point.CONTROL).append(",").append(p.getName().replaceAll("[,，\r\n]", "-"))
                    .append(",").append(p.getCode().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(p.getX()).append(",").append(p.getY()).append(",").append(p.getZ()).append(",")
                    .append(p.getRemarks().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(p.getTime().replaceAll("[,，\r\n]", "-")).append("\r\n");
        }

        return sb.toString();
    }
}
