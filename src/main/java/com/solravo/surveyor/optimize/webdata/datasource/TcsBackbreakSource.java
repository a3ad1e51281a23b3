/*
 * Builds the cross-section chart for one measured point. generate() converts the measured XY into
 * a chainage K and offset D, then picks a TCS template through getTcs. It may rotate or shift that
 * template by the local cross slope, and compares the measured point, or a feature point, against
 * it. The template outlines, the comparison points and the deviation segments become lines, points
 * and texts of a ThreeJsViewModel. generate() creates a new maxMinUtilThreeJsView before any
 * drawing, and every drawing helper feeds it so the final xyLimit covers everything added.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;
import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.TcsEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.PointPointPair;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCalResult;
import cn.fenralio.surveyor.model.tcs.TcsElement;
import cn.fenralio.surveyor.model.tcs.TcsLineElement;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;

import com.solravo.base.PointValue;
import com.solravo.base.PointValueArray;
import com.solravo.logic.bean.TcsMatchingGenerateResult;
import com.solravo.surveyor.optimize.webdata.back.CreateWebData;
import com.solravo.surveyor.optimize.webdata.back.IGetWebDataResult;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.LineType;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.TcsBackbreakParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.surveyor.optimize.webdata.util.WebDataChartUtil;
import com.solravo.utils.PointUtils;
import com.solravo.utils.TcsUtils;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data source that answers generate() with either the chart model or an error result built by
 * CreateWebData.
 */
public class TcsBackbreakSource implements IGetWebDataResult {

    /**
     * All inputs: road, editor, configs, spinner selections and the measured and feature
     * coordinates.
     */
    private final TcsBackbreakParam param;
    /**
     * Bounds accumulator shared by the drawing helpers; it is null until generate() creates it, so
     * addTcsLine and addFeatureToTarget must only run after that.
     */
    private MaxMinUtilThreeJsView maxMinUtilThreeJsView;

    public TcsBackbreakSource(TcsBackbreakParam param) {
        this.param = param;
    }

    /**
     * Returns the single template for the section, or null. Manual mode indexes one of three
     * lists, and spinner positions other than 0, 1 and 2 give null. Automatic mode asks the road
     * editor for matches at chainage K. A template is built only when exactly one match exists,
     * and zero or several matches give null, which generate() reports as not found.
     */
    private TCS getTcs(KDPoint kdp) {
        //选择断面的tcs到底是哪个
        TCS tempTcs = null;
        if (param.getConfigs().isManualSelectTCS) {
            switch (param.getParameter().getSpinner2SelectPosition) {
                case 0:
                    if (!param.getRoad().getKaiwaTcsList().isEmpty()) {
                        // mSpinnerTcs must be a valid index into the chosen list; the emptiness
                        // check only avoids indexing an empty list.
                        tempTcs = param.getRoad().getKaiwaTcsList().get(param.getParameter().mSpinnerTcs);
                    }
                    break;
                case 1:
                    if (!param.getRoad().getChuzhiTcsList().isEmpty()) {
                        tempTcs = param.getRoad().getChuzhiTcsList().get(param.getParameter().mSpinnerTcs);
                    }
                    break;
                case 2:
                    if (!param.getRoad().getErchenTcsList().isEmpty()) {
                        tempTcs = param.getRoad().getErchenTcsList().get(param.getParameter().mSpinnerTcs);
                    }
                    break;
            }
        } else {
            TcsMatchingArray tcsMatchingArray;
            // Unlike the manual branch, any position other than 1 or 2 falls back to the kaiwa
            // matching.
            switch (param.getParameter().getSpinner2SelectPosition) {
                case 1:
                    tcsMatchingArray = param.getRoadEditor().getChuzhiTcsMatching(kdp.getK());
                    break;
                case 2:
                    tcsMatchingArray = param.getRoadEditor().getErchenTcsMatching(kdp.getK());
                    break;
                default:
                    tcsMatchingArray = param.getRoadEditor().getKaiwaTcsMatching(kdp.getK());
                    break;
            }

            if (tcsMatchingArray.size() == 1) {
                TcsMatchingGenerateResult generateResult =
                        TcsUtils.generateGradualTcs(tcsMatchingArray.get(0), kdp.getK(), param.getParameter().isGradientTcsLineElementClosed);

                // An invalid gradual template is reported to the user as a toast and still leaves
                // null to return.
                if (generateResult.isValid()) {
                    tempTcs = generateResult.getTcs();
                } else {
                    ToastUtils.showShort(generateResult.getErrorMsg());
                }
            }
        }
        return tempTcs;
    }

    /**
     * Appends one separate Line per template element, so an outline of n arcs and straight
     * elements yields n lines of the same lineType. Arcs are sampled by CalPathPoints with 0.5,
     * straight elements with their own path points, and elements of any other kind draw nothing.
     */
    public void addTcsLine(boolean isMirror, List<ThreeJsViewModel.Line> lines, TcsEditor editor,
                            int position, LineType lineType) {
        for (int i = 0; i < editor.getTcs().getTCSElementList().size(); i++) {
            TcsElement element = editor.getTcs().getTCSElementList().get(i);

            if (element.isArcElement()) {
                PointValueArray pointValueArray;
                TcsArcElement arcElement = TcsArcElement.dynamic_cast(element);
                pointValueArray = arcElement.CalPathPoints(0.5);
                addPointValueArrayToLines(isMirror, lines, lineType, pointValueArray);
            } else if (element.isLineElement()) {
                PointValueArray pointValueArray;
                TcsLineElement lineElement = TcsLineElement.dynamic_cast(element);
                pointValueArray = lineElement.CalPathPoints();
                addPointValueArrayToLines(isMirror, lines, lineType, pointValueArray);
            }
        }
    }

    /**
     * Draws the comparison for one TcsCalResult. The chart's horizontal axis takes the Y values
     * and the vertical axis the X values. The measured point is always drawn, and the design point
     * only when isBackbreak is false. Each valid deviation adds a segment and, if hasLabel, a text
     * at its midpoint.
     */
    public void addFeatureToTarget(boolean isMirror, List<ThreeJsViewModel.Line> lines, List<ThreeJsViewModel.Point> points,
                                    List<ThreeJsViewModel.Text> texts, TcsCalResult result, boolean isBackbreak,
                                    boolean isSuddenChange, boolean hasLabel) {
        points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, isMirror,
                false, result.getMeasuredY(), result.getMeasuredX()));
        if (!isBackbreak) { //如果是特征点的话，加上设计点
            points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, isMirror,
                    false, result.getDesignY(), result.getDesignX()));
        }

        // The back-break segment joins measured and design points; its label is the magnitude
        // only, so -0.12 and 0.12 both read as 0.12 with unit.
        if (result.isBackBreakValid()) {
            lines.add(WebDataChartUtil.createOneLine(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, isMirror,
                    false, result.getMeasuredY(), result.getMeasuredX()),
                    WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, isMirror,
                            false, result.getDesignY(), result.getDesignX())));
            String label = result.getBackBreak() > 0 ?
                    Util.distanceFormatDouble2StringWithUnit(result.getBackBreak()) :
                    Util.distanceFormatDouble2StringWithUnit(-1D * result.getBackBreak());
            if (hasLabel) {
                texts.add(WebDataChartUtil.createText(isMirror, false,
                        (result.getMeasuredY() + result.getDesignY()) / 2D,
                        (result.getMeasuredX() + result.getDesignX()) / 2D, label));
            }
        }
        // Vertical shift starts at the measured point and runs upDownMove along X; ∧ marks a
        // positive move and ∨ a negative one.
        if (isSuddenChange  && result.isUpDownMoveValid()) {
            lines.add(WebDataChartUtil.createOneLine(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, isMirror,
                    false, result.getMeasuredY(), result.getMeasuredX()),
                    WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, isMirror,
                            false, result.getMeasuredY(), result.getMeasuredX() + result.getUpDownMove())));
            String label = result.getUpDownMove() > 0 ?
                    "\u2227" + Util.distanceFormatDouble2StringWithUnit(result.getUpDownMove()) :
                    "\u2228" + Util.distanceFormatDouble2StringWithUnit(-1D * result.getUpDownMove());
            if (hasLabel) {
                texts.add(WebDataChartUtil.createText(isMirror, false,
                        result.getMeasuredY(), result.getMeasuredX() + result.getUpDownMove() / 2D,
                        label));
            }

        }
        // Horizontal shift runs rightLeftMove along Y from the measured Y. It sits at the measured
        // height in back-break mode and at the design height in feature mode; > marks positive and
        // < negative.
        if (isSuddenChange && result.isRightLeftMoveValid()) {
            lines.add(WebDataChartUtil.createOneLine(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, isMirror,
                    false, result.getMeasuredY(), isBackbreak ? result.getMeasuredX() : result.getDesignX()),
                    WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, isMirror,
                            false, result.getMeasuredY() + result.getRightLeftMove(), isBackbreak ? result.getMeasuredX() : result.getDesignX())));
            String label = result.getRightLeftMove() > 0 ?
                    ">" + Util.distanceFormatDouble2StringWithUnit(result.getRightLeftMove()) :
                    "<" + Util.distanceFormatDouble2StringWithUnit(-1D * result.getRightLeftMove());
            if (hasLabel) {
                texts.add(WebDataChartUtil.createText(isMirror, false,
                        result.getMeasuredY() + result.getRightLeftMove() / 2D,
                        isBackbreak ? result.getMeasuredX() : result.getDesignX(),
                        label));
            }
        }
    }

    /**
     * The Line is added to lines before it is filled. The same pointList object is then filled, so
     * the added line carries the points. A null array still leaves an empty line in the list.
     */
    private void addPointValueArrayToLines(boolean isMirror, List<ThreeJsViewModel.Line> lines, LineType lineType,
                                           PointValueArray pointValueArray) {
        List<ThreeJsViewModel.BaseModel> pointList = new ArrayList<>();
        ThreeJsViewModel.Line line = new ThreeJsViewModel.Line(pointList);
        line.setLineType(lineType);
        lines.add(line);

        if (pointValueArray != null) {
            for (int index = 0; index < pointValueArray.size(); index++) {
                PointValue pv = pointValueArray.get(index);
                // Each point passes through the shared bounds accumulator, so line extents count
                // toward xyLimit.
                pointList.add(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, isMirror, false, pv.getX(), pv.getY()));
            }
        }
    }

    @Override
    public IWebDataResult generate() {
        // Rejects non-numeric or illegal input before any geometry is attempted.
        if (!param.isNumbersLegal()) {
            return CreateWebData.createError(Utils.getApp().getString(Rstring.input_illegal()));
        }
        // Converts the measured plane coordinates to chainage K and offset D; a failed conversion
        // ends with an error and no drawing.
        KDPointResult kdpResult = param.getRoadEditor().XY2K(param.getMetMeasuredX(), param.getMetMeasuredY(), "90");
        if (!kdpResult.validate()) {
            return CreateWebData.createError(Utils.getApp().getString(Rstring.xy2k_fail()));
        }

        // Orientation spinner value 1 mirrors every point, line and text created below.
        boolean isMirror = param.getParameter().mSpinnerOrientation == 1;
        double measured_z = param.getMetMeasuredZ();
        KDPoint kdp = kdpResult.kdPoint();
        double expand = param.getExpand();
        //获取一个"中线"偏移距离，一个整体偏移
        double middleOffset = param.getRoadEditor().calMiddleLineOffset(kdp.getK(),
                param.getConfigs().isManualSelectTCS,
                param.getParameter().getSpinner2SelectPosition,
                param.getParameter().mSpinnerTcs);
        //获取纵断面信息
        double h = param.getRoadEditor().calVerDesignH(kdp.getK());
        //获取一个"中线"偏移高程，一个整体偏移
        double middleUpDown = param.getRoadEditor().getTcsCenterDesignHd(kdp.getK()) - param.getRoad().getSubwayCenterVerHd();


        // The feature point is read in the template frame, with its Y depending on the section and
        // the middle-line offset.
        double mFeatureX = param.getFeatureX();
        double mFeatureY = param.getFeatureY(kdp, middleOffset);


        ThreeJsViewModel.Builder webDataBuilder = new ThreeJsViewModel.Builder();
        List<ThreeJsViewModel.Line> lines = new ArrayList<>();
        webDataBuilder.lines(lines);
        List<ThreeJsViewModel.Point> points = new ArrayList<>();
        webDataBuilder.points(points);
        List<ThreeJsViewModel.Text> texts = new ArrayList<>();
        webDataBuilder.texts(texts);

        // Fresh bounds for this call; all later drawing helpers depend on this instance.
        maxMinUtilThreeJsView = new MaxMinUtilThreeJsView();





        TCS tempTcs = getTcs(kdp);

        //到这里就只有一个TCS了
        if (tempTcs != null) {
            // A plate covering this section gives the cross slope directly. Without one, the slope
            // is found numerically from the road surface height.
            Plate plate = param.getRoadEditor().getPlate(kdp.getK(), middleOffset);
            double tcs_middle_slope;
            if (plate != null) {
                tcs_middle_slope =  plate.calSuper(kdp.getK());
            } else {
                //计算当前位置的高度
                double bottom_h;
                if (param.getConfigs().isCalByMainPlate) {
                    bottom_h = param.getRoadEditor().calMainPlateHeight(kdp.getK(), kdp.getD(), 0);
                } else {
                    bottom_h = param.getRoadEditor().calHeight(kdp.getK(), kdp.getD(), 0);
                }

                //向外偏移0.001米，计算其高度与当前高度的差值得到坡度
                double h1 = param.getConfigs().isCalByMainPlate
                        ? param.getRoadEditor().calMainPlateHeight(kdp.getK(), kdp.getD() > 0 ? kdp.getD() + 0.001 : kdp.getD() - 0.001, 0)
                        : param.getRoadEditor().calHeight(kdp.getK(), kdp.getD() > 0 ? kdp.getD() + 0.001 : kdp.getD() - 0.001, 0);
                // Finite-difference slope over 0.001 outward from the centre; a height rise of
                // 0.00002 gives 0.00002 / 0.001 = 0.02. D of exactly 0 steps toward the negative
                // side.
                tcs_middle_slope = (h1 - bottom_h) / 0.001;
            }

            TcsEditor editor1;
            TcsEditor editor2;

            // Type 1 rotates the template by the arctangent of the cross slope. The pivot is at Y
            // equal to the vertical offset minus middleOffset, and the sign flips with the side of
            // that offset. A slope of 0.02 gives about 0.019997 rad.
            if (param.getRoad().getTcsRotateUpDownType() == 1) {
                double rotateAngle;
                if (middleOffset - param.getRoadEditor().calVerOffset(kdp.getK(), kdp.getD()) >= 0) {
                    rotateAngle = Math.atan(-1D * tcs_middle_slope);
                } else {
                    rotateAngle = Math.atan(tcs_middle_slope);
                }
                TCS rotated_tcs = new TCS(tempTcs,
                        new BasePoint(0, param.getRoadEditor().calVerOffset(kdp.getK(), kdp.getD()) - middleOffset),
                        rotateAngle);
                // editor1 carries the expand allowance and is used for all results; editor2 uses 0
                // and gives the plain design outline drawn solid.
                editor1 = new TcsEditor(new TCS(rotated_tcs, expand, middleUpDown, true));

                editor2 = new TcsEditor(new TCS(rotated_tcs, 0, middleUpDown, true));

                // The feature point is rotated about the same pivot by the same angle so it stays
                // aligned with the rotated template.
                BasePoint originalFeaturePoint = new BasePoint(mFeatureX, mFeatureY);
                BasePoint resultFeaturePoint = PointUtils.rotatePoint(originalFeaturePoint,
                        new BasePoint(0, param.getRoadEditor().calVerOffset(kdp.getK(), kdp.getD()) - middleOffset),
                        rotateAngle);

                // The feature height then receives the same middleUpDown passed to both templates.
                mFeatureX = resultFeaturePoint.getX() + middleUpDown;
                mFeatureY = resultFeaturePoint.getY();
            } else if (param.getRoad().getTcsRotateUpDownType() == 2) {

                double rotateAngle;

                // Type 2 clamps the slope to the road's min and max before rotating; with min 0.01
                // and max 0.04, a slope of 0.06 rotates by atan(0.04) and 0.005 by atan(0.01).
                if (tcs_middle_slope < param.getRoad().getMinTcsRotateSlope()) {
                    if (middleOffset - param.getRoadEditor().calVerOffset(kdp.getK(), kdp.getD()) >= 0) {
                        rotateAngle = Math.atan(-1D * param.getRoad().getMinTcsRotateSlope());
                    } else {
                        rotateAngle = Math.atan(param.getRoad().getMinTcsRotateSlope());
                    }

                } else if (tcs_middle_slope > param.getRoad().getMaxTcsRotateSlope()) {
                    if (middleOffset - param.getRoadEditor().calVerOffset(kdp.getK(), kdp.getD()) >= 0) {
                        rotateAngle = Math.atan(-1D * param.getRoad().getMaxTcsRotateSlope());
                    } else {
                        rotateAngle = Math.atan(param.getRoad().getMaxTcsRotateSlope());
                    }
                } else {
                    if (middleOffset - param.getRoadEditor().calVerOffset(kdp.getK(), kdp.getD()) >= 0) {
                        rotateAngle = Math.atan(-1D * tcs_middle_slope);
                    } else {
                        rotateAngle = Math.atan(tcs_middle_slope);
                    }
                }

                //实时旋转方式二
                TCS rotated_tcs = new TCS(tempTcs,
                        new BasePoint(0, param.getRoadEditor().calVerOffset(kdp.getK(), kdp.getD()) - middleOffset),
                        rotateAngle
                );

                editor1 = new TcsEditor(new TCS(rotated_tcs, expand, middleUpDown, true));

                editor2 = new TcsEditor(new TCS(rotated_tcs, 0, middleUpDown, true));

                BasePoint originalFeaturePoint = new BasePoint(mFeatureX, mFeatureY);
                BasePoint resultFeaturePoint = PointUtils.rotatePoint(originalFeaturePoint,
                        new BasePoint(0, param.getRoadEditor().calVerOffset(kdp.getK(), kdp.getD()) - middleOffset),
                        rotateAngle);

                mFeatureX = resultFeaturePoint.getX() + middleUpDown;
                mFeatureY = resultFeaturePoint.getY();

            } else if (param.getRoad().getTcsRotateUpDownType() == 3) {

                //实时旋转方式三
                double updown = tcs_middle_slope * Math.abs(param.getRoadEditor().calVerOffset(kdp.getK(), kdp.getD()) - middleOffset);

                // Type 3 shifts instead of rotating: the slope times the distance from the pivot
                // offset, so slope 0.02 at 3 gives updown 0.06.
                TCS updown_tcs = new TCS(tempTcs, updown);
                editor1 = new TcsEditor(new TCS(updown_tcs, expand, middleUpDown , true));
                editor2 = new TcsEditor(new TCS(updown_tcs, 0, middleUpDown , true));

                // The feature point takes both the slope shift and middleUpDown so it matches the
                // shifted template.
                mFeatureX += updown + middleUpDown;
            } else {
                //不做tcs旋转处理
                editor1 = new TcsEditor(new TCS(tempTcs, expand, middleUpDown , true));
                editor2 = new TcsEditor(new TCS(tempTcs, 0, middleUpDown , true));

                // Any other rotation type leaves the template unrotated and only applies
                // middleUpDown to the feature height.
                mFeatureX = mFeatureX + middleUpDown;
            }

            // Height difference of the measured point used by every calResult call below.
            PointPointPair longitudinalSlopeResult = param.getRoadEditor().HK2SlopeKDH(measured_z, kdp.getK());
            double h_diff; //一个高度的差值
            // With big-slope correction on and a valid slope result, the difference is the negated
            // Y of its first point; otherwise it is measured Z minus the design height at K.
            if (param.getConfigs().isTunnelBigLongitudinalSlopeSectionCorrecting &&
                    ValidateUtil.validate(longitudinalSlopeResult)) {
                h_diff = -1D * longitudinalSlopeResult.getPoint1().getY();
            } else {
                h_diff = measured_z - h;
            }

            // Offsets are passed relative to middleOffset, matching the frame the templates were
            // built in.
            TcsCalResult result1 = editor1.calResult(h_diff, kdp.getD() - middleOffset);
            // The expanded outline is drawn dotted only when expand is nonzero, since with 0 it
            // would coincide with the solid one.
            if (expand != 0) {
                addTcsLine(isMirror, lines, editor1, result1.getCurrentElementIndex(), LineType.DOTTED_LINE);
            }
            addTcsLine(isMirror, lines, editor2, result1.getCurrentElementIndex(), LineType.SOLID_LINE);

            //添加纵断面的线
            WebDataChartUtil.addVerSignDataForTcs(maxMinUtilThreeJsView, isMirror, false, lines, middleOffset, param.getRoad());

            // Same height and offset as result1, but evaluated at the feature point.
            TcsCalResult featureResult = editor1.calResult(h_diff, kdp.getD() - middleOffset, mFeatureX, mFeatureY);
            // Spinner 0 compares the measured point against the template as back-break and draws
            // no design point. Other values compare the feature point only when one exists, and
            // add its design point. Labels are off in both cases.
            if (param.getParameter().mSpinnerFeaturePoint == 0) {
                addFeatureToTarget(isMirror, lines, points, texts, result1, true, true, false);
            } else {
                if (param.isHaveFeaturePoint()) {
                    addFeatureToTarget(isMirror, lines, points, texts, featureResult, false, true, false);
                }
            }

            // Limits are read after all lines and points are added, so every element falls inside
            // the view.
            webDataBuilder.xyLimit(maxMinUtilThreeJsView.getMaxX(), maxMinUtilThreeJsView.getMinX(),
                    maxMinUtilThreeJsView.getMaxY(), maxMinUtilThreeJsView.getMinY());

            return CreateWebData.createWebData(webDataBuilder.build());

        } else {
            // Reached whenever getTcs found no single template.
            return CreateWebData.createError("未找到匹配断面");
        }
    }
}
