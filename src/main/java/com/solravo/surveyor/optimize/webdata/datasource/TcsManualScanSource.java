/*
 * Builds a Three.js cross-section chart of a tunnel from manually measured coordinates. generate
 * validates the parameters, derives the centre-line offset, crown rise and deformation allowance,
 * and draws the design outline. It then plots each measured point, joined to its design point and
 * labelled with its back-break distance. checkParams must run before confirmCalTcs, because
 * checkMeasureCoord fills measureCoordList, which getmMiddleUpDown reads. Each point is mapped by
 * XY2K to chainage K and offset D, with K optionally corrected for steep longitudinal slope. Rows
 * rejected during validation are collected in errorEveryLines and returned together with the
 * chart.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import base.Rstring;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.TcsEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.PointPointPair;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCalResult;
import cn.fenralio.surveyor.model.tcs.TcsElement;
import cn.fenralio.surveyor.model.tcs.TcsLineElement;
import cn.fenralio.surveyor.model.tcs.TcsScanResult;

import com.solravo.base.PointValue;
import com.solravo.base.PointValueArray;
import com.solravo.surveyor.optimize.webdata.back.CreateWebData;
import com.solravo.surveyor.optimize.webdata.back.ErrorType;
import com.solravo.surveyor.optimize.webdata.back.IGetWebDataResult;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.LineType;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.TcsManualScanParam;
import com.solravo.surveyor.optimize.webdata.params.base.TcsManualScanWebParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.surveyor.optimize.webdata.util.WebDataChartUtil;
import com.solravo.utils.PointUtils;
import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class TcsManualScanSource implements IGetWebDataResult {
    private final TcsManualScanParam param;
    private double mMiddleOffset;//中线偏距
    private double mMiddleUpDown;//中线起拱量
    private double mExpand;//轮廓预留变形量
    private TCS mTcs;//计算用的断面
    /**
     * Tracks the chart's x/y extents; every createPoint and createLinePoint call that receives it
     * widens them, and generate recreates it on each run so the limits reflect only the current
     * chart.
     */
    private MaxMinUtilThreeJsView maxMinUtilThreeJsView;
    /**
     * Copies of the input rows that passed checkSingleMeasureCoord, in input order; rejected rows
     * are never added here.
     */
    private List<TcsManualScanWebParam.Coord> measureCoordList;
    /**
     * Per-row validation errors; generate returns them alongside a successful chart so the caller
     * can flag rejected rows.
     */
    private List<com.solravo.surveyor.optimize.webdata.back.Error> errorEveryLines;

    public TcsManualScanSource(TcsManualScanParam param) {
        this.param = param;
    }

    @Override
    public IWebDataResult generate() {
        // A non-empty message means validation failed, and nothing is computed or drawn.
        String errorParam = checkParams();
        if (!StringUtil.isEmpty(errorParam)) {
            return CreateWebData.createError(errorParam);
        }
        // Safe to run only after checkParams succeeded, since getmMiddleUpDown throws when
        // measureCoordList is empty.
        confirmCalTcs();
        ThreeJsViewModel.Builder builder = new ThreeJsViewModel.Builder();
        List<ThreeJsViewModel.Line> lines = new ArrayList<>();
        builder.lines(lines);
        List<ThreeJsViewModel.Point> points = new ArrayList<>();
        builder.points(points);
        List<ThreeJsViewModel.Text> texts = new ArrayList<>();
        builder.texts(texts);
        this.maxMinUtilThreeJsView = new MaxMinUtilThreeJsView();
        // With a non-zero allowance, the enlarged outline is drawn first as a dotted line, and the
        // design outline (allowance 0) is then drawn solid over it.
        if (mExpand != 0) {//虚线的预留量断面
            TcsEditor tcsEditor1 = new TcsEditor(new TCS(mTcs, mExpand, mMiddleUpDown,
                    true));
            addTCSChartData(lines, points, tcsEditor1, LineType.DOTTED_LINE);
        }

        TcsEditor tcsEditor2 = new TcsEditor(new TCS(mTcs, 0, mMiddleUpDown,
                true));
        addTCSChartData(lines, points, tcsEditor2, LineType.SOLID_LINE);
        WebDataChartUtil.addVerSignDataForTcs(this.maxMinUtilThreeJsView, false, false, lines, mMiddleOffset, param.getRoad());
        // Scan results are added after the outlines, so their points and lines also widen the
        // extents before xyLimit reads them.
        addScanResult(points, lines, texts);

        builder.xyLimit(maxMinUtilThreeJsView.getMaxX(), maxMinUtilThreeJsView.getMinX(), maxMinUtilThreeJsView.getMaxY(), maxMinUtilThreeJsView.getMinY());
        return CreateWebData.createWebData(builder.build(), errorEveryLines);
    }

    private void addScanResult(List<ThreeJsViewModel.Point> points, List<ThreeJsViewModel.Line> lines, List<ThreeJsViewModel.Text> texts) {
        // Each coordinate is recomputed here rather than reused from validation, because
        // coordinateToScanResult builds the full section result.
        for (TcsManualScanWebParam.Coord measureCoord : measureCoordList) {
            TcsScanResult tcsScanResult = coordinateToScanResult(stringToDouble(measureCoord.measuredX.trim()),
                    stringToDouble(measureCoord.measuredY.trim()),
                    stringToDouble(measureCoord.measuredZ.trim()));
            // A row is dropped silently if XY2K failed, if its possibly slope-corrected K lies
            // outside centre K ± range, or if the back break is not valid. For example, with
            // centre 1000 and range 20, K 1025 gives |25| > 20 and is skipped.
            if (tcsScanResult.getKdPoint() == null ||
                    Math.abs(tcsScanResult.getKdPoint().getK() - param.getConfigs().tcsManualScanCenterK) > param.getConfigs().tcsManualScanRange ||
                    !tcsScanResult.getCalResult().isBackBreakValid()) {
                continue;
            }
            // The chart's x receives the result's measured Y and its y receives measured X, the
            // same order addBackBreakMoveData uses.
            points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, false, false,
                    tcsScanResult.getCalResult().getMeasuredY(), tcsScanResult.getCalResult().getMeasuredX()));
            addBackBreakMoveData(lines, texts, tcsScanResult.getCalResult(), true);
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: section, road alignment, deformation
     * allowance format, then the coordinate rows.
     */
    private String checkParams() {
        TCS mTcs = param.getParameters().mTcs;
        if (mTcs == null) {
            return "断面不能为空";
        }
        // In intersection-point mode, at least two points are needed and the first must be a begin
        // point; otherwise the horizontal element list must be non-empty.
        if (param.getRoad().isUseJD()) {
            if (param.getRoad().getJdHorList().size() < 2) {
                return "交点列表不能少于2个元素";
            }
            if (!param.getRoad().getJdHorList().get(0).isBeginPoint()) {
                return "交点法平曲线第一元素必须为开始点";
            }
        } else {
            if (param.getRoad().getHorList().isEmpty()) {
                return "平曲线线元列表为空";
            }
        }
        String errorExpend = checkFormat("预留变形量", param.getParameters().deformationAllowanceString.trim());
        if (errorExpend != null) {
            return errorExpend;
        }
        String errorCoord = checkMeasureCoord();
        if (errorCoord != null) {
            return errorCoord;
        }
        return null;
    }

    /**
     * Succeeds if at least one row is valid. It fails only when every row is rejected, and then
     * reports the first rejected row.
     */
    private String checkMeasureCoord() {
        this.errorEveryLines = new ArrayList<>();
        List<TcsManualScanWebParam.Coord> coordList = param.getParameters().measureCoords;
        if (coordList == null || coordList.isEmpty()) {
            return "参数异常，实测坐标不能为空";
        }
        this.measureCoordList = new ArrayList<>();
        for (TcsManualScanWebParam.Coord coord : coordList) {
            com.solravo.surveyor.optimize.webdata.back.Error error = checkSingleMeasureCoord(coord);
            if (error == null) {
                // A new Coord is stored, so later trimming and parsing work on this list, not on
                // the caller's objects.
                this.measureCoordList.add(new TcsManualScanWebParam.Coord(coord.measuredX, coord.measuredY, coord.measuredZ, coord.webIndex));
            } else {
                errorEveryLines.add(error);
            }
        }
        if(this.measureCoordList.isEmpty()){
            com.solravo.surveyor.optimize.webdata.back.Error error=errorEveryLines.get(0);
            int webIndex = error.getWebIndex();
            // A webIndex of -1 marks a null row with no position. Otherwise the message is
            // prefixed with a 1-based row number, so webIndex 2 appears as row 3.
            if(webIndex!=-1){
                return "第"+(webIndex+1)+"行，"+error.getMsg();
            }
            return  error.getMsg();
        }

        return null;
    }

    /**
     * Returns null for a usable row. Otherwise the first problem found is returned: null row,
     * empty field, bad x, y or z format in that order, failed XY2K, then K out of range.
     */
    private com.solravo.surveyor.optimize.webdata.back.Error checkSingleMeasureCoord(TcsManualScanWebParam.Coord coord) {
        if (coord == null) {
            return new com.solravo.surveyor.optimize.webdata.back.Error("实测坐标不能为空",
                    ErrorType.COORD_EMPTY, -1);
        }
        if (StringUtil.isEmpty(coord.measuredX) || StringUtil.isEmpty(coord.measuredY) || StringUtil.isEmpty(coord.measuredZ)) {
            return new com.solravo.surveyor.optimize.webdata.back.Error("参数：x,y,z坐标不能为空",
                    ErrorType.COORD_EMPTY, coord.webIndex);
        }
        String errorX = checkFormat("x坐标", coord.measuredX);
        String errorY = checkFormat("y坐标", coord.measuredY);
        String errorZ = checkFormat("z坐标", coord.measuredZ);
        if (errorX != null) {
            return new com.solravo.surveyor.optimize.webdata.back.Error(errorX, ErrorType.COORD_FORMAT, coord.webIndex);
        }
        if (errorY != null) {
            return new com.solravo.surveyor.optimize.webdata.back.Error(errorY, ErrorType.COORD_FORMAT, coord.webIndex);
        }
        if (errorZ != null) {
            return new com.solravo.surveyor.optimize.webdata.back.Error(errorZ, ErrorType.COORD_FORMAT, coord.webIndex);
        }
        // Only x and y are used to find chainage and offset; z is used below for the slope
        // correction.
        KDPointResult kdpResult = param.getRoadEditor().XY2K(stringToDouble(coord.measuredX.trim()), stringToDouble(coord.measuredY.trim()), "90");
        if (!kdpResult.validate()) {
            return new com.solravo.surveyor.optimize.webdata.back.Error("反算失败，原因可能有两个：1.请检查实测坐标是否正确，坐标超出了线路起点或终点10公里外。2.反算出的偏距绝对值超出用户设置的反算偏距范围", ErrorType.TCS_CAL_FAILURE, coord.webIndex);
        }
        KDPoint kdp = kdpResult.kdPoint();
        PointPointPair longitudinalSlopeResult = param.getRoadEditor().HK2SlopeKDH(stringToDouble(coord.measuredZ.trim()), kdp.getK());
        // When steep-slope correction is enabled and HK2SlopeKDH gives a valid pair, K is replaced
        // by that pair's first point X while D is kept, matching what coordinateToScanResult does.
        if (param.getConfigs().isTunnelBigLongitudinalSlopeSectionCorrecting && ValidateUtil.validate(longitudinalSlopeResult)) {
            kdp = new KDPoint(longitudinalSlopeResult.getPoint1().getX(), kdp.getD());
        }
        // Only K is range-checked. The message shows the allowed window, centre minus range to
        // centre plus range, and the row's K, each converted from continuous to display chainage.
        if (Math.abs(kdp.getK() - param.getConfigs().tcsManualScanCenterK) > param.getConfigs().tcsManualScanRange) {//判断只需要判断反算K是否符合
            double k = kdp.getK();
            return new com.solravo.surveyor.optimize.webdata.back.Error(Utils.getApp().getString(Rstring.current_k_range()) + "\n"
                    + param.getRoadEditor().displayKInMetre2KStringInMetre(param.getRoadEditor().continueKInMetre2DisplayKInMetre(param.getConfigs().tcsManualScanCenterK - param.getConfigs().tcsManualScanRange), false)
                    + "~" + param.getRoadEditor().displayKInMetre2KStringInMetre(param.getRoadEditor().continueKInMetre2DisplayKInMetre(param.getConfigs().tcsManualScanCenterK + param.getConfigs().tcsManualScanRange), false)
                    + "\n" + Utils.getApp().getString(Rstring.current_k()) + "\n" + param.getRoadEditor().displayKInMetre2KStringInMetre(param.getRoadEditor().continueKInMetre2DisplayKInMetre(k), false), ErrorType.TCS_CAL_OUT_OF_RANGE, coord.webIndex);
        }
        return null;
    }

    private String checkFormat(String hint, String value) {
        // Rejects only these five sign-or-dot strings. Any other text passes here, and
        // stringToDouble turns unparseable text into 0.
        if ("-".equals(value) || "-.".equals(value) || ".".equals(value) || "+.".equals(value) || "+".equals(value)) {
            return "参数：" + hint + ",格式不正确";
        }
        return null;
    }

    private double stringToDouble(String value) {
        // Defaults to 0, so text that fails to parse becomes 0 after the stack trace is printed
        // rather than aborting generate.
        double v = 0;
        try {
            v = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private void confirmCalTcs() {
        this.mMiddleOffset = getmMiddleOffset();
        this.mMiddleUpDown = getmMiddleUpDown();
        // The allowance feeds both the dotted outline and the TCS used for every scan result.
        this.mExpand = stringToDouble(param.getParameters().deformationAllowanceString);
        this.mTcs = param.getParameters().mTcs;
    }

    private double getmMiddleOffset() {
        // The centre-line offset is taken at the configured centre K, not at each measured point,
        // so all rows share one offset.
        return param.getRoadEditor().calMiddleLineOffset(param.getConfigs().tcsManualScanCenterK,
                param.getConfigs().isManualSelectTCS,
                param.getParameters().getSpinner2SelectPosition,
                param.getParameters().getSelectedItemPosition);
    }

    private double getmMiddleUpDown() {
        if (measureCoordList == null || measureCoordList.isEmpty()) {
            throw new RuntimeException("measureCoordList is empty");
        }

        // Crown rise is taken at the first valid row's K: the design centre height there minus the
        // road's subway centre vertical height.
        KDPointResult kdpResult = param.getRoadEditor().XY2K(stringToDouble(measureCoordList.get(0).measuredX.trim()), stringToDouble(measureCoordList.get(0).measuredY.trim()), "90");
        KDPoint kdp = kdpResult.kdPoint();
        return param.getRoadEditor().getTcsCenterDesignHd(kdp.getK()) - param.getRoadEditor().getRoad().getSubwayCenterVerHd();
    }

    /**
     * 计算扫描信息
     */
    private TcsScanResult coordinateToScanResult(double measured_x, double measured_y, double measured_z) {
        // The raw x, y, z are stored before any calculation, so they are kept whatever XY2K
        // returns.
        TcsScanResult scanResult = new TcsScanResult();
        scanResult.setX(measured_x);
        scanResult.setY(measured_y);
        scanResult.setZ(measured_z);
        KDPointResult kdpResult = param.getRoadEditor().XY2K(measured_x, measured_y, "90");
        if (kdpResult.validate()) {
            KDPoint kdp = kdpResult.kdPoint();
            scanResult.setKdPoint(kdp.getK(), kdp.getD());
        }
        KDPoint kdp = kdpResult.kdPoint();
        double h = param.getRoadEditor().calVerDesignH(kdp.getK());
        scanResult.setDesignH(h);
        // For example, with measured z 105.3 and design h 100.0, heightDiff is 5.3; with D 2.1 and
        // offset 0.5, dDiff is 1.6.
        scanResult.setMiddleOffset(this.mMiddleOffset);
        scanResult.setTcsUpDown(this.mMiddleUpDown);
        scanResult.setHeightDiff(measured_z - h);
        scanResult.setdDiff(kdp.getD() - this.mMiddleOffset);
        // Uses the enlarged outline (with allowance), so back break is measured against the dotted
        // profile when mExpand is non-zero.
        TcsEditor tcsEditor = new TcsEditor(new TCS(mTcs, mExpand, mMiddleUpDown, true));
        PointPointPair longitudinalSlopeResult = param.getRoadEditor().HK2SlopeKDH(measured_z, kdp.getK());
        double h_diff;
        // With slope correction, the height difference becomes the negated Y of the slope pair and
        // K is overwritten with its X. Otherwise it is measured z minus design height.
        if (param.getConfigs().isTunnelBigLongitudinalSlopeSectionCorrecting && ValidateUtil.validate(longitudinalSlopeResult)) {
            h_diff = -1 * longitudinalSlopeResult.getPoint1().getY();
            scanResult.setKdPoint(longitudinalSlopeResult.getPoint1().getX(), kdp.getD());
        } else {
            h_diff = measured_z - h;
        }
        // The section result takes the vertical difference first and the horizontal difference
        // relative to the centre line second.
        TcsCalResult result = tcsEditor.calResult(h_diff, kdp.getD() - this.mMiddleOffset);
        // The angle is computed by Util.getIncludedAngle from Math.PI and the direction from the
        // section origin (0,0) to the measured point.
        double angle = Util.getIncludedAngle(Math.PI, PointUtils.getDirectionDegrees(new BasePoint(0, 0), new BasePoint(result.getMeasuredX(), result.getMeasuredY())), true);
        scanResult.setAngle(angle);
        scanResult.setCalResult(result);
        return scanResult;
    }

    private void addTCSChartData(List<ThreeJsViewModel.Line> lines, List<ThreeJsViewModel.Point> points, TcsEditor tcsEditor, LineType lineType) {
        // Elements that are neither arcs nor lines are skipped.
        for (int i = 0; i < tcsEditor.getTcs().getTCSElementList().size(); i++) {
            TcsElement tcsElement = tcsEditor.getTcs().getTCSElementList().get(i);
            if (tcsElement.isArcElement()) {
                // Arcs are sampled into a polyline with CalPathPoints(0.5) and get no point
                // markers; straight elements below also mark their path points.
                PointValueArray pointValueArray = TcsArcElement.dynamic_cast(tcsElement).CalPathPoints(0.5);
                addTcsChartFromPointValueArray(lines, points, pointValueArray, lineType, false);
            } else if (tcsElement.isLineElement()) {
                PointValueArray pointValueArray = TcsLineElement.dynamic_cast(tcsElement).CalPathPoints();
                addTcsChartFromPointValueArray(lines, points, pointValueArray, lineType, true);
            }
        }
    }

    /**
     * A null point array adds nothing. Otherwise one Line is added per element, and every path
     * point is also registered in the extent tracker.
     */
    private void addTcsChartFromPointValueArray(List<ThreeJsViewModel.Line> lines, List<ThreeJsViewModel.Point> points, PointValueArray pointValueArray, LineType lineType, boolean isAddPoint) {
        if (pointValueArray != null) {
            List<ThreeJsViewModel.BaseModel> linePointList = new ArrayList<>();
            ThreeJsViewModel.Line line = new ThreeJsViewModel.Line(linePointList);
            line.setLineType(lineType);
            // The line is added before it is filled. This works because linePointList is the same
            // list the loop appends to.
            lines.add(line);
            for (int i = 0; i < pointValueArray.size(); i++) {
                PointValue pointValue = pointValueArray.get(i);
                if (isAddPoint) {
                    points.add(WebDataChartUtil.createPoint(this.maxMinUtilThreeJsView, false, false, pointValue.getX(), pointValue.getY()));
                }
                linePointList.add(WebDataChartUtil.createLinePoint(this.maxMinUtilThreeJsView, false, false, pointValue.getX(), pointValue.getY()));
            }
        }
    }

    private void addBackBreakMoveData(List<ThreeJsViewModel.Line> lines, List<ThreeJsViewModel.Text> texts, TcsCalResult result, boolean hasLabel) {
        // A single segment joins the measured point to its design point, again with Y passed as
        // chart x and X as chart y.
        lines.add(WebDataChartUtil.createOneLine(WebDataChartUtil.createLinePoint(this.maxMinUtilThreeJsView, false, false, result.getMeasuredY(), result.getMeasuredX()),
                WebDataChartUtil.createLinePoint(this.maxMinUtilThreeJsView, false, false, result.getDesignY(), result.getDesignX())));
        if (hasLabel) {
            // The label is the back-break distance formatted with its unit and placed at the
            // measured point.
            String label = Util.distanceFormatDouble2StringWithUnit(result.getBackBreak());
            texts.add(WebDataChartUtil.createText(false, false, result.getMeasuredY(), result.getMeasuredX(), label));
        }
    }

}
