/*
 * Computes plan coordinates and a design elevation for the four corners of a simple structure that
 * crosses a road at a chainage K. calculate takes the lock from BaseLogic and runs
 * actualCalculate. That method checks the raw input strings in three groups (the K shared by both
 * alignments, the horizontal alignment with the dimensions, and the vertical alignment), writes
 * messages into the Result and joins any errors into one toast. It then reads the design elevation
 * and, if the horizontal checks passed, finds the centre-line point and offsets from it along the
 * structure axis and then by the fore and back distances to reach each corner. The corners and the
 * elevation stay in fields that the getters read.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.ParameterResultWithErrorColor;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

@Keep
public final class SimpleStructureLogic extends BaseLogic {

    //输入的参数
    @Keep
    public static class Configs {
        /**
         * Passed unchanged to every coordinate formatter call once the corners are found.
         */
        public final int notNumber;

        public Configs(int notNumber) {
            this.notNumber = notNumber;
        }
    }

    //输入的参数
    @Keep
    public static class Parameter {
        /**
         * Each string is the raw text typed for one input; the checks trim these strings before
         * comparing them, but the values are parsed without trimming.
         */
        public final String met_k;
        public final String met_left_d;
        public final String met_right_d;
        public final String met_fore_d;
        public final String met_back_d;
        /**
         * Read as a degrees-minutes-seconds string by Util.dmsStringToRadian; a blank entry gets a
         * default of 90, and a plain number above 180 is rejected.
         */
        public final String met_included_angle;
        public final String met_middle_line_offset;
        /**
         * 0 means the typed centre-line offset is used; any other value has the road editor
         * compute the offset at K.
         */
        public final int mSelectedOffsetType;
        /**
         * True makes the fore and back distances lie along the road direction, scaled by 1/sin of
         * the included angle. False makes them lie square to the structure axis.
         */
        public final boolean mRadioButton1;

        /**
         * 输入参数
         */
        public Parameter(String met_k, String met_left_d, String met_right_d, String met_fore_d,
                         String met_back_d, String met_included_angle, String met_middle_line_offset,
                         int mSelectedOffsetType, boolean mRadioButton1) {
            this.met_k = met_k;
            this.met_left_d = met_left_d;
            this.met_right_d = met_right_d;
            this.met_fore_d = met_fore_d;
            this.met_back_d = met_back_d;
            this.met_included_angle = met_included_angle;
            this.met_middle_line_offset = met_middle_line_offset;
            this.mSelectedOffsetType = mSelectedOffsetType;
            this.mRadioButton1 = mRadioButton1;
        }
    }

    @Keep
    public static class Result {
        /**
         * Holds the message and colour for the K input; the other ParameterResult fields are
         * filled only when a check rejects that input or supplies a default.
         */
        public ParameterResultWithErrorColor met_k;
        public ParameterResult met_left_d;
        public ParameterResult met_right_d;
        public ParameterResult met_fore_d;
        public ParameterResult met_back_d;
        public ParameterResult met_included_angle;
        public ParameterResult met_middle_line_offset;

        /**
         * These twelve coordinate texts stay null unless the centre-line point was found and all
         * four corners were computed.
         */
        public IText met_left_fore_x;
        public IText met_left_fore_y;
        public IText met_left_fore_z;
        public IText met_right_fore_x;
        public IText met_right_fore_y;
        public IText met_right_fore_z;
        public IText met_left_back_x;
        public IText met_left_back_y;
        public IText met_left_back_z;
        public IText met_right_back_x;
        public IText met_right_back_y;
        public IText met_right_back_z;

        /**
         * Set when the K or horizontal checks fail, or when the centre-line point cannot be
         * computed, so the caller knows no coordinates were produced.
         */
        public boolean resetUIWhenFailure;

    }

    /**
     * Corner points persist between calls and are overwritten only when a calculation succeeds, so
     * after a failed call the getters still return the earlier points, or null if none has
     * succeeded yet.
     */
    private BasePoint mLeftForePoint;
    private BasePoint mRightForePoint;
    private BasePoint mLeftBackPoint;
    private BasePoint mRightBackPoint;
    /**
     * Stays 0 for a call where the K or vertical checks failed.
     */
    private double mFinalDesignH;

    public BasePoint getmLeftForePoint() {
        return mLeftForePoint;
    }

    public BasePoint getmRightForePoint() {
        return mRightForePoint;
    }

    public BasePoint getmLeftBackPoint() {
        return mLeftBackPoint;
    }

    public BasePoint getmRightBackPoint() {
        return mRightBackPoint;
    }

    public double getmFinalDesignH() {
        return mFinalDesignH;
    }

    public SimpleStructureLogic(final IProvider<Context> context) {
        super(context);
    }

    @WorkerThread
    public Result calculate(IRoadEditor re, Configs configs, Parameter parameters) {
        // If the lock cannot be taken, nothing is computed and the caller gets null; the finally
        // block releases the lock even when parsing throws.
        if (!enterLogic()) {
            return null;
        }
        try {
            return actualCalculate(re, configs, parameters);
        } finally {
            quitLogic();
        }

    }

    /**
     * 耗时操作,需在工作是线程中运行
     * 实际计算过程,在计算前需要调用{@link #enterLogic()}设置互斥锁,结束处
     * 调用{@link #quitLogic()}释放互斥锁
     */
    private Result actualCalculate(IRoadEditor re, Configs configs, Parameter parameters) {
        final Result result = new Result();

        IRoad road = re.getRoad();

        String commonInspectError = "",
                inspectKError = "",
                inspectHVError = "";

        // The shared K check runs first. checkHorEnable and checkVerEnable repeat it and return an
        // empty string when it fails, so a bad K is reported once rather than three times.
        commonInspectError = checkHorAndVerEnable(road, parameters, result);

        inspectKError = checkHorEnable(re, road, parameters, result);//验证平面
        inspectHVError = checkVerEnable(road, parameters, result);//验证纵断

        // Errors are joined with newlines only between non-empty parts: for example, a horizontal
        // error with no vertical error gives just the horizontal text with no trailing newline.
        if (!"".equals(commonInspectError + inspectKError + inspectHVError)) {

            ToastUtils.showShort(
                    (("".equals(commonInspectError)) ?
                            commonInspectError : commonInspectError + "\n") +
                            ((("".equals(inspectKError) || "".equals(inspectHVError)) ?
                                    inspectKError : inspectKError + "\n")) +
                            inspectHVError);

        }


        //获得设计高程
        double finalDesignH = 0;
        // The elevation needs only a valid K and a usable vertical alignment, so a horizontal
        // failure does not stop it from being set.
        if ("".equals(commonInspectError) && "".equals(inspectHVError)) {
            // The displayed K is first converted to continuous chainage, which the vertical design
            // lookup expects.
            double k = re.displayKInMetre2ContinueKInMetre(ParameterResult.metreString(parameters.met_k, result.met_k));
            finalDesignH = re.calVerDesignH(k);
        }
        mFinalDesignH = finalDesignH;


        // Corners need the shared and horizontal checks only; if the vertical check failed they
        // are still produced, with every Z showing 0.
        if ("".equals(commonInspectError) && "".equals(inspectKError)) {
            double k = re.displayKInMetre2ContinueKInMetre(ParameterResult.metreString(parameters.met_k, result.met_k));

            // The included angle S comes back in radians and sets how far the structure axis turns
            // from the road direction.
            double S = Util.dmsStringToRadian(ParameterResult.metreString(parameters.met_included_angle, result.met_included_angle).trim());

            // These strings already passed the blank and sign-or-dot-only checks, so each parses
            // as one distance.
            double left_d = Double.parseDouble(ParameterResult.metreString(parameters.met_left_d, result.met_left_d));
            double right_d = Double.parseDouble(ParameterResult.metreString(parameters.met_right_d, result.met_right_d));
            double fore_d = Double.parseDouble(ParameterResult.metreString(parameters.met_fore_d, result.met_fore_d));
            double back_d = Double.parseDouble(ParameterResult.metreString(parameters.met_back_d, result.met_back_d));

            double offset = 0;

            switch (parameters.mSelectedOffsetType) {  //中线偏距

                // The offset was typed by the user; a blank entry was given a zero default by
                // checkHorEnable.
                case 0: {
                    offset = Double.parseDouble(ParameterResult.metreString(parameters.met_middle_line_offset, result.met_middle_line_offset));
                    break;
                }

                default: {
                    // The computed offset is written back into the result so the screen shows the
                    // value that was used.
                    offset = re.calMiddleLineOffset(k);
                    result.met_middle_line_offset = new ParameterResult(TextFactory.distanceFormatDouble2String(offset));
                    break;
                }
            }


            //代表垂直中线,垂直偏距
            PointElement pointElement = re.continueKInMetre2XY(k, offset, Math.PI / 2);

            // A failed lookup sets the reset flag and shows a toast, and leaves the stored corner
            // fields from any earlier call untouched.
            if (ValidateUtil.inValidate(pointElement)) {
                result.resetUIWhenFailure = true;

                ToastUtils.showShort(Rstring.k2xyz_fail());
            } else {

                if (parameters.mRadioButton1) {  //垂直距离
                    // The structure axis points S away from the road direction. The right distance
                    // runs along it and the left distance runs the opposite way, so with S of 90
                    // degrees the two edge points lie square to the road on either side.
                    double dirAngle1 = pointElement.getDirAngle() + S + Math.PI;//左
                    double dirAngle2 = pointElement.getDirAngle() + S;//右

                    //中点到 边线的点
                    BasePoint leftMiddlePoint = new BasePoint(pointElement.getX() + left_d * Math.cos(dirAngle1),
                            pointElement.getY() + left_d * Math.sin(dirAngle1));

                    BasePoint rightMiddlePoint = new BasePoint(pointElement.getX() + right_d * Math.cos(dirAngle2),
                            pointElement.getY() + right_d * Math.sin(dirAngle2));


                    // Moving L along the road puts a point L·sin(S) away from the axis, so L =
                    // fore_d/sin(S) keeps the perpendicular clearance equal to fore_d. For
                    // example, S of 30 degrees and fore_d of 2 gives a 4 m move along the road.
                    mLeftForePoint = new BasePoint(leftMiddlePoint.getX() + fore_d / Math.sin(S) * Math.cos(pointElement.getDirAngle()),
                            leftMiddlePoint.getY() + fore_d / Math.sin(S) * Math.sin(pointElement.getDirAngle()));

                    mRightForePoint = new BasePoint(rightMiddlePoint.getX() + fore_d / Math.sin(S) * Math.cos(pointElement.getDirAngle()),
                            rightMiddlePoint.getY() + fore_d / Math.sin(S) * Math.sin(pointElement.getDirAngle()));

                    // The back corners use the same scaled length in the reverse road direction,
                    // obtained by adding PI to the bearing.
                    mLeftBackPoint = new BasePoint(leftMiddlePoint.getX() + back_d / Math.sin(S) * Math.cos(pointElement.getDirAngle() + Math.PI),
                            leftMiddlePoint.getY() + back_d / Math.sin(S) * Math.sin(pointElement.getDirAngle() + Math.PI));

                    mRightBackPoint = new BasePoint(rightMiddlePoint.getX() + back_d / Math.sin(S) * Math.cos(pointElement.getDirAngle() + Math.PI),
                            rightMiddlePoint.getY() + back_d / Math.sin(S) * Math.sin(pointElement.getDirAngle() + Math.PI));


                } else {//直线公式

                    double dirAngle1 = pointElement.getDirAngle() + S + Math.PI;//左
                    double dirAngle2 = pointElement.getDirAngle() + S;//右

                    //中点到 边线的点
                    BasePoint leftMiddlePoint = new BasePoint(pointElement.getX() + left_d * Math.cos(dirAngle1),
                            pointElement.getY() + left_d * Math.sin(dirAngle1));

                    BasePoint rightMiddlePoint = new BasePoint(pointElement.getX() + right_d * Math.cos(dirAngle2),
                            pointElement.getY() + right_d * Math.sin(dirAngle2));


                    // Here the corners move fore_d square to the structure axis, on the bearing
                    // dirAngle + S - PI/2. For S of 90 degrees this equals dirAngle, so both modes
                    // give the same corners when the structure is square to the road.
                    mLeftForePoint = new BasePoint(leftMiddlePoint.getX() + fore_d * Math.cos(pointElement.getDirAngle() + S - Math.PI / 2),
                            leftMiddlePoint.getY() + fore_d * Math.sin(pointElement.getDirAngle() + S - Math.PI / 2));

                    mRightForePoint = new BasePoint(rightMiddlePoint.getX() + fore_d * Math.cos(pointElement.getDirAngle() + S - Math.PI / 2),
                            rightMiddlePoint.getY() + fore_d * Math.sin(pointElement.getDirAngle() + S - Math.PI / 2));

                    // The back corners move the other way, dirAngle + S + PI/2, with the same
                    // back_d for both sides.
                    mLeftBackPoint = new BasePoint(leftMiddlePoint.getX() + back_d * Math.cos(pointElement.getDirAngle() + S + Math.PI / 2),
                            leftMiddlePoint.getY() + back_d * Math.sin(pointElement.getDirAngle() + S + Math.PI / 2));

                    mRightBackPoint = new BasePoint(rightMiddlePoint.getX() + back_d * Math.cos(pointElement.getDirAngle() + S + Math.PI / 2),
                            rightMiddlePoint.getY() + back_d * Math.sin(pointElement.getDirAngle() + S + Math.PI / 2));

                }

                //输出坐标
                result.met_left_fore_x = TextFactory.distanceFormatDouble2String(mLeftForePoint.getX(), configs.notNumber);
                result.met_left_fore_y = TextFactory.distanceFormatDouble2String(mLeftForePoint.getY(), configs.notNumber);
                // All four corners share the single design elevation taken at K, so each Z field
                // shows the same value.
                result.met_left_fore_z = TextFactory.distanceFormatDouble2String(mFinalDesignH, configs.notNumber);
                result.met_right_fore_x = TextFactory.distanceFormatDouble2String(mRightForePoint.getX(), configs.notNumber);
                result.met_right_fore_y = TextFactory.distanceFormatDouble2String(mRightForePoint.getY(), configs.notNumber);
                result.met_right_fore_z = TextFactory.distanceFormatDouble2String(mFinalDesignH, configs.notNumber);
                result.met_left_back_x = TextFactory.distanceFormatDouble2String(mLeftBackPoint.getX(), configs.notNumber);
                result.met_left_back_y = TextFactory.distanceFormatDouble2String(mLeftBackPoint.getY(), configs.notNumber);
                result.met_left_back_z = TextFactory.distanceFormatDouble2String(mFinalDesignH, configs.notNumber);
                result.met_right_back_x = TextFactory.distanceFormatDouble2String(mRightBackPoint.getX(), configs.notNumber);
                result.met_right_back_y = TextFactory.distanceFormatDouble2String(mRightBackPoint.getY(), configs.notNumber);
                result.met_right_back_z = TextFactory.distanceFormatDouble2String(mFinalDesignH, configs.notNumber);
            }
        } else {
            // Reached when the shared or horizontal checks fail; no coordinates are produced and
            // the stored corners keep their earlier values.
            result.resetUIWhenFailure = true;
        }

        return result;

    }

    /**
     * Returns the first blocking horizontal or input error, or an empty string. It returns an
     * empty string both when everything passes and when the shared K check fails, because that
     * error is reported by checkHorAndVerEnable. A K outside the alignment only writes an orange
     * message into result.met_k and does not block the calculation.
     */
    private String checkHorEnable(IRoadEditor re, IRoad getCurrentRoad, Parameter parameters, Result result) {
        //判断平面
        if ("".equals(checkHorAndVerEnable(getCurrentRoad, parameters, result))) {

            // In intersection-point mode the list needs at least two elements and must start with
            // a begin point before K can be compared with the start and end chainages.
            if (getCurrentRoad.isUseJD()) {//交点模式
                if (getCurrentRoad.getJdHorList().size() < 2) {
                    return getString(Rstring.jd_list_can_not_less_two_element());
                }

                if (!getCurrentRoad.getJdHorList().get(0).isBeginPoint()) {
                    return getString(Rstring.jd_list_must_begin_with_begin_point());
                }

                // The K range is compared against the first element's K and, only when the last
                // element is an end point, against that end point's K.
                if (getCurrentRoad.getJdHorList().get(0).isBeginPoint()
                        && (re.displayKInMetre2ContinueKInMetre(parameters.met_k) < JDBeginPoint.dynamic_cast(getCurrentRoad.getJdHorList().get(0)).getK())) {

                    result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);

                } else if (getCurrentRoad.getJdHorList().get(getCurrentRoad.getJdHorList().size() - 1).isEndPoint()
                        && (re.displayKInMetre2ContinueKInMetre(parameters.met_k) > JDEndPoint.dynamic_cast(getCurrentRoad.getJdHorList().get(getCurrentRoad.getJdHorList().size() - 1)).getK())) {
                    result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);

                } else {

                    // A K inside the range still gets a ParameterResultWithErrorColor, with a null
                    // message.
                    result.met_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);

                }


            } else {//非交点模式

                // Outside intersection-point mode the range runs from the first element's start K
                // to the last element's end K, and an empty list blocks the check.
                if (getCurrentRoad.getHorList().isEmpty()) {
                    return getString(Rstring.hor_list_can_not_be_empty());
                }

                if (re.displayKInMetre2ContinueKInMetre(parameters.met_k) < getCurrentRoad.getHorList().get(0).getStartPoint().getK()) {

                    result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);

                } else if (re.displayKInMetre2ContinueKInMetre(parameters.met_k) > getCurrentRoad.getHorList().get(getCurrentRoad.getHorList().size() - 1).getEndPoint().getK()) {

                    result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);

                } else {

                    result.met_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
                }
            }

        } else {
            return "";
        }

        // The break-chain test uses the raw typed K, not the continuous chainage. With beforeK
        // 1000 and afterK 1050, a K of 1020 is rejected, while exactly 1000 or 1050 passes,
        // because both comparisons are strict.
        double k = Double.parseDouble(parameters.met_k);
        for (int i = 0; i < getCurrentRoad.getBreakChainList().size(); i++) {
            BreakChain breakChain = getCurrentRoad.getBreakChainList().get(i);
            if (k > breakChain.getBeforeK() && k < breakChain.getAfterK()) {
                result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()), Color.WHITE);
                return getString(Rstring.k_is_in_short_break_chain_illegal());
            }
        }


        // A blank angle is not an error; the result is given 90, the value later read through
        // metreString together with the raw text.
        if ("".equals(parameters.met_included_angle.trim())) {

            result.met_included_angle = new ParameterResult(TextFactory.fixedIntString(90));//赋初值

        } else if (Double.parseDouble(parameters.met_included_angle) > 180) {

            result.met_included_angle = new ParameterResult(getString(Rstring.included_angle_must_smaller_than_180()));
            return getString(Rstring.included_angle_must_smaller_than_180());
        }

        // The typed offset is checked only when it will be used; a computed offset skips these
        // checks.
        if (parameters.mSelectedOffsetType == 0) {


            if ("".equals(parameters.met_middle_line_offset.trim())) {

                result.met_middle_line_offset = new ParameterResult(TextFactory.fixedZeroString());//赋初值

            } else {
                // These fragments are the sign and dot prefixes that remain when a number is only
                // partly typed; only these fragments are screened here.
                if ("-".equals(parameters.met_middle_line_offset.trim())
                        || "-.".equals(parameters.met_middle_line_offset.trim())
                        || ".".equals(parameters.met_middle_line_offset.trim())
                        || "+.".equals(parameters.met_middle_line_offset.trim())
                        || "+".equals(parameters.met_middle_line_offset.trim())) {


                    result.met_middle_line_offset = new ParameterResult(getString(Rstring.input_illegal()));
                    return getString(Rstring.input_illegal());

                }
            }
        }


        // Left, right, fore and back are checked in that order, and only the first failure is
        // reported and marked in the result.
        if ("".equals(parameters.met_left_d.trim()) || "-".equals(parameters.met_left_d.trim())
                || "-.".equals(parameters.met_left_d.trim())
                || ".".equals(parameters.met_left_d.trim())
                || "+.".equals(parameters.met_left_d.trim())
                || "+".equals(parameters.met_left_d.trim())) {
            result.met_left_d = new ParameterResult(getString(Rstring.input_illegal()));
            return getString(Rstring.input_illegal());
        }

        if ("".equals(parameters.met_right_d.trim()) || "-".equals(parameters.met_right_d.trim())
                || "-.".equals(parameters.met_right_d.trim())
                || ".".equals(parameters.met_right_d.trim())
                || "+.".equals(parameters.met_right_d.trim())
                || "+".equals(parameters.met_right_d.trim())) {
            result.met_right_d = new ParameterResult(getString(Rstring.input_illegal()));
            return getString(Rstring.input_illegal());
        }

        if ("".equals(parameters.met_fore_d.trim()) || "-".equals(parameters.met_fore_d.trim())
                || "-.".equals(parameters.met_fore_d.trim())
                || ".".equals(parameters.met_fore_d.trim())
                || "+.".equals(parameters.met_fore_d.trim())
                || "+".equals(parameters.met_fore_d.trim())) {
            result.met_fore_d = new ParameterResult(getString(Rstring.input_illegal()));
            return getString(Rstring.input_illegal());
        }

        if ("".equals(parameters.met_back_d.trim()) || "-".equals(parameters.met_back_d.trim())
                || "-.".equals(parameters.met_back_d.trim())
                || ".".equals(parameters.met_back_d.trim())
                || "+.".equals(parameters.met_back_d.trim())
                || "+".equals(parameters.met_back_d.trim())) {
            result.met_back_d = new ParameterResult(getString(Rstring.input_illegal()));
            return getString(Rstring.input_illegal());
        }

        return "";


    }

    //判断纵断
    private String checkVerEnable(IRoad getCurrentRoad, Parameter parameters, Result result) {
        // Returns an empty string when the shared K check fails, so only that error shows.
        // Otherwise the vertical list must be non-empty, hold at least two elements and start with
        // a begin point.
        if ("".equals(checkHorAndVerEnable(getCurrentRoad, parameters, result))) {
            if (!getCurrentRoad.getVerList().isEmpty()) {
                if (getCurrentRoad.getVerList().size() >= 2) {
                    if (getCurrentRoad.getVerList().get(0).isBeginPoint()) {
                        return "";
                    } else {
                        return getString(Rstring.ver_list_must_begin_with_begin_point());
                    }
                } else {

                    return getString(Rstring.ver_list_can_not_less_two_element());

                }
            } else {
                return getString(Rstring.ver_list_can_not_empty());
            }
        } else {
            return "";
        }
    }

    private String checkHorAndVerEnable(IRoad getCurrentRoad, Parameter parameters, Result result) {
        // Checks shared by both alignments: K must not be blank or a bare sign or dot, and must
        // not fall strictly inside any break chain. These failures use Color.WHITE instead of a
        // resource colour.
        if ("".equals(parameters.met_k.trim())) {
            result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_can_not_be_empty()), Color.WHITE);
            return getString(Rstring.k_can_not_be_empty());
        } else if ("-".equals(parameters.met_k.trim())
                || "-.".equals(parameters.met_k.trim())
                || ".".equals(parameters.met_k.trim())
                || "+.".equals(parameters.met_k.trim())
                || "+".equals(parameters.met_k.trim())) {
            result.met_k = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()), Color.WHITE);
            return getString(Rstring.input_illegal());
        }

        // The same strict break-chain test as in checkHorEnable, also applied to the raw typed K.
        double k = Double.parseDouble(parameters.met_k);
        for (int i = 0; i < getCurrentRoad.getBreakChainList().size(); i++) {
            BreakChain breakChain = getCurrentRoad.getBreakChainList().get(i);
            if (k > breakChain.getBeforeK() && k < breakChain.getAfterK()) {
                result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()), Color.WHITE);
                return getString(Rstring.k_is_in_short_break_chain_illegal());
            }
        }


        return "";

    }

}
