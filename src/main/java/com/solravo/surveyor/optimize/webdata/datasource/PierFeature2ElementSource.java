/*
 * Turns a pier template's point groups into a ThreeJsViewModel of lines, arcs, points and text
 * labels, with all shapes in a shared plane centred on the origin. getData walks the groups in
 * list order. For each group it builds that shape's outline from the group's dimensions and its
 * include angle, labels each key point, and merges the group's RectBound into global x/y limits.
 * Geometry goes through the inner Point class and rotatePointAroundOrigin, and outlines are joined
 * by getLinesFromPoints. Labels come from addPointText, which pairs a letter for the group type
 * with a running count kept in pielayoutPointIndexMap. That count is not cleared between getData
 * calls.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import androidx.annotation.NonNull;

import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierPointArray;
import cn.fenralio.surveyor.model.base.PierPointGroupArray;
import cn.fenralio.surveyor.model.base.PierPointGroupBase;
import cn.fenralio.surveyor.model.base.PierPointGroupBlocks;
import cn.fenralio.surveyor.model.base.PierPointGroupCircle;
import cn.fenralio.surveyor.model.base.PierPointGroupCircleCorner;
import cn.fenralio.surveyor.model.base.PierPointGroupCircleSide;
import cn.fenralio.surveyor.model.base.PierPointGroupCustom;
import cn.fenralio.surveyor.model.base.PierPointGroupParallelogram;
import cn.fenralio.surveyor.model.base.PierPointGroupRectangle;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.surveyor.optimize.webdata.IWebData;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam2;
import com.solravo.surveyor.optimize.webdata.util.PierUtil;
import com.solravo.surveyor.optimize.webdata.util.WebDataChartUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each getData call builds a new model from the parameter's template; only the label counters
 * survive from one call to the next.
 */
public class PierFeature2ElementSource implements IWebData {

    /**
     * getData reads the template's pier point groups from this parameter on every call.
     */
    private final PieFeatureParam2 param;

    /**
     * 每一类桩点的编号
     */
    private final Map<Integer, Integer> pielayoutPointIndexMap = new HashMap<>();

    /**
     * Set to a new list at the start of getData and filled by addText, so addPointText may only
     * run inside getData, after that reset.
     */
    private List<ThreeJsViewModel.Text> textList;

    /**
     * Stores the parameter only; no geometry is computed until getData runs.
     */
    public PierFeature2ElementSource(PieFeatureParam2 param) {
        this.param = param;
    }

    /**
     * Labels are numbered in the order groups and points are handled here, so reordering groups or
     * the addPointText calls changes which point gets which number.
     */
    @Override
    public ThreeJsViewModel getData() {
        List<ThreeJsViewModel.Point> pointList = new ArrayList<>();
        List<ThreeJsViewModel.Arc> arcList = new ArrayList<>();
        textList = new ArrayList<>();
        List<ThreeJsViewModel.Line> lineList = new ArrayList<>();

        PierPointGroupArray pierPointGroupList = param.getPierTemplate2().getPierPointGroups();
        // These running extents take each group's RectBound after its drawing code, and the result
        // becomes the model's xy limits.
        double globalMinX = Double.MAX_VALUE;
        double globalMinY = Double.MAX_VALUE;
        double globalMaxX = Double.MIN_VALUE;
        double globalMaxY = Double.MIN_VALUE;

        for (int i = 0; i < pierPointGroupList.size(); i++) {
            PierPointGroupBase pierPointGroup = pierPointGroupList.get(i);
            // Stays null when no branch below matches the group's type, so such a group draws
            // nothing and leaves the limits as they are.
            RectBound rectBound = null;
            // 桩位 独立基础矩形
            if (pierPointGroup.getType() == PierPointGroupBase.TYPE_RECTANGLE) {
                PierPointGroupRectangle pierPointGroupRectangle = PierPointGroupRectangle.dynamic_cast(pierPointGroup);
                rectBound = bounds(pierPointGroupRectangle);
                double angle = pierPointGroupRectangle.getIncludeAngle();
                // B runs along x and A along y. P1 to P4 go round the corners in order, starting
                // at (-B/2, A/2), so the four points close into four edges. bounds(rectangle)
                // measures these same corners.
                double aCol = pierPointGroupRectangle.getB();
                double aRow = pierPointGroupRectangle.getA();
                Point P1 = rotatePointAroundOrigin(-aCol / 2, aRow / 2, angle);
                Point P2 = rotatePointAroundOrigin(aCol / 2, aRow / 2, angle);
                Point P3 = rotatePointAroundOrigin(aCol / 2, -aRow / 2, angle);
                Point P4 = rotatePointAroundOrigin(-aCol / 2, -aRow / 2, angle);

                List<ThreeJsViewModel.Line> list = getLinesFromPoints(pierPointGroup.getType(), P1, P2, P3, P4);
                lineList.addAll(list);

                addPointText(pierPointGroup.getType(), P1);
                addPointText(pierPointGroup.getType(), P2);
                addPointText(pierPointGroup.getType(), P3);
                addPointText(pierPointGroup.getType(), P4);

            } else if (pierPointGroup.getType() == PierPointGroupBase.TYPE_PARALLELOGRAM) {
                PierPointGroupParallelogram o = PierPointGroupParallelogram.dynamic_cast(pierPointGroup);
                rectBound = bounds(o);
                double angle = o.getIncludeAngle();
                double aCol = o.getA();
                double aRol = o.getB();
                // At an angle of 0 or π, as judged by CUtil.isEqual, the shape collapses to a
                // vertical segment of length A + B centred on the origin. Two points give one line
                // rather than a closed loop.
                if (CUtil.isEqual(angle, Math.PI) || CUtil.isEqual(angle, 0)) {
                    Point P1 = new Point(0, -(aCol + aRol) / 2);
                    Point P2 = new Point(0, (aCol + aRol) / 2);
                    List<ThreeJsViewModel.Line> list = getLinesFromPoints(pierPointGroup.getType(), P1, P2);
                    lineList.addAll(list);
                    addPointText(pierPointGroup.getType(), P1);
                    addPointText(pierPointGroup.getType(), P2);
                } else {
                    // The side length L is B / sin(angle); for example, an angle of π/2 gives L =
                    // B.
                    double eachAngle = Math.sin(angle);
                    double Pa2C1 = aRol / eachAngle; // 左右边长
                    // 原点
                    Point originP = new Point(0, 0);
                    // 上边中点
                    Point pointUp = originP.offset(normalizeUpVector, Pa2C1 / 2);
                    // Rotating (0, 1) by π + angle gives (-sin angle, -cos angle). So P1 sits A/2
                    // back from the top midpoint (0, L/2), and P2 sits a full A forward along the
                    // reversed direction. This keeps the top edge centred on the y axis. With
                    // angle π/2, P1 = (-A/2, B/2) and P2 = (A/2, B/2).
                    Point P1 = pointUp.offset(normalizeUpVector.rotate(Math.PI + angle), aCol / 2); // 沿着向量加上一个数字
                    Point P2 = P1.offset(normalizeUpVector.rotate(Math.PI + angle).rotate(Math.PI), aCol);
                    // Both side edges are vertical with length L, so P3 and P4 lie straight below
                    // P2 and P1. With angle π/2 they are (A/2, -B/2) and (-A/2, -B/2), which gives
                    // the A by B rectangle.
                    Point P3 = P2.offset(normalizeDownVector, Pa2C1);
                    Point P4 = P1.offset(normalizeDownVector, Pa2C1);
                    List<ThreeJsViewModel.Line> list = getLinesFromPoints(pierPointGroup.getType(), P1, P2, P3, P4);
                    lineList.addAll(list);
                    addPointText(pierPointGroup.getType(), P1);
                    addPointText(pierPointGroup.getType(), P2);
                    addPointText(pierPointGroup.getType(), P3);
                    addPointText(pierPointGroup.getType(), P4);
                }
            } else if (pierPointGroup.getType() == PierPointGroupBase.TYPE_CIRCLE) {
                PierPointGroupCircle o = PierPointGroupCircle.dynamic_cast(pierPointGroup);
                rectBound = bounds(o);
                double R = o.getRadius();
                double aCol = o.getA(); // 列距
                double aRow = o.getB(); // 行距
                double angle = o.getIncludeAngle();
                // Each span covers the pitches between circles plus one radius at each end. For
                // example, 3 columns, 2 rows, A = 2, B = 3 and R = 0.5 give yLen 5 and xLen 4.
                double yLen = aCol * (o.getColumnSize() - 1) + R * 2; // 宽
                double xLen = aRow * (o.getRowSize() - 1) + R * 2; // 高
                // Only the uniform and staggered sort types draw circles. For any other sort type
                // the group still adds its bounds, but no arcs or labels.
                if (PierPointGroupCircle.SORT_TYPE_UNIFORM == o.getSortType()) { // 均布
                    for (int row = 0; row < o.getRowSize(); row++) {
                        for (int col = 0; col < o.getColumnSize(); col++) {
                            // Column 0 touches -yLen/2 and row 0 touches +xLen/2, and rows step
                            // toward negative x. With the numbers above, the centres lie at y =
                            // -2, 0, 2 and x = 1.5, -1.5, symmetric about the origin before
                            // rotation.
                            double caxisY = col * aCol + R - yLen / 2;
                            double caxisX = -R - row * aRow + xLen / 2;
                            Point rotatePointAroundOrigin = rotatePointAroundOrigin(caxisX, caxisY, angle);
                            ThreeJsViewModel.Arc arc = new ThreeJsViewModel.Arc(
                                    rotatePointAroundOrigin.getX(),
                                    rotatePointAroundOrigin.getY(),
                                    R
                            );
                            arc.setColor(PierUtil.getColorByPielayoutType(pierPointGroup.getType()));
                            arcList.add(arc);
                            addPointText(pierPointGroup.getType(), rotatePointAroundOrigin);
                        }
                    }
                } else if (PierPointGroupCircle.SORT_TYPE_MH == o.getSortType()) { //梅花
                    for (int row = 0; row < o.getRowSize(); row++) {
                        for (int col = 0; col < o.getColumnSize(); col++) {
                            // Odd rows shift by half a column pitch and drop their last column, so
                            // they stay within the width. With 3 columns, even rows draw 3 circles
                            // and odd rows draw 2, sitting midway between them.
                            boolean cIsLastCol = (col == o.getColumnSize() - 1);
                            boolean rIsOdd = (row % 2 == 1);
                            if (rIsOdd && cIsLastCol) {
                                continue;
                            }

                            double caxisY = col * aCol + R - yLen / 2;
                            if (rIsOdd) { // 奇数行错开半个列距
                                caxisY += aCol / 2;
                            }
                            double caxisX = -R - row * aRow + xLen / 2;
                            Point rotatePointAroundOrigin = rotatePointAroundOrigin(caxisX, caxisY, angle);
                            ThreeJsViewModel.Arc arc = new ThreeJsViewModel.Arc(
                                    rotatePointAroundOrigin.getX(),
                                    rotatePointAroundOrigin.getY(),
                                    R
                            );
                            arc.setColor(PierUtil.getColorByPielayoutType(pierPointGroup.getType()));
                            arcList.add(arc);
                            addPointText(pierPointGroup.getType(), rotatePointAroundOrigin);
                        }
                    }
                }
            } else if (pierPointGroup.getType() == PierPointGroupBase.TYPE_CIRCLE_CORNER) {
                // This is a rounded rectangle with B along x, A along y and corner radius R. p1 to
                // p4 end the straight edges at y = ±A/2, p5 to p8 end those at x = ±B/2, and O1 to
                // O4 are the arc centres, each inset by R from its corner.
                PierPointGroupCircleCorner o = PierPointGroupCircleCorner.dynamic_cast(pierPointGroup);
                rectBound = bounds(o);
                double R = o.getRadius();
                double aCol = o.getA();
                double aRow = o.getB();
                double angle = o.getIncludeAngle();
                Point p1 = rotatePointAroundOrigin(-aRow / 2 + R, -aCol / 2, angle);
                Point p2 = rotatePointAroundOrigin(-aRow / 2 + R, aCol / 2, angle);
                Point p3 = rotatePointAroundOrigin(aRow / 2 - R, aCol / 2, angle);
                Point p4 = rotatePointAroundOrigin(aRow / 2 - R, -aCol / 2, angle);

                Point p5 = rotatePointAroundOrigin(-aRow / 2, -aCol / 2 + R, angle);
                Point p6 = rotatePointAroundOrigin(-aRow / 2, aCol / 2 - R, angle);
                Point p7 = rotatePointAroundOrigin(aRow / 2, aCol / 2 - R, angle);
                Point p8 = rotatePointAroundOrigin(aRow / 2, -aCol / 2 + R, angle);

                // Unrotated, O1 sees p5 at direction π and p1 at 3π/2, so each arc spans a quarter
                // turn between the two edges it joins. The four arcs and the lines p5-p6, p2-p3,
                // p7-p8 and p1-p4 together close the outline.
                Point O1 = rotatePointAroundOrigin(-aRow / 2 + R, -aCol / 2 + R, angle);
                Point O2 = rotatePointAroundOrigin(-aRow / 2 + R, aCol / 2 - R, angle);
                Point O3 = rotatePointAroundOrigin(aRow / 2 - R, aCol / 2 - R, angle);
                Point O4 = rotatePointAroundOrigin(aRow / 2 - R, -aCol / 2 + R, angle);
                //circle-1
                ThreeJsViewModel.Arc model1 = new ThreeJsViewModel.Arc(
                        O1.getX(),
                        O1.getY(),
                        0d,
                        PierFeature2ElementSource.getDirectionDegrees(O1, p5),
                        PierFeature2ElementSource.getDirectionDegrees(O1, p1),
                        R,
                        false
                );
                model1.setColor(PierUtil.getColorByPielayoutType(pierPointGroup.getType()));
                arcList.add(model1);
                lineList.addAll(getLinesFromPoints(pierPointGroup.getType(), p5, p6));
                // Each corner is labelled as arc centre first, then the two ends of its line, so
                // one group of this type adds twelve labels.
                addPointText(pierPointGroup.getType(), O1);
                addPointText(pierPointGroup.getType(), p5);
                addPointText(pierPointGroup.getType(), p6);
                //circle-2
                ThreeJsViewModel.Arc model2 = new ThreeJsViewModel.Arc(
                        O2.getX(),
                        O2.getY(),
                        0d,
                        PierFeature2ElementSource.getDirectionDegrees(O2, p2),
                        PierFeature2ElementSource.getDirectionDegrees(O2, p6),
                        R,
                        false
                );
                model2.setColor(PierUtil.getColorByPielayoutType(pierPointGroup.getType()));
                arcList.add(model2);
                lineList.addAll(getLinesFromPoints(pierPointGroup.getType(), p2, p3));
                addPointText(pierPointGroup.getType(), O2);
                addPointText(pierPointGroup.getType(), p2);
                addPointText(pierPointGroup.getType(), p3);
                //circle-3
                ThreeJsViewModel.Arc model3 = new ThreeJsViewModel.Arc(
                        O3.getX(),
                        O3.getY(),
                        0d,
                        PierFeature2ElementSource.getDirectionDegrees(O3, p7),
                        PierFeature2ElementSource.getDirectionDegrees(O3, p3),
                        R,
                        false
                );
                model3.setColor(PierUtil.getColorByPielayoutType(pierPointGroup.getType()));
                arcList.add(model3);
                lineList.addAll(getLinesFromPoints(pierPointGroup.getType(), p7, p8));
                addPointText(pierPointGroup.getType(), O3);
                addPointText(pierPointGroup.getType(), p7);
                addPointText(pierPointGroup.getType(), p8);
                //circle-4
                ThreeJsViewModel.Arc model4 = new ThreeJsViewModel.Arc(
                        O4.getX(),
                        O4.getY(),
                        0d,
                        PierFeature2ElementSource.getDirectionDegrees(O4, p4),
                        PierFeature2ElementSource.getDirectionDegrees(O4, p8),
                        R,
                        false
                );
                arcList.add(model4);
                // The list holds a reference to the same arc object, so setting the color after
                // adding it still colors the drawn arc.
                model4.setColor(PierUtil.getColorByPielayoutType(pierPointGroup.getType()));

                lineList.addAll(getLinesFromPoints(pierPointGroup.getType(), p1, p4));
                addPointText(pierPointGroup.getType(), O4);
                addPointText(pierPointGroup.getType(), p1);
                addPointText(pierPointGroup.getType(), p4);
            } else if (pierPointGroup.getType() == PierPointGroupBase.TYPE_CIRCLE_SIDE) {
                PierPointGroupCircleSide o = PierPointGroupCircleSide.dynamic_cast(pierPointGroup);
                rectBound = bounds(o);
                double a = o.getA();
                double b = o.getB();
                double angle = o.getIncludeAngle();
                // This shape has two straight sides at x = ±b/2, each of length a. Half circles of
                // radius b/2 join them, centred at (0, -a/2) and (0, a/2).
                Point p1 = rotatePointAroundOrigin(-b / 2, -a / 2, angle);
                Point p2 = rotatePointAroundOrigin(-b / 2, a / 2, angle);
                Point p3 = rotatePointAroundOrigin(b / 2, a / 2, angle);
                Point p4 = rotatePointAroundOrigin(b / 2, -a / 2, angle);

                // Unrotated, arc 1 runs from direction π (toward p1) to 0 (toward p4), and arc 2
                // from 0 (toward p3) to π (toward p2).
                Point O1 = new Point((p1.getX() + p4.getX()) / 2, (p1.getY() + p4.getY()) / 2);
                // circle-1
                ThreeJsViewModel.Arc arc1 = new ThreeJsViewModel.Arc(
                        O1.getX(),
                        O1.getY(),
                        0d,
                        PierFeature2ElementSource.getDirectionDegrees(O1, p1),
                        PierFeature2ElementSource.getDirectionDegrees(O1, p4),
                        b / 2,
                        false
                );
                arc1.setColor(PierUtil.getColorByPielayoutType(pierPointGroup.getType()));
                arcList.add(arc1);
                // line
                lineList.addAll(getLinesFromPoints(pierPointGroup.getType(), p1, p2));
                // Each cap is labelled as its centre, then the endpoints of the side drawn before
                // it, giving six labels per group.
                addPointText(pierPointGroup.getType(), O1);
                addPointText(pierPointGroup.getType(), p1);
                addPointText(pierPointGroup.getType(), p2);
                // circle-2
                Point O2 = new Point((p3.getX() + p2.getX()) / 2, (p3.getY() + p2.getY()) / 2);
                ThreeJsViewModel.Arc arc2 = new ThreeJsViewModel.Arc(
                        O2.getX(),
                        O2.getY(),
                        0d,
                        PierFeature2ElementSource.getDirectionDegrees(O2, p3),
                        PierFeature2ElementSource.getDirectionDegrees(O2, p2),
                        b / 2,
                        false
                );
                arc2.setColor(PierUtil.getColorByPielayoutType(pierPointGroup.getType()));
                arcList.add(arc2);
                // line
                lineList.addAll(getLinesFromPoints(pierPointGroup.getType(), p3, p4));
                addPointText(pierPointGroup.getType(), O2);
                addPointText(pierPointGroup.getType(), p3);
                addPointText(pierPointGroup.getType(), p4);
            } else if (pierPointGroup.getType() == PierPointGroupBase.TYPE_BLOCKS) {
                PierPointGroupBlocks o = PierPointGroupBlocks.dynamic_cast(pierPointGroup);
                rectBound = bounds(o);
                // Each block measures B along x and A along y. C and D feed the width formula, and
                // E feeds the height formula.
                double a1 = o.getA();
                double b1 = o.getB();
                double a2 = o.getC();
                double b2 = o.getD();
                double b3 = o.getE();
                double angle = o.getIncludeAngle();
                // For example, 4 columns with A = 1, C = 3 and D = 2 give yLen = 4 + 3 + 2 · 1 =
                // 9.
                double yLen = a1 * o.getColumnSize() + a2 + (o.getColumnSize() - 2) * (b2 - a1); // 宽
                // This equals B + (rows - 1) · E, so E acts as the step between rows. For example,
                // 3 rows with B = 1 and E = 2 give 5.
                double xLen = b1 * o.getRowSize() + (o.getRowSize() - 1) * (b3 - b1); // 高
                for (int row = 0; row < o.getRowSize(); row++) {
                    for (int col = 0; col < o.getColumnSize(); col++) {
                        // 矩形中心的y坐标
                        double caxisY;
                        // Columns below half the column count (integer division) step by D from
                        // the -yLen/2 edge; the rest step by D from the +yLen/2 edge, so the two
                        // halves mirror each other. With the numbers above, the centres are -4,
                        // -2, 2 and 4, leaving a middle gap of C = 3 between the block edges at
                        // -1.5 and 1.5.
                        if (col < o.getColumnSize() / 2) { // 靠左
                            caxisY = col * b2 + a1 / 2 - yLen / 2;
                        } else { // 靠右
                            caxisY = yLen / 2 - (o.getColumnSize() - 1 - col) * b2 - a1 / 2;
                        }
                        // 矩形中心的x坐标
                        double caxisX;
                        int mediumRow = row / 2;
                        if (row % 2 == 0) { // 偶数行,取中线左边或者右边
                            if (row < mediumRow) { // 左
                                caxisX = xLen / 2 - b1 / 2 - b3 * row;
                            } else { // 右
                                caxisX = -xLen / 2 + b1 / 2 + b3 * (o.getRowSize() - 1 - row);
                            }
                        } else {
                            if (row == mediumRow) { // x轴, 中点
                                caxisX = 0;
                            } else if (row < mediumRow) { // 左
                                caxisX = xLen / 2 - b1 / 2 - b3 * row;
                            } else { //  右
                                caxisX = -xLen / 2 + b1 / 2 + b3 * (o.getRowSize() - 1 - row);
                            }
                        }

                        // 矩形旋转后的四点坐标
                        Point rectP1 = rotatePointAroundOrigin(caxisX - b1 / 2, caxisY + a1 / 2, angle);
                        Point rectP2 = rotatePointAroundOrigin(caxisX + b1 / 2, caxisY + a1 / 2, angle);
                        Point rectP3 = rotatePointAroundOrigin(caxisX + b1 / 2, caxisY - a1 / 2, angle);
                        Point rectP4 = rotatePointAroundOrigin(caxisX - b1 / 2, caxisY - a1 / 2, angle);

                        // 画矩形-四条线
                        List<ThreeJsViewModel.Line> lineList1 = getLinesFromPoints(pierPointGroup.getType(), rectP1, rectP2, rectP3, rectP4);
                        lineList.addAll(lineList1);
                        // Each block adds four labels, one per corner, in the same order as its
                        // edges.
                        addPointText(pierPointGroup.getType(), rectP1);
                        addPointText(pierPointGroup.getType(), rectP2);
                        addPointText(pierPointGroup.getType(), rectP3);
                        addPointText(pierPointGroup.getType(), rectP4);
                    }
                }
            } else if (pierPointGroup.getType() == PierPointGroupBase.TYPE_CUSTOM) {
                PierPointGroupCustom o = PierPointGroupCustom.dynamic_cast(pierPointGroup);
                rectBound = bounds(o);
                PierPointArray pierPointArray = o.pierPointArray();
                // An empty array leaves the group through continue. That also skips the bounds
                // merge at the end of the loop, so this group does not affect the limits.
                if (pierPointArray.isEmpty()) continue;
                List<PointRadius> pointList1 = new ArrayList<>();
                List<Point> lineList1 = new ArrayList<>();
                for (int j = 0; j < pierPointArray.size(); j++) {
                    PierPoint pierPoint = pierPointArray.get(j);
                    // Null entries are skipped, and points of any type other than column or corner
                    // are read but not drawn.
                    if (null == pierPoint) continue;
                    if (pierPoint.getPointType() == PierPoint.TYPE_POINT_COLUMN) {
                        // The x offset is negated before rotating, the same way bounds(custom)
                        // does it, so drawn points fall inside that box.
                        Point pointRotate = rotatePointAroundOrigin(-pierPoint.getXOffset(), pierPoint.getYOffset(), o.getIncludeAngle());
                        // The radius is half the diameter after narrowing to float.
                        pointList1.add(new PointRadius(pointRotate, (float) pierPoint.getDiameter() / 2));
                    } else if (pierPoint.getPointType() == PierPoint.TYPE_POINT_CORNER) {
                        Point pointRotate = rotatePointAroundOrigin(-pierPoint.getXOffset(), pierPoint.getYOffset(), o.getIncludeAngle());
                        lineList1.add(pointRotate);
                    }
                }
                // Each column point gives an arc, a black marker of size 5 and one label. All
                // columns are labelled before any corner, whatever their order in the array.
                for (PointRadius pointRadius : pointList1) {
                    // arc
                    ThreeJsViewModel.Arc arc = new ThreeJsViewModel.Arc(
                            pointRadius.getPoint().getX(),
                            pointRadius.getPoint().getY(),
                            (double) pointRadius.getRadius()
                    );
                    arc.setColor(PierUtil.getColorByPielayoutType(pierPointGroup.getType()));
                    // point
                    ThreeJsViewModel.Point point = new ThreeJsViewModel.Point(
                            pointRadius.getPoint().getX(),
                            pointRadius.getPoint().getY(),
                            0d,
                            5d,
                            "#000000"
                    );
                    pointList.add(point);
                    arcList.add(arc);
                    addPointText(pierPointGroup.getType(), new Point(pointRadius.getPoint().getX(), pointRadius.getPoint().getY()));
                }
                // Corner points get only a marker and a label here; their outline is drawn next.
                for (int j = 0; j < lineList1.size(); j++) {
                    // point
                    Point p = lineList1.get(j);
                    ThreeJsViewModel.Point point = new ThreeJsViewModel.Point(
                            p.getX(),
                            p.getY(),
                            0d,
                            5d,
                            "#000000"
                    );
                    pointList.add(point);
                    addPointText(pierPointGroup.getType(), new Point(p.getX(), p.getY()));
                }
                // line
                List<ThreeJsViewModel.Line> list = getLinesFromPoints(pierPointGroup.getType(), lineList1);
                lineList.addAll(list);
            }

            // Widens the global box to include this group's RectBound.
            if (rectBound != null) {
                globalMinX = Math.min(rectBound.minX, globalMinX);
                globalMaxX = Math.max(rectBound.maxX, globalMaxX);
                globalMinY = Math.min(rectBound.minY, globalMinY);
                globalMaxY = Math.max(rectBound.maxY, globalMaxY);
            }
        }
        ThreeJsViewModel.Builder builder = new ThreeJsViewModel.Builder();
        // xyLimit takes the maximum before the minimum for each axis.
        builder.xyLimit(globalMaxX, globalMinX, globalMaxY, globalMinY);
        builder.points(pointList);
        builder.lines(lineList);
        builder.arcs(arcList);
        builder.texts(textList);
        return builder.build();
    }

    /**
     * Wraps the arguments as a fixed-size list view and uses the list overload.
     */
    private List<ThreeJsViewModel.Line> getLinesFromPoints(int pieType, @NonNull Point... arrP) {
        List<Point> pointList = Arrays.asList(arrP);
        return getLinesFromPoints(pieType, pointList);
    }

    // 根据点生成多个线
    private List<ThreeJsViewModel.Line> getLinesFromPoints(int pieType, List<Point> pointList) {
        List<ThreeJsViewModel.Line> lines = new ArrayList<>();
        // Fewer than two points give no lines.
        if (pointList == null || pointList.size() <= 1) {
            return lines;
        }
        // Each point links to the next one. The last links back to the first only when there are
        // more than two points, so 4 points give 4 lines and 2 points give 1.
        for (int i = 0; i < pointList.size(); i++) {
            Point startPoint = pointList.get(i);
            Point endPoint = null;
            if (i + 1 < pointList.size()) {
                endPoint = pointList.get(i + 1);
            } else if (pointList.size() > 2) {
                endPoint = pointList.get(0);
            }

            if (endPoint != null) {
                List<ThreeJsViewModel.BaseModel> pointList1 = new ArrayList<>();
                pointList1.add(new ThreeJsViewModel.BaseModel(
                        startPoint.getX(),
                        startPoint.getY()
                ));
                pointList1.add(new ThreeJsViewModel.BaseModel(endPoint.getX(),
                        endPoint.getY()));

                ThreeJsViewModel.Line line = new ThreeJsViewModel.Line(pointList1);
                // Every segment gets the color that PierUtil assigns to the group type.
                line.setColor(PierUtil.getColorByPielayoutType(pieType));
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Unit directions used with offset to step along y. They are instance fields, so they are set
     * before any method runs.
     */
    public final Point normalizeUpVector = new Point(0, 1);
    public final Point normalizeDownVector = new Point(0, -1);

    /**
     * An immutable coordinate pair. It is an inner class so that rotate can call the outer
     * rotatePointAroundOrigin.
     */
    class Point {
        private final double x;
        private final double y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        /**
         * Rotates this point about the origin using the same rule as rotatePointAroundOrigin.
         */
        Point rotate(Double angle) {
            return rotatePointAroundOrigin(x, y, angle);
        }

        // 单位向量
        private Point normalizeVector() {
            double magnitude = Math.sqrt(x * x + y * y);
            return new Point(x / magnitude, y / magnitude);
        }

        /**
         * Moves by length along the given vector. Length equals the distance moved only when the
         * vector has unit length, as the two direction fields do.
         */
        private Point offset(Point normalizeVector, Double length) {
            return new Point(x + normalizeVector.x * length, y + normalizeVector.y * length);
        }
    }

    // 绕着原点旋转
    private Point rotatePointAroundOrigin(Double x,
                                          Double y,
                                          Double angle) {
        // Rotates clockwise by angle radians, with x to the right and y up. For example, with
        // angle π/2, (1, 0) becomes (0, -1) and (0, 1) becomes (1, 0).
        double rotatedX = x * Math.cos(angle) + y * Math.sin(angle);
        double rotatedY = -x * Math.sin(angle) + y * Math.cos(angle);
        return new Point(
                rotatedX,
                rotatedY
        );

    }

    /**
     * The constructor takes minX, maxX, minY, maxY in that order, which differs from the order the
     * fields are declared in.
     */
    static class RectBound {
        public double minX;
        public double minY;
        public double maxX;
        public double maxY;

        public RectBound(double minX, double maxX, double minY, double maxY) {
            this.minX = minX;
            this.minY = minY;
            this.maxX = maxX;
            this.maxY = maxY;
        }
    }


    /**
     * 桩点半径
     */
    static class PointRadius {
        /**
         * Pairs a rotated column centre with the radius its arc is drawn at.
         */
        private Point point;
        private float radius;

        public PointRadius(Point point, float radius) {
            this.point = point;
            this.radius = radius;
        }

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }
    }

    /**
     * The first argument is the extent along x and the second along y, for a rectangle centred on
     * the origin that is then rotated. For example, 2 by 1 rotated by π/2 gives x in [-0.5, 0.5]
     * and y in [-1, 1].
     */
    private RectBound calculateRectBound(Double aCol,
                                         Double aRow,
                                         Double angle) {
        Point P1 = rotatePointAroundOrigin(-aCol / 2, aRow / 2, angle);
        Point P2 = rotatePointAroundOrigin(aCol / 2, aRow / 2, angle);
        Point P3 = rotatePointAroundOrigin(aCol / 2, -aRow / 2, angle);
        Point P4 = rotatePointAroundOrigin(-aCol / 2, -aRow / 2, angle);

        double minX = Math.min(P1.x, Math.min(P2.x, Math.min(P3.x, P4.x)));
        double maxX = Math.max(P1.x, Math.max(P2.x, Math.max(P3.x, P4.x)));
        double minY = Math.min(P1.y, Math.min(P2.y, Math.min(P3.y, P4.y)));
        double maxY = Math.max(P1.y, Math.max(P2.y, Math.max(P3.y, P4.y)));
        return new RectBound(minX, maxX, minY, maxY);
    }

    private RectBound bounds(PierPointGroupRectangle o) {
        // Passes B, then A, to match the corner layout drawn for rectangles.
        return calculateRectBound(o.getB(), o.getA(), o.getIncludeAngle());
    }

    private RectBound bounds(PierPointGroupParallelogram o) {
        // Repeats the drawing construction in getData, so any change to one must be made to the
        // other, or the limits will no longer fit the outline.
        double angle = o.getIncludeAngle();
        double aCol = o.getA();
        double aRol = o.getB();
        if (CUtil.isEqual(angle, Math.PI) || CUtil.isEqual(angle, 0)) {
            // Describes the degenerate vertical segment: x stays at 0, and y runs from -(A + B)/2
            // to (A + B)/2.
            return new RectBound(0, 0, -(aCol + aRol) / 2, (aCol + aRol) / 2);
        } else {
            double eachAngle = Math.sin(angle);
            double Pa2C1 = aRol / eachAngle; // 左右边长
            // 原点
            Point originP = new Point(0, 0);
            // 上边中点
            Point pointUp = originP.offset(normalizeUpVector, Pa2C1 / 2);
            Point P1 = pointUp.offset(normalizeUpVector.rotate(Math.PI + angle), aCol / 2); // 沿着向量加上一个数字
            Point P2 = P1.offset(normalizeUpVector.rotate(Math.PI + angle).rotate(Math.PI), aCol);
            Point P3 = P2.offset(normalizeDownVector, Pa2C1);
            Point P4 = P1.offset(normalizeDownVector, Pa2C1);

            double minX = Math.min(P1.x, Math.min(P2.x, Math.min(P3.x, P4.x)));
            double maxX = Math.max(P1.x, Math.max(P2.x, Math.max(P3.x, P4.x)));
            double minY = Math.min(P1.y, Math.min(P2.y, Math.min(P3.y, P4.y)));
            double maxY = Math.max(P1.y, Math.max(P2.y, Math.max(P3.y, P4.y)));
            return new RectBound(minX, maxX, minY, maxY);
        }
    }

    private RectBound bounds(PierPointGroupCircle o) {
        int cCount = o.getColumnSize();
        int rCount = o.getRowSize();
        double aCol = o.getA(); // 列距
        double aRol = o.getB(); // 行距
        double angle = o.getIncludeAngle();
        double R = o.getRadius();
        double yLen = aCol * (cCount - 1) + R * 2; // 宽
        double xLen = aRol * (rCount - 1) + R * 2; // 高
        // xLen is passed first because calculateRectBound takes the x extent first.
        return calculateRectBound(xLen, yLen, angle);
    }

    private RectBound bounds(PierPointGroupCircleCorner o) {
        // Uses the same B along x and A along y as the rounded outline.
        return calculateRectBound(o.getB(), o.getA(), o.getIncludeAngle());
    }

    private RectBound bounds(PierPointGroupCircleSide o) {
        // The y extent a + b includes the two caps of radius b/2 beyond the straight length a.
        return calculateRectBound(o.getB(),o.getA() + o.getB(), o.getIncludeAngle());
    }

    private RectBound bounds(PierPointGroupBlocks o) {
        double a1 = o.getA();
        double b1 = o.getB();
        double a2 = o.getC();
        double b2 = o.getD();
        double b3 = o.getE();
        int cCount = o.getColumnSize();
        int rCount = o.getRowSize();
        double angle = o.getIncludeAngle();
        double yLen = a1 * cCount + a2 + (cCount - 2) * (b2 - a1); // 宽
        double xLen = b1 * rCount + (rCount - 1) * (b3 - b1); // 高
        // Uses the same width and height formulas as the drawing code, with the x extent first.
        return calculateRectBound(xLen, yLen, angle);
    }

    private RectBound bounds(PierPointGroupCustom o) {
        // Uses the positions of every non-null point, columns and corners alike, but not the
        // column radii.
        PierPointArray pierPointArray = o.pierPointArray();
        List<Point> pointList1 = new ArrayList<>();
        if (pierPointArray.isEmpty()) {
            return new RectBound(0, 0, 0, 0);
        }
        for (int j = 0; j < pierPointArray.size(); j++) {
            PierPoint pierPoint = pierPointArray.get(j);
            if (null == pierPoint) continue;
            Point p2 = rotatePointAroundOrigin(-pierPoint.getXOffset(), pierPoint.getYOffset(), o.getIncludeAngle());
            pointList1.add(p2);
        }
        double minX = Double.MAX_VALUE;
        double maxX = Double.MIN_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = Double.MIN_VALUE;
        for (Point point : pointList1) {
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }
        // 以原点为中心对称扩展
        minX = Math.min(minX, -Math.abs(maxX));
        maxX = Math.max(maxX, Math.abs(minX));
        minY = Math.min(minY, -Math.abs(maxY));
        maxY = Math.max(maxY, Math.abs(minY));
        return new RectBound(minX, maxX, minY, maxY);
    }

    /**
     * 获取两个点之间的向量角度
     *
     * @param p1 起始点
     * @param p2 终点
     * @return 方位角（弧度）
     */
    public static double getDirectionDegrees(Point p1, Point p2) {
        // Returns radians in [0, 2π), measured counter-clockwise from +x. For example, toward (1,
        // -1) gives atan(-1) + 2π = 7π/4, toward (-1, 1) gives π - π/4 = 3π/4, and toward (-1, -1)
        // gives 5π/4.
        double x = p2.getX() - p1.getX();
        double y = p2.getY() - p1.getY();
        // When x is zero this divides by zero, but the axis branches below cover those cases and
        // do not use tanDegree.
        double tanDegree = Math.atan(y / x);
        double direction = 0.0;
        //第一象限
        if (x > 0 && y > 0) {
            direction = tanDegree;
            //第四象限
        } else if (x > 0 && y < 0) {
            direction = 2 * Math.PI + tanDegree;
            //第三象限
        } else if (x < 0 && y < 0) {
            direction = Math.PI + tanDegree;
            //第二象限
        } else if (x < 0 && y > 0) {
            direction = Math.PI + tanDegree;
            //y轴正方向
        } else if (x == 0 && y > 0) {
            direction = 0.5 * Math.PI;
            //y轴负方向
        } else if (x == 0 && y < 0) {
            direction = 1.5 * Math.PI;
            //x轴正方向
        } else if (x > 0 && y == 0) {
            direction = 0;
            //x轴负方向
        } else if (x < 0 && y == 0) {
            direction = Math.PI;
        } else if (x == 0 && y == 0) {
            // Identical points print a message and return 0.
            System.out.println("两个点坐标相同");
        }
        return direction;
    }

    /**
     * The label is a type letter plus a per-type count. For example, the first rectangle gives S1
     * to S4, and a second rectangle continues with S5 to S8.
     */
    private void addPointText(int pielayoutType, Point point) {
        String pieLayoutTextNum = getPieLayoutTextNum(pielayoutType);
        String pieLayoutTextBase = getPieLayoutTextBase(pielayoutType);
        String str = pieLayoutTextBase + pieLayoutTextNum;
        ThreeJsViewModel.Text text = WebDataChartUtil.createText(false, false, point.getX(), point.getY(), str);
        text.setSize(0.1);
        addText(text);
    }

    private void addText(ThreeJsViewModel.Text text) {
        textList.add(text);
    }

    /**
     * Any type not listed here gets an empty prefix, so its labels are bare numbers.
     */
    private String getPieLayoutTextBase(int pielayoutType) {
        // 平行四边形
        if (pielayoutType == PierPointGroupCustom.TYPE_PARALLELOGRAM) {
            return "P";
        } else if (pielayoutType == PierPointGroupCustom.TYPE_RECTANGLE) {
            return "S";
        } else if (pielayoutType == PierPointGroupCustom.TYPE_CIRCLE_SIDE) {
            return "R";
        } else if (pielayoutType == PierPointGroupCustom.TYPE_CIRCLE_CORNER) {
            return "J";
        } else if (pielayoutType == PierPointGroupCustom.TYPE_CIRCLE) {
            return "C";
        } else if (pielayoutType == PierPointGroupCustom.TYPE_BLOCKS) {
            return "D";
        } else if (pielayoutType == PierPointGroupCustom.TYPE_CUSTOM) {
            return "U";
        }
        return "";
    }

    private String getPieLayoutTextNum(int pielayoutType) {
        // The first request for a type stores 1 and returns "1"; each later request increments and
        // stores the count.
        Integer pointIndex = pielayoutPointIndexMap.get(pielayoutType);
        if (pointIndex == null) {
            pielayoutPointIndexMap.put(pielayoutType, 1);
            return "1";
        }
        pointIndex = pointIndex + 1;
        pielayoutPointIndexMap.put(pielayoutType, pointIndex);
        return String.valueOf(pointIndex);
    }
}
