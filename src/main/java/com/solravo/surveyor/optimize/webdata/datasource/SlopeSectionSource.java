/*
 * Builds a line-only ThreeJsViewModel of one side slope section of a road. getScs picks the
 * section by type and position. Each side line element of that section is turned into path points
 * from the section's starting distance and height offsets. Every non-null path becomes one
 * polyline, and the view limits are gathered from all those points.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.controller.ScsEditor;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.SideLineElement;

import com.solravo.base.PointValue;
import com.solravo.base.PointValueArray;
import com.solravo.road.IRoad;
import com.solravo.surveyor.optimize.webdata.IWebData;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.SlopSectionParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;

import java.util.ArrayList;
import java.util.List;

public class SlopeSectionSource implements IWebData {
    private final SlopSectionParam param;

    public SlopeSectionSource(SlopSectionParam param) {
        this.param = param;
    }

    @Override
    public ThreeJsViewModel getData() {
        // position must be a valid index into the chosen list; it is not range-checked here.
        SCS mScs = getScs(param.getRoad(), param.getScsType(), param.getPosition());
        ScsEditor mScsEditor = new ScsEditor(mScs);
        ThreeJsViewModel.Builder builder = new ThreeJsViewModel.Builder();
        List<ThreeJsViewModel.Line> lines = new ArrayList<>();
        MaxMinUtilThreeJsView maxMinValue = new MaxMinUtilThreeJsView();
        for (int i = 0; i < mScsEditor.getScs().getSideLineElements().size(); i++) {
            SideLineElement element = mScsEditor.getScs().getSideLineElements().get(i);
            // Every element starts from the same section-level begin offsets; a null path is
            // skipped and adds neither a line nor bounds.
            PointValueArray pointValueArray = element.CalPathPoints(mScs.getSideBeginDOffset(), mScs.getSideBeginHOffset());
            if (pointValueArray != null) {
                addOneLine(pointValueArray, lines, maxMinValue);
            }
        }
        builder.xyLimit(maxMinValue.getMaxX(), maxMinValue.getMinX(), maxMinValue.getMaxY(), maxMinValue.getMinY());
        builder.lines(lines);
        return builder.build();
    }

    /**
     * Each path point updates the bounds and is appended in order; an empty path still yields a
     * line with no points.
     */
    private void addOneLine(PointValueArray pointValueArray, List<ThreeJsViewModel.Line> lines, MaxMinUtilThreeJsView maxMinValue) {
        List<ThreeJsViewModel.BaseModel> pointList = new ArrayList<>();
        for (int j = 0; j < pointValueArray.size(); j++) {
            PointValue pointValue = pointValueArray.get(j);
            maxMinValue.dealXy(new double[]{pointValue.getX(), pointValue.getY()});
            pointList.add(ThreeJsViewModel.createLinePoint(pointValue.getX(), pointValue.getY()));
        }
        lines.add(new ThreeJsViewModel.Line(pointList));
    }

    /**
     * scsType 1 selects the cut list; any other value, including 0 or a negative number, selects
     * the fill list.
     */
    public SCS getScs(IRoad road, int scsType, int position) {
        if (scsType == 1) {
            return road.getCutScsList().get(position);
        } else {
            return road.getFillScsList().get(position);
        }
    }

}
