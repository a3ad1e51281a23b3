/*
 * Computes the pose of a tunnel boring machine from two machine reference points, and fits the
 * transform parameters that carry its reference points into the survey frame. calculate7Parameters
 * turns reference points that have measured counterparts into a SevenParaResult. calOffset and
 * calculateMeasuredOrResidual then use that result. calOffset maps the front and rear points onto
 * the road alignment, and builds display texts, two deviation charts and rotation, yaw and pitch
 * angles. calculateMeasuredOrResidual shows one point's measured or computed coordinates and its
 * residuals. The two public calculations are wrapped in enterLogic and quitLogic, and return null
 * when entry is refused.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.tcs.TbmReferencePoint;
import cn.fenralio.surveyor.model.tcs.TbmReferencePointArray;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinatePair;
import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.coordlib.util.CoorConverter;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;

@Keep
public final class SubwayTbmPoseLogic extends BaseLogic {

    public SubwayTbmPoseLogic(IProvider<Context> context) {
        super(context);
    }

    /**
     * Runs the pose calculation only when enterLogic admits it, and returns null otherwise.
     * quitLogic is called only after actualCalOffset returns, so a throw inside it skips
     * quitLogic.
     */
    @WorkerThread
    public Result calOffset(IRoadEditor re, int notNumber, SevenParaResult mSevenParas) {
        if (!enterLogic()) {
            return null;
        }
        Result result = actualCalOffset(re, notNumber, mSevenParas);
        quitLogic();
        return result;
    }

    /**
     * Builds a Result in a fixed order: transform both points, locate both on the alignment,
     * format front then rear values, build the charts, then compute the angles. Each early exit
     * sets reset = true and leaves later fields null.
     */
    @WorkerThread
    private Result actualCalOffset(final IRoadEditor re, int notNumber, SevenParaResult mSevenParas) {
        Result subwayTbmPoseResult = new Result();
        // With no parameters, nothing can be transformed, so the failure message is placed in
        // met_rotate_angle, the field a caller reads for the rotation text.
        if (mSevenParas == null) {
            subwayTbmPoseResult.reset = true;
            subwayTbmPoseResult.met_rotate_angle = getString(Rstring.calculate_failed());
            return subwayTbmPoseResult;
        }

        final IRoad getCurrentRoad = re.getRoad();

        BasePoint frontPoint = getCurrentRoad.getTbmFrontReferencePoint();
        // A missing front reference point is not an error here. It is transformed as the origin
        // (0, 0, 0), and only a null result from the transform stops the calculation.
        Coordinate frontTbmPoint = CoorConverter.transByStrict7Para(
                new Coordinate(frontPoint == null ? 0 : frontPoint.getX(),
                        frontPoint == null ? 0 : frontPoint.getY(),
                        frontPoint == null ? 0 : frontPoint.getZ()),
                mSevenParas);
        if (frontTbmPoint == null) {
            subwayTbmPoseResult.reset = true;
            return subwayTbmPoseResult;
        }
        BasePoint rearPoint = getCurrentRoad.getTbmRearReferencePoint();
        Coordinate rearTbmPoint = CoorConverter.transByStrict7Para(
                new Coordinate(rearPoint == null ? 0 : rearPoint.getX(),
                        rearPoint == null ? 0 : rearPoint.getY(),
                        rearPoint == null ? 0 : rearPoint.getZ()),
                mSevenParas);
        if (rearTbmPoint == null) {
            subwayTbmPoseResult.reset = true;
            return subwayTbmPoseResult;
        }

        // Both points are located before either is checked, so XY2K runs for the rear point even
        // when the front one then fails.
        KDPointResult frontKdpResult = re.XY2K(frontTbmPoint.getX(), frontTbmPoint.getY(), "90");
        KDPointResult rearKdpResult = re.XY2K(rearTbmPoint.getX(), rearTbmPoint.getY(), "90");
        // Only the front result is checked here. Its K and D are filled before the rear check, so
        // a rear failure returns reset = true with those two already set.
        if (!frontKdpResult.validate()) {
            subwayTbmPoseResult.reset = true;
            ToastUtils.showShort(Rstring.xy2k_fail());
            return subwayTbmPoseResult;
        }
        KDPoint frontKdp = frontKdpResult.kdPoint();

        subwayTbmPoseResult.met_front_calculation_k = TextFactory.distanceContinueKInMetre2KStringInUser(frontKdp.getK(), true, re);
        subwayTbmPoseResult.met_front_calculation_d = TextFactory.distanceFormatDouble2String(frontKdp.getD(), notNumber);

        // frontKdp1 is read from the same KDPointResult as frontKdp, and every value after this
        // point uses frontKdp1.
        KDPoint frontKdp1 = frontKdpResult.kdPoint();
        KDPoint rearKdp = rearKdpResult.kdPoint();
        if (ValidateUtil.inValidate(rearKdp)) {
            subwayTbmPoseResult.reset = true;
            ToastUtils.showShort(Rstring.xy2k_fail());
            return subwayTbmPoseResult;
        }
        // Three alignment values are taken at the front chainage: the vertical design height, the
        // designed offset of the tunnel centre from the alignment (middle offset), and the centre
        // design height difference. The vertical deviation adds the last two together.
        double frontDesignH = re.calVerDesignH(frontKdp1.getK());
        double frontMiddleOffset = re.calMiddleLineOffset(frontKdp1.getK());
        double frontCenterDesignHd = re.getTcsCenterDesignHd(frontKdp1.getK());

        double transverseDiff = 0;
        // The sign of the lateral deviation follows the direction of travel along chainage.
        // Example: D = 0.12 and middle offset = 0.02 give 0.10 when front K (1000) exceeds rear K
        // (995), and -0.10 when the front K is the smaller one.
        if (frontKdp1.getK() > rearKdp.getK()) {
            transverseDiff = (frontKdp1.getD() - frontMiddleOffset);
        } else {
            transverseDiff = (frontMiddleOffset - frontKdp1.getD());
        }

        subwayTbmPoseResult.met_front_transverse_diff = TextFactory.distanceFormatDouble2String(transverseDiff, notNumber);
        // Vertical deviation is the transformed Z minus the design height and minus the centre
        // height difference. Example: Z 12.350, design 12.300 and difference 0.030 give 0.020.
        subwayTbmPoseResult.met_front_vertical_diff = TextFactory.distanceFormatDouble2String(frontTbmPoint.getZ() - frontDesignH - frontCenterDesignHd, notNumber);
        subwayTbmPoseResult.met_front_subway_middle_offset = TextFactory.distanceFormatDouble2String(frontMiddleOffset, notNumber);
        subwayTbmPoseResult.met_front_subway_center_design_hd = TextFactory.distanceFormatDouble2String(frontCenterDesignHd, notNumber);

        subwayTbmPoseResult.met_front_calculation_x = TextFactory.distanceFormatDouble2String(frontTbmPoint.getX(), notNumber);
        subwayTbmPoseResult.met_front_calculation_y = TextFactory.distanceFormatDouble2String(frontTbmPoint.getY(), notNumber);
        subwayTbmPoseResult.met_front_calculation_z = TextFactory.distanceFormatDouble2String(frontTbmPoint.getZ(), notNumber);


        subwayTbmPoseResult.met_rear_calculation_k = TextFactory.distanceContinueKInMetre2KStringInUser(rearKdp.getK(), true, re);
        subwayTbmPoseResult.met_rear_calculation_d = TextFactory.distanceFormatDouble2String(rearKdp.getD(), notNumber);

        double rearDesignH = re.calVerDesignH(rearKdp.getK());
        double rearMiddleOffset = re.calMiddleLineOffset(rearKdp.getK());
        double rearCenterDesignHd = re.getTcsCenterDesignHd(rearKdp.getK());

        // The rear deviation reuses transverseDiff and applies the same front-K-versus-rear-K
        // rule, so the front and rear values share one sign convention.
        if (frontKdp1.getK() > rearKdp.getK()) {
            transverseDiff = rearKdp.getD() - rearMiddleOffset;
        } else {
            transverseDiff = rearMiddleOffset - rearKdp.getD();
        }
        subwayTbmPoseResult.met_rear_transverse_diff = TextFactory.distanceFormatDouble2String(transverseDiff, notNumber);
        subwayTbmPoseResult.met_rear_vertical_diff = TextFactory.distanceFormatDouble2String(rearTbmPoint.getZ() - rearDesignH - rearCenterDesignHd, notNumber);
        subwayTbmPoseResult.met_rear_subway_middle_offset = TextFactory.distanceFormatDouble2String(rearMiddleOffset, notNumber);
        subwayTbmPoseResult.met_rear_subway_center_design_hd = TextFactory.distanceFormatDouble2String(rearCenterDesignHd, notNumber);

        subwayTbmPoseResult.met_rear_calculation_x = TextFactory.distanceFormatDouble2String(rearTbmPoint.getX(), notNumber);
        subwayTbmPoseResult.met_rear_calculation_y = TextFactory.distanceFormatDouble2String(rearTbmPoint.getY(), notNumber);
        subwayTbmPoseResult.met_rear_calculation_z = TextFactory.distanceFormatDouble2String(rearTbmPoint.getZ(), notNumber);

        //将TBM参考点的偏差绘制成横纵线图
        ArrayList<LineChartData> transverseDatas = new ArrayList<>();
        LineChartData transverseData = new LineChartData();
        //计算出理论中线上的两个点，并将他画成一直线
        ArrayList<PointValue> designTransversePointValues = new ArrayList<>();
        // The x axis is the float chainage of each point, so the design line runs at y = 0 from
        // the front K to the rear K.
        PointValue designFrontPoint = new PointValue((float) frontKdp1.getK(), 0);
        designTransversePointValues.add(designFrontPoint);
        PointValue designRearPoint = new PointValue((float) rearKdp.getK(), 0);
        designTransversePointValues.add(designRearPoint);
        Line designTransverseLine = new Line(designTransversePointValues);
        designTransverseLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
        designTransverseLine.setHasPoints(false).setStrokeWidth(2).setColor(Color.GRAY);
        transverseData.getLines().add(designTransverseLine);
        //计算出传感器测量中线的两个点，并将他画成一直线
        ArrayList<PointValue> measuredTransversePointValues = new ArrayList<>();
        // Chart values are scaled by 10 to make small deviations visible. The lateral value is
        // always negated, and does not follow the direction rule used for the text. Example: D -
        // offset = 0.012 plots at -0.12.
        PointValue measuredFrontPoint = new PointValue((float) frontKdp1.getK(), (float) (frontKdp1.getD() - frontMiddleOffset) * 10 * -1).setLabel(getString(Rstring.tbm_reference_front()));
        measuredTransversePointValues.add(measuredFrontPoint);
        PointValue measuredRearPoint = new PointValue((float) rearKdp.getK(), (float) (rearKdp.getD() - rearMiddleOffset) * 10 * -1).setLabel(getString(Rstring.tbm_reference_rear()));
        measuredTransversePointValues.add(measuredRearPoint);
        Line measuredTransverseLine = new Line(measuredTransversePointValues);
        measuredTransverseLine.setHasPoints(true).setPointRadius(1).setStrokeWidth(2).setColor(Color.BLACK).setHasLabels(true);
        transverseData.getLines().add(measuredTransverseLine);
        transverseDatas.add(transverseData);


        ArrayList<LineChartData> verticalDatas = new ArrayList<>();
        LineChartData verticalData = new LineChartData();
        //计算出理论中线上的两个点，并将他画成一直线
        ArrayList<PointValue> designVerticalPointValues = new ArrayList<>();
        PointValue designVFrontPoint = new PointValue((float) frontKdp1.getK(), 0);
        designVerticalPointValues.add(designVFrontPoint);
        PointValue designVRearPoint = new PointValue((float) rearKdp.getK(), 0);
        designVerticalPointValues.add(designVRearPoint);
        Line designVertiaclLine = new Line(designVerticalPointValues);
        designVertiaclLine.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
        designVertiaclLine.setHasPoints(false).setStrokeWidth(2).setColor(Color.GRAY);
        verticalData.getLines().add(designVertiaclLine);
        //计算出传感器测量中线的两个点，并将他画成一直线
        ArrayList<PointValue> measuredVerticalPointValues = new ArrayList<>();
        // Vertical chart values use the same difference as met_front_vertical_diff and
        // met_rear_vertical_diff, scaled by 10 and not negated. Example: 0.020 plots at 0.2.
        PointValue measuredVFrontPoint = new PointValue((float) frontKdp1.getK(), (float) (frontTbmPoint.getZ() - frontDesignH - frontCenterDesignHd) * 10).setLabel(getString(Rstring.tbm_reference_front()));
        measuredVerticalPointValues.add(measuredVFrontPoint);
        PointValue measuredVRearPoint = new PointValue((float) rearKdp.getK(), (float) (rearTbmPoint.getZ() - rearDesignH - rearCenterDesignHd) * 10).setLabel(getString(Rstring.tbm_reference_rear()));
        measuredVerticalPointValues.add(measuredVRearPoint);
        Line measuredVerticalLine = new Line(measuredVerticalPointValues);
        measuredVerticalLine.setHasPoints(true).setPointRadius(1).setStrokeWidth(2).setColor(Color.BLACK).setHasLabels(true);
        verticalData.getLines().add(measuredVerticalLine);
        verticalDatas.add(verticalData);

        subwayTbmPoseResult.transverseDatas = transverseDatas;
        subwayTbmPoseResult.verticalDatas = verticalDatas;

        // Rx divided by 3600 is treated as degrees before the conversion to radians. The road's
        // initial rotation is read as a degrees-minutes-seconds value and added in radians.
        double rotate = Math.toRadians(mSevenParas.getRx() / 3600) + Util.dmsDoubleToRadian(getCurrentRoad.getTbmInitRotate(), false);
        //偏航角
        double yawAngle = Math.asin((frontKdp1.getD() - frontMiddleOffset - rearKdp.getD() + rearMiddleOffset) / PointUtils.getDistance2D(getCurrentRoad.getTbmFrontReferencePoint(), getCurrentRoad.getTbmRearReferencePoint()));
        //俯仰角
        double pitchAngle = Math.asin((frontTbmPoint.getZ() - rearTbmPoint.getZ()) / PointUtils.getDistance2D(getCurrentRoad.getTbmFrontReferencePoint(), getCurrentRoad.getTbmRearReferencePoint()));

        // Each angle is printed in degrees to two decimals, with sin × 1000 to one decimal in
        // brackets. Example: 0.001 rad gives "0.06°(1.0)". Zero takes the non-positive branch and
        // gives "-0.00°(0.0)".
        subwayTbmPoseResult.met_rotate_angle = (rotate > 0 ? Util.formatDouble2String(Math.toDegrees(rotate), 2) : "-" + Util.formatDouble2String(Math.toDegrees(-1 * rotate), 2)) + "°(" + Util.formatDouble2String(Math.sin(rotate) * 1000, 1) + ")";
        subwayTbmPoseResult.met_yaw_angle = (yawAngle > 0 ?  Util.formatDouble2String(Math.toDegrees(yawAngle),2) : "-" + Util.formatDouble2String(Math.toDegrees(-1 * yawAngle), 2)) + "°(" + Util.formatDouble2String(Math.sin(yawAngle) * 1000, 1) + ")";
        subwayTbmPoseResult.met_pitch_angle = (pitchAngle > 0 ?  Util.formatDouble2String(Math.toDegrees(pitchAngle),2) : "-" + Util.formatDouble2String(Math.toDegrees(-1 * pitchAngle), 2)) + "°(" + Util.formatDouble2String(Math.sin(pitchAngle) * 1000, 1) + ")";
        return subwayTbmPoseResult;
    }

    /**
     * Display values for one pose calculation. When reset is true, the calculation stopped early
     * and only the fields filled before that exit are set.
     */
    @Keep
    public static class Result {
        /**
         * Set to true on every failure exit of actualCalOffset, and never cleared there.
         */
        public boolean reset = false;
        public IText met_front_calculation_k;
        public IText met_front_calculation_d;
        public IText met_front_transverse_diff;
        public IText met_front_vertical_diff;
        public IText met_front_subway_middle_offset;
        public IText met_front_subway_center_design_hd;
        public IText met_front_calculation_x;
        public IText met_front_calculation_y;
        public IText met_front_calculation_z;
        public IText met_rear_calculation_k;
        public IText met_rear_calculation_d;
        public IText met_rear_transverse_diff;
        public IText met_rear_vertical_diff;
        public IText met_rear_subway_middle_offset;
        public IText met_rear_subway_center_design_hd;
        public IText met_rear_calculation_x;
        public IText met_rear_calculation_y;
        public IText met_rear_calculation_z;
        /**
         * Each list holds a single LineChartData: lateral deviations with negated values, and
         * vertical deviations, both scaled by 10.
         */
        public ArrayList<LineChartData> transverseDatas;
        public ArrayList<LineChartData> verticalDatas;

        /**
         * Formatted angle texts, or the failure message in met_rotate_angle when no parameters
         * were given.
         */
        public String met_rotate_angle;
        public String met_yaw_angle;
        public String met_pitch_angle;
    }

    /**
     * Fits transform parameters under the enterLogic and quitLogic gate. It returns null when
     * entry is refused or when too few reference points have measurements.
     */
    public SevenParaResult calculate7Parameters(TbmReferencePointArray tbmReferencePointArray) {
        if (!enterLogic()) {
            return null;
        }
        SevenParaResult results = actualCalculate(tbmReferencePointArray);
        quitLogic();
        return results;
    }

    /**
     * Keeps only reference points that have a measured point. Each CoordinatePair holds the
     * reference XYZ first and the measured XYZ second, in array order. Points without measurements
     * are skipped silently.
     */
    private SevenParaResult actualCalculate(TbmReferencePointArray mTbmRefPoints) {
        //传入三个以上的点才能进行7参数计算
        ArrayList<CoordinatePair> temp = new ArrayList<>();
        for (int i = 0; i < mTbmRefPoints.size(); i++) {
            if (mTbmRefPoints.get(i).getMeasuredPoint() != null) {
                temp.add(new CoordinatePair(
                        mTbmRefPoints.get(i).getX(), mTbmRefPoints.get(i).getY(), mTbmRefPoints.get(i).getZ(),
                        mTbmRefPoints.get(i).getMeasuredPoint().getX(), mTbmRefPoints.get(i).getMeasuredPoint().getY(), mTbmRefPoints.get(i).getMeasuredPoint().getZ()
                ));
            }
        }
        return actualCalculate(temp);
    }

    /**
     * At least three pairs are needed. With two or fewer, including an empty list, the result is
     * null, and calOffset then reports failure.
     */
    private SevenParaResult actualCalculate(List<CoordinatePair> temp) {
        if (temp.size() >= 3) {
            return CoorConverter.calcStrict6Para(temp);
        }
        return null;
    }

    /**
     * Display texts for one reference point: its reference coordinates, measured or computed
     * coordinates, and residuals.
     */
    @Keep
    public static class MeasuredOrResidual {
        public String tv_name;
        public IText tv_ref_x, tv_ref_y, tv_ref_z;
        public IText tv_measured_x, tv_measured_y, tv_measured_z;
        public IText tv_residual_x, tv_residual_y, tv_residual_z;
    }

    /**
     * Works on one point without the enterLogic gate. It has four outcomes. With no measurement
     * and no parameters, it shows a cannot-calculate text. With no measurement but parameters, it
     * shows the transformed reference point and blank residuals. With a measurement and no
     * parameters, it shows the measured values and a cannot-calculate residual. With both, it
     * shows the measured values and measured minus transformed.
     */
    @Keep
    public MeasuredOrResidual calculateMeasuredOrResidual(@NonNull TbmReferencePoint item, SevenParaResult mSevenParas) {
        MeasuredOrResidual measuredOrResidual = new MeasuredOrResidual();
        measuredOrResidual.tv_name = item.getName();
        measuredOrResidual.tv_ref_x = TextFactory.distanceFormatDouble2String(item.getX());
        measuredOrResidual.tv_ref_y = TextFactory.distanceFormatDouble2String(item.getY());
        measuredOrResidual.tv_ref_z = TextFactory.distanceFormatDouble2String(item.getZ());
        if (item.getMeasuredPoint() == null) {
            if (mSevenParas == null) {
                measuredOrResidual.tv_measured_x = TextFactory.fixedString(getString(Rstring.cannot_calculate_for_the_moment()));
                measuredOrResidual.tv_measured_y = TextFactory.fixedString(getString(Rstring.cannot_calculate_for_the_moment()));
                measuredOrResidual.tv_measured_z = TextFactory.fixedString(getString(Rstring.cannot_calculate_for_the_moment()));
            } else {
                // If the transform returns null, the measured texts stay null, while the residuals
                // below are still set to empty text.
                Coordinate calcPoint = CoorConverter.transByStrict7Para(new Coordinate(item.getX(), item.getY(), item.getZ()), mSevenParas);
                if (calcPoint != null) {
                    measuredOrResidual.tv_measured_x = TextFactory.distanceFormatDouble2String(getString(Rstring.calculation_x()) + "：", calcPoint.getX());
                    measuredOrResidual.tv_measured_y = TextFactory.distanceFormatDouble2String(getString(Rstring.calculation_y()) + "：", calcPoint.getY());
                    measuredOrResidual.tv_measured_z = TextFactory.distanceFormatDouble2String(getString(Rstring.calculation_z()) + "：", calcPoint.getZ());
                }

            }
            measuredOrResidual.tv_residual_x = TextFactory.fixedString("");
            measuredOrResidual.tv_residual_y = TextFactory.fixedString("");
            measuredOrResidual.tv_residual_z = TextFactory.fixedString("");
        } else {
            measuredOrResidual.tv_measured_x = TextFactory.distanceFormatDouble2String(getString(Rstring.measured_x()) + "：", item.getMeasuredPoint().getX());
            measuredOrResidual.tv_measured_y = TextFactory.distanceFormatDouble2String(getString(Rstring.measured_y()) + "：", item.getMeasuredPoint().getY());
            measuredOrResidual.tv_measured_z = TextFactory.distanceFormatDouble2String(getString(Rstring.measured_z()) + "：", item.getMeasuredPoint().getZ());

            if (mSevenParas == null) {
                measuredOrResidual.tv_residual_x = TextFactory.fixedString(getString(Rstring.cannot_calculate_for_the_moment()));
                measuredOrResidual.tv_residual_y = TextFactory.fixedString(getString(Rstring.cannot_calculate_for_the_moment()));
                measuredOrResidual.tv_residual_z = TextFactory.fixedString(getString(Rstring.cannot_calculate_for_the_moment()));
            } else {
                // The residual compares the measured point with the transformed reference point,
                // axis by axis. Example: measured X 100.012 and transformed X 100.004 give 0.008.
                // A null transform leaves all three residual texts null.
                Coordinate calcPoint = CoorConverter.transByStrict7Para(new Coordinate(item.getX(), item.getY(), item.getZ()), mSevenParas);
                if (calcPoint != null) {
                    measuredOrResidual.tv_residual_x = TextFactory.distanceFormatDouble2String(getString(Rstring.x_residual()) + "：", item.getMeasuredPoint().getX() - calcPoint.getX());
                    measuredOrResidual.tv_residual_y = TextFactory.distanceFormatDouble2String(getString(Rstring.y_residual()) + "：", item.getMeasuredPoint().getY() - calcPoint.getY());
                    measuredOrResidual.tv_residual_z = TextFactory.distanceFormatDouble2String(getString(Rstring.z_residual()) + "：", item.getMeasuredPoint().getZ() - calcPoint.getZ());
                }
            }
        }
        return measuredOrResidual;
    }

}
