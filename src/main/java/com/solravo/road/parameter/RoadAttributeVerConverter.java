/*
 * Converts a road's vertical curve between its element list and comma-separated text with one
 * point per line. Import clears the list, then passes each non-blank line to a RoadEditor as a
 * begin, fold, end or curve element. The kind depends on the line's position and field count, and
 * mileage, converted from display form to continuous form, must rise strictly from element to
 * element. After the loop, including after an error, the editor recalculates the vertical curve
 * with the given accuracy flag. Export reverses the mapping: begin and end points become K,height,
 * fold points get a radius field of 0, and curve elements get their radius.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.util.CUtil;
import cn.fenralio.surveyor.model.verticalcurve.VerticalBeginPoint;
import cn.fenralio.surveyor.model.verticalcurve.VerticalCircleElement;
import cn.fenralio.surveyor.model.verticalcurve.VerticalElement;
import cn.fenralio.surveyor.model.verticalcurve.VerticalEndPoint;
import cn.fenralio.surveyor.model.verticalcurve.VerticalFoldPoint;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

/**
 * 道路属性转换：竖曲线参数
 *
 */

@Keep
public class RoadAttributeVerConverter {
    /**
     * 导入道路竖曲线，覆盖路线里原来的
     *
     * @param points  导入字符串
     * @param road    要修改的路线
     * @param verAccu 是否精确计算
     */
    @SuppressWarnings("ConstantConditions")
    public static String importVer(String points, Road road, boolean verAccu) {
        RoadEditor roadEditor = new RoadEditor(road);
        // The list is cleared before the empty check, so empty input leaves no vertical elements
        // and returns an empty message without reaching the recalculation at the end.
        road.getVerList().clear();
        String errorMessage = "";
        if (StringUtil.isEmpty(points)) {
            return errorMessage;
        }
        String[] contentList;
        int lineIndex = 0;
        try {
            // The negative limit keeps trailing empty strings, and the end-point test below relies
            // on this, because text ending in a line break yields a final empty entry.
            contentList = points.split("\r\n|\r|\n", -2);
            for (int i = 0; i < contentList.length; i++) {
                String line = contentList[i];
                lineIndex++;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                //去除头尾空白
                line = line.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");

                String[] nowLineArr = line.split("[,，]", -2);
                // Only the first physical line of the text is treated as the begin point, and it
                // must have exactly the two fields K and height.
                if (lineIndex == 1 && nowLineArr.length != 2) {
                    road.getVerList().clear();
                    errorMessage = road.getName() + "，竖曲线参数，导入失败，原因：第" + lineIndex + "行，开始点元素个数必须为2";
                    break;
                }
                if (nowLineArr.length != 2 && nowLineArr.length != 3) {
                    road.getVerList().clear();
                    errorMessage = road.getName() + "，竖曲线参数，导入失败，原因：第" + lineIndex + "行，元素个数必须为2或3";
                    break;
                }
                // The new mileage must be strictly greater than the change-point mileage of the
                // last element currently in the road's list, so equal mileage also fails; the test
                // is skipped while the list is empty.
                if (!road.getVerList().isEmpty() && roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[0]) <= road.getVerList().get(road.getVerList().size() - 1).getSlopeChangePoint().getK()) {
                    road.getVerList().clear();
                    errorMessage = road.getName() + "，竖曲线参数，导入失败，原因：第" + lineIndex + "行，里程不能小于上个元素的里程";
                    break;
                }

                if (lineIndex == 1) {
                    // Field 1 is the height in every layout, and a non-numeric value throws
                    // NumberFormatException, which is caught below.
                    roadEditor.addV_BeginPoint(roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[0]), Double.parseDouble(nowLineArr[1]));
                } else if (nowLineArr.length == 2) {
                    //记录要插入的新变坡点
                    //最后一行，或者倒数第二行末尾为空行，意为末尾点
                    if (i == contentList.length - 1 || (i == contentList.length - 2 && StringUtil.isEmpty(contentList[i + 1]))) {
                        // A two-field line becomes the end point only if it is the last entry, or
                        // the second-to-last entry with an empty last entry. For example, three
                        // two-field lines followed by a line break split into four entries with
                        // the last one empty, so the line at i = 2 is the end point; any other
                        // two-field line becomes a fold point.
                        roadEditor.addV_EndPoint(roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[0]), Double.parseDouble(nowLineArr[1]));
                    } else {
                        roadEditor.addV_FoldPoint(roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[0]), Double.parseDouble(nowLineArr[1]));
                    }
                } else if (nowLineArr.length == 3) {
                    // A radius equal to 0 under CUtil.isEqual makes a plain fold point. Otherwise
                    // the absolute value is passed, so -2000 and 2000 give the same curve element.
                    if (CUtil.isEqual(Double.parseDouble(nowLineArr[2]), 0.0)) {
                        roadEditor.addV_FoldPoint(roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[0]), Double.parseDouble(nowLineArr[1]));
                    } else {
                        roadEditor.addV_CurveElement(roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[0]), Double.parseDouble(nowLineArr[1]), Math.abs(Double.parseDouble(nowLineArr[2])));
                    }
                }
            }
            if ("".equals(errorMessage)) {
            }
        } catch (NumberFormatException exception) {
            // Parsing failed on the line held in lineIndex, and the list is cleared so no partial
            // profile remains.
            road.getVerList().clear();
            errorMessage = road.getName() + "，竖曲线参数，导入失败，原因：文件格式配置错误，第" + lineIndex + "行，发现非数字字符串";
        }

        //更新导入的结果
        roadEditor.check_Cal_V(verAccu);
        return errorMessage;
    }

    /**
     * 返回道路对应竖曲线的文本
     *
     * @param road 道路对象
     */
    public static String exportVer(RoadEditor editor, Road road) {
        StringBuilder exportString = new StringBuilder();
        for (int i = 0; i < road.getVerList().size(); i++) {
            VerticalElement ve = road.getVerList().get(i);
            // Each element kind gets the layout the import reads: two fields for begin and end
            // points, a third field of 0 for fold points, and the radius for curve elements.
            if (ve.isBeginPoint()) {
                VerticalBeginPoint vbp = VerticalBeginPoint.dynamic_cast(ve);
                exportString.append(editor.continueKInMetre2DisplayKInMetre(vbp.getSlopeChangePoint().getK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(vbp.getSlopeChangePoint().getHeight())).append("\r\n");
            } else if (ve.isEndPoint()) {
                VerticalEndPoint vep = VerticalEndPoint.dynamic_cast(ve);
                exportString.append(editor.continueKInMetre2DisplayKInMetre(vep.getSlopeChangePoint().getK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(vep.getSlopeChangePoint().getHeight())).append("\r\n");
            } else if (ve.isFoldPoint()) {
                VerticalFoldPoint vfp = VerticalFoldPoint.dynamic_cast(ve);
                exportString.append(editor.continueKInMetre2DisplayKInMetre(vfp.getSlopeChangePoint().getK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(vfp.getSlopeChangePoint().getHeight())).append(",")
                        .append("0").append("\r\n");
            } else if (ve.isCircleElement()) {
                VerticalCircleElement vce = VerticalCircleElement.dynamic_cast(ve);
                exportString.append(editor.continueKInMetre2DisplayKInMetre(vce.getSlopeChangePoint().getK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(vce.getSlopeChangePoint().getHeight())).append(",")
                        .append(Util.formatDouble2StringDotAuto(vce.getR())).append("\r\n");
            }
        }
        return exportString.toString();
    }
}
