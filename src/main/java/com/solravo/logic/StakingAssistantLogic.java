/*
 * Turns a measured point, a target point and a station into staking guidance: the bearing and plan
 * distance to the target, two movement texts in the form chosen by stakingMoveMethod, and a cut or
 * fill text from the height difference. calculate takes the BaseLogic lock, runs actualCalculate
 * and releases the lock. The movement texts come from road chainage and offset, from
 * station-relative fore and side moves, or from coordinate differences.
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
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;

@Keep
public class StakingAssistantLogic extends BaseLogic {

    //输入的参数
    @Keep
    public static class Configs {
        public final int notNumber;

        public Configs(int notNumber) {
            this.notNumber = notNumber;
        }
    }

    @Keep
    public static class Parameter {
        public final BasePoint currentMeasured;
        public final BasePoint currentTarget;
        public final BasePoint currentStation;
        /**
         * 0 uses road chainage and offset, 1 uses moves relative to the station, and 2 uses
         * coordinate differences; any other value leaves both movement texts null.
         */
        public final int stakingMoveMethod;

        /**
         * 输入的参数
         */
        public Parameter(BasePoint currentMeasured,BasePoint currentTarget,BasePoint currentStation,
                         int stakingMoveMethod) {
            this.currentMeasured = currentMeasured;
            this.currentTarget = currentTarget;
            this.currentStation = currentStation;
            this.stakingMoveMethod = stakingMoveMethod;
        }
    }

    @Keep
    public static class Result {
        public float mTargetAzimuth;
        public IText tv_distance;
        public IText tv_k_move;
        public IText tv_d_move;
        public IText tv_up_down;
    }

    public StakingAssistantLogic(final IProvider<Context> context) {
        super(context);
    }

    @WorkerThread
    public Result calculate(IRoadEditor re, Configs configs, Parameter parameters) {
        // If the lock is not available, nothing is computed and the caller gets null.
        if (!enterLogic()) {
            return null;
        }
        final Result result = actualCalculate(re, configs, parameters);
        quitLogic();
        return result;
    }

    /**
     * 耗时操作,需在工作是线程中运行
     * 实际计算过程,在计算前需要调用{@link #enterLogic()}设置互斥锁,结束处
     * 调用{@link #quitLogic()}释放互斥锁
     */
    @WorkerThread
    private Result actualCalculate(IRoadEditor re, Configs configs, Parameter parameters) {
        final Result result = new Result();
        // The bearing is from the measured point to the target and is passed through
        // Math.toDegrees before being stored as a float.
        result.mTargetAzimuth = (float) Math.toDegrees(// 目标方位角
                PointUtils.getDirectionDegrees(parameters.currentMeasured, parameters.currentTarget));

        // Plan distance only; the height difference is reported separately in tv_up_down.
        final double rDistance = PointUtils.getDistance2D(parameters.currentTarget, parameters.currentMeasured);// 距离
        result.tv_distance = TextFactory.distanceFormatDouble2String(rDistance, configs.notNumber);

        switch (parameters.stakingMoveMethod){
            case 0:{
                // Both points are projected onto the road with the angle string "90" to get each
                // one's chainage K and offset D.
                final KDPointResult targetKd = re.XY2K(parameters.currentTarget.getX(), parameters.currentTarget.getY(), "90");
                final KDPointResult measureKd = re.XY2K(parameters.currentMeasured.getX(), parameters.currentMeasured.getY(), "90");

                // If either projection fails, both movement texts show the out-of-range message
                // instead of differences.
                if (targetKd.validate() && measureKd.validate()) {

                    KDPoint targetKdp = targetKd.kdPoint();//期望坐标点
                    KDPoint measureKdp = measureKd.kdPoint();//实测坐标点

                    // Each difference is measured minus target, so a positive K difference means
                    // the measured point lies at a larger chainage than the target.
                    result.tv_k_move = TextFactory.distanceFormatDouble2StringWithUnit(
                            getString(Rstring.move_k_smaller()),
                            getString(Rstring.move_k_bigger()),
                            measureKdp.getK() - targetKdp.getK());

                    result.tv_d_move = TextFactory.distanceFormatDouble2StringWithUnit(
                            getString(Rstring.move_d_left()),
                            getString(Rstring.move_d_right()),
                            measureKdp.getD() - targetKdp.getD()
                    );

                } else {
                    result.tv_k_move = TextFactory.fixedString(getString(Rstring.k_out_of_range()));
                    result.tv_d_move = TextFactory.fixedString(getString(Rstring.k_out_of_range()));
                }
                break;

            }
            case 1:{
                // Util.moveDistance works from the station, target and measured points; its X
                // feeds the fore/back text and its Y feeds the right/left text.
                final BasePoint temp = Util.moveDistance(parameters.currentStation, parameters.currentTarget, parameters.currentMeasured);
                result.tv_k_move = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_fore()), getString(Rstring.move_back()), temp.getX());
                result.tv_d_move = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_right()), getString(Rstring.move_left()), temp.getY());
                break;
            }
            case 2:
                // The Y difference is paired with west/east labels and the X difference with
                // south/north labels, both as measured minus target.
                result.tv_k_move = TextFactory.distanceFormatDouble2String(
                        getString(Rstring.west()),
                        getString(Rstring.east()),
                        parameters.currentMeasured.getY() - parameters.currentTarget.getY()
                );

                result.tv_d_move = TextFactory.distanceFormatDouble2String(
                        getString(Rstring.south()),
                        getString(Rstring.north()),
                        parameters.currentMeasured.getX() - parameters.currentTarget.getX());
                break;
        }

        // A positive difference means the measured point is higher than the target; this text is
        // written for every staking method.
        result.tv_up_down = TextFactory.distanceFormatDouble2StringWithUnit(
                getString(Rstring.down_dig()),
                getString(Rstring.up_fill()),
                parameters.currentMeasured.getZ() - parameters.currentTarget.getZ());

        return result;

    }

}
