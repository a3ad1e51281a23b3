/*
 * Builds a hellocharts LineChartData that draws a pier template's points around a local origin for
 * the template editor. Each point's Y offset is laid out along the deflected direction. Its X
 * offset is laid out across or along that direction, depending on the layout method. The result is
 * stored with chart x taken from the computed Y and chart y from the computed X. On top of the
 * labelled point series it adds diameter circles, dashed outlines grouping points by type, dashed
 * axis and K lines sized from the data, and an optional highlighted target point.
 */
package com.solravo.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import base.Rcolor;
import base.Rstring;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.PierTemplateEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierPointArray;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;
import lecho.hellocharts.model.ValueShape;

/**
 * Stateless holder; every member is static, so nothing is shared between calls.
 */
public class PierTemplateEditorHelloChartUtils {
    /**
     * Reads the layout method and the pier point array from the editor's current template and
     * delegates, so both overloads give the same chart for the same template.
     */
    public static LineChartData getPierTemplateChartData(PierTemplateEditor pierTemplateEditor, int color, int targetPierPointIndex, double offsetDir
            , double deflectDirAngleDegree, boolean isNightMode) {
        int locationType = pierTemplateEditor.getPierTemplate().getLayoutMethod();
        PierPointArray pierPointArray = pierTemplateEditor.getPierTemplate().getPierPoints();
        return getPierTemplateChartData(locationType, pierPointArray, color, targetPierPointIndex, offsetDir, deflectDirAngleDegree, isNightMode);
    }

    /**
     * Adds lines to the result in a fixed order: circles, the point series, type outlines, axes
     * and the K line, then the target marker. The color argument is used for points, circles and
     * axes. The deflection is passed through Util.dmsDoubleToRadian before any trigonometry. A
     * targetPierPointIndex outside 0..size-1 means no target marker.
     */
    public static LineChartData getPierTemplateChartData(int locationType, PierPointArray pierPointArray, int color, int targetPierPointIndex, double offsetDir
            , double deflectDirAngleDegree, boolean isNightMode) {
        LineChartData lineChartData = new LineChartData();
        // Local origin built from all-zero arguments; every computed position is relative to it,
        // and the axis and K lines are centred on it.
        PointElement mechanicsCenter = new PointElement(0, 0, 0, 0);
        // Exactly one value is added per pier point, in array order, so index i here matches index
        // i in pierPointArray; addLineConnectToLine and the target lookup depend on this.
        List<PointValue> pierPointValueList = new ArrayList<>();
        if (locationType == PierTemplate.LAYOUT_ZHENGZUO) {
            for (int i = 0; i < pierPointArray.size(); i++) {
                PierPoint abstractFeaturePoint = pierPointArray.get(i);
                BasePoint deflectPoint;
                // The negative branch turns the direction by π and flips the sign, which lands on
                // the same point as the positive branch: YOffset -3 becomes 3·cos(a+π) =
                // -3·cos(a).
                if (abstractFeaturePoint.getYOffset() < 0) {
                    double dirPlus = mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree) + Math.PI;
                    deflectPoint = new BasePoint(mechanicsCenter.getX() + abstractFeaturePoint.getYOffset() * -1 * Math.cos(dirPlus),
                            mechanicsCenter.getY() + abstractFeaturePoint.getYOffset() * -1 * Math.sin(dirPlus));
                } else {
                    double dirPlus = mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree);
                    deflectPoint = new BasePoint(mechanicsCenter.getX() + abstractFeaturePoint.getYOffset() * Math.cos(dirPlus),
                            mechanicsCenter.getY() + abstractFeaturePoint.getYOffset() * Math.sin(dirPlus));
                }
                // The X offset is applied perpendicular to the deflected direction (a − π/2). The
                // negative branch uses a + π/2 with the sign flipped, giving the same point. When
                // the combined angle is 0, XOffset 2 moves the point by 2·sin(−π/2) = −2 in chart
                // x and 0 in chart y.
                if (abstractFeaturePoint.getXOffset() >= 0) {
                    // hellocharts PointValue takes chart x first, so the computed Y is passed
                    // first and the computed X second; the label is the pier point's name.
                    pierPointValueList.add(new PointValue(deflectPoint.getY() + abstractFeaturePoint.getXOffset() *
                            Math.sin(mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree) - Math.PI / 2),
                            deflectPoint.getX() + abstractFeaturePoint.getXOffset() *
                                    Math.cos(mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree) - Math.PI / 2)
                    ).setLabel(pierPointArray.get(i).getName()));
                } else {
                    pierPointValueList.add(new PointValue(deflectPoint.getY() + abstractFeaturePoint.getXOffset() * -1 *
                            Math.sin(mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree) + Math.PI / 2),
                            deflectPoint.getX() + abstractFeaturePoint.getXOffset() * -1 *
                                    Math.cos(mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree) + Math.PI / 2)
                    ).setLabel(pierPointArray.get(i).getName()));
                }
                // In this layout only column and pier-stud points get a circle, the same types
                // isShowDiameter accepts. The last value's coordinates are passed swapped back,
                // because calCirclePathPoints swaps them again. The circle is therefore centred on
                // the point just added, with radius half the diameter, in 1° steps.
                if (pierPointArray.get(i).getPointType() == PierPoint.TYPE_POINT_COLUMN
                        || pierPointArray.get(i).getPointType() == PierPoint.TYPE_POINT_PIER_STUD) {
                    List<PointValue> mCircleValues = calCirclePathPoints(pierPointValueList.get(pierPointValueList.size() - 1).getY()
                            , pierPointValueList.get(pierPointValueList.size() - 1).getX(), abstractFeaturePoint.getDiameter() / 2, 1);
                    Line mCirLine = new Line(mCircleValues);
                    mCirLine.setStrokeWidth(1);
                    mCirLine.setHasPoints(false);
                    mCirLine.setCubic(true);
                    mCirLine.setColor(color);
                    mCirLine.setHasLines(true);
                    mCirLine.setHasLabels(false);
                    lineChartData.getLines().add(mCirLine);
                }
            }
        } else if (locationType == PierTemplate.LAYOUT_XIEJIAO_CHUIJU) {
            for (int i = 0; i < pierPointArray.size(); i++) {
                PierPoint abstractFeaturePoint = pierPointArray.get(i);
                BasePoint deflectPoint;
                if (abstractFeaturePoint.getYOffset() < 0) {
                    double dirPlus = mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree) + Math.PI;
                    deflectPoint = new BasePoint(mechanicsCenter.getX() + abstractFeaturePoint.getYOffset() * -1 * Math.cos(dirPlus),
                            mechanicsCenter.getY() + abstractFeaturePoint.getYOffset() * -1 * Math.sin(dirPlus));
                } else {
                    double dirPlus = mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree);
                    deflectPoint = new BasePoint(mechanicsCenter.getX() + abstractFeaturePoint.getYOffset() * Math.cos(dirPlus),
                            mechanicsCenter.getY() + abstractFeaturePoint.getYOffset() * Math.sin(dirPlus));
                }
                if (abstractFeaturePoint.getXOffset() >= 0) {
                    pierPointValueList.add(new PointValue(deflectPoint.getY() + abstractFeaturePoint.getXOffset()
                            / Math.sin(Util.dmsDoubleToRadian(deflectDirAngleDegree)) *
                            Math.sin(mechanicsCenter.getDirAngle()),
                            deflectPoint.getX() + abstractFeaturePoint.getXOffset()
                                    / Math.sin(Util.dmsDoubleToRadian(deflectDirAngleDegree)) *
                                    Math.cos(mechanicsCenter.getDirAngle())
                    ).setLabel(pierPointArray.get(i).getName()));
                } else {
                    // Negative X uses the base direction plus π with the sign flipped, which gives
                    // the same point as the positive formula.
                    pierPointValueList.add(new PointValue(deflectPoint.getY() + abstractFeaturePoint.getXOffset() * -1
                            / Math.sin(Util.dmsDoubleToRadian(deflectDirAngleDegree)) *
                            Math.sin(mechanicsCenter.getDirAngle() + Math.PI),
                            deflectPoint.getX() + abstractFeaturePoint.getXOffset() * -1
                                    / Math.sin(Util.dmsDoubleToRadian(deflectDirAngleDegree)) *
                                    Math.cos(mechanicsCenter.getDirAngle() + Math.PI)
                    ).setLabel(pierPointArray.get(i).getName()));
                }
                // Unlike the first layout, a circle is added for every point regardless of its
                // type, with radius getDiameter()/2.
                List<PointValue> mCircleValues = calCirclePathPoints(pierPointValueList.get(pierPointValueList.size() - 1).getY(),
                        pierPointValueList.get(pierPointValueList.size() - 1).getX(), abstractFeaturePoint.getDiameter() / 2, 1);
                Line mCirLine = new Line(mCircleValues);
                mCirLine.setStrokeWidth(1);
                mCirLine.setHasPoints(false);
                mCirLine.setCubic(true);
                mCirLine.setColor(color);
                mCirLine.setHasLines(true);
                mCirLine.setHasLabels(false);
                lineChartData.getLines().add(mCirLine);
            }
        } else {
            // Remaining layouts: Y goes along the deflected direction, and X goes along the base
            // direction with no 1/sin scaling.
            for (int i = 0; i < pierPointArray.size(); i++) {
                PierPoint abstractFeaturePoint = pierPointArray.get(i);
                BasePoint deflectPoint;
                if (abstractFeaturePoint.getYOffset() < 0) {
                    double dirPlus = mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree) + Math.PI;
                    deflectPoint = new BasePoint(mechanicsCenter.getX() + abstractFeaturePoint.getYOffset() * -1 * Math.cos(dirPlus),
                            mechanicsCenter.getY() + abstractFeaturePoint.getYOffset() * -1 * Math.sin(dirPlus));
                } else {
                    double dirPlus = mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree);
                    deflectPoint = new BasePoint(mechanicsCenter.getX() + abstractFeaturePoint.getYOffset() * Math.cos(dirPlus),
                            mechanicsCenter.getY() + abstractFeaturePoint.getYOffset() * Math.sin(dirPlus));
                }
                if (abstractFeaturePoint.getXOffset() >= 0) {
                    pierPointValueList.add(new PointValue(deflectPoint.getY() + abstractFeaturePoint.getXOffset() *
                            Math.sin(mechanicsCenter.getDirAngle()),
                            deflectPoint.getX() + abstractFeaturePoint.getXOffset() *
                                    Math.cos(mechanicsCenter.getDirAngle())
                    ).setLabel(pierPointArray.get(i).getName()));
                } else {
                    pierPointValueList.add(new PointValue(deflectPoint.getY() + abstractFeaturePoint.getXOffset() * -1 *
                            Math.sin(mechanicsCenter.getDirAngle() + Math.PI),
                            deflectPoint.getX() + abstractFeaturePoint.getXOffset() * -1 *
                                    Math.cos(mechanicsCenter.getDirAngle() + Math.PI)
                    ).setLabel(pierPointArray.get(i).getName()));
                }
                List<PointValue> mCircleValues = calCirclePathPoints(pierPointValueList.get(pierPointValueList.size() - 1).getY(),
                        pierPointValueList.get(pierPointValueList.size() - 1).getX(), abstractFeaturePoint.getDiameter() / 2, 1);
                Line mCirLine = new Line(mCircleValues);
                mCirLine.setStrokeWidth(1);
                mCirLine.setHasPoints(false);
                mCirLine.setCubic(true);
                mCirLine.setColor(color);
                mCirLine.setHasLines(true);
                mCirLine.setHasLabels(false);
                lineChartData.getLines().add(mCirLine);
            }
        }

        // The labelled series of all pier points: markers of radius 2 with names and no connecting
        // segments, added after the circles.
        Line line = new Line(pierPointValueList);
        line.setHasPoints(true);
        line.setHasLines(false);
        line.setHasLabels(true);
        line.setPointRadius(2);
        line.setPointColor(color);
        line.setColor(color);
        line.setStrokeWidth(1);
        lineChartData.getLines().add(line);

        // The type outlines need pierPointValueList to have one value per pier point, which each
        // layout loop above keeps.
        addLineConnectToLine(lineChartData, pierPointArray, pierPointValueList, isNightMode);
        // Axes, extents and the K line are built only when there is at least one pier point.
        if (!pierPointArray.isEmpty()) {
            //计算x，y轴线
            double maxXOffset = 5;
            double newAngle = 5;
            double maxKLength = 5;
            for (int i = 0; i < pierPointArray.size(); i++) {
                if (Math.abs(pierPointArray.get(i).getXOffset()) > maxXOffset) {
                    maxXOffset = Math.abs(pierPointArray.get(i).getXOffset());
                }
                if (Math.abs(pierPointArray.get(i).getYOffset()) > newAngle) {
                    newAngle = Math.abs(pierPointArray.get(i).getYOffset());
                }
            }
            // maxKLength is the largest distance in chart y (the computed X) from the origin's X.
            // Chart y values 3 and −8 with origin X 0 give 8, so the K line spans K ± 12.
            for (int i = 0; i < pierPointValueList.size(); i++) {
                if (Math.abs(pierPointValueList.get(i).getY() - mechanicsCenter.getX()) > maxKLength) {
                    maxKLength = Math.abs(pierPointValueList.get(i).getY() - mechanicsCenter.getX());
                }
            }
            // Axis end points sit at 1.5× the extents: ±X perpendicular to the deflected direction
            // (−π/2 and +π/2), ±Y along it (0 and π). A largest |XOffset| of 10 puts both X ends
            // 15 from the origin.
            BasePoint maxXOffsetPoint = new BasePoint(mechanicsCenter.getX() + Math.abs(maxXOffset) * 1.5 *
                    Math.cos(mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree) - Math.PI / 2),
                    mechanicsCenter.getY() + Math.abs(maxXOffset) * 1.5 * Math.sin(mechanicsCenter.getDirAngle() +
                            Util.dmsDoubleToRadian(deflectDirAngleDegree) - Math.PI / 2));
            BasePoint maxYOffsetPoint = new BasePoint(mechanicsCenter.getX() + Math.abs(newAngle) * 1.5 *
                    Math.cos(mechanicsCenter.getDirAngle() + Util.dmsDoubleToRadian(deflectDirAngleDegree)),
                    mechanicsCenter.getY() + Math.abs(newAngle) * 1.5 * Math.sin(mechanicsCenter.getDirAngle() +
                            Util.dmsDoubleToRadian(deflectDirAngleDegree)));
            BasePoint minXOffsetPoint = new BasePoint(mechanicsCenter.getX() + Math.abs(maxXOffset) * 1.5 *
                    Math.cos(mechanicsCenter.getDirAngle() + Math.PI / 2 + Util.dmsDoubleToRadian(deflectDirAngleDegree)),
                    mechanicsCenter.getY() + Math.abs(maxXOffset) * 1.5 * Math.sin(mechanicsCenter.getDirAngle()
                            + Math.PI / 2 + Util.dmsDoubleToRadian(deflectDirAngleDegree)));
            BasePoint minYOffsetPoint = new BasePoint(mechanicsCenter.getX() + Math.abs(newAngle) * 1.5 *
                    Math.cos(mechanicsCenter.getDirAngle() + Math.PI + Util.dmsDoubleToRadian(deflectDirAngleDegree)),
                    mechanicsCenter.getY() + Math.abs(newAngle) * 1.5 * Math.sin(mechanicsCenter.getDirAngle() + Math.PI
                            + Util.dmsDoubleToRadian(deflectDirAngleDegree)));
            // Y axis through the ±Y ends, with coordinates swapped into chart order like the pier
            // points.
            Line startHoldingLine = new Line();
            startHoldingLine.getValues().add(new PointValue(maxYOffsetPoint.getY(),
                    maxYOffsetPoint.getX()).setLabel("+Y"));
            startHoldingLine.getValues().add(new PointValue(minYOffsetPoint.getY(),
                    minYOffsetPoint.getX()).setLabel("-Y"));
            startHoldingLine.setHasPoints(true);
            startHoldingLine.setHasLabels(true);
            startHoldingLine.setHasLines(true);
            startHoldingLine.setStrokeWidth(1);
            startHoldingLine.setPointRadius(1);
            startHoldingLine.setColor(color);
            // Dash intervals are 1 on, 2 off, 4 on, 8 off with phase 1; every dashed line in this
            // class uses the same pattern.
            startHoldingLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
            lineChartData.getLines().add(startHoldingLine);

            // When the deflection is 90° within 0.001 and offsetDir is exactly 0, one vertical
            // line at chart x = 0 spanning K ± 1.5·maxKLength replaces both the ±X axis and the K
            // line. Its K labels carry (+X)/(−X).
            if (Math.abs(deflectDirAngleDegree - 90) < 0.001 && offsetDir == 0) {
                //横向方向转90度，特殊处理,同时偏距为0
                Line controlLine = new Line();
                controlLine.getValues().add(new PointValue(0.0,
                        mechanicsCenter.getK() + maxKLength * 1.5).setLabel(Utils.getApp().getString(Rstring.k_bigger()) + "(+X)"));
                controlLine.getValues().add(new PointValue(0.0,
                        mechanicsCenter.getK() - maxKLength * 1.5).setLabel(Utils.getApp().getString(Rstring.k_smaller()) + "(-X)"));
                controlLine.setHasPoints(true);
                controlLine.setHasLabels(true);
                controlLine.setHasLines(true);
                controlLine.setStrokeWidth(1);
                controlLine.setPointRadius(1);
                controlLine.setColor(color);
                controlLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
                lineChartData.getLines().add(controlLine);
            } else {
                // In every other case the ±X axis and the K line are drawn as two separate dashed
                // lines.
                Line controlLine = new Line();
                controlLine.getValues().add(new PointValue(maxXOffsetPoint.getY(),
                        maxXOffsetPoint.getX()).setLabel("+X"));
                controlLine.getValues().add(new PointValue(minXOffsetPoint.getY(),
                        minXOffsetPoint.getX()).setLabel("-X"));
                controlLine.setHasPoints(true);
                controlLine.setHasLabels(true);
                controlLine.setHasLines(true);
                controlLine.setStrokeWidth(1);
                controlLine.setPointRadius(1);
                controlLine.setColor(color);
                controlLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
                lineChartData.getLines().add(controlLine);

                // Vertical K line at chart x = −offsetDir spanning K ± 1.5·maxKLength; offsetDir 2
                // places it at chart x = −2.
                Line kLine = new Line();
                kLine.getValues().add(new PointValue(-1 * offsetDir,
                        mechanicsCenter.getK() + maxKLength * 1.5).setLabel(Utils.getApp().getString(Rstring.k_bigger())));
                kLine.getValues().add(new PointValue(-1 * offsetDir,
                        mechanicsCenter.getK() - maxKLength * 1.5).setLabel(Utils.getApp().getString(Rstring.k_smaller())));
                kLine.setHasPoints(true);
                kLine.setHasLabels(true);
                kLine.setHasLines(true);
                kLine.setStrokeWidth(1);
                kLine.setPointRadius(1);
                kLine.setColor(color);
                kLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
                lineChartData.getLines().add(kLine);
            }
        }

        // Negative or out-of-range indices such as −1 add nothing. Otherwise the lines from
        // ChartUtil.getOnePointData for the chosen value are appended last, with the target-point
        // label and the primary color.
        if (targetPierPointIndex >= 0 && targetPierPointIndex < pierPointValueList.size()) {
            LineChartData cogoLineChartData = ChartUtil.getOnePointData(pierPointValueList.get(targetPierPointIndex).getX(),
                    pierPointValueList.get(targetPierPointIndex).getY(),
                    Utils.getApp().getString(Rstring.target_point()), Utils.getApp().getResources().getColor(Rcolor.nliveo_green_colorPrimary()), ValueShape.DIAMOND);
            lineChartData.getLines().addAll(cogoLineChartData.getLines());
        }
        return lineChartData;
    }

    /**
     * Groups point values by point type, leaving out circle types, and draws each group as a
     * dashed polyline in that type's color. The HashMap gives no defined group order. If the two
     * sizes differ, nothing is drawn, because values could no longer be matched to points by
     * index.
     */
    private static void addLineConnectToLine(LineChartData lineChartData, PierPointArray pierPointArray, List<PointValue> pierPointValueList, boolean isNightMode) {
        if (pierPointArray.size() == pierPointValueList.size()) {
            //只有在数量相等的情况下才能用
            Map<Integer, List<PointValue>> pointMap = new HashMap<>();
            for (int i = 0; i < pierPointValueList.size(); i++) {
                int pointType = pierPointArray.get(i).getPointType();
                if (!isShowDiameter(pointType)) {
                    // The lists are created here, so the closing value added below changes only
                    // the group list, not pierPointValueList; the PointValue objects themselves
                    // are shared.
                    List<PointValue> list = pointMap.computeIfAbsent(pointType, k -> new ArrayList<>());
                    list.add(pierPointValueList.get(i));
                }
            }
            Set<Map.Entry<Integer, List<PointValue>>> entries = pointMap.entrySet();
            Iterator<Map.Entry<Integer, List<PointValue>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<PointValue>> itemEntry = iterator.next();
                int key = itemEntry.getKey();
                List<PointValue> value = itemEntry.getValue();
                // Four corner points become five values forming a closed quadrilateral. One or two
                // points stay open, since closing a two-point group would only retrace its
                // segment.
                if (value.size() > 2) {
                    value.add(value.get(0));
                }
                int color = getColorFromPointType(key, isNightMode);
                Line line1 = new Line(value);
                line1.setHasPoints(false);
                line1.setHasLines(true);
                line1.setHasLabels(false);
                line1.setPointColor(color);
                line1.setColor(color);
                line1.setStrokeWidth(1);
                line1.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
                lineChartData.getLines().add(line1);
            }
        }
    }

    /**
     * Black, or white in night mode, stays for any type not listed; listed types get a fixed color
     * whether or not night mode is on.
     */
    private static int getColorFromPointType(int pointType, boolean isNightMode) {
        int color = Color.BLACK;
        if (isNightMode) {
            color = Color.WHITE;
        }
        if (pointType == PierPoint.TYPE_POINT_COLUMN) {
            color = Color.parseColor("#673AB7");
        } else if (pointType == PierPoint.TYPE_POINT_CORNER) {
            color = Color.parseColor("#2196F3");
        } else if (pointType == PierPoint.TYPE_POINT_TIE_BEAM) {
            color = Color.parseColor("#00BCD4");
        } else if (pointType == PierPoint.TYPE_POINT_PIER_STUD) {
            color = Color.parseColor("#009688");
        } else if (pointType == PierPoint.TYPE_POINT_PIER_BODY) {
            color = Color.parseColor("#4CAF50");
        } else if (pointType == PierPoint.TYPE_POINT_BENT_CAP) {
            color = Color.parseColor("#FFC107");
        } else if (pointType == PierPoint.TYPE_POINT_TRAY) {
            color = Color.parseColor("#8BC34A");
        } else if (pointType == PierPoint.TYPE_POINT_CUSHION) {
            color = Color.parseColor("#607D8B");
        } else if (pointType == PierPoint.TYPE_POINT_SUPPORT) {
            color = Color.parseColor("#CDDC39");
        }
        return color;
    }

    /**
     * radiusSquare is used directly as the radius. Points are generated around (originX, originY)
     * every |degreeNumber| degrees, starting at angle 0 and stopping before a full turn. Each
     * point is stored as (y, x) in chart order, and the start point is repeated at the end to
     * close the ring. The 1° step used above gives roughly 360 segments.
     */
    public static List<PointValue> calCirclePathPoints(double originX, double originY, double radiusSquare, double degreeNumber) {
        List<PointValue> returnPathPoints = new ArrayList<>();
        returnPathPoints.add(new PointValue(originY, originX + radiusSquare));
        double beginAngle = 0;
        // Taking the absolute value means a negative step behaves exactly like the positive one.
        double angle = Math.toRadians(Math.abs(degreeNumber));
        for (int i = 1; angle * i < 2 * Math.PI; i++) {
            double x0 = originX + radiusSquare * Math.cos(beginAngle + angle * i);
            double y0 = originY + radiusSquare * Math.sin(beginAngle + angle * i);
            PointValue pv = new PointValue((float) y0, (float) x0);
            returnPathPoints.add(pv);
        }
        returnPathPoints.add(new PointValue(originY, originX + radiusSquare));
        return returnPathPoints;
    }

    /**
     * These are the types that get a circle in the LAYOUT_ZHENGZUO branch and that
     * addLineConnectToLine leaves out of the type outlines.
     */
    public static boolean isShowDiameter(int pointType) {
        return pointType == PierPoint.TYPE_POINT_COLUMN || pointType == PierPoint.TYPE_POINT_PIER_STUD;
    }
}
