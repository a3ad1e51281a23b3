/*
 * Reads and writes a road's middle-line offset entries as comma-separated text. The import
 * converts each line's displayed mileage to continuous mileage through a RoadEditor built on the
 * road. It requires that mileage to rise strictly from line to line, then appends an entry with
 * the offset, a sudden-change flag and a change type. It returns an empty string on success, or a
 * message with the road name and 1-based line number, and leaves the list empty on failure. The
 * export writes three-field lines and uses the caller's RoadEditor for the reverse mileage
 * conversion.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.MiddleLineOffset;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

@Keep
public class RoadAttributeTcsMiddleOffsetConverter  {

    public static String importTcsMiddleOffset(String textValue, final Road road) {
        String result = "";
        RoadEditor roadEditor = new RoadEditor(road);
        road.getMiddleLineOffsetList().clear();

        if (StringUtil.isEmpty(textValue)) {
            return result;
        }

        int lineNumberIndex = 0;
        final String[] lineArray = textValue.split("\\r\\n|\\r|\\n", -2);
        try {
            for (String line : lineArray) {
                ++lineNumberIndex;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                line = line.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");
                final String[] pieceArray = line.split("[,，]", -2);
                // Three or four fields are accepted; any other count clears the list and stops.
                if (pieceArray.length != 3 && pieceArray.length != 4) {
                    road.getMiddleLineOffsetList().clear();
                    result = road.getName() + "，中线偏移参数，导入失败，原因：第" + lineNumberIndex + "行，元素个数必须为3或4";
                    break;
                }
                if (!road.getMiddleLineOffsetList().isEmpty()) {//不为空
                    final int lastIndex = road.getMiddleLineOffsetList().size() - 1;
                    // Compares with the last stored beginK; an equal or smaller mileage, such as
                    // 100 after 100, clears the list and fails.
                    if (roadEditor.displayKInMetre2ContinueKInMetre(pieceArray[0]) <= road.getMiddleLineOffsetList().get(lastIndex).getBeginK()) {
                        road.getMiddleLineOffsetList().clear();
                        result = road.getName() + "，中线偏移参数，导入失败，原因：第" + lineNumberIndex + "行，里程" + pieceArray[0] + "不能小于上一里程";
                        break;
                    }
                }
                if(pieceArray.length == 4){
                    // Four fields: a third field equal to 0.0 marks a sudden change, and the
                    // fourth gives change type 3 when it is 3, otherwise 1.
                    road.getMiddleLineOffsetList().add(roadEditor.displayKInMetre2ContinueKInMetre(pieceArray[0]), Double.parseDouble(pieceArray[1]),Double.parseDouble(pieceArray[2])== 0.0, Integer.parseInt(pieceArray[3]) == 3 ? 3 : 1 );
                }else{
                    // With three fields the third is both the sudden-change flag and the change
                    // type, so it must be an integer. "0" gives sudden with type 1, "3" gives
                    // non-sudden type 3, and "1" gives non-sudden type 1.
                    road.getMiddleLineOffsetList().add(roadEditor.displayKInMetre2ContinueKInMetre(pieceArray[0]), Double.parseDouble(pieceArray[1]),Double.parseDouble(pieceArray[2])== 0.0, Integer.parseInt(pieceArray[2]) == 3 ? 3 : 1 );
                }
            }

            if ("".equals(result)) {
                return result;
            }
        } catch (NumberFormatException ex) {
            road.getMiddleLineOffsetList().clear();
            result = road.getName() + "，中线偏移参数，导入失败，原因：第" + lineNumberIndex + "行，发现非数字字符串";
        }
        return result;
    }

    public static String exportTcsMiddleOffset(final RoadEditor roadEditor, final Road road) {
        StringBuilder exportString = new StringBuilder();

        for (int i = 0; i < road.getMiddleLineOffsetList().size(); ++i) {
            MiddleLineOffset middleLineOffset = road.getMiddleLineOffsetList().get(i);
            // The last field is 0 for a sudden change, otherwise the change type as 3 or 1. The
            // three-field import branch reads it back into the same flag and type.
            exportString.append(roadEditor.continueKInMetre2DisplayKInMetre(middleLineOffset.getBeginK())).append(",")
                    .append(Util.formatDouble2StringDotAuto(middleLineOffset.getOffset())).append(",")
                    .append(middleLineOffset.isSuddenChange() ? "0" : (middleLineOffset.getChangeType() == 3 ? "3" : "1")).append("\r\n");
        }
        return exportString.toString();
    }

}
