/*
 * Builds hellocharts LineChartData for road cross-section drawings from an IRoadEditor and the
 * left and right plate lists of its IRoad. Each builder walks the plates outward from the center
 * at x = 0: leftward into negative offsets and rightward into positive ones. Every plate becomes
 * points, and the points are wrapped into styled Line objects. The surface builders append marker
 * lines from one of the two getVerSignChartData overloads: the default-shape ones use
 * calHeightDiff2Ver and default widths, and the station-based ones use calHeight and calWiden at
 * pointD. The main-plate builders draw one straight dashed line per side along a chosen plate's
 * slope, and the side-slope variant may end that line at its first crossing with a sorted copy of
 * an SCS slope profile.
 */
package com.solravo.chart;

import android.graphics.DashPathEffect;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.SideLineElement;

import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.Util;

import java.util.ArrayList;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;

/**
 * Stateless, with no fields. Each call returns a new LineChartData, so one result's lines can be
 * added to another's, as the surface builders do with the marker lines.
 */
public class RoadEditorHelloChartUtils {

    /**
     * 获取标准横断面图（用于道路简图）
     *
     * @param editor 横断面对象
     * @param color  线的颜色
     * @return 返回路面的图形数据
     */
    public static LineChartData getStandardCrossSectionChartData(IRoadEditor editor, int color) {
        // Default-shape surface: every plate on both sides is drawn at getDefaultWiden, with
        // heights from calHeightDiff2Ver, all in the one given color.
        IRoad road = editor.getRoad();
        // The left walk starts a millionth below zero instead of at zero, so the first left point
        // and the first right point never share the x value 0; the right walk starts at exactly 0.
        double left_d = -0.000001;
        double right_d = 0;
        LineChartData data = new LineChartData();

        ArrayList<PointValue> leftPointValues = new ArrayList<PointValue>();

        // Each plate adds two points: its inner edge, then its outer edge after the offset moves
        // by the plate width. With left widths 3 then 2, the x values are about 0, -3, -3, -5, so
        // at x = -3 the line joins the first plate's outer height to the second plate's inner
        // height.
        for (int i = 0; i < road.getLeftPlateList().size(); i++) {
            Plate plate = road.getLeftPlateList().get(i);

            // Only the inner point adds getHeightDifference to the computed height, so each
            // plate's step shows at its inner edge while its outer edge sits on the computed
            // height.
            PointValue point1 = new PointValue((float) left_d, (float) (editor.calHeightDiff2Ver(left_d) + plate.getHeightDifference()));
            left_d -= plate.getDefaultWiden();
            PointValue point2 = new PointValue((float) left_d, (float) (editor.calHeightDiff2Ver(left_d)));

            leftPointValues.add(point1);
            leftPointValues.add(point2);
        }

        ArrayList<PointValue> rightPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < road.getRightPlateList().size(); i++) {
            Plate plate = road.getRightPlateList().get(i);

            PointValue point1 = new PointValue((float) right_d, (float) (editor.calHeightDiff2Ver(right_d) + plate.getHeightDifference()));
            right_d += plate.getDefaultWiden();
            PointValue point2 = new PointValue((float) right_d, (float) (editor.calHeightDiff2Ver(right_d)));

            rightPointValues.add(point1);
            rightPointValues.add(point2);
        }

        // An empty plate list leaves its side out; a road with no plates on either side yields
        // data with no lines.
        if (!leftPointValues.isEmpty()) {
            Line leftPlateLine = new Line(leftPointValues);
            // Points are drawn with radius 2 on a 2-wide stroke; the other full-surface builders
            // repeat this styling.
            leftPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(color);
            data.getLines().add(leftPlateLine);
        }

        if (!rightPointValues.isEmpty()) {
            Line rightPlateLine = new Line(rightPointValues);
            rightPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(color);
            data.getLines().add(rightPlateLine);
        }

        // Marker lines are added after the plate lines and only when at least one plate line
        // exists, so a marker is never drawn on its own.
        if (!data.getLines().isEmpty()) {
            data.getLines().addAll(getVerSignChartData(editor, color).getLines());
        }

        return data;
    }

    /**
     * 获取标准横断面图中单块板的图形（用于道路简图）
     *
     * @param editor            横断面对象
     * @param isLeft            是否为左侧的板
     * @param mainPlatePosition 板的序号
     * @param startColor        设计线标志的颜色
     * @param mainPlateColor    板的颜色
     * @return 返回路面的图形数据
     */
    public static LineChartData getStandardCrossSectionChartData(IRoadEditor editor, boolean isLeft, int mainPlatePosition, int startColor, int mainPlateColor) {
        // Same walk as the full-surface overload, but only the plate at mainPlatePosition on the
        // side chosen by isLeft is drawn. Every other plate still moves the offset, so the drawn
        // plate sits at its true place in the section.
        IRoad road = editor.getRoad();
        double left_d = -0.000001;
        double right_d = 0;
        LineChartData data = new LineChartData();

        ArrayList<PointValue> leftPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < road.getLeftPlateList().size(); i++) {
            Plate plate = road.getLeftPlateList().get(i);

            // mainPlatePosition counts from the center outward in that side's list; if it is
            // negative or not below the list size, no plate is drawn and the result has no lines,
            // not even the marker.
            if (isLeft && i == mainPlatePosition) {
                PointValue point1 = new PointValue((float) left_d, (float) (editor.calHeightDiff2Ver(left_d) + plate.getHeightDifference()));
                left_d -= plate.getDefaultWiden();
                PointValue point2 = new PointValue((float) left_d, (float) (editor.calHeightDiff2Ver(left_d)));
                leftPointValues.add(point1);
                leftPointValues.add(point2);
            } else {
                // A skipped plate only advances the offset and adds no point.
                left_d -= plate.getDefaultWiden();
            }
        }

        ArrayList<PointValue> rightPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < road.getRightPlateList().size(); i++) {
            Plate plate = road.getRightPlateList().get(i);

            if (!isLeft && i == mainPlatePosition) {
                PointValue point1 = new PointValue((float) right_d, (float) (editor.calHeightDiff2Ver(right_d) + plate.getHeightDifference()));
                right_d += plate.getDefaultWiden();
                PointValue point2 = new PointValue((float) right_d, (float) (editor.calHeightDiff2Ver(right_d)));

                rightPointValues.add(point1);
                rightPointValues.add(point2);
            } else {
                right_d += plate.getDefaultWiden();
            }
        }

        if (!leftPointValues.isEmpty()) {
            Line leftPlateLine = new Line(leftPointValues);
            leftPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(mainPlateColor);
            data.getLines().add(leftPlateLine);
        }

        if (!rightPointValues.isEmpty()) {
            Line rightPlateLine = new Line(rightPointValues);
            rightPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(mainPlateColor);
            data.getLines().add(rightPlateLine);
        }

        if (!data.getLines().isEmpty()) {
            // The marker uses startColor while the plate uses mainPlateColor.
            data.getLines().addAll(getVerSignChartData(editor, startColor).getLines());
        }

        return data;
    }

    /**
     * 获取横断面图
     *
     * @param editor    横断面对象
     * @param pointD    横断面的假定距离
     * @param lineColor 线的颜色
     * @return 返回路面的图形数据
     */
    public static LineChartData getCrossSectionChartData(IRoadEditor editor, double pointD, int lineColor) {
        // Station-based surface: widths come from calWiden(pointD) and heights from
        // calHeight(pointD, offset), so the shape follows pointD instead of the default widths.
        IRoad road = editor.getRoad();
        // This overload starts the left walk at -0.00001, ten times further below zero than the
        // other default-shape and bottom-line builders.
        double left_d = -0.00001;
        double right_d = 0;
        LineChartData data = new LineChartData();

        ArrayList<PointValue> leftPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < road.getLeftPlateList().size(); i++) {
            Plate plate = road.getLeftPlateList().get(i);

            PointValue point1 = new PointValue((float) left_d, (float) (editor.calHeight(pointD, left_d) + plate.getHeightDifference()));
            left_d -= plate.calWiden(pointD);
            PointValue point2 = new PointValue((float) left_d, (float) (editor.calHeight(pointD, left_d)));

            leftPointValues.add(point1);
            leftPointValues.add(point2);
        }

        ArrayList<PointValue> rightPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < road.getRightPlateList().size(); i++) {
            Plate plate = road.getRightPlateList().get(i);

            PointValue point1 = new PointValue((float) right_d, (float) (editor.calHeight(pointD, right_d) + plate.getHeightDifference()));
            right_d += plate.calWiden(pointD);
            PointValue point2 = new PointValue((float) right_d, (float) (editor.calHeight(pointD, right_d)));

            rightPointValues.add(point1);
            rightPointValues.add(point2);
        }

        if (!leftPointValues.isEmpty()) {
            Line leftPlateLine = new Line(leftPointValues);
            leftPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(lineColor);
            data.getLines().add(leftPlateLine);
        }

        if (!rightPointValues.isEmpty()) {
            Line rightPlateLine = new Line(rightPointValues);
            rightPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(lineColor);
            data.getLines().add(rightPlateLine);
        }

        if (!data.getLines().isEmpty()) {
            // The marker comes from the pointD overload, which reads getTurnTO for some positions;
            // lineColor is not passed on, and that overload sets no color on its lines.
            data.getLines().addAll(getVerSignChartData(editor, pointD).getLines());
        }

        return data;
    }

    /**
     * 获取底板线
     *
     * @param editor    横断面对象
     * @param pointD    横断面的假定距离
     * @param thinkness 底板的厚度
     * @param lineColor 线的颜色
     * @return 底板线的数据
     */
    public static LineChartData getCrossSectionChartData(IRoadEditor editor, double pointD, double thinkness, int lineColor) {
        // Dashed bottom line: the same points as the station-based surface, with every height
        // lowered by thinkness, so it runs parallel to the surface at that depth.
        IRoad road = editor.getRoad();
        double left_d = -0.000001;
        double right_d = 0;

        LineChartData data = new LineChartData();

        ArrayList<PointValue> leftPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < road.getLeftPlateList().size(); i++) {
            Plate plate = road.getLeftPlateList().get(i);

            // Both points of a plate drop by the same thinkness, so the plate's step at its inner
            // edge is kept.
            PointValue point1 = new PointValue((float) left_d, (float) (editor.calHeight(pointD, left_d) + plate.getHeightDifference() - thinkness));
            left_d -= plate.calWiden(pointD);
            PointValue point2 = new PointValue((float) left_d, (float) (editor.calHeight(pointD, left_d) - thinkness));

            leftPointValues.add(point1);
            leftPointValues.add(point2);
        }

        ArrayList<PointValue> rightPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < road.getRightPlateList().size(); i++) {
            Plate plate = road.getRightPlateList().get(i);

            PointValue point1 = new PointValue((float) right_d, (float) (editor.calHeight(pointD, right_d) + plate.getHeightDifference() - thinkness));
            right_d += plate.calWiden(pointD);
            PointValue point2 = new PointValue((float) right_d, (float) (editor.calHeight(pointD, right_d) - thinkness));

            rightPointValues.add(point1);
            rightPointValues.add(point2);
        }

        if (!leftPointValues.isEmpty()) {
            Line leftPlateLine = new Line(leftPointValues);
            // In DashPathEffect, the intervals alternate on and off lengths in pixels: 1 on, 2
            // off, 4 on, 8 off, starting at phase 1.
            leftPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(lineColor).setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
            data.getLines().add(leftPlateLine);
        }

        if (!rightPointValues.isEmpty()) {
            Line rightPlateLine = new Line(rightPointValues);
            rightPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(lineColor).setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
            data.getLines().add(rightPlateLine);
        }

        // No marker lines are added, unlike the surface builders.
        return data;
    }

    /**
     * 获取主路面线
     *
     * @param editor    横断面对象
     * @param pointD    横断面的假定距离
     * @param thinkness 底板的厚度
     * @param lineColor 线的颜色
     * @return 主路面线的数据
     */
    public static LineChartData getMainPlateSectionChartData(IRoadEditor editor, double pointD, double thinkness, int lineColor) {
        // Draws one straight dashed line per side, from x = 0 to the side's full outer edge. It
        // uses a single plate's calSuper as the slope and is lowered by thinkness.
        IRoad road = editor.getRoad();
        double left_d = -0.000001;
        double left_plate_start_d = -0.000001;
        double left_longest = 0;
        double right_d = 0;
        double right_plate_start_d = 0;
        double right_longest = 0;
        Plate left_main_plate = null;
        Plate right_main_plate = null;

        LineChartData data = new LineChartData();

        ArrayList<PointValue> leftPointValues = new ArrayList<PointValue>();

        // First pass: remembers the last plate flagged isMainPlate and its inner offset, and
        // leaves left_d at the total left width whether or not a flag is found.
        for (int i = 0; i < road.getLeftPlateList().size(); i++) {
            Plate plate = road.getLeftPlateList().get(i);

            if (plate.isMainPlate()) {
                left_main_plate = plate;
                left_plate_start_d = left_d;
            }

            left_d -= plate.calWiden(pointD);
        }

        //没有标记主板时取最宽的板
        if (left_main_plate == null) {

            // This second pass runs only when no plate is flagged: it resets the walk and picks
            // the widest plate instead.
            left_d = -0.000001;
            for (int i = 0; i < road.getLeftPlateList().size(); i++) {
                Plate plate = road.getLeftPlateList().get(i);

                double plate_widen = plate.calWiden(pointD);

                // The comparison is strict and starts from 0, so among equally wide plates the one
                // nearest the center wins, and a plate whose calWiden is zero or negative is never
                // chosen. If every plate is like that, or the list is empty, this side gets no
                // line.
                if (plate_widen > left_longest) {
                    left_longest = plate_widen;
                    left_main_plate = plate;
                    left_plate_start_d = left_d;
                }

                // The pass ends with left_d at the same total width the first pass reached.
                left_d -= plate.calWiden(pointD);
            }

        }

        //设置路面线坐标
        if (left_main_plate != null) {
            // Height at the chosen plate's inner edge: surface height plus the plate's step,
            // lowered by thinkness.
            double left_plate_start_height = editor.calHeight(pointD, left_plate_start_d) + left_main_plate.getHeightDifference() - thinkness;
            // Extends the plate's slope back to x = 0. The resulting line has height
            // left_plate_0_height + calSuper * |x|, so on both sides a positive calSuper raises
            // the outer end.
            double left_plate_0_height = left_plate_start_height + left_plate_start_d * left_main_plate.calSuper(pointD);
            // The end point is at the whole side's outer edge left_d, not at the main plate's own
            // outer edge, so one slope is stretched across every plate on the side.
            double left_plate_side_height = left_plate_0_height - left_d * left_main_plate.calSuper(pointD);

            // Both sides start at exactly x = 0, without the tiny offset used for the left walk.
            PointValue point1 = new PointValue(0, (float) left_plate_0_height);
            PointValue point2 = new PointValue((float) left_d, (float) left_plate_side_height);

            leftPointValues.add(point1);
            leftPointValues.add(point2);
        }

        ArrayList<PointValue> rightPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < road.getRightPlateList().size(); i++) {

            Plate plate = road.getRightPlateList().get(i);

            if (plate.isMainPlate()) {
                right_main_plate = plate;
                right_plate_start_d = right_d;
            }

            right_d += plate.calWiden(pointD);
        }

        // Same widest-plate fallback as on the left side, walking toward positive offsets.
        if (right_main_plate == null) {
            right_d = 0;
            for (int i = 0; i < road.getRightPlateList().size(); i++) {
                Plate plate = road.getRightPlateList().get(i);

                double plate_widen = plate.calWiden(pointD);

                if (plate_widen > right_longest) {
                    right_longest = plate_widen;
                    right_main_plate = plate;
                    right_plate_start_d = right_d;
                }

                right_d += plate.calWiden(pointD);
            }
        }

        //设置路面线坐标
        if (right_main_plate != null) {
            double right_plate_start_height = editor.calHeight(pointD, right_plate_start_d) + right_main_plate.getHeightDifference() - thinkness;
            // Example: a main plate starting at 3, with start height 10, calSuper 0.02 and total
            // right width 8, gives 10 - 3 * 0.02 = 9.94 at x = 0 and 9.94 + 8 * 0.02 = 10.1 at x =
            // 8.
            double right_plate_0_height = right_plate_start_height - right_plate_start_d * right_main_plate.calSuper(pointD);
            double right_plate_side_height = right_plate_0_height + right_d * right_main_plate.calSuper(pointD);

            PointValue point1 = new PointValue(0, (float) right_plate_0_height);
            PointValue point2 = new PointValue((float) right_d, (float) right_plate_side_height);

            rightPointValues.add(point1);
            rightPointValues.add(point2);
        }

        //画线
        if (!leftPointValues.isEmpty()) {
            Line leftPlateLine = new Line(leftPointValues);

            // These lines hide their points, unlike the other dashed builders.
            leftPlateLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
            leftPlateLine.setHasPoints(false).setStrokeWidth(2).setColor(lineColor);

            data.getLines().add(leftPlateLine);
        }

        if (!rightPointValues.isEmpty()) {
            Line rightPlateLine = new Line(rightPointValues);
            rightPlateLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
            rightPlateLine.setHasPoints(false).setStrokeWidth(2).setColor(lineColor);

            data.getLines().add(rightPlateLine);
        }

        return data;
    }

    /**
     * 获取带边坡的主路面线
     *
     * @param editor    横断面对象
     * @param pointD    横断面的假定距离
     * @param thinkness 底板的厚度
     * @param isLeft    边坡是否在左侧
     * @param scs       边坡
     * @param lineColor 线的颜色
     * @return 主路面线的数据
     */
    public static LineChartData getMainPlateSectionWithSideChartData(IRoadEditor editor, double pointD, double thinkness, boolean isLeft, SCS scs, int lineColor) {
        // Builds a separate SCS from the id, name, fill flag and begin offsets of scs. The loop
        // adds the elements of scs to it in sorted order and only reads the list of scs.
        SCS temp = new SCS(scs.getId(), scs.getName(), scs.isFill(), scs.getSideBeginDOffset(), scs.getSideBeginHOffset());

        for (int i = 0; i < scs.getSideLineElements().size(); i++) {
            //按|起点D+终点D|从小到大插入
            int insertPosition = 0;
            // Insertion keeps the list ascending by |beginD + endD|. An element goes before the
            // first stored one with a larger key, otherwise at the end, so equal keys keep their
            // input order; keys 5, 1, 3 end up as 1, 3, 5. Swapping begin and end below does not
            // change this key.
            for (int j = 0; j < temp.getSideLineElements().size(); j++) {
                if (Math.abs(scs.getSideLineElements().get(i).getBeginD() + scs.getSideLineElements().get(i).getEndD()) < Math.abs(temp.getSideLineElements().get(j).getBeginD() + temp.getSideLineElements().get(j).getEndD())) {
                    insertPosition = j;
                    break;
                } else {
                    insertPosition = j + 1;
                }
            }

            SideLineElement tempLineElement = scs.getSideLineElements().get(i);

            // Each element is copied, with its endpoints swapped when needed, so that a type 2
            // element runs from higher to lower H, a type 4 element from lower to higher H, and
            // any other type from smaller to larger D. Equal values take the swapped branch.
            if (tempLineElement.getType() == 2) {
                //保证分段线起点H大于终点H
                if (tempLineElement.getBeginH() > tempLineElement.getEndH()) {
                    temp.getSideLineElements().add(insertPosition, tempLineElement.getName(), //那个分段线点的名字
                            tempLineElement.getBeginD(), tempLineElement.getBeginH(), //起点D,起点H
                            tempLineElement.getEndD(), tempLineElement.getEndH(), //终点D,终点H
                            tempLineElement.getType());//类型，D,H
                } else {
                    temp.getSideLineElements().add(insertPosition, tempLineElement.getName(), //那个分段线点的名字
                            tempLineElement.getEndD(), tempLineElement.getEndH(), //起点D,起点H
                            tempLineElement.getBeginD(), tempLineElement.getBeginH(), //终点D,终点H
                            tempLineElement.getType());//类型，D,H
                }

            } else if (tempLineElement.getType() == 4) {
                //保证分段线起点H小于终点H
                if (tempLineElement.getBeginH() < tempLineElement.getEndH()) {
                    temp.getSideLineElements().add(insertPosition, tempLineElement.getName(), //那个分段线点的名字
                            tempLineElement.getBeginD(), tempLineElement.getBeginH(), //起点D,起点H
                            tempLineElement.getEndD(), tempLineElement.getEndH(), //终点D,终点H
                            tempLineElement.getType());//类型，D,H

                } else {
                    temp.getSideLineElements().add(insertPosition, tempLineElement.getName(), //那个分段线点的名字
                            tempLineElement.getEndD(), tempLineElement.getEndH(), //起点D,起点H
                            tempLineElement.getBeginD(), tempLineElement.getBeginH(), //终点D,终点H
                            tempLineElement.getType());//类型，D,H
                }

            } else {
                //保证分段线起点D小于终点D
                if (tempLineElement.getBeginD() < tempLineElement.getEndD()) {
                    temp.getSideLineElements().add(insertPosition, tempLineElement.getName(), //那个分段线点的名字
                            tempLineElement.getBeginD(), tempLineElement.getBeginH(), //起点D,起点H
                            tempLineElement.getEndD(), tempLineElement.getEndH(), //终点D,终点H
                            tempLineElement.getType());//类型，D,H
                } else {
                    temp.getSideLineElements().add(insertPosition, tempLineElement.getName(), //那个分段线点的名字
                            tempLineElement.getEndD(), tempLineElement.getEndH(), //起点D,起点H
                            tempLineElement.getBeginD(), tempLineElement.getBeginH(), //终点D,终点H
                            tempLineElement.getType());//类型，D,H
                }
            }
        }

        // The main plate and its line are found exactly as in getMainPlateSectionChartData, here
        // with the walk starting at -0.00001.
        double left_d = -0.00001;
        double left_plate_start_d = -0.00001;
        double left_longest = 0;
        double right_d = 0;
        double right_plate_start_d = 0;
        double right_longest = 0;
        Plate left_main_plate = null;
        Plate right_main_plate = null;

        LineChartData data = new LineChartData();

        ArrayList<PointValue> leftPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < editor.getRoad().getLeftPlateList().size(); i++) {
            Plate plate = editor.getRoad().getLeftPlateList().get(i);

            if (plate.isMainPlate()) {
                left_main_plate = plate;
                left_plate_start_d = left_d;
            }

            left_d -= plate.calWiden(pointD);
        }

        if (left_main_plate == null) {
            left_d = -0.00001;
            for (int i = 0; i < editor.getRoad().getLeftPlateList().size(); i++) {
                Plate plate = editor.getRoad().getLeftPlateList().get(i);

                double plate_widen = plate.calWiden(pointD);

                if (plate_widen > left_longest) {
                    left_longest = plate_widen;
                    left_main_plate = plate;
                    left_plate_start_d = left_d;
                }

                left_d -= plate.calWiden(pointD);
            }
        }

        //设置路面线坐标
        if (left_main_plate != null) {
            double left_plate_start_height = editor.calHeight(pointD, left_plate_start_d) + left_main_plate.getHeightDifference() - thinkness;
            double left_plate_0_height = left_plate_start_height + left_plate_start_d * left_main_plate.calSuper(pointD);
            double left_main_plate_side_height = left_plate_0_height - left_d * left_main_plate.calSuper(pointD);

            // Without a crossing, the line keeps ending at the side's outer edge, as in the plain
            // main-plate builder; this also holds for the side not named by isLeft.
            double endD = left_d;
            double endH = left_main_plate_side_height;

            // Only the side named by isLeft is tested against the slope.
            if (isLeft) {
                //求主路面线ab与边坡各段cd的交点
                double a_x = 0;
                double a_y = left_plate_0_height;
                double b_x = left_d;
                double b_y = left_main_plate_side_height;
                // The slope starts outside the outer edge by getSideBeginDOffset, at the surface
                // height there plus getSideBeginHOffset; thinkness is subtracted in the main line
                // but not here.
                double c_x = left_d - temp.getSideBeginDOffset();
                double c_y = editor.calHeight(pointD, left_d) + temp.getSideBeginHOffset();

                for (int i = 0; i < temp.getSideLineElements().size(); i++) {
                    SideLineElement tempE = temp.getSideLineElements().get(i);

                    // Only the absolute D and H spans of each element are used, so the endpoint
                    // order set above does not change the walk. Each element moves d one step
                    // further left by its D span, and down for fill or up otherwise by its H span.
                    double d_x = c_x - Math.abs(tempE.getEndD() - tempE.getBeginD());

                    //计算d的h，填方向下，挖方向上
                    double d_y = temp.isFill() ? c_y - Math.abs(tempE.getEndH() - tempE.getBeginH())
                            : c_y + Math.abs(tempE.getEndH() - tempE.getBeginH());
                    // This is the denominator of the line-line intersection, and it is zero when
                    // ab and cd are parallel. Example: a (0,10), b (-8,10), c (-9,11) and d
                    // (-11,9) give 0 * -2 - 8 * 2 = -16.
                    double d = (b_y - a_y) * (d_x - c_x) - (a_x - b_x) * (c_y - d_y);

                    // A parallel element is skipped, but c still moves to d, so the next element
                    // continues from this one's end.
                    if (d == 0)//叉积为0,表示平行线，跳到下一段
                    {
                        c_x = d_x;
                        c_y = d_y;
                        continue;
                    }

                    // Crossing point of the two lines taken as unbounded. With the example above,
                    // x = (16 + 0 + 144) / -16 = -10 and y = -(0 + 160 - 0) / -16 = 10.
                    double x = ((b_x - a_x) * (d_x - c_x) * (c_y - a_y) + (b_y - a_y) * (d_x - c_x) * a_x - (d_y - c_y) * (b_x - a_x) * c_x) / d;
                    double y = -((b_y - a_y) * (d_y - c_y) * (c_x - a_x) + (b_x - a_x) * (d_y - c_y) * a_y - (d_x - c_x) * (b_y - a_y) * c_y) / d;

                    // The crossing is accepted only inside cd's bounding box, ends included. ab is
                    // not bounded, so the crossing may lie beyond b. In the example, both products
                    // are (-1)(1), which is at most zero, so (-10, 10) is taken.
                    if ((x - c_x) * (x - d_x) <= 0 && (y - c_y) * (y - d_y) <= 0)   // 交点落在线段cd上
                    {
                        // The first crossing in walk order wins and replaces the end point.
                        endD = x;
                        endH = y;
                        break;
                    }

                    // Advances to the next element, whose start is this one's end.
                    c_x = d_x;
                    c_y = d_y;
                }
            }

            PointValue point1;
            PointValue point2;

            // Labels follow the AppConfig flags: with both flags, D and the formatted x, then a
            // space, H and the formatted height; with one flag, only that part; with neither, no
            // text. Numbers pass through Util.formatDouble2String with
            // AppConfig.instance.notNumber(), and the start point's D part is the literal D0.
            if (AppConfig.instance.isHasSideHeightLabel() && AppConfig.instance.isHasSideDLabel()) {
                point1 = new PointValue(0, (float) left_plate_0_height).setLabel("D0 H" + Util.formatDouble2String(left_plate_0_height, AppConfig.instance.notNumber()));
                point2 = new PointValue((float) endD, (float) endH).setLabel("D" + Util.formatDouble2String(endD, AppConfig.instance.notNumber()) + " H" + Util.formatDouble2String(endH, AppConfig.instance.notNumber()));
            } else if (AppConfig.instance.isHasSideHeightLabel() && !AppConfig.instance.isHasSideDLabel()) {
                point1 = new PointValue(0, (float) left_plate_0_height).setLabel("H" + Util.formatDouble2String(left_plate_0_height, AppConfig.instance.notNumber()));
                point2 = new PointValue((float) endD, (float) endH).setLabel("H" + Util.formatDouble2String(endH, AppConfig.instance.notNumber()));
            } else if (!AppConfig.instance.isHasSideHeightLabel() && AppConfig.instance.isHasSideDLabel()) {
                point1 = new PointValue(0, (float) left_plate_0_height).setLabel("D0");
                point2 = new PointValue((float) endD, (float) endH).setLabel("D" + Util.formatDouble2String(endD, AppConfig.instance.notNumber()));
            } else {
                point1 = new PointValue(0, (float) left_plate_0_height);
                point2 = new PointValue((float) endD, (float) endH);
            }

            leftPointValues.add(point1);
            leftPointValues.add(point2);
        }

        ArrayList<PointValue> rightPointValues = new ArrayList<PointValue>();

        // The right side repeats the left-side steps, with offsets growing toward positive values.
        for (int i = 0; i < editor.getRoad().getRightPlateList().size(); i++) {

            Plate plate = editor.getRoad().getRightPlateList().get(i);

            if (plate.isMainPlate()) {
                right_main_plate = plate;
                right_plate_start_d = right_d;
            }

            right_d += plate.calWiden(pointD);
        }

        if (right_main_plate == null) {
            right_d = 0;
            for (int i = 0; i < editor.getRoad().getRightPlateList().size(); i++) {
                Plate plate = editor.getRoad().getRightPlateList().get(i);

                double plate_widen = plate.calWiden(pointD);

                if (plate_widen > right_longest) {
                    right_longest = plate_widen;
                    right_main_plate = plate;
                    right_plate_start_d = right_d;
                }

                right_d += plate.calWiden(pointD);
            }
        }

        //设置路面线坐标
        if (right_main_plate != null) {
            double right_plate_start_height = editor.calHeight(pointD, right_plate_start_d) + right_main_plate.getHeightDifference() - thinkness;
            double right_plate_0_height = right_plate_start_height - right_plate_start_d * right_main_plate.calSuper(pointD);
            double right_main_plate_side_height = right_plate_0_height + right_d * right_main_plate.calSuper(pointD);

            double endD = right_d;
            double endH = right_main_plate_side_height;

            if (!isLeft) {
                //求主路面线ab与边坡各段cd的交点
                double a_x = 0;
                double a_y = right_plate_0_height;
                double b_x = right_d;
                double b_y = right_main_plate_side_height;
                // Mirrors the left side: the slope starts getSideBeginDOffset to the right of the
                // outer edge, and each element moves d further right by its D span.
                double c_x = right_d + temp.getSideBeginDOffset();
                double c_y = editor.calHeight(pointD, right_d) + temp.getSideBeginHOffset();

                for (int i = 0; i < temp.getSideLineElements().size(); i++) {
                    SideLineElement tempE = temp.getSideLineElements().get(i);

                    double d_x = c_x + Math.abs(tempE.getEndD() - tempE.getBeginD());

                    //计算d的h，填方向下，挖方向上
                    double d_y = temp.isFill() ? c_y - Math.abs(tempE.getEndH() - tempE.getBeginH())
                            : c_y + Math.abs(tempE.getEndH() - tempE.getBeginH());
                    double d = (b_y - a_y) * (d_x - c_x) - (a_x - b_x) * (c_y - d_y);

                    if (d == 0)//叉积为0,表示平行线，跳到下一段
                    {
                        c_x = d_x;
                        c_y = d_y;
                        continue;
                    }

                    double x = ((b_x - a_x) * (d_x - c_x) * (c_y - a_y) + (b_y - a_y) * (d_x - c_x) * a_x - (d_y - c_y) * (b_x - a_x) * c_x) / d;
                    double y = -((b_y - a_y) * (d_y - c_y) * (c_x - a_x) + (b_x - a_x) * (d_y - c_y) * a_y - (d_x - c_x) * (b_y - a_y) * c_y) / d;

                    if ((x - c_x) * (x - d_x) <= 0 && (y - c_y) * (y - d_y) <= 0)   // 交点落在线段cd上
                    {
                        endD = x;
                        endH = y;
                        break;
                    }

                    c_x = d_x;
                    c_y = d_y;
                }
            }

            PointValue point1;
            PointValue point2;

            if (AppConfig.instance.isHasSideHeightLabel() && AppConfig.instance.isHasSideDLabel()) {
                point1 = new PointValue(0, (float) right_plate_0_height).setLabel("D0 H" + Util.formatDouble2String(right_plate_0_height, AppConfig.instance.notNumber()));
                point2 = new PointValue((float) endD, (float) endH).setLabel("D" + Util.formatDouble2String(endD, AppConfig.instance.notNumber()) + " H" + Util.formatDouble2String(endH, AppConfig.instance.notNumber()));
            } else if (AppConfig.instance.isHasSideHeightLabel() && !AppConfig.instance.isHasSideDLabel()) {
                point1 = new PointValue(0, (float) right_plate_0_height).setLabel("H" + Util.formatDouble2String(right_plate_0_height, AppConfig.instance.notNumber()));
                point2 = new PointValue((float) endD, (float) endH).setLabel("H" + Util.formatDouble2String(endH, AppConfig.instance.notNumber()));
            } else if (!AppConfig.instance.isHasSideHeightLabel() && AppConfig.instance.isHasSideDLabel()) {
                point1 = new PointValue(0, (float) right_plate_0_height).setLabel("D0");
                point2 = new PointValue((float) endD, (float) endH).setLabel("D" + Util.formatDouble2String(endD, AppConfig.instance.notNumber()));
            } else {
                point1 = new PointValue(0, (float) right_plate_0_height);
                point2 = new PointValue((float) endD, (float) endH);
            }

            rightPointValues.add(point1);
            rightPointValues.add(point2);
        }


        if (!leftPointValues.isEmpty()) {
            Line leftPlateLine = new Line(leftPointValues);
            leftPlateLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
            leftPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(lineColor);
            // Label display: off when neither label flag is set, shown only for the selected point
            // when isHasSideLabelsOnlyForSelected is set, otherwise always shown.
            if (!AppConfig.instance.isHasSideHeightLabel() && !AppConfig.instance.isHasSideDLabel()) {
                leftPlateLine.setHasLabels(false);
            } else if (AppConfig.instance.isHasSideLabelsOnlyForSelected()) {
                leftPlateLine.setHasLabelsOnlyForSelected(true);
            } else {
                leftPlateLine.setHasLabels(true);
            }
            data.getLines().add(leftPlateLine);
        }

        if (!rightPointValues.isEmpty()) {
            Line rightPlateLine = new Line(rightPointValues);
            rightPlateLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
            rightPlateLine.setHasPoints(true).setPointRadius(2).setStrokeWidth(2).setColor(lineColor);
            // Same label rule as the left line, read again from AppConfig.instance.
            if (!AppConfig.instance.isHasSideHeightLabel() && !AppConfig.instance.isHasSideDLabel()) {
                rightPlateLine.setHasLabels(false);
            } else if (AppConfig.instance.isHasSideLabelsOnlyForSelected()) {
                rightPlateLine.setHasLabelsOnlyForSelected(true);
            } else {
                rightPlateLine.setHasLabels(true);
            }
            data.getLines().add(rightPlateLine);
        }

        return data;
    }

    /**
     * Center marker for the default shape: one or two small triangles placed by
     * road.getVerPosition and road.getVerOffset, with heights from calHeightDiff2Ver. Positions 1
     * to 3 put a marker at both -offset and +offset, 4 only at -offset, 5 only at +offset, and 0
     * or any other value at 0.
     */
    public static LineChartData getVerSignChartData(IRoadEditor editor, int lineColor) {
        IRoad road = editor.getRoad();
        LineChartData data = new LineChartData();

        ArrayList<PointValue> values1 = new ArrayList<PointValue>();
        ArrayList<PointValue> values2 = new ArrayList<PointValue>();

        double ver_offset1 = 0;
        double ver_offset2 = 0;

        // default is listed before case 0 and falls through into it, so unknown positions behave
        // like 0.
        switch (road.getVerPosition()) {
            default:
            case 0:
                ver_offset1 = ver_offset2 = 0;
                break;
            case 1:
                ver_offset1 = -1 * road.getVerOffset();
                ver_offset2 = road.getVerOffset();
                break;
            case 2:
                ver_offset1 = -1 * road.getVerOffset();
                ver_offset2 = road.getVerOffset();
                break;
            case 3:
                ver_offset1 = -1 * road.getVerOffset();
                ver_offset2 = road.getVerOffset();
                break;
            case 4:
                ver_offset1 = ver_offset2 = -1 * road.getVerOffset();
                break;
            case 5:
                ver_offset1 = ver_offset2 = road.getVerOffset();
                break;
        }

        // Equal offsets draw one triangle; this also happens for positions 1 to 3 when
        // getVerOffset is 0.
        if (ver_offset1 == ver_offset2) {
            float ver_offset1v = (float) ver_offset1;
            float path_h_v = (float) editor.calHeightDiff2Ver(ver_offset1);

            PointValue p1 = new PointValue(ver_offset1v, path_h_v);
            // Each triangle is a closed path: apex at the surface point, top corners 0.15 to
            // either side and 0.26 above, then back to the apex. For offset 1 and height 5, the
            // points are (1,5), (0.85,5.26), (1.15,5.26) and (1,5).
            PointValue p2 = new PointValue(ver_offset1v - 0.15f, path_h_v + 0.26f);
            PointValue p3 = new PointValue(ver_offset1v + 0.15f, path_h_v + 0.26f);
            PointValue p4 = new PointValue(ver_offset1v, path_h_v);
            values1.add(p1);
            values1.add(p2);
            values1.add(p3);
            values1.add(p4);

        } else {
            float ver_offset1v = (float) ver_offset1;
            float ver_offset2v = (float) ver_offset2;

            float path_h_v1 = (float) editor.calHeightDiff2Ver(ver_offset1);
            float path_h_v2 = (float) editor.calHeightDiff2Ver(ver_offset2);

            //画线
            //list1
            PointValue p11 = new PointValue(ver_offset1v, path_h_v1);
            PointValue p12 = new PointValue(ver_offset1v - 0.15f, path_h_v1 + 0.26f);
            PointValue p13 = new PointValue(ver_offset1v + 0.15f, path_h_v1 + 0.26f);
            PointValue p14 = new PointValue(ver_offset1v, path_h_v1);
            values1.add(p11);
            values1.add(p12);
            values1.add(p13);
            values1.add(p14);
            //list2
            PointValue p21 = new PointValue(ver_offset2v, path_h_v2);
            PointValue p22 = new PointValue(ver_offset2v - 0.15f, path_h_v2 + 0.26f);
            PointValue p23 = new PointValue(ver_offset2v + 0.15f, path_h_v2 + 0.26f);
            PointValue p24 = new PointValue(ver_offset2v, path_h_v2);
            values2.add(p21);
            values2.add(p22);
            values2.add(p23);
            values2.add(p24);
        }

        if (!values1.isEmpty()) {
            // Markers use a 1-wide stroke without point dots.
            Line line = new Line(values1).setHasPoints(false).setStrokeWidth(1).setColor(lineColor);
            data.getLines().add(line);
        }

        if (!values2.isEmpty()) {
            Line line = new Line(values2).setHasPoints(false).setStrokeWidth(1).setColor(lineColor);
            data.getLines().add(line);
        }

        return data;
    }

    /**
     * Station-based marker: like the default-shape overload, but heights come from
     * calHeight(pointD, offset), and positions 2 and 3 draw a single marker whose side depends on
     * editor.getTurnTO(pointD).
     */
    public static LineChartData getVerSignChartData(IRoadEditor editor, double pointD) {
        IRoad road = editor.getRoad();
        LineChartData data = new LineChartData();

        ArrayList<PointValue> values1 = new ArrayList<PointValue>();
        ArrayList<PointValue> values2 = new ArrayList<PointValue>();

        double ver_offset1 = 0;
        double ver_offset2 = 0;

        switch (road.getVerPosition()) {
            default:
            case 0:
                ver_offset1 = ver_offset2 = 0;
                break;
            case 1:
                ver_offset1 = -1 * road.getVerOffset();
                ver_offset2 = road.getVerOffset();
                break;
            case 2:
                // Position 2: getTurnTO 1 puts the marker at +offset, 2 puts it at -offset, and
                // any other value puts it at +offset.
                switch (editor.getTurnTO(pointD)) {
                    case 1:
                        ver_offset1 = ver_offset2 = road.getVerOffset();
                        break;
                    case 2:
                        ver_offset1 = ver_offset2 = -1 * road.getVerOffset();
                        break;
                    default:
                        ver_offset1 = ver_offset2 = road.getVerOffset();
                        break;
                }
                break;
            case 3:
                // Position 3 reverses 1 and 2: 1 gives -offset and 2 gives +offset, while other
                // values still give +offset.
                switch (editor.getTurnTO(pointD)) {
                    case 1:
                        ver_offset1 = ver_offset2 = -1 * road.getVerOffset();
                        break;
                    case 2:
                        ver_offset1 = ver_offset2 = road.getVerOffset();
                        break;
                    default:
                        ver_offset1 = ver_offset2 = road.getVerOffset();
                        break;
                }
                break;
            case 4:
                ver_offset1 = ver_offset2 = -1 * road.getVerOffset();
                break;
            case 5:
                ver_offset1 = ver_offset2 = road.getVerOffset();
                break;
        }

        // Same triangle shape as the other overload, placed on the station-based height.
        if (ver_offset1 == ver_offset2) {
            float ver_offset1v = (float) ver_offset1;
            float path_h_v = (float) editor.calHeight(pointD, ver_offset1);

            PointValue p1 = new PointValue(ver_offset1v, path_h_v);
            PointValue p2 = new PointValue(ver_offset1v - 0.15f, path_h_v + 0.26f);
            PointValue p3 = new PointValue(ver_offset1v + 0.15f, path_h_v + 0.26f);
            PointValue p4 = new PointValue(ver_offset1v, path_h_v);
            values1.add(p1);
            values1.add(p2);
            values1.add(p3);
            values1.add(p4);

        } else {
            float ver_offset1v = (float) ver_offset1;
            float ver_offset2v = (float) ver_offset2;

            float path_h_v1 = (float) editor.calHeight(pointD, ver_offset1);
            float path_h_v2 = (float) editor.calHeight(pointD, ver_offset2);

            //画线
            //list1
            PointValue p11 = new PointValue(ver_offset1v, path_h_v1);
            PointValue p12 = new PointValue(ver_offset1v - 0.15f, path_h_v1 + 0.26f);
            PointValue p13 = new PointValue(ver_offset1v + 0.15f, path_h_v1 + 0.26f);
            PointValue p14 = new PointValue(ver_offset1v, path_h_v1);
            values1.add(p11);
            values1.add(p12);
            values1.add(p13);
            values1.add(p14);
            //list2
            PointValue p21 = new PointValue(ver_offset2v, path_h_v2);
            PointValue p22 = new PointValue(ver_offset2v - 0.15f, path_h_v2 + 0.26f);
            PointValue p23 = new PointValue(ver_offset2v + 0.15f, path_h_v2 + 0.26f);
            PointValue p24 = new PointValue(ver_offset2v, path_h_v2);
            values2.add(p21);
            values2.add(p22);
            values2.add(p23);
            values2.add(p24);
        }

        if (!values1.isEmpty()) {
            // No color is set here, so these lines keep the default color of Line.
            Line line = new Line(values1).setHasPoints(false).setStrokeWidth(1);
            data.getLines().add(line);
        }

        if (!values2.isEmpty()) {
            Line line = new Line(values2).setHasPoints(false).setStrokeWidth(1);
            data.getLines().add(line);
        }
        return data;
    }
}
