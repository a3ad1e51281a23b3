/*
 * Builds a drawing model of one road cross-section and tags each section element with an id made
 * of "TCS_" plus its index in the element list. It also adds a design-line marker. getData
 * resolves the section through getTcs and converts circles, arcs and lines, in list order, into
 * ThreeJsViewModelV2 arcs, lines and points. It then appends a triangle, a dotted vertical line
 * through the triangle and a dotted vertical line at x = 0. All of these feed one
 * MaxMinUtilThreeJsView, whose max and min values set the model's x/y limits. Section elements
 * pass their Y as the horizontal value and X as the vertical one, while marker points pass x and y
 * as built.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.controller.TcsEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCircleElement;
import cn.fenralio.surveyor.model.tcs.TcsElement;

import com.solravo.base.PointValue;
import com.solravo.road.IRoad;
import com.solravo.surveyor.optimize.webdata.IWebDataV2;
import com.solravo.surveyor.optimize.webdata.bean.LineType;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModelV2;
import com.solravo.surveyor.optimize.webdata.params.TunnelSectionParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.utils.PointUtils;

import java.util.ArrayList;
import java.util.List;

public class TunnelSectionSourceV2 implements IWebDataV2 {
    private final TunnelSectionParam param;

    public TunnelSectionSourceV2(TunnelSectionParam param) {
        this.param = param;
    }

    @Override
    public ThreeJsViewModelV2 getData() {
        TCS tcs = getTcs();
        if (tcs == null) {
            // Reached when getTcs finds no section for the requested type and position, so no
            // partial model is built.
            throw new RuntimeException("未获取到断面");
        }
        List<ThreeJsViewModelV2.Line> lines = new ArrayList<>();
        List<ThreeJsViewModelV2.Arc> arcs = new ArrayList<>();
        List<ThreeJsViewModelV2.Point> points = new ArrayList<>();
        MaxMinUtilThreeJsView maxMinValue = new MaxMinUtilThreeJsView();

        TcsEditor mTcsEditor = new TcsEditor(tcs);

        // The loop index i becomes the element's id, so ids follow list position. Skipped element
        // types leave gaps: a list of line, other, arc gives TCS_0 and TCS_2.
        for (int i = 0; i < mTcsEditor.getTcs().getTCSElementList().size(); i++) {
            TcsElement element = mTcsEditor.getTcs().getTCSElementList().get(i);
            if (element.isCircleElement()) {
                TcsCircleElement circleElement = TcsCircleElement.dynamic_cast(element);
                addCircleToList(i, arcs, maxMinValue, circleElement);
            } else if (element.isArcElement()) {
                TcsArcElement arcElement = TcsArcElement.dynamic_cast(element);
                addArcToList(i, arcs, maxMinValue, arcElement);
            } else if (element.isLineElement()) {
                addLineAndPointToList(i, lines, points, maxMinValue, element);
            }
        }

        List<PointValue> pointList = new ArrayList<>();

        float mX;
        // The marker sits at the design line's offset, mirrored to the left for vertical position 4,
        // less the section's default middle offset. The float cast keeps only about seven
        // significant digits.
        if (param.getRoad().getVerPosition() == 4) {
            // Example: a verOffset of 1.5 and a default middle offset of 0.3 give mX = -1.5 - 0.3
            // = -1.8 for vertical position 4, and 1.5 - 0.3 = 1.2 otherwise.
            mX = (float) (param.getRoad().getVerOffset() * -1 - tcs.getDefaultMiddleOffset());
        } else {
            mX = (float) (param.getRoad().getVerOffset() - tcs.getDefaultMiddleOffset());
        }

        // The triangle's tip sits at y = 0, which is also the middle of both dotted guides.
        float mY = 0;

        // Triangle marker at the design line position
        PointValue pointMiddle = new PointValue(mX, mY);

        // The base corners lie 0.15 to either side of the tip and 0.26 above it; for mX = -1.8
        // they are (-1.95, 0.26) and (-1.65, 0.26).
        PointValue pointLeft = new PointValue(mX - 0.15f, mY + 0.26f);
        PointValue pointRight = new PointValue(mX + 0.15f, mY + 0.26f);


        // Three solid edges close the triangle: tip to left corner, left to right, and right back
        // to the tip.
        addOneLine(lines, pointMiddle, pointLeft, maxMinValue, LineType.SOLID_LINE);
        addOneLine(lines, pointLeft, pointRight, maxMinValue, LineType.SOLID_LINE);
        addOneLine(lines, pointRight, pointMiddle, maxMinValue, LineType.SOLID_LINE);

        // A dotted vertical guide from y = -2 to y = 2 through the marker's x.
        addOneLine(lines, new PointValue(mX, -2d), new PointValue(mX, 2d), maxMinValue, LineType.DOTTED_LINE);

        // A second dotted guide over the same height range on x = 0; its end points go into the
        // bounds like every other line.
        addOneLine(lines, new PointValue(0, -2d), new PointValue(0, 2d), maxMinValue, LineType.DOTTED_LINE);


        ThreeJsViewModelV2.Builder builder = new ThreeJsViewModelV2.Builder();
        builder.lines(lines);
        builder.arcs(arcs);
        builder.points(points);
        builder.xyLimit(maxMinValue.getMaxX(), maxMinValue.getMinX(), maxMinValue.getMaxY(), maxMinValue.getMinY());
        return builder.build();
    }

    /**
     * Marker and guide lines get an empty id, unlike section elements, and carry the given line
     * type. Both end points go into the shared bounds.
     */
    private void addOneLine(List<ThreeJsViewModelV2.Line> lines, PointValue startPoint, PointValue endPoint, MaxMinUtilThreeJsView maxMinValue, LineType lineType) {
        List<ThreeJsViewModelV2.BaseModel> pointList = new ArrayList<>();
        pointList.add(ThreeJsViewModelV2.createLinePoint(startPoint.getX(), startPoint.getY()));
        pointList.add(ThreeJsViewModelV2.createLinePoint(endPoint.getX(), endPoint.getY()));
        lines.add(new ThreeJsViewModelV2.Line("", pointList, lineType));

        maxMinValue.dealXy(new double[]{startPoint.getX(), startPoint.getY()});
        maxMinValue.dealXy(new double[]{endPoint.getX(), endPoint.getY()});
    }

    /**
     * Joined with the element's list index to form the ids of lines, points and arcs.
     */
    private static final String TCS_PREFIX = "TCS_";

    /**
     * The line and both of its end-point markers get the same TCS_index id, so they can be matched
     * by id. Each shared end point is still added once per line.
     */
    private void addLineAndPointToList(int index, List<ThreeJsViewModelV2.Line> lines, List<ThreeJsViewModelV2.Point> points, MaxMinUtilThreeJsView maxMinValue, TcsElement element) {
        List<ThreeJsViewModelV2.BaseModel> pointList = new ArrayList<>();
        pointList.add(ThreeJsViewModelV2.createLinePoint(element.getBeginY(), element.getBeginX()));
        pointList.add(ThreeJsViewModelV2.createLinePoint(element.getEndY(), element.getEndX()));
        lines.add(new ThreeJsViewModelV2.Line(TCS_PREFIX + index, pointList));

        points.add(ThreeJsViewModelV2.createPoint(TCS_PREFIX + index, element.getBeginY(), element.getBeginX()));
        points.add(ThreeJsViewModelV2.createPoint(TCS_PREFIX + index, element.getEndY(), element.getEndX()));

        maxMinValue.dealXy(new double[]{element.getBeginY(), element.getBeginX()});
        maxMinValue.dealXy(new double[]{element.getEndY(), element.getEndX()});
    }

    /**
     * A positive rotate swaps begin and end before the angles are taken with getDirectionDegrees.
     * The arc carries the element's id.
     */
    private void addArcToList(int index, List<ThreeJsViewModelV2.Arc> arcs, MaxMinUtilThreeJsView maxMinValue, TcsArcElement arcElement) {
        double rotate = arcElement.getRotate();
        double[] center = {arcElement.getCenterY(), arcElement.getCenterX()};
        double[] startCoord = new double[2];
        double[] endCoord = new double[2];
        if (rotate > 0) {
            startCoord[0] = arcElement.getEndY();
            startCoord[1] = arcElement.getEndX();
            endCoord[0] = arcElement.getBeginY();
            endCoord[1] = arcElement.getBeginX();
        } else {
            startCoord[0] = arcElement.getBeginY();
            startCoord[1] = arcElement.getBeginX();
            endCoord[0] = arcElement.getEndY();
            endCoord[1] = arcElement.getEndX();
        }
        double startAngle = PointUtils.getDirectionDegrees(new BasePoint(center[0], center[1]), new BasePoint(startCoord[0], startCoord[1]));
        double endAngle = PointUtils.getDirectionDegrees(new BasePoint(center[0], center[1]), new BasePoint(endCoord[0], endCoord[1]));
        maxMinValue.dealXyForArc(center, startCoord, endCoord, startAngle, endAngle, arcElement.getR());
        arcs.add(new ThreeJsViewModelV2.Arc(TCS_PREFIX + index, arcElement.getCenterY(), arcElement.getCenterX(), 0.0, startAngle, endAngle, arcElement.getR(), false));
    }

    /**
     * A full circle uses the short, id-bearing Arc constructor with only center and radius.
     */
    private void addCircleToList(int index, List<ThreeJsViewModelV2.Arc> arcs, MaxMinUtilThreeJsView maxMinValue, TcsCircleElement circleElement) {
        maxMinValue.dealXyForCircle(new double[]{circleElement.getCenterY(), circleElement.getCenterX()}, circleElement.getR());

        arcs.add(new ThreeJsViewModelV2.Arc(TCS_PREFIX + index, circleElement.getCenterY(), circleElement.getCenterX(), circleElement.getR()));
    }

    /**
     * Type 1 selects getChuzhiTcsList and type 2 getErchenTcsList; any other type uses
     * getKaiwaTcsList. A position outside 0 to size - 1 gives null.
     */
    public TCS getTcs() {
        int position = param.getTcsPosition();
        IRoad road = param.getRoad();
        switch (param.getTcsType()) {
            case 1:
                if (position >= 0 && position < road.getChuzhiTcsList().size()) {
                    return road.getChuzhiTcsList().get(position);
                }
                break;
            case 2:
                if (position >= 0 && position < road.getErchenTcsList().size()) {
                    return road.getErchenTcsList().get(position);
                }
                break;
            default:
                if (position >= 0 && position < road.getKaiwaTcsList().size()) {
                    return road.getKaiwaTcsList().get(position);
                }
                break;
        }
        return null;
    }
}
