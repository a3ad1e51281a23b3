/*
 * Converts a road's horizontal alignment between its element list and comma-separated text, one
 * element per line with start and end mileage, start coordinates, start direction and radii.
 * Import clears the list, then checks each non-blank line for field count, rising mileage and
 * radius signs. It then hands the parsed values to a RoadEditor, which also converts displayed
 * mileage to continuous mileage. Any failure clears the list and returns a message naming the
 * line; success returns an empty string. Export writes each element as an eight-field line in the
 * same field order.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

/**
 * 道路属性转换：需要坐标方向反算的平曲线参数
 *
 */

@Keep
public class RoadAttributeXyHorConverter {

    /**
     * 导入道路平曲线，覆盖路线里原来的
     *
     * @param points 导入字符串
     * @param road   要修改的路线
     */
    @SuppressWarnings("ConstantConditions")
    public static String importXyHor(String points, Road road) {
        RoadEditor roadEditor = new RoadEditor(road);
        // The list is cleared before the empty check, so empty input leaves the road with no
        // horizontal elements.
        road.getHorList().clear();
        String errorMessage = "";
        if (StringUtil.isEmpty(points)) {
            return errorMessage;
        }
        String[] contentList;
        int lineIndex = 0;
        try {
            // The negative limit keeps trailing empty lines, so lineIndex counts every physical
            // line in error messages.
            contentList = points.split("\r\n|\r|\n", -2);
            for (String line : contentList) {
                lineIndex++;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                //去除头尾空白
                line = line.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");

                // The fields are start K, end K, x, y, start direction as a DMS string converted
                // to radians, start radius, end radius and an optional flag. The split accepts
                // ASCII and full-width commas and keeps empty fields.
                String[] nowLineArr = line.split("[,，]", -2);
                //元素个数检查
                if (nowLineArr.length != 7 && nowLineArr.length != 8) {
                    road.getHorList().clear();
                    errorMessage = road.getName() + "，平曲线参数，导入失败，原因：第" + lineIndex + "行，元素个数必须为7或8";
                    break;
                }
                //开始结束里程检查
                if (roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[0]) >= roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[1])) {
                    // Start mileage must be strictly less than end mileage, so equal values are
                    // rejected as well.
                    road.getHorList().clear();
                    errorMessage = road.getName() + "，平曲线参数，导入失败，原因：第" + lineIndex + "行，开始里程" + nowLineArr[0] + "不能大于结束里程" + nowLineArr[1];
                    break;
                }
                //曲率变化检查
                if (Double.parseDouble(nowLineArr[5]) * Double.parseDouble(nowLineArr[6]) < 0) {
                    // Radii of opposite sign are rejected because their product is negative, for
                    // example -300 and 200 give -60000. A zero radius at either end makes the
                    // product 0, which passes.
                    road.getHorList().clear();
                    errorMessage = road.getName() + "，平曲线参数，导入失败，原因：第" + lineIndex + "行，开始半径" + nowLineArr[5] + "与结束半径" + nowLineArr[6] + "不能一正一负";
                    break;
                }

                if (nowLineArr.length == 7) {
                    // Without an eighth field, the flag passed to the editor is false.
                    roadEditor.addCurveElement(roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[0]), roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[1]), Double.parseDouble(nowLineArr[2]), Double.parseDouble(nowLineArr[3]), Util.dmsStringToRadian(nowLineArr[4]), Double.parseDouble(nowLineArr[5]), Double.parseDouble(nowLineArr[6]), false);
                } else if (nowLineArr.length == 8) {
                    // Only the integer 1 sets the flag, and any other integer clears it; a
                    // non-integer goes to the catch below.
                    roadEditor.addCurveElement(roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[0]), roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[1]), Double.parseDouble(nowLineArr[2]), Double.parseDouble(nowLineArr[3]), Util.dmsStringToRadian(nowLineArr[4]), Double.parseDouble(nowLineArr[5]), Double.parseDouble(nowLineArr[6]), Integer.parseInt(nowLineArr[7]) == 1);
                }
            }
            if ("".equals(errorMessage)) {
                return errorMessage;
            }
        } catch (NumberFormatException exception) {
            // Any number that fails to parse on the line in lineIndex ends here, and the list is
            // cleared so no partial alignment remains.
            road.getHorList().clear();
            errorMessage = road.getName() + "，平曲线参数，导入失败，原因：第" + lineIndex + "行，发现非数字字符串";
        }
        return errorMessage;
    }

    /**
     * 导出道路平曲线为字符串
     *
     * @param road 需要导出的道路
     * @return 使用座标反算的平曲线字符串
     */
    public static String exportXyHor(RoadEditor editor, Road road) {
        StringBuilder exportString = new StringBuilder();
        for (int i = 0; i < road.getHorList().size(); i++) {
            XYCurveElement ce = road.getHorList().get(i);
            // The direction is written back as a DMS string, and the flag field is always written
            // as 1 or 0 from isUseCoordinate, so every exported line has eight fields even for
            // elements imported from seven.
            exportString.append(editor.continueKInMetre2DisplayKInMetre(ce.getStartPoint().getK())).append(",")
                    .append(editor.continueKInMetre2DisplayKInMetre(ce.getEndPoint().getK())).append(",")
                    .append(Util.formatDouble2StringDotAuto(ce.getStartPoint().getX())).append(",")
                    .append(Util.formatDouble2StringDotAuto(ce.getStartPoint().getY())).append(",")
                    .append(Util.radianToDmsDoubleString(ce.getStartPoint().getDirAngle(), 2, true)).append(",")
                    .append(Util.formatDouble2StringDotAuto(ce.getStartR())).append(",")
                    .append(Util.formatDouble2StringDotAuto(ce.getEndR())).append(",")
                    .append(ce.isUseCoordinate() ? "1" : "0").append("\r\n");
        }
        return exportString.toString();
    }
}
