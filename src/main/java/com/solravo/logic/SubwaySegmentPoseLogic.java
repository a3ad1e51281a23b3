/*
 * Computes how far a measured point lies from a subway alignment's design position. calculate
 * wraps the work in enterLogic/quitLogic and hands off to actualCalculate. That method first runs
 * checkCalEnable to check the road data and the raw coordinate strings. It then turns the measured
 * X/Y into chainage K and offset D through the road editor and reads the design elevation,
 * centerline offset, center design elevation and design coordinates at that K. Everything is
 * formatted into a Result, and kNum keeps the last K, reset to -1 on both failure paths.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;

/**
 * 逻辑类
 */
@Keep
public final class SubwaySegmentPoseLogic extends BaseLogic {

    public SubwaySegmentPoseLogic(IProvider<Context> context) {
        super(context);
    }

    ////////////////////////////////////////提供给外界的支持类////////////////////////////////////////

    @Keep
    public static class Configs {

        /**
         * Passed as the second argument to every TextFactory.distanceFormatDouble2String call in
         * actualCalculate.
         */
        public final int notNumber;

        public Configs(int notNumber) {
            this.notNumber = notNumber;
        }
    }

    @Keep
    public static class Parameter {
        /**
         * Raw user-typed strings: checkCalEnable trims them, rejects a bare sign or dot, and lets
         * an empty single coordinate fall back to a fixed zero.
         */
        public final String met_measured_x;
        public final String met_measured_y;
        public final String met_measured_z;
        /**
         * Must be non-empty and not a bare sign or dot, otherwise the calculation stops with an
         * illegal-input message on this field.
         */
        public final String met_segment_number;

        public Parameter(String met_measured_x, String met_measured_y, String met_measured_z, String met_segment_number) {
            this.met_measured_x = met_measured_x;
            this.met_measured_y = met_measured_y;
            this.met_measured_z = met_measured_z;
            this.met_segment_number = met_segment_number;
        }

    }

    @Keep
    public static class Result {

        public IText met_k;
        public IText met_d;

        public IText met_design_h;
        public IText met_transverse_diff;
        public IText met_vertical_diff;
        public IText met_middle_offset;
        public IText met_center_design_hd;
        public IText met_design_x;
        public IText met_design_y;
        public IText met_design_z;

        /*检测结果*/
        public ParameterResult met_measured_x;
        public ParameterResult met_measured_y;
        public ParameterResult met_measured_z;
        public ParameterResult met_segment_number;

        /**
         * 是否要重置界面信息
         */
        public boolean resetUIWhenFailure = false;

        /**
         * Becomes true only at the end of a complete successful calculation, never on a failure
         * path.
         */
        public boolean mBtnRecord;
    }

    /**
     * K 存储
     */
    double kNum = -1d;

    /**
     * Returns the raw chainage in metres from the last successful XY2K lookup, or -1 after a
     * failed check or lookup.
     */
    public double getK() {
        return kNum;
    }

    ///////////////////////////////////////提供给外界的方法/////////////////////////////////////////////

    @WorkerThread
    public Result calculate(IRoadEditor re, Configs configs, Parameter parameters) {
        // When enterLogic refuses, null is returned and kNum is left untouched, so callers must
        // handle a null Result.
        if (!enterLogic()) {
            return null;
        }
        try {
            return actualCalculate(re, configs, parameters);
        } finally {
            // Pairs with the enterLogic call above and runs even when actualCalculate throws.
            quitLogic();
        }
    }

    //////////////////////////////////////真正的计算逻辑///////////////////////////////////

    @WorkerThread
    private Result actualCalculate(IRoadEditor re, Configs configs, Parameter parameters) {
        Result subwaySegmentPoseResult = new Result();

        // The road supplies the data checks and the center-to-rail height difference used in the
        // vertical deviation.
        IRoad road = re.getRoad();

        // curve parameter check and reset parameters
        if (checkCalEnable(road, parameters, subwaySegmentPoseResult)) {

            // The checks only reject empty or bare sign and dot strings, so other unparsable text
            // makes parseDouble throw NumberFormatException, which leaves calculate after
            // quitLogic has run.
            double measured_x = Double.parseDouble(ParameterResult.metreString(parameters.met_measured_x, subwaySegmentPoseResult.met_measured_x));
            double measured_y = Double.parseDouble(ParameterResult.metreString(parameters.met_measured_y, subwaySegmentPoseResult.met_measured_y));
            double measured_z = Double.parseDouble(ParameterResult.metreString(parameters.met_measured_z, subwaySegmentPoseResult.met_measured_z));
            // (1) 由 X、Y 反查出 K、D
            KDPointResult kdpResult = re.XY2K(measured_x, measured_y, "90");
            // A failed lookup still returns the Result, but with resetUIWhenFailure set and no
            // K-dependent fields filled.
            if (!kdpResult.validate()) {
                kNum = -1d;
                subwaySegmentPoseResult.resetUIWhenFailure = true;
                ToastUtils.showShort(Rstring.xy2k_fail());
                return subwaySegmentPoseResult;
            }

            KDPoint kdp = kdpResult.kdPoint();
            // The display text is built from K through the editor, while kNum keeps the
            // unformatted metre value for getK.
            subwaySegmentPoseResult.met_k = TextFactory.distanceContinueKInMetre2KStringInUser(kdp.getK(), true, re);
            kNum = kdp.getK();
            subwaySegmentPoseResult.met_d = TextFactory.distanceFormatDouble2String(kdp.getD(), configs.notNumber);
            KDPoint kdp1 = kdpResult.kdPoint();

            // (3.1) 纵向设计高程
            double design_h = re.calVerDesignH(kdp1.getK());
            // (3.4) K 处中心线偏距
            double middleOffset = re.calMiddleLineOffset(kdp1.getK());
            // (3.5) 中心设计高程
            double centerDesignHd = re.getTcsCenterDesignHd(kdp1.getK());
            // tcs 中心设计坐标
            PointElement pe = re.continueKInMetre2XY(kdp1.getK(), middleOffset, StrictMath.PI / 2.0);

            // 三项输出(纵向设计高程、横向偏差值、纵向偏差值)
            // 4. 纵向设计高程
            subwaySegmentPoseResult.met_design_h = TextFactory.distanceFormatDouble2String(design_h, configs.notNumber);
            // 5. 横向偏差值
            subwaySegmentPoseResult.met_transverse_diff = TextFactory.distanceFormatDouble2String(kdp1.getD() - middleOffset, configs.notNumber);
            // 6. 纵向偏差值 = 测点高程 + 中心到轨面高差 - 纵向设计高程 - 中心设计高程
            double met_vertical_diff = measured_z + road.getSubwayCenterRulerHd() - design_h - centerDesignHd;
            subwaySegmentPoseResult.met_vertical_diff = TextFactory.distanceFormatDouble2String(met_vertical_diff, configs.notNumber);

            // 7. K 处中心线偏距 middleOffset
            subwaySegmentPoseResult.met_middle_offset = TextFactory.distanceFormatDouble2String(middleOffset, configs.notNumber);

            // 8. 中心设计高程
            subwaySegmentPoseResult.met_center_design_hd = TextFactory.distanceFormatDouble2String(centerDesignHd, configs.notNumber);

            // 9. module x
            subwaySegmentPoseResult.met_design_x = TextFactory.distanceFormatDouble2String(pe.getX(), configs.notNumber);
            // 10. module y
            subwaySegmentPoseResult.met_design_y = TextFactory.distanceFormatDouble2String(pe.getY(), configs.notNumber);
            // 11. module z
            subwaySegmentPoseResult.met_design_z = TextFactory.distanceFormatDouble2String(design_h + centerDesignHd, configs.notNumber);

            subwaySegmentPoseResult.mBtnRecord = true;

        } else {
            // Validation failed; any ParameterResult messages set by checkCalEnable stay in the
            // Result for the UI to show.
            kNum = -1d;
            subwaySegmentPoseResult.resetUIWhenFailure = true;
        }
        return subwaySegmentPoseResult;
    }


    /**
     * Checks run in a fixed order and stop at the first hard failure. Horizontal alignment
     * problems toast and return false. Vertical alignment problems only toast. Coordinate and
     * segment problems write messages into result instead of toasting.
     */
    private boolean checkCalEnable(IRoad getCurrentRoad, Parameter parameters, Result result) {
        // 1. 线元为空 或者 缺少起点
        if (getCurrentRoad.isUseJD()) {
            // In JD mode at least two points are needed, and the first must be a begin point.
            if (getCurrentRoad.getJdHorList().size() < 2) {
                ToastUtils.showShort(getString(Rstring.jd_list_can_not_less_two_element()));
                return false;
            }
            if (!getCurrentRoad.getJdHorList().get(0).isBeginPoint()) {
                ToastUtils.showShort(getString(Rstring.jd_list_must_begin_with_begin_point()));
                return false;
            }
        } else {
            if (getCurrentRoad.getHorList().isEmpty()) {
                ToastUtils.showShort(getString(Rstring.hor_list_can_not_be_empty()));
                return false;
            }
        }
        //  纵断面计算前置条件
        // 1. 纵断面线元少于 2 个时提示
        if (getCurrentRoad.getVerList().isEmpty()) {
            ToastUtils.showShort(getString(Rstring.ver_list_can_not_empty()));
        } else if (getCurrentRoad.getVerList().size() < 2) {
            ToastUtils.showShort(getString(Rstring.ver_list_can_not_less_two_element()));
        }

        // 1. 非空 判断 【测量坐标（X）,测量坐标（Y）,测量坐标（Z）】
        if ("".equals(parameters.met_measured_x.trim()) && "".equals(parameters.met_measured_y.trim()) && "".equals(parameters.met_measured_z.trim())) {
            result.met_measured_x = new ParameterResult(getString(Rstring.input_can_not_empty()));
            result.met_measured_y = new ParameterResult(getString(Rstring.input_can_not_empty()));
            result.met_measured_z = new ParameterResult(getString(Rstring.input_can_not_empty()));
            return false;
        }
        // 1. 合法性 判断
        // 1.1 测量坐标（X）
        if ("".equals(parameters.met_measured_x.trim())) {
            // For example, X "" with Y "100" and Z "5" passes, and X gets the fixed zero string
            // instead of an error.
            result.met_measured_x = new ParameterResult(TextFactory.fixedZeroString());
        } else {
            if ("-".equals(parameters.met_measured_x.trim()) || "-.".equals(parameters.met_measured_x.trim())
                    || ".".equals(parameters.met_measured_x.trim())
                    || "+.".equals(parameters.met_measured_x.trim()) || "+".equals(parameters.met_measured_x.trim())) {
                result.met_measured_x = new ParameterResult(getString(Rstring.input_illegal()));
                return false;
            }
        }
        // 1.2 测量坐标（Y)
        if ("".equals(parameters.met_measured_y.trim())) {
            result.met_measured_y = new ParameterResult(TextFactory.fixedZeroString());
        } else {
            if ("-".equals(parameters.met_measured_y.trim()) || "-.".equals(parameters.met_measured_y.trim())
                    || ".".equals(parameters.met_measured_y.trim())
                    || "+.".equals(parameters.met_measured_y.trim()) || "+".equals(parameters.met_measured_y.trim())) {
                result.met_measured_y = new ParameterResult(getString(Rstring.input_illegal()));
                return false;
            }
        }
        // 1.3 测量坐标（Z)
        if ("".equals(parameters.met_measured_z.trim())) {
            result.met_measured_z = new ParameterResult(TextFactory.fixedZeroString());
        } else {
            if ("-".equals(parameters.met_measured_z.trim()) || "-.".equals(parameters.met_measured_z.trim())
                    || ".".equals(parameters.met_measured_z.trim())
                    || "+.".equals(parameters.met_measured_z.trim()) || "+".equals(parameters.met_measured_z.trim())) {
                result.met_measured_z = new ParameterResult(getString(Rstring.input_illegal()));
                return false;
            }
        }
        // 3.1 chainage
        if (!("".equals(parameters.met_segment_number.trim())) && !"-".equals(parameters.met_segment_number.trim())
                && !"-.".equals(parameters.met_segment_number.trim())
                && !".".equals(parameters.met_segment_number.trim())
                && !"+.".equals(parameters.met_segment_number.trim())
                && !"+".equals(parameters.met_segment_number.trim())
        ) {
            // check OK
        } else {
            result.met_segment_number = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        return true;
    }
}
