/*
 * Builds a ThreeJsViewModel showing a pier template's feature points. Each PierPoint's offsets
 * become plane coordinates, using the template's layout method and angle. Each point is drawn as a
 * dot with its name, plus a circle when its point type shows a diameter. Points of all other types
 * are grouped by type, and each group is kept sorted by direction angle from the origin. Each
 * group then becomes one polyline, closed into a loop once it has three or more points. Bounds
 * gathered from every point and circle become the view's x/y limits.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.chart.PierTemplateEditorHelloChartUtils;
import com.solravo.surveyor.optimize.webdata.IWebData;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.surveyor.optimize.webdata.util.PierUtil;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each getData call builds a fresh model from param and keeps no state between calls.
 */
public class PierFeatureElementSource implements IWebData {
    /**
     * Supplies the template whose pier points are drawn (through getPierTemplateEditor) and the
     * template whose angle is used to place them (through getPierTemplate).
     */
    private final PieFeatureParam param;

    public PierFeatureElementSource(PieFeatureParam param) {
        this.param = param;
    }

    @Override
    public ThreeJsViewModel getData() {
        List<ThreeJsViewModel.Point> pointList = new ArrayList<>();
        List<ThreeJsViewModel.Arc> arcList = new ArrayList<>();
        List<ThreeJsViewModel.Text> textList = new ArrayList<>();
        List<ThreeJsViewModel.Line> lineList = new ArrayList<>();
        // Keyed by point type. Each list holds that type's line points in ascending
        // direction-angle order, filled by confirmLinePoint and turned into lines after the loop.
        // Diameter types never get an entry.
        Map<Integer, List<ThreeJsViewModel.BaseModel>> pierTypePointsMap = new HashMap<>();
        MaxMinUtilThreeJsView maxMinPoint = new MaxMinUtilThreeJsView();
        // Read once; it selects the same placement branch of getXyFromPierPoint for every point.
        int layoutMethod = param.getPierTemplateEditor().getPierTemplate().getLayoutMethod();
        PierTemplate pierTemplate = param.getPierTemplateEditor().getPierTemplate();
        for (int i = 0; i < param.getPierTemplateEditor().getPierTemplate().getPierPoints().size(); i++) {
            PierPoint featurePoint = param.getPierTemplateEditor().getPierTemplate().getPierPoints().get(i);
            // The pair is already swapped by getXyArrayReversal, so index 0 holds the second
            // computed coordinate; every dot, label, circle, bound and angle below uses this
            // swapped order.
            double[] xyFromPierPoint = getXyFromPierPoint(layoutMethod, featurePoint);
            pointList.add(ThreeJsViewModel.createPoint(xyFromPierPoint[0], xyFromPierPoint[1]));
            textList.add(ThreeJsViewModel.createText(xyFromPierPoint[0], xyFromPierPoint[1], featurePoint.getName()));
            if (PierTemplateEditorHelloChartUtils.isShowDiameter(featurePoint.getPointType())) {
                // Example: a diameter of 1.2 gives a circle of radius 0.6 around the point, and
                // the bounds are updated with that radius as well as the centre.
                double radius = featurePoint.getDiameter() / 2;
                arcList.add(ThreeJsViewModel.createCircle(xyFromPierPoint[0], xyFromPierPoint[1], radius));
                maxMinPoint.dealXyForCircle(xyFromPierPoint, radius);
            } else {
                maxMinPoint.dealXy(xyFromPierPoint);
            }
            // Called for every point, but confirmLinePoint returns at once for diameter types, so
            // circled points are never joined by lines.
            confirmLinePoint(pierTypePointsMap, featurePoint.getPointType(), xyFromPierPoint[0], xyFromPierPoint[1]);
        }
        // HashMap iteration order is unspecified, so the order of type groups in lineList is not
        // fixed; within one group the angle order still holds.
        Set<Map.Entry<Integer, List<ThreeJsViewModel.BaseModel>>> entries = pierTypePointsMap.entrySet();
        for (Map.Entry<Integer, List<ThreeJsViewModel.BaseModel>> entry : entries) {
            Integer pieType = entry.getKey();
            List<ThreeJsViewModel.BaseModel> currentList = entry.getValue();
            List<ThreeJsViewModel.Line> linesFromPoints = getLinesFromPoints(pieType, currentList);
            lineList.addAll(linesFromPoints);
        }
        ThreeJsViewModel.Builder builder = new ThreeJsViewModel.Builder();
        builder.xyLimit(maxMinPoint.getMaxX(), maxMinPoint.getMinX(), maxMinPoint.getMaxY(), maxMinPoint.getMinY());
        builder.points(pointList);
        builder.lines(lineList);
        builder.arcs(arcList);
        builder.texts(textList);
        return builder.build();
    }

    /**
     * Inserts (x, y) into its type's list so the list stays in ascending order of direction from
     * the origin. The new point goes before the first stored point whose angle is strictly
     * greater, otherwise at the end, so a point with an equal angle lands after the older ones.
     * Example: stored angles 30, 90, 200 and a new 120 give index 2, and the list becomes 30, 90,
     * 120, 200.
     */
    private void confirmLinePoint(Map<Integer, List<ThreeJsViewModel.BaseModel>> pierTypePointsMap, int featurePointType, double x, double y) {
        if (PierTemplateEditorHelloChartUtils.isShowDiameter(featurePointType)) {
            return;
        }
        PointElement center = new PointElement(0, 0, 0, 0);
        // Creates the list on the first point of a type, so the get below finds it.
        pierTypePointsMap.computeIfAbsent(featurePointType, k -> new ArrayList<>());
        List<ThreeJsViewModel.BaseModel> currentPieTypePointList = pierTypePointsMap.get(featurePointType);

        if (currentPieTypePointList == null) {
            return;
        }
        // The first point of a type needs no angle comparison.
        if (currentPieTypePointList.isEmpty()) {
            currentPieTypePointList.add(ThreeJsViewModel.createLinePoint(x, y));
            return;
        }
        // 按照角度从小到大依次画线
        int addIndex = -1;
        for (int j = 0; j < currentPieTypePointList.size(); j++) {
            ThreeJsViewModel.BaseModel point = currentPieTypePointList.get(j);
            // Angles are measured about (0, 0), the same centre getXyFromPierPoint places points
            // around.
            double lastAngle = PointUtils.getDirectionDegrees(center, new BasePoint(point.getX(), point.getY()));
            double needAddAngle = PointUtils.getDirectionDegrees(center, new BasePoint(x, y));
            if (needAddAngle < lastAngle) {
                // 应当插到j的位置
                addIndex = j;
                break;
            }
        }
        if (addIndex != -1) {
            currentPieTypePointList.add(addIndex, ThreeJsViewModel.createLinePoint(x, y));
        } else {
            currentPieTypePointList.add(ThreeJsViewModel.createLinePoint(x, y));
        }
    }

    /**
     * Joins consecutive points in list order with lines coloured by the type. Zero or one point
     * gives no lines, and two give a single segment. Three or more also close back from the last
     * point to the first, e.g. A, B, C gives AB, BC and CA.
     */
    private List<ThreeJsViewModel.Line> getLinesFromPoints(int piePointType, List<ThreeJsViewModel.BaseModel> pointList) {
        List<ThreeJsViewModel.Line> lines = new ArrayList<>();
        if (pointList == null || pointList.size() <= 1) {
            return lines;
        }
        for (int i = 0; i < pointList.size(); i++) {
            ThreeJsViewModel.BaseModel startPoint = pointList.get(i);
            ThreeJsViewModel.BaseModel endPoint = null;
            if (i + 1 < pointList.size()) {
                endPoint = pointList.get(i + 1);
            } else if (pointList.size() > 2) {
                endPoint = pointList.get(0);
            }
            if (endPoint != null) {
                lines.add(ThreeJsViewModel.createOneLine(PierUtil.getColor(piePointType), startPoint, endPoint));
            }

        }
        return lines;
    }

    /**
     * Places a point around a centre at (0, 0) in two steps. First it moves along the y offset in
     * direction θ = dirAngle + template angle, giving leftMiddle. Then it moves along the x offset
     * in a direction set by the layout method. Each sign split equals a signed offset:
     * |y|·cos(θ+π) is y·cos θ when y is negative, and likewise for x.
     */
    private double[] getXyFromPierPoint(int layoutMethod, PierPoint featurePoint) {
        PointElement center = new PointElement(0, 0, 0, 0); // 柱位中心点
        BasePoint leftMiddle; // 两夹角中点
        // Template angle converted from degrees-minutes-seconds to radians, read from
        // param.getPierTemplate().
        double anglePierTemplate = Util.dmsDoubleToRadian(param.getPierTemplate().getAngleDms());
        // In this layout the x offset runs along θ − π/2, at right angles to the y direction.
        // Example with θ = 90°: yOffset 2 puts leftMiddle at (0, 2), and xOffset 3 then moves
        // along 0° to (3, 2), returned as [2, 3].
        if (layoutMethod == PierTemplate.LAYOUT_ZHENGZUO) {
            if (featurePoint.getYOffset() < 0) {
                double leftDirAngle = center.getDirAngle() + anglePierTemplate + Math.PI;
                leftMiddle = new BasePoint(center.getX() + featurePoint.getYOffset() * (-1) * Math.cos(leftDirAngle),
                        center.getY() + featurePoint.getYOffset() * (-1) * Math.sin(leftDirAngle));
                if (featurePoint.getXOffset() >= 0) {
                    return getXyArrayReversal(leftMiddle.getX() + featurePoint.getXOffset() * Math.cos(center.getDirAngle() + anglePierTemplate - Math.PI / 2),
                            leftMiddle.getY() + featurePoint.getXOffset() * Math.sin(center.getDirAngle() + anglePierTemplate - Math.PI / 2));
                } else {
                    return getXyArrayReversal(leftMiddle.getX() + featurePoint.getXOffset() * (-1) * Math.cos(center.getDirAngle() + anglePierTemplate + Math.PI / 2),
                            leftMiddle.getY() + featurePoint.getXOffset() * (-1) * Math.sin(center.getDirAngle() + anglePierTemplate + Math.PI / 2));
                }
            } else {
                // y偏距为非负值
                double leftDirAngle = center.getDirAngle() + anglePierTemplate;
                leftMiddle = new BasePoint(center.getX() + featurePoint.getYOffset() * Math.cos(leftDirAngle),
                        center.getY() + featurePoint.getYOffset() * Math.sin(leftDirAngle));
                if (featurePoint.getXOffset() >= 0) {
                    return getXyArrayReversal(leftMiddle.getX() + featurePoint.getXOffset() * Math.cos(center.getDirAngle() + anglePierTemplate - Math.PI / 2),
                            leftMiddle.getY() + featurePoint.getXOffset() * Math.sin(center.getDirAngle() + anglePierTemplate - Math.PI / 2));
                } else {
                    return getXyArrayReversal(leftMiddle.getX() + featurePoint.getXOffset() * (-1) * Math.cos(center.getDirAngle() + anglePierTemplate + Math.PI / 2),
                            leftMiddle.getY() + featurePoint.getXOffset() * (-1) * Math.sin(center.getDirAngle() + anglePierTemplate + Math.PI / 2));
                }
            }
        } else if (layoutMethod == PierTemplate.LAYOUT_XIEJIAO_CHUIJU) {
            // In this layout the x offset runs along the centre's own direction, scaled by
            // 1/sin(template angle). For example, xOffset 1 with a 30° template angle moves 2
            // units. A template angle whose sine is zero makes these coordinates infinite or NaN.
            if (featurePoint.getYOffset() < 0) {
                double leftDirAngle = center.getDirAngle() + anglePierTemplate + Math.PI;
                leftMiddle = new BasePoint(center.getX() + featurePoint.getYOffset() * (-1) * Math.cos(leftDirAngle),
                        center.getY() + featurePoint.getYOffset() * (-1) * Math.sin(leftDirAngle));
                if (featurePoint.getXOffset() >= 0) {
                    return getXyArrayReversal(leftMiddle.getX() + (featurePoint.getXOffset() / Math.sin(anglePierTemplate)) * Math.cos(center.getDirAngle()),
                            leftMiddle.getY() + (featurePoint.getXOffset() / Math.sin(anglePierTemplate)) * Math.sin(center.getDirAngle()));
                } else {
                    return getXyArrayReversal(leftMiddle.getX() + (featurePoint.getXOffset() * (-1) / Math.sin(anglePierTemplate)) * Math.cos(center.getDirAngle() + Math.PI),
                            leftMiddle.getY() + (featurePoint.getXOffset() * (-1) / Math.sin(anglePierTemplate)) * Math.sin(center.getDirAngle() + Math.PI));
                }
            } else {
                // y偏距为非负值
                double leftDirAngle = center.getDirAngle() + anglePierTemplate;
                leftMiddle = new BasePoint(center.getX() + featurePoint.getYOffset() * Math.cos(leftDirAngle),
                        center.getY() + featurePoint.getYOffset() * Math.sin(leftDirAngle));
                if (featurePoint.getXOffset() >= 0) {
                    return getXyArrayReversal(leftMiddle.getX() + (featurePoint.getXOffset() / Math.sin(anglePierTemplate)) * Math.cos(center.getDirAngle()),
                            leftMiddle.getY() + (featurePoint.getXOffset() / Math.sin(anglePierTemplate)) * Math.sin(center.getDirAngle()));
                } else {
                    return getXyArrayReversal(leftMiddle.getX() + (featurePoint.getXOffset() * (-1) / Math.sin(anglePierTemplate)) * Math.cos(center.getDirAngle() + Math.PI),
                            leftMiddle.getY() + (featurePoint.getXOffset() * (-1) / Math.sin(anglePierTemplate)) * Math.sin(center.getDirAngle() + Math.PI));
                }
            }
        } else {

            // Any other layout method: the x offset runs along the centre's own direction,
            // unscaled.
            if (featurePoint.getYOffset() < 0) {
                double leftDirAngle = center.getDirAngle() + anglePierTemplate + Math.PI;
                leftMiddle = new BasePoint(center.getX() + featurePoint.getYOffset() * (-1) * Math.cos(leftDirAngle),
                        center.getY() + featurePoint.getYOffset() * (-1) * Math.sin(leftDirAngle));
                if (featurePoint.getXOffset() >= 0) {
                    return getXyArrayReversal(leftMiddle.getX() + featurePoint.getXOffset() * Math.cos(center.getDirAngle()),
                            leftMiddle.getY() + featurePoint.getXOffset() * Math.sin(center.getDirAngle()));
                } else {
                    return getXyArrayReversal(leftMiddle.getX() + featurePoint.getXOffset() * (-1) * Math.cos(center.getDirAngle() + Math.PI),
                            leftMiddle.getY() + featurePoint.getXOffset() * (-1) * Math.sin(center.getDirAngle() + Math.PI));
                }
            } else {
                // y偏距为非负值
                double leftDirAngle = center.getDirAngle() + anglePierTemplate;
                leftMiddle = new BasePoint(center.getX() + featurePoint.getYOffset() * Math.cos(leftDirAngle),
                        center.getY() + featurePoint.getYOffset() * Math.sin(leftDirAngle));
                if (featurePoint.getXOffset() >= 0) {
                    return getXyArrayReversal(leftMiddle.getX() + featurePoint.getXOffset() * Math.cos(center.getDirAngle()),
                            leftMiddle.getY() + featurePoint.getXOffset() * Math.sin(center.getDirAngle()));
                } else {
                    return getXyArrayReversal(leftMiddle.getX() + featurePoint.getXOffset() * (-1) * Math.cos(center.getDirAngle() + Math.PI),
                            leftMiddle.getY() + featurePoint.getXOffset() * (-1) * Math.sin(center.getDirAngle() + Math.PI));
                }
            }
        }

    }

    // 将xy反转输出
    private double[] getXyArrayReversal(double x, double y) {
        // Index 0 receives y and index 1 receives x, so (3, 2) comes back as [2, 3].
        double[] xy = new double[2];
        xy[0] = y;
        xy[1] = x;
        return xy;
    }
}
