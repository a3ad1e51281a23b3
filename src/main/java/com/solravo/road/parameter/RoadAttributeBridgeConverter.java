/*
 * Converts a road's bridge layout to and from comma-separated lines: a one-field line names a
 * bridge, and each following seven- or eight-field line adds a pier layout to that bridge. Import
 * clears the road's bridges, resolves each pier's template by id and converts its station through
 * a RoadEditor. Export writes bridges and piers back in the same grouping. Import stops at the
 * first bad line and returns a message, or an empty string on success.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Bridge;
import cn.fenralio.surveyor.model.base.PierLayout;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.utils.StringUtil;

/**
 * 桥梁布置参数转换
 */
@Keep
public class RoadAttributeBridgeConverter {


    /**
     * 导入桥梁布置参数
     */
    public static String importBridge(String bridgeString, Road road) {
        RoadEditor roadEditor = new RoadEditor(road);
        // Clearing comes before the empty-input check, so empty text leaves the road with no
        // bridges; bridges read before a failing line stay.
        road.getBridges().clear();
        // Pier lines attach to the latest bridge line; a pier line before any bridge line finds
        // its template but is not added.
        Bridge bridge = null;

        int lineNum = 0;
        String errorString = "";

        if (StringUtil.isEmpty(bridgeString))
            return errorString;

        try {
            // CRLF is tried first so it counts as one break; blank lines still advance lineNum, so
            // reported line numbers match the physical lines.
            String[] lines = bridgeString.split("\r\n|\r|\n", -2);
            for (String line : lines) {
                lineNum++;

                if (StringUtil.isEmpty(line))
                    continue;
                line = line.replaceAll("(^[ \t\u3000]*)|([ \t\u3000]*$)", "");

                // Splits on ASCII or full-width commas; the negative limit keeps trailing empty
                // fields.
                String[] tokens = line.split("[,，]", -2);
                if (tokens.length != 1 && tokens.length != 7 && tokens.length != 8) {
                    errorString = road.getName() + "，桥梁布置参数，导入失败，原因：第" + lineNum + "行，元素个数必须为1或8";
                    break;
                }

                if (tokens.length == 1) {
                    bridge = road.getBridges().add(tokens[0]);

                } else {
                    boolean hasMatching = false;
                    // The first template whose id equals tokens[6] is used: with ids T1 and T2 and
                    // tokens[6] equal to T2, index 1 is picked. The eighth token, the template
                    // name, is not read.
                    for (int i = 0; i < road.getPierTemplates().size(); i++) {
                        if (road.getPierTemplates().get(i).getId().equals(tokens[6])) {
                            hasMatching = true;

                            if (bridge != null) {
                                // Method code 0 selects offset-first, and any other integer
                                // selects rotate-first.
                                bridge.getPierLayouts().add(tokens[0], roadEditor.displayKInMetre2ContinueKInMetre(tokens[1]),
                                        Double.parseDouble(tokens[2]), Double.parseDouble(tokens[3]),
                                        Double.parseDouble(tokens[4]),
                                        Integer.parseInt(tokens[5]) == 0 ? PierLayout.CALC_METHOD_OFFSET_FIRST : PierLayout.CALC_METHOD_ROTATE_FIRST,
                                        road.getPierTemplates().get(i));
                            }

                            break;
                        }
                    }

                    if (!hasMatching) {
                        errorString = road.getName() + "，桥梁布置参数，导入失败，原因：第" + lineNum + "行，找不到匹配的断面：" + tokens[6];
                        break;
                    }
                }

            }
        } catch (NumberFormatException e) {
            errorString = road.getName() + "，桥梁布置参数，导入失败，原因：第" + lineNum + "行，发现非数字字符串";
        }

        return errorString;

    }

    /**
     * 导出桥梁布置参数
     */
    public static String exportBridge(Road road, RoadEditor roadEditor) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < road.getBridges().size(); i++) {
            // Commas and line breaks in names become hyphens, so lines and fields split the same
            // way on import.
            sb.append(road.getBridges().get(i).getName().replaceAll("[,，\r\n]", "-")).append("\r\n");

            for (int j = 0; j < road.getBridges().get(i).getPierLayouts().size(); j++) {
                PierLayout pierLayout = road.getBridges().get(i).getPierLayouts().get(j);
                sb.append(pierLayout.getName().replaceAll("[,，\r\n]", "-"));
                sb.append(",").append(roadEditor.continueKInMetre2DisplayKInMetre(pierLayout.getK()))
                        .append(",").append(pierLayout.getAngleDms()).append(",").append(pierLayout.getDOffset())
                        .append(",").append(pierLayout.getHeight())
                        .append(",").append(pierLayout.getCalcMethod())
                        .append(",").append(pierLayout.getPierTemplate().getId())
                        .append(",").append(pierLayout.getPierTemplate().getName());
                sb.append("\r\n");
            }
        }
        return sb.toString();
    }


}
