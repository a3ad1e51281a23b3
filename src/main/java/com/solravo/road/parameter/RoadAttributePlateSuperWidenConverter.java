/*
 * Reads and writes a road's left and right plates, together with each plate's superelevation and
 * widening change points, as comma-separated text, one record per line. Import clears both plate
 * lists and rebuilds them in input order. Each six-column row opens a new plate, and the
 * four-column rows after it attach change points to that plate. Any rejected row or unparsable
 * number empties both lists again and returns a message, while an empty string means success.
 * Export writes left plates and then right plates in the same row layout, so its output can be
 * imported again.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.base.SuperChange;
import cn.fenralio.surveyor.model.base.WidenChange;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

@Keep
public class RoadAttributePlateSuperWidenConverter {
    /**
     * Returns "" on success or when the input is empty, and otherwise a message naming the road
     * and the 1-based physical line that failed. Blank lines still advance lineNo, so the number
     * matches the line in the source text.
     */
    public static String importPlateSuperWiden(String inputText, Road road) {
        RoadEditor roadEditor = new RoadEditor(road);
        // Clearing happens before the empty-input check, so importing an empty string leaves the
        // road with no plates rather than keeping the old ones.
        road.getLeftPlateList().clear();
        road.getRightPlateList().clear();
        String message = "";
        if (StringUtil.isEmpty(inputText)) {
            return message;
        }
        Plate plate = null;
        int lineNo = 0;
        int beginLeft = 1;
        try {
            // A negative limit keeps trailing empty strings; these are dropped by the empty-line
            // check below.
            String[] lines = inputText.split("\r\n|\r|\n", -2);
            for (String line : lines) {
                lineNo++;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                //去除首尾空格和制表符
                line = line.replaceAll("(^[ \t\u3000]*)|([ \t\u3000]*$)", "");
                // A line made only of spaces, tabs or ideographic spaces becomes empty after
                // trimming and is skipped here.
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                // Both the ASCII comma and the full-width comma separate columns. Rows whose
                // column count is neither 6 nor 4 match neither branch and are skipped without a
                // message.
                String[] columns = line.split("[,，]", -2);

                // Plate row: side, name, width, cross slope in percent, height difference, and
                // main flag. A non-integer side or flag throws NumberFormatException and is
                // reported by the catch block.
                if (columns.length == 6) {
                    if ((Integer.parseInt(columns[0]) != 0) && (Integer.parseInt(columns[0]) != 1)) {
                        road.getLeftPlateList().clear();
                        road.getRightPlateList().clear();
                        message = road.getName() + "，板块超高加宽参数，导入失败，原因：第" + lineNo + "行，第一个元素必须为0或1";
                        plate = null;
                        break;
                    }
                    beginLeft = Integer.parseInt(columns[0]);
                    String plateName = columns[1];
                    double defaultWiden = Double.parseDouble(columns[2]);
                    // The percent value is stored as a fraction, for example "2" becomes 0.02.
                    // Export multiplies by 100 to restore it.
                    double defaultSlop = Double.parseDouble(columns[3]) * 0.01;
                    double pitchStandard = Double.parseDouble(columns[4]);
                    // Only 0 marks a main plate; any other integer, such as 1 or 2, gives a
                    // non-main plate.
                    boolean mainPlate = Integer.parseInt(columns[5]) == 0;
                    // The new plate becomes the target for all change rows until the next plate
                    // row.
                    if (beginLeft == 0) {
                        plate = road.getLeftPlateList().add(plateName, defaultWiden, defaultSlop, pitchStandard, mainPlate);
                    } else {
                        plate = road.getRightPlateList().add(plateName, defaultWiden, defaultSlop, pitchStandard, mainPlate);
                    }
                }

                // Change row: kind (0 superelevation, 1 widening), start mileage in display form,
                // value, and transition type.
                if (columns.length == 4) {
                    // A value such as "0.0" passes this test but then fails Integer.parseInt
                    // below, so it is reported through the NumberFormatException handler.
                    if ((Double.parseDouble(columns[0]) != 0) && (Double.parseDouble(columns[0]) != 1)) {
                        road.getLeftPlateList().clear();
                        road.getRightPlateList().clear();
                        message = road.getName() + "，板块超高加宽参数，导入失败，原因：第" + lineNo + "行，第一个元素必须为0或1";
                        plate = null;
                        break;
                    }
                    //超高
                    if (Integer.parseInt(columns[0]) == 0) {
                        // Superelevation transition type must be 1 or 3. The type is checked even
                        // when no plate exists yet.
                        if ((Integer.parseInt(columns[3]) != 1) && (Integer.parseInt(columns[3]) != 3)) {
                            road.getLeftPlateList().clear();
                            road.getRightPlateList().clear();
                            message = road.getName() + "，板块超高加宽参数，导入失败，原因：第" + lineNo + "行，第4个元素超高过渡类型只能是1或3";
                            plate = null;
                            break;
                        }
                        // Change rows that come before any plate row have no plate to attach to
                        // and are dropped without a message.
                        if (plate != null) {
                            //里程不能小于上一个变化点的里程
                            if (!plate.getSuperChangeList().isEmpty()) {
                                int size = plate.getSuperChangeList().size();
                                // Mileages are compared after conversion to continuous mileage. An
                                // equal mileage passes, so two change points may share one
                                // station, but a smaller one aborts the whole import.
                                if (roadEditor.displayKInMetre2ContinueKInMetre(columns[1]) < plate.getSuperChangeList().get(size - 1).getK()) {
                                    message = road.getName() + "，板块超高加宽参数，导入失败，原因：第" + lineNo + "行，开始里程" + columns[1] + "不能小于上一个变化点的里程" +
                                            roadEditor.continueKInMetre2DisplayKInMetre(plate.getSuperChangeList().get(size - 1).getK());
                                    road.getLeftPlateList().clear();
                                    road.getRightPlateList().clear();
                                    plate = null;
                                    break;
                                }
                            }

                            // The superelevation value is also given in percent and scaled by
                            // 0.01, for example "-3" is stored as -0.03.
                            plate.getSuperChangeList().add(roadEditor.displayKInMetre2ContinueKInMetre(columns[1]),
                                    Double.parseDouble(columns[2]) * 0.01, Integer.parseInt(columns[3]));
                        }
                    }
                    //加宽
                    else if (Integer.parseInt(columns[0]) == 1) {
                        // Widening transition type must be 1, 3 or 4.
                        if ((Integer.parseInt(columns[3]) != 1) && (Integer.parseInt(columns[3]) != 3) && (Integer.parseInt(columns[3]) != 4)) {
                            road.getLeftPlateList().clear();
                            road.getRightPlateList().clear();
                            message = road.getName() + "，板块超高加宽参数，导入失败，原因：第" + lineNo + "行，第6个元素加宽过渡类型只能是1、3或4";
                            plate = null;
                            break;
                        }
                        if (plate != null) {
                            //里程不能小于上一个变化段的里程
                            if (!plate.getWidenChangeList().isEmpty()) {
                                int size = plate.getWidenChangeList().size();
                                // The check uses the same rule as for superelevation: only the
                                // plate's own widening list is compared, so superelevation and
                                // widening rows may interleave freely.
                                if (roadEditor.displayKInMetre2ContinueKInMetre(columns[1]) < plate.getWidenChangeList().get(size - 1).getK()) {
                                    message = road.getName() + "，板块超高加宽参数，导入失败，原因：第" + lineNo + "行，开始里程" + columns[1] + "不能小于上一个变化段的结束里程" +
                                            roadEditor.continueKInMetre2DisplayKInMetre(plate.getWidenChangeList().get(size - 1).getK());
                                    road.getLeftPlateList().clear();
                                    road.getRightPlateList().clear();
                                    plate = null;
                                    break;
                                }
                            }

                            // Unlike slopes, the widening value is stored unscaled.
                            plate.getWidenChangeList().add(roadEditor.displayKInMetre2ContinueKInMetre(columns[1]),
                                    Double.parseDouble(columns[2]), Integer.parseInt(columns[3]));
                        }
                    }
                }
            }
            // An empty message means the loop finished without a rejected row.
            if ("".equals(message)) {
                return message;
            }
        } catch (NumberFormatException e) {
            // The failing line's number is still in lineNo because it was incremented before the
            // line was parsed.
            road.getLeftPlateList().clear();
            road.getRightPlateList().clear();
            message = road.getName() + "，板块超高加宽参数，导入失败，原因：文件格式配置错误，第" + lineNo + "行，发现非数字字符串";
        }
        return message;
    }

    /**
     * Writes every left plate followed by its change points, then the right plates in the same
     * way. This matches the import rule that change rows belong to the most recent plate row.
     */
    public static String exportPlateSuperWiden(RoadEditor roadEditor, Road road) {
        StringBuilder exportString = new StringBuilder();

        // Left plates use side code 0. The name has commas, full-width commas and line breaks
        // replaced by "-", so the row keeps six columns and one line when it is imported again.
        for (int i = 0; i < road.getLeftPlateList().size(); i++) {
            Plate plate = road.getLeftPlateList().get(i);
            //0：左侧
            //1：板块名称
            //2：宽度
            //3：横坡（%）
            //4：高差
            //5：主板块为0，否则为1
            exportString.append("0").append(",")
                    .append(plate.getName().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(Util.formatDouble2StringDotAuto(plate.getDefaultWiden())).append(",")
                    .append(Util.formatDouble2StringDotAuto(plate.getDefaultSlope() * 100)).append(",")
                    .append(Util.formatDouble2StringDotAuto(plate.getHeightDifference())).append(",")
                    .append(plate.isMainPlate() ? "0" : "1").append("\r\n");
            // Superelevation rows follow their plate row. The slope is multiplied by 100 back to
            // percent, and the mileage is converted back to display form.
            for (int j = 0; j < plate.getSuperChangeList().size(); j++) {
                SuperChange superChange = plate.getSuperChangeList().get(j);
                //0：超高
                //1：超高开始里程
                //2：超高值
                //3：超高过渡类型
                exportString.append("0").append(",")
                        .append(roadEditor.continueKInMetre2DisplayKInMetre(superChange.getK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(superChange.getSlope() * 100)).append(",")
                        .append(superChange.getSuperType()).append("\r\n");
            }
            // All widening rows of the plate come after its superelevation rows. This order is
            // accepted on import because each list is checked separately.
            for (int j = 0; j < plate.getWidenChangeList().size(); j++) {
                WidenChange widenChange = plate.getWidenChangeList().get(j);
                //1：加宽
                //1：加宽开始里程
                //2：加宽值
                //3：加宽过渡类型
                exportString.append("1").append(",")
                        .append(roadEditor.continueKInMetre2DisplayKInMetre(widenChange.getK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(widenChange.getWiden())).append(",")
                        .append(widenChange.getWidenType()).append("\r\n");
            }
        }

        // Right plates use side code 1, and their rows are laid out exactly as for the left side.
        for (int i = 0; i < road.getRightPlateList().size(); i++) {
            Plate plate = road.getRightPlateList().get(i);
            //0：右侧
            //1：板块名称
            //2：宽度
            //3：横坡（%）
            //4：高差
            //5：主板块为0，否则为1
            exportString.append("1").append(",")
                    .append(plate.getName().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(Util.formatDouble2StringDotAuto(plate.getDefaultWiden())).append(",")
                    .append(Util.formatDouble2StringDotAuto(plate.getDefaultSlope() * 100)).append(",")
                    .append(Util.formatDouble2StringDotAuto(plate.getHeightDifference())).append(",")
                    .append(plate.isMainPlate() ? "0" : "1").append("\r\n");
            for (int j = 0; j < plate.getSuperChangeList().size(); j++) {
                SuperChange superChange = plate.getSuperChangeList().get(j);
                //0：超高
                //1：超高开始里程
                //2：超高值
                //3：超高过渡类型
                exportString.append("0").append(",")
                        .append(roadEditor.continueKInMetre2DisplayKInMetre(superChange.getK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(superChange.getSlope() * 100)).append(",")
                        .append(superChange.getSuperType()).append("\r\n");
            }
            for (int j = 0; j < plate.getWidenChangeList().size(); j++) {
                WidenChange widenChange = plate.getWidenChangeList().get(j);
                //1：加宽
                //1：加宽开始里程
                //2：加宽值
                //3：加宽过渡类型
                exportString.append("1").append(",")
                        .append(roadEditor.continueKInMetre2DisplayKInMetre(widenChange.getK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(widenChange.getWiden())).append(",")
                        .append(widenChange.getWidenType()).append("\r\n");
            }
        }
        // A road with no plates exports an empty string, which imports back to a road with no
        // plates.
        return exportString.toString();
    }
}
