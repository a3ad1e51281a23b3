/*
 * Builds a two-dimensional drawing model of a bridge's pier stakeout. It draws the stretch of road
 * around the piers, a station mark and label for each pier layout, and the outline and numbered
 * points of every point group in each layout's pier template. generate checks the parameters, puts
 * fresh line, arc and text lists on a new builder, draws the road and then the piers, and sets the
 * view limits from the extents collected while lines, arcs and circles were added. Each shape is
 * built as local offsets, turned by the group angle, rotated by the road direction at the pier
 * centre, and added to that centre with its X and Y swapped. Each labelled point is also stored,
 * with a height from calZ, in the list returned by getBridgeStakingPointList.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.model.base.Bridge2;
import cn.fenralio.surveyor.model.base.PierLayout;
import cn.fenralio.surveyor.model.base.PierLayout2;
import cn.fenralio.surveyor.model.base.PierLayoutArray2;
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
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.PointElementArray;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.road.IRoadEditor;
import com.solravo.surveyor.optimize.webdata.back.CreateWebData;
import com.solravo.surveyor.optimize.webdata.back.IGetWebDataResult;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.BridgeStakingParam2;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.surveyor.optimize.webdata.util.PierUtil;
import com.solravo.surveyor.optimize.webdata.util.WebDataChartUtil;
import com.solravo.threejs.model.BridgeStakingPoint;
import com.solravo.utils.StringUtil;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeStakingSource2 implements IGetWebDataResult {

    /**
     * Input bundle. It supplies the bridge, the road editor used for every station, offset and
     * height conversion, and the main-plate switch that calZ reads.
     */
    private final BridgeStakingParam2 param;
    /**
     * Extent tracker, created again on each generate call. line, arc and circle feed it, and its
     * max and min X and Y become the view limits. addText never passes through it, so labels do
     * not widen the limits.
     */
    private MaxMinUtilThreeJsView maxMinUtilThreeJsView;
    /**
     * The builder and the three lists below are replaced on every generate call. The lists are
     * handed to the builder before any drawing, so the add calls in line, arc, circle and addText
     * fill the model directly.
     */
    private ThreeJsViewModel.Builder builder;
    private List<ThreeJsViewModel.Line> lines;
    private List<ThreeJsViewModel.Arc> arcList;
    private List<ThreeJsViewModel.Text> texts;

    /**
     * Staking points gathered while labels are added. The list is never cleared, so a second
     * generate call on the same instance appends a second set after the first.
     */
    private final List<BridgeStakingPoint> bridgeStakingPointList = new ArrayList<>();
    /**
     * Label counter for each point-group type. pageingPierLayout2Data clears it for each layout,
     * so numbering restarts per layout but runs on across several groups of the same type inside
     * one layout.
     */
    private final Map<Integer, Integer> pielayoutPointIndexMap = new HashMap<>();

    public BridgeStakingSource2(BridgeStakingParam2 param) {
        this.param = param;
    }

    @Override
    public IWebDataResult generate() {
        // checkParam returns null when the bridge and its pier layout list both exist. Any message
        // becomes an error result and nothing is drawn.
        String error = checkParam();
        if (!StringUtil.isEmpty(error)) {
            return CreateWebData.createError(error);
        }

        // Registering each list with the builder before drawing matters: the helpers only append
        // to these fields and never hand anything to the builder themselves.
        builder = new ThreeJsViewModel.Builder();
        lines = new ArrayList<>();
        builder.lines(lines);
        arcList = new ArrayList<>();
        builder.arcs(arcList);
        texts = new ArrayList<>();
        builder.texts(texts);

        // A new tracker each call, so extents from an earlier call cannot widen these limits.
        maxMinUtilThreeJsView = new MaxMinUtilThreeJsView();

        // 包装道路数据
        startPackagingRoadData();
        // 包装桩位数据
        startPackagingPierlayoutData();

        // Runs after both drawing passes, so the limits cover the road segments and every pier
        // shape drawn above.
        builder.xyLimit(
                maxMinUtilThreeJsView.getMaxX(),
                maxMinUtilThreeJsView.getMinX(),
                maxMinUtilThreeJsView.getMaxY(),
                maxMinUtilThreeJsView.getMinY());

        return CreateWebData.createWebData(builder.build());
    }

    private void startPackagingRoadData() {
        PierLayoutArray2 pierLayouts2 = param.getBridge2().getPierLayouts2();
        if (pierLayouts2 == null) {
            return;
        }
        // 获取K值范围
        double minK = Double.MAX_VALUE;
        double maxK = Double.MIN_VALUE;
        // Finds the smallest and largest station among non-null layouts. If every entry is null,
        // minK stays at Double.MAX_VALUE, no road point passes the k >= minK test below, and no
        // road is drawn.
        for (int i = 0; i < pierLayouts2.size(); i++) {
            PierLayout2 it = pierLayouts2.get(i);
            if (it != null) {
                if (it.getK() > maxK) {
                    maxK = it.getK();
                }
                if (it.getK() < minK) {
                    minK = it.getK();
                }
            }
        }

        IRoadEditor re = param.getRoadEditor();
        // Samples the road alignment as a point array. The loop below keeps only a window of it
        // around the pier stations.
        PointElementArray pointElementArray = re.getPolyLinePoints(0.5);

        List<PointElement> roadPointList = new ArrayList<>();
        PointElement start = null;
        // Points before minK keep overwriting start, so when the first point reaches minK, the
        // last point before it is put in front. The first point past maxK is still kept and then
        // ends the scan, and a null entry ends it early. Example: with layouts at K 100 and 160
        // and samples at 99.5, 100, …, 160, 160.5, the window runs from 99.5 through 160.5.
        for (int index = 0; index < pointElementArray.size(); index++) {
            PointElement pointElement = pointElementArray.get(index);
            if (pointElement == null) {
                break;
            }

            double k = pointElement.getK();
            if (k >= minK) {
                if (roadPointList.isEmpty() && start != null) {
                    roadPointList.add(start);
                }
                roadPointList.add(pointElement);
            } else {
                start = pointElement;
            }

            if (k > maxK) {
                break;
            }
        }

        // Joins each kept point to the next with a segment. Fewer than two points draw nothing.
        // Type -1 is the colour key used for the road and the centre mark.
        PointElement first = roadPointList.isEmpty() ? null : roadPointList.get(0);
        if (first != null) {
            PointElement last = first;
            for (int i = 1; i < roadPointList.size(); i++) {
                PointElement it = roadPointList.get(i);
                if (it != null) {
                    // Point takes the element's Y as x and its X as y. getWithGroupOffset applies
                    // the same swap, so the road and the piers share one frame.
                    line(-1, new Point(last.getY(), last.getX()), 0, new Point(it.getY(), it.getX()), 0);
                    last = it;
                }
            }
        }
    }

    private void startPackagingPierlayoutData() {
        IRoadEditor re = param.getRoadEditor();
        PierLayoutArray2 pierLayouts2 = param.getBridge2().getPierLayouts2();
        // There is no null check on the list here because generate only reaches this method after
        // checkParam has confirmed the bridge and its layout list exist.
        for (int i = 0; i < pierLayouts2.size(); i++) {
            PierLayout2 pierLayout2 = pierLayouts2.get(i);
            if (pierLayout2 != null) {
                double includeAngle = pierLayout2.getIncludeAngle();
                double k = pierLayout2.getK();

                double dOffset = pierLayout2.getDOffset();
                int calMethod = pierLayout2.getCalcMethod();
                int mSelectedOffsetType = 0;
                double middleOffset;
                if (mSelectedOffsetType == 1) {
                    middleOffset = re.calMiddleLineOffset(k);
                } else {
                    middleOffset = dOffset;
                }

                PointElement center;
                // With the offset-first method, the centre is placed at a right angle (π/2) to the
                // road at the layout station. Otherwise it follows the layout's include angle.
                if (calMethod == PierLayout.CALC_METHOD_OFFSET_FIRST
                        || mSelectedOffsetType == 1) {
                    center = re.continueKInMetre2XY(k, middleOffset, Math.PI / 2.0);
                } else {
                    center = re.continueKInMetre2XY(k, middleOffset, includeAngle);

                }
                // A layout whose centre ValidateUtil rejects is skipped entirely: no label, mark
                // or shapes.
                if (!ValidateUtil.inValidate(center)) {
                    startPackagingPierlayoutEveryData(param.getBridge2(), pierLayout2, center, includeAngle, k, dOffset);
                }
            }
        }
    }

    private void startPackagingCenterLine(PointElement center) {
        // Rotating (30, 0) by dirAngle − 2π is the same as rotating by dirAngle, because sine and
        // cosine repeat every 2π. With dirAngle π/2 the offset is about (0, −30), so the mark is a
        // 30-unit stroke starting at the swapped centre.
        Point markOffset = rotatePointAroundOrigin(30, 0, center.getDirAngle() - Math.PI * 2);
        Point markStartPoint = new Point(center.getY(), center.getX());
        Point markEndPoint = new Point(center.getY() + markOffset.getX(), center.getX() + markOffset.getY());
        line(-1, markStartPoint, 0, markEndPoint, 0);
    }

    private void startPackagingPierlayoutEveryData(Bridge2 bridge2, PierLayout2 pierLayout2, PointElement center, double layoutIncludeAngle, double k, double dOffset) {
        IRoadEditor re = param.getRoadEditor();

        // Same end point as the mark drawn by startPackagingCenterLine, so the layout label sits
        // at the far tip of that stroke.
        Point markOffset = Point.rotatePointAroundOrigin(30, 0, center.getDirAngle() - Math.PI * 2);
        Point markEndPoint = new Point(center.getY() + markOffset.x, center.getX() + markOffset.y);

        // The layout's continuous K is first turned into display K and then into a string. The
        // label reads bridge name, a dash and layout name, with the station on a second line.
        String displayKString = re.displayKInMetre2KStringInMetre(re.continueKInMetre2DisplayKInMetre(pierLayout2.getK()), false);
        String text = bridge2.getName() + "-" + pierLayout2.getName() + "\n" + displayKString;
        ThreeJsViewModel.Text text1 = WebDataChartUtil.createText(false, false, markEndPoint.x, markEndPoint.y, text);
        // Size stays null here, while point labels use 0.1. The rotation 2π − dirAngle is the
        // opposite turn to dirAngle, reduced into a positive range.
        text1.setSize(null);
        text1.setRotation(Math.PI * 2 - center.getDirAngle());
        addText(text1);
        // Order within one layout: label, centre mark, then the template's point groups.
        startPackagingCenterLine(center);
        pageingPierLayout2Data(pierLayout2, center, layoutIncludeAngle, k, dOffset);
    }

    private void addText(ThreeJsViewModel.Text text) {
        texts.add(text);
    }


    private void pageingPierLayout2Data(PierLayout2 pierLayout2, PointElement center, double layoutIncludeAngle, double k, double dOffset) {
        // Clearing the counters makes labels restart at 1 for each layout. Example: two rectangle
        // groups in one layout are labelled S1–S4, then S5–S8, and the next layout starts again at
        // S1.
        PierPointGroupArray pierPointGroups = pierLayout2.getPierTemplate().getPierPointGroups();
        pielayoutPointIndexMap.clear();
        for (int i = 0; i < pierPointGroups.size(); i++) {
            PierPointGroupBase pierPointGroupBase = pierPointGroups.get(i);
            if (pierPointGroupBase != null) {
                pageingPierLayout2DataInner(pierLayout2, center, layoutIncludeAngle, k, dOffset, pierPointGroupBase);
            }
        }
    }

    private void pageingPierLayout2DataInner(PierLayout2 pierLayout2, PointElement center, double layoutIncludeAngle, double k, double dOffset, PierPointGroupBase group) {
        // Chooses a drawing by the group's type code. Each dynamic_cast narrows the base group to
        // the matching subclass, and every draw method does nothing when the result is null. A
        // type outside these seven draws nothing.
        if (group.getType() == PierPointGroupCustom.TYPE_PARALLELOGRAM) {
            PierPointGroupParallelogram parallelogram = PierPointGroupParallelogram.dynamic_cast(group);
            onDrawParallelogram(pierLayout2, group.getType(), layoutIncludeAngle, k, dOffset, parallelogram, center);
        } else if (group.getType() == PierPointGroupCustom.TYPE_RECTANGLE) {
            PierPointGroupRectangle pierPointGroupRectangle = PierPointGroupRectangle.dynamic_cast(group);
            onDrawRectangle(pierLayout2, group.getType(), layoutIncludeAngle, k, dOffset, pierPointGroupRectangle, center);
        } else if (group.getType() == PierPointGroupCustom.TYPE_CIRCLE_SIDE) {
            PierPointGroupCircleSide pierPointGroupCircleSide = PierPointGroupCircleSide.dynamic_cast(group);
            onDrawCircleSide(pierLayout2, group.getType(), layoutIncludeAngle, k, dOffset, pierPointGroupCircleSide, center);
        } else if (group.getType() == PierPointGroupCustom.TYPE_CIRCLE_CORNER) {
            PierPointGroupCircleCorner pierPointGroupCircleCorner = PierPointGroupCircleCorner.dynamic_cast(group);
            onDrawCircleCorner(pierLayout2, group.getType(), layoutIncludeAngle, k, dOffset, pierPointGroupCircleCorner, center);
        } else if (group.getType() == PierPointGroupCustom.TYPE_CIRCLE) {
            PierPointGroupCircle pierPointGroupCircle = PierPointGroupCircle.dynamic_cast(group);
            onDrawCircles(pierLayout2, group.getType(), layoutIncludeAngle, k, dOffset, pierPointGroupCircle, center);
        } else if (group.getType() == PierPointGroupCustom.TYPE_BLOCKS) {
            PierPointGroupBlocks pierPointGroupBlocks = PierPointGroupBlocks.dynamic_cast(group);
            onDrawBlocks(pierLayout2, group.getType(), layoutIncludeAngle, k, dOffset, pierPointGroupBlocks, center);
        } else if (group.getType() == PierPointGroupCustom.TYPE_CUSTOM) {
            PierPointGroupCustom pierPointGroupCustom = PierPointGroupCustom.dynamic_cast(group);
            onDrawCustom(pierLayout2, group.getType(), layoutIncludeAngle, k, dOffset, pierPointGroupCustom, center);
        }
    }

    private void onDrawParallelogram(
            PierLayout2 pierLayout2,
            int type,
            double layoutIncludeAngle,
            double k,
            double dOffset,
            PierPointGroupParallelogram parallelogram,
            PointElement center
    ) {
        if (parallelogram != null) {
            // Here the angle is not a turn of the shape. ParallelogramOffset uses it as the angle
            // between the sides, so π/2 gives a plain a-by-b rectangle and other values shear it.
            double angle = layoutIncludeAngle + parallelogram.getIncludeAngle() - Math.PI / 2;
            double a = parallelogram.getA();
            double b = parallelogram.getB();

            // At 0 or π the sine in ParallelogramOffset.cal is zero or nearly so, and the side
            // length B / sin would blow up. The shape therefore becomes one segment of length a +
            // b through the centre, with only two labelled ends.
            if (CUtil.isEqual(angle, Math.PI) || CUtil.isEqual(angle, 0)) {
                // 平行边
                Point offset1 = new Point(0, -(a + b) / 2);
                Point offset2 = new Point(0, (a + b) / 2);

                Point p1 = getWithGroupOffset(center, offset1.x, offset1.y);
                int heightCalculateType = parallelogram.getHeightCalculateType();
                double z1;
                // A manual height uses the stored difference directly. Any other type takes the
                // road height at the centre station and offset, the same for both ends and without
                // calZ's per-point offsets.
                if (heightCalculateType == PierPointGroupBase.HEIGHT_TYPE_MANUAL) {
                    z1 = parallelogram.getHeightDifference();
                } else {
                    z1 = this.param.getRoadEditor().calHeight(k, dOffset);
                }
                p1.setZ(z1);

                Point p2 = getWithGroupOffset(center, offset2.x, offset2.y);
                double z2;
                if (heightCalculateType == PierPointGroupBase.HEIGHT_TYPE_MANUAL) {
                    z2 = parallelogram.getHeightDifference();
                } else {
                    z2 = this.param.getRoadEditor().calHeight(k, dOffset);
                }
                p2.setZ(z2);

                line(type, p1, z1, p2, z2);

                addPointText(pierLayout2, type, p1, center);
                addPointText(pierLayout2, type, p2, center);
                return;
            }

            int heightCalculateType = parallelogram.getHeightCalculateType();
            double heightDifference = parallelogram.getHeightDifference();
            ParallelogramOffset xyOffset = ParallelogramOffset.cal(a, b, angle);
            // Heights use the unsheared shape (π/2), so each corner's height depends on where it
            // sits in the group's own frame and not on the layout angle.
            ParallelogramOffset zOffset = ParallelogramOffset.cal(a, b, Math.PI / 2);


            Point p1 = getWithGroupOffset(center, xyOffset.offset1.x, xyOffset.offset1.y);
            double z1 = calZ(k, dOffset, zOffset.offset1, heightCalculateType, heightDifference);
            p1.setZ(z1);
            Point p2 = getWithGroupOffset(center, xyOffset.offset2.x, xyOffset.offset2.y);
            double z2 = calZ(k, dOffset, zOffset.offset2, heightCalculateType, heightDifference);
            p2.setZ(z2);
            Point p3 = getWithGroupOffset(center, xyOffset.offset3.x, xyOffset.offset3.y);
            double z3 = calZ(k, dOffset, zOffset.offset3, heightCalculateType, heightDifference);
            p3.setZ(z3);
            Point p4 = getWithGroupOffset(center, xyOffset.offset4.x, xyOffset.offset4.y);
            double z4 = calZ(k, dOffset, zOffset.offset4, heightCalculateType, heightDifference);
            p4.setZ(z4);

            // Edges p1→p2→p3→p4→p1 close the outline, and labels follow the same corner order, P1
            // to P4.
            line(type, p1, z1, p2, z2);
            line(type, p2, z2, p3, z3);
            line(type, p3, z3, p4, z4);
            line(type, p4, z4, p1, z1);

            addPointText(pierLayout2, type, p1, center);
            addPointText(pierLayout2, type, p2, center);
            addPointText(pierLayout2, type, p3, center);
            addPointText(pierLayout2, type, p4, center);
        }
    }

    private void addBridgeStakingPoint(PierLayout2 pierLayout2, String name, Point p, PointElement center) {
        IRoadEditor re = this.param.getRoadEditor();
        String displayKString = re.displayKInMetre2KStringInMetre(re.continueKInMetre2DisplayKInMetre(pierLayout2.getK()), false);
        String pierLayoutName = pierLayout2.getName();
        bridgeStakingPointList.add(BridgeStakingPoint.create(displayKString, this.param.getBridge2().getName(), pierLayoutName, name, p, center));
    }

    private void addPointText(PierLayout2 pierLayout2, int pielayoutType, Point point, PointElement center) {
        String pieLayoutTextNum = getPieLayoutTextNum(pielayoutType);
        String textBase = getPieLayoutTextBase(pielayoutType);
        String text = textBase + pieLayoutTextNum;

        ThreeJsViewModel.Text textF = WebDataChartUtil.createText(false, false, point.getX(), point.getY(), text);
        textF.setSize(0.1);
        addText(textF);

        addBridgeStakingPoint(pierLayout2, text, point, center);
    }

    private String getPieLayoutTextNum(int pielayoutType) {
        Integer index = pielayoutPointIndexMap.get(pielayoutType);
        if (index == null) {
            pielayoutPointIndexMap.put(pielayoutType, 1);
            return "1";
        }
        int indexNow = index + 1;
        pielayoutPointIndexMap.put(pielayoutType, indexNow);
        return String.valueOf(indexNow);
    }

    private String getPieLayoutTextBase(int pielayoutType) {
        if (pielayoutType == PierPointGroupCustom.TYPE_PARALLELOGRAM) {
            return "P";
        }
        if (pielayoutType == PierPointGroupCustom.TYPE_RECTANGLE) {
            return "S";
        }
        if (pielayoutType == PierPointGroupCustom.TYPE_CIRCLE_SIDE) {
            return "R";
        }
        if (pielayoutType == PierPointGroupCustom.TYPE_CIRCLE_CORNER) {
            return "J";
        }
        if (pielayoutType == PierPointGroupCustom.TYPE_CIRCLE) {
            return "C";
        }
        if (pielayoutType == PierPointGroupCustom.TYPE_BLOCKS) {
            return "D";
        }
        if (pielayoutType == PierPointGroupCustom.TYPE_CUSTOM) {
            return "U";
        }
        return "";
    }

    private void onDrawRectangle(
            PierLayout2 pierLayout2,
            int type,
            double layoutIncludeAngle,
            double k,
            double dOffset,
            PierPointGroupRectangle rectangle,
            PointElement center
    ) {
        if (rectangle != null) {
            // The combined angle turns the box. With a layout angle and a group angle both of π/2,
            // the angle is π/2.
            double angle = layoutIncludeAngle + rectangle.getIncludeAngle() - Math.PI / 2;

            // The group's B is the width along local x and A is the height along local y.
            double w = rectangle.getB();
            double h = rectangle.getA();

            RectangleOffset xyOffset = RectangleOffset.cal(w, h, angle);
            // Height offsets use a fixed π/2 turn. For w = 4 and h = 2 the first corner (−2, 1)
            // becomes about (1, 2). A cross-slope height type then reads the road at lateral
            // offset dOffset + 1, and the combined type also reads it at station k + 2.
            RectangleOffset zOffset = RectangleOffset.cal(w, h, Math.PI / 2);

            int heightCalculateType = rectangle.getHeightCalculateType();
            double heightDifference = rectangle.getHeightDifference();


            Point p1 = getWithGroupOffset(center, xyOffset.offset1.x, xyOffset.offset1.y);
            double z1 = calZ(k, dOffset, zOffset.offset1, heightCalculateType, heightDifference);
            p1.setZ(z1);

            Point p2 = getWithGroupOffset(center, xyOffset.offset2.x, xyOffset.offset2.y);
            double z2 = calZ(k, dOffset, zOffset.offset2, heightCalculateType, heightDifference);
            p2.setZ(z2);

            Point p3 = getWithGroupOffset(center, xyOffset.offset3.x, xyOffset.offset3.y);
            double z3 = calZ(k, dOffset, zOffset.offset3, heightCalculateType, heightDifference);
            p3.setZ(z3);

            Point p4 = getWithGroupOffset(center, xyOffset.offset4.x, xyOffset.offset4.y);
            double z4 = calZ(k, dOffset, zOffset.offset4, heightCalculateType, heightDifference);
            p4.setZ(z4);

            line(type, p1, z1, p2, z2);
            line(type, p2, z2, p3, z3);
            line(type, p3, z3, p4, z4);
            line(type, p4, z4, p1, z1);

            addPointText(pierLayout2, type, p1, center);
            addPointText(pierLayout2, type, p2, center);
            addPointText(pierLayout2, type, p3, center);
            addPointText(pierLayout2, type, p4, center);
        }
    }

    private void onDrawCircleSide(
            PierLayout2 pierLayout2,
            int type,
            double layoutIncludeAngle,
            double k,
            double dOffset,
            PierPointGroupCircleSide circleSide,
            PointElement center
    ) {
        if (circleSide != null) {
            double angle = layoutIncludeAngle + circleSide.getIncludeAngle() - Math.PI / 2;

            double a = circleSide.getA();
            double b = circleSide.getB();

            // p1 and p2 lie on the local x = −B/2 side and p3 and p4 on x = +B/2. p1–p2 and p3–p4
            // are therefore the straight sides of length A, and each end, B wide, is closed by a
            // half circle of radius b/2.
            CircleSideOffset xyOffset = CircleSideOffset.cal(a, b, angle);
            CircleSideOffset zOffset = CircleSideOffset.cal(a, b, Math.PI / 2);

            int heightCalculateType = circleSide.getHeightCalculateType();
            double heightDifference = circleSide.getHeightDifference();

            Point p1 = getWithGroupOffset(center, xyOffset.offset1);
            double z1 = calZ(k, dOffset, zOffset.offset1, heightCalculateType, heightDifference);
            p1.setZ(z1);

            Point p2 = getWithGroupOffset(center, xyOffset.offset2);
            double z2 = calZ(k, dOffset, zOffset.offset2, heightCalculateType, heightDifference);
            p2.setZ(z2);

            Point p3 = getWithGroupOffset(center, xyOffset.offset3);
            double z3 = calZ(k, dOffset, zOffset.offset3, heightCalculateType, heightDifference);
            p3.setZ(z3);

            Point p4 = getWithGroupOffset(center, xyOffset.offset4);
            double z4 = calZ(k, dOffset, zOffset.offset4, heightCalculateType, heightDifference);
            p4.setZ(z4);

            line(type, p1, z1, p2, z2);

            // Each end arc is centred on the midpoint of the gap it closes and spans π. It starts
            // from the direction of a straight side turned back a quarter turn. The point pairs
            // given to arc also feed the extent tracker.
            double startAngle1 = arcRadianAngle(p4, p3);
            arc(type, center2(p2, p3), (z2 + z3) / 2, b / 2, p4, p3, startAngle1, startAngle1 + Math.PI);

            line(type, p3, z3, p4, z4);

            double startAngle2 = arcRadianAngle(p2, p1);
            arc(type, center2(p4, p1), (z4 + z1) / 2, b / 2, p2, p1, startAngle2, startAngle2 + Math.PI);

            // Both arc centres are labelled too, with heights from the midpoint of the matching
            // height offsets. This group gives six labels, R1 to R6, in the order p1, p2, p2–p3
            // centre, p3, p4, p4–p1 centre.
            Point centerP2P3 = center2(p2, p3);
            centerP2P3.setZ(calZ(k, dOffset, center2(zOffset.offset2, zOffset.offset3), heightCalculateType, heightDifference));

            Point centerP4P1 = center2(p4, p1);
            centerP4P1.setZ(calZ(k, dOffset, center2(zOffset.offset4, zOffset.offset1), heightCalculateType, heightDifference));

            addPointText(pierLayout2, type, p1, center);
            addPointText(pierLayout2, type, p2, center);
            addPointText(pierLayout2, type, centerP2P3, center);
            addPointText(pierLayout2, type, p3, center);
            addPointText(pierLayout2, type, p4, center);
            addPointText(pierLayout2, type, centerP4P1, center);
        }
    }

    private void onDrawCircleCorner(
            PierLayout2 pierLayout2,
            int type,
            double layoutIncludeAngle,
            double k,
            double dOffset,
            PierPointGroupCircleCorner circleSide,
            PointElement center
    ) {
        if (circleSide != null) {
            double angle = layoutIncludeAngle + circleSide.getIncludeAngle() - Math.PI / 2;

            double a = circleSide.getA();
            double b = circleSide.getB();
            double r = circleSide.getRadius();

            // Describes an A-by-B box with corners rounded at radius r. offset1–4 lie on the y =
            // ±A/2 sides, inset by R along x. The left and right points lie on the x = ±B/2 sides,
            // inset by R along y. The four centres are inset by R both ways and are the arc
            // centres.
            CircleCornerOffset xyOffset = CircleCornerOffset.cal(a, b, r, angle);
            CircleCornerOffset zOffset = CircleCornerOffset.cal(a, b, r, Math.PI / 2);

            int heightCalculateType = circleSide.getHeightCalculateType();
            double heightDifference = circleSide.getHeightDifference();

            Point p1 = getWithGroupOffset(center, xyOffset.offset1);
            double z1 = calZ(k, dOffset, zOffset.offset1, heightCalculateType, heightDifference);
            p1.setZ(z1);

            Point p2 = getWithGroupOffset(center, xyOffset.offset2);
            double z2 = calZ(k, dOffset, zOffset.offset2, heightCalculateType, heightDifference);
            p2.setZ(z2);

            Point p3 = getWithGroupOffset(center, xyOffset.offset3);
            double z3 = calZ(k, dOffset, zOffset.offset3, heightCalculateType, heightDifference);
            p3.setZ(z3);

            Point p4 = getWithGroupOffset(center, xyOffset.offset4);
            double z4 = calZ(k, dOffset, zOffset.offset4, heightCalculateType, heightDifference);
            p4.setZ(z4);


            Point left1 = getWithGroupOffset(center, xyOffset.offsetLeft1);
            double zLeft1 = calZ(k, dOffset, zOffset.offsetLeft1, heightCalculateType, heightDifference);
            left1.setZ(zLeft1);

            Point left2 = getWithGroupOffset(center, xyOffset.offsetLeft2);
            double zLeft2 = calZ(k, dOffset, zOffset.offsetLeft2, heightCalculateType, heightDifference);
            left2.setZ(zLeft2);

            Point right1 = getWithGroupOffset(center, xyOffset.offsetRight1);
            double zRight1 = calZ(k, dOffset, zOffset.offsetRight1, heightCalculateType, heightDifference);
            right1.setZ(zRight1);

            Point right2 = getWithGroupOffset(center, xyOffset.offsetRight2);
            double zRight2 = calZ(k, dOffset, zOffset.offsetRight2, heightCalculateType, heightDifference);
            right2.setZ(zRight2);

            Point center1 = getWithGroupOffset(center, xyOffset.offsetCenter1);
            double zCenter1 = calZ(k, dOffset, zOffset.offsetCenter1, heightCalculateType, heightDifference);
            center1.setZ(zCenter1);

            Point center2 = getWithGroupOffset(center, xyOffset.offsetCenter2);
            double zCenter2 = calZ(k, dOffset, zOffset.offsetCenter2, heightCalculateType, heightDifference);
            center2.setZ(zCenter2);

            Point center3 = getWithGroupOffset(center, xyOffset.offsetCenter3);
            double zCenter3 = calZ(k, dOffset, zOffset.offsetCenter3, heightCalculateType, heightDifference);
            center3.setZ(zCenter3);

            Point center4 = getWithGroupOffset(center, xyOffset.offsetCenter4);
            double zCenter4 = calZ(k, dOffset, zOffset.offsetCenter4, heightCalculateType, heightDifference);
            center4.setZ(zCenter4);

            // Four quarter arcs (span π/2), one around each inset centre, alternate with the four
            // straight sides: left1–left2, p2–p3, right1–right2, and p4–p1.
            double startAngle1 = arcRadianAngle(left2, left1);
            arc(type, center1, zCenter1, r, left2, left1, startAngle1, startAngle1 + Math.PI / 2);
            line(type, left1, zLeft1, left2, zLeft2);

            double startAngle2 = arcRadianAngle(p3, p2);
            arc(type, center2, zCenter2, r, p3, p2, startAngle2, startAngle2 + Math.PI / 2);
            line(type, p2, z2, p3, z3);

            double startAngle3 = arcRadianAngle(right2, right1);
            arc(type, center3, zCenter3, r, right2, right1, startAngle3, startAngle3 + Math.PI / 2);
            line(type, right1, zRight1, right2, zRight2);

            double startAngle4 = arcRadianAngle(p1, p4);
            arc(type, center4, zCenter4, r, p1, p4, startAngle4, startAngle4 + Math.PI / 2);
            line(type, p4, z4, p1, z1);

            // Twelve labels, J1 to J12. They go round the shape as each corner's centre followed
            // by the two points of the straight side next to it.
            addPointText(pierLayout2, type, center1, center);
            addPointText(pierLayout2, type, left1, center);
            addPointText(pierLayout2, type, left2, center);
            addPointText(pierLayout2, type, center2, center);
            addPointText(pierLayout2, type, p2, center);
            addPointText(pierLayout2, type, p3, center);
            addPointText(pierLayout2, type, center3, center);
            addPointText(pierLayout2, type, right1, center);
            addPointText(pierLayout2, type, right2, center);
            addPointText(pierLayout2, type, center4, center);
            addPointText(pierLayout2, type, p4, center);
            addPointText(pierLayout2, type, p1, center);
        }
    }

    private void onDrawCircles(
            PierLayout2 pierLayout2,
            int type,
            double layoutIncludeAngle,
            double k,
            double dOffset,
            PierPointGroupCircle circle,
            PointElement center
    ) {
        if (circle != null) {
            double angle = layoutIncludeAngle + circle.getIncludeAngle() - Math.PI / 2;

            double a = circle.getA();
            double b = circle.getB();
            double r = circle.getRadius();
            // Overall grid size, centre to centre plus one radius at each end. Example: 3 columns,
            // a = 2, r = 0.5 gives width 5, and the column centres come out at −2, 0 and 2,
            // symmetric about the group centre.
            double width = a * (circle.getColumnSize() - 1) + 2 * r;
            double height = b * (circle.getRowSize() - 1) + 2 * r;

            int heightCalculateType = circle.getHeightCalculateType();
            double heightDifference = circle.getHeightDifference();

            // The uniform layout fills every row and column. Row 0 sits at the top (largest local
            // x), and each further row is b lower.
            if (PierPointGroupCircle.SORT_TYPE_UNIFORM == circle.getSortType()) {
                for (int row = 0; row < circle.getRowSize(); row++) {
                    for (int col = 0; col < circle.getColumnSize(); col++) {
                        double centerY = r + a * col - width / 2;
                        double centerX = -r - b * row + height / 2;

                        CirclesOffset xyOffset = CirclesOffset.cal(centerX, centerY, angle);
                        CirclesOffset zOffset = CirclesOffset.cal(centerX, centerY, Math.PI / 2);

                        Point circleCenter = getWithGroupOffset(center, xyOffset.offset);
                        double zCenter = calZ(k, dOffset, zOffset.offset, heightCalculateType, heightDifference);
                        circleCenter.setZ(zCenter);
                        circle(type, circleCenter, zCenter, r);

                        addPointText(pierLayout2, type, circleCenter, center);
                    }
                }
            } else if (PierPointGroupCircle.SORT_TYPE_MH == circle.getSortType()) {
                // In the staggered layout, odd rows shift right by a/2 and drop their last column.
                // With 3 columns, a = 2 and r = 0.5, even rows hold circles at −2, 0 and 2, and
                // odd rows hold two circles at −1 and 1.
                for (int row = 0; row < circle.getRowSize(); row++) {
                    for (int col = 0; col < circle.getColumnSize(); col++) {
                        boolean isLastCol = col == circle.getColumnSize() - 1;
                        boolean isLessRow = row % 2 == 1;
                        if (!(isLessRow && isLastCol)) {
                            double centerY;
                            if (!isLessRow) {
                                centerY = r + a * col - width / 2;
                            } else {
                                centerY = r + a * col - width / 2 + a / 2;
                            }

                            double centerX = -r - b * row + height / 2;

                            CirclesOffset xyOffset = CirclesOffset.cal(centerX, centerY, angle);
                            CirclesOffset zOffset = CirclesOffset.cal(centerX, centerY, Math.PI / 2);

                            Point circleCenter = getWithGroupOffset(center, xyOffset.offset);
                            double zCenter = calZ(k, dOffset, zOffset.offset, heightCalculateType, heightDifference);
                            circleCenter.setZ(zCenter);
                            circle(type, circleCenter, zCenter, r);

                            addPointText(pierLayout2, type, circleCenter, center);
                        }
                    }
                }
            }
        }
    }

    private void onDrawBlocks(
            PierLayout2 pierLayout2,
            int type,
            double layoutIncludeAngle,
            double k,
            double dOffset,
            PierPointGroupBlocks blocks,
            PointElement center
    ) {
        if (blocks != null) {
            double angle = layoutIncludeAngle + blocks.getIncludeAngle() - Math.PI / 2;

            double a = blocks.getA();
            double b = blocks.getB();
            double c = blocks.getC();
            double d = blocks.getD();
            double e = blocks.getE();

            int columnSize = blocks.getColumnSize();
            int rowSize = blocks.getRowSize();
            // Example: 4 columns, a = 1, d = 2, c = 3 give width 9. The column centres are −4, −2,
            // 2 and 4, so the two inner blocks are c = 3 apart edge to edge and the others are d
            // apart centre to centre.
            double width = a * columnSize + c + (columnSize - 2) * (d - a);
            double height = b * rowSize + (rowSize - 1) * (e - b);

            int heightCalculateType = blocks.getHeightCalculateType();
            double heightDifference = blocks.getHeightDifference();

            for (int row = 0; row < rowSize; row++) {
                for (int col = 0; col < columnSize; col++) {
                    double centerY;
                    // Integer division splits the columns. The left half is measured from the left
                    // edge and the right half from the right edge, each stepping by d, so c only
                    // sets the middle gap.
                    if (col < columnSize / 2) {
                        centerY = d * col + a / 2 - width / 2;
                    } else {
                        centerY = width / 2 - (columnSize - 1 - col) * d - a / 2;
                    }

                    double centerX;
                    // Example: 2 rows, b = 1, e = 3 give height 4. For row 0, half is 0 and the
                    // last branch gives −2 + 0.5 + 3 = 1.5. Row 1 also lands in a last branch and
                    // gives −1.5, so the rows are e apart.
                    double half = row / 2;
                    if (row % 2 == 0) {
                        if (row < half) {
                            centerX = height / 2 - b / 2 - e * row;
                        } else {
                            centerX = -height / 2 + b / 2 + e * (rowSize - 1 - row);
                        }
                    } else {
                        if (row == half) {
                            centerX = 0;
                        } else if (row < half) {
                            centerX = height / 2 - b / 2 - e * row;
                        } else {
                            centerX = -height / 2 + b / 2 + e * (rowSize - 1 - row);
                        }
                    }


                    // The block is b along local x and a along local y about its own centre. The
                    // same centre turned by π/2 gives the height offsets.
                    BlocksOffset xyOffset = BlocksOffset.cal(a, b, centerX, centerY, angle);
                    BlocksOffset zOffset = BlocksOffset.cal(a, b, centerX, centerY, Math.PI / 2);

                    Point p1 = getWithGroupOffset(center, xyOffset.offset1);
                    double z1 = calZ(k, dOffset, zOffset.offset1, heightCalculateType, heightDifference);
                    p1.setZ(z1);

                    Point p2 = getWithGroupOffset(center, xyOffset.offset2);
                    double z2 = calZ(k, dOffset, zOffset.offset2, heightCalculateType, heightDifference);
                    p2.setZ(z2);

                    Point p3 = getWithGroupOffset(center, xyOffset.offset3);
                    double z3 = calZ(k, dOffset, zOffset.offset3, heightCalculateType, heightDifference);
                    p3.setZ(z3);

                    Point p4 = getWithGroupOffset(center, xyOffset.offset4);
                    double z4 = calZ(k, dOffset, zOffset.offset4, heightCalculateType, heightDifference);
                    p4.setZ(z4);

                    // Every block is its own closed four-edge outline with four labels. D numbers
                    // run block by block, row by row.
                    line(type, p1, z1, p2, z2);
                    line(type, p2, z2, p3, z3);
                    line(type, p3, z3, p4, z4);
                    line(type, p4, z4, p1, z1);

                    addPointText(pierLayout2, type, p1, center);
                    addPointText(pierLayout2, type, p2, center);
                    addPointText(pierLayout2, type, p3, center);
                    addPointText(pierLayout2, type, p4, center);
                }
            }
        }
    }

    private void onDrawCustom(PierLayout2 pierLayout2, int type, double layoutIncludeAngle, double k, double dOffset, PierPointGroupCustom custom, PointElement center) {
        if (custom == null) {
            return;
        }
        // Same combined angle as the other groups, used here as a plain turn of each template
        // point.
        double angle = layoutIncludeAngle + custom.getIncludeAngle() - Math.PI / 2;

        // 绘制
        PierPointArray pierPointArray = custom.pierPointArray();
        // An empty point array draws nothing and adds no staking points.
        if (pierPointArray.isEmpty()) {
            return;
        }

        List<PointZRadius> circlePointList = new ArrayList<>();
        List<PointZRadius> linePointList = new ArrayList<>();

        int heightCalculateType = custom.getHeightCalculateType();
        double heightDifference = custom.getHeightDifference();

        // 绘制图点
        for (int i = 0; i < pierPointArray.size(); i++) {
            PierPoint pierPoint = pierPointArray.get(i);
            // Column points become circles. The template x is negated before the turn, and the
            // diameter is stored for now and halved when the circle is drawn.
            if (pierPoint != null && pierPoint.getPointType() == PierPoint.TYPE_POINT_COLUMN) {
                Point xyOffset = Point.rotatePointAroundOrigin(-pierPoint.getXOffset(), pierPoint.getYOffset(), angle);
                Point zOffset = Point.rotatePointAroundOrigin(-pierPoint.getXOffset(), pierPoint.getYOffset(), Math.PI / 2);
                double z = calZ(k, dOffset, zOffset, heightCalculateType, heightDifference);
                circlePointList.add(new PointZRadius(xyOffset, z, (float) pierPoint.getDiameter()));
            }
        }

        // 绘制角点
        for (int i = 0; i < pierPointArray.size(); i++) {
            PierPoint pierPoint = pierPointArray.get(i);
            // Corner points, in array order, become the vertices of one outline. Their heights
            // come from the π/2-turned offset, as in the other groups.
            if (pierPoint != null && pierPoint.getPointType() == PierPoint.TYPE_POINT_CORNER) {
                Point point = new Point(-pierPoint.getXOffset(), pierPoint.getYOffset());

                Point xyOffset = Point.rotatePointAroundOrigin(point.getX(), point.getY(), angle);
                Point zOffset = Point.rotatePointAroundOrigin(point.getX(), point.getY(), Math.PI / 2);
                double z = calZ(k, dOffset, zOffset, heightCalculateType, heightDifference);
                linePointList.add(new PointZRadius(xyOffset, z, 0));
            }
        }

        // Circles are drawn and labelled before any corner, so U numbers go to all column points
        // first and then to the corners.
        for (PointZRadius pointZRadius : circlePointList) {
            Point location = getWithGroupOffset(center, pointZRadius.getOffset());
            location.setZ(pointZRadius.getZ());
            circle(type, location, pointZRadius.getZ(), pointZRadius.getRadius() / 2.0);
            addPointText(pierLayout2, type, location, center);
        }

        if (linePointList.isEmpty()) {
            return;
        }

        PointZRadius first = linePointList.get(0);
        PointZRadius last = first;

        // Joins each corner to the next in array order. Null entries are skipped without breaking
        // the chain.
        for (int i = 1; i < linePointList.size(); i++) {
            PointZRadius current = linePointList.get(i);
            if (current != null) {
                Point start = getWithGroupOffset(center, last.getOffset());
                start.setZ(calZ(k, dOffset, start, heightCalculateType, heightDifference));
                Point end = getWithGroupOffset(center, current.getOffset());
                end.setZ(calZ(k, dOffset, end, heightCalculateType, heightDifference));
                line(type, start, last.getZ(), end, current.getZ());

                last = current;
            }
        }

        // The outline is closed back to the first corner only with three or more corners. Two
        // corners give a single segment.
        if (linePointList.size() > 2) {
            Point start = getWithGroupOffset(center, last.getOffset());
            start.setZ(calZ(k, dOffset, start, heightCalculateType, heightDifference));
            Point end = getWithGroupOffset(center, first.getOffset());
            end.setZ(calZ(k, dOffset, end, heightCalculateType, heightDifference));
            line(type, start, last.getZ(), end, first.getZ());
        }

        // Corner labels carry the heights computed in the corner loop above.
        for (PointZRadius pointZRadius : linePointList) {
            Point end = getWithGroupOffset(center, pointZRadius.getOffset());
            end.setZ(pointZRadius.getZ());
            addPointText(pierLayout2, type, end, center);
        }
    }


    //region convert
    public static class Point {
        /**
         * x and y are fixed at construction. z starts at 0 and is set later by the draw methods,
         * so labelled points carry their height into BridgeStakingPoint.
         */
        private final double x, y;
        private double z;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Uses the same rotation formula as the static rotatePointAroundOrigin below.
         */
        public Point rotate(double angleRadians) {
            return rotatePointAroundOrigin(x, y, angleRadians);
        }

        public Point normalizeVector() {
            // A zero-length vector gives 0 / 0, so both components become NaN.
            double length = Math.sqrt(x * x + y * y);
            return new Point(x / length, y / length);
        }

        public Point offset(Point normalizeVector, double distance) {
            // Moves by distance units only when the given vector has length 1, as the two
            // constants below do.
            return new Point(x + normalizeVector.getX() * distance, y + normalizeVector.getY() * distance);
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getZ() {
            return z;
        }

        public void setZ(double z) {
            this.z = z;
        }

        /**
         * Fixed unit vectors along +y and −y, used by ParallelogramOffset as the upward direction
         * and for its vertical sides.
         */
        public static final Point normalizeUpVector = new Point(0, 1);
        public static final Point normalizeDownVector = new Point(0, -1);

        public static Point rotatePointAroundOrigin(double x, double y, double angleRadians) {
            // Turning (0, 1) by π/2 gives about (1, 0). This is the turn sense used by every
            // offset and mark in this class.
            double rotatedX = x * Math.cos(angleRadians) + y * Math.sin(angleRadians);
            double rotatedY = -x * Math.sin(angleRadians) + y * Math.cos(angleRadians);
            return new Point(rotatedX, rotatedY);
        }
    }

    private Point getWithGroupOffset(PointElement pointElement, double xOffsetInGroup, double yOffsetInGroup) {
        // The group offset is rotated by the road direction at the centre and added to the swapped
        // centre. With dirAngle 0, a centre at X 100, Y 200 and offset (3, 4) give (203, 104).
        double radians = pointElement.getDirAngle();
        Point offset = Point.rotatePointAroundOrigin(xOffsetInGroup, yOffsetInGroup, radians);
        return new Point(pointElement.getY() + offset.getX(), pointElement.getX() + offset.getY());
    }

    private Point getWithGroupOffset(PointElement pointElement, Point offsetInGroup) {
        return this.getWithGroupOffset(pointElement, offsetInGroup.x, offsetInGroup.y);
    }

    private void line(int type, Point start, double startZ, Point end, double endZ) {
        // Only x and y reach the model. Both end points pass through createLinePoint with the
        // extent tracker, and the colour comes from PierUtil by type.
        ThreeJsViewModel.Line oneLine = WebDataChartUtil.createOneLine(
                WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, start.x, start.y),
                WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, end.x, end.y));
        oneLine.setColor(PierUtil.getColorByPielayoutType(type));
        lines.add(oneLine);
    }

    private void arc(int type, Point center, double centerZ, double radius, Point start, Point end, double startAngle, double endAngle) {
        ThreeJsViewModel.Arc arc = new ThreeJsViewModel.Arc(
                center.getX(),
                center.getY(),
                0d,
                startAngle,
                endAngle,
                radius,
                false
        );
        // The centre, both end points, the angle span and the radius are handed to the tracker, so
        // the view limits take the arc's extent into account.
        maxMinUtilThreeJsView.dealXyForArc(
                new double[]{center.getX(), center.getY()},
                new double[]{start.getX(), start.getY()},
                new double[]{end.getX(), end.getY()},
                startAngle,
                endAngle,
                radius
        );
        arc.setColor(PierUtil.getColorByPielayoutType(type));
        arcList.add(arc);
    }

    private void circle(int type, Point center, double centerZ, double radius) {
        // The tracker gets the centre and radius, so the view limits cover the whole circle.
        maxMinUtilThreeJsView.dealXyForCircle(new double[]{center.getX(), center.getY()}, radius);
        ThreeJsViewModel.Arc arc = new ThreeJsViewModel.Arc(
                center.getX(),
                center.getY(),
                radius
        );
        arc.setColor(PierUtil.getColorByPielayoutType(type));
        arcList.add(arc);
    }
    //endregion convert

    //region rectangle
    public static class RectangleOffset {
        /**
         * Corners (−w/2, h/2), (w/2, h/2), (w/2, −h/2) and (−w/2, −h/2), in that order, so edges
         * 1→2→3→4→1 walk the whole perimeter.
         */
        private final Point offset1;
        private final Point offset2;
        private final Point offset3;
        private final Point offset4;

        private RectangleOffset(Point offset1, Point offset2, Point offset3, Point offset4) {
            this.offset1 = offset1;
            this.offset2 = offset2;
            this.offset3 = offset3;
            this.offset4 = offset4;
        }

        public static RectangleOffset cal(double w, double h, double includeAngle) {
            double radians = includeAngle;

            Point offset1 = TransformationUtil.rotatePointAroundOrigin(-w / 2, h / 2, radians);
            Point offset2 = TransformationUtil.rotatePointAroundOrigin(w / 2, h / 2, radians);
            Point offset3 = TransformationUtil.rotatePointAroundOrigin(w / 2, -h / 2, radians);
            Point offset4 = TransformationUtil.rotatePointAroundOrigin(-w / 2, -h / 2, radians);

            return new RectangleOffset(offset1, offset2, offset3, offset4);
        }
    }

    /**
     * Shared rotation used by every offset class. It applies the same formula as
     * Point.rotatePointAroundOrigin, so shape offsets and centre rotations turn the same way.
     */
    private static class TransformationUtil {
        /**
         * 点围绕原点旋转。
         *
         * @param x       点的 x 坐标
         * @param y       点的 y 坐标
         * @param radians 旋转角度（弧度）
         * @return 旋转后的点的坐标
         */
        private static Point rotatePointAroundOrigin(double x, double y, double radians) {
            double rotatedX = x * Math.cos(radians) + y * Math.sin(radians);
            double rotatedY = -x * Math.sin(radians) + y * Math.cos(radians);
            return new Point(rotatedX, rotatedY);
        }
    }
    //endregion

    //region CircleSide
    public static class CircleSideOffset {
        /**
         * Corners of the box whose A-long straight sides and B-wide ends make the rounded slot
         * drawn by onDrawCircleSide.
         */
        private final Point offset1;
        private final Point offset2;
        private final Point offset3;
        private final Point offset4;

        private CircleSideOffset(Point offset1, Point offset2, Point offset3, Point offset4) {
            this.offset1 = offset1;
            this.offset2 = offset2;
            this.offset3 = offset3;
            this.offset4 = offset4;
        }

        public static CircleSideOffset cal(double A, double B, double includeAngle) {
            Point offset1 = TransformationUtil.rotatePointAroundOrigin(-B / 2, -A / 2, includeAngle);
            Point offset2 = TransformationUtil.rotatePointAroundOrigin(-B / 2, A / 2, includeAngle);
            Point offset3 = TransformationUtil.rotatePointAroundOrigin(B / 2, A / 2, includeAngle);
            Point offset4 = TransformationUtil.rotatePointAroundOrigin(B / 2, -A / 2, includeAngle);

            return new CircleSideOffset(offset1, offset2, offset3, offset4);
        }
    }
    //endregion

    //region CircleCorner
    public static class CircleCornerOffset {
        /**
         * Twelve offsets for a rounded box. There are four points on the A-facing sides, two on
         * each B-facing side, and the four arc centres.
         */
        private final Point offset1;
        private final Point offset2;
        private final Point offset3;
        private final Point offset4;
        private final Point offsetLeft1;
        private final Point offsetLeft2;
        private final Point offsetRight1;
        private final Point offsetRight2;
        private final Point offsetCenter1;
        private final Point offsetCenter2;
        private final Point offsetCenter3;
        private final Point offsetCenter4;

        private CircleCornerOffset(
                Point offset1,
                Point offset2,
                Point offset3,
                Point offset4,
                Point offsetLeft1,
                Point offsetLeft2,
                Point offsetRight1,
                Point offsetRight2,
                Point offsetCenter1,
                Point offsetCenter2,
                Point offsetCenter3,
                Point offsetCenter4) {
            this.offset1 = offset1;
            this.offset2 = offset2;
            this.offset3 = offset3;
            this.offset4 = offset4;
            this.offsetLeft1 = offsetLeft1;
            this.offsetLeft2 = offsetLeft2;
            this.offsetRight1 = offsetRight1;
            this.offsetRight2 = offsetRight2;
            this.offsetCenter1 = offsetCenter1;
            this.offsetCenter2 = offsetCenter2;
            this.offsetCenter3 = offsetCenter3;
            this.offsetCenter4 = offsetCenter4;
        }

        public static CircleCornerOffset cal(double A, double B, double R, double includeAngle) {
            Point offset1 = TransformationUtil.rotatePointAroundOrigin(-B / 2 + R, -A / 2, includeAngle);
            Point offset2 = TransformationUtil.rotatePointAroundOrigin(-B / 2 + R, A / 2, includeAngle);
            Point offset3 = TransformationUtil.rotatePointAroundOrigin(B / 2 - R, A / 2, includeAngle);
            Point offset4 = TransformationUtil.rotatePointAroundOrigin(B / 2 - R, -A / 2, includeAngle);

            Point offsetLeft1 = TransformationUtil.rotatePointAroundOrigin(-B / 2, -A / 2 + R, includeAngle);
            Point offsetLeft2 = TransformationUtil.rotatePointAroundOrigin(-B / 2, A / 2 - R, includeAngle);
            Point offsetRight1 = TransformationUtil.rotatePointAroundOrigin(B / 2, A / 2 - R, includeAngle);
            Point offsetRight2 = TransformationUtil.rotatePointAroundOrigin(B / 2, -A / 2 + R, includeAngle);

            Point offsetCenter1 = TransformationUtil.rotatePointAroundOrigin(-B / 2 + R, -A / 2 + R, includeAngle);
            Point offsetCenter2 = TransformationUtil.rotatePointAroundOrigin(-B / 2 + R, A / 2 - R, includeAngle);
            Point offsetCenter3 = TransformationUtil.rotatePointAroundOrigin(B / 2 - R, A / 2 - R, includeAngle);
            Point offsetCenter4 = TransformationUtil.rotatePointAroundOrigin(B / 2 - R, -A / 2 + R, includeAngle);

            return new CircleCornerOffset(
                    offset1, offset2, offset3, offset4,
                    offsetLeft1, offsetLeft2, offsetRight1, offsetRight2,
                    offsetCenter1, offsetCenter2, offsetCenter3, offsetCenter4
            );
        }
    }
    //endregion

    //region Circles
    public static class CirclesOffset {
        /**
         * One circle centre, turned by the given angle.
         */
        private final Point offset;

        private CirclesOffset(Point offset) {
            this.offset = offset;
        }

        public static CirclesOffset cal(double centerX, double centerY, double includeAngle) {
            return new CirclesOffset(TransformationUtil.rotatePointAroundOrigin(centerX, centerY, includeAngle));
        }
    }
    //endregion

    //region Blocks
    public static class BlocksOffset {
        private final Point offset1;
        private final Point offset2;
        private final Point offset3;
        private final Point offset4;

        private BlocksOffset(Point offset1, Point offset2, Point offset3, Point offset4) {
            this.offset1 = offset1;
            this.offset2 = offset2;
            this.offset3 = offset3;
            this.offset4 = offset4;
        }

        /**
         * Example: A = 1, B = 2 around centre (1.5, −4) at angle 0 give corners at x 0.5 and 2.5
         * and y −3.5 and −4.5.
         */
        public static BlocksOffset cal(double A, double B, double centerX, double centerY, double includeAngle) {
            Point offset1 = TransformationUtil.rotatePointAroundOrigin(centerX - B / 2, centerY + A / 2, includeAngle);
            Point offset2 = TransformationUtil.rotatePointAroundOrigin(centerX + B / 2, centerY + A / 2, includeAngle);
            Point offset3 = TransformationUtil.rotatePointAroundOrigin(centerX + B / 2, centerY - A / 2, includeAngle);
            Point offset4 = TransformationUtil.rotatePointAroundOrigin(centerX - B / 2, centerY - A / 2, includeAngle);

            return new BlocksOffset(offset1, offset2, offset3, offset4);
        }
    }
    //endregion

    //region ParallelogramOffset
    public static class ParallelogramOffset {
        /**
         * Corners in drawing order: top-left, top-right, bottom-right, bottom-left, as seen at an
         * angle of π/2.
         */
        private final Point offset1;
        private final Point offset2;
        private final Point offset3;
        private final Point offset4;

        private ParallelogramOffset(Point offset1, Point offset2, Point offset3, Point offset4) {
            this.offset1 = offset1;
            this.offset2 = offset2;
            this.offset3 = offset3;
            this.offset4 = offset4;
        }

        /**
         * The two A edges stay B apart measured at right angles, while the vertical sides grow to
         * B / sin. At π/2 the corners are (−A/2, B/2), (A/2, B/2), (A/2, −B/2) and (−A/2, −B/2),
         * which is a plain rectangle.
         */
        public static ParallelogramOffset cal(double A, double B, double includeAngle) {
            double sin = Math.sin(includeAngle);
            double leftRightSideLength = B / sin;
            Point pointUp = new Point(0, 0).offset(Point.normalizeUpVector, leftRightSideLength / 2);
            Point normalizeVectorTopCenter2P1 = Point.normalizeUpVector.rotate(Math.PI + includeAngle);

            Point offset1 = pointUp.offset(normalizeVectorTopCenter2P1, A / 2);
            Point normalizeVectorP12P2 = normalizeVectorTopCenter2P1.rotate(Math.PI);
            Point offset2 = offset1.offset(normalizeVectorP12P2, A);
            Point offset3 = offset2.offset(Point.normalizeDownVector, leftRightSideLength);
            Point offset4 = offset1.offset(Point.normalizeDownVector, leftRightSideLength);

            return new ParallelogramOffset(offset1, offset2, offset3, offset4);
        }
    }
    //endregion

    //region others
    private double calZ(double k, double dOffset, Point zOffset, int heightCalculateType, double heightDifference) {
        // Height for one point. The type chooses which part of the point's π/2-turned offset
        // shifts the road lookup. zOffset.x adds to the lateral offset and zOffset.y to the
        // station.
        IRoadEditor re = param.getRoadEditor();
        double returnValue;
        // The stored difference is negated before use as the thickness. The main-plate height is
        // used only when the switch is on and the thickness is not zero.
        double thickness = -heightDifference;
        boolean isCalByMainPlate = param.isCalByMainPlate();
        // All-horizontal: every point reads the road at the group centre.
        if (heightCalculateType == PierPointGroupBase.HEIGHT_TYPE_ALL_HOR) {
            if (isCalByMainPlate && thickness != 0) {
                returnValue = re.calMainPlateHeight(k, dOffset, thickness);
            } else {
                returnValue = re.calHeight(k, dOffset, thickness);
            }
        } else if (heightCalculateType == PierPointGroupBase.HEIGHT_TYPE_VER_HOR) {
            // Cross-slope only: the lateral offset follows the point, and the station stays at k.
            double d = dOffset + zOffset.x;
            if (isCalByMainPlate && thickness != 0) {
                returnValue = re.calMainPlateHeight(k, d, thickness);
            } else {
                returnValue = re.calHeight(k, d, thickness);
            }
        } else if (heightCalculateType == PierPointGroupBase.HEIGHT_TYPE_CONSIDER_HOR_VER) {
            // Both directions: the point shifts both the lateral offset and the station.
            double d = dOffset + zOffset.x;
            if (isCalByMainPlate && thickness != 0) {
                returnValue = re.calMainPlateHeight(k + zOffset.y, d, thickness);
            } else {
                returnValue = re.calHeight(k + zOffset.y, d, thickness);
            }
        } else {
            // Any other type, including manual, returns the stored difference unchanged.
            returnValue = heightDifference;
        }
        return returnValue;
    }

    /**
     * 求 end in start 的相对弧度角
     */
    private double arcRadianAngle(Point start, Point end) {
        // Direction from start to end, turned back a quarter turn. Start (0, 0) and end (0, 1)
        // give π/2 − π/2 = 0.
        return Math.atan2(end.y - start.y, end.x - start.x) - Math.PI / 2;
    }

    /**
     * 两个点的中点坐标获取
     */
    private Point center2(Point base, Point other) {
        // Only x and y are averaged, so the result's z is 0 until a caller sets it.
        return new Point((base.getX() + other.getX()) / 2, (base.getY() + other.getY()) / 2);
    }

    /**
     * Instance copy of the same rotation, used by startPackagingCenterLine.
     */
    private Point rotatePointAroundOrigin(double x, double y, double angleRadians) {
        double rotatedX = x * Math.cos(angleRadians) + y * Math.sin(angleRadians);
        double rotatedY = -x * Math.sin(angleRadians) + y * Math.cos(angleRadians);
        return new Point(rotatedX, rotatedY);
    }

    public static class PointZRadius {
        /**
         * Offset already turned by the group angle, with a precomputed height. Column points store
         * their diameter in radius, and corner points store 0.
         */
        private final Point offset;
        private final double z;
        private final float radius;

        public PointZRadius(Point offset, double z, float radius) {
            this.offset = offset;
            this.z = z;
            this.radius = radius;
        }

        public Point getOffset() {
            return offset;
        }

        public double getZ() {
            return z;
        }

        public float getRadius() {
            return radius;
        }
    }


    private String checkParam() {
        // Returns the first problem found as a message, or null when both the bridge and its pier
        // layout list exist.
        Bridge2 bridge2 = this.param.getBridge2();
        if (bridge2 == null) {
            return "桥梁不能为空";
        }
        PierLayoutArray2 pierLayouts2 = bridge2.getPierLayouts2();
        if (pierLayouts2 == null) {
            return "pierLayouts2 is empty";
        }

        return null;
    }
    //endregion others

    public List<BridgeStakingPoint> getBridgeStakingPointList() {
        // Returns the live list, so it includes every point added so far by all generate calls on
        // this instance.
        return bridgeStakingPointList;
    }
}
