/*
 * Converts a road's subway centre up/down list to and from text with three columns per line:
 * display mileage, up/down value, and a change-mode flag. Import clears the list, then appends
 * entries whose continuous mileage must rise strictly from line to line. The first bad row or
 * unparsable number empties the list and returns a message, while an empty string means success.
 * Export writes the same three-column layout, so its output can be imported again.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.SubwayCenterUpDown;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

@Keep
public class RoadAttributeSubwayCenterUpDownConverter {
    /**
     * Returns "" on success or on empty input (the list is cleared either way), and otherwise a
     * message naming the road and the 1-based line.
     */
    public static String importSubwayCenterUpDown(String inputText, Road road) {
        RoadEditor roadEditor = new RoadEditor(road);
        road.getSubwayCenterUpDownList().clear();
        String message = "";
        if (StringUtil.isEmpty(inputText)) {
            return message;
        }
        int lineNo = 0;
        try {
            String[] lines = inputText.split("\r\n|\r|\n", -2);
            for (String line : lines) {
                lineNo++;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                //去除首尾空格和制表符
                line = line.replaceAll("(^[ \t\u3000]*)|([ \t\u3000]*$)", "");
                // There is no second empty check after trimming, so a line of only spaces splits
                // into one column and fails the count check below.
                String[] columns = line.split("[,，]", -2);

                if (columns.length != 3) {
                    road.getSubwayCenterUpDownList().clear();
                    message = road.getName() + "，地铁隧中升降参数，导入失败，原因：第" + lineNo + "行，元素个数必须为3";
                    break;
                }

                if (!road.getSubwayCenterUpDownList().isEmpty()) {
                    int size = road.getSubwayCenterUpDownList().size();
                    // Uses <=, so a mileage equal to the previous entry's begin mileage is
                    // rejected, as well as a smaller one.
                    if (roadEditor.displayKInMetre2ContinueKInMetre(columns[0]) <= road.getSubwayCenterUpDownList().get(size - 1).getBeginK()) {
                        road.getSubwayCenterUpDownList().clear();
                        message = road.getName() + "，地铁隧中升降参数，导入失败，原因：第" + lineNo + "行，里程" + columns[0] + "不能小于上一里程";
                        break;
                    }
                }

                // Third column: 0 sets the sudden-change flag, and any other number clears it.
                // Export writes "0" or "1" accordingly.
                road.getSubwayCenterUpDownList().add(roadEditor.displayKInMetre2ContinueKInMetre(columns[0]),
                        Double.parseDouble(columns[1]), Double.parseDouble(columns[2]) == 0,
                        1);
            }
            if ("".equals(message)) {
                return message;
            }
        } catch (NumberFormatException e) {
            road.getSubwayCenterUpDownList().clear();
            message = road.getName() + "，地铁隧中升降参数，导入失败，原因：第" + lineNo + "行，发现非数字字符串";
        }
        return message;
    }

    public static String exportSubwayCenterUpDown(RoadEditor roadEditor, Road road) {
        StringBuilder exportString = new StringBuilder();
        for (int i = 0; i < road.getSubwayCenterUpDownList().size(); i++) {
            SubwayCenterUpDown subwayCenterUpDown = road.getSubwayCenterUpDownList().get(i);
            // Each entry's begin mileage is converted back to display form, so it is parsed the
            // same way on import.
            exportString.append(roadEditor.continueKInMetre2DisplayKInMetre(subwayCenterUpDown.getBeginK())).append(",")
                    .append(Util.formatDouble2StringDotAuto(subwayCenterUpDown.getUpDown())).append(",")
                    .append(subwayCenterUpDown.isSuddenChange() ? "0" : "1").append("\r\n");

        }
        return exportString.toString();
    }
}
