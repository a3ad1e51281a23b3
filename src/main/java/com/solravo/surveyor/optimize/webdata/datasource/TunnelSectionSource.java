/*
 * Builds a flat drawing model of one cross-section, picked from the road's section lists by the
 * parameter's type and position. getData resolves the section through getTcs and walks its element
 * list once. It turns each circle, arc and line element into ThreeJsViewModel arcs, lines and end
 * points. Every drawn coordinate goes into one shared MaxMinUtilThreeJsView, whose max and min
 * values become the model's x/y limits. Throughout, an element's Y value is passed as the
 * horizontal coordinate and its X value as the vertical one, so lines, arcs, circles and bounds
 * share one frame.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.controller.TcsEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCircleElement;
import cn.fenralio.surveyor.model.tcs.TcsElement;

import com.solravo.road.IRoad;
import com.solravo.surveyor.optimize.webdata.IWebData;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.TunnelSectionParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.utils.PointUtils;

import java.util.ArrayList;
import java.util.List;

public class TunnelSectionSource implements IWebData {
    /**
     * Supplies the road, section type and position; it is read again on every getTcs call, so the
     * result follows the road's current lists.
     */
    private final TunnelSectionParam param;

    public TunnelSectionSource(TunnelSectionParam param) {
        this.param = param;
    }

    @Override
    public ThreeJsViewModel getData() {
        // A missing section, such as an out-of-range position, ends in a RuntimeException here
        // instead of an empty model.
        TCS tcs = getTcs();
        if(tcs==null){
            throw new RuntimeException("未获取到断面");
        }
        List<ThreeJsViewModel.Line> lines = new ArrayList<>();
        List<ThreeJsViewModel.Arc> arcs = new ArrayList<>();
        List<ThreeJsViewModel.Point> points = new ArrayList<>();
        // One accumulator is shared by all three add methods, so the limits passed to xyLimit
        // cover every element drawn.
        MaxMinUtilThreeJsView maxMinValue = new MaxMinUtilThreeJsView();

        TcsEditor mTcsEditor = new TcsEditor(tcs);

        // Elements are read in list order through the editor's section. An element that is neither
        // circle, arc nor line adds nothing. The circle test runs first, so an element answering
        // true to several tests is drawn only as a circle.
        for (int i = 0; i < mTcsEditor.getTcs().getTCSElementList().size(); i++) {
            TcsElement element = mTcsEditor.getTcs().getTCSElementList().get(i);
            if (element.isCircleElement()) {
                TcsCircleElement circleElement = TcsCircleElement.dynamic_cast(element);
                addCircleToList(arcs, maxMinValue, circleElement);
            } else if (element.isArcElement()) {
                TcsArcElement arcElement = TcsArcElement.dynamic_cast(element);
                addArcToList(arcs, maxMinValue, arcElement);
            } else if (element.isLineElement()) {
                addLineAndPointToList(lines, points, maxMinValue, element);
            }
        }
        ThreeJsViewModel.Builder builder = new ThreeJsViewModel.Builder();
        builder.lines(lines);
        builder.arcs(arcs);
        builder.points(points);
        builder.xyLimit(maxMinValue.getMaxX(),maxMinValue.getMinX(),maxMinValue.getMaxY(),maxMinValue.getMinY());
        return builder.build();
    }

    /**
     * Each line element gives one two-point line and also adds both of its end points as separate
     * markers, so a point shared by two adjacent lines is added twice.
     */
    private void addLineAndPointToList(List<ThreeJsViewModel.Line> lines, List<ThreeJsViewModel.Point> points, MaxMinUtilThreeJsView maxMinValue, TcsElement element) {
        List<ThreeJsViewModel.BaseModel> pointList = new ArrayList<>();
        pointList.add(ThreeJsViewModel.createLinePoint(element.getBeginY(), element.getBeginX()));
        pointList.add(ThreeJsViewModel.createLinePoint(element.getEndY(), element.getEndX()));
        lines.add(new ThreeJsViewModel.Line(pointList));

        points.add(ThreeJsViewModel.createPoint(element.getBeginY(), element.getBeginX()));
        points.add(ThreeJsViewModel.createPoint(element.getEndY(), element.getEndX()));

        maxMinValue.dealXy(new double[]{element.getBeginY(), element.getBeginX()});
        maxMinValue.dealXy(new double[]{element.getEndY(), element.getEndX()});
    }

    /**
     * A positive rotate swaps the roles of begin and end, so the start angle is measured to the
     * element's end point; a rotate of zero or less keeps them. Both angles come from
     * getDirectionDegrees, measured from the center to each end.
     */
    private void addArcToList(List<ThreeJsViewModel.Arc> arcs, MaxMinUtilThreeJsView maxMinValue, TcsArcElement arcElement) {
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
        arcs.add(new ThreeJsViewModel.Arc(arcElement.getCenterY(), arcElement.getCenterX(), 0.0, startAngle, endAngle, arcElement.getR(), false));
    }

    /**
     * A full circle needs only its center and radius, so it uses the short Arc constructor and
     * skips the angle work.
     */
    private void addCircleToList(List<ThreeJsViewModel.Arc> arcs, MaxMinUtilThreeJsView maxMinValue, TcsCircleElement circleElement) {
        maxMinValue.dealXyForCircle(new double[]{circleElement.getCenterY(),circleElement.getCenterX()},circleElement.getR());

        arcs.add(new ThreeJsViewModel.Arc(circleElement.getCenterY(), circleElement.getCenterX(), circleElement.getR()));
    }

    /**
     * A tcsType of 1 reads getChuzhiTcsList and 2 reads getErchenTcsList; any other value reads
     * getKaiwaTcsList. A negative position, or one at or past the list size (position 3 in a list
     * of 3), falls through to null.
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
