/*
 * Computes the guidance for staking a single coordinate target: the azimuth, the horizontal
 * distance, a horizontal move chosen by stakingMoveMethod, and an up/down move computed for every
 * method. calculate returns null when enterLogic refuses or no target is set. Each horizontal
 * method fills only its own pair of MoveValue fields and leaves the others null. The road editor
 * is consulted only by the K/D method.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import base.Rstring;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.MeasuredPoint;
import com.solravo.logic.bean.MoveValue;
import com.solravo.logic.bean.StakingPoint;
import com.solravo.road.IRoadEditor;
import com.solravo.road.move.MoveForeBack;
import com.solravo.road.move.MoveK;
import com.solravo.road.move.MoveLeftRight;
import com.solravo.road.move.MoveSouthNorth;
import com.solravo.road.move.MoveWestEast;
import com.solravo.road.move.UpDown;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;

/**
 * 坐标放样逻辑.
 */
@Keep
public final class PointStakingLogic extends BaseLogic {

    public PointStakingLogic(IProvider<Context> provider) {
        super(provider);
    }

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
     * Without a target nothing is computed and null is returned; re may be null, which matters
     * only for the K/D method.
     */
    @WorkerThread
    private Result actualCalculate(@Nullable IRoadEditor re, Configs configs, Parameter parameter) {
        if (parameter.currentTarget == null) {
            return null;
        }
        Result result = new Result();
        // 方位角
        float direction = (float) Math.toDegrees(PointUtils.getDirectionDegrees(parameter.currentMeasured.basePoint(), parameter.currentTarget.basePoint()));
        result.targetAzimuth = direction;
        // 距离(水平距离）
        double distance = PointUtils.getDistance2D(parameter.currentTarget.basePoint(), parameter.currentMeasured.basePoint());
        result.tv_distance = TextFactory.distanceFormatDouble2String(distance, configs.notNumber);
        // A stakingMoveMethod outside the three LogicConstant values fills no horizontal move, so
        // only upDownMove is set.
        switch (configs.stakingMoveMethod) {
            case LogicConstant.STAKING_MOVE_METHOD_K_D:
                // With no road editor this case sets neither kMove nor dMove.
                if (re == null) {
                    break;
                }
                KDPointResult targetKDPoint = re.XY2K(parameter.currentTarget.getX(), parameter.currentTarget.getY(), "90");
                // 测点K,D
                KDPointResult measureKDPoint = re.XY2K(parameter.currentMeasured.getX(), parameter.currentMeasured.getY(), "90");
                // If either point cannot be mapped to a station, both moves are marked invalidate
                // with the value 0.0 and the k_out_of_range label.
                if (!(targetKDPoint.validate() && measureKDPoint.validate())) {
                    // 预测失败
                    result.kMove = new MoveValue<>(MoveK.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0, getString(Rstring.k_out_of_range())));
                    result.dMove = new MoveValue<>(MoveLeftRight.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0, getString(Rstring.k_out_of_range())));
                } else {
                    // 放样点桩号
                    KDPoint stakingKDPoint = targetKDPoint.kdPoint();
                    KDPoint currentKDPoint = measureKDPoint.kdPoint();

                    // Measured K minus target K, where zero or more selects small; for example,
                    // 120.3 against 120.0 gives 0.3 and small.
                    double moveK = currentKDPoint.getK() - stakingKDPoint.getK();
                    MoveK kValue = moveK >= 0 ? MoveK.small : MoveK.big;
                    result.kMove = new MoveValue<>(kValue, TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_k_smaller()), getString(Rstring.move_k_bigger()), moveK));

                    // 向左向右
                    double moveD = currentKDPoint.getD() - stakingKDPoint.getD();
                    // A positive offset difference selects left and zero selects right, whereas a
                    // zero K difference selects small.
                    MoveLeftRight dValue = moveD > 0 ? MoveLeftRight.left : MoveLeftRight.right;
                    result.dMove = new MoveValue<>(dValue, TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_d_left()), getString(Rstring.move_d_right()), moveD));
                }
                break;
            case LogicConstant.STAKING_MOVE_METHOD_FORE_BACK:
                // 前后
                BasePoint stationLocationAimKDPoint = Util.moveDistance(parameter.stationPoint, parameter.currentTarget.basePoint(), parameter.currentMeasured.basePoint());
                double front = stationLocationAimKDPoint.getX();
                MoveForeBack foreBackValue = front >= 0 ? MoveForeBack.fore : MoveForeBack.back;
                result.foreBackMove = new MoveValue<>(foreBackValue, TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_fore()), getString(Rstring.move_back()), front));
                // 左右
                double left = stationLocationAimKDPoint.getY();
                MoveLeftRight leftRightValue = left >= 0 ? MoveLeftRight.right : MoveLeftRight.left;
                result.leftRightMove = new MoveValue<>(leftRightValue, TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_right()), getString(Rstring.move_left()), left));
                break;
            case LogicConstant.STAKING_MOVE_METHOD_DIRECTION:
                // 东西距离
                double westEast = parameter.currentMeasured.getY() - parameter.currentTarget.getY();
                MoveWestEast moveWestEast = westEast > 0 ? MoveWestEast.west : MoveWestEast.east;
                result.westEastMove = new MoveValue<>(moveWestEast, TextFactory.distanceFormatDouble2String(getString(Rstring.west()), getString(Rstring.east()), westEast, configs.notNumber));
                // 南北距离
                double southNorth = parameter.currentMeasured.getX() - parameter.currentTarget.getX();
                MoveSouthNorth moveSouthNorth = southNorth > 0 ? MoveSouthNorth.south : MoveSouthNorth.north;
                result.southNorthMove = new MoveValue<>(moveSouthNorth, TextFactory.distanceFormatDouble2String(getString(Rstring.south()), getString(Rstring
                        .north()), southNorth, configs.notNumber));
                break;
        }
        // 上下
        double high = parameter.currentMeasured.getZ() - parameter.currentTarget.getZ();
        UpDown upDownValue = high > 0 ? UpDown.down : UpDown.up;
        result.upDownMove = new MoveValue<>(upDownValue, TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.down_dig()), getString(Rstring.up_fill()), high));
        return result;
    }

    /**
     * Only the azimuth, the distance, upDownMove and the pair belonging to the chosen method are
     * set.
     */
    @Keep
    public static class Result {
        // 方位角
        public float targetAzimuth;
        // 距离(水平距离)
        public IText tv_distance;
        // 上填下挖
        public MoveValue<UpDown> upDownMove;
        // K值方向
        public MoveValue<MoveK> kMove;
        // D值方向
        public MoveValue<MoveLeftRight> dMove;
        // 前后方向
        public MoveValue<MoveForeBack> foreBackMove;
        // 左右方向
        public MoveValue<MoveLeftRight> leftRightMove;
        // 东西方向
        public MoveValue<MoveWestEast> westEastMove;
        // 南北方向
        public MoveValue<MoveSouthNorth> southNorthMove;
    }

    /**
     * notNumber formats the horizontal distance and the east/west and south/north texts;
     * stakingMoveMethod takes one of the LogicConstant codes.
     */
    @Keep
    public static class Configs {
        // 保留到哪一位有效数字
        public final int notNumber;
        // 坐标放样的放样方法
        public final int stakingMoveMethod;

        public Configs(int notNumber, int stakingMoveMethod) {
            this.notNumber = notNumber;
            this.stakingMoveMethod = stakingMoveMethod;
        }
    }


    /**
     * stationPoint is read only by the fore/back method, and a null currentTarget makes the
     * calculation return null.
     */
    @Keep
    public static class Parameter {
        // 测点坐标
        public final MeasuredPoint currentMeasured;
        // 当前放样的放样点(未选中则为null)
        public final StakingPoint currentTarget;
        // 测站点(前后左右方式)
        public final BasePoint stationPoint;

        public Parameter(MeasuredPoint currentMeasured, StakingPoint currentTarget, BasePoint stationPoint) {
            this.currentMeasured = currentMeasured;
            this.currentTarget = currentTarget;
            this.stationPoint = stationPoint;
        }
    }


}
