/*
 * Computes the guidance shown while staking against a road alignment. From a measured point and a
 * chosen aim it derives the point's station K, its offset and its design height, then fills a
 * Result with the azimuth, the horizontal distance, cut/fill, move directions and the distances to
 * the current element's start and end. calculate returns null when enterLogic refuses; otherwise
 * it runs the work and then calls quitLogic. After a successful run, the K, offset and design
 * height stay in fields that the getters read, so those getters are meaningful only after
 * calculate.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.Aim;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;

@Keep
public final class LineStakingLogic extends BaseLogic {

    // 下面属性为测点经计算所得属性值, 可在计算完成后读取到
    // 测点的K值
    private double xy2k;
    // 测点距离
    private double distance;
    // 当前测点设计高
    private double height;


    public LineStakingLogic(IProvider<Context> provider) {
        super(provider);
    }

    /**
     * Returns null without computing when enterLogic returns false; the fields behind the getters
     * change only inside this call.
     */
    @WorkerThread
    public Result calculate(IRoadEditor re, Configs configs, Parameter parameters) {
        if (!enterLogic()) {
            return null;
        }
        Result result = actualCalculate(re, configs, parameters);
        quitLogic();
        return result;
    }


    /**
     * Maps the measured point onto the alignment with XY2K and fills the result only if that
     * mapping validates. On failure, success becomes false and every other Result field stays
     * null, while xy2k, distance and height keep their previous values.
     */
    @WorkerThread
    private Result actualCalculate(IRoadEditor re, Configs configs, Parameter parameters) {
        Result result = new Result();
        BasePoint measurePoint = parameters.currentMeasured;
        Aim selectedAim = parameters.aim;
        KDPointResult kdp = re.XY2K(measurePoint.getX(), measurePoint.getY(), "90");
        if (kdp.validate()) {
            // 测点K值
            KDPoint kdPoint = kdp.kdPoint();
            // xy2k must be set here, because the lineType switch below computes the station
            // differences from it.
            xy2k = kdPoint.getK();
            // 测点距离辅助线
            distance = kdPoint.getD();
            // 当前测点设计高
            height = re.calVerDesignH(kdPoint.getK());
            // 目标方向
            float targetAzimuth = (float) Math.toDegrees(PointUtils.getDirectionDegrees(measurePoint, new BasePoint(selectedAim.x, selectedAim.y, selectedAim.z)));
            result.mTargetAzimuth = TextFactory.angleFromRadian(Math.toRadians(targetAzimuth), 1);
            // 距离指定点的距离
            double distance = PointUtils.getDistance2D(new BasePoint(selectedAim.x, selectedAim.y, selectedAim.z), measurePoint);
            result.distance = TextFactory.distanceFormatDouble2String(distance, 3);
            // 挖填
            double heightDiff = measurePoint.getZ() - height;
            result.heightDiff = TextFactory.distanceFormatDouble2String(heightDiff, configs.notNumber);
            // 上填下挖
            String hd = result.heightDiff.getString();
            boolean up = Double.parseDouble(hd) > 0;
            result.digFillValue = new DigFillValue(up, TextFactory.distanceFormatDouble2String(Double.parseDouble(hd), true));
            result.u2d = TextFactory.distanceFormatDouble2String(getString(Rstring.down_dig()), getString(Rstring.up_fill()), Double.parseDouble(hd));

            // Fore/back and right/left are filled only with a total station and a non-null station
            // point. Without a station point those fields stay null, and in each branch the other
            // branch's value fields stay null.
            if (configs.isTotalStation) {
                BasePoint stationPoint = configs.tsStationPoint;
                if (stationPoint != null) {
                    // The X of moveDistance's result is read as fore/back and its Y as right/left;
                    // exactly zero counts as fore and as right.
                    BasePoint baseKDPoint = Util.moveDistance(stationPoint, new BasePoint(selectedAim.x, selectedAim.y, selectedAim
                            .z), new BasePoint(measurePoint.getX(), measurePoint.getY()));
                    // 前后
                    boolean fore = baseKDPoint.getX() >= 0;
                    result.foreBackValue = new ForeBackValue(fore, TextFactory.distanceFormatDouble2String(baseKDPoint.getX(), true));
                    result.b2a = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_fore()), getString(Rstring.move_back
                            ()), baseKDPoint.getX());
                    // 左右
                    boolean right = baseKDPoint.getY() >= 0;
                    result.rightLeftValue = new RightLeftValue(right, TextFactory.distanceFormatDouble2String(baseKDPoint.getY(), true
                    ));
                    result.l2r = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_right()), getString(Rstring.move_left
                            ()), baseKDPoint.getY());

                }
            } else {// 直接计算测点与目标点距离
                // 南北
                boolean north = selectedAim.x > measurePoint.getX();
                result.northSouthValue = new NorthSouthValue(north, TextFactory.distanceFormatDouble2String((selectedAim.x - measurePoint.getX()), true));
                result.b2a = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.north()), getString(Rstring.south()), selectedAim
                        .x - measurePoint.getX());
                // 东西
                boolean east = selectedAim.y > measurePoint.getY();
                result.eastWestValue = new EastWestValue(east, TextFactory.distanceFormatDouble2String((selectedAim.y - measurePoint.getY()), true));
                result.l2r = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.east()), getString(Rstring.west()), selectedAim
                        .y - measurePoint.getY());
            }

            // 桩号距离 s为起点，e为终点
            double dis_s = 0;
            double dis_e = 0;
            // lineType must not be null, because a String switch on null throws
            // NullPointerException, and any unlisted type leaves both values at 0. For A, L and S
            // the values are station differences; for example, start 100, end 200 and xy2k 150.5
            // give 50.5 and 49.5.
            switch (parameters.lineType) {
                case "A":
                    dis_s = xy2k - parameters.arclenStartK;
                    dis_e = parameters.arclenEndK - xy2k;
                    break;
                case "L":
                    dis_s = xy2k - parameters.lineStartK;
                    dis_e = parameters.lineEndK - xy2k;
                    break;
                case "S":
                    dis_s = xy2k - parameters.slowStartK;
                    dis_e = parameters.slowEndK - xy2k;
                    break;
                case "C":
                    // For C, the start value is the radial distance from the centre and the end
                    // value is that distance minus the radius; for example, 52 from the centre
                    // with radius 50 gives 52 and 2.
                    dis_s = PointUtils.getDistance2D(measurePoint, new BasePoint(parameters.centerX, parameters.centerY));
                    dis_e = dis_s - parameters.radius;
                    break;
            }
            result.startDistance = TextFactory.distanceFormatDouble2String(dis_s, configs.notNumber);
            result.endDistance = TextFactory.distanceFormatDouble2String(dis_e, configs.notNumber);
        } else {
            // 预测失败
            result.success = false;
        }
        return result;
    }


    /**
     * success starts true and is cleared only when XY2K fails. The value classes pair a direction
     * flag with its formatted magnitude, while the IText fields carry labelled text.
     */
    @Keep
    public static class Result {
        public boolean success = true;
        // 方位角
        public IText mTargetAzimuth;
        // 距离(水平距离)
        public IText distance;
        // 挖填
        public IText heightDiff;
        // 上填下挖
        public IText u2d;
        // 南北距离(前后)
        public IText b2a;
        // 东西（左右）
        public IText l2r;
        // 挖填值
        public DigFillValue digFillValue;
        // 前后值
        public ForeBackValue foreBackValue;
        // 左右值
        public RightLeftValue rightLeftValue;
        // 南北(前后)值
        public NorthSouthValue northSouthValue;
        // 东西(左右)值
        public EastWestValue eastWestValue;
        // 起点桩号差
        public IText startDistance;
        // 终点桩号差
        public IText endDistance;
    }

    /**
     * notNumber sets the formatting for cut/fill and for both station differences; tsStationPoint
     * is read only when isTotalStation is true.
     */
    @Keep
    public static class Configs {
        // 保留到哪一位有效数字
        public final int notNumber;
        // 是否是全站仪
        public final boolean isTotalStation;
        // 全站仪测站点
        public final BasePoint tsStationPoint;

        public Configs(boolean isTotalStation, BasePoint tsStationPoint, int notNumber) {
            this.isTotalStation = isTotalStation;
            this.tsStationPoint = tsStationPoint;
            this.notNumber = notNumber;
        }

    }


    /**
     * Only the start/end pair matching lineType is read, and centerX, centerY and radius are read
     * only for C.
     */
    @Keep
    public static class Parameter {
        // 测点坐标
        public final BasePoint currentMeasured;
        // 当前选中的目标点
        public final Aim aim;
        // 当前测量点的线元类型
        public final String lineType;
        // 弧元起点
        public final double arclenStartK;
        // 弧元终点
        public final double arclenEndK;
        // 直线起点
        public final double lineStartK;
        // 直线终点
        public final double lineEndK;
        // 缓和曲线起点
        public final double slowStartK;
        // 缓和曲线终点
        public final double slowEndK;
        // 圆心坐标
        public final double centerX;
        public final double centerY;
        // 弧元半径
        public final double radius;

        public Parameter(BasePoint currentMeasured, Aim aim, String lineType, double arclenStartK, double arclenEndK, double lineStartK, double lineEndK, double slowStartK, double slowEndK, double centerX, double centerY, double radius) {
            this.currentMeasured = currentMeasured;
            this.aim = aim;
            this.lineType = lineType;
            this.arclenStartK = arclenStartK;
            this.arclenEndK = arclenEndK;
            this.lineStartK = lineStartK;
            this.lineEndK = lineEndK;
            this.slowStartK = slowStartK;
            this.slowEndK = slowEndK;
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }


    /**
     * isDigOrFill receives the up flag from the cut/fill step, which is true only when the parsed
     * difference is above zero.
     */
    @Keep
    public static class DigFillValue {
        public final boolean isDigOrFill;
        public final IText digFillValue;  // 挖填值

        public DigFillValue(boolean isDigOrFill, IText digFillValue) {
            this.isDigOrFill = isDigOrFill;
            this.digFillValue = digFillValue;
        }
    }

    /**
     * foreOrBack is true when moveDistance's X is zero or more.
     */
    @Keep
    public static class ForeBackValue {
        public final boolean foreOrBack;
        public final IText foreBackValue;  // 前后值

        public ForeBackValue(boolean foreOrBack, IText foreBackValue) {
            this.foreOrBack = foreOrBack;
            this.foreBackValue = foreBackValue;
        }
    }

    /**
     * rightOrLeft is true when moveDistance's Y is zero or more.
     */
    @Keep
    public static class RightLeftValue {

        public final boolean rightOrLeft;
        public final IText rightLeftValue;  // 左右值

        public RightLeftValue(boolean rightOrLeft, IText rightLeftValue) {
            this.rightOrLeft = rightOrLeft;
            this.rightLeftValue = rightLeftValue;

        }
    }

    /**
     * northOrSouth is true when the aim's X is strictly greater than the measured X.
     */
    @Keep
    public static class NorthSouthValue {

        public final boolean northOrSouth;
        public final IText northSouthValue;  // 南北值

        public NorthSouthValue(boolean northOrSouth, IText northSouthValue) {
            this.northOrSouth = northOrSouth;
            this.northSouthValue = northSouthValue;

        }
    }

    /**
     * eastOrWest is true when the aim's Y is strictly greater than the measured Y.
     */
    @Keep
    public static class EastWestValue {

        public final boolean eastOrWest;
        public final IText eastWestValue;  // 东西值

        public EastWestValue(boolean eastOrWest, IText eastWestValue) {
            this.eastOrWest = eastOrWest;
            this.eastWestValue = eastWestValue;

        }
    }

    /**
     * The getters return the values from the last successful calculate; they are 0.0 before any
     * such run, and a failed run does not reset them.
     */
    public double getMeasurePointXY2k() {
        return xy2k;
    }

    /**
     * This is the offset D from XY2K, not the horizontal distance held in Result.distance.
     */
    public double getMeasurePointDistance() {
        return distance;
    }

    public double getMeasurePointDesignHeight() {
        return height;
    }
}
