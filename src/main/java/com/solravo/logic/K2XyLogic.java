/*
 * Turns a typed station (k) with offsets, a skew angle and a layer thickness into a design plane
 * point, heights, slopes and layout guidance against a measured x, y, z, and builds the
 * cross-section chart data. calculate() wraps actualCalculate() in enterLogic()/quitLogic().
 * actualCalculate() first runs three check methods, which validate the raw strings and write
 * defaults or error messages into the shared Result, and then reads each input back through
 * ParameterResult.metreString together with those results. Design height needs only the shared and
 * vertical checks to pass, while every other output needs the shared and horizontal checks.
 * Configs carries display and instrument settings, Parameters carries the raw user strings, and
 * batchCalculationParameters() builds a station series for batch runs.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;
import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElementArray;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDFiveCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDFoldPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.XJDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElementArray;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.chart.ChartUtil;
import com.solravo.chart.RoadEditorHelloChartUtils;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.event.UpDownViewEvent;
import com.solravo.logic.bean.MiddleLineOffset;
import com.solravo.logic.bean.MiddleStakingOffset;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.ParameterResultWithErrorColor;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.road.move.FillCut;
import com.solravo.road.move.MoveForeBack;
import com.solravo.road.move.MoveK;
import com.solravo.road.move.MoveLeftRight;
import com.solravo.road.move.MoveRadius;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.ValueShape;

import org.greenrobot.eventbus.EventBus;

/**
 * k -> x y
 */
@Keep
public final class K2XyLogic extends BaseLogic {
    /**
     * Hands the context provider to BaseLogic; getString(), enterLogic() and quitLogic() used
     * below are inherited, not defined in this class.
     */
    public K2XyLogic(IProvider<Context> context) {
        super(context);
    }

    /**
     * Entry point, meant for a worker thread. Returns null without calculating when enterLogic()
     * refuses entry. Otherwise the finally block calls quitLogic() even if actualCalculate()
     * throws, so each successful enter is paired with a quit. A non-null Result can still be only
     * partly filled when validation or a projection step stops the run early.
     */
    @WorkerThread
    public Result calculate(IRoadEditor re, Configs configs, Parameters k2XYParameters) {
        if (!enterLogic()) return null;
        try {
            return actualCalculate(re, configs, k2XYParameters);
        } finally {
            quitLogic();
        }
    }

    @WorkerThread
    private Result actualCalculate(IRoadEditor re, Configs configs, Parameters k2XYParameters) {
        // The Result is created up front and handed to every check method, which write per-field
        // messages and defaults into it before any value is parsed.
        IRoad road = re.getRoad();
        final Result results = new Result();

        // Settings are copied into locals once; the Configs fields are final, so they stay fixed
        // for the whole run.
        final boolean isTotalStation = configs.isTotalStation;
        final double totalStationAngleDifference = configs.totalStationAngleDifference;
        final Coordinate totalStationCoordinate = configs.totalStationCoordinate;
        final boolean isRtk = configs.isRtk;
        final int notNumber = configs.notNumber;
        final int angleNotNumber = configs.angleNotNumber;
        final boolean isCalByMainPlate = configs.isCalByMainPlate;
        final boolean isThemeDark = configs.isThemeDark;
        final int onePointColor = configs.onePointColor;

        String k2xyErrorString = "";
        // 判断水平和竖曲线是否可用
        String horAndVerErrorString = checkHorAndVerEnable(road, k2XYParameters, results);
        k2xyErrorString += horAndVerErrorString;
        // Both later checks repeat the shared k check and return an empty string when it fails, so
        // the shared message is not shown twice; each of them also rewrites kParameter in the same
        // way.
        String horErrorString = checkHorEnable(re, road, k2XYParameters, results);
        String verErrorString = checkVerEnable(road, k2XYParameters, results);
        // A line break follows the shared message whenever that message is non-empty; the
        // condition below adds a break between the horizontal and vertical messages only when both
        // of them are non-empty.
        if (!("".equals(horAndVerErrorString) && "".equals(verErrorString))) {
            k2xyErrorString += "".equals(horAndVerErrorString) ? "" : "\n";
        }

        k2xyErrorString += horErrorString;
        if (!("".equals(horErrorString) || "".equals(verErrorString))) {
            k2xyErrorString += "\n";
        }
        k2xyErrorString += verErrorString;
        // All problems go out in one short toast, and the calculation still continues for
        // whichever part, vertical or horizontal, passed its checks.
        if (!"".equals(k2xyErrorString)) ToastUtils.showShort(k2xyErrorString);

        // 竖曲线可用时计算设计高
        if ("".equals(horAndVerErrorString) && "".equals(verErrorString)) {
            // Design height depends only on the vertical profile, so it is produced even when the
            // horizontal checks failed. The k text is read through metreString with the kParameter
            // set by the checks, converted from displayed to continuous chainage, and evaluated on
            // the vertical curve.
            String kString = ParameterResult.metreString(k2XYParameters.met_k, results.kParameter);
            double continueK = re.displayKInMetre2ContinueKInMetre(kString);
            double designHeight = re.calVerDesignH(continueK);
            results.designHeight = TextFactory.distanceFormatDouble2String(designHeight, notNumber);
        }

        // 平曲线可用才进行其他计算
        if ("".equals(horAndVerErrorString) && "".equals(horErrorString)) {
            // Every input below is read back as a string through metreString, paired with the
            // ParameterResult the checks may have stored for it, for example zero for a blank
            // distance or 90 for a blank angle.
            String kString = ParameterResult.metreString(k2XYParameters.met_k, results.kParameter);// 里程,k字符串
            double k;// 里程,k
            MiddleStakingOffset middleStakingOffset = k2XYParameters.middleStakingOffset;// 是否使用中桩偏距
            double middleOffsetDouble;// 中桩偏距:D值
            String middleOffsetString = ParameterResult.metreString(k2XYParameters.middleLineOffset.offset, results.middleLineOffsetParameter);// 中桩偏距,D字符串
            int middleOffsetIndex = k2XYParameters.middleLineOffset.type;// 0:自输  1:实时计算
            double middleOffsetValue;
            String includeAngleString = ParameterResult.metreString(k2XYParameters.includeAngle, results.includeAngleParameter);// 夹角字符串
            String thicknessString = ParameterResult.metreString(k2XYParameters.thickness, results.thicknessParameter);// 板厚字符串
            String x_string = ParameterResult.metreString(k2XYParameters.x, results.xParameter);// x字符串
            String y_string = ParameterResult.metreString(k2XYParameters.y, results.yParameter);// y字符串
            String z_string = ParameterResult.metreString(k2XYParameters.z, results.zParameter);// z字符串
            String columnRadiusString = ParameterResult.metreString(k2XYParameters.columnRadius, results.columnRadiusParameter);// 柱身半径字符串
            // An included angle whose sine is exactly zero, such as 0, is rejected here because
            // the skewed branch below divides by that sine.
            if (Math.sin(Util.dmsStringToRadian(includeAngleString)) == 0) {
                ToastUtils.showShort("夹角输入非法");
                return results; // 夹角输入错误
            }
            // From here k is continuous chainage. middleOffsetDouble is the staking D value that
            // MiddleStakingOffset gives for this road at k, and it is echoed into the result for
            // display.
            k = re.displayKInMetre2ContinueKInMetre(kString);
            middleOffsetDouble = middleStakingOffset.getD(road, k);
            results.middleStakingOffsetParameter = new ParameterResult(TextFactory.distanceFormatDouble2String(middleOffsetDouble));
            // The element type is looked up at the continuous k before any offset is applied.
            results.matchedHorElementType = calMatchedHorElementType(road, k);
            // Type 0 takes the typed middle-line offset. Any other type computes the offset from
            // the road at k and writes it back, so the field shows the value that was used.
            if (middleOffsetIndex == 0) {
                middleOffsetValue = Double.parseDouble(middleOffsetString);
            } else {
                middleOffsetValue = re.calMiddleLineOffset(k);
                results.middleLineOffsetParameter = new ParameterResult(TextFactory.distanceFormatDouble2String(middleOffsetValue));
            }

            // A thickness of zero turns off the main-plate height, the main-plate plate logic and
            // the extra thickness section on the chart.
            double thickness = Double.parseDouble(thicknessString);
            double designD;
            PointElement pointElement;
            // At exactly 90 degrees the offset is perpendicular, so the total lateral distance is
            // the plain sum of the staking and middle-line offsets, and π/2 is passed as the
            // direction.
            if (CUtil.isEqual(CUtil.parseDouble(includeAngleString), 90)) {
                designD = middleOffsetDouble + middleOffsetValue;
                pointElement = re.continueKInMetre2XY(k, designD, Math.PI / 2);
                // An invalid projection ends the run with a partial result: belongPlate, the
                // slopes and the moves stay unset, and the chart list keeps its initial empty
                // value.
                if (ValidateUtil.inValidate(pointElement)) {
                    ToastUtils.showShort(Rstring.k2xyz_fail());
                    return results;
                }
                results.designXYAngle = new Result.DesignXYAngle(
                        TextFactory.distanceFormatDouble2String(pointElement.getX(), notNumber),
                        TextFactory.distanceFormatDouble2String(pointElement.getY(), notNumber),
                        TextFactory.angleFromRadian(pointElement.getDirAngle(), angleNotNumber)
                );
            } else {
                if (middleStakingOffset.isManual)
                    designD = middleOffsetDouble + middleOffsetValue / Math.sin(Util.dmsStringToRadian(includeAngleString));
                else
                    designD = (middleOffsetDouble + middleOffsetValue) / Math.sin(Util.dmsStringToRadian(includeAngleString));
                // The design plane point is computed from k, the skew distance designD and the
                // skew angle in radians.
                pointElement = re.continueKInMetre2XY(k, designD, Util.dmsStringToRadian(includeAngleString));
                if (ValidateUtil.inValidate(pointElement)) {
                    ToastUtils.showShort(Rstring.k2xyz_fail());
                    return results;
                }
                results.designXYAngle = new Result.DesignXYAngle(TextFactory.distanceFormatDouble2String(pointElement.getX(), notNumber),
                        TextFactory.distanceFormatDouble2String(pointElement.getY(), notNumber),
                        TextFactory.angleFromRadian(pointElement.getDirAngle(), angleNotNumber));
                // The skewed point is projected back with a 90 degree angle, so k and designD are
                // replaced by that point's perpendicular chainage and offset. The heights, plates
                // and chart positions below all use these perpendicular values. If the back
                // projection fails, the run ends with only the design point stored.
                KDPointResult kdPointResult = re.XY2K(pointElement.getX(), pointElement.getY(), "90");
                if (!kdPointResult.validate()) return results;
                k = kdPointResult.kdPoint().getK();
                designD = kdPointResult.kdPoint().getD();
            }
            // 计算高层
            double bottomHeight;// 高层高
            // Bottom height uses the main plate surface when main-plate mode is on and the
            // thickness is non-zero, and calHeight at the point otherwise; both calls take the
            // thickness.
            if (isCalByMainPlate && thickness != 0)
                bottomHeight = re.calMainPlateHeight(k, designD, thickness);
            else
                bottomHeight = re.calHeight(k, designD, thickness);
            // The longitudinal slope depends only on k, not on the offset.
            double longitudinalSlope = re.calLongitudinalSlope(k);// 纵坡
            results.bottom = TextFactory.distanceFormatDouble2String(bottomHeight, notNumber);

            // 计算所属平面
            if (isCalByMainPlate && thickness != 0) {// 按主板计算
                Plate mainPlate = re.getMainPlate(k, designD);
                double curDesignAllPlatesWiden = 0.0;
                if (designD < 0) {
                    for (int i = 0; i < road.getLeftPlateList().size(); i++) {
                        double curPlateWiden = road.getLeftPlateList().get(i).calWiden(k);
                        curDesignAllPlatesWiden += curPlateWiden;
                    }
                } else if (designD > 0) {
                    for (int i = 0; i < road.getRightPlateList().size(); i++) {
                        double curPlateWiden = road.getRightPlateList().get(i).calWiden(k);
                        curDesignAllPlatesWiden += curPlateWiden;
                    }
                }
                // There are three cases: a main plate exists at this point; the point lies on the
                // centerline (designD exactly 0); or it lies outside the plates, where the slope
                // is estimated numerically.
                if (mainPlate != null) {
                    double currentPlateSlope = mainPlate.calSuper(k);
                    results.belongPlate = new Result.BelongPlate(false, getString(Rstring.main_plate()), TextFactory.fixedSlopeString(currentPlateSlope, notNumber), TextFactory.distanceFormatDouble2String(curDesignAllPlatesWiden, notNumber));
                } else if (designD == 0) {
                    results.belongPlate = new Result.BelongPlate(false, getString(Rstring.middle_d()), TextFactory.fixedZeroString(), TextFactory.fixedZeroString());
                } else {
                    // Outside the plates the cross slope is a finite difference: the height 0.001
                    // further outward minus the height here, divided by 0.001. Example: heights of
                    // 99.99998 outward and 100.00000 here give -0.02. The widen text is the
                    // distance beyond the plate edge, |designD| minus the summed widening; for
                    // example |-12.5| - (3.75 + 7.5) = 1.25.
                    double bottomHeight_2;// 高层高
                    if (designD > 0) {
                        bottomHeight_2 = re.calMainPlateHeight(k, designD + 0.001, thickness);
                    } else {
                        bottomHeight_2 = re.calMainPlateHeight(k, designD - 0.001, thickness);
                    }
                    double currentPlateSlope = (bottomHeight_2 - bottomHeight) / 0.001;
                    results.belongPlate = new Result.BelongPlate(true, getString(Rstring.out_of_plate()), TextFactory.fixedSlopeString(currentPlateSlope, notNumber), TextFactory.distanceFormatDouble2String(getString(Rstring.out_of_plate()), Math.abs(designD) - curDesignAllPlatesWiden, notNumber));
                }
            } else {// 按点所在平面计算
                // In point-plane mode, the plate that contains the point supplies the name, its
                // superelevation slope at k and its own widening at k.
                Plate plate = re.getPlate(k, designD);
                if (plate != null) {// 点在平面内
                    double currentPlateSlope = plate.calSuper(k);
                    double currentPlateWiden = plate.calWiden(k);
                    results.belongPlate = new Result.BelongPlate(false, plate.getName(), TextFactory.fixedSlopeString(currentPlateSlope, notNumber), TextFactory.distanceFormatDouble2String(currentPlateWiden, notNumber));
                } else if (designD == 0) {
                    results.belongPlate = new Result.BelongPlate(false, getString(Rstring.middle_d()), TextFactory.fixedZeroString(), TextFactory.fixedZeroString());
                } else {
                    // Uses the same outward finite difference as the main-plate case, but with
                    // calHeight, and the edge distance is taken from the sum of widening over all
                    // plates on that side.
                    double bottomHeight_2;// 高层高
                    if (designD > 0) {
                        bottomHeight_2 = re.calHeight(k, designD + 0.001, thickness);
                    } else {
                        bottomHeight_2 = re.calHeight(k, designD - 0.001, thickness);
                    }
                    double curDesignAllRawPlatesWiden = 0.0;
                    if (designD < 0) {
                        for (int i = 0; i < road.getLeftPlateList().size(); i++) {
                            double curPlateWiden = road.getLeftPlateList().get(i).calWiden(k);
                            curDesignAllRawPlatesWiden += curPlateWiden;
                        }
                    } else if (designD > 0) {
                        for (int i = 0; i < road.getRightPlateList().size(); i++) {
                            double curPlateWiden = road.getRightPlateList().get(i).calWiden(k);
                            curDesignAllRawPlatesWiden += curPlateWiden;
                        }
                    }
                    double currentPlateSlope = (bottomHeight_2 - bottomHeight) / 0.001;
                    results.belongPlate = new Result.BelongPlate(true, getString(Rstring.out_of_plate()), TextFactory.fixedSlopeString(currentPlateSlope, notNumber), TextFactory.distanceFormatDouble2String(getString(Rstring.out_of_plate()), Math.abs(designD) - curDesignAllRawPlatesWiden, notNumber));
                }
            }

            results.longitudinalSlope = TextFactory.fixedSlopeString(longitudinalSlope, notNumber);
            // With a total station, the design point is given as a direction from the station
            // coordinate, shifted by the configured angle difference, plus the 2D distance.
            // Without one, both texts are empty placeholders and success is false.
            if (isTotalStation) {
                double noBacaSideDegree = PointUtils.getDirectionDegrees(PointUtils.toBasePoint(totalStationCoordinate), pointElement);
                double designD2 = PointUtils.getDistance2D(PointUtils.toBasePoint(totalStationCoordinate), pointElement);
                double angleDifference = totalStationAngleDifference;
                results.stationAngleAndDistance =
                        new Result.StationAngleAndDistance(true, TextFactory.angleFromRadian(noBacaSideDegree + angleDifference, angleNotNumber), TextFactory.distanceFormatDouble2String(designD2, notNumber));
            } else {
                results.stationAngleAndDistance =
                        new Result.StationAngleAndDistance(false, TextFactory.distanceEmptyString(-1.0), TextFactory.distanceEmptyString(-1.0));
            }

            // The design point is plotted in cross-section coordinates, with the offset designD on
            // the horizontal axis and the bottom height on the vertical axis.
            LineChartData designCrossSectionPointData = ChartUtil.getOnePointData(
                    designD,
                    bottomHeight,
                    getString(Rstring.design_point()),
                    onePointColor,
                    ValueShape.DIAMOND);
            // Stays null unless a measured x and y are given and they convert back to a station.
            LineChartData actualMeasurementCrossSectionPointData = null;
            ArrayList<LineChartData> crossSectionDatas = new ArrayList<>();

            // 有x_string或y_string或z_string
            if ("".equals(x_string) && "".equals(y_string)) {// 界面x,y输入框都为空
                // With only z given, every plane guidance value is marked invalid and only
                // fill/cut is computed; with nothing given, only moveForeBack is set.
                if (!"".equals(z_string)) {// 只处理z不为空的情况
                    double z_value = Double.parseDouble(z_string);
                    results.moveForeBack = new Result.Move<>(MoveForeBack.invalidate, TextFactory.distanceEmptyString(-1.0));
                    results.moveLeftRight = new Result.Move<>(MoveLeftRight.invalidate, TextFactory.distanceEmptyString(-1.0));
                    results.columnRadius = new Result.ColumnRadiusResult(MoveRadius.invalidate, TextFactory.distanceEmptyString(-1.0));
                    results.moveK = new Result.Move<>(MoveK.invalidate, TextFactory.distanceEmptyString(-1.0));
                    results.moveLeftRightD = new Result.Move<>(MoveLeftRight.invalidate, TextFactory.distanceEmptyString(-1.0));

                    // 计算填挖高
                    boolean isCut = z_value - bottomHeight >= 0;

                    // A non-negative value of z minus the design height counts as cut and a
                    // negative one as fill, and the down or up label is chosen by the sign.
                    // Example: z of 101.20 against 100.90 gives 0.30, which is cut.
                    results.fillCut = new Result.Move<>(
                            isCut ? FillCut.cut : FillCut.fill,
                            TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.down()), getString(Rstring.up()), z_value - bottomHeight)
                    );
                } else {
                    // 当x,y,z都为空时
                    results.moveForeBack = new Result.Move<>(MoveForeBack.invalidate, TextFactory.distanceEmptyString(-1.0));
                }
            } else {
                // In this branch x, y and z are all parsed; checkHorEnable has checked all three
                // and noted a zero default for any of them that was blank.
                double x_value = Double.parseDouble(x_string);
                double y_value = Double.parseDouble(y_string);
                double z_value = Double.parseDouble(z_string);
                // Only with a total station is the measured point mapped, through
                // Util.moveDistance with the station and the design point, into a local pair. Its
                // x decides fore or back and its y decides right or left. Without a total station
                // both moves are marked invalid.
                BasePoint basePoint3 = isTotalStation ?
                        Util.moveDistance(PointUtils.toBasePoint(totalStationCoordinate), pointElement, new BasePoint(x_value, y_value)) :
                        new BasePoint();
                // 计算前后左右
                if (isTotalStation) {
                    // A value of zero counts as fore here, and likewise as right for the y
                    // component below.
                    boolean isForward = basePoint3.getX() >= 0;
                    results.moveForeBack = new Result.Move<>(
                            isForward ? MoveForeBack.fore : MoveForeBack.back,
                            TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_fore()), getString(Rstring.move_back()), basePoint3.getX())
                    );
                    boolean isRight = basePoint3.getY() >= 0;
                    results.moveLeftRight = new Result.Move<>(
                            isRight ? MoveLeftRight.right : MoveLeftRight.left,
                            TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_right()), getString(Rstring.move_left()), basePoint3.getY())
                    );
                } else {
                    results.moveForeBack = new Result.Move<>(MoveForeBack.invalidate, TextFactory.distanceEmptyString(-1.0));
                    results.moveLeftRight = new Result.Move<>(MoveLeftRight.invalidate, TextFactory.distanceEmptyString(-1.0));
                }
                // 计算填挖高
                boolean isCut = z_value - bottomHeight >= 0;
                results.fillCut = new Result.Move<>(
                        isCut ? FillCut.cut : FillCut.fill,
                        TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.down()), getString(Rstring.up()), z_value - bottomHeight)
                );

                // In RTK mode the fill/cut difference is also posted on the EventBus as an
                // UpDownViewEvent, so subscribers get the same height difference.
                if (isRtk) EventBus.getDefault().post(new UpDownViewEvent(z_value - bottomHeight));

                // 计算到圆心远近
                double distance2Center = PointUtils.getDistance2D(new BasePoint(x_value, y_value), pointElement);
                double radius = Double.parseDouble(columnRadiusString);
                boolean isMoveTo = distance2Center - radius >= 0;
                results.columnRadius = new Result.ColumnRadiusResult(
                        isMoveTo ? MoveRadius.to : MoveRadius.away,
                        TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_to_circle_center()), getString(Rstring.move_away_circle_center()), distance2Center - radius)
                );

                // 计算k
                KDPointResult kdPointResult = re.XY2K(x_value, y_value, "90");
                // The measured point is projected perpendicular onto the alignment. On failure a
                // toast is shown and the partial result is returned without chart data or k/d
                // moves.
                if (!kdPointResult.validate()) {
                    ToastUtils.showShort(Rstring.xy2k_fail());
                    return results;
                }
                KDPoint kdPoint = kdPointResult.kdPoint();
                // The measured point is plotted at its own perpendicular offset and at the
                // measured height z.
                actualMeasurementCrossSectionPointData = ChartUtil.getOnePointData(
                        kdPoint.getD(),
                        z_value,
                        getString(Rstring.measured_point()),
                        onePointColor,
                        ValueShape.DIAMOND);
                // 计算左右k
                double differenceValue = kdPoint.getK() - k;// 实测值与设计值差值
                // A measured station at or beyond the design station maps to MoveK.small, and the
                // label is picked by sign. Example: measured 1250.35 against design 1250.00 gives
                // 0.35.
                boolean isSmall = differenceValue >= 0;
                results.moveK = new Result.Move<>(
                        isSmall ? MoveK.small : MoveK.big,
                        TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_k_smaller()), getString(Rstring.move_k_bigger()), differenceValue)
                );
                // 计算左右d
                double differenceValue2 = kdPoint.getD() - designD;//实测值与设计值差值
                // A strictly positive offset difference, where the measured D is greater than the
                // design D, maps to MoveLeftRight.left; zero or negative maps to right.
                boolean isLeft = differenceValue2 > 0;
                results.moveLeftRightD = new Result.Move<>(
                        isLeft ? MoveLeftRight.left : MoveLeftRight.right,
                        TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_d_left()), getString(Rstring.move_d_right()), differenceValue2)
                );
            }

            // Chart series are added in this order: an optional thickness-adjusted section (the
            // main-plate version in main-plate mode), the plain section, the design point, then
            // the measured point if there is one.
            int curveColor = isThemeDark ? Color.WHITE : Color.BLACK;
            if (isCalByMainPlate && thickness != 0)// 有主板属性且有板厚
                crossSectionDatas.add(RoadEditorHelloChartUtils.getMainPlateSectionChartData(re, k, thickness, curveColor));
            else if (thickness != 0)// 有板厚
                crossSectionDatas.add(RoadEditorHelloChartUtils.getCrossSectionChartData(re, k, thickness, curveColor));
            crossSectionDatas.add(RoadEditorHelloChartUtils.getCrossSectionChartData(re, k, curveColor));
            crossSectionDatas.add(designCrossSectionPointData);
            if (actualMeasurementCrossSectionPointData != null) {
                crossSectionDatas.add(actualMeasurementCrossSectionPointData);
            }
            // The list is replaced only on a complete run; early returns leave the initial empty
            // list in place.
            results.lineChartDataArrayList = crossSectionDatas;
        }

        return results;
    }

    /**
     * Validates the horizontal alignment and every per-field input, returning the first error
     * message or an empty string. It returns empty at once when the shared k check fails, so that
     * message is reported only once. A k outside the alignment only sets an orange warning on
     * kParameter and is not an error; a k inside the range gets a null message with the red color.
     * Fields that are blank pass with a zero ParameterResult, or 90 for the angle.
     */
    private String checkHorEnable(IRoadEditor roadEditor, IRoad road, Parameters params, Result results) {
        String horAndVerErrorString = checkHorAndVerEnable(road, params, results);
        if (!("".equals(horAndVerErrorString))) {
            return "";
        }
        String errorString = "";

        // JD mode needs at least two intersection elements, and the first one must be a begin
        // point.
        if (road.isUseJD()) {
            if (road.getJdHorList().size() < 2) {
                errorString = getString(Rstring.jd_list_can_not_less_two_element());
                return errorString;
            }
            if (!road.getJdHorList().get(0).isBeginPoint()) {
                errorString = getString(Rstring.jd_list_must_begin_with_begin_point());
                return errorString;
            }
            if (road.getJdHorList().get(0).isBeginPoint()) {
                JDBeginPoint beginPoint = JDBeginPoint.dynamic_cast(road.getJdHorList().get(0));
                // k is compared in continuous chainage against the begin point and, if the list
                // ends with an end point, against that end point's K as well.
                double k = roadEditor.displayKInMetre2ContinueKInMetre(params.met_k);
                if (k < beginPoint.getK()) {
                    results.kParameter = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
                } else if (road.getJdHorList().get(road.getJdHorList().size() - 1).isEndPoint()) {
                    JDEndPoint endPoint = JDEndPoint.dynamic_cast(road.getJdHorList().get(road.getJdHorList().size() - 1));
                    if (k > endPoint.getK()) {
                        results.kParameter = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
                    } else {
                        results.kParameter = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
                    }
                } else {
                    results.kParameter = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
                }
            }
        } else {
            // XY mode only needs a non-empty element list; k is compared with the first element's
            // start and the last element's end.
            if (road.getHorList().isEmpty()) {
                errorString = getString(Rstring.hor_list_can_not_be_empty());
                return errorString;
            } else if (roadEditor.displayKInMetre2ContinueKInMetre(params.met_k) < road.getHorList().get(0).getStartPoint().getK()) {
                results.kParameter = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
            } else if (roadEditor.displayKInMetre2ContinueKInMetre(params.met_k) > road.getHorList().get(road.getHorList().size() - 1).getEndPoint().getK()) {
                results.kParameter = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
            } else {
                results.kParameter = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
            }
        }

        // 是否在短链中
        double kInMetre = Double.parseDouble(params.met_k);
        for (int i = 0; i < road.getBreakChainList().size(); i++) {
            BreakChain breakChain = road.getBreakChainList().get(i);
            if (kInMetre > breakChain.getBeforeK() && kInMetre < breakChain.getAfterK()) {
                results.kParameter = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()));
                errorString = getString(Rstring.k_is_in_short_break_chain_illegal());
                return errorString;
            }
        }

        // For a manual staking offset, blank means zero and a bare sign, a dot or a sign with a
        // dot is rejected. Any other text is not parsed here.
        if (params.middleStakingOffset.isManual) {// 使用自输中桩偏距时
            String customOffset = params.middleStakingOffset.customOffset;
            if ("".equals(customOffset.trim()))
                results.middleStakingOffsetParameter = new ParameterResult(TextFactory.fixedZeroString());
            else if (
                    "-".equals(customOffset.trim()) ||
                            "-.".equals(customOffset.trim()) ||
                            ".".equals(customOffset.trim()) ||
                            "+.".equals(customOffset.trim()) ||
                            "+".equals(customOffset.trim())
            ) {
                results.middleStakingOffsetParameter = new ParameterResult(getString(Rstring.input_illegal()));
                errorString = getString(Rstring.input_illegal());
                return errorString;
            }
        }

        // The same rule applies to the middle-line offset when it is typed (type 0); a computed
        // offset is not checked.
        if (params.middleLineOffset.type == 0) {// 使用自输值时
            String middleLineOffset = params.middleLineOffset.offset;
            if ("".equals(middleLineOffset.trim()))
                results.middleLineOffsetParameter = new ParameterResult(TextFactory.fixedZeroString());
            else if (
                    "-".equals(middleLineOffset.trim()) ||
                            "-.".equals(middleLineOffset.trim()) ||
                            ".".equals(middleLineOffset.trim()) ||
                            "+.".equals(middleLineOffset.trim()) ||
                            "+".equals(middleLineOffset.trim())
            ) {
                results.middleLineOffsetParameter = new ParameterResult(getString(Rstring.input_illegal()));
                errorString = getString(Rstring.input_illegal());
                return errorString;
            }
        }
        // A blank included angle defaults to 90 and a value of 360 or more is rejected; this check
        // parses the raw text with Double.parseDouble.
        if ("".equals(params.includeAngle.trim())) {
            results.includeAngleParameter = new ParameterResult(TextFactory.fixedIntString(90));
        } else if (Double.parseDouble(params.includeAngle) >= 360.0) {
            results.includeAngleParameter = new ParameterResult(getString(Rstring.included_angle_must_smaller_than_360()));
            errorString = getString(Rstring.included_angle_must_smaller_than_360());
            return errorString;
        }
        // Thickness, and the column radius after it, follow the same rule: blank means zero and a
        // bare sign or dot is illegal.
        if ("".equals(params.thickness.trim())) {
            results.thicknessParameter = new ParameterResult(TextFactory.fixedZeroString());
        } else if (
                "-".equals(params.thickness.trim()) ||
                        "-.".equals(params.thickness.trim()) ||
                        ".".equals(params.thickness.trim()) ||
                        "+.".equals(params.thickness.trim()) ||
                        "+".equals(params.thickness.trim())
        ) {
            results.thicknessParameter = new ParameterResult(getString(Rstring.input_illegal()));
            errorString = getString(Rstring.input_illegal());
            return errorString;
        }
        if ("".equals(params.columnRadius.trim())) {
            results.columnRadiusParameter = new ParameterResult(TextFactory.fixedZeroString());
        } else if (
                "-".equals(params.columnRadius.trim()) ||
                        "-.".equals(params.columnRadius.trim()) ||
                        ".".equals(params.columnRadius.trim()) ||
                        "+.".equals(params.columnRadius.trim()) ||
                        "+".equals(params.columnRadius.trim())
        ) {
            results.columnRadiusParameter = new ParameterResult(getString(Rstring.input_illegal()));
            errorString = getString(Rstring.input_illegal());
            return errorString;
        }
        // With x and y both blank, only z is checked and a blank z is left alone. Otherwise x, y
        // and z are each checked, and any blank one gets a zero default.
        if ("".equals(params.x.trim()) && "".equals(params.y.trim())) {
            if (!"".equals(params.z.trim())) {
                if (
                        "-".equals(params.z.trim()) ||
                                "-.".equals(params.z.trim()) ||
                                ".".equals(params.z.trim()) ||
                                "+.".equals(params.z.trim()) ||
                                "+".equals(params.z.trim())
                ) {
                    results.zParameter = new ParameterResult(getString(Rstring.input_illegal()));
                    errorString = getString(Rstring.input_illegal());
                    return errorString;
                }
            }
        } else {
            if (
                    "-".equals(params.x.trim()) ||
                            "-.".equals(params.x.trim()) ||
                            ".".equals(params.x.trim()) ||
                            "+.".equals(params.x.trim()) ||
                            "+".equals(params.x.trim())
            ) {
                results.xParameter = new ParameterResult(getString(Rstring.input_illegal()));
                errorString = getString(Rstring.input_illegal());
                return errorString;
            } else if ("".equals(params.x.trim())) {
                results.xParameter = new ParameterResult(TextFactory.fixedZeroString());
            }
            if (
                    "-".equals(params.y.trim()) ||
                            "-.".equals(params.y.trim()) ||
                            ".".equals(params.y.trim()) ||
                            "+.".equals(params.y.trim()) ||
                            "+".equals(params.y.trim())
            ) {
                results.yParameter = new ParameterResult(getString(Rstring.input_illegal()));
                errorString = getString(Rstring.input_illegal());
                return errorString;
            } else if ("".equals(params.y.trim())) {
                results.yParameter = new ParameterResult(TextFactory.fixedZeroString());
            }
            if (
                    "-".equals(params.z.trim()) ||
                            "-.".equals(params.z.trim()) ||
                            ".".equals(params.z.trim()) ||
                            "+.".equals(params.z.trim()) ||
                            "+".equals(params.z.trim())
            ) {
                results.zParameter = new ParameterResult(getString(Rstring.input_illegal()));
                errorString = getString(Rstring.input_illegal());
                return errorString;
            } else if ("".equals(params.z.trim())) {
                results.zParameter = new ParameterResult(TextFactory.fixedZeroString());
            }
        }
        return errorString;
    }

    /**
     * The vertical profile needs a list of at least two elements whose first element is a begin
     * point. Returns empty when the shared k check fails, so its message is not repeated.
     */
    private String checkVerEnable(IRoad road, Parameters params, Result results) {
        String errorString = "";
        String horAndVerErrorString = checkHorAndVerEnable(road, params, results);
        if (!("".equals(horAndVerErrorString))) {
            return "";
        }
        if (road.getVerList().isEmpty()) {
            errorString = getString(Rstring.ver_list_can_not_empty());
            return errorString;
        }
        if (road.getVerList().size() < 2) {
            errorString = getString(Rstring.ver_list_can_not_less_two_element());
            return errorString;
        }
        if (!road.getVerList().get(0).isBeginPoint()) {
            errorString = getString(Rstring.ver_list_must_begin_with_begin_point());
            return errorString;
        }
        return errorString;
    }

    /**
     * Shared k check used by calculate and by both other checks. A blank k, a bare sign, a dot, a
     * sign with a dot, or a k strictly inside any break chain each set kParameter with a message
     * and return that message; otherwise it returns empty. Example: with a chain from 1000 to
     * 1020, k 1010 fails while 1000 and 1020 pass.
     */
    private String checkHorAndVerEnable(IRoad road, Parameters params, Result results) {
        if ("".equals(params.met_k.trim())) {
            results.kParameter = new ParameterResultWithErrorColor(getString(Rstring.k_can_not_be_empty()));
            return getString(Rstring.k_can_not_be_empty());
        }

        if ("-".equals(params.met_k.trim()) ||
                "-.".equals(params.met_k.trim()) ||
                ".".equals(params.met_k.trim()) ||
                "+.".equals(params.met_k.trim()) ||
                "+".equals(params.met_k.trim())
        ) {
            results.kParameter = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
            return getString(Rstring.input_illegal());
        }

        // 是否在短链中
        double kInMetre = Double.parseDouble(params.met_k);
        for (int i = 0; i < road.getBreakChainList().size(); i++) {
            BreakChain breakChain = road.getBreakChainList().get(i);
            if (kInMetre > breakChain.getBeforeK() && kInMetre < breakChain.getAfterK()) {
                results.kParameter = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()));
                return getString(Rstring.k_is_in_short_break_chain_illegal());
            }
        }

        return "";
    }

    /**
     * Static lookup of the element kind at continuous k, used for display. XY mode returns the
     * type of the first element whose start-to-end range contains k, mapping codes 0 to 4 and any
     * other code to None. JD mode walks the elements in order and returns at the first boundary
     * key that k does not exceed. A failed cast, a begin point beyond k, or an end point before k
     * stops the walk with None, as does a k past every key.
     */
    public static Result.MatchedHorElementType calMatchedHorElementType(IRoad road, double k) {
        final boolean isXY = road.isXyHor();
        if (isXY) {
            XYCurveElementArray arr = road.getHorList();// 平面曲线元素数组
            for (int i = 0; i < arr.size(); i++) {
                XYCurveElement xyHor = arr.get(i);
                if (xyHor.getStartPoint().getK() <= k && k <= xyHor.getEndPoint().getK()) {
                    switch (xyHor.getType()) {
                        case 0:
                            return Result.MatchedHorElementType.xyLine;
                        case 1:
                            return Result.MatchedHorElementType.xyIn;
                        case 2:
                            return Result.MatchedHorElementType.xyCircle;
                        case 3:
                            return Result.MatchedHorElementType.xyOut;
                        case 4:
                            return Result.MatchedHorElementType.xyOvate;
                        default:
                            return Result.MatchedHorElementType.None;
                    }
                }
            }
        } else {
            JDElementArray arr = road.getJdHorList();// 平面交点元素数组
            for (int i = 0; i < arr.size(); i++) {
                JDElement jdElement = arr.get(i);
                // A begin point whose K is greater than k means k lies before the alignment.
                if (jdElement.isBeginPoint()) {
                    JDBeginPoint beginPoint = JDBeginPoint.dynamic_cast(jdElement);
                    if (beginPoint == null || beginPoint.getK() > k) break;
                } else if (jdElement.isEndPoint()) {
                    JDEndPoint endPoint = JDEndPoint.dynamic_cast(jdElement);
                    if (endPoint == null || endPoint.getK() < k) break;
                    if (k <= endPoint.getK()) return Result.MatchedHorElementType.jdLine;
                } else if (jdElement.isFoldPoint()) {
                    JDFoldPoint jdFoldPoint = JDFoldPoint.dynamic_cast(jdElement);
                    if (jdFoldPoint == null) break;
                    if (k <= jdFoldPoint.getK()) return Result.MatchedHorElementType.jdLine;
                } else if (jdElement.isXJDCurveElement()) {
                    // For curve elements the keys are checked in chainage order: up to ZH is the
                    // straight before the curve, then transition up to HY, circular up to YH, and
                    // transition up to HZ; a k past HZ moves on to the next element. Example: with
                    // ZH 100, HY 140, YH 200 and HZ 240, a k of 150 gives jdCircle.
                    XJDCurveElement xJDCurveElement = XJDCurveElement.dynamic_cast(jdElement);
                    if (xJDCurveElement == null) break;
                    if (k <= xJDCurveElement.getZHK()) return Result.MatchedHorElementType.jdLine;
                    if (k <= xJDCurveElement.getHYK()) return Result.MatchedHorElementType.jdCurve;
                    if (k <= xJDCurveElement.getYHK()) return Result.MatchedHorElementType.jdCircle;
                    if (k <= xJDCurveElement.getHZK()) return Result.MatchedHorElementType.jdCurve;
                } else if (jdElement.isCurveElement()) {
                    JDCurveElement jdCurveElement = JDCurveElement.dynamic_cast(jdElement);
                    if (jdCurveElement == null) break;
                    if (k <= jdCurveElement.getZHK()) return Result.MatchedHorElementType.jdLine;
                    if (k <= jdCurveElement.getHYK()) return Result.MatchedHorElementType.jdCurve;
                    if (k <= jdCurveElement.getYHK()) return Result.MatchedHorElementType.jdCircle;
                    if (k <= jdCurveElement.getHZK()) return Result.MatchedHorElementType.jdCurve;
                } else if (jdElement.isFiveCurveElement()) {
                    // The five-key element has two circular arcs with a transition between them,
                    // so it checks two HY/YH pairs before HZ.
                    JDFiveCurveElement jdFiveCurveElement = JDFiveCurveElement.dynamic_cast(jdElement);
                    if (jdFiveCurveElement == null) break;
                    if (k <= jdFiveCurveElement.getZHK()) return Result.MatchedHorElementType.jdLine;
                    if (k <= jdFiveCurveElement.getHYK1()) return Result.MatchedHorElementType.jdCurve;
                    if (k <= jdFiveCurveElement.getYHK1()) return Result.MatchedHorElementType.jdCircle;
                    if (k <= jdFiveCurveElement.getHYK2()) return Result.MatchedHorElementType.jdCurve;
                    if (k <= jdFiveCurveElement.getYHK2()) return Result.MatchedHorElementType.jdCircle;
                    if (k <= jdFiveCurveElement.getHZK()) return Result.MatchedHorElementType.jdCurve;
                }
            }
        }
        return Result.MatchedHorElementType.None;
    }

    /////////////////////////////////////////////////////////////////////////
    // classes

    @Keep
    public static class Configs {
        /**
         * When true, station angle and distance are computed from totalStationCoordinate and
         * totalStationAngleDifference, and the fore/back and left/right moves are filled.
         */
        public final boolean isTotalStation;
        /**
         * When true, the fill/cut difference is also posted as an UpDownViewEvent.
         */
        public final boolean isRtk;
        /**
         * Added to the station-to-point direction before that direction is formatted as an angle.
         */
        public final double totalStationAngleDifference;
        public final Coordinate totalStationCoordinate;
        /**
         * Digit setting passed to every distance and slope formatter in the calculation.
         */
        public final int notNumber;
        /**
         * Digit setting passed to the angle formatter for the tangent angle and the station angle.
         */
        public final int angleNotNumber;
        /**
         * Main-plate mode for the height, plate and chart steps; it takes effect only with a
         * non-zero thickness.
         */
        public final boolean isCalByMainPlate;
        /**
         * Picks white or black for the cross-section curves.
         */
        public final boolean isThemeDark;
        /**
         * Color used for both single-point chart series, the design point and the measured point.
         */
        public final int onePointColor;

        /**
         * The argument order differs from the field order: the angle difference and the coordinate
         * come before isRtk.
         */
        public Configs(
                boolean isTotalStation,
                double totalStationAngleDifference,
                Coordinate totalStationCoordinate,
                boolean isRtk,
                int notNumber,
                int angleNotNumber,
                boolean isCalByMainPlate,
                boolean isThemeDark,
                int onePointColor
        ) {
            this.isTotalStation = isTotalStation;
            this.totalStationAngleDifference = totalStationAngleDifference;
            this.totalStationCoordinate = totalStationCoordinate;
            this.isRtk = isRtk;
            this.notNumber = notNumber;
            this.angleNotNumber = angleNotNumber;
            this.isCalByMainPlate = isCalByMainPlate;
            this.isThemeDark = isThemeDark;
            this.onePointColor = onePointColor;
        }

    }

    @Keep
    public static class Parameters {
        /**
         * Raw typed chainage in display form. It is parsed directly for the break-chain checks and
         * converted to continuous chainage for everything else.
         */
        public final String met_k;
        /**
         * Never null after construction: a null argument is replaced by
         * MiddleStakingOffset.useMiddleOffset(), and a null middleLineOffset by
         * MiddleLineOffset.useMiddleLineOffset().
         */
        public final MiddleStakingOffset middleStakingOffset;
        public final MiddleLineOffset middleLineOffset;
        /**
         * Raw strings from the input fields; blank values are allowed and get defaults during
         * validation.
         */
        public final String includeAngle;
        public final String thickness;
        public final String x;
        public final String y;
        public final String z;
        public final String columnRadius;

        public Parameters(
                String k,
                MiddleStakingOffset middleStakingOffset,
                MiddleLineOffset middleLineOffset,
                String includeAngle,
                String thickness,
                String x,
                String y,
                String z,
                String columnRadius
        ) {
            met_k = k;
            this.middleStakingOffset = middleStakingOffset == null ? MiddleStakingOffset.useMiddleOffset() : middleStakingOffset;
            this.middleLineOffset = middleLineOffset == null ? MiddleLineOffset.useMiddleLineOffset() : middleLineOffset;
            this.includeAngle = includeAngle;
            this.thickness = thickness;
            this.x = x;
            this.y = y;
            this.z = z;
            this.columnRadius = columnRadius;
        }
    }

    /**
     * Mutable output filled step by step. Any field can be null when a run stops early, except the
     * chart list and matchedHorElementType, which have defaults.
     */
    @Keep
    public static class Result {
        /**
         * Direction to move relative to the column center, together with the formatted distance.
         */
        @Keep
        public static class ColumnRadiusResult {
            public final MoveRadius moveRadius;
            public final IText value;

            public ColumnRadiusResult(MoveRadius moveRadius, IText value) {
                this.moveRadius = moveRadius;
                this.value = value;
            }
        }

        /**
         * Generic pair of a direction enum and its formatted distance, used for the fore/back,
         * left/right, fill/cut, k and d moves.
         */
        @Keep
        public static class Move<T> {
            public final T move;
            public final IText value;

            public Move(T move, IText value) {
                this.move = move;
                this.value = value;
            }
        }

        /**
         * Formatted design point coordinates and the direction angle at that point, as returned by
         * the projection.
         */
        @Keep
        public static class DesignXYAngle {
            public final IText x;
            public final IText y;
            public final IText tangentAngle;

            public DesignXYAngle(
                    IText x,
                    IText y,
                    IText tangentAngle
            ) {
                this.x = x;
                this.y = y;
                this.tangentAngle = tangentAngle;
            }
        }

        /**
         * outOfPlate is true only in the finite-difference cases, where plateWiden holds the
         * distance beyond the plate edge rather than a plate's own widening.
         */
        @Keep
        public static class BelongPlate {
            public final boolean outOfPlate;
            public final String plateName;
            public final IText plateSlope;
            public final IText plateWiden;

            public BelongPlate(
                    boolean outOfPlate,
                    String plateName,
                    IText plateSlope,
                    IText plateWiden
            ) {
                this.outOfPlate = outOfPlate;
                this.plateName = plateName;
                this.plateSlope = plateSlope;
                this.plateWiden = plateWiden;
            }
        }

        /**
         * success is false when no total station is used, and angle and distance are then empty
         * placeholders.
         */
        @Keep
        public static class StationAngleAndDistance {
            public final boolean success;
            public final IText angle;
            public final IText distance;

            public StationAngleAndDistance(boolean success, IText angle, IText distance) {
                this.success = success;
                this.angle = angle;
                this.distance = distance;
            }
        }

        public List<LineChartData> lineChartDataArrayList = new ArrayList<>();
        public MatchedHorElementType matchedHorElementType = MatchedHorElementType.None;
        /**
         * Per-input feedback written by the check methods and, for the offsets, by the calculation
         * itself.
         */
        public ParameterResultWithErrorColor kParameter;
        public ParameterResult middleStakingOffsetParameter;
        public ParameterResult middleLineOffsetParameter;
        public ParameterResult includeAngleParameter;
        public ParameterResult thicknessParameter;
        public ParameterResult xParameter;
        public ParameterResult yParameter;
        public ParameterResult zParameter;
        public ParameterResult columnRadiusParameter;
        public ColumnRadiusResult columnRadius;
        // 数值
        public IText designHeight;
        public DesignXYAngle designXYAngle;
        public BelongPlate belongPlate;
        public IText longitudinalSlope;
        public StationAngleAndDistance stationAngleAndDistance;
        /**
         * Formatted bottom height at the point; the fill/cut values compare z with the same height
         * before formatting.
         */
        public IText bottom;
        public Move<MoveForeBack> moveForeBack;
        public Move<MoveLeftRight> moveLeftRight;
        public Move<FillCut> fillCut;
        public Move<MoveK> moveK;
        public Move<MoveLeftRight> moveLeftRightD;
        // 控制
        public boolean resetUI;

        /**
         * Labels are fetched from the app resources once, when the enum class is initialized, so
         * each constant holds a fixed string. The XY and JD line and circle constants share labels
         * but remain distinct values.
         */
        public enum MatchedHorElementType {
            xyLine(Utils.getApp().getString(Rstring.line_curve())), xyIn(Utils.getApp().getString(Rstring.in_trans_curve())), xyCircle(Utils.getApp().getString(Rstring.circle_curve())), xyOut(Utils.getApp().getString(Rstring.out_trans_curve())), xyOvate(Utils.getApp().getString(Rstring.ovate_curve())), jdLine(Utils.getApp().getString(Rstring.line_curve())), jdCurve(Utils.getApp().getString(Rstring.curve())), jdCircle(Utils.getApp().getString(Rstring.circle_curve())), None(Utils.getApp().getString(Rstring.none()));

            public final String string;

            MatchedHorElementType(String string) {
                this.string = string;
            }
        }
    }

    /**
     * 批量K
     */
    @Keep
    public static class BatchCalculationParameter {
        /**
         * One batch row: the display chainage, the staking and middle-line offsets already
         * computed at that station, and the shared angle and thickness strings.
         */
        public final String displayK;
        public final double middleOffset;
        public final double middleLineOffset;
        public final String includeAngle;
        public final String thickness;

        public BatchCalculationParameter(String displayK, double middleOffset, double middleLineOffset, String includeAngle, String thickness) {
            this.displayK = displayK;
            this.middleOffset = middleOffset;
            this.middleLineOffset = middleLineOffset;
            this.includeAngle = includeAngle;
            this.thickness = thickness;
        }
    }

    /**
     * Builds rows from start to end in steps of kOffset, in continuous chainage, and converts each
     * station back to display form. The do-while always emits the start, even when the start lies
     * past the end. If the last step does not land within 0.0001 of the end, one extra row at the
     * end is appended. Example: start 0, end 25 and step 10 give 0, 10, 20 and then 25; an end of
     * 20 gives 0, 10 and 20 only.
     */
    public static List<BatchCalculationParameter> batchCalculationParameters(
            IRoadEditor roadEditor,
            String fixedFormatStartK,
            String fixedFormatEndK,
            double kOffset,
            MiddleStakingOffset middleStakingOffset,
            MiddleLineOffset middleLineOffset,
            String thickness,
            String angle
    ) {
        List<BatchCalculationParameter> batchCalculationParameters = new ArrayList<>();
        double originalStartK = roadEditor.displayKInMetre2ContinueKInMetre(fixedFormatStartK);
        double originalEndK = roadEditor.displayKInMetre2ContinueKInMetre(fixedFormatEndK);
        double k = originalStartK;
        double lastKSmallerThanEndK = originalStartK;
        do {
            BatchCalculationParameter batchCalculationParameter = new BatchCalculationParameter(
                    roadEditor.continueKInMetre2DisplayKInMetre(k),
                    middleStakingOffset.getD(roadEditor.getRoad(), k),
                    middleLineOffset.getOffset(roadEditor, k),
                    angle,
                    thickness
            );
            batchCalculationParameters.add(batchCalculationParameter);
            k += kOffset;
            // Keeps the last stepped station that did not exceed the end.
            lastKSmallerThanEndK = k <= originalEndK ? k : lastKSmallerThanEndK;
        } while (k <= originalEndK);
        // The tolerance comparison avoids a duplicate end row caused by floating-point drift. When
        // the start lies past the end, the last value stays at the start, so the end row is still
        // added.
        if (!CUtil.isEqual(lastKSmallerThanEndK, originalEndK, 0.0001)) {
            BatchCalculationParameter batchCalculationParameter = new BatchCalculationParameter(
                    roadEditor.continueKInMetre2DisplayKInMetre(originalEndK),
                    middleStakingOffset.getD(roadEditor.getRoad(), originalEndK),
                    middleLineOffset.getOffset(roadEditor, originalEndK),
                    angle,
                    thickness
            );
            batchCalculationParameters.add(batchCalculationParameter);
        }
        return batchCalculationParameters;
    }
}
