/*
 * Builds the two-dimensional standard cross-section drawing of a road: left plates are laid out
 * from the centre toward negative offsets and right plates toward positive offsets, with one
 * segment per plate and a connector between neighbouring plates. Marker triangles are then placed
 * at the vertical-profile position, and a dotted centre line is added. Every segment goes through
 * one of the two addOneLine overloads, which both append the line and feed its end points to the
 * shared bounds tracker, so getData must add all lines before it reads the tracker's limits into
 * the builder.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.model.base.Plate;

import com.solravo.base.PointValue;
import com.solravo.surveyor.optimize.webdata.IWebDataV2;
import com.solravo.surveyor.optimize.webdata.bean.LineType;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModelV2;
import com.solravo.surveyor.optimize.webdata.params.StandardCrossSectionParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;

import java.util.ArrayList;
import java.util.List;

public class StandardCrossSectionSourceV2 implements IWebDataV2 {
    /**
     * Supplies the road (plate lists, vertical position and offset) and the road editor whose
     * calHeightDiff2Ver gives the height at a horizontal offset.
     */
    private final StandardCrossSectionParam param;

    public StandardCrossSectionSourceV2(StandardCrossSectionParam param) {
        this.param = param;
    }

    @Override
    public ThreeJsViewModelV2 getData() {
        List<ThreeJsViewModelV2.Line> lines = new ArrayList<>();
        MaxMinUtilThreeJsView maxMinValue = new MaxMinUtilThreeJsView();
        PointValue lastEndPoint = null;
        PointValue pointStart;
        PointValue pointEnd;
        //左侧偏移起始点
        double left_d = 0.0 - 0.000001;
        //右侧偏移起始点
        double right_d = 0.0;
        // Left plates are walked in list order from the centre outward, each starting where the
        // previous one ended.
        for (int i = 0; i < param.getRoad().getLeftPlateList().size(); i++) {
            Plate plate = param.getRoad().getLeftPlateList().get(i);
            // The start is raised by the plate's own height difference, while the end point uses
            // the bare calHeightDiff2Ver height, so each plate's step sits at its inner edge.
            pointStart = new PointValue((float) left_d, (float) (param.getRoadEditor().calHeightDiff2Ver(left_d) + plate.getHeightDifference()));
            // Joins the previous plate's end to this plate's start, drawing the step between them;
            // the first plate has no predecessor and gets no connector.
            if (lastEndPoint != null) {
                addOneLine(lines, lastEndPoint, pointStart, maxMinValue, LineType.SOLID_LINE);
            }
            // Offsets grow negative on the left, for example widths 3.5 and 2.0 put the first
            // plate from about 0 to -3.5 and the second from -3.5 to -5.5.
            left_d = left_d - plate.getDefaultWiden();
            pointEnd = new PointValue((float) left_d, (float) param.getRoadEditor().calHeightDiff2Ver(left_d));
            lastEndPoint = pointEnd;
            // Type 0 marks the left side, so left plate 2 is named "StandardCrossSection_0_2".
            addOneLine(0, i, lines, pointStart, pointEnd, maxMinValue);
        }
        // Cleared so the first right plate is not joined to the last left plate.
        lastEndPoint = null;
        // Right plates mirror the left loop, starting at exactly 0 and moving toward positive
        // offsets, with type 1 in their names.
        for (int i = 0; i < param.getRoad().getRightPlateList().size(); i++) {
            Plate plate = param.getRoad().getRightPlateList().get(i);
            pointStart = new PointValue((float) right_d, (float) (param.getRoadEditor().calHeightDiff2Ver(right_d) + plate.getHeightDifference()));
            if (lastEndPoint != null) {
                addOneLine(lines, lastEndPoint, pointStart, maxMinValue, LineType.SOLID_LINE);
            }
            right_d = right_d + plate.getDefaultWiden();
            pointEnd = new PointValue((float) right_d, (float) param.getRoadEditor().calHeightDiff2Ver(right_d));
            lastEndPoint = pointEnd;
            addOneLine(1, i, lines, pointStart, pointEnd, maxMinValue);
        }

        //纵断面位置偏移
        double ver_offset1 = 0;
        double ver_offset2 = 0;
        // Turns the road's vertical position code into two marker offsets; code 0 and any unlisted
        // code leave both at 0, which puts the marker on the centre line.
        switch (param.getRoad().getVerPosition()) {
            case 0:
                ver_offset1 = 0;
                ver_offset2 = 0;
                break;
            // Codes 1, 2 and 3 all give mirrored offsets, for example offset 1.5 puts markers at
            // -1.5 and +1.5.
            case 1:
                ver_offset1 = (-1) * param.getRoad().getVerOffset();
                ver_offset2 = param.getRoad().getVerOffset();
                break;
            case 2:
                ver_offset1 = (-1) * param.getRoad().getVerOffset();
                ver_offset2 = param.getRoad().getVerOffset();
                break;
            case 3:
                ver_offset1 = (-1) * param.getRoad().getVerOffset();
                ver_offset2 = param.getRoad().getVerOffset();
                break;
            // Code 4 puts both markers at the negative offset and code 5 at the positive one, so
            // only one triangle is drawn.
            case 4:
                ver_offset1 = ver_offset2 = (-1) * param.getRoad().getVerOffset();
                break;
            case 5:
                ver_offset1 = ver_offset2 = param.getRoad().getVerOffset();
            default:
                break;
        }

        // Equal offsets draw a single triangle; this also covers codes 1 to 3 with a zero offset,
        // because -0.0 == 0.0 holds for doubles.
        if (ver_offset1 == ver_offset2) {
            float d = (float) ver_offset1;
            float h = (float) param.getRoadEditor().calHeightDiff2Ver(ver_offset1);
            PointValue point1 = new PointValue(d, h);
            // The triangle's apex sits on the surface height at the offset, and its base lies 0.26
            // above, spanning 0.15 to each side.
            PointValue point2 = new PointValue(d - 0.15F, h + 0.26F);
            PointValue point3 = new PointValue(d + 0.15F, h + 0.26F);
            addOneLine(lines, point1, point2, maxMinValue, LineType.SOLID_LINE);
            addOneLine(lines, point2, point3, maxMinValue, LineType.SOLID_LINE);
            addOneLine(lines, point3, point1, maxMinValue, LineType.SOLID_LINE);
        } else {
            // Different offsets draw the same triangle shape once at each offset, each resting on
            // its own surface height.
            float d1 = (float) ver_offset1;
            float d2 = (float) ver_offset2;
            float h1 = (float) param.getRoadEditor().calHeightDiff2Ver(ver_offset1);
            float h2 = (float) param.getRoadEditor().calHeightDiff2Ver(ver_offset2);
            PointValue point1 = new PointValue(d1, h1);
            PointValue point2 = new PointValue(d1 - 0.15F, h1 + 0.26F);
            PointValue point3 = new PointValue(d1 + 0.15F, h1 + 0.26F);
            addOneLine(lines, point1, point2, maxMinValue, LineType.SOLID_LINE);
            addOneLine(lines, point2, point3, maxMinValue, LineType.SOLID_LINE);
            addOneLine(lines, point3, point1, maxMinValue, LineType.SOLID_LINE);

            PointValue point5 = new PointValue(d2, h2);
            PointValue point6 = new PointValue(d2 - 0.15F, h2 + 0.26F);
            PointValue point7 = new PointValue(d2 + 0.15F, h2 + 0.26F);
            addOneLine(lines, point5, point6, maxMinValue, LineType.SOLID_LINE);
            addOneLine(lines, point6, point7, maxMinValue, LineType.SOLID_LINE);
            addOneLine(lines, point7, point5, maxMinValue, LineType.SOLID_LINE);
        }


        //中线
        addOneLine(lines, new PointValue(0.0, -2.0), new PointValue(0.0, 2.0), maxMinValue, LineType.DOTTED_LINE);

        // The limits are read only after every line, including the centre line, has passed through
        // the tracker.
        ThreeJsViewModelV2.Builder builder = new ThreeJsViewModelV2.Builder();
        builder.xyLimit(maxMinValue.getMaxX(), maxMinValue.getMinX(), maxMinValue.getMaxY(), maxMinValue.getMinY());
        builder.lines(lines);
        return builder.build();
    }


    private static final String SCS_PREFIX = "StandardCrossSection_";

    /**
     * Adds a plate segment named from the side type and plate index, and passes both end points to
     * the bounds tracker.
     */
    private void addOneLine(int type, int index, List<ThreeJsViewModelV2.Line> lines,
                            PointValue startPoint, PointValue endPoint, MaxMinUtilThreeJsView maxMinValue) {
        List<ThreeJsViewModelV2.BaseModel> pointList = new ArrayList<>();
        pointList.add(ThreeJsViewModelV2.createLinePoint(startPoint.getX(), startPoint.getY()));
        pointList.add(ThreeJsViewModelV2.createLinePoint(endPoint.getX(), endPoint.getY()));
        lines.add(new ThreeJsViewModelV2.Line(SCS_PREFIX + type + "_" + index, pointList));
        maxMinValue.dealXy(new double[]{startPoint.getX(), startPoint.getY()});
        maxMinValue.dealXy(new double[]{endPoint.getX(), endPoint.getY()});
    }

    /**
     * Adds an unnamed segment with an explicit line style, used for connectors, markers and the
     * centre line.
     */
    private void addOneLine(List<ThreeJsViewModelV2.Line> lines, PointValue startPoint, PointValue endPoint, MaxMinUtilThreeJsView maxMinValue, LineType lineType) {
        List<ThreeJsViewModelV2.BaseModel> pointList = new ArrayList<>();
        pointList.add(ThreeJsViewModelV2.createLinePoint(startPoint.getX(), startPoint.getY()));
        pointList.add(ThreeJsViewModelV2.createLinePoint(endPoint.getX(), endPoint.getY()));
        lines.add(new ThreeJsViewModelV2.Line("", pointList, lineType));
        maxMinValue.dealXy(new double[]{startPoint.getX(), startPoint.getY()});
        maxMinValue.dealXy(new double[]{endPoint.getX(), endPoint.getY()});
    }
}
