/*
 * Builds a line-only ThreeJsViewModel of a road's standard cross section, laid out from the centre
 * outward. Left plates step towards negative distances and right plates towards positive ones.
 * Each plate becomes a segment from its start distance to the start plus its default widening.
 * Consecutive plates on one side are joined by a connecting segment, because a plate's start
 * height includes its height difference while its end height does not. Base heights come from the
 * road editor's calHeightDiff2Ver at each distance.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.model.base.Plate;

import com.solravo.base.PointValue;
import com.solravo.surveyor.optimize.webdata.IWebData;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.StandardCrossSectionParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;

import java.util.ArrayList;
import java.util.List;

public class StandardCrossSectionSource implements IWebData {
    private final StandardCrossSectionParam param;

    public StandardCrossSectionSource(StandardCrossSectionParam param) {
        this.param = param;
    }

    @Override
    public ThreeJsViewModel getData() {
        List<ThreeJsViewModel.Line> lines = new ArrayList<>();
        MaxMinUtilThreeJsView maxMinValue = new MaxMinUtilThreeJsView();
        // End of the previous plate on the current side; it is null before the first plate, so no
        // connector is drawn for that plate.
        PointValue lastEndPoint = null;
        // The left side starts just below zero instead of at zero, so its first point already has
        // a negative distance.
        double left_d = -0.000001;
        for (int i = 0; i < param.getRoad().getLeftPlateList().size(); i++) {
            Plate plate = param.getRoad().getLeftPlateList().get(i);
            // Start height is the base height at this distance plus the plate's height difference;
            // both coordinates are narrowed to float.
            PointValue pointStart = new PointValue((float) left_d, (float) (param.getRoadEditor().calHeightDiff2Ver(left_d) + plate.getHeightDifference()));
            if (lastEndPoint != null) {
                addOneLine(lines, lastEndPoint, pointStart, maxMinValue);
            }
            // Example: widths 3 then 2 give segments from -0.000001 to -3.000001 and from
            // -3.000001 to -5.000001. They are joined at -3.000001 by a vertical connector as long
            // as the second plate's height difference.
            left_d -= plate.getDefaultWiden();
            PointValue pointEnd = new PointValue((float) left_d, (float) param.getRoadEditor().calHeightDiff2Ver(left_d));
            lastEndPoint = pointEnd;
            addOneLine(lines, pointStart, pointEnd, maxMinValue);
        }
        double right_d = 0;
        // Reset so the first right plate is not joined to the last left plate.
        lastEndPoint = null;
        for (int i = 0; i < param.getRoad().getRightPlateList().size(); i++) {
            Plate plate = param.getRoad().getRightPlateList().get(i);
            PointValue pointStart = new PointValue((float) right_d, (float) (param.getRoadEditor().calHeightDiff2Ver(right_d) + plate.getHeightDifference()));
            if (lastEndPoint != null) {
                addOneLine(lines, lastEndPoint, pointStart, maxMinValue);
            }
            right_d += plate.getDefaultWiden();
            PointValue pointEnd = new PointValue((float) right_d, (float) param.getRoadEditor().calHeightDiff2Ver(right_d));
            lastEndPoint = pointEnd;
            addOneLine(lines, pointStart, pointEnd, maxMinValue);
        }
        ThreeJsViewModel.Builder builder = new ThreeJsViewModel.Builder();
        builder.xyLimit(maxMinValue.getMaxX(), maxMinValue.getMinX(), maxMinValue.getMaxY(), maxMinValue.getMinY());
        builder.lines(lines);
        return builder.build();
    }

    /**
     * Builds one two-point line and adds both ends to the bounds.
     */
    private void addOneLine(List<ThreeJsViewModel.Line> lines, PointValue startPoint, PointValue endPoint, MaxMinUtilThreeJsView maxMinValue) {
        List<ThreeJsViewModel.BaseModel> pointList = new ArrayList<>();
        pointList.add(ThreeJsViewModel.createLinePoint(startPoint.getX(), startPoint.getY()));
        pointList.add(ThreeJsViewModel.createLinePoint(endPoint.getX(), endPoint.getY()));
        lines.add(new ThreeJsViewModel.Line(pointList));
        maxMinValue.dealXy(new double[]{startPoint.getX(), startPoint.getY()});
        maxMinValue.dealXy(new double[]{endPoint.getX(), endPoint.getY()});
    }
}
