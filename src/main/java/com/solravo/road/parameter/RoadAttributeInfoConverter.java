/*
 * Converts a road's basic settings (prefix, horizontal type, vertical position, vertical offset
 * and an optional id) to and from one comma-separated line. Import applies each non-empty line to
 * the road in turn, so the last valid line wins. It returns an error message, or an empty string
 * on success.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.Road;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

/**
 * 线路信息转换
 */
@Keep
public class RoadAttributeInfoConverter {




    /**
     * 读取线路信息
     */
    public static String _1ReadRoadInfo(String roadInfoString, Road road) {
        int lineNum = 0;
        String errorString = "";

        if (StringUtil.isEmpty(roadInfoString))
            return errorString;

        try {
            String[] lines = roadInfoString.split("\r\n|\r|\n", -2);
            for (String line : lines) {
                lineNum++;

                if (StringUtil.isEmpty(line))
                    continue;
                line = line.replaceAll("(^[ \t\u3000]*)|([ \t\u3000]*$)", "");

                String[] tokens = line.split("[,，]", -2);
                if (tokens.length != 4 && tokens.length != 5) {
                    errorString = road.getName() + "，线路参数，导入失败，原因：第" + lineNum + "行，元素个数必须为4/5";
                    break;
                }

                // Setters run field by field, so a number error in a later token leaves the prefix
                // and any earlier fields already changed.
                road.setPrefix(tokens[0]);
                // 0 selects the JD type and any other integer selects XY; export writes 0 when
                // isUseJD is true, otherwise 1.
                road.setHorType(Integer.parseInt(tokens[1]) == 0 ? Road.ROAD_TYPE_JD : Road.ROAD_TYPE_XY);
                road.setVerPosition(Integer.parseInt(tokens[2]));
                road.setVerOffset(Double.parseDouble(tokens[3]));
                if (tokens.length == 5) {
                    road.setId(tokens[4]);
                }
            }
        } catch (NumberFormatException e) {
            errorString = road.getName() + "，线路参数，导入失败，原因：第" + lineNum + "行，发现非数字字符串";
        }

        return errorString;
    }


    /**
     * 线路信息字符串
     */
    public static String _1stringsOfRoadInfo(Road road) {
        StringBuilder sb = new StringBuilder();
        sb.append(road.getPrefix().replaceAll("[,，\r\n]", "-")).append(",")
                .append(road.isUseJD() ? "0" : "1").append(",")
                .append(road.getVerPosition()).append(",")
                .append(Util.formatDouble2StringDotAuto(road.getVerOffset()));

        // The id is written only when it is non-empty, giving four fields. Import accepts four
        // fields and then leaves the id unchanged.
        if (road.getId() != null && !road.getId().isEmpty()) {
            sb.append(",").append(road.getId());
        }

        sb.append("\r\n");
        return sb.toString();
    }

}
