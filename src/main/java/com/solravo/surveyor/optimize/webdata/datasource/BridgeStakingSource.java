/*
 * Builds the ThreeJsViewModel for the web plan view of a pier being staked. generate() reads the
 * pier layout and road editor from the param, works out the pier centre, and recreates the shared
 * point, line, arc and text lists and the bounds. It then runs addRoad, addMark, addPierPoints and
 * addMeasured, each appending to those lists. Problems found before drawing come back as error
 * results, and the helpers only work after generate() has created the lists.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import base.Rstring;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.PierTemplateEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.PierLayout;
import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierPointArray;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.chart.PierTemplateEditorHelloChartUtils;
import com.solravo.logic.BridgeStakingLogic;
import com.solravo.road.IRoadEditor;
import com.solravo.surveyor.optimize.webdata.back.CreateWebData;
import com.solravo.surveyor.optimize.webdata.back.IGetWebDataResult;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.LineType;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.BridgeStakingParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.surveyor.optimize.webdata.util.PierUtil;
import com.solravo.surveyor.optimize.webdata.util.WebDataChartUtil;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plan view of one version-1 pier being staked out, the web twin of {@link BridgeStakingLogic}: the centreline within
 * 30 m of the pier, the pier's mark and title (as {@link BridgeStakingSource2} draws them), every template point placed
 * by {@link PierTemplateEditor} (columns and studs as circles, other types joined per type in template order), the
 * target point and, when X and Y were measured, the measured point with a dotted line to the target. Drawing
 * coordinates are (Y, X).
 */
public class BridgeStakingSource implements IGetWebDataResult {
    /**
     * Half-length of the sampled centreline on each side of K, and the length of the pier's mark
     * line, in metres.
     */
    private static final double MARK_LENGTH = 30;
    private static final String TARGET_COLOR = "#4CAF50";
    private static final String MEASURED_COLOR = "#F44336";

    private final BridgeStakingParam param;
    private MaxMinUtilThreeJsView bounds;
    private List<ThreeJsViewModel.Point> points;
    private List<ThreeJsViewModel.Line> lines;
    private List<ThreeJsViewModel.Arc> arcs;
    private List<ThreeJsViewModel.Text> texts;

    public BridgeStakingSource(BridgeStakingParam param) {
        this.param = param;
    }

    @Override
    public IWebDataResult generate() {
        BridgeStakingLogic.Parameter parameter = param.getParameter();
        PierLayout layout = parameter == null ? null : parameter.currentPierLayout;
        // A missing parameter, layout or template stops here with an error, before the road editor
        // is used.
        if (layout == null || layout.getPierTemplate() == null) {
            return CreateWebData.createError("桥梁布置不能为空");
        }
        IRoadEditor re = param.getRoadEditor();
        double k = layout.getK();
        // The centre is placed as BridgeStakingLogic places it.
        boolean readTunnel = parameter.mSelectedOffsetType == BridgeStakingLogic.OFFSET_TYPE_READ_TUNNEL;
        double offset = readTunnel ? re.calMiddleLineOffset(k) : layout.getDOffset();
        double angle = layout.getCalcMethod() == PierLayout.CALC_METHOD_OFFSET_FIRST || readTunnel
                ? Math.PI / 2 : Util.dmsDoubleToRadian(layout.getAngleDms());
        PointElement center = re.continueKInMetre2XY(k, offset, angle);
        // An invalid centre ends in the calculate_failed error, so no helper below receives a bad
        // centre.
        if (ValidateUtil.inValidate(center)) {
            return CreateWebData.createError(Utils.getApp().getString(Rstring.calculate_failed()));
        }
        bounds = new MaxMinUtilThreeJsView();
        points = new ArrayList<>();
        lines = new ArrayList<>();
        arcs = new ArrayList<>();
        texts = new ArrayList<>();
        // Order matters between the last two calls, because addMeasured draws its dotted line to
        // the target that addPierPoints returns.
        addRoad(re, k);
        addMark(re, layout, center);
        BasePoint target = addPierPoints(layout, center, parameter.mSpinnerPierPoint);
        addMeasured(parameter, target);

        ThreeJsViewModel.Builder builder = new ThreeJsViewModel.Builder();
        builder.points(points);
        builder.lines(lines);
        builder.arcs(arcs);
        builder.texts(texts);
        builder.xyLimit(bounds.getMaxX(), bounds.getMinX(), bounds.getMaxY(), bounds.getMinY());
        return CreateWebData.createWebData(builder.build());
    }

    /** Centreline samples every metre within the mark length of K; a failed sample breaks the line. */
    private void addRoad(IRoadEditor re, double k) {
        ThreeJsViewModel.BaseModel last = null;
        // One-metre steps from K − 30 to K + 30 give 61 samples and at most 60 segments. A failed
        // sample sets last to null, so a failure at s = 5 drops both the 4→5 and 5→6 segments
        // instead of bridging the gap.
        for (double s = -MARK_LENGTH; s <= MARK_LENGTH; s++) {
            PointElement p = re.continueKInMetre2XY(k + s, 0, Math.PI / 2);
            ThreeJsViewModel.BaseModel next = ValidateUtil.inValidate(p) ? null : linePoint(p);
            if (last != null && next != null) {
                lines.add(WebDataChartUtil.createOneLine(last, next));
            }
            last = next;
        }
    }

    private void addMark(IRoadEditor re, PierLayout layout, PointElement center) {
        // The mark runs MARK_LENGTH from the centre, along an offset rotated by the centre's
        // direction angle.
        BridgeStakingSource2.Point markOffset = BridgeStakingSource2.Point.rotatePointAroundOrigin(MARK_LENGTH, 0, center.getDirAngle());
        // Survey Y plus the offset's x gives the drawing X, and survey X plus its y the drawing Y,
        // because drawing coordinates are (Y, X). The end point is therefore passed with the third
        // flag false, unlike linePoint, which hands survey X, Y with that flag true.
        double endX = center.getY() + markOffset.getX();
        double endY = center.getX() + markOffset.getY();
        lines.add(WebDataChartUtil.createOneLine(linePoint(center),
                WebDataChartUtil.createLinePoint(bounds, false, false, endX, endY)));
        String displayK = re.displayKInMetre2KStringInMetre(re.continueKInMetre2DisplayKInMetre(layout.getK()), false);
        ThreeJsViewModel.Text title = WebDataChartUtil.createText(false, false, endX, endY, layout.getName() + "\n" + displayK);
        // The rotation is 2π minus the direction angle, the opposite sense to the angle used for
        // the mark end.
        title.setRotation(Math.PI * 2 - center.getDirAngle());
        texts.add(title);
    }

    /** Draws every placeable template point and returns the one at {@code targetIndex}, or null. */
    private BasePoint addPierPoints(PierLayout layout, PointElement center, int targetIndex) {
        PierTemplateEditor editor = new PierTemplateEditor(layout.getPierTemplate());
        PierPointArray pierPoints = layout.getPierTemplate().getPierPoints();
        // LinkedHashMap keeps the types in first-seen order, and each list keeps template order,
        // which fixes how the outlines are joined.
        Map<Integer, List<ThreeJsViewModel.BaseModel>> outlines = new LinkedHashMap<>();
        BasePoint target = null;
        for (int i = 0; i < pierPoints.size(); i++) {
            BasePoint p = editor.calcPierPoint(center, i, layout.getAngleDms());
            // Points the editor cannot place are skipped entirely, so a target that cannot be
            // placed leaves the returned target null.
            if (ValidateUtil.inValidate(p)) {
                continue;
            }
            PierPoint pierPoint = pierPoints.get(i);
            int type = pierPoint.getPointType();
            points.add(WebDataChartUtil.createPoint(bounds, false, true, p.getX(), p.getY()));
            ThreeJsViewModel.Text name = WebDataChartUtil.createText(false, true, p.getX(), p.getY(), pierPoint.getName());
            name.setSize(0.1);
            texts.add(name);
            // Types with a diameter become circles of half that diameter, centred in drawing order
            // (Y, X), and widen bounds by the radius; all other types collect into per-type
            // outlines.
            if (PierTemplateEditorHelloChartUtils.isShowDiameter(type)) {
                double radius = pierPoint.getDiameter() / 2;
                ThreeJsViewModel.Arc circle = ThreeJsViewModel.createCircle(p.getY(), p.getX(), radius);
                circle.setColor(PierUtil.getColor(type));
                arcs.add(circle);
                bounds.dealXyForCircle(new double[]{p.getY(), p.getX()}, radius);
            } else {
                outlines.computeIfAbsent(type, t -> new ArrayList<>()).add(ThreeJsViewModel.createLinePoint(p.getY(), p.getX()));
            }
            if (i == targetIndex) {
                target = p;
            }
        }
        // Two points give one segment, three or more a closed ring, as the template chart joins them.
        for (Map.Entry<Integer, List<ThreeJsViewModel.BaseModel>> entry : outlines.entrySet()) {
            List<ThreeJsViewModel.BaseModel> ring = entry.getValue();
            int n = ring.size();
            // When n > 2 the ring is closed with (i + 1) % n, so 4 points give 0-1, 1-2, 2-3 and
            // 3-0. Two points give one segment and a single point gives none.
            for (int i = 0; i < (n > 2 ? n : n - 1); i++) {
                lines.add(ThreeJsViewModel.createOneLine(PierUtil.getColor(entry.getKey()), ring.get(i), ring.get((i + 1) % n)));
            }
        }
        if (target != null) {
            addLabelledPoint(target.getX(), target.getY(), TARGET_COLOR, Utils.getApp().getString(Rstring.target_point()));
        }
        return target;
    }

    /** The measured point when both X and Y are numbers, joined to the target by a dotted line. */
    private void addMeasured(BridgeStakingLogic.Parameter parameter, BasePoint target) {
        // If CUtil.parseDouble turns either field's text into NaN, no measured point is drawn.
        double x = CUtil.parseDouble(parameter.met_measured_x);
        double y = CUtil.parseDouble(parameter.met_measured_y);
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return;
        }
        addLabelledPoint(x, y, MEASURED_COLOR, Utils.getApp().getString(Rstring.measured_point()));
        // The dotted line needs a target; without one, only the labelled measured point appears.
        if (target != null) {
            ThreeJsViewModel.Line move = WebDataChartUtil.createOneLine(
                    WebDataChartUtil.createLinePoint(bounds, false, true, x, y),
                    WebDataChartUtil.createLinePoint(bounds, false, true, target.getX(), target.getY()));
            move.setLineType(LineType.DOTTED_LINE);
            move.setColor(MEASURED_COLOR);
            lines.add(move);
        }
    }

    private void addLabelledPoint(double x, double y, String color, String label) {
        // Bounds and the point both take drawing order (Y, X), while createText gets survey X, Y
        // with the third flag true.
        bounds.dealXy(new double[]{y, x});
        points.add(new ThreeJsViewModel.Point(y, x, 0D, 2D, color));
        texts.add(WebDataChartUtil.createText(false, true, x, y, label));
    }

    /**
     * Passes survey X, Y with the third flag true, the same convention the template points use.
     */
    private ThreeJsViewModel.BaseModel linePoint(BasePoint p) {
        return WebDataChartUtil.createLinePoint(bounds, false, true, p.getX(), p.getY());
    }
}
