/*
 * Builds a ThreeJsViewModelV2 of one side slope section, the same way as SlopeSectionSource, with
 * two differences. Each section polyline is named SCS_ followed by its element's scsObjectIndex.
 * Two dotted reference lines through the origin are also appended. getData picks the section with
 * getScs, converts each element's path into a named line, and adds the two reference lines. It
 * then sets the limits from every point fed to the shared bounds tracker, reference lines
 * included.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.controller.ScsEditor;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.SideLineElement;

import com.solravo.base.PointValue;
import com.solravo.base.PointValueArray;
import com.solravo.road.IRoad;
import com.solravo.surveyor.optimize.webdata.IWebDataV2;
import com.solravo.surveyor.optimize.webdata.bean.LineType;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModelV2;
import com.solravo.surveyor.optimize.webdata.params.SlopSectionParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;

import java.util.ArrayList;
import java.util.List;

public class SlopeSectionSourceV2 implements IWebDataV2 {
    private final SlopSectionParam param;
    /**
     * Prefix for section line names; an element with scsObjectIndex 3 produces the name "SCS_3".
     */
    private static final String SCS_PREFIX = "SCS_";

    public SlopeSectionSourceV2(SlopSectionParam param) {
        this.param = param;
    }

    @Override
    public ThreeJsViewModelV2 getData() {
        SCS mScs = getScs(param.getRoad(), param.getScsType(), param.getPosition());
        ScsEditor mScsEditor = new ScsEditor(mScs);
        ThreeJsViewModelV2.Builder builder = new ThreeJsViewModelV2.Builder();
        List<ThreeJsViewModelV2.Line> lines = new ArrayList<>();
        MaxMinUtilThreeJsView maxMinValue = new MaxMinUtilThreeJsView();
        for (int i = 0; i < mScsEditor.getScs().getSideLineElements().size(); i++) {
            SideLineElement element = mScsEditor.getScs().getSideLineElements().get(i);
            PointValueArray pointValueArray = element.CalPathPoints(mScs.getSideBeginDOffset(), mScs.getSideBeginHOffset());
            // A null path is skipped, so that element gets no named line.
            if (pointValueArray != null) {
                addOneLine(element.scsObjectIndex(), pointValueArray, lines, maxMinValue);
            }
        }
        // 加两条虚线
        addOneLine(lines, new PointValue(0, -2), new PointValue(0, 2), maxMinValue, LineType.DOTTED_LINE);
        // The vertical segment from (0, -2) to (0, 2) and this horizontal one from (-2, 0) to (2,
        // 0) pass through dealXy like section points. The limits set below therefore take them
        // into account even when the section itself is smaller.
        addOneLine(lines, new PointValue(-2, 0), new PointValue(2, 0), maxMinValue, LineType.DOTTED_LINE);
        // Limits are read only after every line, reference lines included, has been fed to the
        // tracker.
        builder.xyLimit(maxMinValue.getMaxX(), maxMinValue.getMinX(), maxMinValue.getMaxY(), maxMinValue.getMinY());
        builder.lines(lines);
        return builder.build();
    }

    /**
     * Builds a two-point line with an empty name and the given line type; getData uses it for the
     * dotted reference lines.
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
     * Turns a section path into a polyline named by the element index, updating the bounds with
     * each point. Unlike the two-point helper it passes no line type, and an empty path still
     * yields a line with no points.
     */
    private void addOneLine(int index, PointValueArray pointValueArray, List<ThreeJsViewModelV2.Line> lines, MaxMinUtilThreeJsView maxMinValue) {
        List<ThreeJsViewModelV2.BaseModel> pointList = new ArrayList<>();
        for (int j = 0; j < pointValueArray.size(); j++) {
            PointValue pointValue = pointValueArray.get(j);
            maxMinValue.dealXy(new double[]{pointValue.getX(), pointValue.getY()});
            pointList.add(ThreeJsViewModelV2.createLinePoint(pointValue.getX(), pointValue.getY()));
        }
        lines.add(new ThreeJsViewModelV2.Line(SCS_PREFIX + index, pointList));
    }

    /**
     * Same choice as in SlopeSectionSource: type 1 means the cut list, anything else the fill
     * list, and position is used as the index without a range check.
     */
    public SCS getScs(IRoad road, int scsType, int position) {
        if (scsType == 1) {
            return road.getCutScsList().get(position);
        } else {
            return road.getFillScsList().get(position);
        }
    }

}
