/*
 * Fits a circle, and with five or more points an ellipse, to measured points held in
 * CircleFittingBean entries, and reports the center, radius, diameter, axes, ovality and the
 * center's chainage and offsets against the road design. calculate wraps the work in the
 * enterLogic/quitLogic guard from BaseLogic and hands off to actualCalculate. actualCalculate
 * takes one of two paths depending on Parameter.isCrossSectionFitting. The cross-section path
 * projects points onto the road alignment, then through horKH2VerHD onto a temporary road built
 * from the vertical profile; it fits in that frame and maps the center back with verRoadKD2HorHK.
 * The spatial path shifts the points by their centroid, rotates them into a fitted plane, fits in
 * 2D and reverses each transform for the center. Both paths write radial and normal deviations
 * into the caller's beans and describe the outcome in a Result.
 */
package com.solravo.logic;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResultEx;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.verticalcurve.VerticalCircleElement;
import cn.fenralio.surveyor.model.verticalcurve.VerticalElement;
import cn.fenralio.surveyor.model.verticalcurve.VerticalElementArray;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.coordlib.fitting.Centroid;
import com.solravo.coordlib.fitting.FitCircle;
import com.solravo.coordlib.fitting.FitEllipse;
import com.solravo.coordlib.fitting.FitPlane;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.coordlib.util.CoorConverter;
import com.solravo.coordlib.util.CoordUtil;
import com.solravo.logic.bean.CircleFittingBean;
import com.solravo.logic.bean.EmptyAbleDoubleValue;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own: the state for a run lives in the Parameter beans and in the Result
 * that actualCalculate builds, plus the enter/quit guard inherited from BaseLogic.
 */
@Keep
public final class SubwayCircleFittingLogic extends BaseLogic {

    /**
     * The context provider goes only to BaseLogic; this class reaches it only through inherited
     * calls such as getString.
     */
    public SubwayCircleFittingLogic(IProvider<Context> context) {
        super(context);
    }

    /**
     * Runs the fit synchronously, so it is marked for a worker thread. Returns null without
     * computing anything when enterLogic refuses entry, so callers must null-check before reading
     * the flags. Otherwise quitLogic follows the computation. The fitting work in actualCalculate
     * catches Exception, so fitting failures come back as a Result with success false instead of
     * skipping quitLogic.
     */
    @WorkerThread
    public Result calculate(final IRoadEditor re, final Configs configs, final Parameter parameters) {
        if (!enterLogic()) {
            return null;
        }

        Result result = actualCalculate(re, configs, parameters);

        quitLogic();

        return result;
    }

    /**
     * 断面拟合时，水平曲线转竖曲线
     */
    @WorkerThread
    private List<Coordinate> horKH2VerHD(final IRoadEditor re, final List<Coordinate> hkList) {
        // With fewer than two vertical elements there is no profile: the offset from it is the
        // negated height, as from the profile road below, and K is passed through.
        if (re.getRoad().getVerList().size() < 2) {
            List<Coordinate> flat = new ArrayList<>();
            for (Coordinate hk : hkList) {
                flat.add(new Coordinate(-hk.getX(), hk.getY()));
            }
            return flat;
        }

        // Otherwise the vertical profile is rebuilt as a plan-style JD road. The first element
        // becomes the begin point. Circle elements become curves that keep their vertical radius,
        // and fold and end points carry over. Curve, fold and end points receive the slope change
        // point's height followed by its K, the same order in which the measured (height, K) pairs
        // are later passed to XY2K. Elements after the first that are neither circle, fold nor end
        // point add nothing.
        final Road tempRoad = new Road("temp");
        tempRoad.setHorType(Road.ROAD_TYPE_JD);

        VerticalElementArray verticalElementArray = re.getRoad().getVerList();

        if (null == verticalElementArray || verticalElementArray.isEmpty()) {
            return null;
        }

        final int size = verticalElementArray.size();

        for (int i = 0; i < size; i++) {
            VerticalElement ve = verticalElementArray.get(i);

            if (i == 0) {
                tempRoad.getJdHorList().addBeginPoint(ve.getSlopeChangePoint().getK(), ve.getSlopeChangePoint().getHeight(), ve.getSlopeChangePoint().getK());

            } else {
                if (ve.isCircleElement()) {
                    tempRoad.getJdHorList().addCurveElement("tempJD",
                            (ve.getSlopeChangePoint().getHeight()),
                            ve.getSlopeChangePoint().getK(),
                            0, 0, 0, 0,
                            VerticalCircleElement.dynamic_cast(ve).getR());
                } else if (ve.isFoldPoint()) {
                    tempRoad.getJdHorList().addFoldPoint("tempFold", (ve.getSlopeChangePoint().getHeight()), ve.getSlopeChangePoint().getK());
                } else if (ve.isEndPoint()) {
                    tempRoad.getJdHorList().addEndPoint((ve.getSlopeChangePoint().getHeight()), ve.getSlopeChangePoint().getK());
                }
            }
        }

        // check_Cal4JD runs on the fresh editor before any projection query, the same order
        // verRoadKD2HorHK uses on its own copy of this road.
        final RoadEditor tempEditor = new RoadEditor(tempRoad);
        tempEditor.check_Cal4JD();

        List<Coordinate> result = new ArrayList<>();
        for (int i = 0; i < hkList.size(); i++) {
            Coordinate hk = hkList.get(i);
            // Each (height, K) pair is projected onto the profile road, with the same "90"
            // argument used for the main road in actualCalculate. A single failed projection
            // aborts the whole list, so the caller gets either one (offset D, profile K) per input
            // in input order, or null.
            KDPointResult kdPointResult = tempEditor.XY2K(hk.getX(), hk.getY(), "90");
            if (!kdPointResult.validate()) {
                // Once created, the temporary editor and road are deleted before either return
                // that follows.
                tempEditor.delete();
                tempRoad.delete();
                return null;
            } else {
                result.add(new Coordinate(kdPointResult.kdPoint().getD(), kdPointResult.kdPoint().getK()));
            }
        }

        tempEditor.delete();
        tempRoad.delete();
        return result;
    }

    /**
     * 水平曲线根据k计算XY
     * 水平曲线根据高程和k转中心XY
     */
    @WorkerThread
    private Coordinate verRoadKD2HorHK(final IRoadEditor re, final double verSlopeK, final double verSlopeD) {
        // Mirrors the flat case in horKH2VerHD: there a height h became offset -h, so here offset
        // D becomes height -D and K passes through. For example, D = -12.3 gives height 12.3.
        if (re.getRoad().getVerList().size() < 2) {
            return new Coordinate(-1.0 * verSlopeD, verSlopeK);
        }

        // Rebuilds the same profile road as horKH2VerHD, element by element, so K and D here are
        // in the frame that horKH2VerHD produced.
        final Road tempRoad = new Road("temp");
        tempRoad.setHorType(Road.ROAD_TYPE_JD);

        for (int i = 0; i < re.getRoad().getVerList().size(); i++) {
            VerticalElement ve = re.getRoad().getVerList().get(i);
            if (i == 0) {
                tempRoad.getJdHorList().addBeginPoint(ve.getSlopeChangePoint().getK(), ve.getSlopeChangePoint().getHeight(), ve.getSlopeChangePoint().getK());
            } else {
                if (ve.isCircleElement()) {
                    tempRoad.getJdHorList().addCurveElement("tempJD",
                            (ve.getSlopeChangePoint().getHeight()),
                            ve.getSlopeChangePoint().getK(),
                            0, 0, 0, 0,
                            VerticalCircleElement.dynamic_cast(ve).getR());
                } else if (ve.isFoldPoint()) {
                    tempRoad.getJdHorList().addFoldPoint("tempFold", (ve.getSlopeChangePoint().getHeight()), ve.getSlopeChangePoint().getK());
                } else if (ve.isEndPoint()) {
                    tempRoad.getJdHorList().addEndPoint((ve.getSlopeChangePoint().getHeight()), ve.getSlopeChangePoint().getK());
                }
            }
        }

        final RoadEditor tempEditor = new RoadEditor(tempRoad);
        tempEditor.check_Cal4JD();

        //设置法线方向
        double axisDir = Math.PI / 2.0;

        // Steps from chainage verSlopeK along the profile road by verSlopeD at π/2. This gives a
        // point whose X is a height and whose Y is a horizontal-road K, reversing the projection
        // in horKH2VerHD. Returns null when the point does not validate.
        PointElement pointElement = tempEditor.continueKInMetre2XY(verSlopeK, verSlopeD, axisDir);
        tempEditor.delete();
        tempRoad.delete();
        if (pointElement.validate()) {
            return new Coordinate(pointElement.getX(), pointElement.getY());
        }
        return null;
    }


    @WorkerThread
    private Result actualCalculate(final IRoadEditor re, final Configs configs, final Parameter parameters) {
        final Result result = new Result();

        // A missing list or one with fewer than four points is rejected before any fitting: reset
        // clears the beans and the UI is told to reset. For example, three measured points return
        // success false without touching the road.
        if (parameters.mMeasuredResultList == null || parameters.mMeasuredResultList.size() < 4) {
            ToastUtils.showLong(Rstring.cannot_calculate_when_points_less_than_4());
            reset(parameters.mMeasuredResultList);
            result.notifyDataSetChanged = true;
            result.resetUI = true;
            result.success = false;
            return result;
        }

        try {
            if (parameters.isCrossSectionFitting) {//断面拟合
                KDPointResultEx kdpResultHK; //kd

                // Rows are [plan offset D from the road, negated profile offset, profile K]. The
                // circle is fitted in the plane of the first two columns, and column 2 feeds the
                // normal deviation.
                final double[][] new2DPoints = new double[parameters.mMeasuredResultList.size()][3];
                double sumK = 0;

                List<Coordinate> hkList = new ArrayList<>();//横向投影的KH
                for (int i = 0; i < parameters.mMeasuredResultList.size(); i++) {
                    // Projects each measured point onto the horizontal alignment. Either a nonzero
                    // error code or an invalid result stops the whole fit, clears every bean and
                    // asks for a UI reset.
                    kdpResultHK = re.XY2KEx(parameters.mMeasuredResultList.get(i).getX(), parameters.mMeasuredResultList.get(i).getY(), "90");
                    if (kdpResultHK.getErrorCode() != 0) {
                        ToastUtils.showShort(Rstring.circle_fitting_failed());
                        result.resetUI = true;
                        result.notifyDataSetChanged = true;
                        result.success = false;
                        reset(parameters.mMeasuredResultList);
                        return result;
                    }
                    if (!kdpResultHK.validate()) {
                        ToastUtils.showShort(Rstring.circle_fitting_failed());
                        result.resetUI = true;
                        result.notifyDataSetChanged = true;
                        result.success = false;
                        reset(parameters.mMeasuredResultList);
                        return result;
                    }

                    new2DPoints[i][0] = kdpResultHK.kdPoint().getD();
                    // Stored as (height Z, horizontal K) so that horKH2VerHD can treat the pair as
                    // a plan point against the profile road.
                    hkList.add(new Coordinate(parameters.mMeasuredResultList.get(i).getZ(), kdpResultHK.kdPoint().getK()));
                }
                //以H为纵坐标，累距为横坐标
                List<Coordinate> verKdpResults = horKH2VerHD(re, hkList);
                // A null list, or one of a different length from the input, means a profile
                // projection failed, and rows of new2DPoints would otherwise be left at zero.
                if (null == verKdpResults || verKdpResults.size() != parameters.mMeasuredResultList.size()) {
                    ToastUtils.showShort(Rstring.circle_fitting_failed());
                    result.resetUI = true;
                    result.notifyDataSetChanged = true;
                    result.success = false;
                    reset(parameters.mMeasuredResultList);
                    return result;
                }

                for (int i = 0; i < verKdpResults.size(); i++) {
                    new2DPoints[i][1] = -1.0 * verKdpResults.get(i).getX();        ///这个是累距，公式里面是高程，所以取负值
                    new2DPoints[i][2] = verKdpResults.get(i).getY();
                    sumK += verKdpResults.get(i).getY();
                }

                // The mean profile K of all points serves both as the chainage of the fitted
                // center and as the reference for normal deviation. For example, K values 100.2,
                // 100.4, 100.0 and 100.2 sum to 400.8 and give 100.2, so the second point's normal
                // deviation is 0.2.
                double averageSlopeK = sumK / parameters.mMeasuredResultList.size();

                //计算圆心XY坐标，径向和法向误差，区间平均值(中值)
                double[] newCenterRadius = FitCircle.prattNewton(new2DPoints);
                // Index 0 is the center's D and index 1 its coordinate in the negated column-1
                // frame; index 2 is the radius. The spatial branch reads the result with the same
                // layout.
                final double slopeCenterD = newCenterRadius[0];
                final double slopeCenterVerHd = newCenterRadius[1];
                double slopeRadius = newCenterRadius[2];

                result.calculation_radius = TextFactory.distanceFormatDouble2String(slopeRadius, configs.notNumber);
                result.calculation_diameter = TextFactory.distanceFormatDouble2String(slopeRadius * 2f, configs.notNumber);

                Log.d("newCenterRadius", slopeCenterD + "，" + slopeCenterVerHd + "，" + slopeRadius);

                for (int i = 0; i < parameters.mMeasuredResultList.size(); i++) {
                    // Radial deviation is the point's distance from the fitted center minus the
                    // radius, so positive values lie outside the circle. For example, a point 2.70
                    // from the center with a 2.75 radius gives -0.05.
                    double d1 = CoordUtil.getDistance2D(new Coordinate(new2DPoints[i][0], new2DPoints[i][1]), new Coordinate(slopeCenterD, slopeCenterVerHd));

                    parameters.mMeasuredResultList.get(i).setNormalDeviation(new2DPoints[i][2] - averageSlopeK);
                    parameters.mMeasuredResultList.get(i).setRadialDeviation(d1 - slopeRadius);
                    parameters.mMeasuredResultList.get(i).setSuccess(true);
                }

                // The deviations are already in the beans here. Every later failure path calls
                // reset, which zeroes them again.
                result.notifyDataSetChanged = true;

                //圆心XY坐标高程和K由中心计算得出
                final Coordinate verSlopeCenter = verRoadKD2HorHK(re, averageSlopeK, -1.0 * slopeCenterVerHd);

                // Column 1 is negated back to a profile offset, and verRoadKD2HorHK turns (mean K,
                // that offset) into (height, horizontal K). A null result means the profile road
                // could not place the center.
                if (null == verSlopeCenter) {
                    ToastUtils.showShort(Rstring.circle_fitting_failed());
                    result.resetUI = true;
                    result.notifyDataSetChanged = true;
                    result.success = false;
                    reset(parameters.mMeasuredResultList);
                    return result;
                }

                final double centerHeight = verSlopeCenter.getX();
                final double centerHorK = verSlopeCenter.getY();

                //设置法线方向
                double slopeRadian = Math.PI / 2.0;
                // The plan X and Y come from stepping the center's horizontal K by the fitted D at
                // π/2 on the real road, the same call pattern used on the profile road.
                final PointElement centerHor = re.continueKInMetre2XY(centerHorK, slopeCenterD, slopeRadian);
                if (!centerHor.validate()) {
                    ToastUtils.showShort(Rstring.circle_fitting_failed());
                    result.resetUI = true;
                    result.notifyDataSetChanged = true;
                    result.success = false;
                    reset(parameters.mMeasuredResultList);
                    return result;
                }

                result.center_x = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(centerHor.getX(), configs.notNumber));
                result.center_y = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(centerHor.getY(), configs.notNumber));
                result.center_z = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(centerHeight, configs.notNumber));

                // All three design values are taken at the center's horizontal K, and they feed
                // the transverse and vertical diff fields below.
                double verDesignH = re.calVerDesignH(centerHorK);
                double middleOffset = re.calMiddleLineOffset(centerHorK);
                double centerDesignHd = re.getTcsCenterDesignHd(centerHorK);

                result.k = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(centerHorK, configs.notNumber));
                result.kStr = new EmptyAbleDoubleValue(TextFactory.distanceContinueKInMetre2KStringInUser(centerHorK, true, re));

                result.d = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(newCenterRadius[0], configs.notNumber));//横向D
                result.transverse_diff = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(slopeCenterD - middleOffset, configs.notNumber));//横向进退偏差= 横向D - 中线偏距
                // For example, a center height of 12.50 with a profile design height of 10.00 and
                // a getTcsCenterDesignHd of 2.45 gives a vertical diff of 0.05.
                result.vertical_diff = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(centerHeight - (verDesignH + centerDesignHd), configs.notNumber));//竖向偏差
                result.measured_center_offset = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(slopeCenterD, configs.notNumber));

                //长短轴
                if (new2DPoints.length >= 5) {
                    // The ellipse is fitted to the same rows as the circle. Its result is read as
                    // the center at indices 0 and 1, the semi-axes at 2 and 3 and the rotation at
                    // 4. Each axis is doubled to a full length for display.
                    double[] ellipse = FitEllipse.fit(new2DPoints);
                    Log.d("originalEllipseCenter", ellipse[0] + "," + ellipse[1]);
                    Log.d("ellipse-A-B-Rotate", ellipse[2] + "," + ellipse[3] + "," + ellipse[4]);

                    result.ellipse_major_axis = TextFactory.distanceFormatDouble2String(Math.max(ellipse[2], ellipse[3]) * 2, configs.notNumber);
                    result.ellipse_minor_axis = TextFactory.distanceFormatDouble2String(Math.min(ellipse[2], ellipse[3]) * 2, configs.notNumber);

                    // Ovality is the difference of the semi-axes over the circle radius, in per
                    // mille. For example, semi-axes 2.76 and 2.74 with radius 2.75 give 0.02 /
                    // 2.75 × 1000 ≈ 7.27, shown with one decimal as 7.3‰.
                    double ovality = Math.abs(ellipse[2] - ellipse[3]) / slopeRadius * 1000;
                    result.ellipse_ovality = TextFactory.distanceNewInstanceWithBuilder(ovality, value -> Util.formatDouble2String(value, 1) + "‰");
                    result.success = true;
                    return result;
                } else {
                    // With exactly four points, the circle and center fields stay filled, but the
                    // three ellipse fields show the fewer-than-five message and success is false.
                    result.ellipse_major_axis = TextFactory.fixedString(getString(Rstring.ellipse_fit_points_cannot_be_less_than_five()));
                    result.ellipse_minor_axis = TextFactory.fixedString(getString(Rstring.ellipse_fit_points_cannot_be_less_than_five()));
                    result.ellipse_ovality = TextFactory.fixedString(getString(Rstring.ellipse_fit_points_cannot_be_less_than_five()));
                    result.success = false;
                    return result;
                }
            } else {
                /* 坐标减中心值 */
                final double[][] measureArray = new double[parameters.mMeasuredResultList.size()][3];
                // Copies X, Y and Z of each bean into a plain array in list order, so that row i
                // always matches bean i when deviations are written back.
                for (int i = 0; i < parameters.mMeasuredResultList.size(); i++) {
                    measureArray[i][0] = parameters.mMeasuredResultList.get(i).getX();
                    measureArray[i][1] = parameters.mMeasuredResultList.get(i).getY();
                    measureArray[i][2] = parameters.mMeasuredResultList.get(i).getZ();
                }

                // Subtracting the centroid and adding 100 puts the centroid at (100, 100, 100).
                // For example, (500100.0, 3000200.0, 15.0) with centroid (500098.0, 3000199.0,
                // 14.0) becomes (102.0, 101.0, 101.0). The same offset is undone when the center
                // is mapped back.
                final double[] centroid = Centroid.getCentroid(measureArray);
                Log.d("centroid", centroid[0] + "," + centroid[1] + "," + centroid[2]);
                double[][] firstMeasureArray = new double[measureArray.length][3];
                for (int i = 0; i < measureArray.length; i++) {
                    firstMeasureArray[i][0] = measureArray[i][0] - centroid[0] + 100;
                    firstMeasureArray[i][1] = measureArray[i][1] - centroid[1] + 100;
                    firstMeasureArray[i][2] = measureArray[i][2] - centroid[2] + 100;
                }

                // A fixed transform is applied to every shifted point before the plane fit. Its
                // reverse is applied to the fitted centers later, so both directions must use this
                // same parameter set.
                final SevenParaResult firstSixPara = new SevenParaResult(0, 0, 0, 162000.0, 162000.0, 162000.0, 0.0);
                double[][] secondMeasureArray = new double[firstMeasureArray.length][3];
                for (int i = 0; i < firstMeasureArray.length; i++) {
                    Coordinate secondCoord = CoorConverter.transByStrict7Para(new Coordinate(firstMeasureArray[i][0], firstMeasureArray[i][1], firstMeasureArray[i][2]), firstSixPara);
                    secondMeasureArray[i][0] = secondCoord.getX();
                    secondMeasureArray[i][1] = secondCoord.getY();
                    secondMeasureArray[i][2] = secondCoord.getZ();

                    Log.d("secondCoord", secondCoord.getX() + "," + secondCoord.getY() + "," + secondCoord.getZ());
                }

                // Fits plane coefficients to the transformed points. trans2Plane then turns them
                // into a second transform, whose output the code treats as in-plane X and Y plus Z
                // off the plane.
                double[] ABC = FitPlane.fitPlaneABC(secondMeasureArray);
                if (null == ABC) {
                    result.success = false;
                    return result;
                }

                final SevenParaResult secondSixPara = FitPlane.trans2Plane(ABC[0], ABC[1], ABC[2]);
                if (null == secondSixPara) {
                    ToastUtils.showShort(Rstring.circle_fitting_failed());
                    result.notifyDataSetChanged = true;
                    result.resetUI = true;
                    result.success = false;
                    reset(parameters.mMeasuredResultList);
                    return result;
                }

                // Only X and Y are kept for the 2D circle fit. The Z left after the second
                // transform is stored directly as each point's normal deviation.
                double[][] thirdMeasureArray = new double[secondMeasureArray.length][2];
                for (int i = 0; i < secondMeasureArray.length; i++) {
                    Coordinate thirdCoord = CoorConverter.transByStrict7Para(new Coordinate(secondMeasureArray[i][0], secondMeasureArray[i][1], secondMeasureArray[i][2]), secondSixPara);
                    thirdMeasureArray[i][0] = thirdCoord.getX();
                    thirdMeasureArray[i][1] = thirdCoord.getY();

                    Log.d("thirdCoord", thirdCoord.getX() + "," + thirdCoord.getY() + "," + thirdCoord.getZ());
                    parameters.mMeasuredResultList.get(i).setNormalDeviation(thirdCoord.getZ());
                }

                double[] thirdCenterAndRadius = FitCircle.prattNewton(thirdMeasureArray);
                double radius = thirdCenterAndRadius[2];

                Log.d("thirdCenterAndRadius", thirdCenterAndRadius[0] + "，" + thirdCenterAndRadius[1] + "，" + thirdCenterAndRadius[2] + "");

                // Radial deviation is computed in the plane frame as in the cross-section branch:
                // distance to the fitted center minus the radius.
                for (int i = 0; i < parameters.mMeasuredResultList.size(); i++) {
                    double d2 = CoordUtil.getDistance2D(new Coordinate(thirdMeasureArray[i][0], thirdMeasureArray[i][1]), new Coordinate(thirdCenterAndRadius[0], thirdCenterAndRadius[1]));
                    parameters.mMeasuredResultList.get(i).setRadialDeviation(d2 - thirdCenterAndRadius[2]);
                    parameters.mMeasuredResultList.get(i).setSuccess(true);
                }

                result.notifyDataSetChanged = true;

                // The center is placed at Z = 0 in the plane frame. The two transforms are then
                // reversed in the opposite order to how they were applied, and finally the
                // centroid shift is undone.
                Coordinate secondCenter = CoorConverter.reverseByStrict7Para(new Coordinate(thirdCenterAndRadius[0], thirdCenterAndRadius[1], 0), secondSixPara);
                Log.d("secondCenter", secondCenter.getX() + "，" + secondCenter.getY() + "，" + secondCenter.getZ() + "");

                Coordinate firstCenter = CoorConverter.reverseByStrict7Para(secondCenter, firstSixPara);
                Log.d("firstCenter", firstCenter.getX() + centroid[0] - 100 + "," + (firstCenter.getY() + centroid[1] - 100) + "," + (firstCenter.getZ() + centroid[2] - 100));
                Coordinate originalCenter = new Coordinate(firstCenter.getX() + centroid[0] - 100, firstCenter.getY() + centroid[1] - 100, firstCenter.getZ() + centroid[2] - 100);

                Log.d("originalCenter", originalCenter.getX() + "," + originalCenter.getY() + "," + originalCenter.getZ());

                //椭圆拟合
                if (thirdMeasureArray.length >= 5) {
                    // The ellipse center is mapped back the same way but is only logged. The
                    // reported values are the axes and the ovality, which uses the circle radius
                    // as the cross-section branch does.
                    double[] ellipse = FitEllipse.fit(thirdMeasureArray);
                    Coordinate secondEllipseCenter = CoorConverter.reverseByStrict7Para(new Coordinate(ellipse[0], ellipse[1], 0), secondSixPara);
                    Log.d("secondEllipseCenter", secondEllipseCenter.getX() + "," + secondEllipseCenter.getY() + "," + secondEllipseCenter.getZ());

                    Coordinate firstEllipseCenter = CoorConverter.reverseByStrict7Para(secondEllipseCenter, firstSixPara);
                    Log.d("firstEllipseCenter", firstEllipseCenter.getX() + "," + firstEllipseCenter.getY() + "," + firstEllipseCenter.getZ());
                    Log.d("ellipse-A-B-Rotate", ellipse[2] + "," + ellipse[3] + "," + ellipse[4]);
                    Coordinate originalEllipseCenter = new Coordinate(firstEllipseCenter.getX() + centroid[0] - 100, firstEllipseCenter.getY() + centroid[1] - 100, firstEllipseCenter.getZ() + centroid[2] - 100);
                    Log.d("originalEllipseCenter", originalEllipseCenter.getX() + "," + originalEllipseCenter.getY() + "," + originalEllipseCenter.getZ());

                    result.ellipse_major_axis = TextFactory.distanceFormatDouble2String(Math.max(ellipse[2], ellipse[3]) * 2, configs.notNumber);
                    result.ellipse_minor_axis = TextFactory.distanceFormatDouble2String(Math.min(ellipse[2], ellipse[3]) * 2, configs.notNumber);

                    double ovality = Math.abs(ellipse[2] - ellipse[3]) / radius * 1000;
                    result.ellipse_ovality = TextFactory.distanceNewInstanceWithBuilder(ovality, value -> Util.formatDouble2String(value, 1) + "‰");
                } else {
                    // Unlike the cross-section branch, too few points for the ellipse still leave
                    // success true when this branch ends.
                    ToastUtils.showShort("特征点少于5个点，无法拟合圆心");
                    result.ellipse_major_axis = TextFactory.fixedString(getString(Rstring.ellipse_fit_points_cannot_be_less_than_five()));
                    result.ellipse_minor_axis = TextFactory.fixedString(getString(Rstring.ellipse_fit_points_cannot_be_less_than_five()));
                    result.ellipse_ovality = TextFactory.fixedString(getString(Rstring.ellipse_fit_points_cannot_be_less_than_five()));
                }

                //查询xy的K值和d值
                KDPointResult kdpResult = re.XY2K(originalCenter.getX(), originalCenter.getY(), "90");
                // The 3D center is looked up on the road by its plan X and Y. When that fails, the
                // chainage, offset and diff fields become empty strings, but the fit is still
                // reported as successful.
                if (kdpResult.validate()) {
                    KDPoint kdp = kdpResult.kdPoint();
                    double design_h = re.calVerDesignH(kdp.getK());
                    double middleOffset = re.calMiddleLineOffset(kdp.getK());
                    double centerDesignHd = re.getTcsCenterDesignHd(kdp.getK());


                    result.k = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(kdp.getK(), configs.notNumber));
                    result.kStr = new EmptyAbleDoubleValue(TextFactory.distanceContinueKInMetre2KStringInUser(kdp.getK(), true, re));

                    result.d = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(kdp.getD(), configs.notNumber));//横向D
                    result.transverse_diff = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(kdp.getD() - middleOffset, configs.notNumber));//横向进退偏差= 横向D - 中线偏距
                    // Same formula as the cross-section branch, with the back-transformed center Z
                    // in place of the profile-derived height.
                    result.vertical_diff = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(originalCenter.getZ() - design_h - centerDesignHd, configs.notNumber));//竖向偏差

                    result.measured_center_offset = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(kdp.getD(), configs.notNumber));
                } else {
                    result.k = new EmptyAbleDoubleValue("");
                    result.kStr = new EmptyAbleDoubleValue("");

                    result.d = new EmptyAbleDoubleValue("");
                    result.transverse_diff = new EmptyAbleDoubleValue("");
                    result.vertical_diff = new EmptyAbleDoubleValue("");

                    result.measured_center_offset = new EmptyAbleDoubleValue("");
                }

                // Radius, diameter and center coordinates are filled whether or not the road
                // lookup above succeeded.
                result.calculation_radius = TextFactory.distanceFormatDouble2String(radius, configs.notNumber);
                result.calculation_diameter = TextFactory.distanceFormatDouble2String(radius * 2f, configs.notNumber);

                result.center_x = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(originalCenter.getX(), configs.notNumber));
                result.center_y = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(originalCenter.getY(), configs.notNumber));
                result.center_z = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(originalCenter.getZ(), configs.notNumber));

                result.success = true;
                return result;
            }
        } catch (Exception ex) {
            // Any Exception thrown inside either branch lands here and is reported like the other
            // fitting failures: toast, bean reset, refresh and UI reset.
            ToastUtils.showShort(Rstring.circle_fitting_failed());
            result.resetUI = true;
            result.notifyDataSetChanged = true;
            result.success = false;
            reset(parameters.mMeasuredResultList);
            return result;
        }
    }

    /**
     * Marks every bean unsuccessful and zeroes both deviations so that no values from a partial
     * run remain. A null list is ignored, which lets the fewer-than-four check call it even when
     * there is no list.
     */
    private static void reset(@Nullable final List<CircleFittingBean> datas) {
        if (null == datas) {
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSuccess(false);
            datas.get(i).setRadialDeviation(0f);
            datas.get(i).setNormalDeviation(0f);
        }
    }

    /**
     * notNumber is passed unchanged to every distanceFormatDouble2String call in actualCalculate.
     */
    @Keep
    public static class Configs {

        public final int notNumber;

        public Configs(int notNumber) {
            this.notNumber = notNumber;
        }
    }


    @Keep
    public static class Parameter {
        /**
         * Its beans are both input (X, Y, Z) and output: deviations and success flags are written
         * into them in place, in list order. isCrossSectionFitting selects which branch of
         * actualCalculate runs.
         */
        public final List<CircleFittingBean> mMeasuredResultList;
        public final boolean isCrossSectionFitting;

        public Parameter(final List<CircleFittingBean> mMeasuredResultList, final boolean isCrossSectionFitting) {
            this.mMeasuredResultList = mMeasuredResultList;
            this.isCrossSectionFitting = isCrossSectionFitting;
        }
    }

    /**
     * Filled field by field in actualCalculate. On the early rejection path only the flags are
     * set; later failures keep whatever text fields were filled before them.
     */
    @Keep
    public static class Result {
        public boolean notifyDataSetChanged;//刷新
        public boolean resetUI;//重置UI，即重置各个显示值
        public boolean success;//结果是否成功

        /**
         * Axis values are full lengths, twice the semi-axes. When fewer than five points are
         * given, all three hold the fewer-than-five message instead.
         */
        public IText ellipse_major_axis;
        public IText ellipse_minor_axis;
        public IText ellipse_ovality;

        /**
         * kStr is the center's K formatted for the user through the road editor, and k is the
         * plain metre value. In the spatial branch both are empty strings when the center cannot
         * be placed on the road.
         */
        public EmptyAbleDoubleValue kStr;
        public EmptyAbleDoubleValue k;
        public EmptyAbleDoubleValue d;

        /**
         * Both are measured minus design: D minus the middle line offset, and center height minus
         * the profile design height and getTcsCenterDesignHd.
         */
        public EmptyAbleDoubleValue transverse_diff;
        public EmptyAbleDoubleValue vertical_diff;

        public IText calculation_radius;
        public IText calculation_diameter;

        public EmptyAbleDoubleValue center_x;
        public EmptyAbleDoubleValue center_y;
        public EmptyAbleDoubleValue center_z;

        /**
         * Carries the center's D again, the same value as d in both branches.
         */
        public EmptyAbleDoubleValue measured_center_offset;
    }
}
